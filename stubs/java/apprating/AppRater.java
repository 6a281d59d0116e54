// Stand-in for the app-rating helper: holds the activity, the prompt options and the review client.
package apprating;

import androidx.appcompat.app.AppCompatActivity;
import rating.RatingOptions;
import reviewtask.ReviewClientHolder;

public class AppRater {
    public final AppCompatActivity activity;
    public final RatingOptions options = new RatingOptions();
    public ReviewClientHolder reviewHolder;

    public AppRater(AppCompatActivity activity) {
        this.activity = activity;
    }
}
