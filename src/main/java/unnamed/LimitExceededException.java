/*
 * DrmBaseException subtype with just the no-argument and message constructors.
 */
package unnamed;

/**
 * The offline play count reached its limit.
 */
public class LimitExceededException extends DrmBaseException {
	public LimitExceededException() {
		super();
	}

	public LimitExceededException(String message) {
		super(message);
	}
}
