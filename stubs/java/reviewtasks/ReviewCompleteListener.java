// Stand-in for the Play review library's completion listener.
package reviewtasks;

public interface ReviewCompleteListener<T> {
    void onComplete(ReviewTask<T> task);
}
