/*
 * A minimal AsyncTask-style base. execute moves status from PENDING to RUNNING and calls
 * onPreExecute on the caller's thread. It then stores the arguments in a BackgroundTaskCallable
 * and submits a UserTaskFuture wrapping it to one shared cached thread pool. Results, progress and
 * cancellation come back as messages to a single main-looper Handler, which calls finish,
 * onProgressUpdate or onCancelled on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and the other steps on the main thread, as AsyncTask
 * does. execute hands its argument array to doInBackground unchanged, so a caller may pass a
 * typed array (byte[][], Uri[], Void[]) and cast it back.
 */
public abstract class BackgroundTask {
	/** 1 = result, 2 = progress, 3 = cancelled; each carries a TaskResult. */
	static final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every message carries a TaskResult naming its own task, so one static handler serves
			// all tasks.
			TaskResult result = (TaskResult) msg.obj;
			switch (msg.what) {
			case 1:
				result.task.finish(result.data);
				break;
			case 2:
				result.task.onProgressUpdate((Object[]) result.data);
				break;
			case 3:
				result.task.onCancelled();
				break;
			}
		}
	};

	/**
	 * The cached pool makes threads as needed and reuses idle ones. Daemon threads stop a running
	 * task from holding the process open.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "BackgroundTask");
		thread.setDaemon(true);
		return thread;
	});

	private final BackgroundTaskCallable callable;
	private final UserTaskFuture future;
	/**
	 * volatile because the main thread writes FINISHED while other threads may read it through
	 * getStatus.
	 */
	private volatile TaskStatus status = TaskStatus.PENDING;

	public BackgroundTask() {
		callable = new BackgroundTaskCallable(this);
		future = new UserTaskFuture(this, callable);
	}

	public abstract Object doInBackground(Object[] params);

	public void onPreExecute() {
	}

	public void onPostExecute(Object result) {
	}

	public void onCancelled() {
	}

	protected void onProgressUpdate(Object[] values) {
	}

	public final BackgroundTask execute(Object... params) {
		// A task runs once: a second execute throws, even after the first has finished.
		if (status != TaskStatus.PENDING) {
			throw new IllegalStateException("Cannot execute task: it is " + status);
		}
		status = TaskStatus.RUNNING;
		onPreExecute();
		// The arguments are stored before the future is submitted, so the worker thread sees them
		// when it calls doInBackground.
		callable.arguments = params;
		executor.execute(future);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final TaskStatus getStatus() {
		return status;
	}

	protected final void publishProgress(Object... values) {
		resultHandler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
	}

	/**
	 * The status becomes FINISHED only after onPostExecute returns.
	 */
	private void finish(Object result) {
		onPostExecute(result);
		status = TaskStatus.FINISHED;
	}
}
