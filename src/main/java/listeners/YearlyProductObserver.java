/*
 * Tracks ownership of the "1_year" subscription product by passing that SKU to ProductObserver.
 */
package listeners;

import com.galnefen.activities.MainActivity;

import handlers.ProductObserver;

public final class YearlyProductObserver extends ProductObserver {

    public YearlyProductObserver(MainActivity mainActivity) {
        super(mainActivity, "1_year");
    }
}
