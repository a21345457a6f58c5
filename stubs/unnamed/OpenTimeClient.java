// Stands in for the rental time server's client (a licence server). There is no such server
// here: every inquiry is refused.
package unnamed;

final class OpenTimeClient {
	/** The first-open time of a rented content, as the server records it. */
	static ServerTime inquireOpenTime(String url, String drmAgentId, String drmContentId)
			throws AccessDeniedException2 {
		throw new AccessDeniedException2("rental time server refused", "OpenTimeClient@inquireOpenTime");
	}

	/** The server's current UTC time. */
	static String inquireCurrentTime(String url) throws AccessDeniedException2 {
		throw new AccessDeniedException2("rental time server refused", "OpenTimeClient@inquireCurrentTime");
	}
}
