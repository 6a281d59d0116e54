/*
 * OK button handler of the dialog shown after a university is saved. It dismisses the dialog, then
 * finishes ChooseUniversityActivity and returns to the screen beneath it.
 */
package app.dating.screens;

import android.content.DialogInterface;

import com.galnefen.activities.ChooseUniversityActivity;

/**
 * Closes the saved-university dialog and the chooser; the profile page then shows the choice.
 */
public final class UniversityOkListener implements DialogInterface.OnClickListener {
    public final ChooseUniversityActivity activity;

    public UniversityOkListener(ChooseUniversityActivity chooseUniversityActivity) {
        this.activity = chooseUniversityActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
