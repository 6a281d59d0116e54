/*
 * Volley retry policy that sets only the initial timeout and keeps the default retry count and
 * backoff multiplier.
 */
package network;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's default retries with the given socket timeout in milliseconds.
 */
public class TimeoutRetryPolicy extends DefaultRetryPolicy {

    public TimeoutRetryPolicy(int timeoutMs) {
        super(timeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
