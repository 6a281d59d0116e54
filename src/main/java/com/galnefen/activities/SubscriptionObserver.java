package com.galnefen.activities;

import androidx.lifecycle.Observer;

/**
 * Receives the subscription flag but ignores it; no state changes.
 */
public final class SubscriptionObserver implements Observer<Boolean> {

    @Override
    public final void onChanged(Boolean hasSubscribed) {
        // The new subscription state is not used here
    }
}
