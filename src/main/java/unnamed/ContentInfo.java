/*
 * Metadata for "GAU" records. It copies the content id, title, issuer URL, issuer id and vendor
 * text from a rights record into string fields, and any missing object or null value becomes "".
 */
package unnamed;

public class ContentInfo extends GAUMetaData {
	private String contentName = "";
	private String contentId = "";
	private String issuerUrl = "";
	private String issuerId = "";
	private String vendorUrl = "";

	public ContentInfo(String language, GauRecord rights) {
		super(language, rights);
		String id = "";
		// rights is dereferenced right after super returns, so a null record ends in
		// NullPointerException at the latest here.
		if (rights.code != null) {
			StringValue code = rights.code;
			id = code.value != null ? code.value : "";
		}
		this.contentId = id;
		String name = "";
		if (rights.info != null && rights.info.title != null) {
			StringValue title = rights.info.title;
			name = title.value != null ? title.value : "";
		}
		contentName = name;
		String url = "";
		if (rights.issuer != null && rights.issuer.url != null) {
			StringValue uri = rights.issuer.url;
			url = uri.value != null ? uri.value : "";
		}
		issuerUrl = url;
		String issuerIdText = "";
		if (rights.issuer != null && rights.issuer.id != null) {
			StringValue issuer = rights.issuer.id;
			issuerIdText = issuer.value != null ? issuer.value : "";
		}
		issuerId = issuerIdText;
		String vendorText = "";
		if (rights.vendor != null) {
			StringValue vendor = rights.vendor;
			vendorText = vendor.value != null ? vendor.value : "";
		}
		vendorUrl = vendorText;
	}
}
