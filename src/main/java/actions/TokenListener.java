/*
 * Saves the device's messaging token in the session once the token task completes. A failed task
 * or a missing base context leaves the stored token unchanged.
 */
package actions;

import com.galnefen.activities.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import util.UserSession;

/**
 * Keeps this device's messaging token in the session.
 */
public final class TokenListener implements OnCompleteListener<String> {
    public final MainActivity activity;

    public TokenListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // The context check prevents a session write after the activity has lost its base context.
        if (task.isSuccessful() && activity.getBaseContext() != null) {
            UserSession.putString(activity.getBaseContext(), "KEY_MESSAGING_TOKEN", task.getResult());
        }
    }
}
