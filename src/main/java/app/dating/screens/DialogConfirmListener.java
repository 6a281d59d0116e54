package app.dating.screens;

import android.content.DialogInterface;

import com.galnefen.activities.MainActivity;

import util.UserSession;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public DialogConfirmListener(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Opens the stored URL first, then cancels the dialog so any cancel
        // listener runs.
        UserSession.openUrl(this.activity, this.url);
        dialogInterface.cancel();
    }
}
