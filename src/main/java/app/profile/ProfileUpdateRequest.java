package app.profile;

import com.android.volley.AuthFailureError;
import com.galnefen.model.MyStringRequest;

import errors.UrlErrorHandler;
import handlers.ProfileUpdateListener;
import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the profile form; the values are read from the form when the request is sent.
 */
public final class ProfileUpdateRequest extends MyStringRequest {
    public final ProfileFragment fragment;

    public ProfileUpdateRequest(ProfileFragment fragment, ProfileUpdateListener listener, UrlErrorHandler errorHandler) {
        super(1, "https://profile-service.example/api/date/app.php", listener, errorHandler);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = UserSession.getBaseParams(fragment.getContext());
        params.put("action", "ACTION_UPDATE_PROFILE");
        params.put("name", fragment.binding.name.getText().toString());
        params.put("age", fragment.binding.age.getText().toString());
        params.put("about", fragment.binding.about.getText().toString());
        // The spinner position is the gender code
        params.put("gender", String.valueOf(fragment.binding.spinnerGender.getSelectedItemPosition()));
        return params;
    }
}
