// Stand-in for the ads SDK's initialization status.
package internal;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class InitStatusProvider implements InitializationStatus {
    public final AdsInitializer initializer;
    /** 0: set by the client callback; 1: set at once when initialization is unavailable. */
    public final int kind;

    public InitStatusProvider(AdsInitializer initializer, int kind) {
        this.initializer = initializer;
        this.kind = kind;
    }
}
