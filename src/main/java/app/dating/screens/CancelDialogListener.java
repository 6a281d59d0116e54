/*
 * Closes the clicked dialog with cancel, whichever button was pressed, so any cancel listener also
 * runs.
 */
package app.dating.screens;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
