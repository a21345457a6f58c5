package unnamed;

import android.os.Process;

final class BackgroundTaskCallable extends BaseTask {
    
	final BackgroundTask srcTask;

    BackgroundTaskCallable(BackgroundTask srcTask)
    {
    	super();
        this.srcTask = srcTask;
    }

    @Override
    public final Object call()
    {
        // The lower priority applies to whichever thread calls call(), before the work runs.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return srcTask.doInBackground(super.arguments);
    }
}
