@ObfuscatedName("ea")
public class ObjectSpawner {

	/** Music-patch envelope (FrameSet writes it, Synthesizer voices read it): attack and release
	 * shapes as (duration, level) byte pairs, decay level and rate, attack/release rates and the
	 * vibrato rate, depth and delay. Int fields are stored encoded. */
	byte[] shapeA;
	byte[] shapeB;
	int weightA = 0;
	int weightB = 0;
	int offsetA = 0;
	int offsetB = 0;
	int speedA = 0;
	int speedB = 0;
	int speedC = 0;

	@ObfuscatedName("t")
	int timeA;

	@ObfuscatedName("l")
	int timeB;

	@ObfuscatedName("k")
	int countA;

	@ObfuscatedName("w")
	int widthA;

	@ObfuscatedName("h")
	byte[] bufferH;

	@ObfuscatedName("b")
	byte[] bufferB;

	@ObfuscatedName("f")
	int sizeA;

	@ObfuscatedName("d")
	int depthA;

	@ObfuscatedName("s")
	int flagsA;

	@ObfuscatedName("cp")
	public static final int CODE_139 = 139;

	@ObfuscatedName("bp")
	public static final int CODE_134 = 134;

	@ObfuscatedName("j")
	public static final int CODE_13 = 13;

	@ObfuscatedName("ao")
	static final int CODE_43 = 43;

	@ObfuscatedName("a")
	static int[] tempIds;

	/** Second 128x256 flame buffer of the title screen, swapped with Config.fireBuffer while seeding. */
	static int[] fireScratch;

	ObjectSpawner() {
	}

	/**
	 * Queues the sound attached to one animation frame, positioned at a point given in fine
	 * coordinates.
	 */
	@ObfuscatedName("a")
	static void queueSpawn(AnimationSequence sequence, int frame, int x, int y, byte check) {
		try {
			// The queue holds at most 50 sounds. Further requests are dropped, as are requests
			// when the area volume is 0, when the frame has no sound, or when the value is 0.
			if (client.soundEffectCount * -1742339927 < 50) {
				if (check == 30) {
					throw new IllegalStateException();
				}
				if (0 != 2121503089 * client.areaSoundEffectVolume) {
					if (sequence.frameSounds != null) {
						if (check == 30) {
							throw new IllegalStateException();
						}
						if (frame < sequence.frameSounds.length) {
							int sound = sequence.frameSounds[frame];
							if (sound == 0) {
								return;
							}
							// Unpack sound id, loop count and radius from the frame's sound value.
							int soundId = sound >> 8;
							int loops = sound >> 4 & 0x7;
							int radius = sound & 0xF;
							client.soundEffectIds[-1742339927 * client.soundEffectCount] = soundId;
							client.soundEffectLoops[-1742339927 * client.soundEffectCount] = loops;
							client.soundEffectDelays[-1742339927 * client.soundEffectCount] = 0;
							client.soundEffects[-1742339927 * client.soundEffectCount] = null;
							// Fine coordinates are 128 per tile with 64 at the tile centre. The
							// point x = 1344 maps to tile 10.
							int tileX = (x - 64) / 128;
							int tileY = (y - 64) / 128;
							client.soundLocations[client.soundEffectCount * -1742339927] = (tileY << 8) + (tileX << 16) + radius;
							client.soundEffectCount -= 1934711911;
						} else {
							if (check == 30) {
								throw new IllegalStateException();
							}
						}
					}
				} else {
					if (check == 30) {
						return;
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ea.a(" + ')');
		}
	}
}
