/*
 * Tracks ownership of the "6_months" subscription product by passing that SKU to ProductObserver.
 */
package compat;

import com.galnefen.activities.MainActivity;

import handlers.ProductObserver;

public final class SixMonthsProductObserver extends ProductObserver {

    public SixMonthsProductObserver(MainActivity mainActivity) {
        super(mainActivity, "6_months");
    }
}
