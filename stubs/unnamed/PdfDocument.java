// Stands for the page engine of the page reader (native PDF code outside this tree): the object
// RendererActivity holds as "document". It reads a PDF from the book's content stream, tells page
// count and sizes, renders a page rectangle at a zoom into an ARGB_8888 Bitmap, gives the
// characters' boxes per line, finds text and reads the outline. The work is handed on to Apache PDFBox (org.apache.pdfbox).
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.beldarex.gsiebook.lib.FindResult;
import com.beldarex.gsiebook.lib.Outline;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PdfDocument {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** One line of page text; boxes.get(i) is the box of text.charAt(i), in page points. */
    public static final class Line {
        public String text;
        public ArrayList<Rect> boxes = new ArrayList<Rect>();
    }

    private PDDocument document;
    private PDFRenderer renderer;

    /** Reads the book's content through and closes it; throws IOException when it is not a PDF. */
    public PdfDocument(InputStream content) throws IOException {
        try {
            document = Loader.loadPDF(new RandomAccessReadBuffer(content));
        } finally {
            content.close();
        }
        renderer = new PDFRenderer(document);
    }

    public synchronized int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /** Width and height of every page in points, as the page is shown (rotation applied). */
    public synchronized int[][] getPageSizes() {
        int[][] sizes = new int[getPageCount()][];
        for (int i = 0; i < sizes.length; i++) {
            PDPage page = document.getPage(i);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            int w = Math.round(box.getWidth());
            int h = Math.round(box.getHeight());
            sizes[i] = turned ? new int[] { h, w } : new int[] { w, h };
        }
        return sizes;
    }

    /**
     * Renders the rectangle (left, top, width, height), in pixels of the page drawn at scale
     * pixels per point, on white.
     */
    public synchronized Bitmap renderTile(int page, float scale, int left, int top, int width, int height) throws IOException {
        if (document == null) {
            throw new IOException("document closed");
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // the renderer clears the page with the background colour
        g.setBackground(java.awt.Color.WHITE);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.translate(-left, -top);
        renderer.renderPageToGraphics(page, g, scale);
        g.dispose();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The page's text line by line, each character with its box in points from the top left. */
    public synchronized ArrayList<Line> getPageText(int page) throws IOException {
        final ArrayList<Line> lines = new ArrayList<Line>();
        PDFTextStripper stripper = new PDFTextStripper() {
            private Line line;
            private StringBuilder text;

            @Override
            protected void writeString(String s, List<TextPosition> positions) {
                if (line == null) {
                    line = new Line();
                    text = new StringBuilder();
                    lines.add(line);
                } else if (text.length() > 0 && !positions.isEmpty()) {
                    // the word gap: a space whose box runs from the last character to this word
                    Rect last = line.boxes.get(line.boxes.size() - 1);
                    Rect next = box(positions.get(0));
                    text.append(' ');
                    line.boxes.add(new Rect(last.right, last.top, Math.max(last.right, next.left), last.bottom));
                }
                for (TextPosition p : positions) {
                    Rect r = box(p);
                    String u = p.getUnicode();
                    for (int i = 0; i < u.length(); i++) {
                        text.append(u.charAt(i));
                        line.boxes.add(r);
                    }
                }
                line.text = text.toString();
            }

            @Override
            protected void writeLineSeparator() {
                line = null;
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(page + 1);
        stripper.setEndPage(page + 1);
        stripper.getText(document);
        return lines;
    }

    private static Rect box(TextPosition p) {
        float x = p.getXDirAdj();
        float y = p.getYDirAdj();
        float h = Math.max(p.getHeightDir(), p.getFontSizeInPt() * 0.8f);
        return new Rect(Math.round(x), Math.round(y - h), Math.round(x + p.getWidthDirAdj()), Math.round(y + p.getFontSizeInPt() * 0.2f));
    }

    /** Every place of text on the page, ignoring case; an empty list when there is none. */
    public synchronized List find(String text, int page) {
        ArrayList<FindResult> results = new ArrayList<FindResult>();
        String key = text.toLowerCase(Locale.ROOT);
        try {
            for (Line line : getPageText(page)) {
                String lower = line.text.toLowerCase(Locale.ROOT);
                for (int at = lower.indexOf(key); at >= 0 && key.length() > 0; at = lower.indexOf(key, at + key.length())) {
                    FindResult result = new FindResult();
                    result.page = page;
                    result.text = line.text;
                    for (int i = at; i < at + key.length(); i++) {
                        result.markers.add(line.boxes.get(i));
                    }
                    results.add(result);
                }
            }
        } catch (IOException e) {
            // a page that cannot be read has no hits
        }
        return results;
    }

    /** The outline's root (no title, level -1); its children are the top entries. */
    public synchronized Outline getOutline() {
        Outline root = new Outline(null, -1, -1);
        PDDocumentOutline outline = document == null ? null : document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            addItems(outline.children(), root, 0);
        }
        return root;
    }

    private void addItems(Iterable<PDOutlineItem> items, Outline parent, int level) {
        for (PDOutlineItem item : items) {
            int page = -1;
            try {
                PDPage target = item.findDestinationPage(document);
                if (target != null) {
                    page = document.getPages().indexOf(target);
                }
            } catch (IOException e) {
                // an entry without a readable target keeps page -1
            }
            Outline entry = new Outline(item.getTitle(), page, level);
            parent.children.add(entry);
            addItems(item.children(), entry, level + 1);
        }
    }

    public synchronized void recycle() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                // already unusable
            }
            document = null;
        }
    }
}
