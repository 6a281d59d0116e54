/*
 * Handles a network failure of the WhatsApp number save. While the fragment still has a context,
 * it shows a generic network error toast; unlike the other profile handlers, it hides no saving
 * indicator.
 */
package app.profile;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sweetMeet.R;

public final class WhatsappErrorHandler implements Response.ErrorListener {
    public final ProfileFragment fragment;

    public WhatsappErrorHandler(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (fragment.getContext() == null) {
            return;
        }
        Toast.makeText(fragment.getContext(), R.string.unexpected_network_error, Toast.LENGTH_LONG).show();
    }
}
