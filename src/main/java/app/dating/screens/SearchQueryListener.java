/*
 * Each query becomes a UniversitySearchRequest on the RequestHelper queue. A reply goes to the
 * activity's showUniversities and a failure to showSearchError.
 */
package app.dating.screens;

import androidx.appcompat.widget.SearchView;

import com.galnefen.activities.ChooseUniversityActivity;

import util.RequestHelper;

/**
 * Searches the universities for the chooser's query, as it is typed and when it is submitted.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final ChooseUniversityActivity activity;

    public SearchQueryListener(ChooseUniversityActivity chooseUniversityActivity) {
        this.activity = chooseUniversityActivity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting runs the same search as typing. Returning true marks the event as handled, so
        // SearchView takes no default submit action.
        return onQueryTextChange(query);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Each change queues a separate request, and nothing here cancels earlier ones.
        RequestHelper.getInstance(activity).addToRequestQueue(new UniversitySearchRequest(activity,
                response -> activity.showUniversities((String) response), activity::showSearchError, query));
        return true;
    }
}
