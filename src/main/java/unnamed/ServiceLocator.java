/*
 * Static holder: getInstance returns whatever object was last stored in the public field, or null
 * before that.
 */
package unnamed;

/**
 * Finds the process-wide settings object that ZLAndroidApplication creates at start.
 */
public abstract class ServiceLocator {
	public static ServiceLocator orientationSettings;

	public static ServiceLocator getInstance() {
		return orientationSettings;
	}
}
