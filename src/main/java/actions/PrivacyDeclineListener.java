/*
 * Negative button of the privacy dialog. It dismisses the dialog and finishes MainActivity without
 * recording any acceptance.
 */
package actions;

import android.content.DialogInterface;

import com.galnefen.activities.MainActivity;

/**
 * Without accepting the privacy policy the app can't be used, so it closes.
 */
public final class PrivacyDeclineListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public PrivacyDeclineListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
