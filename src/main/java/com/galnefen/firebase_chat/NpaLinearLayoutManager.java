/*
 * Default vertical LinearLayoutManager with one change: it reports no support for predictive item
 * animations to any RecyclerView that uses it.
 */
package com.galnefen.firebase_chat;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager without predictive item animations, so rows that change while a layout
 * runs cannot leave the RecyclerView in an inconsistent state.
 */
public final class NpaLinearLayoutManager extends LinearLayoutManager {
    public NpaLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
