/*
 * Posts the WhatsApp number and its country code to the profile service with the session's base
 * parameters. The reply goes to a raw Response.Listener and failures go to WhatsappErrorHandler.
 */
package app.profile;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.galnefen.model.MyStringRequest;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the WhatsApp number and its country code separately.
 */
public final class WhatsappNumberRequest extends MyStringRequest {
    public final ProfileFragment fragment;
    public final String phone;
    public final String countryCode;

    public WhatsappNumberRequest(ProfileFragment fragment, Response.Listener listener, WhatsappErrorHandler errorHandler,
            String phone, String countryCode) {
        super(Method.POST, "https://profile-service.example/api/date/app.php", listener, errorHandler);
        this.fragment = fragment;
        this.phone = phone;
        this.countryCode = countryCode;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = UserSession.getBaseParams(fragment.getContext());
        params.put("action", "ACTION_UPDATE_WHATSAPP_NUMBER");
        // Both values are sent exactly as passed in. For example, number 5551234 with country code
        // 1 gives whatsapp_number=5551234 and country_code=1; nothing joins or formats them here.
        params.put("whatsapp_number", phone);
        params.put("country_code", countryCode);
        return params;
    }
}
