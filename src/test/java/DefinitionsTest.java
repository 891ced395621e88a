/*
 * Builds config definitions as bytes (an opcode, its operands, and a closing 0 opcode) and stores
 * them in in-memory archives through put, so the real loaders decode them as they would cache
 * data. Before each test, setUp points every definition store at one fresh archive and clears each
 * store's cache, so no test sees another's definitions or cached objects. Each test then loads
 * through a loader or decode method and checks the decoded fields and what is derived from them:
 * notes, members-only items, NPC transforms, stack variants, varbit writes and posed models.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Config definitions decoded from bytes written here, through the loaders the client calls (or the
 * decode method its inline loader calls). Encoded int fields are read back with their decoder.
 */
class DefinitionsTest {

	/** Definition bytes: u8/u16/int big-endian, strings 0-terminated. */
	static final class Bytes {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		/**
		 * write(int) keeps only the low 8 bits, so 256 - 4 is written as 0xfc and 65535 as 0xff.
		 */
		Bytes b(int... values) {
			for (int v : values) {
				out.write(v);
			}
			return this;
		}

		/**
		 * Writes each value high byte first: s(808) gives 0x03, 0x28.
		 */
		Bytes s(int... values) {
			for (int v : values) {
				b(v >> 8, v);
			}
			return this;
		}

		/**
		 * Writes an int as two u16 halves: i(32000) gives 00 00 7d 00, and i(-1) gives four 0xff
		 * bytes.
		 */
		Bytes i(int v) {
			return s(v >>> 16, v & 0xffff);
		}

		/**
		 * ISO-8859-1 gives one byte per character, and the 0 terminator follows.
		 */
		Bytes str(String text) {
			out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
			return b(0);
		}

		/**
		 * Appends the 0 opcode that closes a definition; the skeleton and frame bytes below read
		 * out directly, so they get no trailing 0.
		 */
		byte[] end() {
			return b(0).out.toByteArray();
		}
	}

	static Bytes op(int opcode) {
		return new Bytes().b(opcode);
	}

	/** An archive whose groups are already split into files (see put). */
	static IndexedArchive archive() {
		// Every table starts with no groups, and put grows them on demand.
		IndexedArchive archive = new IndexedArchive(false, false) {
		};
		archive.fileData = new Object[0][];
		archive.groupData = new Object[0];
		archive.fileIndices = new int[0][];
		archive.fileCounts = new int[0];
		return archive;
	}

	/**
	 * Copies each per-group table up to group + 1 and the group's file array up to file + 1; new
	 * slots stay null. Each call also appends the file id to fileIndices and sets fileCounts to
	 * that list's length, so putting the same file twice counts it twice. Example: putting items
	 * 5, 7 and 6 in group 10 gives fileData[10] a length of 8, fileIndices[10] = {5, 7, 6} and
	 * fileCounts[10] = 3.
	 */
	static void put(IndexedArchive archive, int group, int file, byte[] data) {
		if (group >= archive.fileData.length) {
			archive.fileData = java.util.Arrays.copyOf(archive.fileData, group + 1);
			archive.groupData = java.util.Arrays.copyOf(archive.groupData, group + 1);
			archive.fileIndices = java.util.Arrays.copyOf(archive.fileIndices, group + 1);
			archive.fileCounts = java.util.Arrays.copyOf(archive.fileCounts, group + 1);
		}
		Object[] files = archive.fileData[group];
		if (files == null || file >= files.length) {
			archive.fileData[group] = files = java.util.Arrays.copyOf(files == null ? new Object[0] : files, file + 1);
		}
		files[file] = data;
		int[] ids = archive.fileIndices[group] == null ? new int[0] : archive.fileIndices[group];
		ids = java.util.Arrays.copyOf(ids, ids.length + 1);
		ids[ids.length - 1] = file;
		archive.fileIndices[group] = ids;
		archive.fileCounts[group] = ids.length;
	}

	IndexedArchive config;

	@BeforeEach
	void setUp() {
		// Each store reads its own group of this one archive: 6 for locs, 9 for NPCs, 10 for
		// items, 12 for sequences and 14 for varbits.
		config = archive();
		CacheHolder.archive = config;
		AudioStore.archive = config;
		LocEntity.archive = config;
		TileSettings.listener = config;
		ObjectDefinition3.archive = config;
		AnimationSequence.primary = config;
		CacheHolder.cache.clear();
		AudioStore.slotCache.clear();
		LocEntity.cache.clear();
		TileSettings.cache.clear();
		ObjectDefinition3.cache.clear();
		AnimationSequence.primaryCache.clear();
		AnimationSequence.secondaryCache.clear();
		// Items keep their members names and options unless a test turns this off.
		CacheHolder.unrestricted = true;
	}

	void putSword() {
		// As the assertions read it: opcode 1 model, 2 name, 12 cost, 32 ground option 2, 35
		// inventory option 0.
		put(config, 10, 5, op(1).s(111).b(2).str("Rune sword").b(12).i(32000).b(32).str("Hidden")
				.b(35).str("Wield").end());
	}

	@Test
	void itemDecodedByItsLoader() {
		putSword();
		CacheHolder sword = ObjectDefinition2.loadItemDefinition(5, 0);
		assertEquals(5, sword.id * 2088197095);
		assertEquals(111, sword.modelId);
		assertEquals("Rune sword", sword.name);
		assertEquals(32000, sword.cost * -1432318017);
		assertNull(sword.groundOptions[2], "a Hidden option is dropped");
		assertEquals("Wield", sword.interfaceOptions[0]);
		// "Drop" is not in the bytes, so it comes from the definition's defaults.
		assertEquals("Drop", sword.interfaceOptions[4]);
		assertTrue(sword == ObjectDefinition2.loadItemDefinition(5, 0), "cached");
	}

	@Test
	void noteTakesTemplateLookAndSourceNameAndCost() {
		putSword();
		// Template item 7 supplies the look: model 2429 and zoom 760 through opcode 4.
		put(config, 10, 7, op(1).s(2429).b(4).s(760).b(2).str("Paper").end());
		// Opcode 97 links source item 5, and opcode 98 links template 7.
		put(config, 10, 6, op(97).s(5).b(98).s(7).end());
		CacheHolder note = ObjectDefinition2.loadItemDefinition(6, 0);
		assertEquals(7, note.certTemplate * 1192780035);
		assertEquals(5, note.certLink * -1392293451);
		assertEquals(2429, note.modelId);
		assertEquals(760, note.zoom * -1996708205);
		assertEquals("Rune sword", note.name);
		assertEquals(32000, note.cost * -1432318017);
		assertEquals(1, note.stackable * 1913451549, "notes stack");
		assertEquals(0, ObjectDefinition2.loadItemDefinition(5, 0).stackable * 1913451549);
	}

	@Test
	void membersItemLosesNameAndOptionsOnFreeWorld() {
		CacheHolder.unrestricted = false;
		put(config, 10, 8, op(2).str("Dragon axe").b(16).b(35).str("Wield").end());
		CacheHolder axe = ObjectDefinition2.loadItemDefinition(8, 0);
		assertEquals(LoadingStrings.restrictedName, axe.name);
		assertNull(axe.interfaceOptions);
		assertNull(axe.groundOptions);
	}

	@Test
	void npcDecodedByItsLoader() {
		// Opcode 12 sets the size, 13 the idle animation, 30 and 31 actions 0 and 1, and opcode 1
		// a count followed by that many u16 model ids.
		put(config, 9, 1, op(2).str("Guard").b(12).b(2).b(13).s(808).b(30).str("Talk-to").b(31).str("Hidden")
				.b(1).b(2).s(300, 301).end());
		AudioStore npc = SpriteLoader.loadNpcDefinition(1, 0);
		assertEquals(1, npc.id * -1975302981);
		assertEquals("Guard", npc.name);
		assertEquals(2, npc.size * 741614855);
		assertEquals(808, npc.idleAnimation * -1610699319);
		assertEquals("Talk-to", npc.actions[0]);
		assertNull(npc.actions[1]);
		assertArrayEquals(new int[] {300, 301}, npc.modelIds);
	}

	@Test
	void npcTransformPickedByVarbitWithFallback() {
		// Varbit 3 is bits 4..5 of varp 20; NPC 2 shows NPC 10 or 11 by its value, else none.
		put(config, 14, 3, op(1).s(20).b(4, 5).end());
		// After the count byte 1 come two ids, so the list holds count + 1 entries: varbit value 0
		// picks 10, value 1 picks 11, and value 3 lies past the list.
		put(config, 9, 2, op(106).s(3, 65535).b(1).s(10, 11).end());
		put(config, 9, 10, op(2).str("Ten").end());
		put(config, 9, 11, op(2).str("Eleven").end());
		AudioStore npc = SpriteLoader.loadNpcDefinition(2, 0);
		VarBitStore.setVarBit(3, 1);
		// transform reads the varbit on each call, so changing the varbit alone switches the
		// result.
		assertEquals("Eleven", npc.transform(0).name);
		VarBitStore.setVarBit(3, 0);
		assertEquals("Ten", npc.transform(0).name);
		VarBitStore.setVarBit(3, 3);
		assertNull(npc.transform(0), "past the list: the fallback (-1) hides it");
	}

	@Test
	void locDecodedByItsLoader() {
		put(config, 6, 4, op(2).str("Table").b(14).b(2).b(15).b(3).b(30).str("Search").end());
		// Opcode 74 on its own leaves the rug passable and not clickable.
		put(config, 6, 9, op(2).str("Rug").b(74).end());
		LocEntity table = AudioMixer.loadLoc(4, 0);
		assertEquals(4, table.id * 763199127);
		assertEquals("Table", table.name);
		assertEquals(2, table.sizeX * -787836409);
		assertEquals(3, table.sizeY * 1738941817);
		assertEquals(2, table.solidType * 2017331783);
		assertTrue(table.blocksProjectiles);
		assertEquals(1, table.interactType * 2083446675, "an action makes it clickable");
		LocEntity rug = AudioMixer.loadLoc(9, 0);
		assertEquals(0, rug.solidType * 2017331783, "passable locs do not collide");
		assertFalse(rug.blocksProjectiles);
		assertEquals(0, rug.interactType * 2083446675);
	}

	@Test
	void sequenceDecodedAndItsFramePosesTheModel() {
		// Sequence 3: frames 0 and 1 of frame set 7 (4 and 6 ticks), priority 8, skeleton label 1 laid over.
		put(config, 12, 3, op(1).s(2).s(4, 6).s(0, 1).s(7, 7).b(5).b(8).b(3).b(1).b(1).end());
		// Frames and skeletons live in separate archives, so each gets its own.
		IndexedArchive frames = archive();
		IndexedArchive skeletons = archive();
		AnimationSequence.secondary = frames;
		AnimationSequence.skeletons = skeletons;
		// Skeleton 3: transform 0 sets the origin of label 0, transform 1 moves label 0.
		put(skeletons, 3, 0, new Bytes().b(2).b(0, 1).b(1, 1).b(0).b(0).out.toByteArray());
		// Frames: only transform 1 with an x delta (smart byte 64 + dx); transform 0 comes in by itself.
		put(frames, 7, 0, new Bytes().s(3).b(2).b(0, 1).b(64 + 10).out.toByteArray());
		// Frame 1's x delta of 20 moves vertex 0 from 100 to 120, while vertex 1 under label 1
		// stays at 200.
		put(frames, 7, 1, new Bytes().s(3).b(2).b(0, 1).b(64 + 20).out.toByteArray());

		AnimationSequence sequence = AnimationSequence.get(3, 0);
		assertArrayEquals(new int[] {7 << 16, 7 << 16 | 1}, sequence.frameIds);
		assertArrayEquals(new int[] {4, 6}, sequence.frameLengths);
		assertEquals(8, sequence.priority * -2044973771);
		assertEquals(2, sequence.movingPriority * 359642649, "a laid-over sequence lets the actor move");

		ChildSource model = twoVertexModel();
		ChildSource posed = sequence.animate(model, 1, 0);
		assertArrayEquals(new int[] {120, 200}, posed.verticesX);
		// animate poses a copy and leaves the input model unchanged.
		assertArrayEquals(new int[] {100, 200}, model.verticesX, "the shared model is left as it was");
		assertTrue(AnimationSequence.getFrameSet(7).entries[0].descriptor == AnimationSequence.getFrameSet(7).entries[1].descriptor,
				"frames of one skeleton share it");
	}

	/** Vertex 0 (x 100) under label 0, vertex 1 (x 200) under label 1. */
	static ChildSource twoVertexModel() {
		// vertexGroups[label] lists the vertices each label moves.
		ChildSource model = new ChildSource();
		model.vertexCount = 2;
		model.verticesX = new int[] {100, 200};
		model.verticesY = new int[2];
		model.verticesZ = new int[2];
		model.vertexGroups = new int[][] {{0}, {1}};
		return model;
	}

	@Test
	void laidOverSequenceMovesOnlyItsListedParts() {
		// Skeleton 4: transforms 0/1 set the origin of and move label 0, transforms 2/3 the same for label 1.
		IndexedArchive frames = archive();
		IndexedArchive skeletons = archive();
		AnimationSequence.secondary = frames;
		AnimationSequence.skeletons = skeletons;
		// Layout: transform count 4, types 0, 1, 0, 1, one label each, labels 0, 0, 1, 1.
		put(skeletons, 4, 0, new Bytes().b(4).b(0, 1, 0, 1).b(1, 1, 1, 1).b(0, 0, 1, 1).out.toByteArray());
		// Frame set 8 moves both labels by 10, frame set 9 by 100 (x deltas as u16 smarts).
		put(frames, 8, 0, new Bytes().s(4).b(4).b(0, 1, 0, 1).b(64 + 10, 64 + 10).out.toByteArray());
		put(frames, 9, 0, new Bytes().s(4).b(4).b(0, 1, 0, 1).s(49152 + 100, 49152 + 100).out.toByteArray());
		// Sequence 5 lists transform 1 (label 0); sequence 6 (walk) is played under it.
		put(config, 12, 5, op(1).s(1).s(1).s(0).s(8).b(3).b(1).b(1).end());
		put(config, 12, 6, op(1).s(1).s(1).s(0).s(9).end());
		// Vertex 0, under the listed label 0, takes sequence 5's +10 (100 to 110); vertex 1 takes
		// the walk's +100 (200 to 300).
		ChildSource posed = AnimationSequence.get(5, 0).animateWith(twoVertexModel(), 0, AnimationSequence.get(6, 0), 0, 0);
		assertArrayEquals(new int[] {110, 300}, posed.verticesX);
	}

	@Test
	void stackShowsTheVariantForItsCount() {
		// Opcode 100 gives variant 21 from count 2, and 101 gives variant 22 from count 10. A
		// count of 1 keeps the base item, 9 reaches only 21, and 10 reaches 22.
		put(config, 10, 20, op(2).str("Coins").b(100).s(21, 2).b(101).s(22, 10).end());
		put(config, 10, 21, op(2).str("Coins 2").end());
		put(config, 10, 22, op(2).str("Coins 10").end());
		CacheHolder coins = ObjectDefinition2.loadItemDefinition(20, 0);
		assertEquals("Coins", coins.getStackVariant(1, (short) 0).name);
		assertEquals("Coins 2", coins.getStackVariant(9, (short) 0).name);
		assertEquals("Coins 10", coins.getStackVariant(10, (short) 0).name);
	}

	@Test
	void varbitWritesOnlyItsBitsAndZeroesValuesItCannotHold() {
		put(config, 14, 3, op(1).s(20).b(4, 5).end());
		// 0x81 has bits 4..5 clear. Writing 2 sets them to 10, giving 0xa1.
		VarBitStore.varps[20] = 0x81;
		VarBitStore.setVarBit(3, 2);
		assertEquals(0xa1, VarBitStore.varps[20]);
		assertEquals(2, VarBitStore.getVarBitAlt(3));
		// 4 does not fit in two bits, so bits 4..5 are cleared to 0 and the other bits of varp 20
		// stay as they were.
		VarBitStore.setVarBit(3, 4);
		assertEquals(0x81, VarBitStore.varps[20]);
		assertEquals(0, VarBitStore.getVarBitAlt(3));
	}

	@Test
	void enumDecoded() {
		ConfigDefinition definition = new ConfigDefinition();
		// Opcodes 1 and 2 take a type character each, 3 a default string, 4 a default int, and 5 a
		// count followed by int key and string pairs.
		definition.readAllFields(new PacketBuffer(op(1).b('i').b(2).b('s').b(3).str("none").b(4).i(-1)
				.b(5).s(2).i(10).str("ten").i(20).str("twenty").end()), (byte) 43);
		assertEquals('i', definition.versionNumber * -1799105515);
		assertEquals('s', definition.separator);
		assertEquals("none", definition.name);
		assertEquals(-1, definition.flags * -1836389163);
		assertEquals(2, definition.count * -36063537);
		assertArrayEquals(new int[] {10, 20}, definition.keys);
		assertArrayEquals(new String[] {"ten", "twenty"}, definition.labels);
	}
}
