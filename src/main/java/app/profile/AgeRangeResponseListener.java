/*
 * Handles the reply to an age range save. It hides the saving indicator, then on status 0 stores
 * the range in the session; otherwise it shows the server's message in a toast.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the saved age range; ProfileFragment reads it back as whole numbers.
 */
public final class AgeRangeResponseListener implements Response.Listener<String> {
    public final ProfileFragment fragment;
    /**
     * These are the same values the request sent; only status and message are read from the reply.
     */
    public final int min;
    public final int max;

    public AgeRangeResponseListener(ProfileFragment fragment, int min, int max) {
        this.fragment = fragment;
        this.min = min;
        this.max = max;
    }

    @Override
    public final void onResponse(String response) {
        // Stops once the fragment has no context, because the binding, the toast and the session
        // writes all use it.
        if (fragment.getContext() == null) {
            return;
        }
        fragment.binding.layoutSavingNewAgeRange.setVisibility(View.GONE);
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.getInt("status") == 0) {
                UserSession.putString(fragment.getContext(), "KEY_AGE_MIN", String.valueOf(min));
                UserSession.putString(fragment.getContext(), "KEY_AGE_MAX", String.valueOf(max));
            } else {
                Toast.makeText(fragment.getContext(), reply.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // For an unreadable reply the indicator is already hidden and nothing is stored.
            e.printStackTrace();
        }
    }
}
