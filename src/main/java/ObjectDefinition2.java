/**
 * Holds a definition decoded from an opcode stream in archive group 13, caches each decoded
 * instance by id, and builds a lit, optionally animated, scaled and rotated model from it. Lookups
 * check objectCache, fetch bytes from the static archive, and run readDefinition, which feeds each
 * opcode to decodeOpcode until a zero byte. The result is cached even when no bytes exist. The
 * getModel methods share modelCache: on a miss they load the model from modelArchive, apply the
 * recolor and retexture pairs and light it before caching. One of the three archive setters must
 * run before any lookup or model build, since both archives are used without null checks.
 */
public class ObjectDefinition2 extends LinkedNode {
	/**
	 * Decoded definitions keyed by their id, sized 64; lookups add to it on every miss.
	 */
	public static LruCache objectCache = new LruCache(64);
	int fileId;
	public int animationId;
	int modelId;
	int offsetX;
	int offsetY;
	int orientation;
	int scaleX;
	int scaleY;
	/**
	 * Parallel to recolorTo: both come from opcode 40 with the same count, and entry i of one
	 * pairs with entry i of the other.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	/**
	 * Parallel to textureTo, filled by opcode 41 in the same paired layout as the recolor arrays.
	 */
	short[] textureFrom;
	short[] textureTo;
	static IndexedArchive modelArchive;
	/**
	 * Lit models shared by all getModel methods, sized 30, so a model built by one of them can be
	 * returned from the cache to another.
	 */
	public static LruCache modelCache = new LruCache(30);
	static IndexedArchive archive;

	static final int ROTATION_STEPS = 4;

	/**
	 * Gives nonzero starting values to animationId, offsetX and offsetY, and zero to orientation
	 * and both scales; opcodes absent from the stream leave these values in place.
	 */
	ObjectDefinition2() {
		try {
			animationId = -1092523313;
			offsetX = 2015627904;
			offsetY = 812577408;
			orientation = 0;
			scaleX = 0;
			scaleY = 0;
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.<init>(" + ')');
		}
	}

	/**
	 * Walks the first npcCount entries of client.npcIndices and passes each non-null npc, along
	 * with the size of its tileSource, to ActorUpdater.updateActor; indices that point at an empty
	 * slot are skipped.
	 */
	static final void updateObjectLocs(int guard) {
		try {
			for (int index = 0; index < client.npcCount * 554294609; ++index) {
				int actorIndex = client.npcIndices[index];
				TileLoader actor = client.npcs[actorIndex];
				if (null != actor) {
					ActorUpdater.updateActor(actor, 741614855 * actor.tileSource.size, 725555650);
				}
			}

		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.ac(" + ')');
		}
	}

	/**
	 * Same effect as assignLoaders and setArchives: each of the three replaces both static
	 * archives.
	 */
	public static void bindLoaders(IndexedArchive archive, IndexedArchive modelArchive) {
		ObjectDefinition2.archive = archive;
		ObjectDefinition2.modelArchive = modelArchive;
	}

	/**
	 * Consumes opcodes until a zero byte. An opcode that decodeOpcode does not handle reads no
	 * payload, so parsing resumes at the very next byte.
	 */
	void readOpcodes(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 28);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(buffer, opcode, (byte) 1);
		}
	}

	/**
	 * Delegates to CacheHolder.readString and wraps any RuntimeException with this method's tag.
	 */
	public static String readName(PacketBuffer buffer, int guard) {
		try {
			String value = CacheHolder.readString(buffer, 32767, 39889363);
			return value;
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.b(" + ')');
		}
	}

	/**
	 * A miss always yields a new instance that is cached, even if the archive has no bytes for the
	 * id, so later calls return the same default-valued object instead of retrying the archive.
	 */
	public static ObjectDefinition2 forId(int id) {
		ObjectDefinition2 cached = (ObjectDefinition2) objectCache.get(id);
		if (cached != null) return cached;

		byte[] data = archive.getFileBytes(13, id, -524967857);
		ObjectDefinition2 obj = new ObjectDefinition2();
		obj.fileId = id * 178240615;

		if (null != data) {
			obj.readDefinition(new PacketBuffer(data), 1665934941);
		}

		objectCache.put(obj, id);
		return obj;
	}

	/**
	 * Identical flow to forId; the guard value it passes is above readDefinition's throwing
	 * threshold, so decoding proceeds normally.
	 */
	public static ObjectDefinition2 forIdRaw(int id) {
		ObjectDefinition2 cached = (ObjectDefinition2) objectCache.get(id);
		if (cached != null) return cached;

		byte[] data = archive.getFileBytes(13, id, -524967857);
		ObjectDefinition2 obj = new ObjectDefinition2();
		obj.fileId = id * 178240615;

		if (null != data) {
			obj.readDefinition(new PacketBuffer(data), -386658028);
		}

		objectCache.put(obj, id);
		return obj;
	}

	/**
	 * With guard 1, opcodes 1, 2, 4, 5 and 6 read an unsigned short, 7 and 8 read an unsigned
	 * byte, and 40 and 41 read a count byte followed by that many pairs of shorts. With any other
	 * guard, opcodes 7 and 41 return without reading, and the remaining handled opcodes apart from
	 * 40 throw IllegalStateException, which is wrapped.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, byte guard) {
		try {
			if (1 == opcode) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				this.modelId = buffer.readUnsignedShort(305259005) * -1533293669;
			} else if (opcode == 2) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				this.animationId = buffer.readUnsignedShort(1349133764) * 1092523313;
			} else if (4 == opcode) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				this.offsetX = buffer.readUnsignedShort(-442558223) * -1762637803;
			} else if (5 == opcode) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				this.offsetY = buffer.readUnsignedShort(788565044) * -1906254363;
			} else if (opcode == 6) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				this.orientation = buffer.readUnsignedShort(1015714507) * -1081953781;
			} else if (opcode == 7) {
				if (guard != 1) {
					return;
				}

				this.scaleX = buffer.readUnsignedByte((byte) 28) * -262803957;
			} else if (opcode == 8) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				this.scaleY = buffer.readUnsignedByte((byte) 28) * 359574093;
			} else if (40 == opcode) {
				int count = buffer.readUnsignedByte((byte) 28);
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];

				for (int index = 0; index < count; ++index) {
					// The cast keeps only the low 16 bits, so a read of 40000 is stored as -25536.
					this.recolorFrom[index] = (short) buffer.readUnsignedShort(83346738);
					this.recolorTo[index] = (short) buffer.readUnsignedShort(-655303947);
				}
			} else if (opcode == 41) {
				if (guard != 1) {
					return;
				}

				int count = buffer.readUnsignedByte((byte) 28);
				this.textureFrom = new short[count];
				this.textureTo = new short[count];

				for (int index = 0; index < count; ++index) {
					if (guard != 1) {
						throw new IllegalStateException();
					}

					this.textureFrom[index] = (short) buffer.readUnsignedShort(-632559979);
					this.textureTo[index] = (short) buffer.readUnsignedShort(686261375);
				}
			}

		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.w(" + ')');
		}
	}

	/**
	 * Decodes the same opcodes with the same payload sizes as decodeOpcode, but it has no guard
	 * checks and no exception wrapping.
	 */
	void readOpcodeFields(PacketBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelId = buffer.readUnsignedShort(1609146684) * -1533293669;
		} else if (opcode == 2) {
			this.animationId = buffer.readUnsignedShort(1482559932) * 1092523313;
		} else if (4 == opcode) {
			this.offsetX = buffer.readUnsignedShort(-241681598) * -1762637803;
		} else if (5 == opcode) {
			this.offsetY = buffer.readUnsignedShort(-383915412) * -1906254363;
		} else if (opcode == 6) {
			this.orientation = buffer.readUnsignedShort(386018188) * -1081953781;
		} else if (opcode == 7) {
			this.scaleX = buffer.readUnsignedByte((byte) 28) * -262803957;
		} else if (opcode == 8) {
			this.scaleY = buffer.readUnsignedByte((byte) 28) * 359574093;
		} else if (40 == opcode) {
			int count = buffer.readUnsignedByte((byte) 28);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];

			for (int index = 0; index < count; ++index) {
				this.recolorFrom[index] = (short) buffer.readUnsignedShort(-565480798);
				this.recolorTo[index] = (short) buffer.readUnsignedShort(1038022600);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte((byte) 28);
			this.textureFrom = new short[count];
			this.textureTo = new short[count];

			for (int index = 0; index < count; ++index) {
				this.textureFrom[index] = (short) buffer.readUnsignedShort(1273778843);
				this.textureTo[index] = (short) buffer.readUnsignedShort(519984940);
			}
		}

	}

	public static void assignLoaders(IndexedArchive archive, IndexedArchive modelArchive) {
		ObjectDefinition2.archive = archive;
		ObjectDefinition2.modelArchive = modelArchive;
	}

	/**
	 * Same cache-then-archive flow as forId, including caching a default instance for an id that
	 * has no data.
	 */
	public static ObjectDefinition2 forIdCached(int id) {
		ObjectDefinition2 cached = (ObjectDefinition2) objectCache.get(id);
		if (cached != null) {
			return cached;
		} else {
			byte[] data = archive.getFileBytes(13, id, -524967857);
			ObjectDefinition2 definition = new ObjectDefinition2();
			definition.fileId = id * 178240615;
			if (null != data) {
				definition.readDefinition(new PacketBuffer(data), 279588859);
			}

			objectCache.put(definition, id);
			return definition;
		}
	}

	/**
	 * The loop reaches its end only on a zero opcode byte. If guard is -1081403629 or lower, that
	 * terminator throws IllegalStateException instead of returning, after every field has already
	 * been set.
	 */
	void readDefinition(PacketBuffer buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte((byte) 28);
				if (opcode == 0) {
					if (guard <= -1081403629) {
						throw new IllegalStateException();
					}
					return;
				}

				this.decodeOpcode(buffer, opcode, (byte) 1);
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.k(" + ')');
		}
	}

	public final ChildSource getModelLit(int frame) {
		ChildSource model = (ChildSource) modelCache.get(94118593 * fileId);
		if (model == null) {
			CompositeModel composite = CompositeModel.load(ObjectDefinition2.modelArchive, modelId * 1664524947, 0);
			if (null == composite) {
				return null;
			}

			if (this.recolorFrom != null) {
				for (int index = 0; index < this.recolorFrom.length; ++index) {
					composite.recolor(this.recolorFrom[index], this.recolorTo[index]);
				}
			}

			if (this.textureFrom != null) {
				for (int index = 0; index < this.textureFrom.length; ++index) {
					composite.retexture(this.textureFrom[index], this.textureTo[index]);
				}
			}

			model = composite.light(64 + scaleX * 1438952867, 890825782 + scaleY * -117531003, -30, -1650417986, 1062457128);
			modelCache.put(model, 608923543 * fileId);
		}

		ChildSource result;
		if (1395303377 * animationId != -1 && frame != -1) {
			result = AnimationSequence.get(1395303377 * animationId, (byte) 50).animate(model, frame, (byte) -124);
		} else {
			result = model.copy(true);
		}

		if (-1996667075 * offsetX != 128 || -705750134 != offsetY * 212277229) {
			result.scale(-1996667075 * offsetX, offsetY * -1971634875, offsetX * 1893611122);
		}

		if (orientation * 45795747 != 0) {
			if (-2147371179 == orientation * 45795747) {
				result.rotate90();
			}

			if (180 == orientation * 45795747) {
				result.rotate90();
				result.rotate90();
			}

			if (2058532981 == orientation * 45795747) {
				result.rotate90();
				result.rotate90();
				result.rotate90();
			}
		}

		return result;
	}

	/**
	 * Loads a CacheHolder for id from archive group 10, or returns the cached one. When
	 * certTemplate is not -1, it recursively loads the template and link definitions and applies
	 * them. For a members item while unrestricted is false, it replaces the name and clears the
	 * options and category. The final definition is cached even when the archive has no data for
	 * the id. A guard of exactly 1632949184 throws once data or a template is present.
	 */
	public static CacheHolder loadItemDefinition(int id, int guard) {
		try {
			CacheHolder definition = (CacheHolder) CacheHolder.cache.get(id);
			if (null != definition) {
				return definition;
			}

			byte[] data = CacheHolder.archive.getFileBytes(10, id, -524967857);
			definition = new CacheHolder();
			definition.id = 1442678743 * id;
			if (null != data) {
				if (guard == 1632949184) {
					throw new IllegalStateException();
				}

				definition.decode(new PacketBuffer(data), 1257701575);
			}

			definition.postDecode(1975247030);
			if (definition.certTemplate * 1192780035 != -1) {
				if (guard == 1632949184) {
					throw new IllegalStateException();
				}

				definition.applyTemplate(loadItemDefinition(definition.certTemplate * 1192780035, 1832854372), loadItemDefinition(definition.certLink * -1392293451, 1737967817), -1087589903);
			}

			if (!CacheHolder.unrestricted && definition.members) {
				definition.name = LoadingStrings.restrictedName;
				definition.groundOptions = null;
				definition.interfaceOptions = null;
				definition.category = 0;
			}

			CacheHolder.cache.put(definition, id);
			return definition;
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.h(" + ')');
		}
	}

	public final ChildSource getModelRotated(int frame) {
		ChildSource model = (ChildSource) modelCache.get(235994431 * fileId);
		if (model == null) {
			CompositeModel composite = CompositeModel.load(ObjectDefinition2.modelArchive, modelId * 1664524947, 0);
			if (null == composite) {
				return null;
			}

			if (this.recolorFrom != null) {
				for (int index = 0; index < this.recolorFrom.length; ++index) {
					composite.recolor(this.recolorFrom[index], this.recolorTo[index]);
				}
			}

			if (this.textureFrom != null) {
				for (int index = 0; index < this.textureFrom.length; ++index) {
					composite.retexture(this.textureFrom[index], this.textureTo[index]);
				}
			}

			model = composite.light(64 + scaleX * -903882326, 876512590 + scaleY * 480071186, -30, -50, -1481755891);
			modelCache.put(model, -1261068457 * fileId);
		}

		ChildSource result;
		if (1395303377 * animationId != -1 && frame != -1) {
			result = AnimationSequence.get(1395303377 * animationId, (byte) 50).animate(model, frame, (byte) -124);
		} else {
			result = model.copy(true);
		}

		if (-2106106872 * offsetX != 128 || 306746710 != offsetY * 1632589698) {
			result.scale(1005931116 * offsetX, offsetY * 212277229, -403958018 * offsetX);
		}

		if (orientation * 45795747 != 0) {
			if (-1702924754 == orientation * 1101761758) {
				result.rotate90();
			}

			if (-478697625 == orientation * -858209160) {
				result.rotate90();
				result.rotate90();
			}

			if (270 == orientation * -1362018442) {
				result.rotate90();
				result.rotate90();
				result.rotate90();
			}
		}

		return result;
	}

	public final ChildSource getModelFrame(int frame, int guard) {
		try {
			// The shared key lets one cached lit model serve all later calls for this fileId,
			// whatever frame they ask for.
			ChildSource model = (ChildSource) modelCache.get(-1261068457 * fileId);
			if (model == null) {
				CompositeModel composite = CompositeModel.load(ObjectDefinition2.modelArchive, modelId * 1664524947, 0);
				if (null == composite) {
					// Unless guard is below -249543905, reaching a null composite, a recolor or
					// texture list, an animation id other than -1, or a nonzero orientation throws
					// IllegalStateException, which the catch then wraps.
					if (guard >= -249543905) {
						throw new IllegalStateException();
					}

					return null;
				}

				if (this.recolorFrom != null) {
					if (guard >= -249543905) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < this.recolorFrom.length; ++index) {
						if (guard >= -249543905) {
							throw new IllegalStateException();
						}

						composite.recolor(this.recolorFrom[index], this.recolorTo[index]);
					}
				}

				if (this.textureFrom != null) {
					if (guard >= -249543905) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < this.textureFrom.length; ++index) {
						if (guard >= -249543905) {
							throw new IllegalStateException();
						}

						composite.retexture(this.textureFrom[index], this.textureTo[index]);
					}
				}

				// The lighting base values 64 and 850 are raised by scaleX and scaleY, so a
				// definition with both scales at 0 is lit with exactly 64 and 850.
				model = composite.light(64 + scaleX * 1438952867, 850 + scaleY * -117531003, -30, -50, -30);
				modelCache.put(model, -1261068457 * fileId);
			}

			ChildSource result;
			// Animation applies only when the definition has an animation id other than -1 and the
			// caller passes a frame other than -1; otherwise the plain cached model is copied.
			if (1395303377 * animationId != -1) {
				if (guard >= -249543905) {
					throw new IllegalStateException();
				}

				if (frame != -1) {
					if (guard >= -249543905) {
						throw new IllegalStateException();
					}

					result = AnimationSequence.get(1395303377 * animationId, (byte) 50).animate(model, frame, (byte) -124);
				} else {
					result = model.copy(true);
				}
			} else {
				result = model.copy(true);
			}

			// Scaling runs only when either scaled offset differs from 128. offsetX is passed for
			// both the first and third axes, so those two always scale alike.
			if (-1996667075 * offsetX != 128 || 128 != offsetY * 212277229) {
				result.scale(-1996667075 * offsetX, offsetY * 212277229, offsetX * -1996667075);
			}

			// The scaled orientation is matched only against 90, 180 and 270, turning the model
			// once, twice or three times; for example, 180 gives two rotate90 calls, and any other
			// nonzero value leaves it unrotated.
			if (this.orientation * 45795747 != 0) {
				if (guard >= -249543905) {
					throw new IllegalStateException();
				}

				if (90 == this.orientation * 45795747) {
					if (guard >= -249543905) {
						throw new IllegalStateException();
					}

					result.rotate90();
				}

				if (180 == this.orientation * 45795747) {
					if (guard >= -249543905) {
						throw new IllegalStateException();
					}

					result.rotate90();
					result.rotate90();
				}

				if (270 == this.orientation * 45795747) {
					if (guard >= -249543905) {
						throw new IllegalStateException();
					}

					result.rotate90();
					result.rotate90();
					result.rotate90();
				}
			}

			return result;
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.t(" + ')');
		}
	}

	/**
	 * Follows the same path as getModelFrame without the guard checks: cache or build the lit
	 * model, animate or copy it, scale it when an offset is not 128, then rotate it by 90, 180 or
	 * 270.
	 */
	public final ChildSource getModelScaled(int frame) {
		ChildSource model = (ChildSource) modelCache.get(fileId * -1261068457);
		if (model == null) {
			// A null result means the model is missing from modelArchive, and nothing is cached,
			// so the next call tries the load again.
			CompositeModel composite = CompositeModel.load(modelArchive, modelId * 1664524947, 0);
			if (null == composite) {
				return null;
			}

			if (this.recolorFrom != null) {
				// Recolors apply in array order before lighting, so the cached model already
				// carries them and they are not applied again on later calls.
				for (int index = 0; index < this.recolorFrom.length; ++index) {
					composite.recolor(this.recolorFrom[index], this.recolorTo[index]);
				}
			}

			if (this.textureFrom != null) {
				for (int index = 0; index < this.textureFrom.length; ++index) {
					composite.retexture(this.textureFrom[index], this.textureTo[index]);
				}
			}

			model = composite.light(scaleX * 1438952867 + 64, 850 + scaleY * -117531003, -30, -50, -30);
			modelCache.put(model, fileId * -1261068457);
		}

		ChildSource result;
		if (animationId * 1395303377 != -1 && frame != -1) {
			result = AnimationSequence.get(1395303377 * animationId, (byte) 50).animate(model, frame, (byte) -124);
		} else {
			result = model.copy(true);
		}

		if (128 != -1996667075 * offsetX || offsetY * 212277229 != 128) {
			result.scale(offsetX * -1996667075, 212277229 * offsetY, offsetX * -1996667075);
		}

		if (45795747 * orientation != 0) {
			if (45795747 * orientation == 90) {
				result.rotate90();
			}

			if (orientation * 45795747 == 180) {
				result.rotate90();
				result.rotate90();
			}

			if (270 == orientation * 45795747) {
				result.rotate90();
				result.rotate90();
				result.rotate90();
			}
		}

		return result;
	}

	/**
	 * Same cache, build, animate, scale and rotate sequence as getModelScaled, producing an
	 * identical result for the same state and frame.
	 */
	public final ChildSource getModelPlain(int frame) {
		ChildSource model = (ChildSource) modelCache.get(-1261068457 * fileId);
		if (model == null) {
			CompositeModel composite = CompositeModel.load(ObjectDefinition2.modelArchive, modelId * 1664524947, 0);
			if (null == composite) {
				return null;
			}

			if (this.recolorFrom != null) {
				for (int index = 0; index < this.recolorFrom.length; ++index) {
					composite.recolor(this.recolorFrom[index], this.recolorTo[index]);
				}
			}

			if (this.textureFrom != null) {
				for (int index = 0; index < this.textureFrom.length; ++index) {
					composite.retexture(this.textureFrom[index], this.textureTo[index]);
				}
			}

			model = composite.light(64 + scaleX * 1438952867, 850 + scaleY * -117531003, -30, -50, -30);
			modelCache.put(model, -1261068457 * fileId);
		}

		ChildSource result;
		if (1395303377 * animationId != -1 && frame != -1) {
			result = AnimationSequence.get(1395303377 * animationId, (byte) 50).animate(model, frame, (byte) -124);
		} else {
			result = model.copy(true);
		}

		if (-1996667075 * offsetX != 128 || 128 != offsetY * 212277229) {
			result.scale(-1996667075 * offsetX, offsetY * 212277229, offsetX * -1996667075);
		}

		if (orientation * 45795747 != 0) {
			if (90 == orientation * 45795747) {
				result.rotate90();
			}

			if (180 == orientation * 45795747) {
				result.rotate90();
				result.rotate90();
			}

			if (270 == orientation * 45795747) {
				result.rotate90();
				result.rotate90();
				result.rotate90();
			}
		}

		return result;
	}

	/**
	 * Consumes the sprite arrays staged in ModelLoader, ObjectDefinition3, ConfigArchive and
	 * client, then clears each of them to null, so every staged set feeds exactly one sprite. For
	 * null data it returns null when guard is below -543655876 and otherwise throws
	 * IllegalStateException, which is wrapped.
	 */
	public static ClippedSpriteDraw buildLoader(byte[] data, int guard) {
		try {
			if (null == data) {
				if (guard >= -543655876) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				ClippedSpriteDraw sprite = new ClippedSpriteDraw(data, ModelLoader.vertexX, ModelLoader.vertexY, ObjectDefinition3.tempBuffer, ConfigArchive.spriteHeights, ModelLoader.palette, client.spritePixels);
				ModelLoader.vertexX = null;
				ModelLoader.vertexY = null;
				ObjectDefinition3.tempBuffer = null;
				ConfigArchive.spriteHeights = null;
				ModelLoader.palette = null;
				client.spritePixels = (byte[][]) null;
				return sprite;
			}
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.g(" + ')');
		}
	}

	/**
	 * Writes the encoded preferences to a file at the cache store's path. Any failure while
	 * opening, encoding or writing is swallowed, and closing is attempted in its own block so that
	 * a failed write still closes an opened store.
	 */
	static void sendRequest(int guard) {
		try {
			RandomAccessStore store = null;

			try {
				store = LocEntity.openFile("", WrappedException.cacheStore.getPath(), true, (short) -6711);
				PacketBuffer buffer = ClientUi.preferences.encode((byte) -36);
				// Writes only the encoded bytes, from offset 0 up to the buffer's scaled position,
				// rather than the whole backing array.
				store.writeLimited(buffer.data, 0, buffer.position * -930214899, -1705173992);
			} catch (Exception writeError) {
				;
			}

			try {
				if (store != null) {
					store.closeFile((byte) -94);
				}
			} catch (Exception closeError) {
				;
			}

		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ah.k(" + ')');
		}
	}

	/**
	 * Any of the three archive setters must run before forId and the getModel methods, since both
	 * fields are dereferenced without a check.
	 */
	public static void setArchives(IndexedArchive archive, IndexedArchive modelArchive) {
		ObjectDefinition2.archive = archive;
		ObjectDefinition2.modelArchive = modelArchive;
	}
}
