/*
 * Saves the country code it was built with once a server response arrives, but only while the main
 * activity still has a base context.
 */
package app.dating.screens;

import com.galnefen.activities.MainActivity;

import util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryCodeListener implements com.android.volley.Response.Listener {
    public final MainActivity activity;
    public final String countryCode;

    public CountryCodeListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.countryCode = str;
    }

    @Override
    public final void onResponse(Object obj) {
        MainActivity mainActivity = this.activity;
        String str = this.countryCode;
        String response = (String) obj;
        // The parsed object is thrown away and a JSONException is only printed, so the code is
        // saved under TELEPHONEY_COUNTRY_CODE even when the response is not JSON.
        if (mainActivity.getBaseContext() != null) {
            try {
                new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                e.printStackTrace();
            }
            UserSession.putString(mainActivity.getBaseContext(), "TELEPHONEY_COUNTRY_CODE", str);
        }
    }
}
