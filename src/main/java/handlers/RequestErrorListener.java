/*
 * Volley error callback shared by the main screen's background requests. It writes the request URL
 * and the error to the debug log under the activity's tag and changes nothing on screen.
 */
package handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galnefen.activities.MainActivity;

/**
 * Logs a failed background request of the main screen; the screen works on without its reply.
 */
public final class RequestErrorListener implements Response.ErrorListener {
    public final MainActivity activity;
    public final String url;

    public RequestErrorListener(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d(activity.tag, url + ": " + error);
    }
}
