/*
 * Volley error callback for ProfileFragment's form submit. It ends the loading state by showing
 * the form content again and hiding the progress bar, then shows a long network error toast. The
 * view switch is the same one ProfileUpdateListener makes when a reply arrives.
 */
package errors;

import android.view.View;
import android.widget.Toast;

import app.profile.ProfileFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sweetMeet.R;

/**
 * Network failure of the profile form's submit: the form comes back as it was.
 */
public final class UrlErrorHandler implements Response.ErrorListener {
    public final ProfileFragment fragment;
    public final String url;

    public UrlErrorHandler(ProfileFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // getContext is null once the fragment is detached, and returning then skips both the
        // binding access and the toast.
        if (fragment.getContext() == null) {
            return;
        }
        fragment.binding.contentContainer.setVisibility(View.VISIBLE);
        fragment.binding.progressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.getContext(), R.string.unexpected_network_error, Toast.LENGTH_LONG).show();
    }
}
