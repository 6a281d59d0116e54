// Stand-in for the per-API callback bridge of the Play services client: it only logs.
package apiclient;

import android.os.Bundle;
import android.util.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class ClientCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public final Api api;
    public final boolean required;

    public ClientCallbacks(Api api, boolean required) {
        this.api = api;
        this.required = required;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w("ApiClient", api.getName() + " suspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w("ApiClient", api.getName() + " failed: " + result);
    }
}
