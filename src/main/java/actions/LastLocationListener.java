/*
 * Receives the result of a last-known-location query. A null location is ignored; any other is
 * treated like a fresh fix from the regular listener.
 */
package actions;

import android.location.Location;

import com.galnefen.activities.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The last known location, when there is one, is handled like a new fix: it is kept, geocoded
 * and sent to the server.
 */
public final class LastLocationListener implements OnSuccessListener<Location> {
    public final MainActivity activity;

    public LastLocationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(Location location) {
        if (location != null) {
            // Both coordinates are stored before onLocationChanged is called, so anything reading
            // the activity's fields during that call already sees this fix.
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            activity.locationListener.onLocationChanged(location);
        }
    }
}
