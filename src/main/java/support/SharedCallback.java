/*
 * Serves two callers. As a ProductObserver it is registered for the "3_months" product on behalf
 * of MainActivity. As a ReviewCompleteListener it receives the result of the in-app review
 * request, where only an unsuccessful task is acted on.
 */
package support;

import android.util.Log;

import apprating.AppRater;

import com.galnefen.activities.MainActivity;

import handlers.ProductObserver;

import reviewtasks.ReviewCompleteListener;
import reviewtasks.ReviewTask;

/**
 * Two roles: the observer of the 3-months product, and the end of the in-app review request.
 */
public final class SharedCallback extends ProductObserver implements ReviewCompleteListener<Object> {

    public SharedCallback(MainActivity mainActivity) {
        super(mainActivity, "3_months");
    }

    public SharedCallback(AppRater appRater) {
        // The rater's activity must be a MainActivity, or this cast throws ClassCastException.
        super((MainActivity) appRater.activity, "3_months");
    }

    @Override
    public final void onComplete(ReviewTask<Object> task) {
        // Without the Play Store no review flow can start; the failure is only logged.
        if (!task.isSuccessful()) {
            Log.d(activity.tag, "In-app review is not available", task.getException());
        }
    }
}
