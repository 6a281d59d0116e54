// Stand-in for the Play services API client: the services are absent here, so connecting succeeds
// at once and enqueued calls are answered locally, all on the client's looper.
package apiclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.collection.ArrayMap;
import availability.ApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationSettingsResult;
import common.ClientSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.ReentrantLock;
import locationsettings.CheckSettingsCall;
import signin.SignInClientFactory;

public class ApiClientImpl extends GoogleApiClient {
    public final Context context;
    public final Handler handler;
    public final ArrayList<ConnectionCallbacks> connectionCallbacks;
    public final ArrayMap clients;
    public final int signInMode;

    /**
     * Only the context, looper, connection callbacks, clients and sign-in mode are kept; the lock,
     * settings, failure listeners and the other arguments are dropped, unlike the Play services
     * client, which uses them while connecting.
     */
    public ApiClientImpl(Context context, ReentrantLock lock, Looper looper, ClientSettings settings,
            ApiAvailability availability, SignInClientFactory signInFactory, ArrayMap requiredFlags,
            ArrayList<ConnectionCallbacks> connectionCallbacks, ArrayList<OnConnectionFailedListener> failedListeners,
            ArrayMap clients, int autoManageId, int signInMode, ArrayList<ClientCallbacks> callbackBridges) {
        this.context = context;
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
        this.clients = clients;
        this.signInMode = signInMode;
    }

    /** 1 when a client provides sign-in and sign-in is allowed, else 0. */
    public static int selectSignInMode(Collection clients, boolean allowSignIn) {
        for (Object client : clients) {
            if (allowSignIn && ((Api.Client) client).providesSignIn()) {
                return 1;
            }
        }
        return 0;
    }

    /** Each connection callback hears onConnected. */
    public void connect() {
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            handler.post(() -> callbacks.onConnected(null));
        }
    }

    /** Enqueues a settings check; its result goes to the callback set on the returned result. */
    public PendingResult<LocationSettingsResult> enqueue(CheckSettingsCall call) {
        LocationSettingsResult result = call.getResult();
        return callback -> handler.post(() -> callback.onResult(result));
    }
}
