/*
 * Volley success callback that hands the reply to StatusesResponseHandler.showStatuses, together
 * with the old-statuses action and the fragment's viewedStatusButton. It does nothing once the
 * fragment has no context.
 */
package handlers;

import app.profile.StatusesFragment;

import com.android.volley.Response;

import statuses.StatusesResponseHandler;

/**
 * Reply with the statuses the user has already watched.
 */
public final class OldStatusesResponseHandler implements Response.Listener<String> {
    public final StatusesFragment fragment;

    public OldStatusesResponseHandler(StatusesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        // A detached fragment has no context for its views, so the reply is dropped.
        if (fragment.getContext() == null) {
            return;
        }
        StatusesResponseHandler.showStatuses(fragment, response, "ACTION_VIEW_OLD_STATUSES", fragment.viewedStatusButton);
    }
}
