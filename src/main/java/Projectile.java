public final class Projectile extends SpriteSource {

	double velocityY;
	int spawnY;
	int originX;
	double speed;
	double acceleration;
	int sizeScale;
	int lifeTicks;
	int flightTime;
	int launchAngle;
	int frameTimer;
	int spawnDelay;
	boolean launched;
	double positionX;
	int originY;
	int frameSetId;
	double velocityX;
	int peakHeight;
	int startZ;
	double velocityZ;
	double positionZ;
	int yawAngle;
	int pitchAngle;
	AnimationSequence pathTrack;
	int pathIndex;
	public static final int DEFAULT_SIZE_190 = 190;
	protected static final int BASE_INDEX_32 = 32;
	public static final int MAX_STEPS_84 = 84;
	public static final int LIMIT_235 = 235;
	double positionY;
	public static final int OFFSET_104 = 104;


	Projectile(int frameSetId, int spawnY, int originX, int originY, int startZ, int lifeTicks, int flightTime, int launchAngle, int peakHeight, int spawnDelay, int sizeScale) {
		super();
		try {
			this.launched = false;
			this.pathIndex = 0;
			this.frameTimer = 0;
			this.frameSetId = frameSetId * 2074830497;
			this.spawnY = spawnY * -2122404595;
			this.originX = originX * -1100328739;
			this.originY = originY * 1232222535;
			this.startZ = startZ * 1116744343;
			this.lifeTicks = lifeTicks * -1375509573;
			this.flightTime = flightTime * 863680891;
			this.launchAngle = launchAngle * 1524816521;
			this.peakHeight = peakHeight * -1512737991;
			this.spawnDelay = spawnDelay * 1223327969;
			this.sizeScale = sizeScale * -464384023;
			this.launched = false;
			int sequenceId = CacheLoader.loadSpotAnimation(this.frameSetId * -1191051935, 1978172801).animationId * 1395303377;
			if (sequenceId != -1)
				this.pathTrack = AnimationSequence.get(sequenceId, (byte) 50);
			else
				this.pathTrack = null;
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.<init>(").append(')').toString());
		}
	}

	final void computeTrajectory(int targetX, int targetY, int targetZ, int elapsed, int check) {
		try {
			if (!this.launched) {
				if (check >= 705467520) {
					throw new IllegalStateException();
				}
				double dx = targetX - 1095698293 * this.originX;
				double dz = targetY - -1265786761 * this.originY;
				double hyp = Math.sqrt(dx * dx + dz * dz);
				this.positionX = 1095698293 * this.originX + dx * (979864329 * this.peakHeight) / hyp;
				this.positionY = (dz * (979864329 * this.peakHeight) / hyp + -1265786761 * this.originY);
				this.positionZ = -1831733977 * this.startZ;
			}
			double remainingTicks = 1 + -577094221 * this.flightTime - elapsed;
			this.velocityX = (targetX - this.positionX) / remainingTicks;
			this.velocityY = (targetY - this.positionY) / remainingTicks;
			this.speed = Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
			if (!this.launched) {
				if (check >= 705467520) {
					return;
				}
				this.velocityZ = -this.speed * Math.tan(this.launchAngle * 1702804409 * 0.02454369);
			}
			this.acceleration = 2.0 * (targetZ - this.positionZ - this.velocityZ * remainingTicks) / (remainingTicks * remainingTicks);
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.b(").append(')').toString());
		}
	}

	final void stepMotion(int ticks) {
		this.launched = true;
		this.positionX += ticks * this.velocityX;
		this.positionY += this.velocityY * ticks;
		this.positionZ += ticks * this.velocityZ + this.acceleration * 0.5 * ticks * ticks;
		this.velocityZ += this.acceleration * ticks;
		this.yawAngle = ((int) (Math.atan2(this.velocityX, this.velocityY) * 325.949) + 1024 & 0x7ff) * -233529355;
		this.pitchAngle = ((int) (Math.atan2(this.velocityZ, this.speed) * 325.949) & 0x7ff) * -2111401537;
		if (this.pathTrack != null) {
			this.frameTimer += ticks * -630842615;
			while (-21765319 * this.frameTimer > this.pathTrack.frameLengths[this.pathIndex * -875685111]) {
				this.frameTimer -= -630842615 * this.pathTrack.frameLengths[-875685111 * this.pathIndex];
				this.pathIndex += 1170989881;
				if (this.pathIndex * -875685111 >= this.pathTrack.frameIds.length) {
					this.pathIndex -= 602966633 * this.pathTrack.frameStep;
					if (-875685111 * this.pathIndex < 0 || this.pathIndex * -875685111 >= this.pathTrack.frameIds.length)
						this.pathIndex = 0;
				}
			}
		}
	}

	@Override
	protected final ChildSource getChildHandle(int check) {
		try {
			ObjectDefinition2 frameSet = CacheLoader.loadSpotAnimation(-1191051935 * this.frameSetId, 1062817364);
			ChildSource childHandle = frameSet.getModelFrame(-875685111 * this.pathIndex, -1781593359);
			if (childHandle == null) {
				if (check >= -173253415) {
					throw new IllegalStateException();
				}
				return null;
			}
			childHandle.rotatePitch(880959039 * this.pitchAngle);
			return childHandle;
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.h(").append(')').toString());
		}
	}

	@Override
	protected final ChildSource getPrimaryChild() {
		ObjectDefinition2 frameSet = CacheLoader.loadSpotAnimation(-1191051935 * this.frameSetId, 2040754746);
		ChildSource childHandle = frameSet.getModelFrame(-875685111 * this.pathIndex, -1053452333);
		if (childHandle == null)
			return null;
		childHandle.rotatePitch(880959039 * this.pitchAngle);
		return childHandle;
	}

	@Override
	protected final ChildSource getSecondaryChild() {
		ObjectDefinition2 frameSet = CacheLoader.loadSpotAnimation(-1191051935 * this.frameSetId, 1519496652);
		ChildSource childHandle = frameSet.getModelFrame(-875685111 * this.pathIndex, -1608370307);
		if (childHandle == null)
			return null;
		childHandle.rotatePitch(880959039 * this.pitchAngle);
		return childHandle;
	}

	final void resetTrajectory(int targetX, int targetY, int targetZ, int elapsed) {
		if (!this.launched) {
			double dx = targetX - 1095698293 * this.originX;
			double dz = targetY - -1265786761 * this.originY;
			double hyp = Math.sqrt(dx * dx + dz * dz);
			this.positionX = 1095698293 * this.originX + dx * (979864329 * this.peakHeight) / hyp;
			this.positionY = (dz * (979864329 * this.peakHeight) / hyp + -1265786761 * this.originY);
			this.positionZ = -1831733977 * this.startZ;
		}
		double remainingTicks = 1 + -577094221 * this.flightTime - elapsed;
		this.velocityX = (targetX - this.positionX) / remainingTicks;
		this.velocityY = (targetY - this.positionY) / remainingTicks;
		this.speed = Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
		if (!this.launched)
			this.velocityZ = -this.speed * Math.tan(1702804409 * this.launchAngle * 0.02454369);
		this.acceleration = 2.0 * (targetZ - this.positionZ - this.velocityZ * remainingTicks) / (remainingTicks * remainingTicks);
	}

	final void stepMotionAlt(int ticks) {
		this.launched = true;
		this.positionX += ticks * this.velocityX;
		this.positionY += this.velocityY * ticks;
		this.positionZ += ticks * this.velocityZ + this.acceleration * 0.5 * ticks * ticks;
		this.velocityZ += this.acceleration * ticks;
		this.yawAngle = ((int) (Math.atan2(this.velocityX, this.velocityY) * 325.949) + 1024 & 0x7ff) * -233529355;
		this.pitchAngle = ((int) (Math.atan2(this.velocityZ, this.speed) * 325.949) & 0x7ff) * -2111401537;
		if (this.pathTrack != null) {
			this.frameTimer += ticks * -630842615;
			while (-21765319 * this.frameTimer > this.pathTrack.frameLengths[this.pathIndex * -875685111]) {
				this.frameTimer -= -630842615 * this.pathTrack.frameLengths[-875685111 * this.pathIndex];
				this.pathIndex += 1170989881;
				if (this.pathIndex * -875685111 >= this.pathTrack.frameIds.length) {
					this.pathIndex -= 602966633 * this.pathTrack.frameStep;
					if (-875685111 * this.pathIndex < 0 || this.pathIndex * -875685111 >= this.pathTrack.frameIds.length)
						this.pathIndex = 0;
				}
			}
		}
	}

	// Follows the parent link as many times as bits 17-19 of the object's value say.
	static ObjectDefinition4 followChain(ObjectDefinition4 object, int check) {
		try {
			int chainCount = RandomAccessStore.getWidgetFlags(object, -1717661089) >> 17 & 0x7;
			if (chainCount == 0) {
				if (check == 21339479) {
					throw new IllegalStateException();
				}
				return null;
			}
			for (int step = 0; step < chainCount; step++) {
				if (check == 21339479) {
					throw new IllegalStateException();
				}
				object = ObjectDefinition4.lookupWidget(1762333525 * object.parentId);
				if (null == object) {
					if (check == 21339479) {
						throw new IllegalStateException();
					}
					return null;
				}
			}
			return object;
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.dy(").append(')').toString());
		}
	}

	static char foldCharacter(char character, int check) {
		try {
			if (character == 198) {
				if (check != -943651466) {
					throw new IllegalStateException();
				}
				return 'E';
			}
			if (character == 230) {
				if (check != -943651466) {
					throw new IllegalStateException();
				}
				return 'e';
			}
			if ('\u00df' == character)
				return 's';
			if ('\u0152' == character) {
				if (check != -943651466) {
					throw new IllegalStateException();
				}
				return 'E';
			}
			if ('\u0153' == character) {
				if (check != -943651466) {
					throw new IllegalStateException();
				}
				return 'e';
			}
			return '\u0000';
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.k(").append(')').toString());
		}
	}

	final void stepMotionTracked(int ticks, int check) {
		try {
			this.launched = true;
			this.positionX += ticks * this.velocityX;
			this.positionY += this.velocityY * ticks;
			this.positionZ += ticks * this.velocityZ + this.acceleration * 0.5 * ticks * ticks;
			this.velocityZ += this.acceleration * ticks;
			this.yawAngle = ((int) (Math.atan2(this.velocityX, this.velocityY) * 325.949) + 1024 & 0x7ff) * -233529355;
			this.pitchAngle = ((int) (Math.atan2(this.velocityZ, this.speed) * 325.949) & 0x7ff) * -2111401537;
			if (this.pathTrack != null) {
				if (check == 1737850161) {
					return;
				}
				this.frameTimer += ticks * -630842615;
				while (-21765319 * this.frameTimer > this.pathTrack.frameLengths[this.pathIndex * -875685111]) {
					if (check == 1737850161) {
						return;
					}
					this.frameTimer -= -630842615 * this.pathTrack.frameLengths[-875685111 * this.pathIndex];
					this.pathIndex += 1170989881;
					if (this.pathIndex * -875685111 >= this.pathTrack.frameIds.length) {
						if (check == 1737850161) {
							throw new IllegalStateException();
						}
						this.pathIndex -= 602966633 * this.pathTrack.frameStep;
						if (-875685111 * this.pathIndex >= 0) {
							if (check == 1737850161) {
								throw new IllegalStateException();
							}
							if (this.pathIndex * -875685111 < this.pathTrack.frameIds.length) {
								continue;
							}
							if (check == 1737850161) {
								throw new IllegalStateException();
							}
						}
						this.pathIndex = 0;
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.k(").append(')').toString());
		}
	}

	// Places the camera at the base point minus the depth vector rotated by yaw and pitch.
	static final void setWorldOffsets(int baseX, int baseY, int baseZ, int pitch, int yaw, int depth, int check) {
		try {
			int pitchOffset = 2048 - pitch & 0x7ff;
			int yawOffset = 2048 - yaw & 0x7ff;
			int right = 0;
			int vertical = 0;
			int forward = depth;
			if (0 != pitchOffset) {
				if (check >= 1309177705) {
					throw new IllegalStateException();
				}
				int sin = Interfaces.sine[pitchOffset];
				int cos = Interfaces.cosine[pitchOffset];
				int rotatedVertical = cos * vertical - forward * sin >> 16;
				forward = sin * vertical + cos * forward >> 16;
				vertical = rotatedVertical;
			}
			if (yawOffset != 0) {
				if (check >= 1309177705) {
					throw new IllegalStateException();
				}
				int sin = Interfaces.sine[yawOffset];
				int cos = Interfaces.cosine[yawOffset];
				int rotatedRight = forward * sin + cos * right >> 16;
				forward = forward * cos - right * sin >> 16;
				right = rotatedRight;
			}
			ModelEntity.cameraX = -123566325 * (baseX - right);
			ModelEntity.cameraHeight = -127045719 * (baseY - vertical);
			ModelEntity.cameraY = -1211629717 * (baseZ - forward);
			ModelEntity.cameraPitch = pitch * 2146836055;
			ModelEntity.cameraYaw = yaw * -1040507281;
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.ap(").append(')').toString());
		}
	}

	// Reads the compression mode and lengths, then returns the stored or decompressed payload.
	static final byte[] decompressBytes(byte[] data, byte check) {
		try {
			PacketBuffer buffer = new PacketBuffer(data);
			int mode = buffer.readUnsignedByte((byte) 28);
			int outputLength = buffer.readInt((short) 160);
			if (outputLength < 0)
				throw new RuntimeException();
			if (check != 2)
				throw new IllegalStateException();
			if (0 != 478538111 * IndexedArchive.guard && outputLength > 478538111 * IndexedArchive.guard)
				throw new RuntimeException();
			if (0 == mode) {
				byte[] result = new byte[outputLength];
				buffer.readBytes(result, 0, outputLength, -688960291);
				return result;
			}
			int compressedLength = buffer.readInt((short) 160);
			if (compressedLength < 0)
				throw new RuntimeException();
			if (check != 2)
				throw new IllegalStateException();
			if (0 != 478538111 * IndexedArchive.guard && compressedLength > 478538111 * IndexedArchive.guard)
				throw new RuntimeException();
			byte[] result = new byte[compressedLength];
			if (1 == mode)
				Bzip2Decoder.decompress(result, compressedLength, data, outputLength, 9);
			else
				IndexedArchive.sharedLock.decompress(buffer, result, -1691726443);
			return result;
		} catch (RuntimeException exception) {
			throw ConfigDefinition.wrapException(exception, new StringBuilder().append("j.p(").append(')').toString());
		}
	}
}
