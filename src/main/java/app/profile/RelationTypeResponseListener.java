/*
 * Handles the reply to a relation type save. It hides the saving indicator, then on status 0
 * writes the flag to the session. Any other status, or an unreadable reply, stores nothing.
 */
package app.profile;

import android.view.View;

import com.android.volley.Response;

import util.UserSession;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a saved relation type as "true"/"false", the text ProfileFragment checks its boxes by.
 */
public final class RelationTypeResponseListener implements Response.Listener<String> {
    public final ProfileFragment fragment;
    public final String type;
    /**
     * Copied from the request, because only status is read from the reply.
     */
    public final boolean enabled;

    public RelationTypeResponseListener(ProfileFragment fragment, String type, boolean enabled) {
        this.fragment = fragment;
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public final void onResponse(String response) {
        // Stops once the fragment is detached, because the binding and the session writes need its
        // context.
        if (fragment.getContext() == null) {
            return;
        }
        fragment.binding.layoutSavingRelationShipType.setVisibility(View.GONE);
        try {
            if (new JSONObject(response).getInt("status") == 0) {
                // "hookup" is stored as KEY_RELATION_TYPE_HOOK_UP, the others by their upper-case name
                String key = "hookup".equals(type) ? "HOOK_UP" : type.toUpperCase(Locale.ROOT);
                // For example, type marriage with enabled false writes false under
                // KEY_RELATION_TYPE_MARRIAGE.
                UserSession.putString(fragment.getContext(), "KEY_RELATION_TYPE_" + key, String.valueOf(enabled));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
