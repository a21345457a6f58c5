/*
 * Holds the access status that ContentInputStream's constructor sets: 1, 0 or -1.
 */
package unnamed;

final class StreamState {
	int status = -1;

	StreamState() {
	}
}
