// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** The attributes of the tag being reported; emptied and refilled for every tag. */
public final class TagAttributes {
	int count;
	private TextBuffer[] names = new TextBuffer[8];
	private TextBuffer[] values = new TextBuffer[8];

	void addAttribute(TextBuffer name, TextBuffer value) {
		if (count == names.length) {
			names = java.util.Arrays.copyOf(names, count * 2);
			values = java.util.Arrays.copyOf(values, count * 2);
		}
		names[count] = name;
		values[count++] = value;
	}

	/** Copies the attributes into map under their lower-case local names ("opf:role" gives "role"). */
	void copyTo(java.util.Map map) {
		for (int i = 0; i < count; i++) {
			String n = names[i].toString();
			map.put(n.substring(n.indexOf(':') + 1).toLowerCase(), values[i].toString());
		}
	}

	/** The value of the attribute with this name (a prefix such as "opf:" is ignored), or null. */
	public String getValue(String name) {
		for (int i = 0; i < count; i++) {
			String n = names[i].toString();
			if (n.equalsIgnoreCase(name) || n.toLowerCase().endsWith(":" + name.toLowerCase())) return values[i].toString();
		}
		return null;
	}
}
