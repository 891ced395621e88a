// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The web side of the hosts, a minimal HTTP/1.0 responder on a ServerSocket (the JDK's HTTP
 * server sits outside java.se): GET /worlds gives the world list as Config.loadWorldList
 * reads it (an int length, then a ushort count and per world: ushort id with bit 15 for members,
 * host string, activity string, location byte, signed short population); GET /clienterror.ws
 * prints the client's error report and answers one byte.
 */
final class WebServer implements Runnable {
	private final ServerSocket server;

	WebServer(int port) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	void close() throws IOException {
		server.close();
	}

	/** Three worlds on this machine: 1 and 2 free, 3 members. */
	static byte[] worldList() {
		Buf body = new Buf().short_(3);
		body.short_(1).string("127.0.0.1").string("Stand-in world").byte_(0).short_(12);
		body.short_(2).string("127.0.0.1").string("Quiet world").byte_(0).short_(0);
		body.short_(0x8000 | 3).string("127.0.0.1").string("Members world").byte_(0).short_(1);
		byte[] data = body.toArray();
		return new Buf().int_(data.length).bytes(data).toArray();
	}

	public void run() {
		while (true) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "http");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				Main.log("http: " + e);
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (s) {
			s.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String request = in.readLine();
			if (request == null) {
				return;
			}
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			}
			// The error report is sent unencoded, so its target may hold spaces: it runs from the
			// first space to the protocol at the end.
			int start = request.indexOf(' ') + 1;
			int end = request.lastIndexOf(" HTTP/");
			String target = start > 0 && end >= start ? request.substring(start, end) : request.substring(start);
			String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
			String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
			OutputStream out = s.getOutputStream();
			if (path.endsWith("/worlds")) {
				Main.log("http: world list to " + s.getRemoteSocketAddress());
				reply(out, "200 OK", worldList());
			} else if (path.endsWith("/clienterror.ws")) {
				String text;
				try {
					text = URLDecoder.decode(query.replace("+", "%2B"), StandardCharsets.ISO_8859_1);
				} catch (IllegalArgumentException e) {
					text = query;
				}
				Main.log("http: client error report: " + text);
				reply(out, "200 OK", new byte[] {0});
			} else {
				Main.log("http: not found: " + target);
				reply(out, "404 Not Found", new byte[0]);
			}
		} catch (IOException e) {
			Main.log("http: " + e);
		}
	}

	private static void reply(OutputStream out, String status, byte[] body) throws IOException {
		String head = "HTTP/1.0 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
