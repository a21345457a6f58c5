// Stands in for the Wi-Fi storage device (its book list, file reads and key-card API), on this
// machine. It holds no card. Plain Java, no Android API:
// java -cp <classes> standin.WifiDeviceServer <port> <books folder>
package standin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small storage device on 127.0.0.1 (the app reaches it through the setting gsiebook.wifi =
 * 127.0.0.1:port). The folder's files appear on the device under /nav/c/.
 * <ul>
 * <li>GET /cpanel/utility.cgi?searchex=gvi,gep,geb: the list of the folder's files with those
 * extensions, as &lt;files&gt;&lt;file&gt;&lt;path/&gt;&lt;size/&gt;&lt;date/&gt;&lt;/file&gt;...&lt;/files&gt;
 * (date yyyy/MM/dd HH:mm:ss).</li>
 * <li>POST (or GET) /nav/c/&lt;file&gt;: the file, 200 with Content-Length; with
 * "Range: bytes=a-b" the bytes from a on, 206 with Content-Length = size - a.</li>
 * <li>/cgi-bin/hic_api.cgi (the key card's commands): 404, as a device with no card.</li>
 * <li>Anything else: 404.</li>
 * </ul>
 * Header names are written exactly as above (the app matches Content-Length case-sensitively).
 */
public final class WifiDeviceServer {
	static final String ROOT = "/nav/c/";
	private static final Pattern RANGE = Pattern.compile("bytes=([0-9]+)-([0-9]*)");

	private final ServerSocket socket;
	private final File folder;

	private WifiDeviceServer(ServerSocket socket, File folder) {
		this.socket = socket;
		this.folder = folder;
	}

	/** Starts the device on 127.0.0.1:port (0 picks a free port) serving the books in folder. */
	public static WifiDeviceServer start(int port, File folder) throws IOException {
		WifiDeviceServer device = new WifiDeviceServer(
				new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), folder);
		Thread t = new Thread(device::acceptLoop, "wifi-device-standin");
		t.setDaemon(true);
		t.start();
		return device;
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** The value for the app's setting gsiebook.wifi. */
	public String host() {
		return "127.0.0.1:" + port();
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				Thread t = new Thread(() -> serve(s), "wifi-device-client");
				t.setDaemon(true);
				t.start();
			} catch (SocketException e) {
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void serve(Socket s) {
		try (Socket c = s) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String requestLine = line(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			String range = null;
			long bodyLength = 0;
			for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
				int colon = h.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String name = h.substring(0, colon).trim(), value = h.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Range")) {
					range = value;
				} else if (name.equalsIgnoreCase("Content-Length")) {
					bodyLength = Long.parseLong(value);
				}
			}
			in.skip(bodyLength);
			String[] parts = requestLine.split(" ");
			String target = parts.length > 1 ? parts[1] : "/";
			int q = target.indexOf('?');
			String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8");
			String query = q < 0 ? "" : target.substring(q + 1);
			if (path.equals("/cpanel/utility.cgi") && query.startsWith("searchex=")) {
				respond(out, 200, "text/xml; charset=utf-8", list(query.substring(9)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(ROOT) && !path.contains("..") && new File(folder, path.substring(ROOT.length())).isFile()) {
				file(out, new File(folder, path.substring(ROOT.length())), range);
			} else {
				respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private String list(String searchex) {
		List<String> exts = Arrays.asList(searchex.toLowerCase(Locale.ROOT).split(","));
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n");
		List<String> names = new ArrayList<>();
		collect(folder, "", names);
		for (String name : names) {
			int dot = name.lastIndexOf('.');
			if (dot < 0 || !exts.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
				continue;
			}
			File f = new File(folder, name);
			xml.append("<file><path>").append(escape(ROOT + name)).append("</path><size>").append(f.length())
					.append("</size><date>").append(format.format(new Date(f.lastModified()))).append("</date></file>\n");
		}
		return xml.append("</files>\n").toString();
	}

	private static void collect(File dir, String prefix, List<String> names) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, prefix + f.getName() + "/", names);
			} else {
				names.add(prefix + f.getName());
			}
		}
	}

	private static void file(OutputStream out, File file, String range) throws IOException {
		long size = file.length(), from = 0;
		int status = 200;
		if (range != null) {
			Matcher m = RANGE.matcher(range);
			if (m.matches()) {
				from = Math.min(size, Long.parseLong(m.group(1)));
				status = 206;
			}
		}
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Partial Content") + "\r\n"
				+ "Content-Type: application/octet-stream\r\n"
				+ (status == 206 ? "Content-Range: bytes " + from + "-" + (size - 1) + "/" + size + "\r\n" : "")
				+ "Content-Length: " + (size - from) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.seek(from);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		}
		out.flush();
	}

	private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b; (b = in.read()) != -1; ) {
			if (b == '\n') {
				return sb.toString();
			}
			if (b != '\r') {
				sb.append((char) b);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: standin.WifiDeviceServer <port> <books folder>");
			System.exit(2);
		}
		WifiDeviceServer device = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Wi-Fi device at " + device.host() + " (run the app with -Dgsiebook.wifi=" + device.host() + ")");
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
		}
	}
}
