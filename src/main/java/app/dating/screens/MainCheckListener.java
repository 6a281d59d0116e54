package app.dating.screens;

import com.galnefen.activities.MainActivity;

public final class MainCheckListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final MainActivity activity;

    /**
     * The string argument is accepted but not kept.
     */
    public MainCheckListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // Only the tag is read when task.isSuccessful() is false; nothing else happens.
        if (!task.isSuccessful()) {
            String tag = this.activity.tag;
        }
    }
}
