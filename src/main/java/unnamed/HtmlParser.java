/*
 * Parses HTML from a byte stream with a hand-written state machine and reports start tags, end
 * tags, entity references and text runs to an HtmlHandler. parse reads the stream in chunks of up
 * to 8192 bytes and walks each chunk byte by byte. When a state runs past the end of a chunk, the
 * ArrayIndexOutOfBoundsException is caught, the unfinished token is saved, and the next chunk is
 * read. The state, the name and value buffers, the attribute set and the interning map all survive
 * from one chunk to the next, so a tag or entity split between two reads is finished in the next
 * one. Text is handed to the handler as slices of the input buffer rather than collected first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public abstract class HtmlParser
{
	/**
	 * Returns false when an IOException escapes, before endDocument is called. Returns true after
	 * endDocument, once read returns no more bytes.
	 */
	public static boolean parse(final HtmlHandler contentHandler, final InputStream stream)
	{
		try {
			final ParseInput parseInput = new ParseInput(contentHandler, stream);
			contentHandler.startDocument();

			// Stream offset of the current chunk's first byte. Only the end-of-chunk handler
			// advances it.
			int chunkOffset = 0;
			// The state codes only need to be distinct. The state lives across chunks, so a chunk
			// may start in the middle of any of them.
			final int TAG_OPEN = 7;
			// pos is the index of the byte last examined. anchor is the index in this chunk where
			// the token being collected starts.
			int bytesRead, pos, anchor;
			// stream offset of the '<' of the current tag
			int tagOffset = 0;
			final int TAG_START = 0;
			final int READING_TAG_NAME = 1;
			final int READING_CLOSE_TAG_NAME = 2;
			int state = TAG_START;
			// Set by a script start tag and cleared by a script end tag. While it is set, any
			// other end tag goes back to SCRIPT_CONTENT instead of text.
			boolean insideScript = false;
			final int READING_TEXT = 3;
			final int SCANNING_SPECIAL = 6;
			final int BEFORE_ATTR_NAME = 8;
			final int AFTER_CLOSE_TAG_NAME = 9;
			final int AFTER_ATTR_NAME = 10;
			final int BEFORE_ATTR_VALUE = 11;
			final int AFTER_SLASH = 12;
			final int READING_ATTR_NAME = 13;
			final int SINGLE_QUOTED_ATTR_VALUE = 14;
			final int UNQUOTED_ATTR_VALUE = 15;
			final int SCANNING_COMMENT = 17;
			final int DOUBLE_QUOTED_ATTR_VALUE = 18;
			final int SCRIPT_CONTENT = 19;
			final int ENTITY_OR_CHAR_REF = 20;
			final InputStream input = parseInput.input;
			final HtmlHandler handler = parseInput.handler;
			byte[] inputBuffer = new byte[8192];
			// These buffers hold the part of a token that was cut off by a chunk boundary.
			// textBuffer collects entity names.
			final TextBuffer tagName = new TextBuffer();
			final TextBuffer attrName = new TextBuffer();
			final TextBuffer attrValue = new TextBuffer();
			final TextBuffer textBuffer = new TextBuffer();
			// interns tag, attribute and entity names
			final HashMap tagNames = new HashMap();
			// One instance is filled by the attribute states and emptied after each startElement.
			final TagAttributes attributes = new TagAttributes();
			while ((bytesRead = input.read(inputBuffer)) > 0) {
				// After a short read the buffer is replaced by an exact-length copy. Indexing one
				// past the data then throws, which is how every state detects the end of the
				// chunk. Later reads fill at most this shorter array.
				if (bytesRead < inputBuffer.length) {
					byte[] trimmedBuffer = new byte[bytesRead];
					if (bytesRead > 0) System.arraycopy(inputBuffer, 0, trimmedBuffer, 0, bytesRead);
					inputBuffer = trimmedBuffer;
				}
				// Every state increments pos before reading a byte, so the first byte examined is
				// index 0. A token carried over from the previous chunk resumes at anchor 0.
				pos = -1;
				anchor = 0;

				// every state reads until it runs past the end of the chunk
				PARSE:
				while (true) {
					try {
						switch (state) {
							case TAG_START:
								// If the chunk has no '<', the exception leaves the state as
								// TAG_START, so the search continues in the next chunk and nothing
								// is reported.
								do {
									pos++;
								} while (inputBuffer[pos] != '<');
								state = TAG_OPEN;
								continue PARSE;
							case READING_TAG_NAME:
								while (true) {
									pos++;
									switch (inputBuffer[pos]) {
										case '\b':
										case '\t':
										case '\n':
										case 11:
										case '\f':
										case '\r':
										case ' ':
											// Bytes from anchor up to the delimiter are appended
											// after any part of the name that an earlier chunk
											// left in tagName.
											tagName.append(inputBuffer, anchor, pos-anchor);
											state = BEFORE_ATTR_NAME;
											continue PARSE;
										case '/':
											tagName.append(inputBuffer, anchor, pos-anchor);
											state = AFTER_SLASH;
											continue PARSE;
										case '>':
											state = READING_TEXT;
											tagName.append(inputBuffer, anchor, pos-anchor);
											// tagNames maps each stored TextBuffer to itself. When
											// the lookup with the reusable tagName finds nothing,
											// a copy is stored, so later tags with the same name
											// share that copy.
											TextBuffer startTagName = (TextBuffer) tagNames.get(tagName);
											if (startTagName == null) {
												startTagName = new TextBuffer(tagName);
												tagNames.put(startTagName, startTagName);
											}
											// Cleared before the handler call so tagName is empty
											// for the next tag, even if the handler starts nothing
											// new.
											tagName.clear();
											handler.startElement(startTagName.toString(), tagOffset, attributes);
											// The same TagAttributes is emptied and refilled for
											// every tag, so a handler must copy what it needs
											// during startElement.
											attributes.count = 0;
											// Script bytes are never reported as text, so anchor
											// is left alone until the closing tag sets it.
											if (startTagName.matches("script")) {
												state = SCRIPT_CONTENT;
												insideScript = true;
												continue PARSE;
											}
											// Text after the tag starts just past the '>'.
											anchor = pos + 1;
											continue PARSE;
									}
								}
							case READING_CLOSE_TAG_NAME:
								while (true) {
									pos++;
									switch (inputBuffer[pos]) {
										case '\b':
										case '\t':
										case '\n':
										case 11:
										case '\f':
										case '\r':
										case ' ':
											tagName.append(inputBuffer, anchor, pos-anchor);
											state = AFTER_CLOSE_TAG_NAME;
											continue PARSE;
										case '>':
											tagName.append(inputBuffer, anchor, pos-anchor);
											TextBuffer endTagName = (TextBuffer) tagNames.get(tagName);
											if (endTagName == null) {
												endTagName = new TextBuffer(tagName);
												tagNames.put(endTagName, endTagName);
											}
											tagName.clear();
											handler.endElement(endTagName.toString());
											// Example: in "<script>a</b>c</script>",
											// endElement("b") is reported and the parser goes back
											// to skipping script bytes until "</script>".
											if (endTagName.matches("script")) {
												insideScript = false;
											}
											if (insideScript) {
												state = SCRIPT_CONTENT;
												continue PARSE;
											}
											anchor = pos + 1;
											state = READING_TEXT;
											continue PARSE;
									}
								}
							case READING_TEXT:
								while (true) {
									pos++;
									switch (inputBuffer[pos]) {
										case '&':
											// The check avoids zero-length calls, for example when
											// '&' or '<' comes right after a '>'.
											if (pos > anchor) {
												handler.characters(inputBuffer, anchor, pos-anchor);
											}
											state = ENTITY_OR_CHAR_REF;
											anchor = pos + 1;
											continue PARSE;
										case '<':
											if (pos > anchor) {
												handler.characters(inputBuffer, anchor, pos-anchor);
											}
											// anchor is not moved here, because TAG_OPEN sets it
											// for whichever token follows.
											state = TAG_OPEN;
											continue PARSE;
									}
								}
							case TAG_OPEN:
								// This is the stream offset of the '<'. If '<' was the last byte
								// of a chunk, this runs again in the next chunk with pos at -1
								// after chunkOffset has grown, which gives the same offset: 8192 +
								// -1 = 8191.
								tagOffset = chunkOffset + pos;
								// If '<' was the last byte of the chunk, this increment throws and
								// the state stays TAG_OPEN for the next chunk.
								pos++;
								switch (inputBuffer[pos]) {
									// Declarations and '?' instructions are skipped up to the next
									// '>', comments up to the next "-->".
									case '!':
										// Only the byte after '!' is checked, so "<!-" is enough
										// to enter comment scanning, while "<!DOCTYPE html>" goes
										// to SCANNING_SPECIAL.
										pos++;
										switch (inputBuffer[pos]) {
											case '-':
												state = SCANNING_COMMENT;
												continue PARSE;
											default:
												state = SCANNING_SPECIAL;
												continue PARSE;
										}
									case '/':
										state = READING_CLOSE_TAG_NAME;
										anchor = pos + 1;
										continue PARSE;
									case '?':
										state = SCANNING_SPECIAL;
										continue PARSE;
									default:
										state = READING_TAG_NAME;
										// The byte just read is the first byte of the name, so it
										// is included.
										anchor = pos;
										continue PARSE;
								}
							// Each pass reads one byte. Whitespace re-enters this same case
							// through continue PARSE.
							case BEFORE_ATTR_NAME:
								pos++;
								switch (inputBuffer[pos]) {
									case '\b':
									case '\t':
									case '\n':
									case 11:
									case '\f':
									case '\r':
									case ' ':
										continue PARSE;
									case '/':
										state = AFTER_SLASH;
										continue PARSE;
									case '>':
										TextBuffer startTagName = (TextBuffer) tagNames.get(tagName);
										if (startTagName == null) {
											startTagName = new TextBuffer(tagName);
											tagNames.put(startTagName, startTagName);
										}
										tagName.clear();
										handler.startElement(startTagName.toString(), tagOffset, attributes);
										attributes.count = 0;
										if (startTagName.matches("script")) {
											state = SCRIPT_CONTENT;
											insideScript = true;
											continue PARSE;
										}
										anchor = pos + 1;
										state = READING_TEXT;
										continue PARSE;
									// Any other byte starts an attribute name, and that byte is
									// included.
									default:
										anchor = pos;
										state = READING_ATTR_NAME;
										continue PARSE;
								}
							// Bytes other than '>' are skipped one pass at a time, so the end
							// tag's name stays as read before the whitespace.
							case AFTER_CLOSE_TAG_NAME:
								pos++;
								if (inputBuffer[pos] == '>') {
									TextBuffer endTagName = (TextBuffer) tagNames.get(tagName);
									if (endTagName == null) {
										endTagName = new TextBuffer(tagName);
										tagNames.put(endTagName, endTagName);
									}
									tagName.clear();
									handler.endElement(endTagName.toString());
									if (endTagName.matches("script")) {
										insideScript = false;
									}
									if (insideScript) {
										state = SCRIPT_CONTENT;
										continue PARSE;
									}
									anchor = pos + 1;
									state = READING_TEXT;
								}
								continue PARSE;
							case AFTER_ATTR_NAME:
								// Bytes are skipped until '='. The name already gathered stays in
								// attrName.
								while (true) {
									pos++;
									if (inputBuffer[pos] == '=') {
										state = BEFORE_ATTR_VALUE;
										continue PARSE;
									}
								}
							case BEFORE_ATTR_VALUE:
								while (true) {
									// A quote opens a quoted value, with anchor just past the
									// quote. Any other byte starts an unquoted value that includes
									// it.
									pos++;
									switch (inputBuffer[pos]) {
										case '\t':
										case '\n':
										case ' ':
											continue;
										case '\"':
											anchor = pos + 1;
											state = DOUBLE_QUOTED_ATTR_VALUE;
											continue PARSE;
										case '\'':
											anchor = pos + 1;
											state = SINGLE_QUOTED_ATTR_VALUE;
											continue PARSE;
										default:
											state = UNQUOTED_ATTR_VALUE;
											anchor = pos;
											continue PARSE;
									}
								}
							case AFTER_SLASH:
								// Spaces are skipped. A following '>' makes a self-closing
								// element, reported as a startElement immediately followed by
								// endElement with the same name.
								while (true) {
									pos++;
									switch (inputBuffer[pos]) {
										case ' ':
											continue;
										case '>':
											// self-closing tag
											TextBuffer startTagName = (TextBuffer) tagNames.get(tagName);
											if (startTagName == null) {
												startTagName = new TextBuffer(tagName);
												tagNames.put(startTagName, startTagName);
											}
											tagName.clear();
											String name = startTagName.toString();
											handler.startElement(name, tagOffset, attributes);
											handler.endElement(name);
											// Reset only after both calls, so the handler sees the
											// attributes in startElement.
											attributes.count = 0;
											anchor = pos + 1;
											state = READING_TEXT;
											continue PARSE;
										default:
											state = UNQUOTED_ATTR_VALUE;
											continue PARSE;
									}
								}
							case READING_ATTR_NAME:
								while (true) {
									pos++;
									// Only whitespace or '=' ends the name. Other bytes, '>' and
									// '/' included, become part of it.
									switch (inputBuffer[pos]) {
										case '\b':
										case '\t':
										case '\n':
										case 11:
										case '\f':
										case '\r':
										case ' ':
											attrName.append(inputBuffer, anchor, pos-anchor);
											state = AFTER_ATTR_NAME;
											continue PARSE;
										case '=':
											attrName.append(inputBuffer, anchor, pos-anchor);
											state = BEFORE_ATTR_VALUE;
											continue PARSE;
									}
								}
							case SINGLE_QUOTED_ATTR_VALUE:
								while (true) {
									pos++;
									switch (inputBuffer[pos]) {
										case '\'':
											attrValue.append(inputBuffer, anchor, pos-anchor);
											state = BEFORE_ATTR_NAME;
											TextBuffer attributeName = (TextBuffer) tagNames.get(attrName);
											if (attributeName == null) {
												attributeName = new TextBuffer(attrName);
												tagNames.put(attributeName, attributeName);
											}
											attrName.clear();
											// The value is copied because attrValue is cleared on
											// the next line and reused for the next attribute.
											attributes.addAttribute(attributeName, new TextBuffer(attrValue));
											attrValue.clear();
											continue PARSE;
									}
								}
							case UNQUOTED_ATTR_VALUE:
								while (true) {
									pos++;
									// A space, a quote or '>' ends the value and stores the
									// attribute. The switch below then picks the next state.
									// Example: "<a href=x>" stores href="x" and then reports
									// startElement("a") with it.
									if (inputBuffer[pos] == ' ' || inputBuffer[pos] == '\'' || inputBuffer[pos] == '\"' || inputBuffer[pos] == '>') {
										attrValue.append(inputBuffer, anchor, pos-anchor);
										TextBuffer attributeName = (TextBuffer) tagNames.get(attrName);
										if (attributeName == null) {
											attributeName = new TextBuffer(attrName);
											tagNames.put(attributeName, attributeName);
										}
										attrName.clear();
										attributes.addAttribute(attributeName, new TextBuffer(attrValue));
										attrValue.clear();
									}
									switch (inputBuffer[pos]) {
										case ' ':
										case '\"':
										case '\'':
											state = BEFORE_ATTR_NAME;
											continue PARSE;
										case '/':
											state = AFTER_SLASH;
											continue PARSE;
										case '>':
											TextBuffer startTagName = (TextBuffer) tagNames.get(tagName);
											if (startTagName == null) {
												startTagName = new TextBuffer(tagName);
												tagNames.put(startTagName, startTagName);
											}
											tagName.clear();
											handler.startElement(startTagName.toString(), tagOffset, attributes);
											attributes.count = 0;
											if (startTagName.matches("script")) {
												state = SCRIPT_CONTENT;
												insideScript = true;
												continue PARSE;
											}
											anchor = pos + 1;
											state = READING_TEXT;
											continue PARSE;
									}
								}
							case SCANNING_COMMENT:
								// The counter is local and starts at zero each time this case is
								// entered.
								int matchedCharCount = 0;
								// Any byte other than '-' resets the count, so the loop stops only
								// after two '-' in a row.
								while (matchedCharCount != 2) {
									pos++;
									switch (inputBuffer[pos]) {
										case '-':
											matchedCharCount++;
											break;
										default:
											matchedCharCount = 0;
											break;
									}
								}
								pos++;
								// If '>' follows the two dashes, the comment ends and text starts
								// after it. Otherwise the case falls through.
								switch (inputBuffer[pos]) {
									case '>':
										state = READING_TEXT;
										anchor = pos + 1;
										continue PARSE;
								}
								// no '>' right after "--": skip to the end of the tag
							case SCANNING_SPECIAL:
								// Everything up to the next '>' is dropped without any handler
								// call.
								while (true) {
									pos++;
									switch (inputBuffer[pos]) {
										case '>':
											state = READING_TEXT;
											anchor = pos + 1;
											continue PARSE;
									}
								}
							case DOUBLE_QUOTED_ATTR_VALUE:
								// Works like the single-quoted case, but ends at '"'.
								while (true) {
									pos++;
									switch (inputBuffer[pos]) {
										case '\"':
											attrValue.append(inputBuffer, anchor, pos-anchor);
											state = BEFORE_ATTR_NAME;
											TextBuffer attributeName = (TextBuffer) tagNames.get(attrName);
											if (attributeName == null) {
												attributeName = new TextBuffer(attrName);
												tagNames.put(attributeName, attributeName);
											}
											attrName.clear();
											attributes.addAttribute(attributeName, new TextBuffer(attrValue));
											attrValue.clear();
											continue PARSE;
									}
								}
							case SCRIPT_CONTENT:
								// script content: only a closing tag ends it
								while (true) {
									pos++;
									// '<' followed by '/' ends the skipping, and the end tag name
									// is read from the next byte. A '<' without a following '/' is
									// consumed together with the byte after it.
									if (inputBuffer[pos] == '<') {
										pos++;
										if (inputBuffer[pos] == '/') {
											state = READING_CLOSE_TAG_NAME;
											anchor = pos + 1;
											continue PARSE;
										}
									}
								}
							case ENTITY_OR_CHAR_REF:
								byte b;
								// anchor is just past the '&'. Bytes are accepted while they are
								// '#' or letters or digits. Bytes above 127 become negative ints,
								// which Character.isLetterOrDigit rejects.
								do {
									pos++;
									b = inputBuffer[pos];
									if (b == ';') {
										// textBuffer may already hold the start of the name from
										// the previous chunk.
										textBuffer.append(inputBuffer, anchor, pos-anchor);
										state = READING_TEXT;
										anchor = pos + 1;
										TextBuffer entityBuffer = (TextBuffer) tagNames.get(textBuffer);
										if (entityBuffer == null) {
											entityBuffer = new TextBuffer(textBuffer);
											tagNames.put(entityBuffer, entityBuffer);
										}
										textBuffer.clear();
										// The handler gets the name without '&' and ';', so
										// "&amp;" gives "amp" and "&#38;" gives "#38".
										handler.entity(entityBuffer.toString());
										textBuffer.clear();
										state = READING_TEXT;
										continue PARSE;
									}
								} while (b == '#' || Character.isLetterOrDigit(b));
								// Example: for "&a b", the handler gets "&" and then "a", and
								// anchor = pos makes the space the first byte of the next text
								// run.
								textBuffer.append(inputBuffer, anchor, pos-anchor);
								state = READING_TEXT;
								// not a terminated reference: pass the '&' and the name on as text
								try {
									handler.characters(new byte[]{'&'}, 0, 1);
									handler.characters(textBuffer.buffer, 0, textBuffer.length);
									textBuffer.clear();
								} catch (ArrayIndexOutOfBoundsException e) {
									// If either call throws this exception, anchor is still moved
									// first. The outer catch, now in READING_TEXT, then reports
									// the chunk's tail from pos.
									anchor = pos;
									throw e;
								}
								anchor = pos;
								state = READING_TEXT;
								continue PARSE;
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						// end of the chunk: keep the unfinished token for the next one
						switch (state) {
							// inputBuffer.length equals bytesRead here, so bytesRead - anchor is
							// exactly the tail after anchor. Example: a chunk ending "<di" puts
							// "di" into tagName. States not listed carry only the state itself.
							case READING_TAG_NAME:
							case READING_CLOSE_TAG_NAME:
								tagName.append(inputBuffer, anchor, bytesRead-anchor);
								break;
							case READING_TEXT:
								// Text is reported at once, so one text run split by a chunk
								// boundary reaches the handler as two characters calls.
								handler.characters(inputBuffer, anchor, bytesRead-anchor);
								break;
							case READING_ATTR_NAME:
								attrName.append(inputBuffer, anchor, bytesRead-anchor);
								break;
							case SINGLE_QUOTED_ATTR_VALUE:
							case DOUBLE_QUOTED_ATTR_VALUE:
							case UNQUOTED_ATTR_VALUE:
								attrValue.append(inputBuffer, anchor, bytesRead-anchor);
								break;
							case ENTITY_OR_CHAR_REF:
								textBuffer.append(inputBuffer, anchor, bytesRead-anchor);
								break;
						}
						// chunkOffset is now the stream offset of the next chunk's first byte, which
						// TAG_OPEN uses for tagOffset.
						chunkOffset += bytesRead;
						// Leaves the inner loop to read the next chunk. The state and saved tokens
						// are kept.
						break PARSE;
					}
				}

			}

			// Called once the read loop ends, after the last chunk has been scanned.
			contentHandler.endDocument();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
