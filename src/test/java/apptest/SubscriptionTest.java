/*
 * Checks how the application's Billing instance feeds subscription state into UserSession and the
 * main screen. Because the test and the activity share that one instance, state set here is what
 * the screen observes. Each test starts logged in with the main activity built. State changes are
 * delivered through the main looper, so every change is followed by idling it before asserting.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import adapters.MainPagerAdapter;
import app.dating.screens.PurchaseAndUniversityCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galnefen.activities.MainActivity;
import com.galnefen.billing.Billing;
import com.galnefen.util.MyApp;
import com.sweetMeet.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import util.UserSession;

public class SubscriptionTest extends AppTestBase {
    private MainActivity main;
    /**
     * This is read from MyApp, not created here, so the activity and the test see the same product
     * state.
     */
    private Billing billing;

    @Before
    public void startLoggedIn() {
        logIn("liam.novak@example.com", 1, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        billing = ((MyApp) app).billing;
    }

    @Test
    public void eachProductStateReachesTheSession() {
        View banner = main.findViewById(R.id.adView_banner);
        assertFalse(UserSession.isSubscribed(app));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Each SKU alone must turn the subscription on and hide the banner. Setting it back to
        // unpurchased must turn it off again, so the next SKU starts from a non-subscribed
        // session.
        for (String sku : Billing.SKUS) {
            billing.setSkuState(sku, Billing.SkuState.SKU_STATE_PURCHASED);
            // Idling delivers the posted state change before the session is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sku, UserSession.isSubscribed(app));
            assertEquals(sku, View.GONE, banner.getVisibility());
            billing.setSkuState(sku, Billing.SkuState.SKU_STATE_UNPURCHASED);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sku, UserSession.isSubscribed(app));
        }
    }

    @Test
    public void upgradeAnswersThatTheStoreIsUnavailable() {
        main.binding.bottomNav.setSelectedItemId(R.id.nav_profile);
        shadowOf(Looper.getMainLooper()).idle();
        MainPagerAdapter pages = (MainPagerAdapter) main.binding.viewPager.getAdapter();
        // Page 3 is the profile page, and its submit button is one upgrade entry.
        pages.fragments.get(3).getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("The store is not available on this device", ShadowToast.getTextOfLatestToast());
        // The toolbar's subscribe item is the second entry. Without a store, neither path may mark
        // any product owned.
        shadowOf(main).clickMenuItem(R.id.action_subscribe);
        shadowOf(Looper.getMainLooper()).idle();
        for (String sku : Billing.SKUS) {
            assertFalse(sku, billing.getProduct(sku).getValue());
        }
        assertFalse(UserSession.isSubscribed(app));
    }

    @Test
    public void acknowledgedPurchaseIsOwnedOnlyOnSuccess() throws Exception {
        // In the billing library's JSON, purchaseState 1 is PURCHASED, and acknowledged false
        // leaves the acknowledgement to the callback.
        Purchase purchase = new Purchase(
                "{\"productId\":\"monthly\",\"purchaseToken\":\"t\",\"purchaseState\":1,\"acknowledged\":false}", "sig");
        PurchaseAndUniversityCallback callback = new PurchaseAndUniversityCallback(billing, purchase);
        // Code 6 is not BillingResponseCode.OK (0), so the product must stay unowned. The same
        // callback then gets 0, and only then does the product become owned and the session
        // subscribed.
        callback.acknowledgePurchases(BillingResult.newBuilder().setResponseCode(6).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(billing.getProduct("monthly").getValue());
        assertFalse(UserSession.isSubscribed(app));
        callback.acknowledgePurchases(BillingResult.newBuilder().setResponseCode(0).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billing.getProduct("monthly").getValue());
        assertTrue(UserSession.isSubscribed(app));
    }
}
