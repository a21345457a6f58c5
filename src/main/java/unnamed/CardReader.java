/*
 * Contract for reading card bytes into an output buffer and reporting a length.
 */
package unnamed;

public interface CardReader
{

	public abstract int getLength();

	public abstract int read(byte buffer[], int length, byte output[]);
}
