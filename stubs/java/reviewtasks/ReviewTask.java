// Stand-in for the Play review library's task. With the review service absent it can only fail,
// so it holds no result.
package reviewtasks;

import java.util.ArrayList;
import java.util.List;

public class ReviewTask<T> {
    public final List<CompletionEntry<T>> listeners = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    public void setException(Exception e) {
        synchronized (this) {
            complete = true;
            exception = e;
        }
        flushListeners();
    }

    /** Once complete, each waiting listener is run once on its executor. */
    public void flushListeners() {
        List<CompletionEntry<T>> due;
        synchronized (this) {
            if (!complete) {
                return;
            }
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionEntry<T> entry : due) {
            entry.executor.execute(() -> entry.listener.onComplete(this));
        }
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return null;
    }
}
