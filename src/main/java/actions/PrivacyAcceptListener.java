/*
 * Positive button of the privacy dialog. It writes the text true under the acceptance key in the
 * session, then dismisses the dialog and leaves the app open.
 */
package actions;

import android.content.DialogInterface;

import com.galnefen.activities.MainActivity;

import util.UserSession;

/**
 * Stores the acceptance, so the privacy dialog is not shown on later starts.
 */
public final class PrivacyAcceptListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public PrivacyAcceptListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserSession.putString(activity.getBaseContext(), "HAS_ACCEPTED_PRIVACY_POLICY", "true");
        dialog.dismiss();
    }
}
