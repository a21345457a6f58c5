/*
 * Preview metadata for "GKA" records: every ContentInfo field, plus a size limit (-1 when absent)
 * and a label ("" when absent).
 */
package unnamed;

public final class ContentPreview extends ContentInfo {
	private int sizeLimit = -1;
	private String previewLabel = "";

	public ContentPreview(String language, GauRecord rights) {
		super(language, rights);
		int limit = -1;
		if (rights.preview != null && rights.preview.sizeLimit != null) {
			limit = rights.preview.sizeLimit.value;
		}
		sizeLimit = limit;
		String label = "";
		if (rights.preview != null && rights.preview.label != null) {
			StringValue info = rights.preview.label;
			label = info.value != null ? info.value : "";
		}
		previewLabel = label;
	}
}
