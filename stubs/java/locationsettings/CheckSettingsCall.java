// Stand-in for the location settings check: the location service is absent here, so it asks
// Android's LocationManager whether GPS or network location is on.
package locationsettings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import apiclient.ApiClientImpl;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import location.SettingsRequest;

public class CheckSettingsCall {
    public final ApiClientImpl client;
    public final SettingsRequest request;

    public CheckSettingsCall(ApiClientImpl client, SettingsRequest request) {
        this.client = client;
        this.request = request;
    }

    /** SUCCESS when a provider is on, else RESOLUTION_REQUIRED opening the location settings. */
    public LocationSettingsResult getResult() {
        Context context = client.context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The request is never read, so alwaysShow, needBle and each request's priority change
        // nothing here; the Play services check weighs the device's state against those requests.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return new LocationSettingsResult(Status.RESULT_SUCCESS);
        }
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new LocationSettingsResult(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off", resolution));
    }
}
