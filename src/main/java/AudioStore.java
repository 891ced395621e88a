/**
 * NPC definition, decoded from config group 9 (SpriteLoader.loadNpcDefinition is its loader;
 * NpcDefinition and an NPC's tileSource are this type): models, name, size, movement animations,
 * options, head icon, varbit/varp transforms and the models built for the scene and chat heads.
 * Int fields are stored encoded (value * E, read with * D).
 */
public class AudioStore extends Node {

	/** Decoded definitions by id. */
	static LruCache slotCache = new LruCache(64);
	/** Lit models by id. */
	static LruCache modelCache = new LruCache(50);
	/** Config archive (group 9). */
	static IndexedArchive archive;
	/** ChildSource archive: group = model id, file 0. */
	static IndexedArchive modelArchive;

	int id;
	String name = "null";
	/** Footprint in tiles. */
	int size = 1 * 73414839;
	int[] modelIds;
	int[] headModelIds;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int idleAnimation = -1 * -803275655;
	int turnLeftAnimation = -1 * -2034575455;
	int turnRightAnimation = -1 * -1619367359;
	int walkAnimation = -1 * -1314141955;
	int walkBackAnimation = -1 * -2050273721;
	int walkLeftAnimation = -1 * 808241997;
	int walkRightAnimation = -1 * 2131581997;
	int runAnimation = -1 * 1148863839;
	int runBackAnimation = -1 * -798817207;
	String[] actions = new String[5];
	/** Shown as a yellow dot on the minimap. */
	boolean minimapVisible = true;
	int combatLevel = 0;
	int resizeH = 128;
	int resizeV = 128;
	boolean drawOnTop = false;
	int ambient = 0;
	int contrast = 0;
	int headIcon = -1 * 17804449;
	int turnSpeed = 32;
	/** Varbit (or, when -1, varp) whose value picks the transform; ids end with the default. */
	int transformVarbit = -1;
	int transformVarp = -1;
	int[] transforms;
	/** False for NPCs that cannot be clicked. */
	boolean drawable = true;
	/** Steps with the longer smooth stride when it has several waypoints queued. */
	boolean smoothWalk = true;

	/** The NPC definition with id (NpcDefinition.get). */
	static AudioStore get(int id, int guard) {
		return SpriteLoader.loadNpcDefinition(id, guard);
	}

	/** Drops the cached definitions and models. */
	static void clearCaches(int guard) {
		slotCache.clear();
		modelCache.clear();
	}

	/** Reads opcode records until opcode 0. */
	void readFrom(PacketBuffer buffer, byte guard) {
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
			this.modelIds = new int[count];
			for (int i = 0; i < count; i++) {
				this.modelIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 2) {
			this.name = buffer.readString(0);
		} else if (opcode == 12) {
			this.size = buffer.readUnsignedByte((byte) 28) * 73414839;
		} else if (opcode == 13) {
			this.idleAnimation = readAnimation(buffer) * -803275655;
		} else if (opcode == 14) {
			this.walkAnimation = readAnimation(buffer) * -1314141955;
		} else if (opcode == 15) {
			this.turnLeftAnimation = readAnimation(buffer) * -2034575455;
		} else if (opcode == 16) {
			this.turnRightAnimation = readAnimation(buffer) * -1619367359;
		} else if (opcode == 17) {
			this.walkAnimation = readAnimation(buffer) * -1314141955;
			this.walkBackAnimation = readAnimation(buffer) * -2050273721;
			this.walkLeftAnimation = readAnimation(buffer) * 808241997;
			this.walkRightAnimation = readAnimation(buffer) * 2131581997;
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
		} else if (opcode == 60) {
			int count = buffer.readUnsignedByte((byte) 28);
			this.headModelIds = new int[count];
			for (int i = 0; i < count; i++) {
				this.headModelIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 93) {
			this.minimapVisible = false;
		} else if (opcode == 95) {
			this.combatLevel = buffer.readUnsignedShort(0);
		} else if (opcode == 97) {
			this.resizeH = buffer.readUnsignedShort(0);
		} else if (opcode == 98) {
			this.resizeV = buffer.readUnsignedShort(0);
		} else if (opcode == 99) {
			this.drawOnTop = true;
		} else if (opcode == 100) {
			this.ambient = buffer.readSignedByte(0);
		} else if (opcode == 101) {
			this.contrast = buffer.readSignedByte(0) * 5;
		} else if (opcode == 102) {
			this.headIcon = buffer.readUnsignedShort(0) * 17804449;
		} else if (opcode == 103) {
			this.turnSpeed = buffer.readUnsignedShort(0);
		} else if (opcode == 106 || opcode == 118) {
			this.transformVarbit = buffer.readUnsignedShort(0);
			if (this.transformVarbit == 65535) {
				this.transformVarbit = -1;
			}
			this.transformVarp = buffer.readUnsignedShort(0);
			if (this.transformVarp == 65535) {
				this.transformVarp = -1;
			}
			int fallback = -1;
			if (opcode == 118) {
				fallback = readAnimation(buffer);
			}
			int count = buffer.readUnsignedByte((byte) 28);
			this.transforms = new int[count + 2];
			for (int i = 0; i <= count; i++) {
				this.transforms[i] = readAnimation(buffer);
			}
			this.transforms[count + 1] = fallback;
		} else if (opcode == 107) {
			this.drawable = false;
		} else if (opcode == 109) {
			this.smoothWalk = false;
		} else if (opcode == 114) {
			this.runAnimation = readAnimation(buffer) * 1148863839;
		} else if (opcode == 115) {
			this.runAnimation = readAnimation(buffer) * 1148863839;
			this.runBackAnimation = readAnimation(buffer) * -798817207;
		}
	}

	/** A u16 id where 65535 means none (-1). */
	static int readAnimation(PacketBuffer buffer) {
		int value = buffer.readUnsignedShort(0);
		return value == 65535 ? -1 : value;
	}

	/** Runs after decoding: nothing to derive. */
	void setup(int guard) {
	}

	/** The definition this NPC currently shows, picked by its varbit or varp; null if none. */
	AudioStore transform(int guard) {
		int value = -1;
		if (this.transformVarbit != -1) {
			value = VarBitStore.getVarBitAlt(this.transformVarbit);
		} else if (this.transformVarp != -1) {
			value = VarBitStore.varps[this.transformVarp];
		}
		int target;
		if (value >= 0 && value < this.transforms.length - 1) {
			target = this.transforms[value];
		} else {
			target = this.transforms[this.transforms.length - 1];
		}
		return target == -1 ? null : SpriteLoader.loadNpcDefinition(target, 0);
	}

	/** The scene model posed by primary (frame) laid over movement (movementFrame). */
	ChildSource getModel(Animation primary, int frame, Animation movement, int movementFrame, int guard) {
		if (this.transforms != null) {
			AudioStore shown = this.transform(0);
			return shown == null ? null : shown.getModel(primary, frame, movement, movementFrame, guard);
		}
		ChildSource model = (ChildSource) modelCache.get(this.id * -1975302981);
		if (model == null) {
			if (!ItemDefinition.isAllLoaded(modelArchive, this.modelIds)) {
				return null;
			}
			CompositeModel data = this.merge(this.modelIds);
			model = data.light(64 + this.ambient, 850 + this.contrast, -30, -50, -30);
			modelCache.put(model, this.id * -1975302981);
		}
		ChildSource posed;
		if (primary != null && movement != null) {
			posed = primary.animateWith(model, frame, movement, movementFrame, 0);
		} else if (primary != null) {
			posed = primary.animate(model, frame, 0);
		} else if (movement != null) {
			posed = movement.animate(model, movementFrame, 0);
		} else {
			posed = model.copy(true);
		}
		if (this.resizeH != 128 || this.resizeV != 128) {
			posed.scale(this.resizeH, this.resizeV, this.resizeH);
		}
		return posed;
	}

	/** The unlit chat-head model, or null when there is none or it is not loaded yet. */
	CompositeModel getModelData(int guard) {
		if (this.transforms != null) {
			AudioStore shown = this.transform(0);
			return shown == null ? null : shown.getModelData(guard);
		}
		if (this.headModelIds == null || !ItemDefinition.isAllLoaded(modelArchive, this.headModelIds)) {
			return null;
		}
		return this.merge(this.headModelIds);
	}

	CompositeModel merge(int[] ids) {
		CompositeModel[] parts = new CompositeModel[ids.length];
		for (int i = 0; i < ids.length; i++) {
			parts[i] = CompositeModel.load(modelArchive, ids[i], 0);
		}
		CompositeModel data = parts.length == 1 ? parts[0] : new CompositeModel(parts, parts.length);
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; i++) {
				data.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}
		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; i++) {
				data.retexture(this.retextureFrom[i], this.retextureTo[i]);
			}
		}
		return data;
	}
}
