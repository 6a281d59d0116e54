/*
 * Tests how the main activity gets the device location, geocodes it and uploads it, and how it
 * reacts when permission or location services are missing. A shadow geocoder returns whatever
 * place fix last stored, so each simulated network fix resolves to a known city, country code and
 * country name. assertStored then waits for that city in the session and reads the same fields
 * back from the test server's user record. The other tests walk the dialog chain: the location
 * dialog, the permission explanation, the request with code 3, the denied dialog and the settings
 * check with code 10000. Each checks which choice finishes the activity.
 */
package apptest;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static apptest.MainScreenTest.click;
import static apptest.MainScreenTest.latestDialog;
import static apptest.MainScreenTest.message;
import static apptest.MainScreenTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.galnefen.activities.MainActivity;
import com.sweetMeet.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

/**
 * Registering the shadow on the class makes every Geocoder the activity uses answer from
 * PlaceGeocoder.place.
 */
@Config(shadows = MainLocationTest.PlaceGeocoder.class)
public class MainLocationTest extends AppTestBase {
    private static final String LIAM = "liam.novak@example.com";

    /** No geocoding service here: the geocoder answers with the place the test names. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static so that fix can set it before the activity geocodes; it outlives a single test,
         * so each test calls fix before any geocode happens.
         */
        static Address place;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns a one-element list, so the
            // answer depends only on the latest call to fix.
            return List.of(place);
        }
    }

    private ShadowLocationManager locations() {
        // The shadow of the app's LocationManager lets tests switch providers, seed last-known
        // fixes, deliver fixes and inspect the registered listeners.
        return shadowOf(app.getSystemService(LocationManager.class));
    }

    /** A network fix the geocoder turns into the given place. */
    private Location fix(double latitude, double longitude, String city, String code, String country) {
        // Sets the geocoder's answer as a side effect, so a Location and its place go together
        // only until the next fix call replaces the place.
        PlaceGeocoder.place = new Address(Locale.getDefault());
        PlaceGeocoder.place.setLocality(city);
        PlaceGeocoder.place.setCountryCode(code);
        PlaceGeocoder.place.setCountryName(country);
        Location location = new Location(NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void assertStored(String city, String latitude, String code, String country) throws Exception {
        // The upload is asynchronous, so this polls until KEY_LOCATION holds the city before
        // reading the server; latitude comes back as text, e.g. 49.19 is expected as "49.19".
        waitUntil(() -> city.equals(UserSession.getString(app, "KEY_LOCATION", "")));
        JSONObject me = server.user(LIAM);
        assertEquals(city, me.getString("location"));
        assertEquals(latitude, me.getString("latitude"));
        assertEquals(code, me.getString("country_code"));
        assertEquals(country, me.getString("country_name"));
    }

    @Test
    public void withPermissionEachFixIsGeocodedAndSent() throws Exception {
        logIn(LIAM, 1, true);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        // The seeded last-known fix lets the activity geocode Brno at start, without waiting for
        // an update.
        locations().setLastKnownLocation(NETWORK_PROVIDER, fix(49.19, 16.61, "Brno", "CZ", "Czechia"));
        MainActivity activity = start();
        // The activity's own listener must be registered on the network provider, because that is
        // where simulateLocation delivers the next fix.
        assertTrue(locations().getLocationUpdateListeners(NETWORK_PROVIDER).contains(activity.locationListener));
        assertStored("Brno", "49.19", "CZ", "Czechia");

        // A later fix replaces the stored place, and both the session and the server move from
        // Brno to Vienna.
        locations().simulateLocation(fix(48.2, 16.37, "Vienna", "AT", "Austria"));
        assertStored("Vienna", "48.2", "AT", "Austria");
    }

    @Test
    public void withoutLocationOkChecksSettingsAndAsksPermission() throws Exception {
        logIn(LIAM, 1, true);
        // A location in the session and no permission: the permission is asked for
        start();
        assertEquals(app.getString(R.string.location_request_detail), message(latestDialog()));

        // Clearing KEY_LOCATION makes the next start show the location dialog first, ahead of the
        // permission explanation.
        UserSession.putString(app, "KEY_LOCATION", "");
        locations().setProviderEnabled(NETWORK_PROVIDER, true);
        locations().setLastKnownLocation(NETWORK_PROVIDER, fix(49.19, 16.61, "Brno", "CZ", "Czechia"));
        MainActivity activity = start();
        AlertDialog location = latestDialog();
        // The location dialog cannot be cancelled, so the user must pick a button.
        assertFalse(shadowOf((Dialog) location).isCancelable());
        click(location, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(activity.apiClient);
        AlertDialog explanation = latestDialog();
        assertEquals(activity.getString(R.string.location_request_detail), message(explanation));
        click(explanation, AlertDialog.BUTTON_POSITIVE);
        // OK on the explanation requests coarse and fine location together under request code 3,
        // in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);

        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // Calling the callback by hand stands in for the system's answer; with both granted, the
        // listener is registered and the seeded Brno fix is geocoded and sent.
        activity.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(locations().getLocationUpdateListeners(NETWORK_PROVIDER).contains(activity.locationListener));
        assertStored("Brno", "49.19", "CZ", "Czechia");
    }

    @Test
    public void deniedPermissionClosesTheAppOrOpensItsSettings() {
        logIn(LIAM, 1, true);
        UserSession.putString(app, "KEY_LOCATION", "");
        locations().setProviderEnabled(NETWORK_PROVIDER, true);
        String[] permissions = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
        MainActivity settings = start();
        // Both permissions denied shows a dialog that cannot be cancelled. Its negative button
        // opens this app's details settings through a package: URI and also finishes the activity.
        settings.onRequestPermissionsResult(3, permissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + settings.getPackageName(), intent.getDataString());
        assertTrue(settings.isFinishing());

        // An interrupted request counts as denied
        MainActivity closed = start();
        // An empty results array leads to the same dialog; its positive button only finishes and
        // starts nothing.
        closed.onRequestPermissionsResult(3, permissions, new int[0]);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertTrue(closed.isFinishing());

        // Close app on the explanation dialog
        MainActivity refused = start();
        // Positive on the location dialog and then negative on the explanation that follows shows
        // the denied-permission toast and finishes.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(refused.getString(R.string.required_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void locationServicesOffAskToTurnThemOn() {
        logIn(LIAM, 1, true);
        UserSession.putString(app, "KEY_LOCATION", "");
        // With both GPS and network off, start shows two dialogs: the location dialog first, then
        // the turn-on dialog on top of it.
        locations().setProviderEnabled(GPS_PROVIDER, false);
        locations().setProviderEnabled(NETWORK_PROVIDER, false);
        MainActivity activity = start();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        AlertDialog turnOn = (AlertDialog) shown.get(1);
        assertEquals(activity.getString(R.string.turn_on_location_detail), message(turnOn));
        // Positive on the turn-on dialog opens the location source settings and leaves the
        // activity running.
        click(turnOn, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // OK on the location dialog: the settings check asks for request 10000, and a cancel ends the app
        click(shown.get(0), AlertDialog.BUTTON_POSITIVE);
        // The settings check goes out as an intent sender request rather than through
        // startActivity, so it is read with getLastIntentSenderRequest.
        assertEquals(10000, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        activity.onActivityResult(10000, Activity.RESULT_CANCELED, null);
        // The toast text is the app name followed by a fixed sentence.
        assertEquals(activity.getString(R.string.app_name) + " requires location to work.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Close app on either dialog
        MainActivity second = start();
        // The latest dialog is this start's turn-on dialog, and its negative button closes the
        // app.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
        MainActivity third = start();
        // Shown dialogs build up across the starts in this test; index 4 is taken as the third
        // start's first dialog, the location dialog, whose negative button also closes the app.
        click(ShadowDialog.getShownDialogs().get(4), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(third.isFinishing());
    }
}
