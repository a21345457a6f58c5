/*
 * FutureTask that, once the callable ends, posts the outcome for its BackgroundTask to the shared
 * result handler. A normal result, or null after an interrupt or an execution failure (both
 * logged), goes out as message 1. Cancellation goes out as message 3 with a null result. Any other
 * throwable is rethrown.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class UserTaskFuture extends FutureTask {
	final BackgroundTask task;
	UserTaskFuture(
			final BackgroundTask task,
			final Callable callable
			) {
		super(callable);
		this.task = task;
	}
	@SuppressWarnings("unchecked")
	protected final void done() {
        Object result;
        try {
            // FutureTask calls done() only after the task has finished, so get() does not block
            // here.
            result = get();
        } catch(InterruptedException ie) {
            Log.w("UserTask", ie);
            result = null;
        } catch(ExecutionException ee) {
            Log.w("UserTask", ee);
            result = null;
        } catch(CancellationException ce) {
        	BackgroundTask.resultHandler
        	.obtainMessage(3
        		, new TaskResult(task, null))
        		.sendToTarget();
        	return;
        } catch(Throwable t) {
        	throw new RuntimeException(
        		"An error occured while executing doInBackground()",t
        	);
        }
        BackgroundTask.resultHandler.obtainMessage(
        	1,
        	new TaskResult(
        			task,
        			result
        	)).sendToTarget();
    }
}
