/*
 * Volley error callback: while the fragment is attached, it hides the saving indicator of the
 * relation type section and shows a long network error toast.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import app.profile.ProfileFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sweetMeet.R;

/**
 * Network failure of ProfileFragment's relation type save (role 1, the only role).
 */
public final class FragmentErrorHandler implements Response.ErrorListener {
    public final ProfileFragment fragment;
    public final int role;

    public FragmentErrorHandler(ProfileFragment fragment, int role) {
        this.fragment = fragment;
        this.role = role;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (fragment.getContext() == null) {
            return;
        }
        // Hiding the indicator ends the saving state; the relation checkboxes are not touched
        // here.
        fragment.binding.layoutSavingRelationShipType.setVisibility(View.GONE);
        Toast.makeText(fragment.getContext(), R.string.unexpected_network_error, Toast.LENGTH_LONG).show();
    }
}
