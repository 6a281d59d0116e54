/*
 * Logs connect and suspend events of the location API client under the owning MainActivity's tag.
 * It only reports; it neither reconnects nor starts location updates.
 */
package actions;

import android.os.Bundle;
import android.util.Log;

import com.galnefen.activities.MainActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connection state of the location API client.
 */
public final class ApiConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    public final MainActivity activity;

    public ApiConnectionCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Log.d(activity.tag, "Location API client connected");
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // cause is the client's numeric reason code, logged as it is.
        Log.d(activity.tag, "Location API client suspended: " + cause);
    }
}
