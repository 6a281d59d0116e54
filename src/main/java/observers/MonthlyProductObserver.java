/*
 * Tracks ownership of the "monthly" subscription product by passing that SKU to ProductObserver.
 */
package observers;

import com.galnefen.activities.MainActivity;

import handlers.ProductObserver;

public final class MonthlyProductObserver extends ProductObserver {

    public MonthlyProductObserver(MainActivity mainActivity) {
        super(mainActivity, "monthly");
    }
}
