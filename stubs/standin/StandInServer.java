/*
 * Stand-in for the app's own server (reports and downloads), which can't be had here. A small HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver): GET/HEAD serve files from a folder, with
 * Content-Length and single byte ranges (206 + Content-Range); every POST body (HttpTool's JSON
 * reports) is recorded, in order of arrival, for a test to read back.
 * By hand: java -cp <classes> standin.StandInServer <folder> [port]   (port 0 or none: a free one)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private final File root;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<String> reports = new ArrayList<String>();

	/** Binds 127.0.0.1:port (0 = a free port); serves files under folder. Call start(). */
	public StandInServer(File folder, int port) throws IOException {
		root = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>" */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The POST bodies received so far (UTF-8 text), oldest first. */
	public synchronized List<String> getReports() {
		return new ArrayList<String>(reports);
	}

	/** Waits up to timeoutMillis until at least count POSTs have arrived; returns those received. */
	public synchronized List<String> awaitReports(int count, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		for (long left = timeoutMillis; reports.size() < count && left > 0; left = end - System.currentTimeMillis()) {
			wait(left);
		}
		return new ArrayList<String>(reports);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			if ("POST".equals(method)) {
				byte[] body = readAll(exchange.getRequestBody());
				exchange.sendResponseHeaders(200, -1);
				exchange.close(); // answered before a waiting test sees the report
				record(body);
			} else if ("GET".equals(method) || "HEAD".equals(method)) {
				serveFile(exchange, "HEAD".equals(method));
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
		} finally {
			exchange.close();
		}
	}

	private synchronized void record(byte[] body) {
		reports.add(new String(body, StandardCharsets.UTF_8));
		notifyAll();
	}

	private void serveFile(HttpExchange exchange, boolean head) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		long length = file.length();
		long start = 0;
		long end = length - 1;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) { // "bytes=-n": the last n bytes
				start = Math.max(0, length - Long.parseLong(m.group(2)));
			} else {
				start = Long.parseLong(m.group(1));
				if (!m.group(2).isEmpty()) {
					end = Math.min(end, Long.parseLong(m.group(2)));
				}
			}
			if (start >= length || start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		long count = end - start + 1;
		String type = URLConnection.guessContentTypeFromName(file.getName());
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (head || count == 0) {
			exchange.getResponseHeaders().set("Content-Length", Long.toString(count));
			exchange.sendResponseHeaders(code, -1);
			return;
		}
		exchange.sendResponseHeaders(code, count);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(start);
			byte[] buf = new byte[8192];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: StandInServer <folder> [port]");
			System.exit(2);
		}
		StandInServer s = new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		s.start();
		System.out.println("stand-in server on " + s.getBaseUrl() + " serving " + s.root);
	}
}
