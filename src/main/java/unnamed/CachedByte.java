/*
 * Interns one instance per byte value and flag pair, creating each lazily on first request and
 * returning that same instance afterward.
 */
package unnamed;

/**
 * Shared instances per byte value and flag.
 */
public class CachedByte extends Marker {
	private static final CachedByte[] trueCache = new CachedByte[256];
	private static final CachedByte[] falseCache = new CachedByte[256];
	
	public final byte value;
	
	public final boolean flag;

	protected CachedByte(final byte value, final boolean flag) {
		this.value = value;
		this.flag = flag;
	}

	static CachedByte of(byte value, boolean flag) {
		CachedByte[] c = flag ? trueCache : falseCache;
		// Masking with 0xff maps signed bytes onto indexes 0 to 255; for example, byte -1 uses
		// slot 255.
		CachedByte result = c[value & 0xff];
		if (result == null) {
			result = new CachedByte(value, flag);
			c[value & 0xff] = result;
		}
		return result;
	}
}
