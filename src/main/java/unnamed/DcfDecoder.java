/*
 * decode walks the file's top-level boxes in order. It reads the gsim box, then reads each 8-byte
 * header and hands it to an OdrmBox or MdriBox through setHeader, so the box does not read it
 * again. Each odrm box is kept in containers, and the first mdri box ends the walk; its first
 * OdrbBox child becomes the rights object that getRightsObjectStream and getRightsObjectSize
 * expose.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads the box layout of a protected file: a gsim box, the odrm containers, then an mdri box
 * whose odrb child holds the rights object.
 */
public final class DcfDecoder {
	private String path = null;
	public Vector containers = new Vector();
	private OdrbBox rightsObject = null;

	public DcfDecoder(String path) {
		if (path == null)
			throw new NullPointerException();
		this.path = path;
	}

	/**
	 * False when the file cannot be read or any box breaks the format (wrong brand, type or
	 * length).
	 */
	public final boolean decode() {
		DcfInputStream input = null;
		try {
			input = new DcfInputStream(path);
			new GsimBox().readBox(input);
			byte[] header = new byte[8];
			// A short read, e.g. at the end of the file, ends the loop normally.
			while (input.read(header) == header.length) {
				String type = new String(header, 4, 4);
				if (type.compareTo("odrm") == 0) {
					OdrmBox odrm = new OdrmBox();
					odrm.setHeader(header);
					odrm.readBox(input);
					containers.add(odrm);
				} else if (type.compareTo("mdri") == 0) {
					MdriBox mdri = new MdriBox();
					mdri.setHeader(header);
					mdri.readBox(input);
					for (int i = 0; i < mdri.boxes.size() && rightsObject == null; i++) {
						if (mdri.boxes.get(i) instanceof OdrbBox)
							rightsObject = (OdrbBox) mdri.boxes.get(i);
					}
					// Nothing after the mdri box is read.
					break;
				} else {
					throw new IOException("unknown box type " + type + ", DcfDecoder@decode");
				}
			}
			return true;
		} catch (Exception e) {
			// Partial results are dropped, so a failed decode leaves no containers and no rights
			// object.
			containers.clear();
			rightsObject = null;
			return false;
		} finally {
			if (input != null)
				input.close();
		}
	}

	/**
	 * The rights object bytes, or null when the file has none.
	 */
	public final InputStream getRightsObjectStream() {
		if (rightsObject == null)
			return null;
		return new DcfInputStream(rightsObject.path, rightsObject.dataStart, rightsObject.dataEnd);
	}

	public final int getRightsObjectSize() {
		// The size is the byte span of the odrb payload, cast to int; -1 when there is none.
		return rightsObject == null ? -1 : (int) (rightsObject.dataEnd - rightsObject.dataStart);
	}
}
