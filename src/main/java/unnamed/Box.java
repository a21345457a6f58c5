/*
 * Reads one box header from a DcfInputStream and records its type, total size and header length. A
 * container that has already read the 8 header bytes hands them over with setHeader. Subclasses
 * read their own payload after readBox returns, while a plain Box skips it.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

/**
 * A DCF box: a 4-byte big-endian size (1 means an 8-byte size follows) and a 4-byte type. offset
 * counts the header bytes read, so the payload is getSize() - offset. A plain Box is a box of
 * unknown type and skips its payload.
 */
public class Box
{
	protected long offset = 0;
	private long size = 0;
	private String type = "";
	private byte[] header = null;

	/**
	 * Hands over the 8 header bytes a container already read, so readBox does not read them again.
	 */
	public final void setHeader(byte[] header)
	{
		this.header = header.clone();
	}

	/**
	 * Returns the number of bytes read, the header included.
	 */
	public long readBox(DcfInputStream inputStream) throws IOException
	{
		byte[] head = header;
		// Cleared so a handed-over header serves one read only; a later readBox reads a fresh
		// header from the stream.
		header = null;
		if(head == null)
		{
			head = new byte[8];
			if(inputStream.read(head) != head.length)
			{
				throw new IOException("read box header fail, Box@readBox");
			}
		}
		long len = head.length;
		// The first four bytes are taken as an unsigned value, so a size field with the top bit
		// set stays positive.
		size = new BigInteger(1, new byte[] {head[0], head[1], head[2], head[3]}).longValue();
		type = new String(head, 4, 4);
		if(size == 1)
		{
			byte[] largeSize = new byte[8];
			if(inputStream.read(largeSize) != largeSize.length)
			{
				throw new IOException("read large size fail, Box@readBox");
			}
			size = new BigInteger(1, largeSize).longValue();
			len += largeSize.length;
		}
		offset = len;
		// E.g. a size field of 4 with an 8-byte header fails here, since the box could not even
		// hold its header.
		if(size < offset)
		{
			throw new IOException("box size is smaller than its header, Box@readBox");
		}
		// The exact class is tested, so subclasses are not skipped and can go on to read their
		// payload.
		if(getClass() == Box.class)
		{
			// skip may move fewer bytes than asked; the count it returns is what is added.
			len += inputStream.skip(getPayloadSize());
		}
		return len;
	}

	public final String getType()
	{
		return type;
	}

	public final long getSize()
	{
		return size;
	}

	public final long getPayloadSize()
	{
		return size - offset;
	}
}
