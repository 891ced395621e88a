// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The actors (ActorData): a scripted scene that repeats every PERIOD ticks near the start.
 * Another player ("Stranger", index OTHER) is added, walks, runs, shows each of its update masks
 * over a few ticks in the order the client reads them and is removed; an NPC (the warrior, index
 * WARRIOR) comes, walks, runs, shows each NPC mask and goes; the Guide (World.GUIDE_INDEX) talks,
 * steps aside and back; a projectile flies and a spot animation plays on the tile where it lands
 * (zone packets 245 and 179); the local player waves back when the stranger faces it.
 *
 * <pre>
 * player update, other players' part (TitleScreen.syncEntities, CacheUtil.readNpcUpdates):
 *   8-bit count of the players the client knows, then per player: bit 0 unchanged, or 1 and a
 *   2-bit type: 0 masks only, 1 a step (3-bit direction, mask bit), 2 a run (two directions, mask
 *   bit), 3 removed; then the adds: 11-bit index, 3-bit facing, mask bit, 5-bit signed x and y
 *   offsets from the local player, teleport bit; index 2047 ends them. Mask blocks follow in
 *   that order (AsyncLoader.applyUpdateFlags; "A" adds 128 to the byte it names, "S" is 128 minus
 *   it, LE little-endian):
 *   0x200 hit          byte damage, short LE A type, short A health, short LE A maximum
 *   0x1   animation    short sequence (65535 none), byte delay
 *   0x10  overhead     string ("~" first: also in the chat box)
 *   0x80  appearance   byte length, the block (ActorData.appearance)
 *   0x8   chat         short colour &lt;&lt; 8 | effect, byte A type, short A length, then that many
 *                      bytes: a smart text length and the text in the huffman code
 *   0x100 forced move  short A start x, short LE A start y, byte A end x, short LE A end y (scene
 *                      tiles), short start and short LE end cycle (from now), short LE A direction
 *   0x400 spot anim    short LE id, int height &lt;&lt; 16 | delay
 *   0x2   face tile    short x, short y (absolute tile * 2 + 1)
 *   0x40  second hit   byte A damage, short A type, short A health, byte A maximum
 *   0x4   interacting  short A index (NPC index, or 32768 + player index; 65535 none)
 * NPC update (227, PacketHandler, Actor.updateNpcPositions): the same movement bits over the
 *   client's NPC list, then the adds: 15-bit index, 14-bit definition, 3-bit facing, mask bit,
 *   5-bit offsets, teleport bit; 32767 ends them. Mask blocks:
 *   0x10 interacting   short LE index       0x4  transform   short A definition
 *   0x8  hit           byte S damage, byte A type, byte S health, byte A maximum
 *   0x1  spot anim     short A id, int height &lt;&lt; 16 | delay in the byte order 2, 3, 0, 1
 *   0x20 face tile     short LE A x, short y
 *   0x40 animation     short sequence, byte delay
 *   0x80 second hit    byte C damage, byte A type, byte S health, byte maximum
 *   0x2  overhead      string
 * </pre>
 */
final class ActorJob implements Job {
	/** The script's length in ticks. */
	static final int PERIOD = 50;
	/** The other player's index and the warrior's NPC index. */
	static final int OTHER = 2, WARRIOR = 2;
	/** The local player as what an actor faces: 32768 + its index (1, GameSession's login answer). */
	static final int LOCAL_TARGET = 32768 + 1;
	/** The NPC update's mask flags in the order the client reads their data. */
	static final int[] NPC_MASKS = {0x10, 0x4, 0x8, 0x1, 0x20, 0x40, 0x80, 0x2};

	private int tick = -1;
	private boolean otherKnown, warriorKnown;
	private int otherX, otherY, warriorX, warriorY;

	@Override
	public void tick(GameSession s) throws IOException {
		tick++;
		if (tick % PERIOD == 0) {
			Main.log("actors: " + s.username + "'s scene starts (tick " + tick + ")");
		}
		if (tick % PERIOD == 44) {
			// A projectile from 3 tiles west and 3 north of the start to 5 tiles east of there (50
			// cycles), and the star on the tile where it lands, as it lands.
			int x = GameSession.START_X - 3, y = GameSession.START_Y + 3;
			s.zone(x, y, 245, 15, new Buf().byte_(tile(x, y)).byte_(5).byte_(0).short_(0).short_(ActorData.PROJECTILE).byte_(60).byte_(40)
					.short_(0).short_(50).byte_(16).byte_(64).toArray());
			s.zone(x + 5, y, 179, 7, new Buf().byte_(tile(x + 5, y)).short_(ActorData.STAR).short_(0).short_(50).toArray());
		}
		if (tick % PERIOD == 31) {
			// The local player waves back at the stranger.
			s.mask(0x1, new Buf().short_(ActorData.WAVE).byte_(0).toArray());
		}
	}

	static int tile(int x, int y) {
		return (x & 7) << 4 | y & 7;
	}

	@Override
	public boolean players(GameSession s, Buf bits, Buf masks) {
		int t = tick % PERIOD;
		Map<Integer, byte[]> m = new TreeMap<>();
		int[] steps = {};
		switch (t) {
			case 0 -> {
				otherX = GameSession.START_X - 4;
				otherY = GameSession.START_Y + 4;
				m.put(0x80, look("Stranger", 0, 4));
			}
			case 1, 2, 3, 35, 36 -> steps = new int[] {t < 4 ? 1 : -1};
			case 4, 5 -> steps = new int[] {1, 1};
			case 6 -> m.put(0x200, new Buf().byte_(5).shortLEA(0).shortA(25).shortLEA(30).toArray());
			case 8 -> m.put(0x1, new Buf().short_(ActorData.WAVE).byte_(0).toArray());
			case 11 -> m.put(0x10, new Buf().string("Hello there!").toArray());
			case 14 -> m.put(0x80, look("Stranger", 3, 1));
			case 16 -> {
				byte[] text = "Nice to meet you.".getBytes(Buf.CP1252);
				// The huffman table's codes are all 8 bits long, in byte order: the code is the byte.
				m.put(0x8, new Buf().short_(0).byteA(0).shortA(text.length + 1).byte_(text.length).bytes(text).toArray());
			}
			case 19 -> {
				// Pushed 2 tiles west over 30 cycles, facing east; the two steps take it there.
				steps = new int[] {-1, -1};
				m.put(0x100, new Buf().shortA(s.sceneX(otherX)).shortLEA(s.sceneY(otherY)).byteA(s.sceneX(otherX - 2)).shortLEA(s.sceneY(otherY))
						.short_(0).shortLE(30).shortLEA(1).toArray());
			}
			case 22 -> m.put(0x400, new Buf().shortLE(ActorData.STAR).int_(40 << 16).toArray());
			case 25 -> m.put(0x2, new Buf().short_(otherX * 2 + 1).short_((otherY - 4) * 2 + 1).toArray());
			case 27 -> m.put(0x40, new Buf().byteA(3).shortA(1).shortA(22).byteA(30).toArray());
			case 29 -> {
				m.put(0x4, new Buf().shortA(LOCAL_TARGET).toArray());
				m.put(0x10, new Buf().string("Hey, you!").toArray());
			}
			case 34 -> m.put(0x4, new Buf().shortA(65535).toArray());
			default -> {
			}
		}
		if (t == 0) {
			int dx = otherX - s.playerX, dy = otherY - s.playerY;
			bits.bits(8, 0);
			otherKnown = dx >= -16 && dx < 16 && dy >= -16 && dy < 16;
			if (otherKnown) {
				bits.bits(11, OTHER).bits(3, 4).bits(1, 1).bits(5, dx).bits(5, dy).bits(1, 1);
				masks.bytes(GameSession.maskBlock(m, GameSession.PLAYER_MASK_ORDER));
			}
		} else if (!otherKnown) {
			return false;
		} else {
			bits.bits(8, 1);
			if (t == 38) {
				otherKnown = false;
				bits.bits(1, 1).bits(2, 3);
			} else {
				move(bits, steps, m.isEmpty());
				if (!m.isEmpty()) {
					masks.bytes(GameSession.maskBlock(m, GameSession.PLAYER_MASK_ORDER));
				}
			}
		}
		for (int dx : steps) {
			otherX += dx;
		}
		bits.bits(11, 2047);
		return true;
	}

	/** A player's appearance mask: the length byte and the block, with a torso and a legs colour. */
	static byte[] look(String name, int torso, int legs) {
		byte[] block = ActorData.appearance(name, new int[] {0, torso, legs, 0, 0});
		return new Buf().byte_(block.length).bytes(block).toArray();
	}

	/** One known actor's movement bits: none, masks only, a step or a run of two (east or west). */
	static void move(Buf bits, int[] steps, boolean noMasks) {
		if (steps.length == 0 && noMasks) {
			bits.bits(1, 0);
			return;
		}
		bits.bits(1, 1).bits(2, steps.length);
		for (int dx : steps) {
			bits.bits(3, GameSession.DIRECTIONS[dx + 1][1]);
		}
		if (steps.length > 0) {
			bits.bits(1, noMasks ? 0 : 1);
		}
	}

	@Override
	public boolean npcs(GameSession s, Buf update) {
		int t = tick % PERIOD;
		Map<Integer, byte[]> guide = new TreeMap<>(), warrior = new TreeMap<>();
		int[] guideSteps = {}, warriorSteps = {};
		switch (t) {
			case 3, 4, 31, 32 -> warriorSteps = new int[] {t < 5 ? 1 : -1};
			case 5 -> warriorSteps = new int[] {1, 1};
			case 7 -> warrior.put(0x10, new Buf().shortLE(LOCAL_TARGET).toArray());
			case 10 -> warrior.put(0x4, new Buf().shortA(ActorData.ANGRY_WARRIOR).toArray());
			case 12 -> guide.put(0x2, new Buf().string("Hello, adventurer.").toArray());
			case 13 -> warrior.put(0x8, new Buf().byteS(4).byteA(0).byteS(16).byteA(20).toArray());
			case 17 -> warrior.put(0x1, new Buf().shortA(ActorData.STAR).byte_(40).byte_(0).byte_(0).byte_(0).toArray());
			case 20 -> {
				warrior.put(0x10, new Buf().shortLE(65535).toArray());
				warrior.put(0x20, new Buf().shortLEA(warriorX * 2 + 1).short_((warriorY - 4) * 2 + 1).toArray());
			}
			case 23 -> warrior.put(0x40, new Buf().short_(ActorData.WAVE).byte_(0).toArray());
			case 26 -> warrior.put(0x80, new Buf().byteC(2).byteA(1).byteS(14).byte_(20).toArray());
			case 28 -> warrior.put(0x2, new Buf().string("Grr!").toArray());
			case 30 -> warrior.put(0x4, new Buf().shortA(ActorData.WARRIOR).toArray());
			case 40, 42 -> guideSteps = new int[] {t == 40 ? 1 : -1};
			case 41 -> guide.put(0x20, new Buf().shortLEA(s.playerX * 2 + 1).short_(s.playerY * 2 + 1).toArray());
			default -> {
			}
		}
		Buf masks = new Buf();
		update.startBits().bits(8, warriorKnown ? 2 : 1);
		move(update, guideSteps, guide.isEmpty());
		if (!guide.isEmpty()) {
			masks.bytes(GameSession.maskBlock(guide, NPC_MASKS));
		}
		if (warriorKnown) {
			if (t == 34) {
				warriorKnown = false;
				update.bits(1, 1).bits(2, 3);
			} else {
				move(update, warriorSteps, warrior.isEmpty());
				if (!warrior.isEmpty()) {
					masks.bytes(GameSession.maskBlock(warrior, NPC_MASKS));
				}
			}
		} else if (t == 2) {
			warriorX = GameSession.START_X - 5;
			warriorY = GameSession.START_Y + 1;
			int dx = warriorX - s.playerX, dy = warriorY - s.playerY;
			warriorKnown = dx >= -16 && dx < 16 && dy >= -16 && dy < 16;
			if (warriorKnown) {
				update.bits(15, WARRIOR).bits(14, ActorData.WARRIOR).bits(3, 4).bits(1, 0).bits(5, dx).bits(5, dy).bits(1, 1);
			}
		}
		for (int dx : warriorSteps) {
			warriorX += dx;
		}
		update.bits(15, 32767).endBits().bytes(masks.toArray());
		return true;
	}
}
