// Stand-in for a task's waiting listener: the listener and the executor it runs on.
package reviewtasks;

public class CompletionEntry<T> {
    public final CallbackExecutor executor;
    public final ReviewCompleteListener<T> listener;

    public CompletionEntry(CallbackExecutor executor, ReviewCompleteListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
