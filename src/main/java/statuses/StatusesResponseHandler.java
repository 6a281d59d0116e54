/*
 * Turns a statuses reply into picture URLs for ViewStatusesActivity and toggles the button that
 * opens them. onResponse runs showStatuses with no action and the fragment's view-status layout.
 * If the parsed reply also carries "sample_status", it caches the whole reply and stores the
 * sample's picture URL in the session. MyStatusesResponseHandler shares showStatuses, passing its
 * own action and button.
 */
package statuses;

import android.content.Context;
import android.view.View;

import app.profile.StatusesFragment;

import com.android.volley.Response;
import com.c2m.storyviewer.screen.ViewStatusesActivity;

import util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply with the statuses to watch. It may also carry the sample status, which the fragment shows
 * from the session.
 */
public final class StatusesResponseHandler implements Response.Listener<String> {
    public final StatusesFragment fragment;

    public StatusesResponseHandler(StatusesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        JSONObject reply = showStatuses(fragment, response, null, fragment.viewStatusLayout);
        // A null reply means parsing failed, so the sample is skipped as well and nothing is
        // stored.
        JSONObject sample = reply == null ? null : reply.optJSONObject("sample_status");
        if (sample != null) {
            UserSession.saveResponse(context, "RESPONSE_KEY_SAMPLE_STATUS", response);
            // optString gives "" for a missing "img", which leaves just the image base URL.
            UserSession.putString(context, "URL_DISPLAY_STATUS_PIC", UserSession.getImageBaseUrl(context) + sample.optString("img"));
        }
    }

    /**
     * Hands the pictures of a statuses reply to the viewer under action and shows button only
     * while there are some. Returns the parsed reply, or null (changing nothing) when it is not
     * a JSON object.
     */
    public static JSONObject showStatuses(StatusesFragment fragment, String response, String action, View button) {
        List<String> urls = new ArrayList<>();
        JSONObject reply;
        try {
            reply = new JSONObject(response);
            // A reply without "statuses" (e.g. an error) means there are none
            JSONArray statuses = reply.optJSONArray("statuses");
            // An entry without "img" throws JSONException here, and the method returns null and
            // drops the URLs gathered so far. For example, entries "a.jpg" and "b.jpg" give two
            // URLs, each the image base URL plus the name, and make the button visible.
            for (int i = 0; statuses != null && i < statuses.length(); i++) {
                urls.add(UserSession.getImageBaseUrl(fragment.getContext()) + statuses.getJSONObject(i).getString("img"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        ViewStatusesActivity.setStatuses(action, urls);
        button.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        return reply;
    }
}
