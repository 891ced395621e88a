// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Chat, friends, ignores and clan chat (the chat area's interface: ChatData). After the login:
 * the chat area opened, the chat modes (235 public and trade, 132 private), the friends list
 * (128 loading, then 50: one friend online on another world, one offline), the ignore list (59)
 * and a welcome line (111). Then the answers:
 *
 * <pre>
 * 164 public chat   (size byte: byte colour, byte effect, smart length, Huffman bytes) comes back
 *                   as the player's chat mask (0x08) in the next player update
 * 202 private       (size short: name, smart length, Huffman bytes) echoed by 175 (name,
 *                   message), and the addressee's reply by 77
 * 209 chat modes    (3 bytes: public, private, trade) answered by 235 (public, trade)
 * 109, 1            add a friend (offline) or an ignored name (size byte: the name) by 50, 59
 * 25, 86            delete a friend or an ignored name (size byte: the name): logged
 * 120 clan channel  (size byte: its name, empty to leave) answered by 172: the channel with
 *                   its members and then a member's message (134), or empty (left); 10
 *                   ticks after a join another member joins (114)
 * 149 clan message  (size byte: the text) comes back by 134
 * 102 command       (size byte: string, int): logged
 * </pre>
 *
 * The friend online logs out 40 ticks after the login and in again 20 later (50), so that the
 * client shows both notices. Private and clan messages carry an id (ushort high, medium low)
 * that is never used twice: the client drops repeats among its last 100. With the stand-in's
 * Huffman table (every code 8 bits long, given in symbol order) a byte's code is the byte.
 */
final class ChatJob implements Job {
	/** The next message id, shared by all sessions. */
	static final AtomicInteger MESSAGE_IDS = new AtomicInteger(1);
	static final String FRIEND = "Alice";
	static final int FRIEND_WORLD = 2;

	final Map<String, Integer> friends = new LinkedHashMap<>();
	final List<String> ignores = new ArrayList<>(List.of("Spammer"));
	/** The clan channel joined, or null, and the tick it was joined at. */
	String channel;
	int joined;
	int ticks;

	@Override
	public void sizes(Map<Integer, Integer> sizes) {
		for (int opcode : new int[] {164, 109, 1, 120, 25, 86, 149, 102}) {
			sizes.put(opcode, -1);
		}
		sizes.put(202, -2);
		sizes.put(209, 3);
	}

	@Override
	public void login(GameSession s) throws IOException {
		s.open(World.ROOT_INTERFACE << 16 | World.CHAT_CONTAINER, ChatData.GROUP, 1);
		s.send(235, 2, new byte[] {0, 0});
		s.send(132, 1, new byte[] {0});
		s.send(128, 0, new byte[0]);
		friends.put(FRIEND, FRIEND_WORLD);
		friends.put("Bob", 0);
		Buf list = new Buf();
		friends.forEach((name, world) -> list.bytes(friend(name, world)));
		s.send(50, -2, list.toArray());
		Buf ignored = new Buf();
		ignores.forEach(name -> ignored.bytes(ignore(name)));
		s.send(59, -2, ignored.toArray());
		s.send(111, -1, new Buf().string("Welcome. Type and press Enter to talk; the buttons on the right work the lists.").toArray());
	}

	@Override
	public void tick(GameSession s) throws IOException {
		ticks++;
		if (ticks == 40 || ticks == 60) {
			int world = ticks == 40 ? 0 : FRIEND_WORLD;
			friends.put(FRIEND, world);
			Main.log("chat: " + FRIEND + (world == 0 ? " logs out" : " logs in"));
			s.send(50, -2, friend(FRIEND, world));
		}
		if (channel != null && ticks == joined + 10) {
			// A member joins (114): name, world, rank (-128 would be one leaving), a string.
			s.send(114, -1, new Buf().string("Dave").short_(1).byte_(0).string("").toArray());
		}
	}

	@Override
	public boolean packet(GameSession s, int opcode, GameSession.Reader in) throws IOException {
		switch (opcode) {
		case 164: {
			int colour = in.byte_(), effect = in.byte_();
			byte[] text = in.bytes(in.data.length - in.pos);
			Main.log("chat: " + s.username + " says \"" + decode(text) + "\"");
			// The mask: ushort colour and effect, the chat type (rights) + 128, ushort A length, the text.
			s.mask(0x08, new Buf().byte_(colour).byte_(effect).byteA(0).shortA(text.length).bytes(text).toArray());
			return true;
		}
		case 202: {
			String to = in.string();
			byte[] text = in.bytes(in.data.length - in.pos);
			Main.log("chat: " + s.username + " to " + to + ": \"" + decode(text) + "\"");
			s.send(175, -2, new Buf().string(to).bytes(text).toArray());
			s.send(77, -2, id(new Buf().string(to)).byte_(0).bytes(encode("I got your message, " + s.username + ".")).toArray());
			return true;
		}
		case 209: {
			int publicMode = in.byte_(), privateMode = in.byte_(), tradeMode = in.byte_();
			Main.log("chat: modes public " + publicMode + ", private " + privateMode + ", trade " + tradeMode);
			s.send(235, 2, new byte[] {(byte) publicMode, (byte) tradeMode});
			return true;
		}
		case 109: {
			String name = in.string();
			friends.put(name, 0);
			Main.log("chat: friend " + name + " added");
			s.send(50, -2, friend(name, 0));
			return true;
		}
		case 1: {
			String name = in.string();
			ignores.add(name);
			Main.log("chat: " + name + " ignored");
			s.send(59, -2, ignore(name));
			return true;
		}
		case 25:
		case 86: {
			String name = in.string();
			(opcode == 25 ? friends.keySet() : ignores).remove(name);
			Main.log("chat: " + name + (opcode == 25 ? " deleted from the friends" : " no longer ignored"));
			return true;
		}
		case 120:
			channel = in.string();
			if (channel.isEmpty()) {
				channel = null;
				Main.log("chat: " + s.username + " leaves the clan channel");
				s.send(172, -2, new byte[0]);
				return true;
			}
			joined = ticks;
			Main.log("chat: " + s.username + " joins clan channel " + channel);
			// Owner, channel name (base 37), kick rank, the members (name, world, rank, a string).
			Buf clan = new Buf().string(channel).long_(base37(channel)).byte_(3).byte_(3);
			clan.string(s.username).short_(1).byte_(1).string("");
			clan.string(FRIEND).short_(FRIEND_WORLD).byte_(4).string("");
			clan.string("Carol").short_(3).byte_(0).string("");
			s.send(172, -2, clan.toArray());
			clanMessage(s, FRIEND, "Welcome to the channel, " + s.username + ".");
			return true;
		case 149: {
			String text = in.string();
			Main.log("chat: " + s.username + " to clan channel " + channel + ": \"" + text + "\"");
			if (channel != null) {
				clanMessage(s, s.username, text);
			}
			return true;
		}
		case 102: {
			String command = in.string();
			Main.log("chat: command \"" + command + "\", value " + in.int_());
			return true;
		}
		default:
			return false;
		}
	}

	/** A clan message (134): sender, channel (base 37), id, rights, the text. */
	void clanMessage(GameSession s, String sender, String text) throws IOException {
		s.send(134, -1, id(new Buf().string(sender).long_(base37(channel))).byte_(0).bytes(encode(text)).toArray());
	}

	/** A new message id: ushort high, medium low. */
	static Buf id(Buf b) {
		int id = MESSAGE_IDS.getAndIncrement();
		return b.short_(id >>> 24).medium(id);
	}

	/**
	 * A friends list entry (50): renamed flag, name, previous name, ushort world, rank, flags,
	 * for a world above 0 its name, a byte and an int, then a string.
	 */
	static byte[] friend(String name, int world) {
		Buf b = new Buf().byte_(0).string(name).string("").short_(world).byte_(0).byte_(0);
		if (world > 0) {
			b.string("World " + world).byte_(0).int_(0);
		}
		return b.string("").toArray();
	}

	/** An ignore list entry (59): flags, name, previous name, a string. */
	static byte[] ignore(String name) {
		return new Buf().byte_(0).string(name).string("").string("").toArray();
	}

	/** Chat text as the client reads it (CacheHolder.readString): smart length, then the Huffman bytes. */
	static byte[] encode(String text) {
		byte[] bytes = text.getBytes(Buf.CP1252);
		return new Buf().smart(bytes.length).bytes(bytes).toArray();
	}

	static String decode(byte[] text) {
		GameSession.Reader r = new GameSession.Reader(text);
		int length = r.data[0] < 0 ? r.short_() - 32768 : r.byte_();
		return new String(r.bytes(length), Buf.CP1252);
	}

	/** A name as a base-37 long (Base37Codec.encodeBase37): a to z 1 to 26, 0 to 9 27 to 36, others 0. */
	static long base37(String name) {
		long l = 0;
		for (char c : name.toLowerCase().toCharArray()) {
			l = l * 37 + (c >= 'a' && c <= 'z' ? c - 'a' + 1 : c >= '0' && c <= '9' ? c - '0' + 27 : 0);
		}
		while (l != 0 && l % 37 == 0) {
			l /= 37;
		}
		return l;
	}
}
