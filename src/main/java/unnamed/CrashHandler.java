/*
 * Uncaught-exception handler that records, when it is built, the context's class name and the
 * default handler then in place. On a crash it logs the thread name and that class name, then
 * hands the exception to the earlier handler.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the component it was installed from, then hands it on to the
 * handler that was the default before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final String owner;
	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		owner = context.getClass().getName();
		// Taken at construction, so this handler must be built before it is made the default, or
		// it would hand on to itself.
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e("gsiebook", "uncaught exception in " + thread.getName() + " (" + owner + ")", e);
		// With no earlier handler the exception is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
