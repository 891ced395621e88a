/*
 * Holds an RSA modulus and public exponent as BigInteger constants, next to two unrelated helpers
 * and a set of constants. applyInterfaceAction turns a widget's scaled contentType into edits on
 * client.appearance, and one action also writes the appearance into client.outBuffer.
 * computeScreenOffset reads camera state from ModelEntity and the shared sine and cosine tables.
 * It stores its result in client.screenX and client.screenY rather than returning it.
 */
import java.math.BigInteger;

public class RsaConfig {

	/**
	 * Always raises an Error that the RuntimeException handler does not catch.
	 */
	RsaConfig() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, "d.<init>(" + ')');
		}
	}

	public static ViewRenderer frameBuffer;

	public static final int limit = 118;

	static final int packetSizeLimit = 6;

	static final int tileSize = 17;

	// True for types 57, 58, 1007, 25 and 30.
	static boolean isKnownType(int type, byte guard) {
		try {
			// Type 57 returns before any guard check; every other type needs guard 25 or it
			// throws.
			if (type != 57) {
				if (guard != 25) throw new IllegalStateException();

				if (58 != type) {
					if (guard != 25) throw new IllegalStateException();

					if (1007 != type) {
						if (guard != 25) throw new IllegalStateException();

						if (25 != type) {
							if (guard != 25) throw new IllegalStateException();

							if (30 != type) {
								return false;
							}

							if (guard != 25) throw new IllegalStateException();
						}
					}
				}
			}

			return true;
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, "d.bz(" + ')');
		}
	}

	static final int angleTable = 36;

	static final int arcTable = 35;

	static final int viewRadius = 30;

	/**
	 * Returns true only for action 205, which sets cursorState, and for 326. Every other value
	 * returns false, including the values that change the appearance. guard must exceed 231155406.
	 */
	static final boolean applyInterfaceAction(ObjectDefinition4 definition, int guard) {
		try {
			int action = definition.contentType * -704836633;
			if (205 == action) {
				if (guard <= 231155406) throw new IllegalStateException();

				client.cursorState = 1131008286;
				return true;
			} else {
				if (action >= 300) {
					if (guard <= 231155406) throw new IllegalStateException();

					if (action <= 313) {
						if (guard <= 231155406) throw new IllegalStateException();

						// Actions 300 to 313 pass index (action - 300) / 2, and odd codes pass
						// true. So 307 gives index 3 with true, and 306 gives index 3 with false.
						int tick = (action - 300) / 2;
						int odd = action & 1;
						boolean selected;
						if (1 == odd) {
							if (guard <= 231155406) throw new IllegalStateException();

							selected = true;
						} else {
							selected = false;
						}
						client.appearance.selectKitChecked(tick, selected, -1206927018);
					}
				}

				if (action >= 314) {
					if (guard <= 231155406) throw new IllegalStateException();

					if (action <= 323) {
						if (guard <= 231155406) throw new IllegalStateException();

						// Actions 314 to 323 follow the same rule from 314, so 317 gives index 1
						// with true.
						int tick = (action - 314) / 2;
						int odd = action & 1;
						boolean selected;
						if (1 == odd) {
							if (guard <= 231155406) throw new IllegalStateException();

							selected = true;
						} else {
							selected = false;
						}
						client.appearance.stepPartChecked(tick, selected, (byte) 1);
					}
				}

				if (action == 324) {
					if (guard <= 231155406) throw new IllegalStateException();

					client.appearance.setGenderChecked(false, (byte) 30);
				}

				if (action == 325) {
					if (guard <= 231155406) throw new IllegalStateException();

					client.appearance.setGenderChecked(true, (byte) -96);
				}

				if (326 == action) {
					if (guard <= 231155406) throw new IllegalStateException();

					// Opcode 112 is written first, then the appearance data from
					// client.appearance.
					client.outBuffer.writeOpcode(112, (short) -19148);
					client.appearance.writeAppearance(client.outBuffer, (byte) -32);
					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, "d.cj(" + ')');
		}
	}

	static int[][] regionKeys;
	// Base x of the 8-wide zone a zone update packet addresses (encoded, x705818321).
	static int baseX;

	/**
	 * Parsed in base 16; together with rsaPublicExponent it makes up the public key.
	 */
	static final BigInteger rsaModulus = new BigInteger("9ca821ac70fc450523a57e8b15750f031ce474e532af473c72faf3a418e642168bc2b026208771c12a6862d66a58731209519d3e6fbd8da05f5878ea6469509f", 16);

	// Projects a scene position onto the screen; positions outside the scene or too close get the default values.
	static final void computeScreenOffset(int x, int y, int base, int guard) {
		try {
			if (x < 128 || y < 128) {
				client.screenX = 399607461;
				client.screenY = 365421527;
				return;
			} else {
				if (guard <= -1718108914) throw new IllegalStateException();

				if (x <= 13056) {
					if (guard <= -1718108914) throw new IllegalStateException();

					if (y <= 13056) {
						// height is the ground height sampled on the current plane at this
						// position, minus base.
						int height = Config.sampleHeight(x, y, -877360235 * ModelLoader.plane, 513904437) - base;
						int dx = x - -1908503389 * ModelEntity.cameraX;
						int dy = height - ModelEntity.cameraHeight * 1016112281;
						int dz = y - 1628779843 * ModelEntity.cameraY;
						int sinYaw = Interfaces.sine[-1397772953 * ModelEntity.cameraPitch];
						int cosYaw = Interfaces.cosine[ModelEntity.cameraPitch * -1397772953];
						int sinPitch = Interfaces.sine[ModelEntity.cameraYaw * 65405071];
						int cosPitch = Interfaces.cosine[65405071 * ModelEntity.cameraYaw];
						// Rotates the camera-relative offset by the two camera angle table values.
						// Each product is shifted right by 16 to remove the tables' fixed-point
						// scale.
						int viewX = cosPitch * dx + dz * sinPitch >> 16;
						int tempZ = dz * cosPitch - dx * sinPitch >> 16;
						int depth = dy * cosYaw - tempZ * sinYaw >> 16;
						int viewZ = sinYaw * dy + cosYaw * tempZ >> 16;
						// Points nearer than 50 in depth get the defaults, which also keeps the
						// divisor positive. Otherwise offsets are scaled by 512 over depth and
						// centred at 256 and 167, so viewX 100 at viewZ 512 gives screen x 356.
						if (viewZ >= 50) {
							client.screenX = -399607461 * (256 + (viewX << 9) / viewZ);
							client.screenY = (167 + (depth << 9) / viewZ) * -365421527;
						} else {
							client.screenX = 399607461;
							client.screenY = 365421527;
						}

						return;
					}

					if (guard <= -1718108914) throw new IllegalStateException();
				}

				client.screenX = 399607461;
				client.screenY = 365421527;
				return;
			}
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, "d.av(" + ')');
		}
	}

	public static final int padding = 12;

	static final BigInteger rsaPublicExponent = new BigInteger("10001", 16);

	public static final int worldWidth = 218;

	static int sessionCounter;

	public static final int worldHeight = 176;

	public static final int maxPlayers = 70;

	public static final int frameDelay = 133;

	static int renderPass;
}
