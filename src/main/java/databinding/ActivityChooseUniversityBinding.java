/*
 * Finds the university chooser's search box, empty-results text and list under a given root; bind
 * only wraps a view that has already been inflated.
 */
package databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.sweetMeet.R;

/**
 * The views of activity_choose_university.
 */
public final class ActivityChooseUniversityBinding {
    public final SearchView searchView;
    public final TextView txtNoResults;
    public final ListView universityList;

    /**
     * findViewById returns null for an id the layout lacks, so any of these fields can be null and
     * fails only when used.
     */
    private ActivityChooseUniversityBinding(View root) {
        searchView = root.findViewById(R.id.searchView);
        txtNoResults = root.findViewById(R.id.txtNoResults);
        universityList = root.findViewById(R.id.universityList);
    }

    public static ActivityChooseUniversityBinding bind(View root) {
        return new ActivityChooseUniversityBinding(root);
    }
}
