/*
 * Posts the phone network's country code to the app backend along with the session's base
 * parameters. A CountryCodeListener gets the reply and RequestErrorListener gets any failure.
 */
package actions;

import app.dating.screens.CountryCodeListener;

import com.android.volley.AuthFailureError;
import com.galnefen.activities.MainActivity;
import com.galnefen.model.MyStringRequest;

import handlers.RequestErrorListener;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server the country of the phone's network.
 */
public final class CountryCodeRequest extends MyStringRequest {
    public final MainActivity activity;
    public final String countryCode;

    public CountryCodeRequest(MainActivity mainActivity, CountryCodeListener listener, RequestErrorListener errorListener, String countryCode) {
        super(Method.POST, "https://app-backend.example/api/date/app.php", listener, errorListener);
        this.activity = mainActivity;
        this.countryCode = countryCode;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        // A fresh map is built on each call, so the session values are the ones current when
        // Volley asks for the body, not when the request was created.
        HashMap<String, String> params = UserSession.getBaseParams(this.activity.getBaseContext());
        params.put("action", "ACTION_UPDATE_COUNTRY_CODE");
        params.put("country_code", this.countryCode);
        return params;
    }
}
