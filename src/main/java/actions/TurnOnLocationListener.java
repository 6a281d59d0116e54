/*
 * Dialog button handler that dismisses the dialog and opens the system location settings screen.
 * It uses startActivity, so no result comes back to the app.
 */
package actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.galnefen.activities.MainActivity;

/**
 * Opens the device's location settings so the user can turn location on.
 */
public final class TurnOnLocationListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public TurnOnLocationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
