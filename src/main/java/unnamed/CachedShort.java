package unnamed;

public final class CachedShort extends Marker {
	private static final Marker[] cache = new Marker[20];
	
	public final short value;
	
	private CachedShort(final short value) {
		this.value = value;
	}
	
	public final static Marker of(final short value) {
		// Values below 20 share one instance each; larger values get a new instance on every call.
		if (value < 20) {
			Marker result = cache[value];
			if (result == null) {
				result = new CachedShort(value);
				cache[value] = result;
			}
			return result;
		} else {
			return new CachedShort(value);
		}
	}
}
