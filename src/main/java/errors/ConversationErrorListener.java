/*
 * Volley error callback for the chat's conversation request: unless the activity has lost its base
 * context, it shows a short network error toast and finishes ChatActivity.
 */
package errors;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galnefen.ChatActivity;
import com.sweetMeet.R;

/**
 * Without a conversation id the chat cannot open, so it reports the error and closes.
 */
public final class ConversationErrorListener implements Response.ErrorListener {
    public final ChatActivity activity;
    public final String url;

    public ConversationErrorListener(ChatActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no base context there is nothing to show a toast in, so the callback does nothing.
        if (activity.getBaseContext() == null) {
            return;
        }
        Toast.makeText(activity.getBaseContext(), R.string.unexpected_network_error, Toast.LENGTH_SHORT).show();
        // Finishing closes the chat screen instead of leaving it open without a conversation.
        activity.finish();
    }
}
