// Stand-in for the Play review library's executors.
package reviewtasks;

import android.os.Handler;
import android.os.Looper;

public final class CallbackExecutors {
    /** Runs on the main looper. */
    public static final CallbackExecutor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);
}
