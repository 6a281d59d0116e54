// Stand-in for the rating prompt: a plain dialog whose buttons record the answer in RatingPrefs.
package rating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import ratingprefs.RatingPrefs;

public class RatingDialog extends DialogFragment {
    public static final Companion Companion = new Companion();
    public RatingOptions options;

    public RatingDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        options = (RatingOptions) requireArguments().getSerializable("DialogOptions");
        SharedPreferences prefs = RatingPrefs.getPreferences(requireContext());
        return new AlertDialog.Builder(requireContext())
                .setTitle("Rate this app")
                .setPositiveButton("Rate now", (d, w) -> prefs.edit().putBoolean("dialog_agreed", true).apply())
                // "Later" restarts the count of days and launches.
                .setNeutralButton("Later", (d, w) -> prefs.edit().putBoolean("dialog_show_later", true)
                        .putLong("timestamp", System.currentTimeMillis()).putInt("launch_times", 0).apply())
                .setNegativeButton("Never", (d, w) -> prefs.edit().putBoolean("dialog_do_not_show_again", true).apply())
                .create();
    }

    public static final class Companion {
    }
}
