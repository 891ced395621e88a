/**
 * Draws a minimap marker icon and holds per-marker fields. drawMarker uses the camera yaw to
 * rotate the marker's offset from the player, shrinks it by the minimap zoom, and then draws it
 * plain or masked depending on distance. The constructor stores id, originX and originY each
 * multiplied by a fixed constant.
 */
public final class MinimapMarker extends Node {
	boolean visible;
	int originX;
	int originY;
	int sizeX;
	int id;
	ChunkRef sprite;
	static AudioMixer sharedBuffer;
	ViewportState layer;
	LocTable iconSet;
	EntityUpdater anchor;
	boolean dirty;
	public static final int DEFAULT_SIZE = 98;
	SpriteLoader label;
	PacketHandler[] entries = new PacketHandler[5];
	int count;
	int offset;
	boolean hidden;
	static int cameraFocusX;
	int timer;
	int frameIndex;
	int angle;
	int depth;
	MinimapMarker parent;
	int[] colors = new int[5];
	int flags = 0;
	SettingsEntry renderer;

	static final void drawMarker(int x, int y, int deltaX, int deltaY, ChunkRef icon, short guard) {
		try {
			if (icon != null) {
				// The & 2047 mask keeps the index in 0..2047, so both trig tables are looked up in
				// range.
				int angleIndex = client.cameraYaw * 1135763547 + 1400860163 * client.yawOffset & 2047;
				// This is the squared distance, compared with squared limits to avoid a square
				// root: deltaX 30 and deltaY 40 give 2500, which is still drawn unclipped.
				int distanceSq = deltaX * deltaX + deltaY * deltaY;
				// Markers further than 80 units away are not drawn at all
				if (distanceSq > 6400) {
					if (guard != 128) {
						return;
					}

					return;
				}

				int sin = Interfaces.sine[angleIndex];
				int cos = Interfaces.cosine[angleIndex];
				// When the zoom term is zero the divisor is 256 and the factors stay the same. A
				// larger zoom term pulls markers toward the centre.
				sin = 256 * sin / (client.minimapZoom * -1629914327 + 256);
				cos = cos * 256 / (256 + client.minimapZoom * -1629914327);
				// Rotates the offset by the yaw angle. The shift by 16 scales the table-based
				// products back down.
				int rotatedX = sin * deltaY + cos * deltaX >> 16;
				int rotatedY = deltaY * cos - deltaX * sin >> 16;
				// Markers beyond 50 units are drawn clipped to the minimap area
				if (distanceSq > 2500) {
					if (guard != 128) {
						throw new IllegalStateException();
					}

					// Centres the icon on the rotated point. rotatedY is subtracted because screen
					// y grows downward.
					icon.drawMasked(MapBackHolder.mapBack, x + 94 + rotatedX - icon.width / 2 + 4, y + 83 - rotatedY - icon.height / 2 - 4);
				} else {
					icon.drawAt(x + 94 + rotatedX - icon.width / 2 + 4, y + 83 - rotatedY - icon.height / 2 - 4);
				}

			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ch.df(" + ')');
		}
	}

	MinimapMarker(int id, int originX, int originY) {
		try {
			this.id = id * 1832503411;
			// sizeX comes from the already-multiplied id, not from the raw argument.
			this.sizeX = this.id * -2045368177;
			this.originX = originX * -1763297613;
			this.originY = -1765929265 * originY;
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ch.<init>(" + ')');
		}
	}
}
