/*
 * Reports the outcome of subscribing this device to the topic every user gets. Success is silent;
 * a failure is logged with its exception under MainActivity's tag.
 */
package actions;

import android.util.Log;

import com.galnefen.activities.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Result of subscribing to the topic every user gets.
 */
public final class DefaultTopicListener implements OnCompleteListener<Void> {
    public final MainActivity activity;

    public DefaultTopicListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            Log.d(activity.tag, "Topic subscription failed", task.getException());
        }
    }
}
