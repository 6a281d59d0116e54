// Stand-in for the ads SDK's flag table. No remote flags exist here, so each flag keeps its default.
package internal;

import android.content.Context;

public final class AdsFlags {
    /** True: initialization runs through the client callback. */
    public static final AdsFlag INIT_FLAG = new AdsFlag("init_enabled", true);

    public static void initialize(Context context) {
    }
}
