/*
 * Static holder for the application context, readable from anywhere once assigned; it holds null
 * until then.
 */
package appcontext;

import android.content.Context;

/**
 * The application context, set when the app starts.
 */
public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {
    }
}
