/*
 * Lists conversation partners by name and opens ChatActivity for the one tapped. people holds each
 * partner's JSON object and names holds its "name" at the same index, so the tapped row's position
 * selects the JSON directly. showPeople can run before the view exists: the data is kept and shown
 * when onCreateView calls showPeople(null).
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnefen.ChatActivity;
import com.sweetMeet.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Page 1: the user's conversations; a tap opens the chat.
 */
public final class SecondTabFragment extends Fragment {
    /**
     * people and names share indexes and names backs the adapter, so both are cleared and refilled
     * in place and never replaced.
     */
    public final ArrayList<JSONObject> people = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public TextView txtNoPeople;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_tab, container, false);
        ListView listPeople = view.findViewById(R.id.listPeople);
        txtNoPeople = view.findViewById(R.id.txtNoPeople);
        // The adapter keeps a reference to names, so changes made to that list appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names);
        listPeople.setAdapter(adapter);
        listPeople.setOnItemClickListener((parent, row, position, id) -> {
            JSONObject person = people.get(position);
            Intent chatIntent = new Intent(getContext(), ChatActivity.class);
            // optString gives an empty string for a missing key, so the chat still starts, with a
            // blank extra.
            chatIntent.putExtra("EXTRA_CONVERSATION_ID", person.optString("conversation_id"));
            chatIntent.putExtra("EXTRA_USER_EMAIL", person.optString("email"));
            chatIntent.putExtra("EXTRA_OTHER_PERSON_NAME", person.optString("name"));
            startActivity(chatIntent);
        });
        // Shows any people stored before the view existed and sets whether the empty-list text is
        // visible.
        showPeople(null);
        return view;
    }

    /** Shows the given people, or the ones kept already when null. */
    public final void showPeople(JSONArray array) {
        if (array != null) {
            people.clear();
            names.clear();
            for (int i = 0; i < array.length(); i++) {
                people.add(array.optJSONObject(i));
                names.add(array.optJSONObject(i).optString("name"));
            }
        }
        // Before onCreateView runs, adapter and txtNoPeople are null; the data waits in the lists
        // until then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            txtNoPeople.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
