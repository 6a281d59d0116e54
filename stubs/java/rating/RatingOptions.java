// Stand-in for the rating prompt's options.
package rating;

import java.io.Serializable;

public class RatingOptions implements Serializable {
    public int threshold;
    public boolean useInAppReview;
}
