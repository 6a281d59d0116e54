/*
 * Handles the server's reply to a conversation lookup for one other user's email. A reply whose
 * JSON holds a "conversation" object is first stored in the session, and the reply is then always
 * passed to ChatActivity.handleConversationResponse, whether it was cached or not. Nothing runs
 * once the activity has no base context.
 */
package responses;

import com.android.volley.Response;
import com.galnefen.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.UserSession;

/**
 * Caches a reply that holds a conversation, then lets the activity open it.
 */
public final class ConversationResponseListener implements Response.Listener<String> {
    public final ChatActivity activity;
    public final String email;

    public ConversationResponseListener(ChatActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResponse(String response) {
        if (activity.getBaseContext() == null) {
            return;
        }
        try {
            // Only a usable reply is cached, so a failed one is asked again next time.
            if (new JSONObject(response).optJSONObject("conversation") != null) {
                // The key is built from the email, so each chat partner's reply is cached on its
                // own and a later open can read it back with UserSession.getResponse.
                UserSession.saveResponse(activity.getBaseContext(), "RESPONSE_KEY_GET_CONVERSATION_ID_" + email, response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply without a conversation makes the activity toast and finish.
        activity.handleConversationResponse(response, email);
    }
}
