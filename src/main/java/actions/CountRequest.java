/*
 * Builds a POST to the app backend asking for the unread conversations count. The reply goes to
 * CountResponseListener and failures go to RequestErrorListener.
 */
package actions;

import com.android.volley.AuthFailureError;
import com.galnefen.activities.MainActivity;
import com.galnefen.model.MyStringRequest;

import handlers.RequestErrorListener;
import responses.CountResponseListener;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The unread conversations count.
 */
public final class CountRequest extends MyStringRequest {
    public final MainActivity activity;

    public CountRequest(MainActivity mainActivity, CountResponseListener listener, RequestErrorListener errorListener) {
        super(Method.POST, "https://app-backend.example/api/date/app.php", listener, errorListener);
        this.activity = mainActivity;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        // The session's base parameters are read each time Volley builds the body. The action name
        // is then added, so the server knows which query to run.
        HashMap<String, String> params = UserSession.getBaseParams(this.activity.getBaseContext());
        params.put("action", "ACTION_GET_COUNT");
        return params;
    }
}
