/*
 * Parses the record in one pass inside the constructor: the bytes become a DOM, each known child
 * of the root is looked up by name, and the matching XmlObjectParser helper turns it into a typed
 * value. Nested groups (issuer, images, preview, title info, rights issuer) are only created when
 * their element exists, so a null group means the element was absent. Chapters and pictures are
 * kept private and read through getChapters and getItems, which filter them by language on every
 * call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * The metadata record of a protected book, read from the XML of container 1's udta box. Localized
 * fields are maps from language code to text (an element with one child per language, such as
 * &lt;genre&gt;&lt;en&gt;Poetry&lt;/en&gt;&lt;/genre&gt;). A missing element leaves its field null.
 */
public final class GauRecord {
	/** Where the book comes from. */
	public static final class Issuer {
		public StringValue url = null;
		public StringValue id = null;
	}

	/** Limit and label of a preview. */
	public static final class Preview {
		public IntValue sizeLimit = null;
		public StringValue label = null;
	}

	/** Cover and thumbnail image addresses. */
	public static final class Images {
		public StringValue cover = null;
		public StringValue thumb = null;
	}

	public static final class TitleInfo {
		public TextWrapper title = null;
	}

	/** Name and address of the rights issuer. */
	public static final class RightsIssuer {
		public TextWrapper name = null;
		public TextWrapper url = null;
	}

	/**
	 * Set when either type or title is present; the missing one is handed to its parser as null.
	 */
	public RecordInfo info = null;
	public StringValue code = null;
	public StringValue vendor = null;
	public Issuer issuer = null;
	public VectorAttributes languages = null;
	public MapHolder description = null;
	public MapHolder labelA = null;
	public MapHolder labelB = null;
	public MapHolder labelC = null;
	public MapHolder targetTitle = null;
	public MapHolder genre = null;
	public MapHolder keywords = null;
	public MapHolder mimeTypes = null;
	public MapHolder copyright = null;
	public IntValue targetRevision = null;
	public IntValue pageCount = null;
	public IntValue targetPages = null;
	public IntValue count = null;
	/**
	 * Built by parseBundle from the source element; any of its three parts may be null.
	 */
	public ContentBundle sourceFields = null;
	public ContentBundle extras = null;
	public Images images = null;
	public StringValue subject = null;
	public StringValue itemUrl = null;
	public StringValue itemName = null;
	public Preview preview = null;
	public TitleInfo titleInfo = null;
	public TextWrapper author = null;
	public VectorHolder keywordList = null;
	public VectorHolder coverList = null;
	public RightsIssuer rightsIssuer = null;
	/**
	 * One MapHolder per chapter element, in document order; getChapters copes with null entries.
	 */
	private Vector chapters = new Vector();
	/**
	 * Starts empty and is replaced only when parseOtherContentList returns a list, so getItems
	 * never loops over null.
	 */
	private Vector pictures = new Vector();

	public GauRecord(byte[] xml) throws XmlException {
		XmlDocument document = new XmlDocument(new ByteArrayInputStream(xml));
		// XmlDocument leaves document null when it has nothing to give; the record refuses to
		// build rather than yield an all-null result.
		if (document.document == null)
			throw new XmlException("no metadata document", "GauRecord@GauRecord");
		XmlElement root = new XmlElement(document.document.getDocumentElement());

		XmlElement type = root.getChildByPath("type");
		XmlElement title = root.getChildByPath("title");
		if (type != null || title != null)
			info = new RecordInfo(XmlObjectParser.parseTypeNode(type), XmlObjectParser.parseTitleNode(title));
		// From here on, single fields take whatever their helper returns; each helper is handed
		// null for a missing element, so these fields have no presence check of their own.
		code = XmlObjectParser.parseMediaId(root.getChildByPath("code"));
		vendor = XmlObjectParser.parseUriNode(root.getChildByPath("vendor"));
		XmlElement element = root.getChildByPath("issuer");
		if (element != null) {
			issuer = new Issuer();
			issuer.url = XmlObjectParser.parseUriNode(element.getChildByPath("url"));
			issuer.id = XmlObjectParser.parseKeyNode(element.getChildByPath("id"));
		}
		languages = XmlObjectParser.parseLanguageList(root.getChildByPath("languages"));
		description = XmlObjectParser.parseTitleSet(root.getChildByPath("description"));
		labelA = XmlObjectParser.parseTitleSet(root.getChildByPath("label_a"));
		labelB = XmlObjectParser.parseTitleSet(root.getChildByPath("label_b"));
		labelC = XmlObjectParser.parseTitleSet(root.getChildByPath("label_c"));
		targetTitle = XmlObjectParser.parseTitleSet(root.getChildByPath("target_title"));
		genre = XmlObjectParser.parseTitleSet(root.getChildByPath("genre"));
		keywords = XmlObjectParser.parseTitleSet(root.getChildByPath("keywords"));
		mimeTypes = XmlObjectParser.parseTitleSet(root.getChildByPath("mime_types"));
		copyright = XmlObjectParser.parseTitleSet(root.getChildByPath("copyright"));
		targetRevision = XmlObjectParser.parseIntNode(root.getChildByPath("target_revision"));
		pageCount = XmlObjectParser.parseIntNode(root.getChildByPath("page_count"));
		targetPages = XmlObjectParser.parseIntNode(root.getChildByPath("target_pages"));
		count = XmlObjectParser.parseIntNode(root.getChildByPath("count"));
		// source and extras share one layout, so both go through parseBundle.
		sourceFields = parseBundle(root.getChildByPath("source"));
		extras = parseBundle(root.getChildByPath("extras"));
		// element is reused for each group below; each is checked for null before its holder is
		// made.
		element = root.getChildByPath("images");
		if (element != null) {
			images = new Images();
			images.cover = XmlObjectParser.parseUriNode(element.getChildByPath("cover"));
			images.thumb = XmlObjectParser.parseUriNode(element.getChildByPath("thumb"));
		}
		subject = XmlObjectParser.parseSubjectNode(root.getChildByPath("subject"));
		itemUrl = XmlObjectParser.parseUriNode(root.getChildByPath("item_url"));
		itemName = XmlObjectParser.parseLabelNode(root.getChildByPath("item_name"));
		element = root.getChildByPath("preview");
		if (element != null) {
			preview = new Preview();
			preview.sizeLimit = XmlObjectParser.parseIntNode(element.getChildByPath("size_limit"));
			preview.label = XmlObjectParser.parseLabelNode(element.getChildByPath("label"));
		}
		element = root.getChildByPath("title_info");
		if (element != null) {
			titleInfo = new TitleInfo();
			titleInfo.title = parseText(element.getChildByPath("title"));
		}
		author = parseText(root.getChildByPath("author"));
		element = root.getChildByPath("keyword_list");
		// Only keyword children are collected, as plain text and in order; other children are
		// ignored. An element with no keywords still gives an empty holder, not null.
		if (element != null) {
			Vector list = new Vector();
			Vector nodes = element.getChildrenByName("keyword");
			for (int i = 0; i < nodes.size(); i++)
				list.add(((XmlElement) nodes.get(i)).getTextValue());
			keywordList = new VectorHolder(list);
		}
		coverList = XmlObjectParser.parseSubtitleList(root.getChildByPath("covers"));
		element = root.getChildByPath("rights_issuer");
		if (element != null) {
			rightsIssuer = new RightsIssuer();
			rightsIssuer.name = parseText(element.getChildByPath("name"));
			rightsIssuer.url = parseText(element.getChildByPath("url"));
		}
		element = root.getChildByPath("chapters");
		if (element != null) {
			// Each chapter is parsed like a localized field, one language map per chapter.
			Vector nodes = element.getChildrenByName("chapter");
			for (int i = 0; i < nodes.size(); i++)
				chapters.add(XmlObjectParser.parseTitleSet((XmlElement) nodes.get(i)));
		}
		Vector list = XmlObjectParser.parseOtherContentList(root.getChildByPath("pictures"));
		if (list != null)
			pictures = list;
	}

	/**
	 * A part reference (text, reference, container_index) for each of first, second and third.
	 */
	private static ContentBundle parseBundle(XmlElement element) {
		// A missing bundle element gives null, but a present one always yields a ContentBundle,
		// even when first, second and third are all absent.
		if (element == null)
			return null;
		XmlElement first = element.getChildByPath("first");
		XmlElement second = element.getChildByPath("second");
		XmlElement third = element.getChildByPath("third");
		// Each part reads the same three children; only the subclass records which slot it came
		// from.
		return new ContentBundle(
				first == null ? null : new FirstPartReference(XmlObjectParser.parseMediaId(first.getChildByPath("text")),
						XmlObjectParser.parseReferenceNode(first.getChildByPath("reference")),
						XmlObjectParser.parseIntNode(first.getChildByPath("container_index"))),
				second == null ? null : new SecondPartReference(XmlObjectParser.parseMediaId(second.getChildByPath("text")),
						XmlObjectParser.parseReferenceNode(second.getChildByPath("reference")),
						XmlObjectParser.parseIntNode(second.getChildByPath("container_index"))),
				third == null ? null : new ThirdPartReference(XmlObjectParser.parseMediaId(third.getChildByPath("text")),
						XmlObjectParser.parseReferenceNode(third.getChildByPath("reference")),
						XmlObjectParser.parseIntNode(third.getChildByPath("container_index"))));
	}

	private static TextWrapper parseText(XmlElement element) throws XmlException {
		// The element's text is wrapped as is; a missing element gives null, so callers need no
		// check.
		return element == null ? null : new TextWrapper(element.getTextValue());
	}

	/**
	 * The chapter titles in the given language, in document order; chapters without that language
	 * are left out.
	 */
	public final Vector getChapters(String language) {
		// A fresh Vector is built on each call, so changing it leaves the record alone.
		Vector result = new Vector();
		for (int i = 0; i < chapters.size(); i++) {
			MapHolder titles = (MapHolder) chapters.get(i);
			// Lookup is by the exact language key: with chapter maps {en: Intro, de: Einleitung}
			// and {de: Ende}, asking for en gives [Intro].
			Object title = titles == null || titles.attributes == null ? null : titles.attributes.get(language);
			if (title != null)
				result.add(title);
		}
		return result;
	}

	/**
	 * The pictures (other_content entries whose main type is image) for the given language: kind
	 * is the page (0 the cover), format the sub type, index the container. Pictures with titles
	 * but none in that language are left out.
	 */
	public final Vector getItems(String language) {
		return getItems(language, "image");
	}

	/** The same for the other_content entries of another main type (video, audio). */
	public final Vector getItems(String language, String mainType) {
		Vector result = new Vector();
		for (int i = 0; i < pictures.size(); i++) {
			OtherContent content = (OtherContent) pictures.get(i);
			// The main type must equal mainType exactly, and an entry without a container index is
			// dropped along with untyped ones.
			if (content.type == null || content.type.primary == null || !mainType.equals(content.type.primary.value)
					|| content.containerIndex == null)
				continue;
			// An untitled entry, or one with an empty title map, is kept for every language; only
			// a non-empty map lacking the language excludes it.
			if (content.title != null && content.title.attributes != null && !content.title.attributes.isEmpty()
					&& content.title.attributes.get(language) == null)
				continue;
			// A missing page becomes -1 and a missing sub type an empty string: an image/png entry
			// in container 3 with no page yields (-1, "png", 3).
			result.add(new PictureEntry(content.page == null ? -1 : content.page.index,
					content.type.secondary == null ? "" : content.type.secondary.value, content.containerIndex.value));
		}
		return result;
	}
}
