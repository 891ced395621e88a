/**
 * Decodes numbered script definitions from an archive and keeps them in a shared LRU cache, and
 * also holds static helpers that redraw the minimap, queue a load request and match a name against
 * the friend list. Each script file ends with a 12-byte trailer (an int instruction count, then
 * four unsigned shorts) and starts with an optional name followed by opcode and operand pairs. The
 * three loaders decode the same way and share one cache, so whichever runs first for an id fills
 * it for the others. The minimap routine clears the image, draws tiles, then decor, then collects
 * icons, and finally flushes the frame buffer.
 */
public class ObjectDefinition5 extends LinkedNode {

	static final int viewRadius = 15;
	/**
	 * Parallel arrays indexed by instruction: opcodes[i] pairs with intParams[i] or
	 * stringParams[i], and all three are sized by the trailer's count.
	 */
	int[] opcodes;
	int[] intParams;
	String[] stringParams;
	/** The script's name, read from the head of its file; error reports print it. */
	String debugName;
	/**
	 * The four trailer shorts are read in the order footprintW, blockHeight, spriteCount,
	 * footprintH, which differs from the declaration order here.
	 */
	int footprintW;
	int footprintH;
	int blockHeight;
	int spriteCount;
	static final int flagBlock = 32;
	/**
	 * Keyed by script id and built with room for 128 entries in the static initializer.
	 */
	static LruCache cache;
	/** The second (shaded) recolour of each colour slot and style, replacing ArchiveDecoder.secondaryColourSlots. */
	public static short[][] shapeTable = {
			{526, 8718, 16910, 25102, -32242, -24050, -15858, -7666},
			{684, 8876, 17068, 25260, -32084, -23892, -15700, -7508},
			{408, 8600, 16792, 24984, -32360, -24168, -15976, -7784},
			{260, 8452, 16644, 24836, -32508, -24316, -16124, -7932},
			{7576, 7586, 7596, 7606, 7616, 7626, 7636, 7646}};
	public static final int clipMask = 92;
	public static final int groundFlags = 132;
	static final int maxTileFlags = 256;

	/**
	 * Any guard value other than the expected one makes the method throw IllegalStateException or
	 * return early, part-way through the redraw.
	 */
	static final void buildMinimap(int plane, int guard) {
		try {
			int[] minimapPixels = WidgetStyle.minimapImage.pixels;
			int pixelCount = minimapPixels.length;

			for (int index = 0; index < pixelCount; ++index) {
				if (guard != 1255679294) {
					throw new IllegalStateException();
				}

				minimapPixels[index] = 0;
			}

			for (int y = 1; y < 103; ++y) {
				// Tile rows are drawn bottom-up into a 512-pixel-wide image, and 2048 is four rows
				// of 512, so each tile is four pixels high. Tracing y=1 gives 24628 + 2048*102 =
				// 233524, and each x step below adds four pixels.
				int rowOffset = 24628 + 2048 * (103 - y);

				for (int x = 1; x < 103; ++x) {
					// Tiles with flag 8 or 16 (mask 24) set are not drawn from this plane.
					if (0 == (CollisionMap.tileFlags[plane][x][y] & 24)) {
						if (guard != 1255679294) {
							return;
						}

						IntMath.scene.drawTileMinimap(minimapPixels, rowOffset, 512, plane, x, y);
					}

					// The check keeps plane+1 at most 3. A tile whose upper plane has flag 8 is
					// drawn again from that plane, over the same pixels.
					if (plane < 3) {
						if (guard != 1255679294) {
							throw new IllegalStateException();
						}

						if (0 != (CollisionMap.tileFlags[plane + 1][x][y] & 8)) {
							IntMath.scene.drawTileMinimap(minimapPixels, rowOffset, 512, plane + 1, x, y);
						}
					}

					rowOffset += 4;
				}
			}

			// Each channel is 238 plus an offset from -10 to 9, so 228 to 247, packed as 0xRRGGBB.
			// wallColour fills only the red byte; an offset of 0 gives 238<<16.
			int floorColour = (238 + (int) (Math.random() * 20.0) - 10 << 16)
					+ (238 + (int) (Math.random() * 20.0) - 10 << 8)
					+ (238 + (int) (Math.random() * 20.0) - 10);
			int wallColour = 238 + (int) (Math.random() * 20.0) - 10 << 16;
			// The decor pass passes no pixel array, unlike the tile pass, so the raster is set on
			// the minimap image first.
			WidgetStyle.minimapImage.setRaster();

			for (int y = 1; y < 103; ++y) {
				if (guard != 1255679294) {
					throw new IllegalStateException();
				}

				for (int x = 1; x < 103; ++x) {
					if (guard != 1255679294) {
						return;
					}

					if (0 == (CollisionMap.tileFlags[plane][x][y] & 24)) {
						if (guard != 1255679294) {
							throw new IllegalStateException();
						}

						SceneRenderer2.drawTileDecor(plane, x, y, floorColour, wallColour, -2101374538);
					}

					if (plane < 3) {
						if (guard != 1255679294) {
							return;
						}

						if ((CollisionMap.tileFlags[plane + 1][x][y] & 8) != 0) {
							SceneRenderer2.drawTileDecor(plane + 1, x, y, floorColour, wallColour,
									-2121365943);
						}
					}
				}
			}

			// The count is reset so icons from an earlier redraw are overwritten, not appended to.
			client.mapIconCount = 0;

			for (int x = 0; x < 104; ++x) {
				if (guard != 1255679294) {
					throw new IllegalStateException();
				}

				for (int y = 0; y < 104; ++y) {
					// A zero tag means no ground decoration. Otherwise bits 14 to 28 (tag >> 14 &
					// 32767) are the loc id looked up below.
					int tag = IntMath.scene.getGroundDecorationTag(-877360235 * ModelLoader.plane, x, y);
					if (0 != tag) {
						if (guard != 1255679294) {
							throw new IllegalStateException();
						}

						int iconId = AudioMixer.loadLoc(tag >> 14 & 32767, -1272930636).mapIconId * -959945317;
						// A negative icon id means the loc shows no icon.
						if (iconId >= 0) {
							if (guard != 1255679294) {
								throw new IllegalStateException();
							}

							int iconX = x;
							int iconY = y;

							// Icon ids 22, 29, 34, 36, 46, 47 and 48 stay on their own tile; every
							// other icon is moved by the loop below.
							if (22 != iconId) {
								if (guard != 1255679294) {
									throw new IllegalStateException();
								}

								if (29 != iconId) {
									if (guard != 1255679294) {
										throw new IllegalStateException();
									}

									if (iconId != 34) {
										if (guard != 1255679294) {
											throw new IllegalStateException();
										}

										if (iconId != 36) {
											if (guard != 1255679294) {
												return;
											}

											if (iconId != 46) {
												if (guard != 1255679294) {
													throw new IllegalStateException();
												}

												if (iconId != 47) {
													if (guard != 1255679294) {
														throw new IllegalStateException();
													}

													if (iconId != 48) {
														if (guard != 1255679294) {
															throw new IllegalStateException();
														}

														int[][] flags = client.collisionMaps[ModelLoader.plane * -877360235].tileFlags;

														// Randomly shift the icon up to three tiles across unblocked tiles
														for (int step = 0; step < 10; ++step) {
															if (guard != 1255679294) {
																return;
															}

															int direction = (int) (Math.random() * 4.0);
															// Each of the ten steps picks one of four moves at
															// random. A move is skipped at the map edge, at
															// three tiles from the start, or when the neighbour
															// tile has any bit of that direction's mask set, so
															// an icon ends at most three tiles from (x, y) on
															// each axis.
															if (direction == 0 && iconX > 0) {
																if (guard != 1255679294) {
																	return;
																}

																if (iconX > x - 3) {
																	if (guard != 1255679294) {
																		throw new IllegalStateException();
																	}

																	if (0 == (flags[iconX - 1][iconY] & 0x12c0108)) {
																		--iconX;
																	}
																}
															}

															if (1 == direction) {
																if (guard != 1255679294) {
																	throw new IllegalStateException();
																}

																// Keeping iconX below 103 keeps iconX+1 inside the
																// 104-wide flag array; the iconY checks below do the
																// same.
																if (iconX < 103) {
																	if (guard != 1255679294) {
																		return;
																	}

																	if (iconX < 3 + x) {
																		if (guard != 1255679294) {
																			throw new IllegalStateException();
																		}

																		if ((flags[1 + iconX][iconY] & 0x12c0180) == 0) {
																			if (guard != 1255679294) {
																				throw new IllegalStateException();
																			}

																			++iconX;
																		}
																	}
																}
															}

															if (2 == direction) {
																if (guard != 1255679294) {
																	throw new IllegalStateException();
																}

																if (iconY > 0 && iconY > y - 3) {
																	if (guard != 1255679294) {
																		throw new IllegalStateException();
																	}

																	if ((flags[iconX][iconY - 1] & 0x12c0102) == 0) {
																		if (guard != 1255679294) {
																			throw new IllegalStateException();
																		}

																		--iconY;
																	}
																}
															}

															if (direction == 3) {
																if (guard != 1255679294) {
																	throw new IllegalStateException();
																}

																if (iconY < 103 && iconY < y + 3) {
																	if (guard != 1255679294) {
																		throw new IllegalStateException();
																	}

																	if (0 == (flags[iconX][1 + iconY] & 0x12c0120)) {
																		if (guard != 1255679294) {
																			throw new IllegalStateException();
																		}

																		++iconY;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}

							// The sprite and final tile go into three parallel arrays at the
							// current count, which is then advanced.
							client.mapIcons[client.mapIconCount * -1082247783] = AudioConfig.iconSprites[iconId];
							client.mapIconX[-1082247783 * client.mapIconCount] = iconX;
							client.mapIconY[client.mapIconCount * -1082247783] = iconY;
							client.mapIconCount += 1886015145;
						}
					}
				}
			}

			// The redrawn minimap pixels are pushed out only once all three passes are done.
			RsaConfig.frameBuffer.flushPixels(2079352491);
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped with this method's tag.
			throw ConfigDefinition.wrapException(e, "t.aa(" + ')');
		}
	}

	/**
	 * Builds a type-0 request for id with its data and source, then appends it to the shared
	 * queue.
	 */
	static void enqueueLoad(int id, byte[] data, ByteSource source, byte guard) {
		try {
			LoadRequest request = new LoadRequest();
			request.type = 0;
			request.id = id;
			request.data = data;
			request.store = source;
			// The append holds the queue's own lock, so other threads using the same lock never
			// see a half-added request.
			synchronized (RequestQueue.requestQueue) {
				RequestQueue.requestQueue.addLast(request);
			}
			LocTable.lockGuard(-1518221696);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "t.k(" + ')');
		}
	}

	ObjectDefinition5() {

		try {
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "t.<init>(" + ')');
		}

	}

	static {
		cache = new LruCache(128);
	}

	/**
	 * A cached definition is returned as is. A missing file returns null and caches nothing, so a
	 * later call for the same id tries the archive again.
	 */
	static ObjectDefinition5 loadDefinition(int id) {
		ObjectDefinition5 cached = (ObjectDefinition5) cache.get(id);
		if (null != cached) {
			return cached;
		} else {
			byte[] bytes = ClientHelper.scriptArchive.getFileBytes(id, 0, -524967857);
			if (null == bytes) {
				return null;
			} else {
				ObjectDefinition5 def = new ObjectDefinition5();
				PacketBuffer buf = new PacketBuffer(bytes);
				// The trailer is the last 12 bytes: a 4-byte count and four 2-byte shorts. For a
				// 50-byte file it starts at byte 38.
				buf.position = (buf.data.length - 12) * -525131067;
				int count = buf.readInt((short) 160);
				def.footprintW = 1 * buf.readUnsignedShort(1954588083) * -1102296397;
				def.blockHeight = 1 * buf.readUnsignedShort(195026230) * -257564793;
				def.spriteCount = 1 * buf.readUnsignedShort(1293489558) * -1144051251;
				def.footprintH = 1 * buf.readUnsignedShort(1737617699) * -1514613453;
				// The body is read from the start once the trailer is decoded.
				buf.position = 0;
				// A leading nullable string is the script's name, kept for error reports.
				def.debugName = buf.readNullableStringChecked(-153523247);
				// The arrays hold exactly count slots, so the body must hold no more than count
				// instructions.
				def.opcodes = new int[count];
				def.intParams = new int[count];
				def.stringParams = new String[count];

				int index = 0;
				// Decoding stops where the trailer begins, so the trailer is never read as an
				// instruction.
				while (buf.position * -930214899 < buf.data.length - 12) {
					int opcode = buf.readUnsignedShort(1379096213);
					// Opcode 3 takes a string. Any other opcode below 100, except 21, 38 and 39,
					// takes a 4-byte int. Everything else takes one unsigned byte, so 50 reads an
					// int while 21 and 150 each read a byte.
					if (3 == opcode) {
						def.stringParams[index] = buf.readString(-865612194);
					} else if (opcode < 100 && (opcode != 21 && 38 != opcode
							&& opcode != 39)) {
						def.intParams[index] = buf.readInt((short) 160);
					} else {
						def.intParams[index] = buf.readUnsignedByte((byte) 28);
					}
					// A string instruction leaves its intParams slot at 0, and any other leaves
					// its stringParams slot null.
					def.opcodes[index++] = opcode;
				}

				// The value comes first and the key second in this put.
				cache.put(def, id);
				return def;
			}
		}
	}

	/**
	 * A null name is never a match. Otherwise the name's slug is compared, ignoring case, against
	 * the slug of each friend's key and then against the active player's name, so the player's own
	 * name also returns true.
	 */
	static boolean isFriend(String name, int guard) {
		try {
			if (name == null) {
				if (guard != 542534389) {
					throw new IllegalStateException();
				}
				return false;
			}
			String slug = Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte) 79);
			for (int i = 0; i < -2105111657 * client.friendCount; ++i) {
				if (guard != 542534389) {
					throw new IllegalStateException();
				}
				if (slug.equalsIgnoreCase(Sampler.toSlug(client.friends[i].cacheKey,
						ThreadSleeper.charsetKey, (byte) 112))) {
					if (guard != 542534389) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			if (slug.equalsIgnoreCase(Sampler.toSlug(CacheLoader.activePlayer.name,
					ThreadSleeper.charsetKey, (byte) 59))) {
				if (guard != 542534389) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "t.da(" + ')');
		}
	}

	/**
	 * Decodes exactly as loadDefinition does and shares its cache, so the two return the same
	 * object for an id once either has loaded it.
	 */
	static ObjectDefinition5 loadDefinitionAlt(int id) {
		ObjectDefinition5 cached = (ObjectDefinition5) cache.get(id);
		if (null != cached) {
			return cached;
		}
		byte[] bytes = ClientHelper.scriptArchive.getFileBytes(id, 0, -524967857);
		if (null == bytes) {
			return null;
		}
		ObjectDefinition5 def = new ObjectDefinition5();
		PacketBuffer buf = new PacketBuffer(bytes);
		buf.position = (buf.data.length - 12) * -525131067;
		int count = buf.readInt((short) 160);
		def.footprintW = 1 * buf.readUnsignedShort(-252500132) * -1102296397;
		def.blockHeight = 1 * buf.readUnsignedShort(912112509) * -257564793;
		def.spriteCount = 1 * buf.readUnsignedShort(1345459294) * -1144051251;
		def.footprintH = 1 * buf.readUnsignedShort(-601673441) * -1514613453;
		buf.position = 0;
		def.debugName = buf.readNullableStringChecked(-153523247);
		def.opcodes = new int[count];
		def.intParams = new int[count];
		def.stringParams = new String[count];
		int index = 0;
		while (-930214899 * buf.position < buf.data.length - 12) {
			int opcode = buf.readUnsignedShort(31600693);
			if (3 == opcode) {
				def.stringParams[index] = buf.readString(-906821172);
			} else if (opcode < 100 && opcode != 21 && 38 != opcode
					&& opcode != 39) {
				def.intParams[index] = buf.readInt((short) 160);
			} else {
				def.intParams[index] = buf.readUnsignedByte((byte) 28);
			}
			def.opcodes[index++] = opcode;
		}
		cache.put(def, id);
		return def;
	}

	/**
	 * A third copy of the same decoding over the same cache; its result for an id matches the
	 * other two loaders.
	 */
	static ObjectDefinition5 loadDefinitionCached(int id) {
		ObjectDefinition5 cached = (ObjectDefinition5) cache.get(id);
		if (null != cached) {
			return cached;
		}
		byte[] bytes = ClientHelper.scriptArchive.getFileBytes(id, 0, -524967857);
		if (null == bytes) {
			return null;
		}
		ObjectDefinition5 def = new ObjectDefinition5();
		PacketBuffer buf = new PacketBuffer(bytes);
		buf.position = (buf.data.length - 12) * -525131067;
		int count = buf.readInt((short) 160);
		def.footprintW = 1 * buf.readUnsignedShort(1309974365) * -1102296397;
		def.blockHeight = 1 * buf.readUnsignedShort(825215562) * -257564793;
		def.spriteCount = 1 * buf.readUnsignedShort(426918150) * -1144051251;
		def.footprintH = 1 * buf.readUnsignedShort(1921210128) * -1514613453;
		buf.position = 0;
		def.debugName = buf.readNullableStringChecked(-153523247);
		def.opcodes = new int[count];
		def.intParams = new int[count];
		def.stringParams = new String[count];
		int index = 0;
		while (-930214899 * buf.position < buf.data.length - 12) {
			int opcode = buf.readUnsignedShort(-576289968);
			if (3 == opcode) {
				def.stringParams[index] = buf.readString(-914824935);
			} else if (opcode < 100 && (opcode != 21 && (38 != opcode && opcode != 39))) {
				def.intParams[index] = buf.readInt((short) 160);
			} else {
				def.intParams[index] = buf.readUnsignedByte((byte) 28);
			}
			def.opcodes[index++] = opcode;
		}
		cache.put(def, id);
		return def;
	}
}
