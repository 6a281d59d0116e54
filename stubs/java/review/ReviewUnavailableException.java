// Stand-in for the in-app review error raised when the Play review service is absent.
package review;

public class ReviewUnavailableException extends Exception {
    public ReviewUnavailableException() {
        super("Play review service unavailable");
    }
}
