// Stand-in for the in-app review request: the review service is absent here, so it fails the task.
package review;

import reviewtasks.ReviewTaskSource;

public class ReviewRequestRunnable implements Runnable {
    public final ReviewClient client;
    public final ReviewTaskSource errorSource;
    public final ReviewTaskSource source;

    public ReviewRequestRunnable(ReviewClient client, ReviewTaskSource errorSource, ReviewTaskSource source) {
        this.client = client;
        this.errorSource = errorSource;
        this.source = source;
    }

    @Override
    public void run() {
        errorSource.task.setException(new ReviewUnavailableException());
    }
}
