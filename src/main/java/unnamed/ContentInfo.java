package unnamed;

/**
 * Copies identifying strings from the rights record, and each missing field becomes "". rights
 * must not be null, since it is dereferenced directly.
 */
public class ContentInfo extends GAUMetaData {
	private String contentName = "";
	private String contentId = "";
	private String issuerUrl = "";
	private String issuerId = "";
	private String vendorUrl = "";

	public ContentInfo(String contentId, GauRecord rights) {
		super(contentId, rights);
		String id = "";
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
		String i = "";
		if (rights.issuer != null && rights.issuer.id != null) {
			StringValue issuer = rights.issuer.id;
			i = issuer.value != null ? issuer.value : "";
		}
		issuerId = i;
		String v = "";
		if (rights.vendor != null) {
			StringValue vi = rights.vendor;
			v = vi.value != null ? vi.value : "";
		}
		vendorUrl = v;
	}
}
