// Stand-in for the rating prompt's stored state.
package ratingprefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatingPrefs {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
    }

    public static int getLaunchTimes(Context context) {
        return getPreferences(context).getInt("launch_times", 0);
    }
}
