/**
 * Provides a clock that keeps its result from falling back when the system time jumps backwards,
 * clears two shared stream references, closes the streams held by active map scenes, and paints
 * one tile's wall and decoration markers into the minimap pixel buffer. The clock and stream
 * helpers work on static state shared with other classes (UiUtil's tick fields, MapScene's active
 * list, TileLoader's pool), so their effects are seen program-wide. Most methods rethrow runtime
 * failures through ConfigDefinition.wrapException, tagged with a short label.
 */
public class SceneRenderer2 {
	static String worldListUrl;
	static ObjectDefinition4 ioStream;
	int pendingCount;
	static final int sceneStride = 57;
	public static final int tileLimit = 9;
	int anchorX;
	int anchorY;
	public static final int paletteSize = 36;
	static ObjectDefinition4 cachedStream;
	
    /**
     * Returns the system time plus UiUtil.tickOffset. It is synchronized because it reads and
     * rewrites both shared tick fields, which must change together.
     */
    public static synchronized long syncedTimeMillis(byte code) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // When the clock reads earlier than the last recorded tick, the gap is folded into the
            // offset so the returned time does not drop. On this path a code of 104 or above
            // throws instead.
            if (currentTimeMillis < -7083304704666038517L * UiUtil.lastTickMillis) {
               if (code >= 104) {
                  throw new IllegalStateException();
               }

	               UiUtil.tickOffset += (UiUtil.lastTickMillis * -7083304704666038517L - currentTimeMillis) * 3359326457259143359L;
            }

	           // Recorded on every call so that the next call compares against this reading.
	           UiUtil.lastTickMillis = currentTimeMillis * 2660980960615974051L;
            return currentTimeMillis + UiUtil.tickOffset * 7831055328002883391L;
         } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "cs.b(" + ')');
         }
      }

	SceneRenderer2() {
		try {
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "cs.<init>(" + ')');
		}
	}

	/** Forgets the hovered container and the tooltip widget. */
	static void resetFocus(byte code) {
		cachedStream = null;
		ioStream = null;
	}

	/**
	 * Closes both sinks of each active map scene through TileLoader.pool and nulls the fields so
	 * they are not closed twice, then empties the list. A code of 11 throws at the first entry
	 * that still holds an open stream.
	 */
	static void clearLinkedEntries(byte code) {
		try {
			for (MapScene entry = (MapScene) MapScene.activeScenes.first(); null != entry; entry = (MapScene) MapScene.activeScenes.next()) {
				if (null != entry.stream) {
					if (code == 11)
						throw new IllegalStateException();
					TileLoader.pool.closeSink(entry.stream);
					entry.stream = null;
				}
				if (null != entry.randomStream) {
					if (code == 11)
						throw new IllegalStateException();
					TileLoader.pool.closeSink(entry.randomStream);
					entry.randomStream = null;
				}
			}

			// Cleared only after the loop, so iteration over activeScenes is not disturbed.
			MapScene.activeScenes.clear();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "cs.b(" + ')');
		}
	}

	// Draws the wall, wall decoration and ground decoration markers of one tile onto the minimap.
	static final void drawTileDecor(int plane, int tileX, int tileY, int colourA, int colourB, int flags) {
		try {
			// A nonzero tag marks a wall. The loc id is taken as (tag >> 14 & 32767), and a
			// positive tag switches the line colour to colourB.
			int wallA = IntMath.scene.getWallTag(plane, tileX, tileY);
			if (0 != wallA) {
				int info = IntMath.scene.getObjectFlags(plane, tileX, tileY, wallA);
				// The object flags hold the shape in the low five bits and the orientation (0 to
				// 3) in bits 6 and 7.
				int orientation = info >> 6 & 3;
				int shape = info & 31;
				int colour = colourA;
				if (wallA > 0) {
					if (flags >= -2095923248)
						throw new IllegalStateException();
					colour = colourB;
				}

				int[] minimap = WidgetStyle.minimapImage.pixels;
				// Minimap rows are 512 pixels wide and each tile is a 4x4 block. Since 24624 is
				// 48*512+48, tile (0,103) starts at pixel (48,48), and a larger tileY moves the
				// block up. Example: tileX=2, tileY=100 gives 8+24624+3*2048=30776, which is row
				// 60, column 56.
				int base = 4 * tileX + 24624 + (103 - tileY) * 2048;
				LocEntity loc = AudioMixer.loadLoc(wallA >> 14 & 32767, 1004714488);
				// A loc with a scene sprite draws that sprite centred on its footprint instead of
				// lines. A null entry in mapScenes draws nothing.
				if (-411164151 * loc.sceneSpriteId != -1) {
					if (flags >= -2095923248)
						throw new IllegalStateException();
					IndexedSprite sprite = MapScene.mapScenes[-411164151 * loc.sceneSpriteId];
					if (sprite != null) {
						if (flags >= -2095923248)
							return;
						sprite.drawClipped((1143621660 * loc.sizeX - sprite.drawWidth) / 2 + (48 + tileX * 4),
								(loc.sizeY * -1634167324 - sprite.width) / 2 + (48
										+ 4 * (104 - tileY - loc.sizeY * 1738941817)));
					}
				} else {
					// Shapes 0 and 2 draw one edge: orientation 0 is the left column, 1 the top
					// row, 2 the right column and 3 the bottom row. Other shapes skip this block.
					edge1: {
						if (shape != 0) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							if (2 != shape)
								break edge1;
							if (flags >= -2095923248)
								throw new IllegalStateException();
						}

						if (orientation == 0) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[base] = colour;
							minimap[base + 512] = colour;
							minimap[1024 + base] = colour;
							minimap[1536 + base] = colour;
						} else if (1 == orientation) {
							minimap[base] = colour;
							minimap[1 + base] = colour;
							minimap[2 + base] = colour;
							minimap[base + 3] = colour;
						} else if (orientation == 2) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[3 + base] = colour;
							minimap[base + 3 + 512] = colour;
							minimap[3 + base + 1024] = colour;
							minimap[base + 3 + 1536] = colour;
						} else if (orientation == 3) {
							minimap[base + 1536] = colour;
							minimap[1536 + base + 1] = colour;
							minimap[1536 + base + 2] = colour;
							minimap[1536 + base + 3] = colour;
						}
					}

					// Shape 3 marks a single corner pixel: top-left, top-right, bottom-right or
					// bottom-left for orientations 0 to 3.
					if (shape == 3) {
						if (flags >= -2095923248)
							throw new IllegalStateException();
						if (orientation == 0) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[base] = colour;
						} else if (1 == orientation) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[3 + base] = colour;
						} else if (orientation == 2) {
							if (flags >= -2095923248)
								return;
							minimap[base + 3 + 1536] = colour;
						} else if (orientation == 3) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[base + 1536] = colour;
						}
					}

					// Shape 2 adds a second edge turned one step from the first, so the two edges
					// form a corner. For example, orientation 0 adds the top row to the left
					// column.
					if (shape == 2) {
						if (flags >= -2095923248)
							return;
						if (3 == orientation) {
							minimap[base] = colour;
							minimap[base + 512] = colour;
							minimap[1024 + base] = colour;
							minimap[base + 1536] = colour;
						} else if (orientation == 0) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[base] = colour;
							minimap[1 + base] = colour;
							minimap[base + 2] = colour;
							minimap[base + 3] = colour;
						} else if (1 == orientation) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[base + 3] = colour;
							minimap[base + 3 + 512] = colour;
							minimap[base + 3 + 1024] = colour;
							minimap[3 + base + 1536] = colour;
						} else if (2 == orientation) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							minimap[1536 + base] = colour;
							minimap[1 + (base + 1536)] = colour;
							minimap[1536 + base + 2] = colour;
							minimap[3 + (base + 1536)] = colour;
						}
					}
				}
			}

			// A wall decoration draws either a sprite or, for shape 9, a four-pixel diagonal in a
			// fixed colour chosen by the sign of the tag.
			int wallB = IntMath.scene.getWallDecorationTag(plane, tileX, tileY);
			edge2: {
				if (wallB != 0) {
					int info = IntMath.scene.getObjectFlags(plane, tileX, tileY, wallB);
					int orientation = info >> 6 & 3;
					int shape = info & 31;
					LocEntity loc = AudioMixer.loadLoc(wallB >> 14 & 32767, 1431505875);
					if (-411164151 * loc.sceneSpriteId != -1) {
						if (flags >= -2095923248)
							throw new IllegalStateException();
						IndexedSprite sprite = MapScene.mapScenes[-411164151 * loc.sceneSpriteId];
						if (null != sprite) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							sprite.drawClipped((1143621660 * loc.sizeX - sprite.drawWidth) / 2 + (48 + tileX * 4),
									(-1634167324 * loc.sizeY - sprite.width) / 2 + (4 * (104 - tileY - 1738941817 * loc.sizeY)
											+ 48));
						}
					} else if (9 == shape) {
						if (flags >= -2095923248)
							throw new IllegalStateException();
						int colour = 15658734;
						if (wallB > 0) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							colour = 15597568;
						}

						int[] minimap = WidgetStyle.minimapImage.pixels;
						int base = 2048 * (103 - tileY) + (24624 + tileX * 4);
						// Orientations 1 and 3 draw top-left to bottom-right and then break out.
						// Orientations 0 and 2 fall through to the bottom-left to top-right
						// diagonal.
						if (orientation != 0) {
							if (flags >= -2095923248)
								throw new IllegalStateException();
							if (orientation != 2) {
								minimap[base] = colour;
								minimap[1 + (512 + base)] = colour;
								minimap[2 + (1024 + base)] = colour;
								minimap[3 + (1536 + base)] = colour;
								break edge2;
							}

							if (flags >= -2095923248)
								throw new IllegalStateException();
						}

						minimap[base + 1536] = colour;
						minimap[1 + (1024 + base)] = colour;
						minimap[2 + (base + 512)] = colour;
						minimap[base + 3] = colour;
					}
				}
			}

			// A floor decoration appears only when its loc has a scene sprite; there is no line
			// fallback.
			int decor = IntMath.scene.getFloorDecorationTag(plane, tileX, tileY);
			if (decor != 0) {
				if (flags >= -2095923248)
					throw new IllegalStateException();
				LocEntity loc = AudioMixer.loadLoc(decor >> 14 & 32767, 212642675);
				if (-1 != -411164151 * loc.sceneSpriteId) {
					if (flags >= -2095923248)
						throw new IllegalStateException();
					IndexedSprite sprite = MapScene.mapScenes[loc.sceneSpriteId * -411164151];
					if (sprite != null) {
						if (flags >= -2095923248)
							throw new IllegalStateException();
						sprite.drawClipped(48 + tileX * 4 + (1143621660 * loc.sizeX - sprite.drawWidth) / 2,
								(-1634167324 * loc.sizeY - sprite.width) / 2 + (48
										+ 4 * (104 - tileY - 1738941817 * loc.sizeY)));
					}
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "cs.at(" + ')');
		}
	}
}
