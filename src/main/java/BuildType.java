/**
 * Four fixed build kinds, each a name with an id kept multiplied by a constant, plus five lookups
 * that find a kind by id; an id carried by none of the four yields null. The class also holds
 * shared static state used elsewhere, such as occlusion marks, tile shades and pending state
 * nodes. Two static helpers round it out: one passes an actor's position to the screen-offset
 * computation, and one rotates a coordinate pair.
 */
@ObfuscatedName("ed")
public class BuildType {

	/** Occlusion marks per plane and tile corner, set by walls and solid locs (ResourceLoader.placeObject). */
	static int[][][] occlusionFlags = new int[4][105][105];
	/** The build kind the server names (packet 101). */
	static BuildType selected;
	/** Pending host-name lookup for the %dns widget text (ArrayUtil2.expandTemplate). */
	static StateNode hostRequest;

	@ObfuscatedName("b")
	static final BuildType LIVE = new BuildType("LIVE", 0);

	@ObfuscatedName("k")
	static final BuildType RC = new BuildType("RC", 1);

	@ObfuscatedName("w")
	static final BuildType WIP = new BuildType("WIP", 2);

	@ObfuscatedName("h")
	static final BuildType BUILDLIVE = new BuildType("BUILDLIVE", 3);

	@ObfuscatedName("d")
	final int id;

	@ObfuscatedName("t")
	public final String name;

	/**
	 * Any RuntimeException is rethrown through ConfigDefinition.wrapException tagged with the
	 * member's label, as in the other try-wrapped methods here.
	 */
	BuildType(String name, int id) {
		try {
			this.name = name;
			this.id = id * -183027823;
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ed.<init>(" + ')');
		}
	}

	@ObfuscatedName("t")
	public static BuildType fromIdLookup(int id) {
		BuildType[] types = new BuildType[]{RC, WIP, LIVE, BUILDLIVE};
		for (int index = 0; index < types.length; ++index) {
			BuildType type = types[index];
			if (id == -57251471 * type.id) {
				return type;
			}
		}
		return null;
	}

	@ObfuscatedName("w")
	public static BuildType fromIdWip(int id) {
		BuildType[] types = new BuildType[]{RC, WIP, LIVE, BUILDLIVE};
		for (int index = 0; index < types.length; ++index) {
			BuildType type = types[index];
			if (id == -57251471 * type.id) {
				return type;
			}
		}
		return null;
	}

	@ObfuscatedName("k")
	public static BuildType fromIdAlt(int id) {
		BuildType[] types = new BuildType[]{RC, WIP, LIVE, BUILDLIVE};
		for (int index = 0; index < types.length; ++index) {
			BuildType type = types[index];
			if (id == -57251471 * type.id) {
				return type;
			}
		}
		return null;
	}

	@ObfuscatedName("h")
	public static BuildType fromIdBuildLive(int id) {
		BuildType[] types = new BuildType[]{RC, WIP, LIVE, BUILDLIVE};
		for (int index = 0; index < types.length; ++index) {
			BuildType type = types[index];
			if (id == -57251471 * type.id) {
				return type;
			}
		}
		return null;
	}

	@ObfuscatedName("d")
	public static BuildType fromIdDefault(int id) {
		BuildType[] types = new BuildType[]{RC, WIP, LIVE, BUILDLIVE};
		for (int index = 0; index < types.length; ++index) {
			BuildType type = types[index];
			if (id == -57251471 * type.id) {
				return type;
			}
		}
		return null;
	}

	@ObfuscatedName("c")
	public static final int LIMIT_26 = 26;

	@ObfuscatedName("q")
	static int[][][] tileShades;

	@ObfuscatedName("al")
	public static final int LIMIT_24 = 24;

	@ObfuscatedName("as")
	static final void projectActor(Actor actor, int x, int y) {
		try {
			// Reads the actor's x and y through their multipliers and hands them, with x, to
			// RsaConfig.computeScreenOffset; nothing is returned.
			RsaConfig.computeScreenOffset(-1702449457 * actor.x, actor.y * 625822545, x, -843791773);
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ed.as(" + ')');
		}
	}

	@ObfuscatedName("b")
	public static int rotateCoord(int x, int y, int rotation, int check) {
		try {
			// Only the low two bits count, so rotation 5 acts as 1 and -1 acts as 3. The four
			// cases return y, 7 - x, 7 - y and x, which maps a coordinate in 0..7 back into 0..7;
			// for x = 2, y = 5 and rotation 1 the result is 5. For rotations 1 and 2, check must
			// exceed 198070649 or IllegalStateException is thrown.
			rotation &= 3;
			if (rotation == 0) {
				return y;
			} else {
				if (rotation == 1) {
					if (check <= 198070649) {
						throw new IllegalStateException();
					}
					return 7 - x;
				}
				if (rotation == 2) {
					if (check <= 198070649) {
						throw new IllegalStateException();
					}
					return 7 - y;
				}
				return x;
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ed.b(" + ')');
		}
	}

	@ObfuscatedName("ao")
	public static final int LIMIT_199 = 199;

	@ObfuscatedName("ad")
	static StateNode stateHead;
}
