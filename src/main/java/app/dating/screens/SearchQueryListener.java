package app.dating.screens;

import androidx.appcompat.widget.SearchView;

import com.galnefen.activities.ChooseUniversityActivity;

/**
 * Only stores the chooser activity; this class declares no callback methods.
 */
public final class SearchQueryListener implements SearchView.m_2 {
    public final ChooseUniversityActivity activity;

    public SearchQueryListener(ChooseUniversityActivity chooseUniversityActivity) {
        this.activity = chooseUniversityActivity;
    }
}
