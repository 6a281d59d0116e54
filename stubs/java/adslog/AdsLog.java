// Stand-in for the ads SDK's logger.
package adslog;

import internal.LogSink;

public final class AdsLog {
    public static LogSink logger = new LogSink();

    public static void warn(String message) {
        logger.warn(message);
    }
}
