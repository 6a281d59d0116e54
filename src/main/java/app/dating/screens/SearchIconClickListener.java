/*
 * Expands the university chooser's search view when its icon is clicked; setIconified(false) turns
 * the collapsed icon into an editable query field.
 */
package app.dating.screens;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.galnefen.activities.ChooseUniversityActivity;

public final class SearchIconClickListener implements View.OnClickListener {
    public final ChooseUniversityActivity activity;

    public SearchIconClickListener(ChooseUniversityActivity chooseUniversityActivity) {
        this.activity = chooseUniversityActivity;
    }

    @Override
    public final void onClick(View view) {
        ((SearchView) this.activity.binding.searchView).setIconified(false);
    }
}
