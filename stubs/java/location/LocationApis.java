// Stand-in for the location service's API entry points.
package location;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import common.ClientSettings;
import settingsapi.SettingsApiImpl;

public final class LocationApis {
    // The location client never provides sign-in.
    public static final Api<Api.ApiOptions> API = new Api<>("location", new Api.AbstractClientBuilder() {
        @Override
        public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
            return () -> false;
        }
    }, new Api.ClientKey());
    public static final SettingsApiImpl SETTINGS_API = new SettingsApiImpl();
    public static final FusedApi FUSED_API = new FusedApi();
}
