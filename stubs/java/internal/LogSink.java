// Stand-in for the ads SDK's log sink: writes to the Android log.
package internal;

import android.util.Log;

public class LogSink {
    public void warn(String message) {
        Log.w("Ads", message);
    }
}
