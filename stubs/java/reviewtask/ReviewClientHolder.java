// Stand-in for the in-app review manager: holds the review client.
package reviewtask;

import review.ReviewClient;

public class ReviewClientHolder {
    public final Object client;

    public ReviewClientHolder(ReviewClient client) {
        this.client = client;
    }
}
