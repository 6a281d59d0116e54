/*
 * Posts the chosen minimum and maximum age to the profile service. AgeRangeResponseListener stores
 * them on success, and RequestFailureHandler reports network failures.
 */
package app.profile;

import com.android.volley.AuthFailureError;
import com.galnefen.model.MyStringRequest;

import callbacks.RequestFailureHandler;
import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the age range of the people the user wants to see.
 */
public final class AgeRangeRequest extends MyStringRequest {
    public final ProfileFragment fragment;
    public final int min;
    public final int max;

    public AgeRangeRequest(ProfileFragment fragment, AgeRangeResponseListener listener, RequestFailureHandler errorHandler,
            int min, int max) {
        super(Method.POST, "https://profile-service.example/api/date/app.php", listener, errorHandler);
        this.fragment = fragment;
        this.min = min;
        this.max = max;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        // Ages are sent as decimal text; for example, min 18 and max 35 give age_min=18 and
        // age_max=35. The session parameters come from the fragment's context at the time the body
        // is built.
        HashMap<String, String> params = UserSession.getBaseParams(fragment.getContext());
        params.put("action", "ACTION_UPDATE_AGE_RANGE");
        params.put("age_min", String.valueOf(min));
        params.put("age_max", String.valueOf(max));
        return params;
    }
}
