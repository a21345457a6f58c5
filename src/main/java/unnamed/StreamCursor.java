/*
 * Reads one entry's records in order from a TextIndex's chunk store. The constructor or reset sets
 * the record limit and starting chunk position for an entry. Each advance decodes the next
 * record's tag and payload into fields, which the getters expose until the next advance. Callers
 * must check hasMore before each advance, because advance itself does not check the limit.
 */
package unnamed;

final class StreamCursor implements CursorState {
    /**
     * The tag of the last decoded record; payload fields belonging to other tags keep their
     * earlier values.
     */
    byte tag;
    
    private LinkEntry link;
    private Attributes attributes;
    
    private short shortValue;

    char[] chars;
    int charStart;
    /**
     * For tag 1 records this holds the text length, not an end index, so the text is chars from
     * charStart up to charStart + charEnd.
     */
    int charEnd;
    private boolean inline;

    private String text;
    int position;
    private byte kind;
    int limit;
    int chunkIndex;
    private byte flags;
    /**
     * The read position inside the current chunk; advance leaves it just past the record it
     * decoded.
     */
    int chunkPos;
    final TextIndex owner;
    
	StreamCursor(final TextIndex index, final int entry) {
		owner = index;
		this.limit = index.recordCounts[entry];
		chunkIndex = index.startChunks[entry];
		chunkPos = index.startPositions[entry];
	}

	@Override
	public final byte getTag() {
		return tag;
	}

	/**
	 * Reuses this cursor for another entry; field values decoded from the previous entry stay
	 * until the next advance.
	 */
	final void reset(final int entry) {
		position = 0;
		limit = owner.recordCounts[entry];
		chunkIndex = owner.startChunks[entry];
		chunkPos = owner.startPositions[entry];
	}

	@Override
	public final char[] getChars() {
		return chars;
	}

	@Override
	public final int getCharStart() {
		return charStart;
	}

	@Override
	public final int getCharEnd() {
		return charEnd;
	}

	@Override
	public final byte getFlags() {
		return flags;
	}

	@Override
	public final boolean isInline() {
		return inline;
	}

	@Override
	public final byte getKind() {
		return kind;
	}

	@Override
	public final String getText() {
		return text;
	}

	@Override
	public final LinkEntry getLink() {
		return link;
	}

	@Override
	public final short getShortValue() {
		return shortValue;
	}

	@Override
	public final boolean hasMore() {
		return position < limit;
	}

	@Override
	public final void advance() {
		// A record is read from one chunk only: when the position is at the chunk's end, or at a
		// zero tag that marks unused space, reading moves to index 0 of the next chunk.
		int p = this.chunkPos;
		char[] chunk = owner.source.getChunk(this.chunkIndex);
		if (p == chunk.length) { //Length is length *after* last index
			chunk = owner.source.getChunk(++this.chunkIndex);
			p = 0;
		}
		byte b = (byte) chunk[p];
		if (b == 0) { //End of chunk
			chunk = owner.source.getChunk(++this.chunkIndex);
			b = (byte) chunk[0];
			p = 0;
		}
		tag = b;
		p++;
		int ch;
		switch (b) {
			case 1: {
				// The length is stored low 16 bits first, then high; chars 0x0005 and 0x0001 give
				// 65541.
				char first = chunk[p++];
				char second = chunk[p++];
				charEnd = (second << 16) + first;
				chars = chunk;
				charStart = p;
				ch = charStart + charEnd;
				break;
			}
			case 2: {
				// Layout: the offset, the name length, the name chars, then one cover char that is
				// nonzero for a cover image.
				short offset = (short) chunk[p++];
				short len = (short) chunk[p++];
				String name = new String(chunk, p, len);
				ch = p + len;
				// The trailing char is the cover flag; ch++ moves past it.
				boolean isCover = chunk[ch++] != 0;
				link = new LinkEntry(owner.images, name, offset, isCover);
				break;
			}
			case 3: {
				// The low 8 bits are the flags and bit 8 marks inline; 0x0105 gives flags 5 and
				// inline true. The kind is reset to 0.
				short flagBytes = (short) chunk[p++];
				flags = (byte) flagBytes;
				inline = (flagBytes & 256) == 256;
				kind = 0;
				ch = p;
				break;
			}
			case 4: {
				// The high byte is the kind and the low byte the flags, so 0x0302 gives kind 3 and
				// flags 2; a length char and the text follow.
				short flagsAndKind = (short) chunk[p++];
				flags = (byte) flagsAndKind;
				inline = true;
				kind = (byte) (flagsAndKind >> 8);
				short len = (short) chunk[p++];
				text = new String(chunk, p, len);
				ch = p + len;
				break;
			}
			case 5: {
				// The mask says which optional fields follow, in fixed order: bit 0 a short, bit 1
				// a short, bit 2 a byte, each stored in one char. Absent fields stay zero, and
				// their bits stay clear in attrs.flags.
				char mask = chunk[p++];
				Attributes attrs = new Attributes();
				if ((mask & 0x01) == 0x01) {
					short data = (short) chunk[p++];
					attrs.flags |= 0x01;
					attrs.firstShort = data;
				}
				if ((mask & 0x02) == 0x02) {
					short data = (short) chunk[p++];
					attrs.flags |= 0x02;
					attrs.secondShort = data;
				}
				if ((mask & 0x04) == 0x04) {
					byte data = (byte) chunk[p++];
					attrs.flags |= 0x04;
					attrs.byteValue = data;
				}
				attributes = attrs;
				ch = p;
				break;
			}
			case 6: {
				// The payload is a single char, read as a signed short.
				ch = p + 1;
				short val = (short) chunk[p];
				shortValue = val;
				break;
			}
			default:
				// An unknown tag is treated as having no payload.
				ch = p;
		}
		position++;
		this.chunkPos = ch;
	}
}
