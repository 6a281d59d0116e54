/*
 * Error listener for the request that updates a conversation's last open time. It logs the request
 * URL with the Volley error under ChatActivity's tag and changes nothing else.
 */
package updates;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galnefen.ChatActivity;

/**
 * A failed last-open-time update is only logged.
 */
public final class UpdateErrorListener implements Response.ErrorListener {
    public final ChatActivity activity;
    public final String url;

    public UpdateErrorListener(ChatActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(ChatActivity.Companion.getTAG(), url + ": " + error);
    }
}
