// Stand-in for the location service's request parameters.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Priority. */
    public int v;
    /** Interval in ms. */
    public long z;
    /** Fastest interval in ms. */
    public long A;
    /** Whether the fastest interval was set explicitly. */
    public boolean B;

    /** Checks an interval. */
    public static void D0(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
