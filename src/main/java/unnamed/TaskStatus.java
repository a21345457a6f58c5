/*
 * Three constants, whose ordinals follow the order PENDING, RUNNING, FINISHED.
 */
package unnamed;

/**
 * Life stage of a BackgroundTask.
 */
public enum TaskStatus {
	PENDING, RUNNING, FINISHED
}
