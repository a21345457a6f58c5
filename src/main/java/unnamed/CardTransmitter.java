/*
 * Sends a command of given length, fills response, may throw ApduException.
 */
package unnamed;

public interface CardTransmitter
{

	public abstract int transmit(byte command[], int length, byte response[])
		throws ApduException;
}
