/*
 * Contract for transforming byte ranges into an output buffer, plus reset.
 */
package unnamed;

public interface BlockCipher
{

	public abstract int transform(byte input[], int inputOffset, int length, byte output[], int outputOffset, boolean padding);

	public abstract void reset();
}
