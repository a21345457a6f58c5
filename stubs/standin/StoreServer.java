// Stands in for the web store (its pages and its book download service), on this machine.
// Plain Java, no Android API:
// java -cp <classes> standin.StoreServer <port> <books folder> [bytes per second]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small store on 127.0.0.1.
 * <ul>
 * <li>/ and /index.html: the store page. Its script asks the app's "KeyCard" object about the
 * card and queues every book of the folder through the app's "Downloader" object, for the card
 * the order was bought for (ORDER_CARD: the stand-in store knows no real card, so the app's card
 * check refuses the order).</li>
 * <li>/about.html: a second page, linked from the index (for back and forward).</li>
 * <li>/book/&lt;file&gt;?pointer=&lt;k&gt;: the book as the download service reads it: a 64-byte
 * ASCII header "00,&lt;N&gt;," (N = the file's whole size) padded with spaces, then the file's
 * bytes from k * 20480 on. A request without pointer=&lt;digits&gt; is refused with the header
 * "01,refused,". A file not in the folder gives 404. A bytes-per-second limit, if given, slows
 * the header and file bytes down like a slow network (the header comes in two parts).</li>
 * </ul>
 */
public final class StoreServer {
	static final int BLOCK = 20480;
	/** The card id the stand-in store's orders are for. */
	public static final String ORDER_CARD = "standin-order-card";
	private static final Pattern POINTER = Pattern.compile("(?:^|&)pointer=([0-9]+)(?:&|$)");

	private final HttpServer server;
	private final File folder;
	private final int bytesPerSecond;

	private StoreServer(HttpServer server, File folder, int bytesPerSecond) {
		this.server = server;
		this.folder = folder;
		this.bytesPerSecond = bytesPerSecond;
	}

	/**
	 * Starts the store on 127.0.0.1:port (0 picks a free port) serving the books in folder, at
	 * most bytesPerSecond file bytes a second (0: no limit).
	 */
	public static StoreServer start(int port, File folder, int bytesPerSecond) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StoreServer store = new StoreServer(http, folder, bytesPerSecond);
		http.createContext("/", store::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "store-standin");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return store;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The page the app's store setting (beldarex_server_url.txt) names. */
	public String homeUrl() {
		return "http://127.0.0.1:" + port() + "/index.html";
	}

	/** The address the store page gives for a book of the folder. */
	public String bookUrl(String fileName) {
		return "http://127.0.0.1:" + port() + "/book/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8) + "?pointer=0";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		try {
			if (path.equals("/") || path.equals("/index.html")) {
				send(ex, 200, "text/html; charset=utf-8", indexPage().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/about.html")) {
				send(ex, 200, "text/html; charset=utf-8",
						"<html><body><p>Stand-in store.</p><a href=\"index.html\">Books</a></body></html>"
								.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/book/")) {
				book(ex, URLDecoder.decode(path.substring(6), "UTF-8"), ex.getRequestURI().getRawQuery());
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
			}
		} finally {
			ex.close();
		}
	}

	private File[] books() {
		File[] files = folder.listFiles(File::isFile);
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private String indexPage() {
		StringBuilder urls = new StringBuilder(), names = new StringBuilder(), exts = new StringBuilder(),
				rows = new StringBuilder();
		for (File f : books()) {
			String n = f.getName();
			int dot = n.lastIndexOf('.');
			String base = dot > 0 ? n.substring(0, dot) : n, ext = dot > 0 ? n.substring(dot + 1) : "";
			String sep = urls.length() == 0 ? "" : ",";
			urls.append(sep).append(js(bookUrl(n)));
			names.append(sep).append(js(base));
			exts.append(sep).append(js(ext));
			rows.append("<li>").append(html(n)).append(" (").append(f.length()).append(" bytes)</li>\n");
		}
		return "<html><head><title>Store</title><script>\n"
				+ "function card() {\n"
				+ "  document.getElementById('card').innerHTML = 'Card ' + KeyCard.getSN() + ' at ' + KeyCard.getCardPath()\n"
				+ "      + ', free ' + KeyCard.getSDCardFreeSpace() + ' bytes';\n"
				+ "}\n"
				+ "function buyAll() {\n"
				+ "  var ok = Downloader.download(" + js(ORDER_CARD) + ", [" + urls + "], [" + names + "], [" + exts + "]);\n"
				+ "  KeyCard.showToast(ok ? 'Download queued' : 'Download not queued');\n"
				+ "}\n"
				+ "</script></head><body onload=\"card()\">\n"
				+ "<p id=\"card\"></p><ul>\n" + rows + "</ul>\n"
				+ "<button onclick=\"buyAll()\">Download all</button> <a href=\"about.html\">About</a>\n"
				+ "</body></html>\n";
	}

	private void book(HttpExchange ex, String name, String query) throws IOException {
		File file = new File(folder, name);
		if (name.contains("/") || name.contains("\\") || !file.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
			return;
		}
		Matcher m = POINTER.matcher(query == null ? "" : query);
		if (!m.find()) {
			send(ex, 200, "application/octet-stream", header("01,refused,"));
			return;
		}
		long total = file.length();
		long from = Math.min(total, Long.parseLong(m.group(1)) * BLOCK);
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, 64 + (total - from));
		try (OutputStream out = ex.getResponseBody(); RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] head = header("00," + total + ",");
			for (int i = 0; i < head.length; i += 32) {
				out.write(head, i, 32);
				if (!pause(out, 32)) {
					return;
				}
			}
			in.seek(from);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				if (!pause(out, n)) {
					return;
				}
			}
		}
	}

	/** Under a bytes-per-second limit, sends what was written and waits as long as n bytes take. */
	private boolean pause(OutputStream out, int n) throws IOException {
		if (bytesPerSecond > 0) {
			out.flush();
			try {
				Thread.sleep(n * 1000L / bytesPerSecond);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	private static byte[] header(String text) {
		byte[] h = new byte[64];
		Arrays.fill(h, (byte) ' ');
		byte[] t = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(t, 0, h, 0, t.length);
		return h;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String js(String s) {
		return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2 && args.length != 3) {
			System.err.println("usage: standin.StoreServer <port> <books folder> [bytes per second]");
			System.exit(2);
		}
		StoreServer store = start(Integer.parseInt(args[0]), new File(args[1]),
				args.length == 3 ? Integer.parseInt(args[2]) : 0);
		System.out.println("store at " + store.homeUrl() + " (write this URL to <card>/beldarex_server_url.txt)");
	}
}
