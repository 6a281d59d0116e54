/*
 * Serves three separate callbacks through one pair of untyped fields: a billing result for a
 * purchase, a Volley error for a statuses fragment, and a Volley response after a university
 * choice. Each method casts target and payload to the types it needs. An instance therefore has to
 * be built with objects matching the callback it is registered for, or the cast throws
 * ClassCastException.
 */
package app.dating.screens;

import android.content.Context;

import app.profile.StatusesFragment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galnefen.activities.ChooseUniversityActivity;
import com.galnefen.billing.Billing;
import com.galnefen.model.University;
import com.sweetMeet.R;

import util.MessageDialog;
import util.UserSession;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseAndUniversityCallback implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {
    public final Object payload;
    public final Object target;

    public PurchaseAndUniversityCallback(Object obj, Object obj2) {
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * The target must be Billing and the payload a Purchase. Only when the response code is 0 is
     * every SKU of the purchase marked purchased and acknowledged.
     */
    public final void acknowledgePurchases(BillingResult billingResult) {
        Billing billing = (Billing) this.target;
        Purchase purchase = (Purchase) this.payload;
        String[] skus = Billing.SKUS;
        // requireNonNull throws a NullPointerException before any SKU is touched when the target
        // is null.
        Objects.requireNonNull(billing);
        if (billingResult.getResponseCode() == 0) {
            for (String sku : purchase.getSkus()) {
                billing.setSkuState(sku, Billing.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
            }
            purchase.getSkus().toString();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        StatusesFragment statusesFragment = (StatusesFragment) this.target;
        // Errors are ignored; nothing is shown to the user.
        if (statusesFragment.getContext() == null) {
            return;
        }
    }

    @Override
    public final void onResponse(Object obj) {
        ChooseUniversityActivity chooseUniversityActivity = (ChooseUniversityActivity) this.target;
        University university = (University) this.payload;
        String str = (String) obj;
        Context baseContext = chooseUniversityActivity.getBaseContext();
        // The name is saved before the response is parsed, so it stays saved even when the
        // response lacks a message or is not JSON.
        UserSession.putString(baseContext, "KEY_UNIVERSITY_NAME", university.getName());
        try {
            String string = new JSONObject(str).getString("message");
            MessageDialog messageDialog = new MessageDialog(chooseUniversityActivity);
            // With cancelable off, back and outside taps do nothing; the OK button with
            // UniversityOkListener is the dialog's one button.
            messageDialog.setCancelable(false);
            messageDialog.setTitle(R.string.info);
            messageDialog.setMessage(string);
            messageDialog.setPositiveButton(chooseUniversityActivity.getString(R.string.ok), new UniversityOkListener(chooseUniversityActivity));
            messageDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is recorded to Crashlytics wrapped in a RuntimeException, and no
            // dialog appears.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Error: " + e));
        }
    }
}
