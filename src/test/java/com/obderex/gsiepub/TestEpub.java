package com.obderex.gsiepub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/** Writes a small EPUB: three chapters of numbered paragraphs, an NCX table of contents, an image. */
final class TestEpub {
  static final String[] CHAPTERS = {"First Chapter", "Second Chapter", "Third Chapter"};

  private TestEpub() {}

  static File write(File dir) throws Exception {
    File file = new File(dir, "sample.epub");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
      byte[] mime = "application/epub+zip".getBytes("UTF-8");
      ZipEntry m = new ZipEntry("mimetype");
      m.setMethod(ZipEntry.STORED);
      m.setSize(mime.length);
      CRC32 crc = new CRC32();
      crc.update(mime);
      m.setCrc(crc.getValue());
      zip.putNextEntry(m);
      zip.write(mime);
      put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\""
          + " xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile"
          + " full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
          + "</rootfiles></container>");
      StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
      for (int c = 1; c <= CHAPTERS.length; c++) {
        manifest.append("<item id=\"c").append(c).append("\" href=\"ch").append(c)
            .append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
        spine.append("<itemref idref=\"c").append(c).append("\"/>");
        nav.append("<navPoint id=\"n").append(c).append("\" playOrder=\"").append(c)
            .append("\"><navLabel><text>").append(CHAPTERS[c - 1]).append("</text></navLabel>")
            .append("<content src=\"ch").append(c).append(".xhtml\"/></navPoint>");
        StringBuilder body = new StringBuilder("<h1>" + CHAPTERS[c - 1] + "</h1>");
        if (c == 1) {
          body.append("<p><img src=\"pic.png\" alt=\"picture\"/></p>");
        }
        for (int p = 1; p <= 30; p++) {
          body.append("<p>Chapter ").append(c).append(" paragraph ").append(p)
              .append(c == 2 && p == 7 ? " holds the word zebra once." : " tells a quiet story of rivers and hills.")
              .append("</p>");
        }
        put(zip, "OEBPS/ch" + c + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + CHAPTERS[c - 1]
            + "</title></head><body>" + body + "</body></html>");
      }
      manifest.append("<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>")
          .append("<item id=\"pic\" href=\"pic.png\" media-type=\"image/png\"/>");
      put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\""
          + " version=\"2.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
          + "<dc:title>Rivers and Hills</dc:title><dc:creator>Test Writer</dc:creator>"
          + "<dc:language>en</dc:language><dc:identifier id=\"id\">test-epub-1</dc:identifier></metadata>"
          + "<manifest>" + manifest + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
      put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\""
          + " version=\"2005-1\"><head/><docTitle><text>Rivers and Hills</text></docTitle><navMap>"
          + nav + "</navMap></ncx>");
      BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 60; x++) {
        for (int y = 0; y < 40; y++) {
          image.setRGB(x, y, x < 30 ? 0x3366cc : 0xcc6633);
        }
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      zip.putNextEntry(new ZipEntry("OEBPS/pic.png"));
      zip.write(png.toByteArray());
    }
    return file;
  }

  /** A file named .epub that is no zip at all. */
  static File writeBroken(File dir) throws Exception {
    File file = new File(dir, "broken.epub");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("this is not an epub".getBytes("UTF-8"));
    }
    return file;
  }

  /** The same book with every entry stored and its CRC and sizes in a data descriptor after the data. */
  static File writeStreamed(File dir, File from) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream(), central = new ByteArrayOutputStream();
    int count = 0;
    try (ZipFile zip = new ZipFile(from)) {
      for (ZipEntry e : Collections.list(zip.entries())) {
        byte[] name = e.getName().getBytes("UTF-8"), data = zip.getInputStream(e).readAllBytes();
        CRC32 crc = new CRC32();
        crc.update(data);
        long offset = out.size(), n = data.length;
        out.write(le(0x04034b50, 4, 20, 2, 8, 2, 0, 2, 0, 4, 0, 4, 0, 4, 0, 4, name.length, 2, 0, 2));
        out.write(name);
        out.write(data);
        out.write(le(0x08074b50, 4, crc.getValue(), 4, n, 4, n, 4));
        central.write(le(0x02014b50, 4, 20, 2, 20, 2, 8, 2, 0, 2, 0, 4, crc.getValue(), 4, n, 4, n, 4,
            name.length, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 4, offset, 4));
        central.write(name);
        count++;
      }
    }
    long start = out.size();
    central.writeTo(out);
    out.write(le(0x06054b50, 4, 0, 2, 0, 2, count, 2, count, 2, central.size(), 4, start, 4, 0, 2));
    File file = new File(dir, "streamed.epub");
    try (FileOutputStream write = new FileOutputStream(file)) {
      out.writeTo(write);
    }
    return file;
  }

  /** Little-endian fields given as value, byte count pairs. */
  private static byte[] le(long... fields) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int i = 0; i < fields.length; i += 2) {
      for (int k = 0; k < fields[i + 1]; k++) {
        b.write((int) (fields[i] >> (8 * k)));
      }
    }
    return b.toByteArray();
  }

  private static void put(ZipOutputStream zip, String name, String text) throws Exception {
    zip.putNextEntry(new ZipEntry(name));
    zip.write(text.getBytes("UTF-8"));
  }
}
