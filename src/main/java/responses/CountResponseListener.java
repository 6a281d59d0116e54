/*
 * Reads "count" from the server's JSON reply and shows it as a badge on the chats item of
 * MainActivity's bottom navigation, hiding the badge when the count is zero or below.
 */
package responses;

import android.util.Log;

import com.android.volley.Response;
import com.galnefen.activities.MainActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.sweetMeet.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the number of conversations not opened yet on the bottom bar's chats item.
 */
public final class CountResponseListener implements Response.Listener<String> {
    public final MainActivity activity;

    public CountResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(String response) {
        if (activity.getBaseContext() == null || activity.binding == null) {
            return;
        }
        try {
            int count = new JSONObject(response).getInt("count");
            BadgeDrawable badge = activity.binding.bottomNav.getOrCreateBadge(R.id.nav_chats);
            badge.setNumber(count);
            // For example, count 0 keeps the badge but hides it, and count 3 shows "3". A reply
            // without an integer "count" throws before the badge is touched, so the last shown
            // number stays.
            badge.setVisible(count > 0);
        } catch (JSONException e) {
            Log.d(activity.tag, "Count reply not understood", e);
        }
    }
}
