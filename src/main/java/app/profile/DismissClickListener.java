/*
 * Closes the dialog that owns the clicked button, whichever button was pressed.
 */
package app.profile;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
