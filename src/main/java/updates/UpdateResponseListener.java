/*
 * Success listener for the last-open-time update. While the activity still has a base context, it
 * parses the reply and logs its integer "status" under ChatActivity's tag. A reply that is not
 * JSON, or that lacks "status", only prints the JSONException's stack trace.
 */
package updates;

import android.util.Log;

import com.android.volley.Response;
import com.galnefen.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to ACTION_UPDATE_CONVERSATION_LAST_OPEN_TIME; only its status is logged.
 */
public final class UpdateResponseListener implements Response.Listener<String> {
    public final ChatActivity activity;

    public UpdateResponseListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.getBaseContext() == null) {
            return;
        }
        try {
            Log.d(ChatActivity.Companion.getTAG(), "last open time update status " + new JSONObject(response).getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
