package unnamed;

public final class CachedShort extends Marker {
	private static final Marker[] cache = new Marker[20];
	
	public final short value;
	
	private CachedShort(final short value) {
		this.value = value;
	}
	
	public final static Marker of(final short value) {
		// Values 0 to 19 share one instance each; other values get a new instance on every call.
		if (value >= 0 && value < 20) {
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
