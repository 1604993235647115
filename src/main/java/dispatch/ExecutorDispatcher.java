/*
 * Forwards successful tasks to a listener by handing a DispatchRunnable to the executor. The
 * runnable reads the listener and lock through the static accessors, so both sides check the
 * listener under the same monitor.
 */
package dispatch;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements CompletionHandler {
    private final Object lock = new Object();
    private final Executor executor;
    private TaskListener listener;

    @Override
    public final void dispatch(Task task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                // The check is made under the lock, so a missing listener drops the task before
                // any work is queued.
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new DispatchRunnable(this, task));
        }
    }

    public ExecutorDispatcher(Executor executor, TaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // Accessors used by the runnable that delivers the task to the listener.
    static TaskListener getListener(ExecutorDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(ExecutorDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
