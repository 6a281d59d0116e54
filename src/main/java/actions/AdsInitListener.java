/*
 * Logs the ads SDK's initialization status under a fixed tag once startup completes. It changes no
 * state and needs no screen reference.
 */
package actions;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when the ads SDK has finished starting.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Log.d(">>>AdsInitListener", "Ads initialized: " + status);
    }
}
