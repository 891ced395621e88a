import java.io.File;
import java.io.IOException;

/**
 * Loc (map object) definition, decoded from config group 6 (AudioMixer.loadLoc is its loader):
 * models per shape, size, collision (solidType, blocksProjectiles), interaction, animation,
 * varbit/varp transforms, map icon/scene sprite, ambient sound, and the models built for the
 * scene. Int fields are stored encoded (value * E, read with * D).
 */
public class LocEntity extends Node {

	/** Decoded definitions by id. */
	static LruCache cache = new LruCache(64);
	/** Unlit model data by shape and rotation key. */
	static LruCache modelDataCache = new LruCache(500);
	/** Lit models by shape and rotation key. */
	static LruCache modelCache = new LruCache(30);
	/** Config archive (group 6). */
	static IndexedArchive archive;
	/** In low memory only shape-10 and ground-decoration models are kept apart. */
	static boolean lowMemory;

	int id;
	String name = "null";
	String[] actions = new String[5];
	int[] modelIds;
	int[] modelTypes;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int sizeX = 1 * -1251591241;
	int sizeY = 1 * -898616119;
	/** Collision kind: 0 none, 1 blocks the floor, 2 blocks (the default). */
	int solidType = 2 * 57704311;
	boolean blocksProjectiles = true;
	/** 1 when the loc can be clicked, 0 when not, -1 until postDecode. */
	int interactType = -1 * 1190663835;
	/** Ground contouring: 0 none, 1 follow the ground, 2 follow with a height limit. */
	int contourFlag = 0;
	int contourHeight = -1;
	boolean nonFlatShading = false;
	boolean alwaysShown = false;
	int animationId = -1 * -1478085343;
	int wallOffset = 16 * -718812673;
	int ambient = 0;
	int contrast = 0;
	boolean mirrored = false;
	boolean castsShadow = true;
	boolean occludes = false;
	boolean passable = false;
	int modelSizeX = 128;
	int modelSizeY = 128;
	int modelSizeZ = 128;
	int offsetX = 0;
	int offsetY = 0;
	int offsetZ = 0;
	int sceneSpriteId = -1 * -582874055;
	int mapIconId = -1 * 892827795;
	/** Sides from which the loc is reached (bit per direction, rotated with the loc). */
	int blockingMask = 0;
	int supportItems = -1;
	/** Varbit (or, when -1, varp) whose value picks the transform; ids end with the default. */
	int transformVarbit = -1;
	int transformVarp = -1;
	int[] transformIds;
	int ambientSoundId = -1 * 1617218997;
	/** Sound range in tiles. */
	int ambientRange = 0;
	int ambientMinDelay = 0;
	int ambientMaxDelay = 0;
	int[] ambientSoundIds;

	/** Reads opcode records until opcode 0. */
	void decode(PacketBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 28);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedByte((byte) 28);
			if (count > 0) {
				if (this.modelIds == null || lowMemory) {
					this.modelTypes = new int[count];
					this.modelIds = new int[count];
					for (int i = 0; i < count; i++) {
						this.modelIds[i] = buffer.readUnsignedShort(0);
						this.modelTypes[i] = buffer.readUnsignedByte((byte) 28);
					}
				} else {
					buffer.position = (buffer.position * -930214899 + count * 3) * -525131067;
				}
			}
		} else if (opcode == 2) {
			this.name = buffer.readString(0);
		} else if (opcode == 5) {
			int count = buffer.readUnsignedByte((byte) 28);
			if (count > 0) {
				if (this.modelIds == null || lowMemory) {
					this.modelTypes = null;
					this.modelIds = new int[count];
					for (int i = 0; i < count; i++) {
						this.modelIds[i] = buffer.readUnsignedShort(0);
					}
				} else {
					buffer.position = (buffer.position * -930214899 + count * 2) * -525131067;
				}
			}
		} else if (opcode == 14) {
			this.sizeX = buffer.readUnsignedByte((byte) 28) * -1251591241;
		} else if (opcode == 15) {
			this.sizeY = buffer.readUnsignedByte((byte) 28) * -898616119;
		} else if (opcode == 17) {
			this.solidType = 0;
			this.blocksProjectiles = false;
		} else if (opcode == 18) {
			this.blocksProjectiles = false;
		} else if (opcode == 19) {
			this.interactType = buffer.readUnsignedByte((byte) 28) * 1190663835;
		} else if (opcode == 21) {
			this.contourFlag = 1 * -1374359617;
		} else if (opcode == 22) {
			this.nonFlatShading = true;
		} else if (opcode == 23) {
			this.alwaysShown = true;
		} else if (opcode == 24) {
			int animation = buffer.readUnsignedShort(0);
			this.animationId = (animation == 65535 ? -1 : animation) * -1478085343;
		} else if (opcode == 27) {
			this.solidType = 1 * 57704311;
		} else if (opcode == 28) {
			this.wallOffset = buffer.readUnsignedByte((byte) 28) * -718812673;
		} else if (opcode == 29) {
			this.ambient = buffer.readSignedByte(0);
		} else if (opcode == 39) {
			this.contrast = buffer.readSignedByte(0) * 25;
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = buffer.readString(0);
			if (this.actions[opcode - 30].equalsIgnoreCase("Hidden")) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			short[][] pairs = buffer.readShortPairs();
			this.recolorFrom = pairs[0];
			this.recolorTo = pairs[1];
		} else if (opcode == 41) {
			short[][] pairs = buffer.readShortPairs();
			this.retextureFrom = pairs[0];
			this.retextureTo = pairs[1];
		} else if (opcode == 62) {
			this.mirrored = true;
		} else if (opcode == 64) {
			this.castsShadow = false;
		} else if (opcode == 65) {
			this.modelSizeX = buffer.readUnsignedShort(0);
		} else if (opcode == 66) {
			this.modelSizeY = buffer.readUnsignedShort(0);
		} else if (opcode == 67) {
			this.modelSizeZ = buffer.readUnsignedShort(0);
		} else if (opcode == 68) {
			this.sceneSpriteId = buffer.readUnsignedShort(0) * -582874055;
		} else if (opcode == 69) {
			this.blockingMask = buffer.readUnsignedByte((byte) 28) * -349596747;
		} else if (opcode == 70) {
			this.offsetX = buffer.readSignedShort(0);
		} else if (opcode == 71) {
			this.offsetY = buffer.readSignedShort(0);
		} else if (opcode == 72) {
			this.offsetZ = buffer.readSignedShort(0);
		} else if (opcode == 73) {
			this.occludes = true;
		} else if (opcode == 74) {
			this.passable = true;
		} else if (opcode == 75) {
			this.supportItems = buffer.readUnsignedByte((byte) 28);
		} else if (opcode == 77 || opcode == 92) {
			this.transformVarbit = buffer.readUnsignedShort(0);
			if (this.transformVarbit == 65535) {
				this.transformVarbit = -1;
			}
			this.transformVarp = buffer.readUnsignedShort(0);
			if (this.transformVarp == 65535) {
				this.transformVarp = -1;
			}
			int fallback = -1;
			if (opcode == 92) {
				fallback = buffer.readUnsignedShort(0);
				if (fallback == 65535) {
					fallback = -1;
				}
			}
			int count = buffer.readUnsignedByte((byte) 28);
			this.transformIds = new int[count + 2];
			for (int i = 0; i <= count; i++) {
				this.transformIds[i] = buffer.readUnsignedShort(0);
				if (this.transformIds[i] == 65535) {
					this.transformIds[i] = -1;
				}
			}
			this.transformIds[count + 1] = fallback;
		} else if (opcode == 78) {
			this.ambientSoundId = buffer.readUnsignedShort(0) * 1617218997;
			this.ambientRange = buffer.readUnsignedByte((byte) 28) * -317782409;
		} else if (opcode == 79) {
			this.ambientMinDelay = buffer.readUnsignedShort(0) * -1078583567;
			this.ambientMaxDelay = buffer.readUnsignedShort(0) * 916029955;
			this.ambientRange = buffer.readUnsignedByte((byte) 28) * -317782409;
			int count = buffer.readUnsignedByte((byte) 28);
			this.ambientSoundIds = new int[count];
			for (int i = 0; i < count; i++) {
				this.ambientSoundIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 81) {
			this.contourFlag = 2 * -1374359617;
			this.contourHeight = buffer.readUnsignedByte((byte) 28) * 256;
		} else if (opcode == 82) {
			this.mapIconId = buffer.readUnsignedShort(0) * 892827795;
		}
	}

	/** Fills the values left unset: a loc is clickable when it has actions or is a plain object. */
	void postDecode(int guard) {
		if (this.interactType * 2083446675 == -1) {
			boolean clickable = this.modelIds != null && (this.modelTypes == null || this.modelTypes[0] == 10);
			for (int i = 0; i < 5; i++) {
				if (this.actions[i] != null) {
					clickable = true;
				}
			}
			this.interactType = (clickable ? 1 : 0) * 1190663835;
		}
		if (this.supportItems == -1) {
			this.supportItems = this.solidType * 2017331783 != 0 ? 1 : 0;
		}
	}

	/** True when the loc plays an ambient sound (single or random set). */
	boolean hasAmbientSound(int guard) {
		return this.ambientSoundId * -1419937635 != -1 || this.ambientSoundIds != null;
	}

	/** True when the loc has a model for shape kind (plain objects use kind 10). */
	boolean supportsKind(int kind, int guard) {
		if (this.modelTypes != null) {
			for (int i = 0; i < this.modelTypes.length; i++) {
				if (this.modelTypes[i] == kind) {
					return true;
				}
			}
			return false;
		}
		return this.modelIds != null && kind == 10;
	}

	/** The loc this one currently shows, picked by its varbit or varp value; null if none. */
	LocEntity transform(byte guard) {
		int value = -1;
		if (this.transformVarbit != -1) {
			value = VarBitStore.getVarBitAlt(this.transformVarbit);
		} else if (this.transformVarp != -1) {
			value = VarBitStore.varps[this.transformVarp];
		}
		int target;
		if (value >= 0 && value < this.transformIds.length - 1) {
			target = this.transformIds[value];
		} else {
			target = this.transformIds[this.transformIds.length - 1];
		}
		return target == -1 ? null : AudioMixer.loadLoc(target, 0);
	}

	/** The static renderable for the scene: the lit model, fitted to the ground if contoured. */
	SpriteSource buildRenderable(int shape, int rotation, int[][] heights, int x, int height, int y, int guard) {
		long key = (long) ((this.id * 763199127 << 10) + (shape << 3) + rotation);
		ChildSource model = (ChildSource) modelCache.get(key);
		if (model == null) {
			CompositeModel data = this.getModelData(shape, rotation);
			if (data == null) {
				return null;
			}
			model = data.light(64 + this.ambient, 768 + this.contrast, -50, -10, -50);
			modelCache.put(model, key);
		}
		if (this.contourFlag * 224854079 != 0) {
			model = model.contour(heights, x, height, y, true, this.contourHeight);
		}
		return model;
	}

	/** The model posed at frame of sequence (none when null), fitted to the ground if contoured. */
	ChildSource getModel(int shape, int rotation, int[][] heights, int x, int height, int y, AnimationSequence sequence,
			int frame, int guard) {
		long key = (long) ((this.id * 763199127 << 10) + (shape << 3) + rotation);
		ChildSource model = (ChildSource) modelCache.get(key);
		if (model == null) {
			CompositeModel data = this.getModelData(shape, rotation);
			if (data == null) {
				return null;
			}
			model = data.light(64 + this.ambient, 768 + this.contrast, -50, -10, -50);
			modelCache.put(model, key);
		}
		if (sequence == null && this.contourFlag * 224854079 == 0) {
			return model;
		}
		if (sequence != null) {
			model = sequence.animate(model, frame, 0);
		} else {
			model = model.copy(true);
		}
		if (this.contourFlag * 224854079 != 0) {
			model = model.contour(heights, x, height, y, false, this.contourHeight);
		}
		return model;
	}

	/**
	 * Unlit model for shape at rotation: the model ids of that shape (or all ids for plain
	 * objects), mirrored, rotated, resized, moved and recoloured; null if not loaded.
	 */
	CompositeModel getModelData(int shape, int rotation) {
		CompositeModel data = null;
		if (this.modelTypes == null) {
			if (shape != 10 || this.modelIds == null) {
				return null;
			}
			boolean mirror = this.mirrored ^ rotation > 3;
			CompositeModel[] parts = new CompositeModel[this.modelIds.length];
			for (int i = 0; i < this.modelIds.length; i++) {
				int modelId = this.modelIds[i];
				if (mirror) {
					modelId += 65536;
				}
				CompositeModel part = (CompositeModel) modelDataCache.get(modelId);
				if (part == null) {
					part = CompositeModel.load(WrappedCanvas.pool, modelId & 65535, 0);
					if (part == null) {
						return null;
					}
					if (mirror) {
						part.mirror();
					}
					modelDataCache.put(part, modelId);
				}
				parts[i] = part;
			}
			data = parts.length > 1 ? new CompositeModel(parts, parts.length) : parts[0];
		} else {
			int index = -1;
			for (int i = 0; i < this.modelTypes.length; i++) {
				if (this.modelTypes[i] == shape) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				return null;
			}
			int modelId = this.modelIds[index];
			boolean mirror = this.mirrored ^ rotation > 3;
			if (mirror) {
				modelId += 65536;
			}
			data = (CompositeModel) modelDataCache.get(modelId);
			if (data == null) {
				data = CompositeModel.load(WrappedCanvas.pool, modelId & 65535, 0);
				if (data == null) {
					return null;
				}
				if (mirror) {
					data.mirror();
				}
				modelDataCache.put(data, modelId);
			}
		}
		boolean resize = this.modelSizeX != 128 || this.modelSizeY != 128 || this.modelSizeZ != 128;
		boolean move = this.offsetX != 0 || this.offsetY != 0 || this.offsetZ != 0;
		CompositeModel result = new CompositeModel(new CompositeModel[] {data}, 1);
		for (int turn = 0; turn < (rotation & 3); turn++) {
			result.rotate90();
		}
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; i++) {
				result.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}
		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; i++) {
				result.retexture(this.retextureFrom[i], this.retextureTo[i]);
			}
		}
		if (resize) {
			result.scale(this.modelSizeX, this.modelSizeY, this.modelSizeZ);
		}
		if (move) {
			result.translate(this.offsetX, this.offsetY, this.offsetZ);
		}
		return result;
	}
	/**
	 * Opens the preferences file "preferences" + suffix + ".dat" in the cache directory location
	 * for reading and writing (at most 10000 bytes); a missing file is created when create is set,
	 * otherwise null is returned.
	 */
	static RandomAccessStore openFile(String suffix, String location, boolean create, short guard) throws IOException {
		File file = new File(location, "preferences" + suffix + ".dat");
		if (!create && !file.exists()) {
			return null;
		}
		return new RandomAccessStore(file, "rw", 10000L);
	}
}
