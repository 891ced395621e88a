import java.util.ArrayList;
import java.util.Arrays;

/**
 * The scene graph: per plane and tile the wall (boundary), wall decoration, ground decoration,
 * ground-item pile and the locs standing on it, plus the temporary entities (actors, projectiles,
 * spot animations) added for one frame. It draws everything up to a plane from a camera, back to
 * front, through the renderables' applyLayout, and answers tag and flag queries.
 *
 * A tag packs tile x (bits 0-6), tile y (7-13), id (14-28) and owner type (29-30); flags pack
 * the loc shape (bits 0-4) and rotation (6-7). World units are 128 a tile; heights grow down.
 */
public final class SceneRenderer {
	/** Camera distance per pitch step from setup, and the viewport it was made for. */
	static int[] zoomTable;
	static int minDepth = 50;
	static int maxDepth = 3500;
	static int viewportWidth = 512;
	static int viewportHeight = 334;
	/** Tiles drawn around the camera in every direction. */
	static final int DRAW_DISTANCE = 25;

	/** The tile under the last requested click (see removeLocation), -1 until one is found. */
	public static int clickedTileX = -1;
	public static int clickedTileY = -1;
	static boolean clickPending = false;
	static int clickScreenX;
	static int clickPlane;
	static int clickScreenY;

	final int planes;
	final int width;
	final int length;
	final int[][][] heights;
	final Tile[][][] tiles;
	final ArrayList<Loc> temporary = new ArrayList<Loc>();
	int drawCycle = 0;

	/** One placed renderable. */
	static final class Loc {
		SpriteSource renderable;
		SpriteSource second;
		int plane;
		int x;
		int y;
		int height;
		int orientation;
		int orientation2;
		int offsetX;
		int offsetY;
		int minTileX;
		int minTileY;
		int maxTileX;
		int maxTileY;
		int tag;
		int flags;
		int cycle;
	}

	/**
	 * The terrain of one tile: lit underlay colours at the SW, SE, NE and NW corners (HSL, -1 for
	 * none), the overlay colour (HSL, -1 for none) covering the whole tile (shape 0) or the half
	 * tile on the diagonal turned by rotation (other shapes), its texture (-1 none), and the RGB
	 * colours the minimap uses for underlay and overlay (0 = none).
	 */
	static final class Ground {
		int shape;
		int rotation;
		int texture;
		final int[] colours = new int[4];
		int overlayColour;
		int underlayRgb;
		int overlayRgb;
	}

	/** The contents of one tile. */
	static final class Tile {
		Ground ground;
		Loc wall;
		Loc wallDecor;
		Loc groundDecor;
		Loc[] items;
		int itemHeight;
		int itemTag;
		final ArrayList<Loc> locs = new ArrayList<Loc>(1);
	}

	public SceneRenderer(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heights = heights;
		this.tiles = new Tile[planes][width][length];
	}

	/** Keeps the camera distances and the viewport the scene is drawn into. */
	public static void setup(int[] zoom, int minZ, int maxZ, int vpWidth, int vpHeight) {
		zoomTable = zoom;
		minDepth = minZ;
		maxDepth = maxZ;
		viewportWidth = vpWidth;
		viewportHeight = vpHeight;
	}

	private Tile tile(int plane, int x, int y) {
		if (plane < 0 || plane >= this.planes || x < 0 || y < 0 || x >= this.width || y >= this.length) {
			return null;
		}
		Tile tile = this.tiles[plane][x][y];
		if (tile == null) {
			tile = this.tiles[plane][x][y] = new Tile();
		}
		return tile;
	}

	private Tile existing(int plane, int x, int y) {
		if (plane < 0 || plane >= this.planes || x < 0 || y < 0 || x >= this.width || y >= this.length) {
			return null;
		}
		return this.tiles[plane][x][y];
	}

	private static Loc loc(SpriteSource renderable, int plane, int x, int y, int height, int tag, int flags) {
		Loc loc = new Loc();
		loc.renderable = renderable;
		loc.plane = plane;
		loc.x = x;
		loc.y = y;
		loc.height = height;
		loc.tag = tag;
		loc.flags = flags;
		return loc;
	}

	/** Empties every tile and drops the temporary entities. */
	public void clear() {
		for (Tile[][] plane : this.tiles) {
			for (Tile[] row : plane) {
				Arrays.fill(row, null);
			}
		}
		this.temporary.clear();
		clickPending = false;
	}

	/** Sets the terrain of a tile (see Ground); its corner heights come from the height map. */
	public void setGround(int plane, int x, int y, int shape, int rotation, int texture, int colourSW, int colourSE,
			int colourNE, int colourNW, int overlayColour, int underlayRgb, int overlayRgb) {
		Tile tile = this.tile(plane, x, y);
		if (tile == null) {
			return;
		}
		Ground ground = new Ground();
		ground.shape = shape;
		ground.rotation = rotation & 3;
		ground.texture = texture;
		ground.colours[0] = colourSW;
		ground.colours[1] = colourSE;
		ground.colours[2] = colourNE;
		ground.colours[3] = colourNW;
		ground.overlayColour = overlayColour;
		ground.underlayRgb = underlayRgb;
		ground.overlayRgb = overlayRgb;
		tile.ground = ground;
	}

	/** Whether minimap pixel (px, py) of a 4 x 4 tile lies in the overlay half of the shape. */
	private static boolean inOverlay(Ground ground, int px, int py) {
		if (ground.shape == 0) {
			return true;
		}
		// The overlay half is the one holding corner rotation + 1 (SE, NE, NW, SW for 0..3), as
		// in the 3D ground.
		int east = px;
		int north = 3 - py;
		switch (ground.rotation) {
			case 0:
				return east >= north;
			case 1:
				return east + north >= 3;
			case 2:
				return north >= east;
			default:
				return east + north <= 3;
		}
	}

	/**
	 * Paints the 4 x 4 minimap pixels of a tile into pixels at offset (rows stride apart), from the
	 * tile's minimap colours; a tile without terrain, or a colour of 0, leaves pixels unchanged.
	 */
	public void drawTileMinimap(int[] pixels, int offset, int stride, int plane, int x, int y) {
		Tile tile = this.existing(plane, x, y);
		if (tile == null || tile.ground == null) {
			return;
		}
		Ground ground = tile.ground;
		for (int py = 0; py < 4; ++py) {
			for (int px = 0; px < 4; ++px) {
				int rgb = ground.overlayRgb != 0 && inOverlay(ground, px, py) ? ground.overlayRgb : ground.underlayRgb;
				if (rgb != 0) {
					pixels[offset + px + py * stride] = rgb;
				}
			}
		}
	}

	/** A ground decoration (shape 22). */
	public void addGroundDecor(int plane, int x, int y, int height, SpriteSource renderable, int tag, int flags) {
		Tile tile = this.tile(plane, x, y);
		if (tile != null && renderable != null) {
			tile.groundDecor = loc(renderable, plane, x * 128 + 64, y * 128 + 64, height, tag, flags);
		}
	}

	public void placeTile(int plane, int x, int y, int height, SpriteSource renderable, int tag, int flags) {
		this.addGroundDecor(plane, x, y, height, renderable, tag, flags);
	}

	/**
	 * A loc covering sizeX by sizeY tiles from x, y, turned by orientation (2048 a turn). False
	 * when it would leave the scene.
	 */
	public boolean addObject(int plane, int x, int y, int height, int sizeX, int sizeY, SpriteSource renderable,
			int orientation, int tag, int flags) {
		if (renderable == null) {
			return true;
		}
		if (x < 0 || y < 0 || x + sizeX > this.width || y + sizeY > this.length) {
			return false;
		}
		Loc loc = loc(renderable, plane, x * 128 + sizeX * 64, y * 128 + sizeY * 64, height, tag, flags);
		loc.orientation = orientation;
		loc.minTileX = x;
		loc.minTileY = y;
		loc.maxTileX = x + sizeX - 1;
		loc.maxTileY = y + sizeY - 1;
		for (int tx = x; tx < x + sizeX; ++tx) {
			for (int ty = y; ty < y + sizeY; ++ty) {
				this.tile(plane, tx, ty).locs.add(loc);
			}
		}
		return true;
	}

	public boolean placeDecor(int plane, int x, int y, int height, int sizeX, int sizeY, SpriteSource renderable,
			int orientation, int tag, int flags) {
		return this.addObject(plane, x, y, height, sizeX, sizeY, renderable, orientation, tag, flags);
	}

	/** A wall: one or two renderables on the tile edges named by the orientation masks. */
	public void addWall(int plane, int x, int y, int height, SpriteSource first, SpriteSource second, int orientation,
			int orientation2, int tag, int flags) {
		Tile tile = this.tile(plane, x, y);
		if (tile == null || first == null && second == null) {
			return;
		}
		Loc loc = loc(first, plane, x * 128 + 64, y * 128 + 64, height, tag, flags);
		loc.second = second;
		loc.orientation = orientation;
		loc.orientation2 = orientation2;
		tile.wall = loc;
	}

	public void placePair(int plane, int x, int y, int height, SpriteSource first, SpriteSource second, int orientation,
			int orientation2, int tag, int flags) {
		this.addWall(plane, x, y, height, first, second, orientation, orientation2, tag, flags);
	}

	/**
	 * A wall decoration on the edges named by orientation (256 = diagonal, standing at rotation
	 * 0..3), moved by offsetX, offsetY from the tile centre.
	 */
	public void addWallDecor(int plane, int x, int y, int height, SpriteSource first, SpriteSource second, int orientation,
			int rotation, int offsetX, int offsetY, int tag, int flags) {
		Tile tile = this.tile(plane, x, y);
		if (tile == null || first == null && second == null) {
			return;
		}
		Loc loc = loc(first, plane, x * 128 + 64, y * 128 + 64, height, tag, flags);
		loc.second = second;
		loc.orientation = orientation;
		loc.orientation2 = rotation;
		loc.offsetX = offsetX;
		loc.offsetY = offsetY;
		tile.wallDecor = loc;
	}

	public void placeMulti(int plane, int x, int y, int height, SpriteSource first, SpriteSource second, int orientation,
			int rotation, int offsetX, int offsetY, int tag, int flags) {
		this.addWallDecor(plane, x, y, height, first, second, orientation, rotation, offsetX, offsetY, tag, flags);
	}

	/** Moves the tile's wall decoration to distance offset from the tile centre, same direction. */
	public void setWallOffset(int plane, int x, int y, int offset) {
		Tile tile = this.existing(plane, x, y);
		if (tile != null && tile.wallDecor != null && tile.wallDecor.orientation != 256) {
			tile.wallDecor.offsetX = Integer.signum(tile.wallDecor.offsetX) * offset;
			tile.wallDecor.offsetY = Integer.signum(tile.wallDecor.offsetY) * offset;
		}
	}

	/** The ground-item pile of a tile: top item drawn at height, then second and third above it. */
	public void placeLocations(int plane, int x, int y, int height, SpriteSource top, int tag, SpriteSource second,
			SpriteSource third) {
		Tile tile = this.tile(plane, x, y);
		if (tile == null) {
			return;
		}
		tile.items = new Loc[3];
		SpriteSource[] parts = {top, second, third};
		for (int i = 0; i < 3; ++i) {
			if (parts[i] != null) {
				tile.items[i] = loc(parts[i], plane, x * 128 + 64, y * 128 + 64, height, tag, 0);
			}
		}
		tile.itemHeight = height;
		tile.itemTag = tag;
	}

	/**
	 * Removes one layer's object from a tile: 0 the wall, 1 the wall decoration, 2 the loc (owner
	 * type 2) whose corner is x, y, from every tile it covers, 3 the ground decoration.
	 */
	public void removeLayerObject(int plane, int x, int y, int layer) {
		Tile tile = this.existing(plane, x, y);
		if (tile == null) {
			return;
		}
		if (layer == 0) {
			tile.wall = null;
		} else if (layer == 1) {
			tile.wallDecor = null;
		} else if (layer == 3) {
			tile.groundDecor = null;
		} else if (layer == 2) {
			for (Loc loc : new ArrayList<Loc>(tile.locs)) {
				if ((loc.tag >> 29 & 3) == 2 && loc.minTileX == x && loc.minTileY == y) {
					for (int tx = loc.minTileX; tx <= loc.maxTileX; ++tx) {
						for (int ty = loc.minTileY; ty <= loc.maxTileY; ++ty) {
							Tile covered = this.existing(plane, tx, ty);
							if (covered != null) {
								covered.locs.remove(loc);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Plays a sequence on one layer's object of a tile (the layers of removeLayerObject): it is
	 * drawn from then on as a ModelEntity of its loc, shape and rotation, from the first frame.
	 */
	public void animate(int plane, int x, int y, int layer, int sequence) {
		Tile tile = this.existing(plane, x, y);
		if (tile == null) {
			return;
		}
		Loc shown = layer == 0 ? tile.wall : layer == 1 ? tile.wallDecor : layer == 3 ? tile.groundDecor : null;
		for (Loc loc : tile.locs) {
			if (layer == 2 && (loc.tag >> 29 & 3) == 2 && loc.minTileX == x && loc.minTileY == y) {
				shown = loc;
			}
		}
		if (shown != null) {
			shown.renderable = new ModelEntity(shown.tag >> 14 & 32767, shown.flags & 31, shown.flags >> 6 & 3, plane, x, y, sequence, false,
					shown.renderable);
		}
	}

	/** Removes the ground-item pile of a tile. */
	public void clearTile(int plane, int x, int y) {
		Tile tile = this.existing(plane, x, y);
		if (tile != null) {
			tile.items = null;
			tile.itemTag = 0;
		}
	}

	/**
	 * Asks the next draw to find the tile under viewport point (screenX, screenY); the result is
	 * left in clickedTileX, clickedTileY (the walk-here target). plane is the plane clicked on.
	 */
	public void removeLocation(int plane, int screenX, int screenY) {
		clickPending = true;
		clickPlane = plane < 0 || plane >= this.planes ? 0 : plane;
		clickScreenX = screenX;
		clickScreenY = screenY;
		clickedTileX = -1;
		clickedTileY = -1;
	}

	/**
	 * A temporary entity (actor, projectile, spot animation) at world x, y and height, reaching
	 * size units around its centre, turned by yaw; it is dropped by clearTemporary. False when it
	 * stands outside the scene.
	 */
	public boolean addEntity(int plane, int x, int y, int height, int size, SpriteSource renderable, int yaw, int tag,
			boolean moving) {
		if (renderable == null) {
			return true;
		}
		int minX = x - size >> 7;
		int maxX = x + size >> 7;
		int minY = y - size >> 7;
		int maxY = y + size >> 7;
		if (minX < 0 || minY < 0 || maxX >= this.width || maxY >= this.length || plane < 0 || plane >= this.planes) {
			return false;
		}
		Loc loc = loc(renderable, plane, x, y, height, tag, 0);
		loc.orientation = yaw;
		loc.minTileX = minX;
		loc.minTileY = minY;
		loc.maxTileX = maxX;
		loc.maxTileY = maxY;
		this.temporary.add(loc);
		return true;
	}

	/** Drops the entities added for the frame just drawn. */
	public void clearTemporary() {
		this.temporary.clear();
	}

	public int getWallTag(int plane, int x, int y) {
		Tile tile = this.existing(plane, x, y);
		return tile == null || tile.wall == null ? 0 : tile.wall.tag;
	}

	public int getWallUid(int plane, int x, int y) {
		return this.getWallTag(plane, x, y);
	}

	public int getPlacedInfo(int plane, int x, int y) {
		return this.getWallTag(plane, x, y);
	}

	public int getWallDecorationTag(int plane, int x, int y) {
		Tile tile = this.existing(plane, x, y);
		return tile == null || tile.wallDecor == null ? 0 : tile.wallDecor.tag;
	}

	/** The tag of the loc (owner type 2) standing on the tile, 0 when none. */
	public int getObjectTag(int plane, int x, int y) {
		Tile tile = this.existing(plane, x, y);
		if (tile == null) {
			return 0;
		}
		for (Loc loc : tile.locs) {
			if ((loc.tag >> 29 & 3) == 2 && loc.minTileX == x && loc.minTileY == y) {
				return loc.tag;
			}
		}
		return 0;
	}

	public int getFloorDecorationTag(int plane, int x, int y) {
		Tile tile = this.existing(plane, x, y);
		return tile == null || tile.groundDecor == null ? 0 : tile.groundDecor.tag;
	}

	public int getGroundDecorationTag(int plane, int x, int y) {
		return this.getFloorDecorationTag(plane, x, y);
	}

	/** The flags of whichever loc on the tile carries tag, or -1 when none does. */
	public int getObjectFlags(int plane, int x, int y, int tag) {
		Tile tile = this.existing(plane, x, y);
		if (tile == null) {
			return -1;
		}
		if (tile.wall != null && tile.wall.tag == tag) {
			return tile.wall.flags & 255;
		}
		if (tile.wallDecor != null && tile.wallDecor.tag == tag) {
			return tile.wallDecor.flags & 255;
		}
		if (tile.groundDecor != null && tile.groundDecor.tag == tag) {
			return tile.groundDecor.flags & 255;
		}
		for (Loc loc : tile.locs) {
			if (loc.tag == tag) {
				return loc.flags & 255;
			}
		}
		return -1;
	}

	/** One renderable (or, with ground set, one terrain tile) queued for a frame. */
	private static final class Draw {
		SpriteSource renderable;
		Ground ground;
		int tileX;
		int tileY;
		int plane;
		int x;
		int y;
		int height;
		int orientation;
		int tag;
		long distance;
	}

	/**
	 * Draws planes 0 to topPlane seen from camera (x, height, y) with pitch and yaw (2048 a turn)
	 * into the 3D viewport: every tile within DRAW_DISTANCE, back to front.
	 */
	public void draw(int cameraX, int cameraHeight, int cameraY, int pitch, int yaw, int topPlane) {
		++this.drawCycle;
		int pitchSin = Interfaces.sine[pitch & 2047];
		int pitchCos = Interfaces.cosine[pitch & 2047];
		int yawSin = Interfaces.sine[yaw & 2047];
		int yawCos = Interfaces.cosine[yaw & 2047];
		int cameraTileX = cameraX >> 7;
		int cameraTileY = cameraY >> 7;
		int fromX = Math.max(0, cameraTileX - DRAW_DISTANCE);
		int toX = Math.min(this.width - 1, cameraTileX + DRAW_DISTANCE);
		int fromY = Math.max(0, cameraTileY - DRAW_DISTANCE);
		int toY = Math.min(this.length - 1, cameraTileY + DRAW_DISTANCE);
		if (topPlane >= this.planes) {
			topPlane = this.planes - 1;
		}
		ArrayList<Draw> queue = new ArrayList<Draw>();
		for (int plane = 0; plane <= topPlane; ++plane) {
			for (int x = fromX; x <= toX; ++x) {
				for (int y = fromY; y <= toY; ++y) {
					Tile tile = this.tiles[plane][x][y];
					if (tile == null) {
						continue;
					}
					if (tile.ground != null) {
						Draw draw = new Draw();
						draw.ground = tile.ground;
						draw.plane = plane;
						draw.tileX = x;
						draw.tileY = y;
						long dx = x * 128 + 64 - cameraX;
						long dy = y * 128 + 64 - cameraY;
						draw.distance = dx * dx + dy * dy;
						queue.add(draw);
					}
					if (tile.groundDecor != null) {
						this.queue(queue, tile.groundDecor, tile.groundDecor.renderable, 0, 0, 0, cameraX, cameraY);
					}
					if (tile.wall != null) {
						this.queue(queue, tile.wall, tile.wall.renderable, 0, 0, 0, cameraX, cameraY);
						this.queue(queue, tile.wall, tile.wall.second, 0, 0, 0, cameraX, cameraY);
					}
					if (tile.wallDecor != null) {
						Loc decor = tile.wallDecor;
						// The decoration models come built at their rotation, so they are drawn unturned.
						this.queue(queue, decor, decor.renderable, decor.offsetX, decor.offsetY, 0, cameraX, cameraY);
						this.queue(queue, decor, decor.second, decor.offsetX, decor.offsetY, 0, cameraX, cameraY);
					}
					if (tile.items != null) {
						int raise = 0;
						for (Loc item : tile.items) {
							if (item != null) {
								this.queue(queue, item, item.renderable, 0, 0, 0, cameraX, cameraY).height -= raise;
								raise += item.renderable.boundsMask * -731340589;
							}
						}
					}
					for (Loc loc : tile.locs) {
						if (loc.cycle != this.drawCycle) {
							loc.cycle = this.drawCycle;
							this.queue(queue, loc, loc.renderable, 0, 0, loc.orientation, cameraX, cameraY);
						}
					}
				}
			}
		}
		for (Loc loc : this.temporary) {
			if (loc.plane <= topPlane && loc.maxTileX >= fromX && loc.minTileX <= toX && loc.maxTileY >= fromY
					&& loc.minTileY <= toY) {
				this.queue(queue, loc, loc.renderable, 0, 0, loc.orientation, cameraX, cameraY);
			}
		}
		// Plane by plane; within a plane the terrain first, then everything else, far to near.
		queue.sort((a, b) -> a.plane != b.plane ? Integer.compare(a.plane, b.plane)
				: (a.ground != null) != (b.ground != null) ? (a.ground != null ? -1 : 1) : Long.compare(b.distance, a.distance));
		for (Draw draw : queue) {
			if (draw.ground != null) {
				this.drawGround(draw, cameraX, cameraHeight, cameraY, pitchSin, pitchCos, yawSin, yawCos);
				continue;
			}
			draw.renderable.applyLayout(draw.orientation, pitchSin, pitchCos, yawSin, yawCos, draw.x - cameraX,
					draw.height - cameraHeight, draw.y - cameraY, draw.tag);
		}
		if (clickPending) {
			clickPending = false;
			this.findClickedTile(cameraX, cameraHeight, cameraY, pitchSin, pitchCos, yawSin, yawCos, fromX, toX, fromY, toY);
		}
	}

	private Draw queue(ArrayList<Draw> queue, Loc loc, SpriteSource renderable, int offsetX, int offsetY, int orientation,
			int cameraX, int cameraY) {
		Draw draw = new Draw();
		if (renderable == null) {
			return draw;
		}
		draw.renderable = renderable;
		draw.plane = loc.plane;
		draw.x = loc.x + offsetX;
		draw.y = loc.y + offsetY;
		draw.height = loc.height;
		draw.orientation = orientation;
		draw.tag = loc.tag;
		long dx = draw.x - cameraX;
		long dy = draw.y - cameraY;
		draw.distance = dx * dx + dy * dy;
		queue.add(draw);
		return draw;
	}

	/** Draws the two triangles of a terrain tile: Gouraud underlay, then the overlay (flat or textured). */
	private void drawGround(Draw draw, int cameraX, int cameraHeight, int cameraY, int pitchSin, int pitchCos, int yawSin,
			int yawCos) {
		int[][] heightMap = this.heights[draw.plane];
		int x = draw.tileX;
		int y = draw.tileY;
		if (x + 1 >= heightMap.length || y + 1 >= heightMap[0].length) {
			return;
		}
		int[] cornerX = {x, x + 1, x + 1, x};
		int[] cornerY = {y, y, y + 1, y + 1};
		int[] sx = new int[4];
		int[] sy = new int[4];
		int[] depth = new int[4];
		for (int c = 0; c < 4; ++c) {
			int wx = cornerX[c] * 128 - cameraX;
			int wy = cornerY[c] * 128 - cameraY;
			int wh = heightMap[cornerX[c]][cornerY[c]] - cameraHeight;
			int rx = wx * yawCos + wy * yawSin >> 16;
			int rz = wy * yawCos - wx * yawSin >> 16;
			int ry = wh * pitchCos - rz * pitchSin >> 16;
			depth[c] = wh * pitchSin + rz * pitchCos >> 16;
			if (depth[c] < 50) {
				return;
			}
			sx[c] = Interfaces.centerX + (rx << 9) / depth[c];
			sy[c] = Interfaces.centerY + (ry << 9) / depth[c];
		}
		Ground ground = draw.ground;
		Interfaces.alpha = 0;
		// Triangles SW-SE-NE and SW-NE-NW.
		int[][] triangles = {{0, 1, 2}, {0, 2, 3}};
		for (int[] t : triangles) {
			int a = t[0];
			int b = t[1];
			int c = t[2];
			if (ground.colours[a] >= 0 && ground.colours[b] >= 0 && ground.colours[c] >= 0) {
				Interfaces.checkTriangleBounds(sx[a], sx[b], sx[c]);
				Interfaces.drawShadedTriangle(sy[a], sy[b], sy[c], sx[a], sx[b], sx[c], ground.colours[a], ground.colours[b],
						ground.colours[c]);
			}
		}
		if (ground.overlayColour < 0 && ground.texture < 0) {
			return;
		}
		// The overlay covers the tile, or the half of it on the side the rotation names.
		int[][] overlay = ground.shape == 0 ? triangles : new int[][] {{(1 + ground.rotation) & 3, (2 + ground.rotation) & 3,
				ground.rotation & 3}};
		for (int[] t : overlay) {
			int a = t[0];
			int b = t[1];
			int c = t[2];
			Interfaces.checkTriangleBounds(sx[a], sx[b], sx[c]);
			if (ground.texture >= 0) {
				int shade = (ground.overlayColour < 0 ? 64 : ground.overlayColour & 127);
				Interfaces.drawTexturedTriangle(sy[a], sy[b], sy[c], sx[a], sx[b], sx[c], shade, shade, shade,
						(cornerX[a] - x) * 128f, (y + 1 - cornerY[a]) * 128f, depth[a], (cornerX[b] - x) * 128f,
						(y + 1 - cornerY[b]) * 128f, depth[b], (cornerX[c] - x) * 128f, (y + 1 - cornerY[c]) * 128f, depth[c],
						ground.texture);
			} else {
				Interfaces.fillTriangle(sy[a], sy[b], sy[c], sx[a], sx[b], sx[c], Interfaces.hslToRgb(ground.overlayColour));
			}
		}
	}

	/** Finds the tile of the clicked plane whose projected square holds the pending click. */
	private void findClickedTile(int cameraX, int cameraHeight, int cameraY, int pitchSin, int pitchCos, int yawSin,
			int yawCos, int fromX, int toX, int fromY, int toY) {
		int pointX = Interfaces.viewportLeft + clickScreenX;
		int pointY = Interfaces.viewportTop + clickScreenY;
		int[] sx = new int[4];
		int[] sy = new int[4];
		int[][] heightMap = this.heights[clickPlane];
		for (int x = fromX; x <= toX && x + 1 < heightMap.length; ++x) {
			for (int y = fromY; y <= toY && y + 1 < heightMap[0].length; ++y) {
				boolean visible = true;
				int[][] corners = {{x, y}, {x + 1, y}, {x + 1, y + 1}, {x, y + 1}};
				for (int c = 0; c < 4 && visible; ++c) {
					int wx = corners[c][0] * 128 - cameraX;
					int wy = corners[c][1] * 128 - cameraY;
					int wh = heightMap[corners[c][0]][corners[c][1]] - cameraHeight;
					int rx = wx * yawCos + wy * yawSin >> 16;
					int rz = wy * yawCos - wx * yawSin >> 16;
					int ry = wh * pitchCos - rz * pitchSin >> 16;
					int depth = wh * pitchSin + rz * pitchCos >> 16;
					if (depth < 50) {
						visible = false;
					} else {
						sx[c] = Interfaces.centerX + (rx << 9) / depth;
						sy[c] = Interfaces.centerY + (ry << 9) / depth;
					}
				}
				if (visible && (inTriangle(pointX, pointY, sx[0], sy[0], sx[1], sy[1], sx[2], sy[2])
						|| inTriangle(pointX, pointY, sx[0], sy[0], sx[2], sy[2], sx[3], sy[3]))) {
					clickedTileX = x;
					clickedTileY = y;
					return;
				}
			}
		}
	}

	private static boolean inTriangle(int px, int py, int ax, int ay, int bx, int by, int cx, int cy) {
		long d1 = (long) (bx - ax) * (py - ay) - (long) (by - ay) * (px - ax);
		long d2 = (long) (cx - bx) * (py - by) - (long) (cy - by) * (px - bx);
		long d3 = (long) (ax - cx) * (py - cy) - (long) (ay - cy) * (px - cx);
		boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
		boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
		return !(negative && positive);
	}
}
