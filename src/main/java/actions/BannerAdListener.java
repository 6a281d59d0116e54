/*
 * Receives the banner's load events from the ads library and logs either success or the failure
 * message under a fixed tag, without retrying the load.
 */
package actions;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Logs the main screen banner's events.
 */
public final class BannerAdListener extends AdListener {

    @Override
    public final void onAdLoaded() {
        Log.d(">>>BannerAdListener", "Banner loaded");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.d(">>>BannerAdListener", "Banner failed to load: " + error.getMessage());
    }
}
