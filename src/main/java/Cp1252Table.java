/**
 * Map terrain decoding (maps archive, group "m"): one tile's records from the terrain stream
 * into CollisionMap's heights, settings flags, underlay and overlay.
 */
public class Cp1252Table {

	/**
	 * The Windows-1252 characters of the bytes 0x80..0x9F (WrappedCanvas.decodeText); '\0' marks
	 * the five bytes the code page leaves undefined.
	 */
	static final char[] characters = { '\u20ac', '\0', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
			'\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\0', '\u017d', '\0', '\0', '\u2018', '\u2019',
			'\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153',
			'\0', '\u017e', '\u0178' };

	/**
	 * Reads one tile of plane at scene tile (x, y); (xOffset, yOffset) turn scene tiles into world
	 * tiles for the generated ground height, and rotation turns the overlay. Records until the
	 * ending one: 0 = generated height (plane 0) or 240 above the plane below, 1 = u8 height
	 * (1 means 0) in steps of 8, 2..49 = u8 overlay with shape (op - 2) / 4 and rotation op - 2,
	 * 50..81 = settings flags op - 49, 82 and up = underlay op - 81. Tiles outside the scene are
	 * read and dropped, so the stream stays in step.
	 */
	static final void loadTerrainTile(PacketBuffer buffer, int plane, int x, int y, int xOffset, int yOffset,
			int rotation, byte guard) {
		boolean inside = x >= 0 && x < 104 && y >= 0 && y < 104;
		if (inside) {
			CollisionMap.tileFlags[plane][x][y] = 0;
		}
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 28);
			if (opcode == 0) {
				if (inside) {
					if (plane == 0) {
						CollisionMap.tileHeights[0][x][y] = -LabelWidget.computeShadeLevel(x + xOffset, y + yOffset, 0) * 8;
					} else {
						CollisionMap.tileHeights[plane][x][y] = CollisionMap.tileHeights[plane - 1][x][y] - 240;
					}
				}
				return;
			}
			if (opcode == 1) {
				int height = buffer.readUnsignedByte((byte) 28);
				if (inside) {
					if (height == 1) {
						height = 0;
					}
					if (plane == 0) {
						CollisionMap.tileHeights[0][x][y] = -height * 8;
					} else {
						CollisionMap.tileHeights[plane][x][y] = CollisionMap.tileHeights[plane - 1][x][y] - height * 8;
					}
				}
				return;
			}
			if (opcode <= 49) {
				byte overlay = buffer.readSignedByte(0);
				if (inside) {
					CollisionMap.overlayIds[plane][x][y] = overlay;
					CollisionMap.overlayShapes[plane][x][y] = (byte) ((opcode - 2) / 4);
					CollisionMap.overlayRotations[plane][x][y] = (byte) (opcode - 2 + rotation & 3);
				}
			} else if (opcode <= 81) {
				if (inside) {
					CollisionMap.tileFlags[plane][x][y] = (byte) (opcode - 49);
				}
			} else if (inside) {
				CollisionMap.underlayIds[plane][x][y] = (byte) (opcode - 81);
			}
		}
	}
}
