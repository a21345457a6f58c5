/*
 * Metadata for "GEB" records. On top of the common fields it adds a MIME type and an item list
 * chosen by language, plus an item count, item URL and item name, with "", 0 or an empty value
 * when a part is missing.
 */
package unnamed;

import java.util.Vector;

public final class ContentItem extends GAUMetaData {
	public String mimeType = "";
	public int itemCount = 0;
	private String itemUrl = "";
	private String itemName = "";
	public Vector items = new Vector();

	/**
	 * mimeType is looked up by language and defaults to "", and itemCount defaults to 0. items is
	 * replaced by rights.getItems.
	 */
	public ContentItem(String language, GauRecord rights) {
		super(language, rights);
		String type = "";
		if (rights.mimeTypes != null) {
			AttributeMap attribute = rights.mimeTypes;
			String value = null;
			if (attribute.attributes != null) {
				// The map value is cast to String, so a non-String value under the language throws
				// ClassCastException.
				value = (String)attribute.attributes.get(language);
			}
			type = value;
			if (type == null) {
				type = "";
			}
		}
		mimeType = type;
		itemCount = rights.count != null ? rights.count.value : 0;
		String url = "";
		if (rights.itemUrl != null) {
			StringValue uri = rights.itemUrl;
			// A missing item URL object or a null value both give "".
			url = uri.value != null ? uri.value : "";
		}
		itemUrl = url;
		String name = "";
		if (rights.itemName != null) {
			StringValue nameValue = rights.itemName;
			name = nameValue.value != null ? nameValue.value : "";
		}
		itemName = name;
		items = rights.getItems(language);
	}
}
