/*
 * Parses the people reply and passes its people array to the second page of MainActivity's pager.
 * A reply that arrives after the activity's context or binding is gone is dropped.
 */
package actions;

import android.util.Log;

import adapters.MainPagerAdapter;

import com.android.volley.Response;
import com.galnefen.activities.MainActivity;

import fragments.SecondTabFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the people the user talks with to the conversations page.
 */
public final class PeopleResponseListener implements Response.Listener<String> {
    public final MainActivity activity;

    public PeopleResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(String response) {
        if (activity.getBaseContext() == null || activity.binding == null) {
            return;
        }
        try {
            // Assumes the pager's adapter is a MainPagerAdapter whose index 1 holds a
            // SecondTabFragment, so reordering the pages breaks the cast on the next line.
            MainPagerAdapter adapter = (MainPagerAdapter) activity.binding.viewPager.getAdapter();
            ((SecondTabFragment) adapter.fragments.get(1)).showPeople(new JSONObject(response).getJSONArray("people"));
        } catch (JSONException e) {
            Log.d(activity.tag, "People reply not understood", e);
        }
    }
}
