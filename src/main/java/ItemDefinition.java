/**
 * Item (object) definition, decoded from config group 10: inventory model and its 2D view, worn
 * body and head models, options, price, stack variants and the note (certificate) template link.
 * CacheHolder extends it; ObjectDefinition2.loadItemDefinition creates, decodes and caches entries.
 * Int fields are stored encoded like the rest of the client (value * E, read with * D).
 */
public class ItemDefinition extends Node {

	/** Decoded definitions by id (ObjectDefinition2.loadItemDefinition). */
	static LruCache cache = new LruCache(64);
	/** Lit ground/inventory models by id (getModel). */
	static LruCache modelCache = new LruCache(50);
	/** Config archive, group 10. */
	static IndexedArchive archive;
	/** ChildSource archive: group = model id, file 0. */
	static IndexedArchive modelArchive;
	/** Members world: when false, members items lose their name and options. */
	static boolean unrestricted;

	int id;
	int modelId;
	String name = "null";
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int zoom = 2000 * -952735845;
	int rotationX = 0;
	int rotationY = 0;
	int rotationZ = 0;
	int offsetX = 0;
	int offsetY = 0;
	int stackable = 0;
	int cost = 1 * 950755391;
	boolean members = false;
	String[] groundOptions = {null, null, "Take", null, null};
	String[] interfaceOptions = {null, null, null, null, "Drop"};
	int maleModel = -1;
	int maleModel1 = -1;
	int maleModel2 = -1;
	int maleOffset;
	int femaleModel = -1;
	int femaleModel1 = -1;
	int femaleModel2 = -1;
	int femaleOffset;
	int maleHeadModel = -1;
	int maleHeadModel2 = -1;
	int femaleHeadModel = -1;
	int femaleHeadModel2 = -1;
	int[] countObj;
	int[] countCo;
	/** Id of the item this one is a note (certificate) of; -1 if none. */
	int certLink = -1 * -927196003;
	/** Id of the note template item; -1 if this is no note. */
	int certTemplate = -1 * 549589419;
	int resizeX = 128;
	int resizeY = 128;
	int resizeZ = 128;
	int ambient = 0;
	int contrast = 0;
	/** Team (cape) number, cleared for members items on free worlds. */
	int category = 0;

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
			this.modelId = buffer.readUnsignedShort(0);
		} else if (opcode == 2) {
			this.name = buffer.readString(0);
		} else if (opcode == 4) {
			this.zoom = buffer.readUnsignedShort(0) * -952735845;
		} else if (opcode == 5) {
			this.rotationX = buffer.readUnsignedShort(0) * 417498901;
		} else if (opcode == 6) {
			this.rotationY = buffer.readUnsignedShort(0) * 1622591821;
		} else if (opcode == 7) {
			this.offsetX = buffer.readSignedShort(0) * -641210217;
		} else if (opcode == 8) {
			this.offsetY = buffer.readSignedShort(0) * -437834095;
		} else if (opcode == 11) {
			this.stackable = 1 * 1720806965;
		} else if (opcode == 12) {
			this.cost = buffer.readInt((short) 0) * 950755391;
		} else if (opcode == 16) {
			this.members = true;
		} else if (opcode == 23) {
			this.maleModel = buffer.readUnsignedShort(0);
			this.maleOffset = buffer.readUnsignedByte((byte) 28);
		} else if (opcode == 24) {
			this.maleModel1 = buffer.readUnsignedShort(0);
		} else if (opcode == 25) {
			this.femaleModel = buffer.readUnsignedShort(0);
			this.femaleOffset = buffer.readUnsignedByte((byte) 28);
		} else if (opcode == 26) {
			this.femaleModel1 = buffer.readUnsignedShort(0);
		} else if (opcode >= 30 && opcode < 35) {
			this.groundOptions[opcode - 30] = buffer.readString(0);
			if (this.groundOptions[opcode - 30].equalsIgnoreCase("Hidden")) {
				this.groundOptions[opcode - 30] = null;
			}
		} else if (opcode >= 35 && opcode < 40) {
			this.interfaceOptions[opcode - 35] = buffer.readString(0);
		} else if (opcode == 40) {
			short[][] pairs = buffer.readShortPairs();
			this.recolorFrom = pairs[0];
			this.recolorTo = pairs[1];
		} else if (opcode == 41) {
			short[][] pairs = buffer.readShortPairs();
			this.retextureFrom = pairs[0];
			this.retextureTo = pairs[1];
		} else if (opcode == 78) {
			this.maleModel2 = buffer.readUnsignedShort(0);
		} else if (opcode == 79) {
			this.femaleModel2 = buffer.readUnsignedShort(0);
		} else if (opcode == 90) {
			this.maleHeadModel = buffer.readUnsignedShort(0);
		} else if (opcode == 91) {
			this.femaleHeadModel = buffer.readUnsignedShort(0);
		} else if (opcode == 92) {
			this.maleHeadModel2 = buffer.readUnsignedShort(0);
		} else if (opcode == 93) {
			this.femaleHeadModel2 = buffer.readUnsignedShort(0);
		} else if (opcode == 95) {
			this.rotationZ = buffer.readUnsignedShort(0) * 909413417;
		} else if (opcode == 97) {
			this.certLink = buffer.readUnsignedShort(0) * -927196003;
		} else if (opcode == 98) {
			this.certTemplate = buffer.readUnsignedShort(0) * 549589419;
		} else if (opcode >= 100 && opcode < 110) {
			if (this.countObj == null) {
				this.countObj = new int[10];
				this.countCo = new int[10];
			}
			this.countObj[opcode - 100] = buffer.readUnsignedShort(0);
			this.countCo[opcode - 100] = buffer.readUnsignedShort(0);
		} else if (opcode == 110) {
			this.resizeX = buffer.readUnsignedShort(0);
		} else if (opcode == 111) {
			this.resizeY = buffer.readUnsignedShort(0);
		} else if (opcode == 112) {
			this.resizeZ = buffer.readUnsignedShort(0);
		} else if (opcode == 113) {
			this.ambient = buffer.readSignedByte(0) * 569128737;
		} else if (opcode == 114) {
			this.contrast = buffer.readSignedByte(0) * 5 * -775372891;
		} else if (opcode == 115) {
			this.category = buffer.readUnsignedByte((byte) 28);
		}
	}

	/** Runs after decoding: nothing to derive for a plain item. */
	void postDecode(int guard) {
	}

	/**
	 * Turns this entry into the note of source, drawn with the template's model and view: the
	 * note stacks, costs what the source costs and takes its name and members flag.
	 */
	void applyTemplate(ItemDefinition template, ItemDefinition source, int guard) {
		this.modelId = template.modelId;
		this.zoom = template.zoom;
		this.rotationX = template.rotationX;
		this.rotationY = template.rotationY;
		this.rotationZ = template.rotationZ;
		this.offsetX = template.offsetX;
		this.offsetY = template.offsetY;
		this.recolorFrom = template.recolorFrom;
		this.recolorTo = template.recolorTo;
		this.retextureFrom = template.retextureFrom;
		this.retextureTo = template.retextureTo;
		this.name = source.name;
		this.members = source.members;
		this.cost = source.cost;
		this.stackable = 1 * 1720806965;
	}

	/** The definition drawn for a stack of count: the count variant whose threshold count reaches. */
	CacheHolder getStackVariant(int count, short guard) {
		if (this.countObj != null && count > 1) {
			int variant = -1;
			for (int i = 0; i < 10; i++) {
				if (count >= this.countCo[i] && this.countCo[i] != 0) {
					variant = this.countObj[i];
				}
			}
			if (variant != -1) {
				return ObjectDefinition2.loadItemDefinition(variant, 0);
			}
		}
		return (CacheHolder) this;
	}

	/** Unlit inventory model for a stack of count, recoloured and resized; null if not loaded. */
	CompositeModel getModelData(int count, int guard) {
		if (this.countObj != null && count > 1) {
			ItemDefinition variant = this.getStackVariant(count, (short) 0);
			if (variant != this) {
				return variant.getModelData(1, guard);
			}
		}
		CompositeModel model = CompositeModel.load(modelArchive, this.modelId, 0);
		if (model == null) {
			return null;
		}
		if (this.resizeX != 128 || this.resizeY != 128 || this.resizeZ != 128) {
			model.scale(this.resizeX, this.resizeY, this.resizeZ);
		}
		this.recolour(model);
		return model;
	}

	/** Lit model for a stack of count (ground items and item widgets), cached by id. */
	ChildSource getModel(int count, int guard) {
		if (this.countObj != null && count > 1) {
			ItemDefinition variant = this.getStackVariant(count, (short) 0);
			if (variant != this) {
				return variant.getModel(1, guard);
			}
		}
		ChildSource model = (ChildSource) modelCache.get(this.id * 2088197095);
		if (model != null) {
			return model;
		}
		CompositeModel data = this.getModelData(1, guard);
		if (data == null) {
			return null;
		}
		model = data.light(64 + this.ambient * -116519711, 768 + this.contrast * -1207168979, -50, -10, -50);
		model.marked = true;
		modelCache.put(model, this.id * 2088197095);
		return model;
	}

	/** Ground-item model for a stack of count (SpriteSlot). */
	ChildSource getChild(int count, int guard) {
		return this.getModel(count, guard);
	}

	/** True when every worn body model for the gender is in the model archive. */
	boolean isModelReady(boolean female, int guard) {
		int a = female ? this.femaleModel : this.maleModel;
		int b = female ? this.femaleModel1 : this.maleModel1;
		int c = female ? this.femaleModel2 : this.maleModel2;
		return isLoaded(a) && isLoaded(b) && isLoaded(c);
	}

	/** The worn body model for the gender, or null when the item is not worn. */
	CompositeModel getModel(boolean female, int guard) {
		int a = female ? this.femaleModel : this.maleModel;
		int b = female ? this.femaleModel1 : this.maleModel1;
		int c = female ? this.femaleModel2 : this.maleModel2;
		CompositeModel model = merge(a, b, c);
		if (model == null) {
			return null;
		}
		int offset = female ? this.femaleOffset : this.maleOffset;
		if (offset != 0) {
			model.translate(0, offset, 0);
		}
		this.recolour(model);
		return model;
	}

	/** True when the head (chat) models for the gender are in the model archive. */
	boolean isSecondaryReady(boolean female, int guard) {
		int a = female ? this.femaleHeadModel : this.maleHeadModel;
		int b = female ? this.femaleHeadModel2 : this.maleHeadModel2;
		return isLoaded(a) && isLoaded(b);
	}

	/** The head (chat) model for the gender, or null when the item has none. */
	CompositeModel getSecondaryModel(boolean female, int guard) {
		int a = female ? this.femaleHeadModel : this.maleHeadModel;
		int b = female ? this.femaleHeadModel2 : this.maleHeadModel2;
		CompositeModel model = merge(a, b, -1);
		if (model != null) {
			this.recolour(model);
		}
		return model;
	}

	void recolour(CompositeModel model) {
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; i++) {
				model.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}
		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; i++) {
				model.retexture(this.retextureFrom[i], this.retextureTo[i]);
			}
		}
	}

	static boolean isLoaded(int modelId) {
		return modelId == -1 || modelArchive.isFilePresent(modelId, 0, 0);
	}

	/** True when every model id (null = none) is in archive. */
	static boolean isAllLoaded(IndexedArchive archive, int[] modelIds) {
		if (modelIds != null) {
			for (int i = 0; i < modelIds.length; i++) {
				if (!archive.isFilePresent(modelIds[i], 0, 0)) {
					return false;
				}
			}
		}
		return true;
	}

	/** Loads the given model ids (-1 = none) and merges them; null when the first is -1. */
	static CompositeModel merge(int a, int b, int c) {
		if (a == -1) {
			return null;
		}
		CompositeModel first = CompositeModel.load(modelArchive, a, 0);
		if (b == -1) {
			return first;
		}
		CompositeModel second = CompositeModel.load(modelArchive, b, 0);
		if (c == -1) {
			return new CompositeModel(new CompositeModel[] {first, second}, 2);
		}
		CompositeModel third = CompositeModel.load(modelArchive, c, 0);
		return new CompositeModel(new CompositeModel[] {first, second, third}, 3);
	}
}
