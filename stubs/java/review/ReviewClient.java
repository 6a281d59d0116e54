// Stand-in for the Play in-app review client: the Play review service is absent here, so service is null.
package review;

import android.content.Context;
import playlog.PlayLogger;

public class ReviewClient {
    public static PlayLogger logger = new PlayLogger("ReviewClient");
    public final Context context;
    public String packageName;
    /** The bound review service; null: no Play Store here. */
    public Service service;

    public ReviewClient(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public interface Service {
        void run(Runnable request);
    }
}
