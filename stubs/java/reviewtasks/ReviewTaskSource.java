// Stand-in for the Play review library's task source: owns one task.
package reviewtasks;

public class ReviewTaskSource {
    public final ReviewTask<Object> task = new ReviewTask<>();
}
