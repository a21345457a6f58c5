/*
 * Declares the two time source constants, ServerTime and LocalTime, with no further data.
 */
package unnamed;

public enum TimeSource {
	ServerTime,
	LocalTime 
}
