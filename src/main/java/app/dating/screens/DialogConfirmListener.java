package app.dating.screens;

import android.content.DialogInterface;

import com.galnefen.activities.MainActivity;

import util.UserSession;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String phoneNumber;

    public DialogConfirmListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.phoneNumber = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Launches with the stored phone number first, then cancels the dialog so any cancel
        // listener runs.
        UserSession.openUrl(this.activity, this.phoneNumber);
        dialogInterface.cancel();
    }
}
