/*
 * Dismisses the dialog on a button click; unlike cancel, dismiss does not call the dialog's cancel
 * listener.
 */
package app.dating.screens;

import android.content.DialogInterface;

public final class DismissCloseListener implements DialogInterface.OnClickListener {
    public DismissCloseListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
