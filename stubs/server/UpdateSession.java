package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One update-server connection, after its first byte (15) was read by Main: the rest of the
 * handshake is the client's int revision, answered by one byte 0. Then the client sends 4-byte
 * messages: {1 urgent / 0 prefetch, archive, group as ushort} asks for a container; {2 or 3, 0,
 * 0, 0} tells whether the player is logged in (nothing to answer). Each answer is the archive
 * byte, the group as ushort, then the whole container (compression byte, int length, [int
 * unpacked length], data), which is the 8-byte header and the rest that NetworkState.process
 * reads.
 */
final class UpdateSession implements Runnable {
	private final Socket socket;
	private final Cache cache;

	UpdateSession(Socket socket, Cache cache) {
		this.socket = socket;
		this.cache = cache;
	}

	public void run() {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			int revision = in.readInt();
			Main.log("update: connection from " + s.getRemoteSocketAddress() + ", revision " + revision);
			out.write(0);
			out.flush();
			byte[] message = new byte[4];
			while (true) {
				in.readFully(message);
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
