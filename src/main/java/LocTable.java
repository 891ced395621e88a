/**
 * Gathers static helpers around a small record of a placed object: its level, x, y, tick, flag and
 * model. lockGuard and waitPending share BackgroundTask.lock and its idleTicks counter. lockGuard
 * requests a BackgroundTask thread when the counter reads zero, and waitPending blocks on the lock
 * while the counter reads nonzero. buildSprites turns staged arrays held by other classes into
 * IndexedSprite objects. updateLocs walks the active sound scenes and starts, adjusts or stops
 * their sounds.
 */
public final class LocTable {

	static IndexedSprite[] spriteCache;
	public static final int kindA = 109;
	static final int maxEntries = 400;
	public ChildSource model;
	static final int pending = 16;
	public static final int kindB = 4;
	public int flag;
	int level;
	int x;
	int y;
	int tick;

	/**
	 * A thread is requested only when the counter reads zero, but the counter is set on every
	 * call. Back-to-back calls therefore request a thread only once, unless something else brings
	 * the counter back to zero.
	 */
	static void lockGuard(int tag) {
		try {
			synchronized (BackgroundTask.lock) {
				if (0 == -329510387 * BackgroundTask.idleTicks) {
					client.requestHandler.requestThread(new BackgroundTask(), 5, -1752202554);
				}
				BackgroundTask.idleTicks = 391245240;
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "df.w(" + ')');
		}
	}

	public static void clearPending(byte tag) {
		try {
			// The null check outside the lock skips locking when there is no instance. The
			// instance itself is the monitor held while the shared reference is cleared.
			if (MouseInputHandler.instance != null) {
				synchronized (MouseInputHandler.instance) {
					MouseInputHandler.instance = null;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "df.h(" + ')');
		}
	}

	/**
	 * Waits only when the counter reads nonzero, and changes the counter first. It returns once
	 * the lock is notified; an interrupt also ends the wait and is swallowed, which clears the
	 * thread's interrupted status.
	 */
	public static void waitPending(int tag) {
		try {
			synchronized (BackgroundTask.lock) {
				if (0 != -329510387 * BackgroundTask.idleTicks) {
					BackgroundTask.idleTicks = 430148805;
					try {
						BackgroundTask.lock.wait();
					} catch (InterruptedException interruptedexception) {
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "df.t(" + ')');
		}
	}

	LocTable() {
	}

	/**
	 * Builds one sprite per staged entry. All sprites share the same full size and the same
	 * palette array, while offsets, widths and pixel indices come from index i of each staged
	 * array. The staged arrays are nulled afterwards, so each staging feeds a single call.
	 */
	static IndexedSprite[] buildSprites(int tag) {
		try {
			IndexedSprite[] sprites = new IndexedSprite[ModelLoader.count * -426368419];
			for (int i = 0; i < ModelLoader.count * -426368419; i++) {
				if (tag <= -848154834) {
					throw new IllegalStateException();
				}
				IndexedSprite sprite = sprites[i] = new IndexedSprite();
				sprite.fullWidth = ModelLoader.baseX * -1543289439;
				sprite.fullHeight = ModelLoader.baseY * 2051112735;
				sprite.offsetX = ModelLoader.vertexX[i];
				sprite.offsetY = ModelLoader.vertexY[i];
				sprite.drawWidth = ObjectDefinition3.tempBuffer[i];
				sprite.width = ConfigArchive.spriteHeights[i];
				sprite.pixels = ModelLoader.palette;
				sprite.indexedPixels = client.spritePixels[i];
			}
			ModelLoader.vertexX = null;
			ModelLoader.vertexY = null;
			ObjectDefinition3.tempBuffer = null;
			ConfigArchive.spriteHeights = null;
			ModelLoader.palette = null;
			client.spritePixels = null;
			return sprites;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "df.s(" + ')');
		}
	}

	// Starts, updates and stops each emitter's sounds by the listener's distance to its area.
	static void updateLocs(int level, int x, int z, int elapsed, int tag) {
		try {
			for (MapScene locNode = (MapScene) MapScene.activeScenes
					.first(); locNode != null; locNode = (MapScene) MapScene.activeScenes
							.next()) {
				if (tag != 1853376224) {
					throw new IllegalStateException();
				}
				// A scene whose looped sound id reads -1 and that has no random sound list is
				// skipped.
				if (-1 == 692556563 * locNode.soundId) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					if (locNode.soundIds == null) {
						if (tag != 1853376224) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				// Distance is the Manhattan gap from the point to the scene's rectangle and is
				// zero inside it. For example, x 20 past endX and z 10 below startY gives 30.
				int distance = 0;
				if (x > locNode.endX * 99480067) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += x - locNode.endX * 99480067;
				} else if (x < -394307973 * locNode.startX) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += -394307973 * locNode.startX - x;
				}
				if (z > locNode.endY * -1298197227) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += z - -1298197227 * locNode.endY;
				} else if (z < locNode.startY * 1053511409) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += locNode.startY * 1053511409 - z;
				}
				// The scene is in range when distance is at most range + 64. The 64 is then
				// subtracted and the result floored at zero, so volume falls linearly from full at
				// distance 64 or less to zero at range + 64. For example, range 256, volume 255
				// and distance 192 give (256 - 128) * 255 / 256 = 127.
				if (distance - 64 <= 1137842455 * locNode.range) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					if (2121503089 * client.areaSoundEffectVolume != 0) {
						if (tag != 1853376224) {
							return;
						}
						if (level == locNode.plane * -612905833) {
							distance -= 64;
							if (distance < 0) {
								distance = 0;
							}
							int volume = ((1137842455 * locNode.range - distance)
									* (2121503089 * client.areaSoundEffectVolume) / (1137842455 * locNode.range));
							// A missing looped stream is created with setLoops(-1) if its sound
							// loads; an existing one only gets the new volume.
							if (null == locNode.stream) {
								if (tag != 1853376224) {
									throw new IllegalStateException();
								}
								if (locNode.soundId * 692556563 >= 0) {
									SoundTrack2 synth = SoundTrack2
											.loadTrack(
													ConfigArchive.soundEffectArchive,
													692556563 * locNode.soundId,
													0);
									if (synth != null) {
										if (tag != 1853376224) {
											return;
										}
										SoundTrack track = SoundTrack.create(synth
												.toSample().applyTransform(SceneTables.resampler),
												100, volume);
										track.setLoops(-1);
										TileLoader.pool.addSink(track);
										locNode.stream = track;
									}
								}
							} else {
								locNode.stream.setVolume(volume);
							}
							if (locNode.randomStream == null) {
								if (tag != 1853376224) {
									return;
								}
								if (locNode.soundIds != null) {
									if (tag != 1853376224) {
										throw new IllegalStateException();
									}
									// The countdown runs only while no random stream plays. At
									// zero, one random id from soundIds is played once, and the
									// next delay is drawn from minDelay up to maxDelay.
									locNode.delay -= 694330993 * elapsed;
									if (locNode.delay * 274487953 <= 0) {
										if (tag != 1853376224) {
											throw new IllegalStateException();
										}
										int idx = (int) (Math
												.random() * locNode.soundIds.length);
										SoundTrack2 synth = SoundTrack2
												.loadTrack(
														ConfigArchive.soundEffectArchive,
														locNode.soundIds[idx],
														0);
										if (null != synth) {
											if (tag != 1853376224) {
												throw new IllegalStateException();
											}
											SoundTrack track = SoundTrack.create(synth
													.toSample().applyTransform(SceneTables.resampler),
													100, volume);
											track.setLoops(0);
											TileLoader.pool.addSink(track);
											locNode.randomStream = track;
											locNode.delay = (373808837 * locNode.minDelay + (int) (Math
													.random() * (1256606219
													* locNode.maxDelay
													- locNode.minDelay * 373808837))) * 694330993;
										}
									}
								}
							} else {
								locNode.randomStream.setVolume(volume);
								if (!locNode.randomStream.isActive()) {
									if (tag != 1853376224) {
										return;
									}
									locNode.randomStream = null;
								}
							}
							continue;
						}
						if (tag != 1853376224) {
							throw new IllegalStateException();
						}
					}
				}
				// Reached when the scene is out of range, the area volume is zero or the level
				// differs. Both streams are closed in the pool and cleared, so they are rebuilt
				// when the scene qualifies again.
				if (locNode.stream != null) {
					if (tag != 1853376224) {
						return;
					}
					TileLoader.pool.closeSink(locNode.stream);
					locNode.stream = null;
				}
				if (locNode.randomStream != null) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					TileLoader.pool.closeSink(locNode.randomStream);
					locNode.randomStream = null;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "df.k(" + ')');
		}
	}
}
