/*
 * Posts the profile form to the profile service. Unlike the other profile requests, it snapshots
 * the form fields in the constructor and returns that same map every time the body is built.
 */
package app.profile;

import com.android.volley.AuthFailureError;
import com.galnefen.model.MyStringRequest;

import errors.UrlErrorHandler;
import handlers.ProfileUpdateListener;
import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the profile form; the values are read from the form when the request is made, on the main
 * thread, since Volley asks for the body on its own thread.
 */
public final class ProfileUpdateRequest extends MyStringRequest {
    public final ProfileFragment fragment;
    public final HashMap<String, String> params;

    public ProfileUpdateRequest(ProfileFragment fragment, ProfileUpdateListener listener, UrlErrorHandler errorHandler) {
        super(Method.POST, "https://profile-service.example/api/date/app.php", listener, errorHandler);
        this.fragment = fragment;
        // Built here rather than in getParams, so edits to the form after the request is made
        // don't change what is sent.
        params = UserSession.getBaseParams(fragment.getContext());
        params.put("action", "ACTION_UPDATE_PROFILE");
        params.put("name", fragment.binding.name.getText().toString());
        params.put("age", fragment.binding.age.getText().toString());
        // Text fields are sent as typed, with no trimming or checks; an empty name or age is sent
        // as an empty string.
        params.put("about", fragment.binding.about.getText().toString());
        // The spinner position is the gender code
        params.put("gender", String.valueOf(fragment.binding.spinnerGender.getSelectedItemPosition()));
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        // Every call returns the one stored map, so each body build sends the same snapshot.
        return params;
    }
}
