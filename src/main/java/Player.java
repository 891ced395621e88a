/**
 * A player in the scene: an Actor whose model is built from its PlayerAppearance (worn kits and
 * items, colours, or an NPC transform), with the name, combat level and overhead icons from its
 * appearance block.
 */
public final class Player extends Actor {

	/** Map-region location files fetched for the current scene, one per region (MapRegionLoader). */
	static byte[][] landscapeBlocks;
	/** Left edge of each minimap row inside the mapback frame (loading stage 80; ViewRenderer). */
	static int[] spanStarts;
	/** Camera movement speed set by the server camera packet. */
	static int cameraSpeed;

	String name;
	PlayerAppearance appearance;
	int combatLevel = 0;
	int skillLevel = 0;
	int team = 0;
	int prayerIcon = -956453603;
	int skullIcon = 373046619;

	Player() {
	}

	/**
	 * Decodes an appearance block:
	 * u8 gender (1 = female), s8 skull icon, s8 prayer icon,
	 * 12 worn slots, each u8 0 (empty) or u16 (256 + kit id, 512 + item id; 65535 in slot 0 means
	 * the player shows as the NPC whose u16 id follows, and no more slots are read),
	 * 5 u8 colour indices, 7 u16 sequences (65535 = none: idle, turn left, turn right, walk, walk
	 * back, walk left, walk right) and u16 run, name string, u8 combat level, u16 skill total.
	 */
	final void decodeAppearance(PacketBuffer buffer, byte guard) {
		buffer.position = 0;
		boolean female = buffer.readUnsignedByte((byte)28) == 1;
		this.skullIcon = buffer.readSignedByte(-1) * -373046619;
		this.prayerIcon = buffer.readSignedByte(-1) * 956453603;
		int npcId = -1;
		this.team = 0;
		int[] equipment = new int[12];
		for (int slot = 0; slot < 12; ++slot) {
			int high = buffer.readUnsignedByte((byte)28);
			if (high == 0) {
				equipment[slot] = 0;
				continue;
			}
			int part = (high << 8) + buffer.readUnsignedByte((byte)28);
			if (slot == 0 && part == 65535) {
				npcId = buffer.readUnsignedShort(0);
				break;
			}
			equipment[slot] = part;
			if (part >= 512) {
				int team = ObjectDefinition2.loadItemDefinition(part - 512, 0).category;
				if (team != 0) {
					this.team = team * 1616686269;
				}
			}
		}
		int[] colours = new int[5];
		for (int i = 0; i < 5; ++i) {
			colours[i] = buffer.readUnsignedByte((byte)28);
		}
		this.idleSequence = readSequence(buffer) * 169101683;
		this.turnLeftSequence = readSequence(buffer) * 41974175;
		this.turnRightSequence = readSequence(buffer) * 1686642885;
		this.walkSequence = readSequence(buffer) * 404472765;
		this.walkBackSequence = readSequence(buffer) * -89236931;
		this.walkLeftSequence = readSequence(buffer) * -1259224253;
		this.walkRightSequence = readSequence(buffer) * -76946405;
		this.runSequence = readSequence(buffer) * 1566093911;
		this.name = buffer.readString(0);
		this.combatLevel = buffer.readUnsignedByte((byte)28) * -1904829611;
		this.skillLevel = buffer.readUnsignedShort(0) * 1351247753;
		if (null == this.appearance) {
			this.appearance = new PlayerAppearance();
		}
		this.appearance.initLook(equipment, colours, female, npcId);
	}

	// A u16 sequence id where 65535 stands for none.
	static int readSequence(PacketBuffer buffer) {
		int id = buffer.readUnsignedShort(0);
		return id == 65535 ? -1 : id;
	}

	/**
	 * Adds players to the scene for this frame: the local player (players slot 2047) when local
	 * is set, the other players in view otherwise. The uid is owner type 0, the player slot and
	 * the tile, as the menu code reads it.
	 */
	static final void addPlayersToScene(boolean local, int guard) {
		int plane = ModelLoader.plane * -877360235;
		int count = local ? 1 : client.playerCount * 574501201;
		for (int i = 0; i < count; ++i) {
			int index = local ? 2047 : client.playerIndices[i];
			Player player = local ? CacheLoader.activePlayer : client.players[index];
			if (null == player || !player.isReady(0)) {
				continue;
			}
			int x = player.x * -1702449457;
			int y = player.y * 625822545;
			int tileX = x >> 7;
			int tileY = y >> 7;
			if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
				continue;
			}
			int uid = (index << 14) + (tileY << 7) + tileX;
			IntMath.scene.addEntity(plane, x, y, Config.sampleHeight(x, y, plane, 513904437), 60, player,
					player.orientation * -879249013, uid, player.pathLength * -257039019 > 0);
		}
	}

	/**
	 * The highest plane the normal camera draws: only the current plane while roofs are hidden or
	 * the local player stands on a roofed tile (tile flag 4), otherwise every plane up to 3.
	 */
	static final int getRenderPlane(byte guard) {
		int plane = ModelLoader.plane * -877360235;
		if (ClientUi.preferences.hideRoofs) {
			return plane;
		}
		int tileX = CacheLoader.activePlayer.x * -1702449457 >> 7;
		int tileY = CacheLoader.activePlayer.y * 625822545 >> 7;
		if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104 && (CollisionMap.tileFlags[plane][tileX][tileY] & 4) != 0) {
			return plane;
		}
		return 3;
	}

	/** True once an appearance block has been decoded. */
	final boolean isReady(int guard) {
		return null != this.appearance;
	}

	/**
	 * The posed body model: the primary animation (when its delay is over) and the movement
	 * sequence (left out while it is the idle pose under a primary animation), with the spot
	 * animation's model joined above it.
	 */
	final ChildSource buildModel(int guard) {
		if (null == this.appearance) {
			return null;
		}
		AnimationSequence primary = -1 != this.animation * 2080462509 && 0 == this.animationDelay * 18051379 ? AnimationSequence.get(this.animation * 2080462509, (byte)50) : null;
		AnimationSequence movement = -1 != this.movementSequence * 1333570565 && (this.movementSequence * 1333570565 != this.idleSequence * -1276771397 || null == primary) ? AnimationSequence.get(this.movementSequence * 1333570565, (byte)50) : null;
		ChildSource model = this.appearance.buildModel(primary, this.animationFrame * 130107871, movement, this.movementFrame * -133505253, (byte)1);
		if (null == model) {
			return null;
		}
		model.computeBounds();
		this.modelHeight = model.height * 1477912341;
		if (-1 != this.spotAnimation * 759605057 && -1 != this.spotAnimationFrame * 595707083) {
			ChildSource spot = CacheLoader.loadSpotAnimation(this.spotAnimation * 759605057, 896067728).getModelFrame(this.spotAnimationFrame * 595707083, -249543906);
			if (null != spot) {
				spot.translate(0, -(this.spotAnimationHeight * -1139697485), 0);
				model = new ChildSource(new ChildSource[]{model, spot}, 2);
			}
		}
		return model;
	}

	@Override
	final boolean hasTileSource() {
		return null != this.appearance;
	}

	@Override
	protected final ChildSource buildTileAt(int checkVal) {
		return this.buildModel(checkVal);
	}

	@Override
	final boolean hasTileSourceAt(int checkVal) {
		return null != this.appearance;
	}

	@Override
	protected final ChildSource hasTileSourceD() {
		return this.buildModel(0);
	}

	@Override
	final boolean hasTileSourceB() {
		return null != this.appearance;
	}

	@Override
	final boolean hasTileSourceC() {
		return null != this.appearance;
	}

	@Override
	protected final ChildSource buildTileAlt() {
		return this.buildModel(0);
	}

	@Override
	final boolean hasTileSourceD_() {
		return null != this.appearance;
	}

	/**
	 * The path finder that clicks call (also named tryMove): searches the current plane's collision
	 * map from (srcX, srcY) to the target, see TileGrid.findRoute; the route is left in
	 * TileGrid.routeX/routeY/routeLength and sent as the walk packet of the given type.
	 */
	static boolean findPath(int srcX, int srcY, int destX, int destY, boolean nearest, int locType, int rotation,
			int sizeX, int sizeY, int reachMask, int type, int guard) {
		if (!TileGrid.findRoute(srcX, srcY, destX, destY, nearest, locType, rotation, sizeX, sizeY, reachMask, type)) {
			return false;
		}
		client.writeWalk(type);
		return true;
	}
}
