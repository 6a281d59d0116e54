/*
 * Posts the other user's email to the server to get the id of the conversation between the two
 * users. ConversationResponseListener gets the reply and ConversationErrorListener gets any
 * failure.
 */
package chat;

import com.android.volley.AuthFailureError;
import com.galnefen.ChatActivity;
import com.galnefen.model.MyStringRequest;

import errors.ConversationErrorListener;
import responses.ConversationResponseListener;
import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the id of the conversation with the given user; the reply holds conversation.row_id.
 */
public final class ConversationRequest extends MyStringRequest {
    public final ChatActivity activity;
    public final String email;

    public ConversationRequest(ChatActivity activity, String email, ConversationResponseListener listener, ConversationErrorListener errorListener) {
        super(Method.POST, "https://dating-api.example/api/date/app.php", listener, errorListener);
        this.activity = activity;
        this.email = email;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // The session parameters are read through the activity's base context when Volley builds
        // the body.
        HashMap<String, String> params = UserSession.getBaseParams(activity.getBaseContext());
        params.put("action", "ACTION_GET_CONVERSATION_ID");
        // The other side is identified only by email; the current user comes from the session's
        // base parameters.
        params.put("other_email", email);
        return params;
    }
}
