/*
 * Wraps a BillingClient that starts connecting in the constructor and calls back into this object,
 * both as its connection listener and as its purchase listener. Once setup succeeds, it loads the
 * subscription details that launchBillingFlow needs, and it loads the existing purchases, which go
 * through the same onPurchasesUpdated path as new ones. Ownership is published per product as
 * LiveData: true when purchased, false when unpurchased or pending. A purchase not yet
 * acknowledged is acknowledged, and the result goes to PurchaseAndUniversityCallback.
 */
package com.galnefen.billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.dating.screens.PurchaseAndUniversityCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subscriptions on Google Play's billing client: which products are owned, and their purchase.
 */
public final class Billing implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Product ids queried as subscriptions; each gets a LiveData at construction, and setSkuState
     * ignores ids outside this list.
     */
    public static final String[] SKUS = {"weekly", "monthly", "3_months", "6_months", "1_year"};

    public enum SkuState {
        SKU_STATE_UNPURCHASED, SKU_STATE_PENDING, SKU_STATE_PURCHASED, SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * One LiveData per product, starting at false; getProduct returns null for an unknown id.
     */
    private final Map<String, MutableLiveData<Boolean>> products = new HashMap<>();
    /**
     * Filled by the details query and emptied on disconnect, so launchBillingFlow refuses a
     * product until its details are loaded.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final BillingClient billingClient;

    public Billing(Context context) {
        for (String sku : SKUS) {
            products.put(sku, new MutableLiveData<>(false));
        }
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /** Whether the product is owned. */
    public LiveData<Boolean> getProduct(String sku) {
        return products.get(sku);
    }

    public void setSkuState(String sku, SkuState state) {
        MutableLiveData<Boolean> product = products.get(sku);
        if (product != null) {
            // postValue can be called from any thread; a pending purchase counts as not owned.
            product.postValue(state == SkuState.SKU_STATE_PURCHASED || state == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // After a failed setup nothing is queried, so every product stays false and every purchase
        // attempt is refused.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                .setSkusList(Arrays.asList(SKUS)).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (details != null) {
                for (SkuDetails detail : details) {
                    skuDetails.put(detail.getSku(), detail);
                }
            }
        });
        // Existing subscriptions reuse onPurchasesUpdated, so owned products read true after a
        // restart as well as after a new purchase.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> onPurchasesUpdated(result, purchases));
    }

    @Override
    public void onBillingServiceDisconnected() {
        skuDetails.clear();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed purchase, or a null list, leaves every state unchanged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                for (String sku : purchase.getSkus()) {
                    setSkuState(sku, SkuState.SKU_STATE_PENDING);
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String sku : purchase.getSkus()) {
                    setSkuState(sku, purchase.isAcknowledged() ? SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED : SkuState.SKU_STATE_PURCHASED);
                }
                // Only completed purchases reach this point, so a pending one is never
                // acknowledged.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(),
                            new PurchaseAndUniversityCallback(this, purchase)::acknowledgePurchases);
                }
            }
        }
    }

    /** Opens Google Play's purchase of the product; says so when the store can't be reached. */
    public void launchBillingFlow(Activity activity, String sku) {
        SkuDetails details = skuDetails.get(sku);
        // Refused when the client is not connected or the product's details never arrived, e.g.
        // for an id not in SKUS.
        if (!billingClient.isReady() || details == null) {
            Toast.makeText(activity, "The store is not available on this device", Toast.LENGTH_LONG).show();
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }
}
