/**
 * 角色容貌：装备、颜色、肤色以及于延迟负载中生成模型。
 */
public class PlayerAppearance {

	// 各槽位的部件与装备 ID（256 起为部件，512 起为装备）。
	int[] equipIds;
	// 各着色项的选择索引。
	int[] styleIndices;
	// 非 -1 时改用对应定义的模型。
	int cacheKey;
	// model 缓存。
	public static LruCache modelCache = new LruCache(0x104);
	// 容貌 hash 状态。
	long hashState;
	// 上次生成的 model 的缓存键。
	long lastModelKey;
	// 着色目标槽位。
	/** The colour of each colour slot in the body models, which ErrorReporter.tileData replaces. */
	public static short[] colourSlots = {8734, -23876, 20904, 5396, 7632};
	// 服装部件槽位索引。
	static final int[] kitSlotIndex = {8, 11, 4, 6, 9, 7, 10};
	/**
	 * Chooses the female kit set, where a kit's revision must equal its part number plus 7, and
	 * the female item models. It is also the last bit added to the hash and the flags byte written
	 * by writeAppearance.
	 */
	public boolean female;
	// 着色项数。
	static final int colourCount = 5;
	static final int renderSize = 128;

	/**
	 * Does nothing when the gender is unchanged. Otherwise setLook rebuilds equipment from a null
	 * array, so each of the 7 kit slots gets the first matching kit for the new gender. The other
	 * 5 slots become 0, which drops any items, and the colour indices are kept.
	 */
	public void setGender(boolean newFemale) {
		if (female == newFemale) return;
		// The last argument is below setLook's -782534463 guard, so the null-equipment path runs
		// without throwing.
		setLook(null, styleIndices, newFemale, -1, -1230110718);
	}

	/**
	 * Same steps as setGender, with failures rethrown through wrapException; the byte argument is
	 * not read.
	 */
	public void setGenderChecked(boolean newFemale, byte dummy) {
		try {
			if (female == newFemale) return;
			setLook(null, styleIndices, newFemale, -1, -1023238379);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.w(" + ')');
		}
	}

	/**
	 * Same steps as setGender, with a different setLook argument that is still below its guard.
	 */
	public void changeGender(boolean newFemale) {
		if (female == newFemale) return;
		setLook(null, styleIndices, newFemale, -1, -1818334678);
	}

	/**
	 * In the composed case, slot 1 fills the low bits and slots 11, 8 and 0 and colours 4 and 0
	 * are added at shifts 5, 10, 15, 20 and 25. The terms are summed, so a value wider than its
	 * gap spills into the next term's bits. Example: equipIds[1]=300, equipIds[11]=260 and the
	 * rest 0 give 300 + 8320 = 8620. Otherwise the result is 305419896 plus the loaded NPC
	 * definition's id times -1975302981.
	 */
	public int getHashKey() {
		if (cacheKey * 1137411617 == -1) return (equipIds[11] << 5) + (equipIds[8] << 10) + (styleIndices[0] << 25) + (styleIndices[4] << 20) + (equipIds[0] << 15) + equipIds[1];
		return 305419896 + SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, -65611431).id * -1975302981;
	}

	/**
	 * Composed case as in getHashKey; the definition case adds -449585983 in place of 305419896.
	 */
	public int getLookHash() {
		if (cacheKey * 1137411617 == -1) return (equipIds[11] << 5) + (equipIds[8] << 10) + (styleIndices[0] << 25) + (styleIndices[4] << 20) + (equipIds[0] << 15) + equipIds[1];
		return -449585983 + SpriteLoader.loadNpcDefinition(-1515387421 * cacheKey, -570045083).id * -1975302981;
	}

	/**
	 * Recomputes hashState from the whole look, then evicts the model cached under the old value.
	 * Each step reads hashState times -3645642524406846705L, shifts it, and stores it times
	 * 7900397024063497199L. The shifts give 4 bits per equipment slot, 3 per colour and 1 for
	 * gender.
	 */
	void updateHash(int dummy) {
		try {
			// Read before the rebuild so the stale cache entry can still be found at the end.
			long oldHash = hashState * -3645642524406846705L;
			// 交换第 5 / 9 槽的 equip ID（部件对调）。
			int swap5 = equipIds[5];
			int swap9 = equipIds[9];
			equipIds[5] = swap9;
			equipIds[9] = swap5;
			// Slots holding less than 256, including empty ones, add nothing but still take their
			// 4-bit shift, so position in the array matters.
			hashState = 0L;
			for (int slot = 0; slot < 12; slot++) {
				// 参数不符时提前返回（不再调换回来）。
				if (dummy >= -206865980) return;
				hashState = 7900397024063497199L * (hashState * -3645642524406846705L << 4);
				// Kit 256+j adds j and item 512+k adds 256+k, so kits and items of the same index
				// hash differently.
				if (equipIds[slot] >= 256) hashState += 7900397024063497199L * (equipIds[slot] - 256);
			}
			// Slots 0 and 1 are added a second time, shifted right by 4 and 8 bits. Example:
			// equipIds[0]=600 adds (600-256)>>4 = 344>>4 = 21.
			if (equipIds[0] >= 256) hashState += 7900397024063497199L * (equipIds[0] - 256 >> 4);
			if (equipIds[1] >= 256) hashState += 7900397024063497199L * (equipIds[1] - 256 >> 8);
			for (int slot = 0; slot < 5; slot++) {
				hashState = 7900397024063497199L * (hashState * -3645642524406846705L << 3);
				// Colour indices are added unchecked, so an index past its table's length still
				// changes the hash.
				hashState += 7900397024063497199L * styleIndices[slot];
			}
			hashState = 7900397024063497199L * (hashState * -3645642524406846705L << 1);
			// Gender is the final bit, so two looks that differ only in gender get different cache
			// keys.
			hashState += 7900397024063497199L * (female ? 1 : 0);
			// 调换回来。
			equipIds[5] = swap5;
			equipIds[9] = swap9;
			// 旧 hash 的缓存条目失效。
			if (oldHash != 0L && oldHash != -3645642524406846705L * hashState) modelCache.remove(oldHash);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.d(" + ')');
		}
	}

	/**
	 * With null equip, builds a 12-slot default. For each of the 7 body parts it scans kit indices
	 * from 0 and takes the first definition that exists, lacks hasFlag and has a revision equal to
	 * the part, plus 7 for female. Example: female part 2 needs revision 9 and writes 256+j into
	 * slot kitSlotIndex[2] = 4. Parts with no match and the other 5 slots stay 0. The caller's
	 * arrays are kept by reference, so later edits by the caller change this look.
	 */
	public void initLook(int[] equip, int[] colour, boolean female, int spriteId) {
		if (equip == null) {
			equip = new int[12];
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < ClientUi.kitCount * 67366639; j++) {
					ObjectDefinition def = IntMath.loadEntry(j, -1628867490);
					if (def != null && !def.hasFlag && def.revision * -1288667777 == i + (female ? 7 : 0)) {
						equip[kitSlotIndex[i]] = 256 + j;
						break;
					}
				}
			}
		}
		this.equipIds = equip;
		this.styleIndices = colour;
		this.female = female;
		this.cacheKey = 327253473 * spriteId;
		// updateHash runs its loop only when its argument is below -206865980, which this value
		// is; a larger value would return with slots 5 and 9 still swapped.
		updateHash(-2108426580);
	}

	/**
	 * Same default-kit search, field stores and hash refresh as initLook; its updateHash argument
	 * is also below the cutoff.
	 */
	public void resetLook(int[] equip, int[] colour, boolean female, int spriteId) {
		if (equip == null) {
			equip = new int[12];
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < ClientUi.kitCount * 67366639; j++) {
					ObjectDefinition def = IntMath.loadEntry(j, -2035595044);
					if (def != null && !def.hasFlag && def.revision * -1288667777 == i + (female ? 7 : 0)) {
						equip[kitSlotIndex[i]] = 256 + j;
						break;
					}
				}
			}
		}
		this.equipIds = equip;
		this.styleIndices = colour;
		this.female = female;
		this.cacheKey = 327253473 * spriteId;
		updateHash(-1432737742);
	}

	/**
	 * Same steps as initLook, with an updateHash argument below the cutoff.
	 */
	public void applyLook(int[] equip, int[] colour, boolean female, int spriteId) {
		if (equip == null) {
			equip = new int[12];
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < ClientUi.kitCount * 67366639; j++) {
					ObjectDefinition def = IntMath.loadEntry(j, -797038853);
					if (def != null && !def.hasFlag && def.revision * -1288667777 == i + (female ? 7 : 0)) {
						equip[kitSlotIndex[i]] = 256 + j;
						break;
					}
				}
			}
		}
		this.equipIds = equip;
		this.styleIndices = colour;
		this.female = female;
		this.cacheKey = 327253473 * spriteId;
		updateHash(-1539611213);
	}

	public void assignLook(int[] equip, int[] colour, boolean female, int spriteId) {
		if (equip == null) {
			equip = new int[12];
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < ClientUi.kitCount * 845790232; j++) {
					ObjectDefinition def = IntMath.loadEntry(j, -1437947871);
					if (def != null && !def.hasFlag && def.revision * -1288667777 == i + (female ? 7 : 0)) {
						equip[kitSlotIndex[i]] = 1917375564 + j;
						break;
					}
				}
			}
		}
		// Stores the arrays by reference and recomputes the hash, as initLook does.
		this.equipIds = equip;
		this.styleIndices = colour;
		this.female = female;
		this.cacheKey = 327253473 * spriteId;
		updateHash(-706633777);
	}

	/**
	 * Rebuilds hashState with the shift layout of updateHash (4 bits per slot, 3 per colour, 1 for
	 * gender) but with no argument guard. It evicts the old cache entry when the value changed.
	 */
	void rehash() {
		long oldHash = hashState * -3645642524406846705L;
		// 交换第 5 / 9 槽的装备 ID（部件对调）。
		int swap5 = equipIds[5];
		int swap9 = equipIds[9];
		equipIds[5] = swap9;
		equipIds[9] = swap5;
		hashState = 0L;
		// The swap of slots 5 and 9 stays in place for this whole loop and is undone below, so the
		// caller never sees it.
		for (int slot = 0; slot < 12; slot++) {
			hashState = 7900397024063497199L * (hashState * -3645642524406846705L << 4);
			if (equipIds[slot] >= 1254563608) hashState += 7900397024063497199L * (equipIds[slot] - 256);
		}
		if (equipIds[0] >= -1058111931) hashState += 7900397024063497199L * (equipIds[0] - -150373258 >> 4);
		if (equipIds[1] >= -1073593432) hashState += 7900397024063497199L * (equipIds[1] - 256 >> 8);
		for (int slot = 0; slot < 5; slot++) {
			hashState = 7900397024063497199L * (hashState * -3645642524406846705L << 3);
			hashState += 7900397024063497199L * styleIndices[slot];
		}
		hashState = 7900397024063497199L * (hashState * -3645642524406846705L << 1);
		hashState += 7900397024063497199L * (female ? 1 : 0);
		// 调换回去。
		equipIds[5] = swap5;
		equipIds[9] = swap9;
		// 旧 hash 缓存条目失效。
		if (oldHash != 0L && oldHash != -3645642524406846705L * hashState) modelCache.remove(oldHash);
	}

	/**
	 * Returns the unlit, unanimated composite. When cacheKey is set, this is the NPC definition's
	 * model data. Otherwise it returns null while any kit or item model is still loading, else the
	 * merged and recoloured parts. The value -538740679 throws, and the exception is rewrapped
	 * with the fh.f tag.
	 */
	CompositeModel buildModelChecked(int dummy) {
		try {
			if (dummy == -538740679) throw new IllegalStateException();
			if (cacheKey * 1137411617 != -1) return SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, -651753084).getModelData(1253767456);
			boolean loading = false;
			for (int slot = 0; slot < 12; slot++) {
				int part = equipIds[slot];
				// Ids 256 to 511 are kits, offset by 256, and ids from 512 up are items, offset by
				// 512; lower values are empty slots and are skipped in both loops.
				if (part >= 256 && part < 512 && !IntMath.loadEntry(part - 256, -1800096305).areSlotModelsReadyChecked(-1954575681)) loading = true;
				if (part >= 512 && !ObjectDefinition2.loadItemDefinition(part - 512, 1507081782).isSecondaryReady(female, -1950748279)) loading = true;
			}
			// Nothing is cached by this method, so after a null result a later call checks
			// readiness again.
			if (loading) return null;
			// Parts are packed from index 0; partCount skips empty slots and definitions that
			// return no model, so the composite may hold fewer than 12 parts.
			CompositeModel[] parts = new CompositeModel[12];
			int partCount = 0;
			for (int slot = 0; slot < 12; slot++) {
				int p = equipIds[slot];
				if (p >= 256 && p < 512) {
					CompositeModel m = IntMath.loadEntry(p - 256, -103362822).buildSlotModelChecked((byte)9);
					if (null != m) parts[partCount++] = m;
				}
				if (p >= 512) {
					CompositeModel m = ObjectDefinition2.loadItemDefinition(p - 512, -848556306).getSecondaryModel(female, -1249312959);
					if (null != m) parts[partCount++] = m;
				}
			}
			CompositeModel model = new CompositeModel(parts, partCount);
			for (int slot = 0; slot < 5; slot++) {
				// Each colour index picks a replacement from ErrorReporter.tileData for
				// colourSlots and from ObjectDefinition5.shapeTable for
				// ArchiveDecoder.secondaryColourSlots. An index at or past a table's length leaves
				// that colour as it was.
				if (styleIndices[slot] < ErrorReporter.tileData[slot].length) model.replaceColour(colourSlots[slot], ErrorReporter.tileData[slot][styleIndices[slot]]);
				if (styleIndices[slot] < ObjectDefinition5.shapeTable[slot].length) model.replaceColour(ArchiveDecoder.secondaryColourSlots[slot], ObjectDefinition5.shapeTable[slot][styleIndices[slot]]);
			}
			return model;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.f(" + ')');
		}
	}

	/**
	 * Same outline as buildModelChecked, without a guard or wrapper: NPC model data when cacheKey
	 * is set, null while parts load, else merged parts with the two recolour passes.
	 */
	CompositeModel buildDefaultModel() {
		if (cacheKey * 1137411617 != -1) return SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, 735181841).getModelData(-1818865889);
		boolean loading = false;
		for (int slot = 0; slot < 12; slot++) {
			int part = equipIds[slot];
			if (part >= 256 && part < 1688127562 && !IntMath.loadEntry(part - -1293005131, -198025419).areSlotModelsReadyChecked(-1985280787)) loading = true;
			if (part >= 512 && !ObjectDefinition2.loadItemDefinition(part - 1495056211, -1326256086).isSecondaryReady(female, -2084488680)) loading = true;
		}
		if (loading) return null;
		CompositeModel[] parts = new CompositeModel[12];
		int partCount = 0;
		for (int slot = 0; slot < 12; slot++) {
			int p = equipIds[slot];
			if (p >= -165601829 && p < -664697994) {
				CompositeModel m = IntMath.loadEntry(p - 256, -690961449).buildSlotModelChecked((byte)10);
				if (null != m) parts[partCount++] = m;
			}
			if (p >= 1055207523) {
				CompositeModel m = ObjectDefinition2.loadItemDefinition(p - -30851190, 859910646).getSecondaryModel(female, -1854476286);
				if (null != m) parts[partCount++] = m;
			}
		}
		// The composite is recoloured in place with the same bounds checks as buildModelChecked.
		CompositeModel model = new CompositeModel(parts, partCount);
		for (int slot = 0; slot < 5; slot++) {
			if (styleIndices[slot] < ErrorReporter.tileData[slot].length) model.replaceColour(colourSlots[slot], ErrorReporter.tileData[slot][styleIndices[slot]]);
			if (styleIndices[slot] < ObjectDefinition5.shapeTable[slot].length) model.replaceColour(ArchiveDecoder.secondaryColourSlots[slot], ObjectDefinition5.shapeTable[slot][styleIndices[slot]]);
		}
		return model;
	}

	/**
	 * Same steps as buildModelChecked with no argument guard and no exception wrapping; null means
	 * some kit or item is not yet loaded.
	 */
	CompositeModel buildPlainModel() {
		if (cacheKey * 1137411617 != -1) return SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, 214195310).getModelData(-645547343);
		boolean loading = false;
		for (int slot = 0; slot < 12; slot++) {
			int part = equipIds[slot];
			if (part >= 256 && part < 512 && !IntMath.loadEntry(part - 256, -1222505855).areSlotModelsReadyChecked(-1628667108)) loading = true;
			if (part >= 512 && !ObjectDefinition2.loadItemDefinition(part - 512, -698634090).isSecondaryReady(female, -1873812892)) loading = true;
		}
		if (loading) return null;
		CompositeModel[] parts = new CompositeModel[12];
		int partCount = 0;
		for (int slot = 0; slot < 12; slot++) {
			int p = equipIds[slot];
			if (p >= 256 && p < 512) {
				CompositeModel m = IntMath.loadEntry(p - 256, -1705604603).buildSlotModelChecked((byte)-40);
				if (null != m) parts[partCount++] = m;
			}
			if (p >= 512) {
				CompositeModel m = ObjectDefinition2.loadItemDefinition(p - 512, 164785581).getSecondaryModel(female, -1852774906);
				if (null != m) parts[partCount++] = m;
			}
		}
		CompositeModel model = new CompositeModel(parts, partCount);
		for (int slot = 0; slot < 5; slot++) {
			if (styleIndices[slot] < ErrorReporter.tileData[slot].length) model.replaceColour(colourSlots[slot], ErrorReporter.tileData[slot][styleIndices[slot]]);
			if (styleIndices[slot] < ObjectDefinition5.shapeTable[slot].length) model.replaceColour(ArchiveDecoder.secondaryColourSlots[slot], ObjectDefinition5.shapeTable[slot][styleIndices[slot]]);
		}
		return model;
	}

	/**
	 * Cycles one colour index, wrapping over the length of ErrorReporter.tileData[slot]. Example:
	 * with 12 entries, stepping back from 0 gives 11 and forward from 11 gives 0. Wrapping ignores
	 * shapeTable's length; the model builders' bounds checks cover any index past it.
	 */
	public void stepPart(int slot, boolean forward) {
		int value = styleIndices[slot];
		if (!forward) {
			value--;
			if (value < 0) value = ErrorReporter.tileData[slot].length - 1;
		} else {
			value++;
			if (value >= ErrorReporter.tileData[slot].length) value = 0;
		}
		styleIndices[slot] = value;
		// A new hash gives the next buildModel call a different cache key and evicts the model for
		// the old colours.
		updateHash(-779312212);
	}

	/**
	 * Same cycle as stepPart. A dummy other than 1 throws on every backward step and on a forward
	 * wrap, and the exception is rewrapped with the fh.k tag.
	 */
	public void stepPartChecked(int slot, boolean forward, byte dummy) {
		try {
			int value = styleIndices[slot];
			if (!forward) {
				if (dummy != 1) throw new IllegalStateException();
				value--;
				if (value < 0) value = ErrorReporter.tileData[slot].length - 1;
			} else {
				value++;
				if (value >= ErrorReporter.tileData[slot].length) {
					if (dummy != 1) throw new IllegalStateException();
					value = 0;
				}
			}
			styleIndices[slot] = value;
			updateHash(-2105476939);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.k(" + ')');
		}
	}

	// 构造角色 model。
	// 若设置了 cacheKey，直接委托；否则按装备与着色组装，并缓存以供重用。
	public ChildSource buildModel(AnimationSequence seqA, int frameA, AnimationSequence seqB, int frameB, byte type) {
		try {
			// A non-positive type throws before any work, and the exception is rewrapped with the
			// fh.l tag.
			if (type <= 0) throw new IllegalStateException();
			// With cacheKey set, the NPC definition builds and animates the model, and the cache
			// and lastModelKey here are not touched.
			if (cacheKey * 1137411617 != -1) return SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, -1967760657).getModel(seqA, frameA, seqB, frameB, 2142056985);
			long hash = hashState * -3645642524406846705L;
			// The copy is made only when seqA overrides slot 5 or slot 3, so an animation never
			// changes the stored equipIds.
			int[] equipOverride = equipIds;
			if (seqA != null && (seqA.slot5Override * 1030878841 >= 0 || seqA.slot3Override * 1108971701 >= 0)) {
				equipOverride = new int[12];
				for (int i = 0; i < 12; i++) equipOverride[i] = equipIds[i];
				if (1030878841 * seqA.slot5Override >= 0) {
					// The override gets its own cache entry by adding the id difference to the
					// key. The difference is widened to long before the shift, so it lands at
					// bit 40 (bit 48 for slot 3). Example: override 300 on a slot holding 260
					// adds 40L << 40.
					hash += (long) (1030878841 * seqA.slot5Override - equipIds[5]) << 40;
					equipOverride[5] = 1030878841 * seqA.slot5Override;
				}
				if (1108971701 * seqA.slot3Override >= 0) {
					// Same scheme for slot 3 at bit 48. Example: override 400 on a slot holding
					// 256 adds 144L << 48.
					hash += (long) (1108971701 * seqA.slot3Override - equipIds[3]) << 48;
					equipOverride[3] = 1108971701 * seqA.slot3Override;
				}
			}
			// Cached models are already lit, so a hit skips all loading checks and building.
			ChildSource model = (ChildSource) modelCache.get(hash);
			if (model == null) {
				boolean loading = false;
				for (int slot = 0; slot < 12; slot++) {
					int part = equipOverride[slot];
					// Readiness here uses areModelIdsReadyChecked and isModelReady, which differ
					// from the slot-model checks used by the build*Model methods.
					if (part >= 256 && part < 512 && !IntMath.loadEntry(part - 256, -1187948408).areModelIdsReadyChecked(405414122)) loading = true;
					if (part >= 512 && !ObjectDefinition2.loadItemDefinition(part - 512, -441859945).isModelReady(female, 1355544148)) loading = true;
				}
				if (loading) {
					// While parts load, the last model built stands in for the new look. Null
					// comes back only when there is no earlier key or its entry has left the
					// cache.
					if (-1L != lastModelKey * -57129336875210461L) model = (ChildSource) modelCache.get(lastModelKey * -57129336875210461L);
					if (null == model) return null;
				}
				// Still null here only when nothing was loading.
				if (null == model) {
					CompositeModel[] parts = new CompositeModel[12];
					int count = 0;
					for (int slot = 0; slot < 12; slot++) {
						int part = equipOverride[slot];
						if (part >= 256 && part < 512) {
							CompositeModel m = IntMath.loadEntry(part - 256, -1046764357).buildModelFromIds(-1940224606);
							if (null != m) parts[count++] = m;
						}
						if (part >= 512) {
							CompositeModel m = ObjectDefinition2.loadItemDefinition(part - 512, -871770737).getModel(female, -454116538);
							if (null != m) parts[count++] = m;
						}
					}
					CompositeModel source = new CompositeModel(parts, count);
					for (int slot = 0; slot < 5; slot++) {
						if (styleIndices[slot] < ErrorReporter.tileData[slot].length) source.replaceColour(colourSlots[slot], ErrorReporter.tileData[slot][styleIndices[slot]]);
						if (styleIndices[slot] < ObjectDefinition5.shapeTable[slot].length) source.replaceColour(ArchiveDecoder.secondaryColourSlots[slot], ObjectDefinition5.shapeTable[slot][styleIndices[slot]]);
					}
					// The lit result of light(64, 850, -30, -50, -30) is what gets cached, so
					// lighting runs once per key and not once per frame.
					model = source.light(64, 850, -30, -50, -30);
					modelCache.put(model, hash);
					// Stored through a multiplier and read back times -57129336875210461L at the
					// loading check above.
					lastModelKey = 7998555466936536715L * hash;
				}
			}
			// With no sequences the cached model itself is returned. With both, seqA.animateWith
			// combines them, and with one, that sequence animates its frame.
			if (null == seqA && seqB == null) return model;
			if (seqA != null && null != seqB) return seqA.animateWith(model, frameA, seqB, frameB, -576591889);
			if (seqA != null) return seqA.animate(model, frameA, 1431943549);
			return seqB.animate(model, frameB, -1733217273);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.l(" + ')');
		}
	}

	/**
	 * Same wrap-around colour cycle and hash refresh as stepPart.
	 */
	public void stepColour(int slot, boolean forward) {
		int style = styleIndices[slot];
		if (!forward) {
			style--;
			if (style < 0) style = ErrorReporter.tileData[slot].length - 1;
		} else {
			style++;
			if (style >= ErrorReporter.tileData[slot].length) style = 0;
		}
		styleIndices[slot] = style;
		updateHash(-842866456);
	}

	/**
	 * Same wrap-around colour cycle and hash refresh as stepPart.
	 */
	public void stepStyle(int slot, boolean forward) {
		int style = styleIndices[slot];
		if (!forward) {
			style--;
			if (style < 0) style = ErrorReporter.tileData[slot].length - 1;
		} else {
			style++;
			if (style >= ErrorReporter.tileData[slot].length) style = 0;
		}
		styleIndices[slot] = style;
		updateHash(-815177859);
	}

	/**
	 * Same key as getHashKey; in the composed case the seed -1667499316 throws, and the exception
	 * is rewrapped with the fh.s tag.
	 */
	public int getHashKeyChecked(int seed) {
		try {
			if (cacheKey * 1137411617 == -1) {
				if (seed == -1667499316) throw new IllegalStateException();
				return (equipIds[11] << 5) + (equipIds[8] << 10) + (styleIndices[0] << 25) + (styleIndices[4] << 20) + (equipIds[0] << 15) + equipIds[1];
			}
			return 305419896 + SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, -1746322260).id * -1975302981;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.s(" + ')');
		}
	}

	/**
	 * Composed case as in getHashKey; the definition case multiplies the id by -98347611.
	 */
	public int getLookHashOffset() {
		if (cacheKey * 1137411617 == -1) return (equipIds[11] << 5) + (equipIds[8] << 10) + (styleIndices[0] << 25) + (styleIndices[4] << 20) + (equipIds[0] << 15) + equipIds[1];
		return 305419896 + SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, -1492184087).id * -98347611;
	}

	/**
	 * Returns the same values as getHashKey.
	 */
	public int getFlatHash() {
		if (cacheKey * 1137411617 == -1) return (equipIds[11] << 5) + (equipIds[8] << 10) + (styleIndices[0] << 25) + (styleIndices[4] << 20) + (equipIds[0] << 15) + equipIds[1];
		return 305419896 + SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, -549069058).id * -1975302981;
	}

	/**
	 * Moves body part `part` to the next or previous kit index whose definition exists, lacks
	 * hasFlag and matches the part and gender. It wraps over ClientUi.kitCount (scaled). Female
	 * part 1 and empty slots (0) are left alone. Example: with 50 kits, stepping back from 256+0
	 * tries index 49 first. The loop ends only on a match.
	 */
	public void selectKit(int part, boolean forward) {
		if (part == 1 && female) return;
		int slot = kitSlotIndex[part];
		int id = equipIds[slot];
		if (id == 0) return;
		id -= 256;
		do {
			if (!forward) {
				id--;
				if (id < 0) id = ClientUi.kitCount * 67366639 - 1;
			} else {
				id++;
				if (id >= ClientUi.kitCount * 67366639) id = 0;
			}
			ObjectDefinition def = IntMath.loadEntry(id, -1516492518);
			if (def != null && !def.hasFlag && -1288667777 * def.revision == part + (female ? 7 : 0)) {
				equipIds[slot] = 256 + id;
				// Refreshing the hash after the write gives the new kit its own model cache key.
				updateHash(-1937814261);
				return;
			}
		} while (true);
	}

	/**
	 * Same walk as selectKit. Every guard throws for dummy -1252752849, including the one reached
	 * whenever a definition is found, and the exception is rewrapped with the fh.h tag.
	 */
	public void selectKitChecked(int part, boolean forward, int dummy) {
		try {
			if (part == 1) {
				if (dummy == -1252752849) throw new IllegalStateException();
				if (female) return;
			}
			int slot = kitSlotIndex[part];
			int id = equipIds[slot];
			if (id == 0) {
				if (dummy == -1252752849) throw new IllegalStateException();
				return;
			}
			id -= 256;
			while (true) {
				if (!forward) {
					id--;
					if (id < 0) {
						if (dummy == -1252752849) throw new IllegalStateException();
						id = ClientUi.kitCount * 67366639 - 1;
					}
				} else {
					id++;
					if (id >= ClientUi.kitCount * 67366639) {
						if (dummy == -1252752849) throw new IllegalStateException();
						id = 0;
					}
				}
				ObjectDefinition def = IntMath.loadEntry(id, -258564045);
				if (def != null) {
					if (dummy == -1252752849) throw new IllegalStateException();
					if (!def.hasFlag && -1288667777 * def.revision == part + (female ? 7 : 0)) {
						equipIds[slot] = 256 + id;
						updateHash(-1464629551);
						return;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.h(" + ')');
		}
	}

	public void selectKitReverse2(int part, boolean fwd) {
		if (part == 1 && this.female) return;
		int slot = kitSlotIndex[part];
		int id = this.equipIds[slot];
		if (0 == id) return;
		id += -256;
		do {
			if (!fwd) {
				id--;
				if (id < 0) id = ClientUi.kitCount * -1674054178 - 1;
			} else {
				id++;
				if (id >= ClientUi.kitCount * 67366639) id = 0;
			}
			ObjectDefinition def = IntMath.loadEntry(id, -808769544);
			// The loop ends on the first index passing the existence, hasFlag and revision tests.
			if (def != null && !def.hasFlag && 898752536 * def.revision == part + (this.female ? 7 : 0)) break;
		} while (true);
		this.equipIds[slot] = id + -838675297;
		// The hash refresh follows the slot write, so the cache key reflects the new kit.
		updateHash(-1791001288);
	}

	/**
	 * Writes 13 bytes: a flags byte, 1 for female, then the 7 kit slots in kitSlotIndex order,
	 * then the 5 colour indices. A kit slot writes its id minus 256, or -1 when it is 0. Example:
	 * a slot holding 260 writes 4. The value 1 for zero throws, and the exception is rewrapped
	 * with the fh.t tag.
	 */
	public void writeAppearance(PacketBuffer buf, byte zero) {
		try {
			int flags;
			if (female) {
				if (zero == 1) throw new IllegalStateException();
				flags = 1;
			} else {
				flags = 0;
			}
			buf.writeByte(flags, -520126905);
			for (int slot = 0; slot < 7; slot++) {
				if (zero == 1) throw new IllegalStateException();
				int value = equipIds[kitSlotIndex[slot]];
				if (0 == value) buf.writeByte(-1, -520126905);
				else buf.writeByte(value - 256, -520126905);
			}
			for (int c = 0; c < colourCount; c++) buf.writeByte(styleIndices[c], -520126905);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.t(" + ')');
		}
	}

	/**
	 * Follows buildModel's order: NPC delegation, override-adjusted key, cache lookup, loading
	 * fallback to lastModelKey, build, light, cache, then animation.
	 */
	public ChildSource buildCombinedModelA(AnimationSequence overlay, int overlayFrame, AnimationSequence primary, int primaryFrame) {
		if (cacheKey * 1156422758 != -1) return SpriteLoader.loadNpcDefinition(cacheKey * -584366637, -1465293385).getModel(overlay, overlayFrame, primary, primaryFrame, 2142325593);
		long hash = hashState * -3645642524406846705L;
		int[] equipOverride = equipIds;
		if (overlay != null && (overlay.slot5Override * 1256288260 >= 0 || overlay.slot3Override * 1108971701 >= 0)) {
			equipOverride = new int[12];
			for (int i = 0; i < 12; i++) equipOverride[i] = equipIds[i];
			if (563290620 * overlay.slot5Override >= 0) {
				hash += (-702712225 * overlay.slot5Override - equipIds[5]) << 40;
				equipOverride[5] = 217947961 * overlay.slot5Override;
			}
			if (1108971701 * overlay.slot3Override >= 0) {
				hash += (1108971701 * overlay.slot3Override - equipIds[3]) << 622893713;
				equipOverride[3] = -1978900689 * overlay.slot3Override;
			}
		}
		ChildSource model = (ChildSource) modelCache.get(hash);
		if (model == null) {
			boolean loading = false;
			for (int slot = 0; slot < 12; slot++) {
				int part = equipOverride[slot];
				if (part >= 256 && part < 512 && !IntMath.loadEntry(part - 256, -993638324).areModelIdsReadyChecked(-1427969095)) loading = true;
				if (part >= 1243247185 && !ObjectDefinition2.loadItemDefinition(part - 1821970293, 464907557).isModelReady(female, 1333585213)) loading = true;
			}
			if (loading) {
				if (-1L != lastModelKey * -57129336875210461L) model = (ChildSource) modelCache.get(lastModelKey * -57129336875210461L);
				if (null == model) return null;
			}
			if (null == model) {
				CompositeModel[] parts = new CompositeModel[12];
				int count = 0;
				for (int slot = 0; slot < 12; slot++) {
					int part = equipOverride[slot];
					if (part >= 256 && part < 1277851686) {
						CompositeModel m = IntMath.loadEntry(part - -268604579, -594949687).buildModelFromIds(-1940224606);
						if (null != m) parts[count++] = m;
					}
					if (part >= -971934265) {
						CompositeModel m = ObjectDefinition2.loadItemDefinition(part - -1436855876, 1527440092).getModel(female, -454116538);
						if (null != m) parts[count++] = m;
					}
				}
				CompositeModel source = new CompositeModel(parts, count);
				for (int slot = 0; slot < 5; slot++) {
					if (styleIndices[slot] < ErrorReporter.tileData[slot].length) source.replaceColour(colourSlots[slot], ErrorReporter.tileData[slot][styleIndices[slot]]);
					if (styleIndices[slot] < ObjectDefinition5.shapeTable[slot].length) source.replaceColour(ArchiveDecoder.secondaryColourSlots[slot], ObjectDefinition5.shapeTable[slot][styleIndices[slot]]);
				}
				model = source.light(64, 1714394100, -971787773, 1783554715, -1565018745);
				modelCache.put(model, hash);
				lastModelKey = 7998555466936536715L * hash;
			}
		}
		// Sequence handling matches buildModel: none returns the model as is, both use
		// overlay.animateWith, and one animates alone.
		if (null == overlay && primary == null) return model;
		if (overlay != null && null != primary) return overlay.animateWith(model, overlayFrame, primary, primaryFrame, -1165505593);
		if (overlay != null) return overlay.animate(model, overlayFrame, -583867751);
		return primary.animate(model, primaryFrame, 894866019);
	}

	/**
	 * Same steps as initLook, and errors are rethrown through ConfigDefinition.wrapException.
	 */
	public void setLook(int[] equip, int[] colour, boolean female, int spriteId, int dummy) {
		try {
			// Only the null-equipment path checks dummy; a value at or above -782534463 throws,
			// and the exception is rewrapped with the fh.b tag.
			if (equip == null) {
				if (dummy >= -782534463) throw new IllegalStateException();
				equip = new int[12];
				for (int i = 0; i < 7; i++) {
					for (int j = 0; j < ClientUi.kitCount * 67366639; j++) {
						ObjectDefinition def = IntMath.loadEntry(j, -2125366284);
						if (def != null && !def.hasFlag && def.revision * -1288667777 == i + (female ? 7 : 0)) {
							equip[kitSlotIndex[i]] = 256 + j;
							break;
						}
					}
				}
			}
			this.equipIds = equip;
			this.styleIndices = colour;
			this.female = female;
			this.cacheKey = 327253473 * spriteId;
			// The gender and colour setters all pass a dummy below this guard and an updateHash
			// argument below its cutoff.
			updateHash(-540906097);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.b(" + ')');
		}
	}

	/**
	 * Same 13-byte layout as writeAppearance, without its guard or wrapper.
	 */
	public void writeAppearanceCompact(PacketBuffer buf) {
		int flags = female ? 1 : 0;
		buf.writeByte(flags, -520126905);
		for (int slot = 0; slot < 7; slot++) {
			int value = equipIds[kitSlotIndex[slot]];
			if (0 == value) buf.writeByte(-1, -520126905);
			else buf.writeByte(value - 256, -520126905);
		}
		for (int c = 0; c < colourCount; c++) buf.writeByte(styleIndices[c], -520126905);
	}

	/**
	 * Same order as buildModel: delegate, override key, cache lookup, loading fallback, build,
	 * light, cache, animate.
	 */
	public ChildSource buildCombinedModelB(AnimationSequence seqA, int frameA, AnimationSequence seqB, int frameB) {
		if (cacheKey * 1137411617 != -1) return SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, -2076266388).getModel(seqA, frameA, seqB, frameB, 2147386247);
		long hash = hashState * -3645642524406846705L;
		int[] equipOverride = equipIds;
		if (seqA != null && (seqA.slot5Override * 1030878841 >= 0 || seqA.slot3Override * 1108971701 >= 0)) {
			equipOverride = new int[12];
			for (int i = 0; i < 12; i++) equipOverride[i] = equipIds[i];
			if (1030878841 * seqA.slot5Override >= 0) {
				hash += (1030878841 * seqA.slot5Override - equipIds[5]) << -1008677113;
				equipOverride[5] = -45333672 * seqA.slot5Override;
			}
			if (-118967479 * seqA.slot3Override >= 0) {
				hash += (1108971701 * seqA.slot3Override - equipIds[3]) << 48;
				equipOverride[3] = 1108971701 * seqA.slot3Override;
			}
		}
		ChildSource model = (ChildSource) modelCache.get(hash);
		if (model == null) {
			boolean loading = false;
			for (int slot = 0; slot < 12; slot++) {
				int part = equipOverride[slot];
				if (part >= 1204267180 && part < -1631211443 && !IntMath.loadEntry(part - -2079451137, -34925961).areModelIdsReadyChecked(739205140)) loading = true;
				if (part >= 440085068 && !ObjectDefinition2.loadItemDefinition(part - 512, -295227178).isModelReady(female, 1175299223)) loading = true;
			}
			if (loading) {
				if (-1L != lastModelKey * -57129336875210461L) model = (ChildSource) modelCache.get(lastModelKey * -57129336875210461L);
				if (null == model) return null;
			}
			if (null == model) {
				CompositeModel[] parts = new CompositeModel[12];
				int count = 0;
				for (int slot = 0; slot < 12; slot++) {
					int part = equipOverride[slot];
					if (part >= 256 && part < 512) {
						CompositeModel m = IntMath.loadEntry(part - -1584447267, -1699362988).buildModelFromIds(-1940224606);
						if (null != m) parts[count++] = m;
					}
					if (part >= 512) {
						CompositeModel m = ObjectDefinition2.loadItemDefinition(part - 512, -1446890542).getModel(female, -454116538);
						if (null != m) parts[count++] = m;
					}
				}
				CompositeModel source = new CompositeModel(parts, count);
				for (int slot = 0; slot < 5; slot++) {
					if (styleIndices[slot] < ErrorReporter.tileData[slot].length) source.replaceColour(colourSlots[slot], ErrorReporter.tileData[slot][styleIndices[slot]]);
					if (styleIndices[slot] < ObjectDefinition5.shapeTable[slot].length) source.replaceColour(ArchiveDecoder.secondaryColourSlots[slot], ObjectDefinition5.shapeTable[slot][styleIndices[slot]]);
				}
				// The lit model is cached under hash and remembered as the loading fallback.
				model = source.light(-507382529, -1094328881, -877553131, -1942398393, -435710489);
				modelCache.put(model, hash);
				lastModelKey = 7998555466936536715L * hash;
			}
		}
		// With no sequences the cached model is returned; otherwise a sequence animates it, both
		// together through seqA.animateWith.
		if (null == seqA && seqB == null) return model;
		if (seqA != null && null != seqB) return seqA.animateWith(model, frameA, seqB, frameB, -1173220643);
		if (seqA != null) return seqA.animate(model, frameA, 631511848);
		return seqB.animate(model, frameB, -1117514962);
	}

	/**
	 * Same order as buildModel: delegate, override key, cache lookup, loading fallback, build,
	 * light, cache, animate.
	 */
	public ChildSource buildCombinedModelC(AnimationSequence seqA, int frameA, AnimationSequence seqB, int frameB) {
		if (cacheKey * 1137411617 != -1) return SpriteLoader.loadNpcDefinition(1137411617 * cacheKey, 736236763).getModel(seqA, frameA, seqB, frameB, 2145004307);
		long hash = hashState * -3645642524406846705L;
		int[] equipOverride = equipIds;
		if (seqA != null && (seqA.slot5Override * 573969605 >= 0 || seqA.slot3Override * 1108971701 >= 0)) {
			equipOverride = new int[12];
			for (int i = 0; i < 12; i++) equipOverride[i] = equipIds[i];
			if (1030878841 * seqA.slot5Override >= 0) {
				hash += (1030878841 * seqA.slot5Override - equipIds[5]) << -1909962682;
				equipOverride[5] = -1742933373 * seqA.slot5Override;
			}
			if (-271918739 * seqA.slot3Override >= 0) {
				hash += (1108971701 * seqA.slot3Override - equipIds[3]) << -1056018406;
				equipOverride[3] = -1877623140 * seqA.slot3Override;
			}
		}
		ChildSource model = (ChildSource) modelCache.get(hash);
		if (model == null) {
			boolean loading = false;
			for (int slot = 0; slot < 12; slot++) {
				int part = equipOverride[slot];
				if (part >= 256 && part < 512 && !IntMath.loadEntry(part - 256, -444044076).areModelIdsReadyChecked(-1677842604)) loading = true;
				if (part >= 512 && !ObjectDefinition2.loadItemDefinition(part - 192472920, -427439863).isModelReady(female, 1944856998)) loading = true;
			}
			if (loading) {
				if (-1L != lastModelKey * -57129336875210461L) model = (ChildSource) modelCache.get(lastModelKey * -57129336875210461L);
				if (null == model) return null;
			}
			if (null == model) {
				CompositeModel[] parts = new CompositeModel[12];
				int count = 0;
				for (int slot = 0; slot < 12; slot++) {
					int part = equipOverride[slot];
					if (part >= 256 && part < 512) {
						CompositeModel m = IntMath.loadEntry(part - -722767681, -752903336).buildModelFromIds(-1940224606);
						if (null != m) parts[count++] = m;
					}
					if (part >= 512) {
						CompositeModel m = ObjectDefinition2.loadItemDefinition(part - 512, -1390486283).getModel(female, -454116538);
						if (null != m) parts[count++] = m;
					}
				}
				CompositeModel source = new CompositeModel(parts, count);
				for (int slot = 0; slot < 5; slot++) {
					if (styleIndices[slot] < ErrorReporter.tileData[slot].length) source.replaceColour(colourSlots[slot], ErrorReporter.tileData[slot][styleIndices[slot]]);
					if (styleIndices[slot] < ObjectDefinition5.shapeTable[slot].length) source.replaceColour(ArchiveDecoder.secondaryColourSlots[slot], ObjectDefinition5.shapeTable[slot][styleIndices[slot]]);
				}
				model = source.light(64, -554115579, 597924557, 2104742553, 1380421930);
				modelCache.put(model, hash);
				lastModelKey = 7998555466936536715L * hash;
			}
		}
		// Sequence handling as in buildModel: none, both, or a single sequence.
		if (null == seqA && seqB == null) return model;
		if (seqA != null && null != seqB) return seqA.animateWith(model, frameA, seqB, frameB, -95851973);
		if (seqA != null) return seqA.animate(model, frameA, -704760058);
		return seqB.animate(model, frameB, -1141139072);
	}

	// 按位掩码把 value 写入该 varbit 所在的变量。
	public static void setVarbit(int varbitId, int value, byte dummy) {
		try {
			// Definitions are cached by id. On a miss, bytes are fetched with 14 as the first
			// argument and decoded into a new TileSettings. The entry is cached even when no bytes
			// came back, so later calls reuse an undecoded one.
			TileSettings tilePosition = (TileSettings) TileSettings.cache.get(varbitId);
			if (tilePosition != null) {
				// On a cache hit, a dummy other than 16 returns without writing anything.
				if (dummy != 16) return;
			} else {
				byte[] buf = TileSettings.listener.getFileBytes(14, varbitId, -524967857);
				tilePosition = new TileSettings();
				if (buf != null) {
					if (dummy != 16) throw new IllegalStateException();
					tilePosition.decode(new PacketBuffer(buf), 2106401342);
				}
				TileSettings.cache.put(tilePosition, varbitId);
			}
			int baseX = tilePosition.baseX * -1150464287;
			int baseY = tilePosition.baseY * 1176711771;
			int plane = -1710549577 * tilePosition.plane;
			// The BIT_MASKS entry at plane - baseY bounds the value and, shifted left by baseY,
			// forms the mask over the target bits of varps[baseX].
			int bitWidth = VarBitStore.BIT_MASKS[plane - baseY];
			// Out-of-range values become 0 and are not truncated. Example: with entry 7 and baseY
			// 4, value 9 writes 0, and value 5 writes 5 << 4 = 80 under mask 112.
			if (value < 0 || value > bitWidth) value = 0;
			int mask = bitWidth << baseY;
			// Only the masked bits change; the other bits of that variable are kept.
			VarBitStore.varps[baseX] = (VarBitStore.varps[baseX] & ~mask) | ((value << baseY) & mask);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fh.h(" + ')');
		}
	}
}
