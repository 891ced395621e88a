// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

/**
 * The actors' game data (ActorJob, the local player's look in World.playerUpdate): a figure in two
 * labelled models (models archive 7) worn as two identity kits (config group 3), NPC definitions
 * of that figure (group 9), sequences (group 12) whose frames pose it (frame sets, archive 0, over
 * skeletons, archive 1), and spot animations (group 13) with their models.
 */
final class ActorData {
	/** Models: the figure's upper body and legs, the spot animation's star, the projectile. */
	static final int UPPER_MODEL = 20, LEGS_MODEL = 21, STAR_MODEL = 22, PROJECTILE_MODEL = 23;
	/** Identity kits: the upper body and the legs. */
	static final int UPPER_KIT = 1, LEGS_KIT = 2;
	/** NPCs: the warrior and what it transforms into. */
	static final int WARRIOR = 1, ANGRY_WARRIOR = 2;
	/** Sequences. */
	static final int WALK = 1, RUN = 2, WAVE = 3, STAR_SPIN = 4;
	/** Spot animations: the star (on an actor or a tile) and the projectile. */
	static final int STAR = 0, PROJECTILE = 1;
	/** Frame sets (archive 0) and their skeletons (archive 1). */
	static final int FIGURE_FRAMES = 0, STAR_FRAMES = 1;
	static final int FIGURE_SKELETON = 0, STAR_SKELETON = 1;
	/**
	 * The colours the figure is drawn in, the player-model recolour slots (hair, torso, legs, feet,
	 * skin: PlayerAppearance.colourSlots), so that a player's colour choices show.
	 */
	static final int HAIR = 8734, TORSO = -23876, LEGS = 20904, FEET = 5396, SKIN = 7632;
	/** The figure's vertex labels: body, left leg, right leg, left arm, right arm, head. */
	static final int BODY = 0, LEFT_LEG = 1, RIGHT_LEG = 2, LEFT_ARM = 3, RIGHT_ARM = 4, HEAD = 5;

	static void content(Cache cache) {
		cache.archive(7).single(UPPER_MODEL, null, model(new int[][] {
				{-28, 28, -90, -160, -14, 14, TORSO, BODY},
				{-15, 15, -162, -193, -15, 15, SKIN, HEAD},
				{-17, 17, -193, -202, -17, 17, HAIR, HEAD},
				{-4, 4, -168, -178, 15, 24, SKIN, HEAD},
				{-40, -30, -92, -158, -8, 8, TORSO, LEFT_ARM},
				{-40, -30, -80, -92, -8, 8, SKIN, LEFT_ARM},
				{30, 40, -92, -158, -8, 8, TORSO, RIGHT_ARM},
				{30, 40, -80, -92, -8, 8, SKIN, RIGHT_ARM}}));
		cache.archive(7).single(LEGS_MODEL, null, model(new int[][] {
				{-24, -6, -8, -90, -10, 10, LEGS, LEFT_LEG},
				{-26, -4, 0, -8, -10, 18, FEET, LEFT_LEG},
				{6, 24, -8, -90, -10, 10, LEGS, RIGHT_LEG},
				{4, 26, 0, -8, -10, 18, FEET, RIGHT_LEG}}));
		cache.archive(7).single(STAR_MODEL, null, model(new int[][] {{-30, 30, -20, -80, -30, 30, 11226, 0}}));
		cache.archive(7).single(PROJECTILE_MODEL, null, model(new int[][] {{-12, 12, 12, -12, -30, 30, 4028, 0}}));

		Cache.Archive configs = cache.archive(2);
		// Identity kits: opcode 1 the body part, 2 the models.
		configs.group(3, null).file(UPPER_KIT, "", new Buf().byte_(1).byte_(2).byte_(2).byte_(1).short_(UPPER_MODEL).byte_(0).toArray());
		configs.group(3, null).file(LEGS_KIT, "", new Buf().byte_(1).byte_(5).byte_(2).byte_(1).short_(LEGS_MODEL).byte_(0).toArray());
		// NPCs: opcode 1 the models, 2 the name, 14 the walk, 114 the run, 40 recolours (torso, legs).
		configs.group(9, null).file(WARRIOR, "", npc("Warrior", 0x5a32, 0x1d28));
		configs.group(9, null).file(ANGRY_WARRIOR, "", npc("Angry warrior", 0x03ad, 0x0420));

		// Sequences: opcode 1 frame count, lengths (client cycles), frame file ids, frame set ids;
		// 2 the frame step a loop goes back by, 8 the loop count.
		Cache.Group sequences = configs.group(12, null);
		sequences.file(WALK, "", sequence(FIGURE_FRAMES, new int[] {0, 1}, 8).byte_(0).toArray());
		sequences.file(RUN, "", sequence(FIGURE_FRAMES, new int[] {2, 3}, 5).byte_(0).toArray());
		sequences.file(WAVE, "", sequence(FIGURE_FRAMES, new int[] {4, 5, 6}, 10).byte_(2).short_(2).byte_(8).byte_(4).byte_(0).toArray());
		sequences.file(STAR_SPIN, "", sequence(STAR_FRAMES, new int[] {0, 1, 2, 3}, 15).byte_(0).toArray());

		// Spot animations: opcode 1 the model, 2 the sequence.
		configs.group(13, null).file(STAR, "", new Buf().byte_(1).short_(STAR_MODEL).byte_(2).short_(STAR_SPIN).byte_(0).toArray());
		configs.group(13, null).file(PROJECTILE, "", new Buf().byte_(1).short_(PROJECTILE_MODEL).byte_(0).toArray());

		// Skeletons (ArrayDefinition): per transform its type (0 origin, 1 move, 2 rotate, 3
		// scale) and the vertex labels it moves. The figure: a rotation about each limb's joint.
		cache.archive(1).single(FIGURE_SKELETON, null, skeleton(new int[] {0, 2, 0, 2, 0, 2, 0, 2, 1},
				new int[][] {{LEFT_LEG}, {LEFT_LEG}, {RIGHT_LEG}, {RIGHT_LEG}, {LEFT_ARM}, {LEFT_ARM}, {RIGHT_ARM}, {RIGHT_ARM}, {HEAD}}));
		cache.archive(1).single(STAR_SKELETON, null, skeleton(new int[] {0, 3, 2}, new int[][] {{0}, {0}, {0}}));

		// Frame sets (SpriteFrameTable): one file per frame. The figure's joints are the hips
		// (63 above the mean of a leg's vertices) and the shoulders (52 above an arm's); a limb
		// swings by its pitch (x) and an arm lifts sideways by its roll (z), 256 units a full turn.
		Cache.Group figure = cache.archive(0).group(FIGURE_FRAMES, null);
		figure.file(0, "", swing(18, 12));
		figure.file(1, "", swing(-18, -12));
		figure.file(2, "", swing(32, 24));
		figure.file(3, "", swing(-32, -24));
		figure.file(4, "", cheer(96, 0));
		figure.file(5, "", cheer(120, -6));
		figure.file(6, "", cheer(104, 0));
		// The star grows (scale, 128 its own size) and turns (yaw).
		Cache.Group star = cache.archive(0).group(STAR_FRAMES, null);
		for (int i = 0; i < 4; i++) {
			star.file(i, "", frame(STAR_SKELETON, 3, new int[][] {{1, 7, 64 + 48 * i, 64 + 48 * i, 64 + 48 * i}, {2, 2, 16 * i}}));
		}
	}

	/** A walking frame: the legs swing by legs and -legs, the arms the other way by arms. */
	static byte[] swing(int legs, int arms) {
		return frame(FIGURE_SKELETON, 9, new int[][] {{0, 2, -63}, {1, 1, legs}, {2, 2, -63}, {3, 1, -legs},
				{4, 2, -52}, {5, 1, arms}, {6, 2, -52}, {7, 1, -arms}});
	}

	/** A frame of the wave: both arms lifted sideways by arms (above the head from 64), the head moved up by head. */
	static byte[] cheer(int arms, int head) {
		return frame(FIGURE_SKELETON, 9, new int[][] {{4, 2, -52}, {5, 4, -arms}, {6, 2, -52}, {7, 4, arms}, {8, 2, head}});
	}

	/**
	 * A frame: the skeleton id, the transform count, a flag byte per transform (1 x, 2 y, 4 z
	 * given), then the given values as signed smarts. Each entry is the transform, its flags and
	 * its values.
	 */
	static byte[] frame(int skeleton, int count, int[][] entries) {
		int[] flags = new int[count];
		Buf values = new Buf();
		for (int[] e : entries) {
			flags[e[0]] = e[1];
			for (int i = 2; i < e.length; i++) {
				int v = e[i];
				if (v >= -64 && v < 64) {
					values.byte_(v + 64);
				} else {
					values.short_(v + 49152);
				}
			}
		}
		Buf b = new Buf().short_(skeleton).byte_(count);
		for (int f : flags) {
			b.byte_(f);
		}
		return b.bytes(values.toArray()).toArray();
	}

	static byte[] skeleton(int[] types, int[][] labels) {
		Buf b = new Buf().byte_(types.length);
		for (int t : types) {
			b.byte_(t);
		}
		for (int[] l : labels) {
			b.byte_(l.length);
		}
		for (int[] l : labels) {
			for (int label : l) {
				b.byte_(label);
			}
		}
		return b.toArray();
	}

	/** A sequence's opcode 1: frames of one frame set, each shown for length cycles. */
	static Buf sequence(int frameSet, int[] frames, int length) {
		Buf b = new Buf().byte_(1).short_(frames.length);
		for (int i = 0; i < frames.length; i++) {
			b.short_(length);
		}
		for (int f : frames) {
			b.short_(f);
		}
		for (int i = 0; i < frames.length; i++) {
			b.short_(frameSet);
		}
		return b;
	}

	static byte[] npc(String name, int torso, int legs) {
		return new Buf().byte_(1).byte_(2).short_(UPPER_MODEL).short_(LEGS_MODEL).byte_(2).string(name).byte_(14).short_(WALK)
				.byte_(114).short_(RUN).byte_(40).byte_(2).short_(TORSO).short_(torso).short_(LEGS).short_(legs).byte_(0).toArray();
	}

	/**
	 * A model of boxes (CompositeModel's layout with vertex labels, flag 8): per box its x, y (y
	 * grows downwards: bottom, then top) and z extents, its colour (HSL 16-bit) and its label.
	 */
	static byte[] model(int[][] boxes) {
		int[][] faces = {{0, 1, 5}, {0, 5, 4}, {1, 2, 6}, {1, 6, 5}, {2, 3, 7}, {2, 7, 6}, {3, 0, 4}, {3, 4, 7}, {4, 5, 6}, {4, 6, 7}, {0, 2, 1}, {0, 3, 2}};
		Buf b = new Buf().short_(boxes.length * 8).short_(boxes.length * 12).byte_(8);
		for (int[] x : boxes) {
			int[][] corners = {{x[0], x[2], x[4]}, {x[1], x[2], x[4]}, {x[1], x[2], x[5]}, {x[0], x[2], x[5]}, {x[0], x[3], x[4]}, {x[1], x[3], x[4]},
					{x[1], x[3], x[5]}, {x[0], x[3], x[5]}};
			for (int[] c : corners) {
				b.short_(c[0]).short_(c[1]).short_(c[2]);
			}
		}
		for (int i = 0; i < boxes.length; i++) {
			for (int[] f : faces) {
				b.short_(i * 8 + f[0]).short_(i * 8 + f[1]).short_(i * 8 + f[2]);
			}
		}
		for (int[] x : boxes) {
			for (int i = 0; i < 12; i++) {
				b.short_(x[6]);
			}
		}
		for (int[] x : boxes) {
			for (int i = 0; i < 8; i++) {
				b.byte_(x[7]);
			}
		}
		return b.toArray();
	}

	/**
	 * A player's appearance block (Player.decodeAppearance): gender, skull and prayer icons, the
	 * 12 worn slots (the two kits as 256 + kit in slots 4 and 7, the rest empty), the 5 colours,
	 * the idle, turn, walk (forward, back, left, right) and run sequences, name, combat level and
	 * skill total.
	 */
	static byte[] appearance(String name, int[] colours) {
		Buf b = new Buf().byte_(0).byte_(-1).byte_(-1);
		for (int slot = 0; slot < 12; slot++) {
			if (slot == 4 || slot == 7) {
				b.short_(256 + (slot == 4 ? UPPER_KIT : LEGS_KIT));
			} else {
				b.byte_(0);
			}
		}
		for (int c : colours) {
			b.byte_(c);
		}
		int[] sequences = {-1, -1, -1, WALK, -1, -1, -1, RUN};
		for (int s : sequences) {
			b.short_(s & 65535);
		}
		return b.string(name).byte_(3).short_(0).toArray();
	}
}
