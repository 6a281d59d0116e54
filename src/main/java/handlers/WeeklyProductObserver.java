/*
 * Tracks ownership of the "weekly" subscription product by passing that SKU to ProductObserver.
 */
package handlers;

import com.galnefen.activities.MainActivity;

public final class WeeklyProductObserver extends ProductObserver {

    public WeeklyProductObserver(MainActivity mainActivity) {
        super(mainActivity, "weekly");
    }
}
