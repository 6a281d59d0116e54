/*
 * Posts one relation type's new on or off state to the profile service.
 * RelationTypeResponseListener saves it locally on success, and FragmentErrorHandler gets
 * failures.
 */
package app.profile;

import com.android.volley.AuthFailureError;
import com.galnefen.model.MyStringRequest;

import listeners.FragmentErrorHandler;
import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns one relation type ("friendship", "dating", "marriage" or "hookup") on or off.
 */
public final class RelationTypeRequest extends MyStringRequest {
    public final ProfileFragment fragment;
    public final String type;
    public final boolean enabled;

    public RelationTypeRequest(ProfileFragment fragment, RelationTypeResponseListener listener,
            FragmentErrorHandler errorHandler, String type, boolean enabled) {
        super(Method.POST, "https://profile-service.example/api/date/app.php", listener, errorHandler);
        this.fragment = fragment;
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = UserSession.getBaseParams(fragment.getContext());
        params.put("action", "ACTION_UPDATE_RELATION_TYPE");
        // Sent in the lower-case form given, while the response listener upper-cases it to build
        // the local session key.
        params.put("relation_type", type);
        // The flag is sent as the text true or false; for example, enabling dating sends
        // relation_type=dating and enabled=true.
        params.put("enabled", String.valueOf(enabled));
        return params;
    }
}
