/**
 * Scene-build state of the loaded map region: per-plane tile heights, tile settings flags
 * (bit 1 blocked, 2 bridge, 4 roof-removal, 8 draw below, 16 hidden), wall shading depth,
 * and the lookup tables the loc placer uses per rotation.
 */
public class CollisionMap {
	static int[][][] tileHeights = new int[4][105][105];
	static byte[][][] tileFlags = new byte[4][104][104];
	static byte[][][] shadeDepth = new byte[4][105][105];
	static int lowestPlane;
	static final int[] wallFlags = {1, 2, 4, 8};
	static final int[] cornerFlags = {16, 32, 64, 128};
	static final int[] decorOffsetX = {1, 0, -1, 0};
	static final int[] decorOffsetY = {0, -1, 0, 1};
	static final int[] diagonalOffsetX = {1, -1, -1, 1};
	static final int[] diagonalOffsetY = {-1, -1, 1, 1};
	/** Floor ids of each tile: underlay (0 = none) and overlay with its shape and rotation. */
	static byte[][][] underlayIds = new byte[4][104][104];
	static byte[][][] overlayIds = new byte[4][104][104];
	static byte[][][] overlayShapes = new byte[4][104][104];
	static byte[][][] overlayRotations = new byte[4][104][104];
	/** The draw cycle in which a size-1 actor was last added at each tile centre. */
	static int[][] entityCycles = new int[104][104];

	/**
	 * Places the locs of one landscape file (group "l" of the maps archive) whose region starts at
	 * scene tile (baseX, baseY): for each loc id (smart deltas) its positions (smart deltas of
	 * plane << 12 | x << 6 | y) with a byte of shape << 2 | rotation. Locs on a bridge tile
	 * (flag 2 on plane 1) collide on the plane below. Tiles on the scene edge are skipped. With a
	 * chunk (see loadInstance) only that chunk's locs are placed, turned with it, at (baseX, baseY).
	 */
	static final void loadLandscape(byte[] data, int baseX, int baseY, SceneRenderer scene, TileGrid[] grids, int[] chunk) {
		PacketBuffer buffer = new PacketBuffer(data);
		int id = -1;
		while (true) {
			int idDelta = buffer.readSmartUnsignedDefault((byte) 10);
			if (idDelta == 0) {
				return;
			}
			id += idDelta;
			int position = 0;
			while (true) {
				int positionDelta = buffer.readSmartUnsignedDefault((byte) 10);
				if (positionDelta == 0) {
					break;
				}
				position += positionDelta - 1;
				int localY = position & 63;
				int localX = position >> 6 & 63;
				int plane = position >> 12;
				int info = buffer.readUnsignedByte((byte) 28);
				int shape = info >> 2;
				int rotation = info & 3;
				int x = localX + baseX;
				int y = localY + baseY;
				if (chunk != null) {
					if (plane != chunk[0] || localX >> 3 != chunk[1] || localY >> 3 != chunk[2]) {
						continue;
					}
					LocEntity loc = AudioMixer.loadLoc(id, 767936257);
					x = baseX + SpotAnimation.rotateIndex(localX & 7, localY & 7, chunk[3], loc.sizeX * -787836409, loc.sizeY * 1738941817, rotation, (byte) 0);
					y = baseY + ClientUtils.rotateOrientation(localX & 7, localY & 7, chunk[3], loc.sizeX * -787836409, loc.sizeY * 1738941817, rotation, (byte) 0);
					rotation = rotation + chunk[3] & 3;
					plane = chunk[4];
				}
				if (x > 0 && y > 0 && x < 103 && y < 103) {
					int collisionPlane = plane;
					if ((tileFlags[1][x][y] & 2) == 2) {
						collisionPlane--;
					}
					TileGrid grid = collisionPlane >= 0 ? grids[collisionPlane] : null;
					ResourceLoader.placeObject(plane, x, y, id, rotation, shape, scene, grid, (byte) 1);
				}
			}
		}
	}

	/**
	 * After the terrain is decoded: tiles flagged blocked (1) get the floor block in the collision
	 * map of their plane, one plane lower under a bridge (flag 2 on plane 1).
	 */
	static final void applyBlockedTiles(TileGrid[] grids) {
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					if ((tileFlags[plane][x][y] & 1) == 1) {
						int collisionPlane = plane;
						if ((tileFlags[1][x][y] & 2) == 2) {
							collisionPlane--;
						}
						if (collisionPlane >= 0) {
							grids[collisionPlane].setLinkFlag(x, y);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds the NPCs to the scene for this frame: those drawn on top when onTop is set, the others
	 * otherwise. A size-1 NPC standing on a tile centre is added once per tile and cycle (the menu
	 * collects the others on that spot). Its uid is owner type 1, the NPC index and its tile.
	 */
	static final void addNpcsToScene(boolean onTop, byte guard) {
		int plane = ModelLoader.plane * -877360235;
		for (int i = 0; i < client.npcCount * 554294609; i++) {
			int index = client.npcIndices[i];
			TileLoader npc = client.npcs[index];
			if (npc == null || npc.tileSource == null || npc.tileSource.drawOnTop != onTop) {
				continue;
			}
			int x = npc.x * -1702449457;
			int y = npc.y * 625822545;
			int tileX = x >> 7;
			int tileY = y >> 7;
			if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
				continue;
			}
			int size = npc.tileSource.size * 741614855;
			if (size == 1 && (x & 127) == 64 && (y & 127) == 64) {
				if (entityCycles[tileX][tileY] == client.drawCycle * 1875048539) {
					continue;
				}
				entityCycles[tileX][tileY] = client.drawCycle * 1875048539;
			}
			int uid = (1 << 29) + (index << 14) + (tileY << 7) + tileX;
			if (!npc.tileSource.drawable) {
				uid = -1;
			}
			int height = Config.sampleHeight(x + (size * 64 - 64), y + (size * 64 - 64), plane, 513904437);
			IntMath.scene.addEntity(plane, x, y, height, (size - 1) * 64 + 60, npc,
					npc.orientation * -879249013, uid, npc.pathLength * -257039019 > 0);
		}
	}
	/**
	 * Builds the map of the scene whose south-west tile is world (sceneBaseX, sceneBaseY): clears
	 * the tile tables and collision maps, decodes the terrain of every region (regionIds[i] =
	 * regionX << 8 | regionY, terrain[i] its "m" file, null when missing), blocks the flagged
	 * tiles, then places the locs of every landscape file (landscape[i], "l") into scene and the
	 * collision maps.
	 */
	static final void loadRegions(int[] regionIds, byte[][] terrain, byte[][] landscape, int sceneBaseX, int sceneBaseY,
			SceneRenderer scene, TileGrid[] grids) {
		for (int plane = 0; plane < 4; plane++) {
			grids[plane].initTiles(1990598881);
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					tileFlags[plane][x][y] = 0;
					underlayIds[plane][x][y] = 0;
					overlayIds[plane][x][y] = 0;
					overlayShapes[plane][x][y] = 0;
					overlayRotations[plane][x][y] = 0;
				}
			}
			for (int x = 0; x < 105; x++) {
				for (int y = 0; y < 105; y++) {
					tileHeights[plane][x][y] = 0;
					shadeDepth[plane][x][y] = 0;
					BuildType.occlusionFlags[plane][x][y] = 0;
				}
			}
		}
		lowestPlane = 99 * 1743162341;
		if (client.isDynamicRegion) {
			loadInstance(regionIds, terrain, null, sceneBaseX, sceneBaseY, scene, grids);
			applyBlockedTiles(grids);
			loadInstance(regionIds, null, landscape, sceneBaseX, sceneBaseY, scene, grids);
			return;
		}
		for (int i = 0; i < regionIds.length; i++) {
			if (terrain[i] != null) {
				int baseX = (regionIds[i] >> 8) * 64 - sceneBaseX;
				int baseY = (regionIds[i] & 255) * 64 - sceneBaseY;
				ViewRenderer.loadMapRegion(terrain[i], baseX, baseY, sceneBaseX, sceneBaseY, grids, 0);
			}
		}
		applyBlockedTiles(grids);
		for (int i = 0; i < regionIds.length; i++) {
			if (landscape[i] != null) {
				int baseX = (regionIds[i] >> 8) * 64 - sceneBaseX;
				int baseY = (regionIds[i] & 255) * 64 - sceneBaseY;
				loadLandscape(landscape[i], baseX, baseY, scene, grids, null);
			}
		}
	}

	/**
	 * The instanced scene (packet 207) chunk by chunk: the terrain (when terrain is given) or the
	 * locs (landscape) of every 8x8 chunk of client.instanceTemplateChunks ([plane][x][y], -1
	 * none), copied from its template chunk (plane << 24 | chunk x << 14 | chunk y << 3 |
	 * rotation << 1, absolute chunks) in the region of regionIds that holds it, turned by the
	 * rotation (quarter turns). The chunk a loader is handed is {template plane, template chunk
	 * x and y within the region, rotation, plane}.
	 */
	static final void loadInstance(int[] regionIds, byte[][] terrain, byte[][] landscape, int sceneBaseX, int sceneBaseY,
			SceneRenderer scene, TileGrid[] grids) {
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 13; x++) {
				for (int y = 0; y < 13; y++) {
					int template = client.instanceTemplateChunks[plane][x][y];
					if (template == -1) {
						continue;
					}
					int chunkX = template >> 14 & 0x3ff;
					int chunkY = template >> 3 & 0x7ff;
					int[] chunk = {template >> 24 & 3, chunkX & 7, chunkY & 7, template >> 1 & 3, plane};
					for (int i = 0; i < regionIds.length; i++) {
						if (regionIds[i] != ((chunkX >> 3 << 8) + (chunkY >> 3))) {
							continue;
						}
						if (terrain != null && terrain[i] != null) {
							loadTerrainChunk(terrain[i], x * 8, y * 8, sceneBaseX, sceneBaseY, chunk, grids);
						}
						if (landscape != null && landscape[i] != null) {
							loadLandscape(landscape[i], x * 8, y * 8, scene, grids, chunk);
						}
					}
				}
			}
		}
	}

	/**
	 * The terrain of one template chunk (see loadInstance) from a region's terrain file
	 * (ViewRenderer.loadMapRegion's layout), turned by its rotation, at scene tile (x, y) of the
	 * chunk's plane; the other tiles of the file are read past.
	 */
	static final void loadTerrainChunk(byte[] data, int x, int y, int sceneBaseX, int sceneBaseY, int[] chunk, TileGrid[] grids) {
		for (int dx = 0; dx < 8; dx++) {
			for (int dy = 0; dy < 8; dy++) {
				grids[chunk[4]].tileFlags[x + dx][y + dy] &= 0xfeffffff;
			}
		}
		PacketBuffer buffer = new PacketBuffer(data);
		for (int plane = 0; plane < 4; plane++) {
			for (int localX = 0; localX < 64; localX++) {
				for (int localY = 0; localY < 64; localY++) {
					boolean inChunk = plane == chunk[0] && localX >> 3 == chunk[1] && localY >> 3 == chunk[2];
					int tileX = x + SpotAnimation.rotateIndex(localX & 7, localY & 7, chunk[3], 1, 1, 0, (byte) 0);
					int tileY = y + BuildType.rotateCoord(localX & 7, localY & 7, chunk[3], 198070650);
					Cp1252Table.loadTerrainTile(buffer, chunk[4], inChunk ? tileX : -1, inChunk ? tileY : -1, sceneBaseX, sceneBaseY, chunk[3], (byte) 2);
				}
			}
		}
	}

	/**
	 * Decodes one zone update (opcode client.packetType) from client.inBuffer, for a tile of the
	 * 8x8 zone at (RsaConfig.baseX, RegionState.baseY) on the current plane. The tile byte holds
	 * (x & 7) << 4 | (y & 7); a loc's shape byte holds type << 2 | rotation.
	 * <pre>
	 *  10 add ground item     B tile, S item, S amount
	 *  69 remove ground item  B tile, S item
	 * 112 ground item amount  B tile, S item, S old amount, S new amount
	 *   8 add loc             B tile, B shape, S loc id
	 * 237 remove loc          B tile, B shape
	 *  70 area sound          B tile, S sound, B radius << 4 | loops, S delay
	 * 179 spot animation      B tile, S spot animation, S height, S delay
	 * 245 projectile          B tile, b dx, b dy, s target (npc + 1, -(player + 1), 0 none),
	 *                         S spot animation, B start height, B end height, S start delay,
	 *                         S end delay, B slope, B start distance
	 *  17 loc animation        B tile, B shape, S sequence
	 * </pre>
	 * 73 and 189 carry nothing the client keeps (no player-attached loc state exists); their
	 * bytes are passed over so the rest of a zone batch stays aligned.
	 */
	static final void readRegionUpdate(byte guard) {
		int opcode = client.packetType * -782534463;
		int plane = ModelLoader.plane * -877360235;
		int zoneX = RsaConfig.baseX * 705818321;
		int zoneY = RegionState.baseY * 1571667145;
		if (opcode == 73 || opcode == 189) {
			client.inBuffer.position += MapRegionLoader.tileRotations[opcode] * -525131067;
			return;
		}
		int tile = client.inBuffer.readUnsignedByte((byte)28);
		int x = zoneX + (tile >> 4 & 7);
		int y = zoneY + (tile & 7);
		boolean inScene = x >= 0 && y >= 0 && x < 104 && y < 104;
		if (opcode == 10) {
			int itemId = client.inBuffer.readUnsignedShort(0);
			int amount = client.inBuffer.readUnsignedShort(0);
			if (inScene) {
				SpriteSlot item = new SpriteSlot();
				item.level = itemId * 521828545;
				item.slot = amount * -1433690713;
				if (null == client.groundItems[plane][x][y]) {
					client.groundItems[plane][x][y] = new LinkedQueue2();
				}
				client.groundItems[plane][x][y].add(item);
				ByteBufferPool.updateGroundItems(x, y, (byte)35);
			}
		} else if (opcode == 69 || opcode == 112) {
			int itemId = client.inBuffer.readUnsignedShort(0);
			int oldAmount = opcode == 112 ? client.inBuffer.readUnsignedShort(0) : 0;
			int newAmount = opcode == 112 ? client.inBuffer.readUnsignedShort(0) : 0;
			LinkedQueue2 items = inScene ? client.groundItems[plane][x][y] : null;
			if (null != items) {
				for (SpriteSlot item = (SpriteSlot)items.first(); null != item; item = (SpriteSlot)items.next()) {
					if (item.level * -152168639 == itemId && (opcode == 69 || item.slot * -537183721 == oldAmount)) {
						if (opcode == 69) {
							items.remove(item);
						} else {
							item.slot = newAmount * -1433690713;
						}
						break;
					}
				}
				if (null == items.first()) {
					client.groundItems[plane][x][y] = null;
				}
				ByteBufferPool.updateGroundItems(x, y, (byte)35);
			}
		} else if (opcode == 8 || opcode == 237 || opcode == 17) {
			int shape = client.inBuffer.readUnsignedByte((byte)28);
			// The loc added (8), none (237), or the sequence played (17).
			int locId = opcode != 237 ? client.inBuffer.readUnsignedShort(0) : -1;
			int type = shape >> 2;
			int layer = type <= 3 ? 0 : type <= 8 ? 1 : type <= 21 ? 2 : 3;
			if (inScene && opcode == 17) {
				IntMath.scene.animate(plane, x, y, layer, locId);
			} else if (inScene) {
				ScriptRunner spawn = null;
				for (ScriptRunner queued = (ScriptRunner)client.pendingSpawns.first(); null != queued; queued = (ScriptRunner)client.pendingSpawns.next()) {
					if (queued.bias * 1330949649 == plane && queued.slot * -2069948251 == x && queued.width * -1002846893 == y && queued.handle * -689128431 == layer) {
						spawn = queued;
						break;
					}
				}
				if (null == spawn) {
					spawn = new ScriptRunner();
					spawn.bias = plane * -315882767;
					spawn.handle = layer * 460829937;
					spawn.slot = x * 1284181805;
					spawn.width = y * 2004010715;
					IndexedArchive.computeSectorInfo(spawn, -1647104084);
					client.pendingSpawns.add(spawn);
				} else if (spawn.state == 1) {
					// A change already shown is undone first, so that the new one replaces the
					// recorded object, as the region load and the zone clear expect.
					spawn.restore();
				}
				spawn.jitter = locId;
				spawn.flags = shape;
				spawn.state = 0;
				spawn.stage = 0;
				spawn.scale = -1;
			}
		} else if (opcode == 70) {
			int soundId = client.inBuffer.readUnsignedShort(0);
			int packed = client.inBuffer.readUnsignedByte((byte)28);
			int delay = client.inBuffer.readUnsignedShort(0);
			if (inScene && 0 != client.areaSoundEffectVolume * 2121503089 && client.soundEffectCount * -1742339927 < 50) {
				int slot = client.soundEffectCount * -1742339927;
				client.soundEffectIds[slot] = soundId;
				client.soundEffectLoops[slot] = packed & 15;
				client.soundEffectDelays[slot] = delay;
				client.soundEffects[slot] = null;
				client.soundLocations[slot] = (x << 16) + (y << 8) + (packed >> 4);
				client.soundEffectCount -= 1934711911;
			}
		} else if (opcode == 179) {
			int spotId = client.inBuffer.readUnsignedShort(0);
			int height = client.inBuffer.readUnsignedShort(0);
			int delay = client.inBuffer.readUnsignedShort(0);
			if (inScene) {
				int fineX = x * 128 + 64;
				int fineY = y * 128 + 64;
				client.spotAnimations.add(new TrackCursor(spotId, plane, fineX, fineY, Config.sampleHeight(fineX, fineY, plane, 513904437) - height, delay, client.cycle * 2095437861));
			}
		} else if (opcode == 245) {
			int endX = x + client.inBuffer.readSignedByte(0);
			int endY = y + client.inBuffer.readSignedByte(0);
			int target = client.inBuffer.readSignedShort(0);
			int spotId = client.inBuffer.readUnsignedShort(0);
			int startHeight = client.inBuffer.readUnsignedByte((byte)28);
			int endHeight = client.inBuffer.readUnsignedByte((byte)28);
			int startCycle = client.inBuffer.readUnsignedShort(0) + client.cycle * 2095437861;
			int endCycle = client.inBuffer.readUnsignedShort(0) + client.cycle * 2095437861;
			int slope = client.inBuffer.readUnsignedByte((byte)28);
			int startDistance = client.inBuffer.readUnsignedByte((byte)28);
			if (inScene && endX >= 0 && endY >= 0 && endX < 104 && endY < 104) {
				int fineX = x * 128 + 64;
				int fineY = y * 128 + 64;
				int targetX = endX * 128 + 64;
				int targetY = endY * 128 + 64;
				Projectile projectile = new Projectile(spotId, plane, fineX, fineY, Config.sampleHeight(fineX, fineY, plane, 513904437) - startHeight, startCycle, endCycle, slope, startDistance, target, endHeight);
				projectile.computeTrajectory(targetX, targetY, Config.sampleHeight(targetX, targetY, plane, 513904437) - endHeight, startCycle, 0);
				client.projectiles.add(projectile);
			}
		} else {
			throw new IllegalStateException();
		}
	}
}
