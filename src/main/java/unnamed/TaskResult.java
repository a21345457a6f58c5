/*
 * Immutable pair of a BackgroundTask and an untyped Object payload; both fields are final and
 * package-private.
 */
package unnamed;

/**
 * What the shared handler receives from a task's worker: the task and its result or progress.
 */
final class TaskResult {
	final BackgroundTask task;
	final Object data;

	TaskResult(BackgroundTask task, Object data) {
		this.task = task;
		this.data = data;
	}
}
