/*
 * Wraps a BackgroundTask as a callable run off the UI thread. It hands the base class's stored
 * arguments to the task's doInBackground.
 */
package unnamed;

import android.os.Process;

final class BackgroundTaskCallable extends BaseTask {
    
	final BackgroundTask task;

    BackgroundTaskCallable(BackgroundTask task)
    {
    	super();
        this.task = task;
    }

    @Override
    public final Object call()
    {
        // With no thread id, setThreadPriority applies to the calling worker thread. This lowers
        // that thread before the task's work starts.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground(super.arguments);
    }
}
