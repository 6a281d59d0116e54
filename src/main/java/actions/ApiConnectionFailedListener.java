/*
 * Logs a failed connection of the location API client under MainActivity's tag, with the
 * ConnectionResult's text. No retry or resolution is attempted.
 */
package actions;

import android.util.Log;

import com.galnefen.activities.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ApiConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Held only to read the log tag.
     */
    public final MainActivity activity;

    public ApiConnectionFailedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Log.d(activity.tag, "Location API client failed: " + result);
    }
}
