/*
 * Builds a POST to the app's shared endpoint that asks for the critical-info check, adding its
 * action name to the base parameters UserSession supplies for the main activity's context.
 */
package app.dating.screens;

import com.android.volley.AuthFailureError;
import com.galnefen.activities.MainActivity;
import com.galnefen.model.MyStringRequest;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

public final class CriticalInfoRequest extends MyStringRequest {
    public final MainActivity activity;

    public CriticalInfoRequest(MainActivity mainActivity, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, "https://backend.example/api/date/app.php", listener, errorListener);
        this.activity = mainActivity;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = UserSession.getBaseParams(this.activity.getBaseContext());
        // put replaces any action entry already in the base map, since a HashMap keeps one value
        // per key.
        params.put("action", "ACTION_CHECK_CRITICAL_INFO");
        return params;
    }
}
