/*
 * A plain holder for one int, zero until set; nothing here limits its value.
 */
package unnamed;

/**
 * Settings of the current reading session, not kept between runs.
 */
public final class ReadingSettings {
	private int pageOffset;

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}
}
