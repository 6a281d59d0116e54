/*
 * Sends the text typed in the university chooser as a search POST, adding the search action and
 * the query to the base UserSession parameters. SearchQueryListener creates one of these for every
 * query change.
 */
package app.dating.screens;

import com.android.volley.AuthFailureError;
import com.galnefen.activities.ChooseUniversityActivity;
import com.galnefen.model.MyStringRequest;

import util.UserSession;

import java.util.HashMap;
import java.util.Map;

public final class UniversitySearchRequest extends MyStringRequest {
    public final ChooseUniversityActivity activity;
    public final String query;

    public UniversitySearchRequest(ChooseUniversityActivity chooseUniversityActivity, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String str) {
        super(Method.POST, "https://backend.example/api/date/app.php", listener, errorListener);
        this.activity = chooseUniversityActivity;
        this.query = str;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> params = UserSession.getBaseParams(this.activity.getBaseContext());
        params.put("action", "ACTION_SEARCH_UNIVERSITY");
        // The query is sent exactly as typed, including an empty string once the field is cleared.
        params.put("search_string", this.query);
        return params;
    }
}
