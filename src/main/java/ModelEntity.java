/**
 * A scene object whose model is built on demand from a loc definition, optionally animated by a
 * sequence. The constructor records tile, plane, rotation, height and model id, each kept
 * multiplied by a constant, and picks the starting frame. Each of the three child getters first
 * advances the animation by the client cycles elapsed since frameTimer. It then loads the loc,
 * sizes its footprint for the rotation, averages the ground height under it from
 * CollisionMap.tileHeights and asks the loc for a model at that centre. The class also carries
 * static camera, sprite and archive state and helpers for sprite loading, scrollbar input and
 * widget redraw marking.
 */
@ObfuscatedName("e")
public class ModelEntity extends SpriteSource {

	@ObfuscatedName("t")
	int tileX;

	@ObfuscatedName("d")
	int tileY;

	@ObfuscatedName("h")
	int height;

	@ObfuscatedName("w")
	int plane;

	@ObfuscatedName("k")
	int rotation;

	@ObfuscatedName("b")
	int modelId;

	@ObfuscatedName("l")
	AnimationSequence sequence;

	@ObfuscatedName("f")
	int frame;

	/**
	 * Client cycle at which the current frame began, stored multiplied by a constant; the getters
	 * measure elapsed time from it.
	 */
	@ObfuscatedName("s")
	int frameTimer;

	ModelEntity(int modelId, int height, int rotation, int plane, int tileX, int tileY, int sequenceId, boolean randomFrame, SpriteSource prev) {
		try {
			this.modelId = modelId * -2039218165;
			this.tileX = tileX * -800927207;
			this.tileY = tileY * 1256773615;
			this.height = height * 1990699373;
			this.plane = plane * 1199878247;
			this.rotation = rotation * -590438783;
			// A sequence id of -1 means no animation: sequence stays null and the getters go
			// straight to building a static model.
			if (sequenceId != -1) {
				this.sequence = AnimationSequence.get(sequenceId, (byte) 50);
				this.frame = 0;
				this.frameTimer = client.cycle * -241411679 - 2112877773;
				// With replayMode 0, an object replacing one that runs the same sequence inherits
				// its frame and timer, so the animation carries on instead of restarting; the
				// return skips the random start below.
				if (0 == -2131205607 * this.sequence.replayMode && (null != prev && prev instanceof ModelEntity)) {
					ModelEntity other = (ModelEntity) prev;
					if (other.sequence == this.sequence) {
						this.frame = other.frame * 1;
						this.frameTimer = other.frameTimer * 1;
						return;
					}
				}
				// Otherwise, when randomFrame is set and frameStep is not -1, the object starts on
				// a random frame and its timer is moved back by a random part of that frame's
				// length, so objects created on the same cycle begin at different points.
				if (randomFrame && 1166799025 * this.sequence.frameStep != -1) {
					this.frame = (int) (Math.random() * this.sequence.frameIds.length) * -313246289;
					this.frameTimer -= (int) (Math.random() * this.sequence.frameLengths[-1052034737 * this.frame]) * 2112877773;
				}
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "e.<init>(" + ')');
		}
	}

	@ObfuscatedName("w")
	@Override
	protected final ChildSource getSecondaryChild() {
		if (null != this.sequence) {
			// deltaTime counts client cycles since the current frame began; with frameStep above 0
			// it is capped at 100, so after a long pause the loop below catches up at most 100
			// cycles' worth of frames.
			int deltaTime = client.cycle * 2095437861 - this.frameTimer * -254732283;
			if (deltaTime > 100 && this.sequence.frameStep * 1166799025 > 0) {
				deltaTime = 100;
			}
			// Each pass consumes one frame's length and moves to the next frame. Past the last
			// frame, the frame moves back by frameStep, and if that lands outside the frame list
			// the sequence is dropped and the object stays static from then on.
			while (deltaTime > this.sequence.frameLengths[-1052034737 * this.frame]) {
				deltaTime -= this.sequence.frameLengths[this.frame * -1052034737];
				this.frame -= 1959394678;
				if (-999319203 * this.frame < this.sequence.frameIds.length) {
					continue;
				}
				this.frame -= this.sequence.frameStep * -1172851201;
				if (this.frame * 1009969216 < 0 || this.frame * -1052034737 >= this.sequence.frameIds.length) {
					this.sequence = null;
					break;
				}
			}
			// Leftover cycles are kept by dating the timer back to cycle minus deltaTime. Example:
			// with frame lengths of 5 and deltaTime 12, the loop advances two frames and leaves 2,
			// so the timer is set to two cycles ago.
			this.frameTimer = 2112877773 * (client.cycle * 2095437861 - deltaTime);
		}
		LocEntity loc = AudioMixer.loadLoc(modelId * -1488157684, -1866366495);
		// A loc with transformIds is replaced by the variant transform returns; if that is null,
		// nothing is drawn and the getter returns null.
		if (loc.transformIds != null) {
			loc = loc.transform((byte) 7);
		}
		if (loc == null) {
			return null;
		} else {
			int minX;
			int maxX;
			// Rotations 1 and 3 turn the object a quarter turn, so the footprint's sizeX and sizeY
			// swap places.
			if (1 != rotation * -155999871 && 3 != rotation * -155999871) {
				minX = loc.sizeX * -787836409;
				maxX = loc.sizeY * 1738941817;
			} else {
				minX = loc.sizeY * 1738941817;
				maxX = loc.sizeX * -787836409;
			}
			// minZ/maxZ and minW/maxW are the tile corners around the footprint's centre. For an
			// even size both land on the same middle line; for an odd size they straddle the
			// centre tile (size 1 gives tileX and tileX + 1).
			int minZ = (minX >> 1) + tileX * 1652451881;
			int maxZ = (1 + minX >> 1) + tileX * 1652451881;
			int minW = (maxX >> 1) + tileY * -629590257;
			int maxW = (maxX + 1 >> 1) + tileY * -629590257;
			int[][] tiles = CollisionMap.tileHeights[-1029467682 * this.plane];
			// The sum of the four sampled corner heights, shifted right by 2, is their average and
			// sets the model on the ground.
			int v = tiles[maxZ][maxW] + tiles[minZ][maxW] + tiles[minZ][minW] + tiles[maxZ][minW] >> 2;
			// x and y are the footprint centre in world units, 128 per tile. A 2 by 1 loc at
			// rotation 0 on tile (10, 20) samples corners 11/11 and 20/21 and is centred at (1408,
			// 2624).
			int x = (minX << 6) + (tileX * 1652451881 << 7);
			int y = (maxX << 6) + (tileY * -629590257 << 7);
			// The height offset, rotation, height grid, centre, sequence and current frame go to
			// loc.getModel, whose result is the child returned.
			return loc.getModel(-81903746 * this.height, this.rotation * -155999871, tiles, x, v, y, this.sequence, this.frame * -193563929, 1893026105);
		}
	}

	@ObfuscatedName("t")
	@Override
	protected final ChildSource getPrimaryChild() {
		// Advances the animation and builds the model in the same steps as getSecondaryChild,
		// reading the stored frame, plane and height through their own multipliers.
		if (null != this.sequence) {
			int deltaTime = client.cycle * 2095437861 - this.frameTimer * -254732283;
			if (deltaTime > 100 && this.sequence.frameStep * 1166799025 > 0) {
				deltaTime = 100;
			}
			while (deltaTime > this.sequence.frameLengths[-1052034737 * this.frame]) {
				deltaTime -= this.sequence.frameLengths[this.frame * -1052034737];
				this.frame -= 313246289;
				if (this.frame * -1052034737 < this.sequence.frameIds.length) {
					continue;
				}
				this.frame -= this.sequence.frameStep * -1172851201;
				if (this.frame * -1052034737 < 0 || this.frame * -1052034737 >= this.sequence.frameIds.length) {
					this.sequence = null;
					break;
				}
			}
			this.frameTimer = 2112877773 * (client.cycle * 2095437861 - deltaTime);
		}
		LocEntity loc = AudioMixer.loadLoc(modelId * -1793422429, 1298934173);
		if (loc.transformIds != null) {
			loc = loc.transform((byte) 18);
		}
		if (loc == null) {
			return null;
		} else {
			int minX;
			int maxX;
			if (1 != rotation * -155999871 && 3 != this.rotation * -155999871) {
				minX = loc.sizeX * -787836409;
				maxX = loc.sizeY * 1738941817;
			} else {
				minX = loc.sizeY * 1738941817;
				maxX = loc.sizeX * -787836409;
			}
			int minZ = (minX >> 1) + tileX * 1652451881;
			int maxZ = (1 + minX >> 1) + tileX * 1652451881;
			int minW = (maxX >> 1) + tileY * -629590257;
			int maxW = (maxX + 1 >> 1) + tileY * -629590257;
			// The plane selects one slice of CollisionMap.tileHeights; the four corner reads index
			// it with the tile coordinates computed above.
			int[][] tiles = CollisionMap.tileHeights[1112238935 * this.plane];
			int v = tiles[maxZ][maxW] + tiles[minZ][maxW] + tiles[minZ][minW] + tiles[maxZ][minW] >> 2;
			int x = (minX << 6) + (tileX * 1652451881 << 7);
			int y = (maxX << 6) + (tileY * -629590257 << 7);
			return loc.getModel(-128858011 * this.height, this.rotation * -155999871, tiles, x, v, y, this.sequence, this.frame * -1052034737, 620735112);
		}
	}

	@ObfuscatedName("h")
	@Override
	protected final ChildSource getChildHandle(int check) {
		try {
			if (null != this.sequence) {
				if (check >= -173253415) {
					throw new IllegalStateException();
				}

				int deltaTime = client.cycle * 2095437861 - this.frameTimer * -254732283;
				if (deltaTime > 100) {
					if (check >= -173253415) {
						throw new IllegalStateException();
					}

					if (this.sequence.frameStep * 1166799025 > 0) {
						if (check >= -173253415) {
							throw new IllegalStateException();
						}

						deltaTime = 100;
					}
				}
				while (deltaTime > this.sequence.frameLengths[-1052034737 * this.frame]) {
					deltaTime -= this.sequence.frameLengths[this.frame * -1052034737];
					this.frame -= 313246289;

					if (-1052034737 * this.frame < this.sequence.frameIds.length) {
						continue;
					}

					if (check >= -173253415) {
						throw new IllegalStateException();
					}

					this.frame -= this.sequence.frameStep * -1172851201;

					// After stepping back by frameStep, a frame still in range continues the loop;
					// one below zero or past the end drops the sequence and leaves the loop.
					if (this.frame * -1052034737 >= 0) {
						if (check >= -173253415) {
							throw new IllegalStateException();
						}

						if (this.frame * -1052034737 < this.sequence.frameIds.length) {
							continue;
						}

						if (check >= -173253415) {
							throw new IllegalStateException();
						}
					}
					this.sequence = null;
				break;
				}
				this.frameTimer = 2112877773 * (client.cycle * 2095437861 - deltaTime);
			}
			LocEntity loc = AudioMixer.loadLoc(modelId * -1793422429, 1999571976);

			if (loc.transformIds != null) {
				loc = loc.transform((byte) -85);
			}

			if (loc == null) {
				if (check >= -173253415) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				int minX;
				int maxX;

				// Rotation 1 and rotation 3 both take the swapped sizes; every other rotation
				// keeps sizeX, then sizeY.
				if (1 != rotation * -155999871) {
					if (check >= -173253415) {
						throw new IllegalStateException();
					}

					if (3 != rotation * -155999871) {
						minX = loc.sizeX * -787836409;
						maxX = loc.sizeY * 1738941817;
					} else {
						if (check >= -173253415) {
							throw new IllegalStateException();
						}

						minX = loc.sizeY * 1738941817;
						maxX = loc.sizeX * -787836409;
					}
				} else {
					minX = loc.sizeY * 1738941817;
					maxX = loc.sizeX * -787836409;
				}

				int minZ = (minX >> 1) + tileX * 1652451881;
				int maxZ = (1 + minX >> 1) + tileX * 1652451881;
				int minW = (maxX >> 1) + tileY * -629590257;
				int maxW = (maxX + 1 >> 1) + tileY * -629590257;
				int[][] tiles = CollisionMap.tileHeights[1112238935 * plane];
				int v = tiles[maxZ][maxW] + tiles[minZ][maxW] + tiles[minZ][minW] + tiles[maxZ][minW] >> 2;
				int x = (minX << 6) + (tileX * 1652451881 << 7);
				int y = (maxX << 6) + (tileY * -629590257 << 7);
				return loc.getModel(-128858011 * height, rotation * -155999871, tiles, x, v, y, sequence, frame * -1052034737, 1116843341);
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "e.h(" + ')');
		}
	}

	@ObfuscatedName("ej")
	/**
	 * The camera, placed by Projectile.setWorldOffsets and read by the scene draw and the
	 * screen projection: position x, height and y (world units) and pitch and yaw (2048 a turn).
	 */
	static int cameraX;
	static int cameraHeight;
	static int cameraY;
	static int cameraPitch;
	static int cameraYaw;

	/** The "scrollbar" sprites: up and down arrows. */
	static IndexedSprite[] scrollbar;
	static IndexedSprite[] spriteCache;

	@ObfuscatedName("bj")
	static Archive textureArchive;

	@ObfuscatedName("q")
	static int cycleCounter;

	@ObfuscatedName("fg")
	static int cacheGeneration;

	@ObfuscatedName("ag")
	static ErrorReporter[] worlds;

	/** The client revision, used in the cache directory names: stored x-1518803023, read x-1241054895. */
	static int revision;

	@ObfuscatedName("ar")
	static final int ROTATION_LIMIT = 34;

	@ObfuscatedName("x")
	static final int LAYER_LIMIT = 9;

	@ObfuscatedName("c")
	static final int DEPTH_LIMIT = 25;

	@ObfuscatedName("n")
	static final int MIN_LIMIT = 1;

	@ObfuscatedName("b")
	static IndexedSprite[] loadIndexedSprites(IndexedArchive archive, int spriteDefId, int fileId, short check) {
		try {
			if (!ErrorReporter.loadSpriteData(archive, spriteDefId, fileId, -214567408)) {
				if (check == 171) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				return LocTable.buildSprites(-155910032);
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "e.b(" + ')');
		}
	}

	@ObfuscatedName("ce")
	static final void handleScrollbarDrag(ObjectDefinition4 scrollbarCommand, int scrollbarX, int scrollbarY, int scrollbarHeight, int contentHeight, int mouseX, int mouseY, int check) {
		try {
			// scrollbarDragMargin is set only when the previous call left scrollbarDragging true,
			// so a drag in progress keeps a widened horizontal hit band. The flag is then cleared
			// and set again only if the track branch runs.
			if (client.scrollbarDragging) {
				if (check != 1971388752) {
					throw new IllegalStateException();
				}
				client.scrollbarDragMargin = -420907680;
			} else {
				client.scrollbarDragMargin = 0;
			}
			client.scrollbarDragging = false;

			dragHandling: {
				// Buttons and track react only while currentButton is nonzero. The wheel is handled
				// regardless.
				if (0 != 1567633119 * MouseInputHandler.currentButton) {
					if (check != 1971388752) {
						return;
					}

					if (mouseX >= scrollbarX) {
						if (check != 1971388752) {
							return;
						}

						if (mouseX < 16 + scrollbarX) {
							if (check != 1971388752) {
								throw new IllegalStateException();
							}

							if (mouseY >= scrollbarY) {
								if (check != 1971388752) {
									throw new IllegalStateException();
								}

								if (mouseY < 16 + scrollbarY) {
									// Top arrow: hashV moves by a fixed stored step. The break
									// skips the other button tests but not the wheel handling
									// below.
									scrollbarCommand.hashV -= -1456061780;
									SpriteSource.invalidateWidget(scrollbarCommand, 1924735378);
									break dragHandling;
								}
							}
						}
					}
					if (mouseX >= scrollbarX) {
						if (check != 1971388752) {
							throw new IllegalStateException();
						}

						if (mouseX < scrollbarX + 16 && mouseY >= scrollbarHeight + scrollbarY - 16) {
							if (check != 1971388752) {
								throw new IllegalStateException();
							}

							if (mouseY < scrollbarHeight + scrollbarY) {
								if (check != 1971388752) {
									throw new IllegalStateException();
								}

								// Bottom arrow, the last 16 pixels of the bar: the same step in
								// the opposite direction.
								scrollbarCommand.hashV -= 1456061780;
								SpriteSource.invalidateWidget(scrollbarCommand, 2067751154);
								break dragHandling;
							}
						}
					}

					if (mouseX >= scrollbarX - -68593917 * client.scrollbarDragMargin && mouseX < 16 + scrollbarX + -68593917 * client.scrollbarDragMargin) {
						if (check != 1971388752) {
							throw new IllegalStateException();
						}

						if (mouseY >= 16 + scrollbarY) {
							if (check != 1971388752) {
								return;
							}

							if (mouseY < scrollbarY + scrollbarHeight - 16) {
								if (check != 1971388752) {
									throw new IllegalStateException();
								}

								// Thumb length is the track (height minus both arrows) scaled by
								// bar height over content height, with a minimum of 8. Example:
								// height 100 and content 400 give 68*100/400 = 17; a pointer 60
								// pixels below the top gives (60-16-8)*300/51 = 211 as the scroll
								// position, with the thumb centred on the pointer.
								int thumb = (scrollbarHeight - 32) * scrollbarHeight / contentHeight;
								if (thumb < 8) {
									if (check != 1971388752) {
										throw new IllegalStateException();
									}

									thumb = 8;
								}
								int ratio = (mouseY - scrollbarY - 16 - thumb / 2) * (contentHeight - scrollbarHeight) / (scrollbarHeight - 32 - thumb);
								scrollbarCommand.hashV = 709726379 * ratio;
								SpriteSource.invalidateWidget(scrollbarCommand, 1892243843);
								// Marks the drag so that the next call widens the hit band by
								// scrollbarDragMargin.
								client.scrollbarDragging = true;
							}
						}
					}
				}
			}

			// Mouse wheel scrolling is applied after any drag handling.
			if (client.mouseWheelRotation * 1294474871 != 0 && (mouseX >= scrollbarX - scrollbarCommand.sizeY * -701012875 && mouseY >= scrollbarY)) {
				if (check != 1971388752) {
					throw new IllegalStateException();
				}

				if (mouseX < 16 + scrollbarX) {
					if (check != 1971388752) {
						throw new IllegalStateException();
					}

					if (mouseY <= scrollbarHeight + scrollbarY) {
						if (check != 1971388752) {
							throw new IllegalStateException();
						}

						// The wheel acts anywhere from sizeY (read through its multiplier) left of
						// the bar to the bar's right edge, and from its top to its bottom
						// inclusive; the return ends handling after one wheel step.
						scrollbarCommand.hashV += client.mouseWheelRotation * -1564546311;
						SpriteSource.invalidateWidget(scrollbarCommand, 1938963006);
						return;
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "e.ce(" + ')');
		}
	}

	// Flags every root widget that overlaps the given rectangle for redraw.
	@ObfuscatedName("bq")
	static final void invalidateWidgetArea(int x, int y, int width, int height, int check) {
		try {
			// Overlap uses strict comparisons on both axes, so a widget that only touches the
			// rectangle's edge is not flagged. A widget spanning x 0..100 is flagged for x = 99
			// but not for x = 100.
			for (int index = 0; index < 1594121983 * client.widgetCount; ++index) {
				if (check <= -864961186) {
					throw new IllegalStateException();
				}
				if (client.widgetWidths[index] + client.widgetPositionsX[index] > x) {
					if (check <= -864961186) {
						return;
					}
					if (client.widgetPositionsX[index] < x + width) {
						if (check <= -864961186) {
							throw new IllegalStateException();
						}
						if (client.widgetPositionsY[index] + client.widgetHeights[index] > y) {
							if (check <= -864961186) {
								return;
							}
							if (client.widgetPositionsY[index] < y + height) {
								if (check <= -864961186) {
									throw new IllegalStateException();
								}
								client.redrawFlags[index] = true;
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "e.bq(" + ')');
		}
	}
}
