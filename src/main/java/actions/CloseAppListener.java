/*
 * Dialog button handler that dismisses the dialog first and then finishes MainActivity, which ends
 * the screen the dialog belongs to.
 */
package actions;

import android.content.DialogInterface;

import com.galnefen.activities.MainActivity;

/**
 * Closes the dialog and the app.
 */
public final class CloseAppListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CloseAppListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
