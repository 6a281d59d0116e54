// Stand-in for the Play review library's callback executor.
package reviewtasks;

import java.util.concurrent.Executor;

public interface CallbackExecutor extends Executor {
}
