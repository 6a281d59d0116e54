/*
 * The close path and the show-failure path both end in done. It clears the activity's interstitial
 * and finishes the chat when getExitAfterAd says the ad was shown on the way out.
 */
package com.galnefen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Drops the chat's interstitial once it is closed or cannot show, and leaves the chat when the ad
 * was shown on the way out.
 */
public final class AdFullScreenCallback extends FullScreenContentCallback {
    public final ChatActivity activity;

    public AdFullScreenCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        done();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        done();
    }

    private void done() {
        activity.setInterstitialAd(null);
        if (activity.getExitAfterAd()) {
            activity.finish();
        }
    }
}
