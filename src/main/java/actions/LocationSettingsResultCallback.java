/*
 * Acts on the result of checking the device's location settings. Success starts updates through
 * MainActivity, a resolvable failure opens the system prompt, and any other status is ignored.
 */
package actions;

import android.content.IntentSender;
import android.util.Log;

import com.galnefen.activities.MainActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Location on: updates start. Location off: the user is asked to turn it on (request 10000).
 */
public final class LocationSettingsResultCallback implements ResultCallback<LocationSettingsResult> {
    public final MainActivity activity;

    public LocationSettingsResultCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            activity.startLocationUpdates();
        } else if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
            try {
                // The prompt's outcome returns to the activity's result handling with request code
                // 10000, so that number has to match what the activity checks.
                status.startResolutionForResult(activity, 10000);
            } catch (IntentSender.SendIntentException e) {
                // If the prompt cannot be shown, the failure is only logged and updates are not
                // started.
                Log.d(activity.tag, "Location settings could not be opened", e);
            }
        }
    }
}
