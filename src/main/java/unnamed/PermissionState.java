/*
 * One mutable public flag, false until some caller sets it.
 */
package unnamed;

/**
 * Whether the PIN of the open protected book has been verified in this session.
 */
public final class PermissionState {
	public boolean pinVerified = false;
}
