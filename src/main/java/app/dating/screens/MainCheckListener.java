package app.dating.screens;

import com.galnefen.activities.MainActivity;

public final class MainCheckListener implements nb.c_2<Void> {
    public final MainActivity activity;

    /**
     * The string argument is accepted but not kept.
     */
    public MainCheckListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(nb.g_2<Void> task) {
        // Only the tag is read when task.u() is false; nothing else happens.
        if (!task.u()) {
            String tag = this.activity.tag;
        }
    }
}
