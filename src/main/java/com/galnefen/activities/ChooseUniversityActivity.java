/*
 * Lists universities from a search and saves the one the user taps. The search view's listeners
 * fetch results and pass them to showUniversities or showSearchError. A tap calls
 * chooseUniversity, which posts the choice, and PurchaseAndUniversityCallback handles the reply.
 * The adapter wraps the universities list itself, so the list is refilled in place and the adapter
 * then notified.
 */
package com.galnefen.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.dating.screens.PurchaseAndUniversityCallback;
import app.dating.screens.SearchIconClickListener;
import app.dating.screens.SearchQueryListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.galnefen.model.MyStringRequest;
import com.galnefen.model.University;
import com.sweetMeet.R;

import databinding.ActivityChooseUniversityBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import util.RequestHelper;
import util.UserSession;

/**
 * Searches the universities and saves the one the user picks.
 */
public class ChooseUniversityActivity extends MyBaseActivity {
    public ActivityChooseUniversityBinding binding;
    /**
     * Backing list of the adapter; it is changed in place, never replaced, so the adapter keeps
     * showing it.
     */
    public final ArrayList<University> universities = new ArrayList<>();
    public ArrayAdapter<University> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_university);
        // The binding is taken from the decor view after setContentView, so the layout must
        // already be set.
        binding = ActivityChooseUniversityBinding.bind(getWindow().getDecorView());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, universities);
        binding.universityList.setAdapter(adapter);
        // position indexes the same list the adapter shows, so each row maps to its university.
        binding.universityList.setOnItemClickListener((parent, row, position, id) -> chooseUniversity(universities.get(position)));
        SearchQueryListener queryListener = new SearchQueryListener(this);
        binding.searchView.setOnQueryTextListener(queryListener);
        binding.searchView.setOnClickListener(new SearchIconClickListener(this));
        // An empty search lists them all
        queryListener.onQueryTextChange("");
    }

    /** Fills the list from a search reply. */
    public final void showUniversities(String response) {
        // Cleared first, so a reply without a universities array leaves an empty list and the
        // no-results text rather than old rows.
        universities.clear();
        try {
            JSONArray found = new JSONObject(response).getJSONArray("universities");
            for (int i = 0; i < found.length(); i++) {
                // Each entry needs id and name as strings; a bad entry ends the loop and keeps the
                // entries already added.
                universities.add(new University(found.getJSONObject(i).getString("id"), found.getJSONObject(i).getString("name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        binding.txtNoResults.setVisibility(universities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void showSearchError(VolleyError error) {
        Toast.makeText(this, R.string.unexpected_network_error, Toast.LENGTH_LONG).show();
    }

    /** Saves the choice on the server; the reply stores it and says so. */
    public final void chooseUniversity(University university) {
        // Posts the id and name; a failed save shows the same error toast as a failed search.
        RequestHelper.getInstance(this).addToRequestQueue(new MyStringRequest(Request.Method.POST, "https://backend.example/api/date/app.php",
                new PurchaseAndUniversityCallback(this, university), this::showSearchError) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = UserSession.getBaseParams(getBaseContext());
                params.put("action", "ACTION_CHOOSE_UNIVERSITY");
                params.put("university_id", university.id);
                params.put("university_name", university.name);
                return params;
            }
        });
    }
}
