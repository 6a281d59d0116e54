/*
 * Posts a request for the people the user has conversations with. The reply goes to
 * PeopleResponseListener, which fills the conversations page.
 */
package actions;

import com.android.volley.AuthFailureError;
import com.galnefen.activities.MainActivity;
import com.galnefen.model.MyStringRequest;

import handlers.RequestErrorListener;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The people the user has conversations with.
 */
public final class PeopleRequest extends MyStringRequest {
    public final MainActivity activity;

    public PeopleRequest(MainActivity mainActivity, PeopleResponseListener listener, RequestErrorListener errorListener) {
        super(Method.POST, "https://app-backend.example/api/date/app.php", listener, errorListener);
        this.activity = mainActivity;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        // The base session parameters plus the action name make up the whole body; nothing else
        // says which list is wanted.
        HashMap<String, String> params = UserSession.getBaseParams(this.activity.getBaseContext());
        params.put("action", "ACTION_GET_PEOPLE");
        return params;
    }
}
