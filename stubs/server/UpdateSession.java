// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One update-server connection, after its first byte was read by Main. A first byte 15 opens a
 * handshake: the client's int revision follows, answered by one byte 0. Any other first byte
 * (the client's connection on the update port, NetworkState.connect) is already the start of
 * the first message. The client sends 4-byte messages: {1 urgent / 0 prefetch, archive, group as ushort} asks for a container; {2 or 3, 0,
 * 0, 0} tells whether the player is logged in (nothing to answer). Each answer is the archive
 * byte, the group as ushort, then the whole container (compression byte, int length, [int
 * unpacked length], data), which is the 8-byte header and the rest that NetworkState.process
 * reads.
 */
final class UpdateSession implements Runnable {
	private final Socket socket;
	private final Cache cache;
	private final int first;

	UpdateSession(Socket socket, Cache cache, int first) {
		this.socket = socket;
		this.cache = cache;
		this.first = first;
	}

	public void run() {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] message = new byte[4];
			boolean pending = false;
			if (first == 15) {
				int revision = in.readInt();
				Main.log("update: connection from " + s.getRemoteSocketAddress() + ", revision " + revision);
				out.write(0);
				out.flush();
			} else {
				Main.log("update: connection from " + s.getRemoteSocketAddress());
				message[0] = (byte) first;
				in.readFully(message, 1, 3);
				pending = true;
			}
			while (true) {
				if (!pending) {
					in.readFully(message);
				}
				pending = false;
				int op = message[0] & 255;
				if (op == 0 || op == 1) {
					int archive = message[1] & 255;
					int group = (message[2] & 255) << 8 | message[3] & 255;
					byte[] data = cache.get(archive, group);
					if (data == null) {
						Main.log("update: no container for archive " + archive + " group " + group);
						continue;
					}
					byte[] reply = new byte[3 + data.length];
					reply[0] = (byte) archive;
					reply[1] = (byte) (group >> 8);
					reply[2] = (byte) group;
					System.arraycopy(data, 0, reply, 3, data.length);
					out.write(reply);
					out.flush();
				} else if (op == 2 || op == 3) {
					Main.log("update: client " + (op == 2 ? "logged in" : "logged out"));
				} else {
					Main.log("update: unknown message " + op);
				}
			}
		} catch (IOException e) {
			Main.log("update: connection closed (" + e + ")");
		}
	}
}
