public final class LocTable {

	static Sprite[] spriteCache;
	public static final int kindA = 109;
	static final int maxEntries = 400;
	public Model model;
	static final int pending = 16;
	public static final int kindB = 4;
	public int flag;
	int level;
	int x;
	int y;
	int tick;

	/**
	 * Under the lock, starts a BackgroundTask thread only when the counter reads zero, then sets
	 * the counter. A call made while the counter is non-zero starts no second thread.
	 */
	static void lockGuard(int tag) {
		try {
			synchronized (BackgroundTask.lock) {
				if (0 == -329510387 * BackgroundTask.idleTicks) {
					Scheduler.taskProvider.startThread(new BackgroundTask(), 5, -1752202554);
				}
				BackgroundTask.idleTicks = 391245240;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrap(runtimeexception, "df.w(" + ')');
		}
	}

	public static void clearPending(byte tag) {
		try {
			if (PendingRequests.current != null) {
				// Checked for null first, because synchronizing on null throws.
				synchronized (PendingRequests.current) {
					PendingRequests.current = null;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrap(runtimeexception, "df.h(" + ')');
		}
	}

	/**
	 * While the counter is non-zero, this sets it and waits on the lock, which releases the lock
	 * during the wait. An interrupt is swallowed and the method returns.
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
			throw ErrorReporter.wrap(runtimeexception, "df.t(" + ')');
		}
	}

	LocTable() {
	}

	/**
	 * One sprite per loaded entry. All sprites share one palette array. The source arrays are then
	 * set to null, so a later call must follow a fresh load.
	 */
	static Sprite[] buildSprites(int tag) {
		try {
			Sprite[] sprites = new Sprite[SpriteLoader.count * -426368419];
			for (int i = 0; i < SpriteLoader.count * -426368419; i++) {
				if (tag <= -848154834) {
					throw new IllegalStateException();
				}
				Sprite sprite = sprites[i] = new Sprite();
				sprite.fullWidth = SpriteLoader.baseX * -1543289439;
				sprite.fullHeight = SpriteLoader.baseY * 2051112735;
				sprite.offsetX = SpriteLoader.vertexX[i];
				sprite.offsetY = SpriteLoader.vertexY[i];
				sprite.drawWidth = SpriteData.tempBuffer[i];
				sprite.width = GameData.slotIndex[i];
				sprite.pixels = SpriteLoader.palette;
				sprite.indexedPixels = client.spritePixels[i];
			}
			SpriteLoader.vertexX = null;
			SpriteLoader.vertexY = null;
			SpriteData.tempBuffer = null;
			GameData.slotIndex = null;
			SpriteLoader.palette = null;
			client.spritePixels = null;
			return sprites;
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrap(runtimeexception, "df.s(" + ')');
		}
	}

	// Starts, updates and stops each emitter's sounds by the listener's distance to its area.
	static void updateLocs(int level, int x, int z, int elapsed, int tag) {
		try {
			for (SoundEmitter locNode = (SoundEmitter) SoundEmitter.emitters
					.first(); locNode != null; locNode = (SoundEmitter) SoundEmitter.emitters
							.next()) {
				if (tag != 1853376224) {
					throw new IllegalStateException();
				}
				// Emitters with no fixed sound and no random list are skipped entirely, including
				// the stop step below.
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
				// Distance is the x gap plus the z gap outside the box, and 0 inside it. For
				// example, 10 past maxX and 5 below minY gives 15.
				int distance = 0;
				if (x > locNode.maxX * 99480067) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += x - locNode.maxX * 99480067;
				} else if (x < -394307973 * locNode.minX) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += -394307973 * locNode.minX - x;
				}
				if (z > locNode.maxY * -1298197227) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += z - -1298197227 * locNode.maxY;
				} else if (z < locNode.minY * 1053511409) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					distance += locNode.minY * 1053511409 - z;
				}
				// The first 64 units cost no volume. For example, range 512, volume 255 and
				// distance 320 give (512-256)*255/512 = 127.
				if (distance - 64 <= 1137842455 * locNode.range) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					if (2121503089 * client.ambientVolume != 0) {
						if (tag != 1853376224) {
							return;
						}
						if (level == locNode.plane * -612905833) {
							distance -= 64;
							if (distance < 0) {
								distance = 0;
							}
							int volume = ((1137842455 * locNode.range - distance)
									* (2121503089 * client.ambientVolume) / (1137842455 * locNode.range));
							// The looping stream is created once; later calls only set its volume.
							// A failed load is retried on the next call.
							if (null == locNode.stream) {
								if (tag != 1853376224) {
									throw new IllegalStateException();
								}
								if (locNode.soundId * 692556563 >= 0) {
									SoundEffect synth = SoundEffect
											.load(
													GameData.listener,
													692556563 * locNode.soundId,
													0);
									if (synth != null) {
										if (tag != 1853376224) {
											return;
										}
										SoundStream track = SoundStream.create(synth
												.toRawSound().resample(Audio.resampler),
												100, volume);
										track.setLoops(-1);
										Sound.pool.add(track);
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
									// The countdown uses elapsed time. At zero or below, one
									// random sound plays once and a new delay is drawn from
									// minDelay up to maxDelay. If the load fails, the delay stays
									// expired and is retried.
									locNode.delay -= 694330993 * elapsed;
									if (locNode.delay * 274487953 <= 0) {
										if (tag != 1853376224) {
											throw new IllegalStateException();
										}
										int idx = (int) (Math
												.random() * locNode.soundIds.length);
										SoundEffect synth = SoundEffect
												.load(
														GameData.listener,
														locNode.soundIds[idx],
														0);
										if (null != synth) {
											if (tag != 1853376224) {
												throw new IllegalStateException();
											}
											SoundStream track = SoundStream.create(synth
													.toRawSound().resample(Audio.resampler),
													100, volume);
											track.setLoops(0);
											Sound.pool.add(track);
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
								// A finished one-shot stream is dropped so the countdown can start
								// another.
								if (!locNode.randomStream.isPlaying()) {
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
				// Reached when out of range, with ambient volume 0, or on another level. Both
				// streams leave the pool.
				if (locNode.stream != null) {
					if (tag != 1853376224) {
						return;
					}
					Sound.pool.remove(locNode.stream);
					locNode.stream = null;
				}
				if (locNode.randomStream != null) {
					if (tag != 1853376224) {
						throw new IllegalStateException();
					}
					Sound.pool.remove(locNode.randomStream);
					locNode.randomStream = null;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrap(runtimeexception, "df.k(" + ')');
		}
	}
}
