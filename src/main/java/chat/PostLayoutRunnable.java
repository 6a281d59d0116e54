/*
 * Runs after the chat layout is done. It creates a banner AdView, adds it to the chat's ad
 * container, hands it to the activity and starts loading; for subscribers it does nothing.
 */
package chat;

import com.galnefen.ChatActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sweetMeet.R;

import util.UserSession;

/**
 * Adds and loads the banner ad once the chat is laid out; subscribers see no banner.
 */
public final class PostLayoutRunnable implements Runnable {
    public final ChatActivity activity;

    public PostLayoutRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null base context is taken as a sign that the screen can no longer take views, so
        // nothing is added.
        if (activity.getBaseContext() == null || UserSession.isSubscribed(activity)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.ad_unit_id_banner));
        adView.setAdSize(AdSize.BANNER);
        activity.getBinding().adViewContainer.addView(adView);
        activity.setAdView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
