/**
 * An ambient sound area registered by a loc (its tile box, sound, range and delays, and the
 * streams playing it), kept in activeScenes; plus the statics the scene drawing uses around it:
 * the map-scene icons, the item icon renderer and the audio pump run between drawing steps.
 */
public class MapScene extends LinkedNode {
	/** Every registered sound area. */
	static LinkedQueue2 activeScenes = new LinkedQueue2();
	/** The "mapscene" icons drawn on the minimap (indexed by a loc's scene sprite id). */
	static IndexedSprite[] mapScenes;

	int plane;
	int startX;
	int startY;
	int endX;
	int endY;
	int soundId;
	int range;
	int minDelay;
	int maxDelay;
	int[] soundIds;
	int delay;
	/** The loc with transforms whose current form gives the sound (null for a plain loc). */
	LocEntity definition;
	SoundTrack stream;
	SoundTrack randomStream;

	MapScene() {
	}

	/**
	 * The colour tag shown before a target's combat level in menu entries: yellow when the levels
	 * are equal, shading to green the more the player's level exceeds it and to red the more it
	 * exceeds the player's (full colour at a difference of 10 or more).
	 */
	static String formatText(int level, int playerLevel, int guard) {
		int difference = playerLevel - level;
		if (difference > 10) {
			difference = 10;
		} else if (difference < -10) {
			difference = -10;
		}
		int red = 255;
		int green = 255;
		if (difference > 0) {
			red = 255 - difference * 255 / 10;
		} else if (difference < 0) {
			green = 255 + difference * 255 / 10;
		}
		return TitleScreen.colorTag(red << 16 | green << 8, (byte) 1);
	}

	/**
	 * Takes the sound of the loc's current transform (none when it has none); a loop that no longer
	 * matches stops.
	 */
	void refresh(int guard) {
		int previous = this.soundId;
		LocEntity loc = this.definition.transform((byte) 0);
		if (loc != null) {
			this.soundId = -63075441 * loc.ambientSoundId;
			this.range = loc.ambientRange * 1637525632;
			this.minDelay = loc.ambientMinDelay * 12376797;
			this.maxDelay = loc.ambientMaxDelay * 372051937;
			this.soundIds = loc.ambientSoundIds;
		} else {
			this.soundId = -1 * -1004458213;
			this.range = 0;
			this.minDelay = 0;
			this.maxDelay = 0;
			this.soundIds = null;
		}
		if (previous != this.soundId && this.stream != null) {
			TileLoader.pool.closeSink(this.stream);
			this.stream = null;
		}
	}

	/** Feeds the audio mixers, so sound keeps playing through a long frame. */
	static void tick(byte step) {
		if (MinimapMarker.sharedBuffer != null) {
			MinimapMarker.sharedBuffer.mixUntil(1940441184);
		}
		if (HslColour.pendingTask != null) {
			HslColour.pendingTask.mixUntil(1940441184);
		}
	}

	/**
	 * The 36 x 32 inventory icon of item id for a stack of quantity: its model drawn at the item's
	 * zoom, angles and offsets, outlined by border (1 black, 2 also white), shadowed in
	 * shadowColor when not 0, with the amount unless plain. Cached; null while the model is not
	 * loaded.
	 */
	static ChunkRef getItemSprite(int id, int quantity, int border, int shadowColor, boolean plain, int guard) {
		long key = ((long) border << 38) + ((long) shadowColor << 40) + ((long) quantity << 16) + id + (plain ? 1L << 37 : 0);
		ChunkRef cached = (ChunkRef) CacheHolder.spriteCache.get(key);
		if (cached != null) {
			return cached;
		}
		CacheHolder item = ObjectDefinition2.loadItemDefinition(id, 0);
		if (quantity > 1) {
			item = item.getStackVariant(quantity, (short) 0);
		}
		ChildSource model = item.getModel(1, 0);
		if (model == null) {
			return null;
		}
		ChunkRef sprite = new ChunkRef(36, 32);
		int[] savedPixels = BaseSprite.pixels;
		int savedWidth = BaseSprite.width;
		int savedHeight = BaseSprite.height;
		int savedLeft = BaseSprite.clipLeft;
		int savedTop = BaseSprite.clipTop;
		int savedRight = BaseSprite.clipRight;
		int savedBottom = BaseSprite.clipBottom;
		int savedViewLeft = Interfaces.viewportLeft;
		int savedViewTop = Interfaces.viewportTop;
		int savedViewWidth = Interfaces.viewportWidth;
		int savedViewHeight = Interfaces.viewportHeight;
		int savedCenterX = Interfaces.centerX;
		int savedCenterY = Interfaces.centerY;
		boolean savedPicking = ChildSource.pickingEnabled;
		try {
			ChildSource.pickingEnabled = false;
			sprite.setRaster();
			Interfaces.prepareViewport();
			Interfaces.setCenter(16, 16);
			int zoom = item.zoom * -1996708205;
			if (border > 0) {
				zoom = zoom * 9 / 10;
			}
			int pitch = item.rotationX * 811765821 & 2047;
			int yaw = item.rotationY * 1124177797 & 2047;
			int roll = item.rotationZ * -625618919 & 2047;
			// The model's middle (half its height up) is turned by the pitch and put at the zoom's
			// distance straight ahead, so that it lands on the icon's centre.
			model.computeBounds();
			int middle = model.height / 2;
			model.render(0, yaw, roll, pitch, item.offsetX * -2025187545,
					(middle * Interfaces.cosine[pitch] >> 16) + item.offsetY * 812274289, zoom + (middle * Interfaces.sine[pitch] >> 16) + item.offsetY * 812274289);
			// The icon keeps its full canvas so that outline and shadow can use the edge pixels.
			if (border >= 1) {
				sprite.outline(1);
			}
			if (border >= 2) {
				sprite.outline(16777215);
			}
			if (shadowColor != 0) {
				sprite.shadow(shadowColor);
			}
			// The amount at the top left, in the font the item definitions were given, unless
			// plain or a single unstackable item (on the outlined pixels, a new array).
			if (!plain && (item.stackable * 1913451549 == 1 || quantity != 1)) {
				sprite.setRaster();
				Resampler.dataSource.draw(BufferedDataStream.formatCount(quantity, 753747144), 0, 9, 16776960, 1);
			}
		} finally {
			BaseSprite.setRaster(savedPixels, savedWidth, savedHeight);
			BaseSprite.clipLeft = savedLeft;
			BaseSprite.clipTop = savedTop;
			BaseSprite.clipRight = savedRight;
			BaseSprite.clipBottom = savedBottom;
			Interfaces.viewportLeft = savedViewLeft;
			Interfaces.viewportTop = savedViewTop;
			Interfaces.viewportWidth = savedViewWidth;
			Interfaces.viewportHeight = savedViewHeight;
			Interfaces.centerX = savedCenterX;
			Interfaces.centerY = savedCenterY;
			ChildSource.pickingEnabled = savedPicking;
		}
		CacheHolder.spriteCache.put(sprite, key);
		return sprite;
	}
}
