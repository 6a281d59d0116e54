/*
 * LiveData observer for one subscription SKU; subclasses only fix the SKU. On each change it
 * writes "true" or "false" under "KEY_SUBSCRIBED_" plus the SKU. It then asks
 * UserSession.isSubscribed and hides the activity's ad view if the answer is yes.
 */
package handlers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.galnefen.activities.MainActivity;

import util.UserSession;

/**
 * Keeps whether a subscription product is owned in the session, and hides the banner while the
 * user is subscribed.
 */
public class ProductObserver implements Observer<Boolean> {
    public final MainActivity activity;
    public final String sku;

    public ProductObserver(MainActivity mainActivity, String sku) {
        this.activity = mainActivity;
        this.sku = sku;
    }

    @Override
    public final void onChanged(Boolean owned) {
        if (activity.getBaseContext() == null) {
            return;
        }
        // A null value counts as not owned, because Boolean.TRUE.equals(null) is false: for SKU
        // "weekly", null stores "false" under "KEY_SUBSCRIBED_weekly".
        UserSession.putString(activity.getBaseContext(), "KEY_SUBSCRIBED_" + sku, String.valueOf(Boolean.TRUE.equals(owned)));
        // The ad view is only ever hidden here, never shown again, so a later false value leaves
        // it hidden.
        if (activity.adView != null && UserSession.isSubscribed(activity.getBaseContext())) {
            activity.adView.setVisibility(View.GONE);
        }
    }
}
