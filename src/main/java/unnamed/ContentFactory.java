/*
 * Picks a metadata object for a rights record by its type string and lists the record's language
 * values. The type is read once in the constructor, and each createContent call builds a new
 * object from it.
 */
package unnamed;

import java.util.Vector;

/**
 * Chooses a metadata class from the record's type string. Null rights keeps "UNKNOWN",
 * and a missing type becomes "". Both make createContent return null.
 */
public final class ContentFactory {
	private GauRecord rights = null;
	private String contentType = "UNKNOWN";

	// constructor
	public ContentFactory(GauRecord rights) {
		this.rights = rights;
		if (rights != null) {
			String type = "";
			if (rights.info != null && rights.info.type != null) {
				StringValue typeValue = rights.info.type;
				type = typeValue.value != null ? typeValue.value : "";
			}
			contentType = type;
		}
	}

	public final Object createContent(String language) {
		// The match is exact and case-sensitive. "GAU" gives ContentInfo, "GKA" gives
		// ContentPreview, "GEB" gives ContentItem, and "GVA", "GVI" and "GFL" all give
		// DcfMetadata. Anything else, such as "gau" or "GXX", gives null.
		return (contentType.compareTo("GAU") == 0) ? new ContentInfo(language,
				rights) : (contentType.compareTo("GKA") == 0) ? new ContentPreview(
				language, rights) : (contentType.compareTo("GEB") == 0) ? new ContentItem(
				language, rights) : (contentType.compareTo("GVA") == 0) ? new DcfMetadata(
				language, rights) : (contentType.compareTo("GVI") == 0) ? new DcfMetadata(
				language, rights) : contentType.compareTo("GFL") == 0 ? new DcfMetadata(
				language, rights) : null;
	}

	/**
	 * Returns null only when rights is null. Otherwise it returns a Vector, which is empty when
	 * languages or its items are missing. Null entries are skipped and null values become "", so
	 * the items {A, null, B with a null value} give ["A", ""].
	 */
	public final Vector getLanguages() {
		Vector result = null;
		if (rights == null) {
			return result;
		}
		result = new Vector();
		GauRecord rightsObject = rights;
		if (rightsObject.languages == null) {
			return result;
		}
		Vector list = rightsObject.languages.items;
		if (list == null) {
			return result;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == null) {
				continue;
			}
			LabeledAttributes attribute = (LabeledAttributes) list.get(i);
			result.add(attribute.value == null ? "" : attribute.value);
		}
		return result;
	}
}
