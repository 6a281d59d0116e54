// Stand-in for Firebase's crash reporter: no server is reachable, so recorded exceptions are kept and logged.
package com.google.firebase.crashlytics;

import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * A null throwable is stored here, unlike Crashlytics, which ignores it with a warning.
     */
    public void recordException(Throwable throwable) {
        recorded.add(throwable);
        Log.w("Crashlytics", "Non-fatal exception recorded", throwable);
    }
}
