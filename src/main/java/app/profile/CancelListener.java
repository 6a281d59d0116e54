/*
 * Closes whichever dialog it is attached to, for any clicked button.
 */
package app.profile;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
