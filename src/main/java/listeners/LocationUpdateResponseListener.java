/*
 * Volley success callback for the location update. When the reply's status is 0, it stores the
 * reply's location string in UserSession under "KEY_LOCATION". Any other status stores nothing.
 */
package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.galnefen.activities.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.UserSession;

/**
 * Keeps the location the server stored; from then on the user's location counts as set up.
 */
public final class LocationUpdateResponseListener implements Response.Listener<String> {
    public final MainActivity activity;

    public LocationUpdateResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(String response) {
        if (activity.getBaseContext() == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.getInt("status") == 0) {
                UserSession.putString(activity.getBaseContext(), "KEY_LOCATION", reply.getString("location"));
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks status or location, is only logged, and the
            // stored location stays as it was.
            Log.d(activity.tag, "Location reply not understood", e);
        }
    }
}
