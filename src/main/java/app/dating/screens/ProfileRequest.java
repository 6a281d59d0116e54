/*
 * Builds the POST that fetches another user's profile: the base UserSession parameters plus the
 * get-profile action and the email passed to the profile activity.
 */
package app.dating.screens;

import com.android.volley.AuthFailureError;
import com.galnefen.activities.ProfileOtherActivity;
import com.galnefen.model.MyStringRequest;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

public final class ProfileRequest extends MyStringRequest {
    public final ProfileOtherActivity activity;

    public ProfileRequest(ProfileOtherActivity profileOtherActivity, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, "https://backend.example/api/date/app.php", listener, errorListener);
        this.activity = profileOtherActivity;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = UserSession.getBaseParams(this.activity.getBaseContext());
        params.put("action", "ACTION_GET_PROFILE");
        // The email is read from the activity's intent on each call. getStringExtra gives null
        // when EXTRA_EMAIL is absent, and that null goes into the map as it is.
        params.put("profile_email", this.activity.getIntent().getStringExtra("EXTRA_EMAIL"));
        return params;
    }
}
