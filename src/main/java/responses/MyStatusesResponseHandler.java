/*
 * Passes the reply listing the user's own statuses to StatusesResponseHandler.showStatuses under
 * "ACTION_VIEW_MY_STATUS", so the fragment's my-status button shows only while there is at least
 * one status; the reply is dropped once the fragment has no context.
 */
package responses;

import app.profile.StatusesFragment;

import com.android.volley.Response;
import com.sweetMeet.R;

import statuses.StatusesResponseHandler;

/**
 * Reply with the user's own statuses (role 3, the only role).
 */
public final class MyStatusesResponseHandler implements Response.Listener<String> {
    public final StatusesFragment fragment;
    public final int role;

    public MyStatusesResponseHandler(StatusesFragment fragment, int role) {
        this.fragment = fragment;
        this.role = role;
    }

    @Override
    public final void onResponse(String response) {
        if (fragment.getContext() == null) {
            return;
        }
        StatusesResponseHandler.showStatuses(fragment, response, "ACTION_VIEW_MY_STATUS",
                fragment.rootView.findViewById(R.id.btn_my_status));
    }
}
