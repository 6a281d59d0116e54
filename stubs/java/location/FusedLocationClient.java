// Stand-in for the fused location client: the location service is absent here, so the last
// location comes from Android's own LocationManager.
package location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationClient extends GoogleApi {
    public final Activity activity;

    public FusedLocationClient(Activity activity) {
        this.activity = activity;
    }

    /** The last known fix of GPS, else network, else passive; null when none. */
    @Override
    public Task<Location> doRead(LastLocationCall call) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Takes the first provider in this fixed order that has any fix, even when a later
        // provider's fix is newer; the fused client instead gives its most recent location.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return Tasks.forResult(location);
                }
            } catch (SecurityException e) {
                // No permission for this provider: try the next one.
            }
        }
        return Tasks.forResult(null);
    }
}
