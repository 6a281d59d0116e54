// Stand-in for the ads SDK's main-thread handler.
package internal;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static Handler handler = new Handler(Looper.getMainLooper());
}
