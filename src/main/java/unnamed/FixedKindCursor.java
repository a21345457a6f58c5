/*
 * An index cursor that reports the kind byte given at construction for its entry.
 */
package unnamed;

final class FixedKindCursor extends IndexCursor {
	private final byte kindByte;

	FixedKindCursor(final byte kindByte, final TextIndex owner, final int index) {
		super(owner, index);
		this.kindByte = kindByte;
	}
	
	@Override
	public final byte getKindByte() {
		return kindByte;
	}
}
