/*
 * Tests the client's script interpreter end to end. Each test assembles script bytes with the
 * Script builder and puts them in the scripts map keyed by id. It then calls install to pack them
 * into a disk store. It runs them with run or a hand-built event and checks the varps, client
 * vars, widgets or console line they leave. install must come after every put in a test, because
 * it writes only what the map holds at that moment. setUp rebuilds the widget at WIDGET_ID and
 * zeroes the client vars and varp 5, so one test's writes do not reach the next.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.CRC32;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Client scripts written here in ObjectDefinition5's format, stored as groups of the script
 * archive (12) in a disk store, and run through ScriptRunner.runScript with the event object the
 * program passes (args[0] = script id); then the interpreter's rules. Results are read from the
 * varps, client vars and widgets the scripts write; error reports from the console line
 * ErrorReporter prints (with no applet it sends nothing).
 */
class ScriptTest {
	static final int WIDGET_GROUP = 40;
	/**
	 * Group in the high 16 bits, child in the low: 40 << 16 | 3 = 2621443, the child slot setUp
	 * fills with the test widget.
	 */
	static final int WIDGET_ID = WIDGET_GROUP << 16 | 3;

	@TempDir
	Path dir;

	ObjectDefinition4 widget;

	/** A script: name, (u16 opcode, operand) entries, then count and locals/args counts (12 bytes). */
	static final class Script {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		/**
		 * Counts the entries written by op and str; end writes it as the instruction count.
		 */
		int count;

		Script(String name) {
			text(name);
		}

		void b(int v) {
			out.write(v);
		}

		/**
		 * Big-endian: ByteArrayOutputStream.write keeps only the low 8 bits, so v >> 8 yields the
		 * high byte.
		 */
		void s(int v) {
			b(v >> 8);
			b(v);
		}

		void i(int v) {
			// The unsigned shift keeps negative operands intact, e.g. -1 becomes FF FF FF FF.
			s(v >>> 16);
			s(v);
		}

		void text(String t) {
			out.writeBytes(t.getBytes(StandardCharsets.ISO_8859_1));
			b(0);
		}

		/** Opcodes below 100 but 21, 38 and 39 carry an int; the rest one byte. */
		Script op(int opcode, int operand) {
			s(opcode);
			// op(43, 10) therefore takes 6 bytes (short plus int), while op(4002) takes 3 (short
			// plus byte).
			if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				i(operand);
			} else {
				b(operand);
			}
			count++;
			return this;
		}

		Script op(int opcode) {
			return op(opcode, 0);
		}

		Script push(int value) {
			return op(0, value);
		}

		Script str(String value) {
			// Opcode 3 carries a 0-terminated string instead of a number, so it bypasses op.
			s(3);
			text(value);
			count++;
			return this;
		}

		byte[] end(int intLocals, int stringLocals, int intArgs, int stringArgs) {
			// The 12-byte trailer: int count, then int locals, string locals, int args, string
			// args.
			i(count);
			s(intLocals);
			s(stringLocals);
			s(intArgs);
			s(stringArgs);
			return out.toByteArray();
		}

		byte[] end() {
			return end(0, 0, 0, 0);
		}
	}

	/**
	 * A TreeMap so that install walks ids in ascending order, which the delta-coded id list needs.
	 */
	final Map<Integer, byte[]> scripts = new TreeMap<>();

	static byte[] stored(byte[] data) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		try {
			// Container header: compression byte 0, then the data length as an int.
			d.writeByte(0);
			d.writeInt(data.length);
			d.write(data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return o.toByteArray();
	}

	static int crc(byte[] b) {
		CRC32 c = new CRC32();
		c.update(b);
		// The 32-bit CRC, cast to the signed int that writeInt stores.
		return (int) c.getValue();
	}

	BufferedDataStream open(String name, long cap, int block) throws IOException {
		return new BufferedDataStream(new RandomAccessStore(dir.resolve(name).toFile(), "rw", cap), block, 0);
	}

	/**
	 * Writes the scripts (one group each, file 0) and a format-5 reference table to a disk store
	 * and opens archive 12 over it as the client's script archive.
	 */
	void install() throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		Map<Integer, byte[]> groups = new TreeMap<>();
		// Each group is hashed and stored in its container form, so the table's CRC covers the
		// exact stored bytes.
		scripts.forEach((id, body) -> groups.put(id, stored(body)));
		// Table layout: format 5, flags 0, group count, id deltas, CRCs, versions, file counts,
		// file id deltas.
		d.writeByte(5);
		d.writeByte(0);
		d.writeShort(groups.size());
		int prev = 0;
		for (int id : groups.keySet()) {
			// Ids are stored as differences, e.g. ids 10 and 15 give 10 then 5.
			d.writeShort(id - prev);
			prev = id;
		}
		for (byte[] g : groups.values()) {
			d.writeInt(crc(g));
		}
		for (int n = 0; n < groups.size(); n++) {
			// Every group gets version 1, matching the version trailer written below.
			d.writeInt(1);
		}
		for (int n = 0; n < groups.size(); n++) {
			// One file per group; its id delta of 0 below makes that file 0.
			d.writeShort(1);
		}
		for (int n = 0; n < groups.size(); n++) {
			d.writeShort(0);
		}
		byte[] table = stored(o.toByteArray());
		BufferedDataStream data = open("main_file_cache.dat2", 1048576000L, 5200);
		// Index 255 holds reference tables; entry 12 describes archive 12.
		ByteSource master = new ByteSource(255, data, open("main_file_cache.idx255", 1048576L, 6000), 500000);
		ByteSource disk = new ByteSource(12, data, open("main_file_cache.idx12", 1048576L, 6000), 1000000);
		master.write(12, table, table.length);
		for (Map.Entry<Integer, byte[]> g : groups.entrySet()) {
			// copyOf pads two zero bytes; setting the last to 1 gives a big-endian version trailer
			// of 1.
			byte[] withVersion = Arrays.copyOf(g.getValue(), g.getValue().length + 2);
			withVersion[withVersion.length - 1] = 1;
			disk.write(g.getKey(), withVersion, withVersion.length);
		}
		ClientHelper.scriptArchive = new Archive(disk, master, 12, false, false, true);
		// Dropped so that no script decoded from an earlier test's store is reused for this test's
		// id.
		ObjectDefinition5.cache.clear();
	}

	/** Runs a script as the program does: an event whose args start with the script id. */
	static TitleScreen run(int id, Object... args) {
		TitleScreen event = new TitleScreen();
		Object[] all = new Object[args.length + 1];
		// The script id goes first; the caller's values follow as its arguments.
		all[0] = id;
		System.arraycopy(args, 0, all, 1, args.length);
		event.cachedObjects = all;
		ScriptRunner.runScript(event, -431422162);
		return event;
	}

	/** The line ErrorReporter prints while the action runs. */
	static String printed(Runnable action) {
		PrintStream console = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush, so the report is in the buffer before the stream is switched back; finally
		// restores the console even if the action throws.
		System.setOut(new PrintStream(captured, true));
		try {
			action.run();
		} finally {
			System.setOut(console);
		}
		// trim drops the trailing newline, so a run with no report gives "".
		return captured.toString().trim();
	}

	/** The multiplier that writes a field read with decoder d. */
	static int encoder(int d) {
		int x = d;
		// Newton steps for the inverse modulo 2^32 of an odd d: starting at x = d is right to 3
		// bits, and each step doubles that, so 5 steps pass 32. For example, d = 3 gives
		// 0xAAAAAAAB, and 3 * 0xAAAAAAAB = 0x200000001, which is 1 in 32 bits. A value v stored as
		// v * encoder(d) reads back as v.
		for (int n = 0; n < 5; n++) {
			x *= 2 - d * x;
		}
		return x;
	}

	@BeforeEach
	void setUp() {
		widget = new ObjectDefinition4();
		// Grown only when missing or too short; otherwise groups set by other tests stay.
		if (ObjectDefinition4.interfaceComponents == null || ObjectDefinition4.interfaceComponents.length <= WIDGET_GROUP) {
			ObjectDefinition4.interfaceComponents = new ObjectDefinition4[WIDGET_GROUP + 1][];
		}
		// Slot 3 matches WIDGET_ID's child part.
		ObjectDefinition4.interfaceComponents[WIDGET_GROUP] = new ObjectDefinition4[] { null, null, null, widget };
		// Varp writes look up the varp's definition (config group 16); none here.
		ObjectDefinition3.archive = DefinitionsTest.archive();
		ObjectDefinition3.cache.clear();
		// Cleared so values from an earlier test cannot pass an assertion here.
		Arrays.fill(client.clientInts, 0);
		Arrays.fill(client.clientStrings, null);
		VarBitStore.varps[5] = 0;
	}

	@Test
	void scriptRunsWithItsEffects() throws IOException {
		// Trace: 6 * 7 = 42 into varp 5. Varp 5 is then appended to "Score: " and set as the
		// widget text. Script 2 gets int args 5 and 9 and string "go". It returns 5 - 9 = -4 and
		// "go!", which 43 and 48 store.
		scripts.put(1, new Script("main")
				.push(6).push(7).op(4002).op(2, 5) // varp 5 = 6 * 7
				.push(WIDGET_ID).op(1, 5).str("Score: ").op(4100).op(2112) // widget text
				.push(5).push(9).str("go").op(40, 2) // call with 5, 9, "go"
				.op(43, 10).op(48, 7).op(21).end());
		scripts.put(2, new Script("sub")
				.op(33, 0).op(33, 1).op(4001)
				.op(35, 0).str("!").op(4101).op(21).end(2, 1, 2, 1));
		install();
		String console = printed(() -> run(1));
		assertEquals("", console, "no error");
		assertEquals(42, VarBitStore.varps[5]);
		assertEquals("Score: 42", widget.text);
		assertEquals(-4, client.clientInts[10], "callee's 5 - 9 returned, args in push order");
		assertEquals("go!", client.clientStrings[7]);
	}

	@Test
	void badOpcodeIsReportedWithTheCallersAndTheNextRunStartsClean() throws IOException {
		// push(77) and op(43, 51) follow the call and must never run.
		scripts.put(1, new Script("main").op(40, 2).push(77).op(43, 51).op(21).end());
		scripts.put(2, new Script("inner").push(1).op(9999).end());
		scripts.put(3, new Script("after").push(3).op(43, 50).op(21).end());
		install();
		String report = printed(() -> run(1));
		assertTrue(report.startsWith("Error: "), report);
		assertTrue(report.contains("IllegalStateException"), report);
		// The report names the innermost script first, then its caller, then the failing opcode.
		assertTrue(report.endsWith(" | inner main 9999"), report);
		assertEquals("", printed(() -> run(3)));
		assertEquals(3, client.clientInts[50]);
		assertEquals(0, client.clientInts[51], "the aborted call's frame is not returned to");
	}

	@Test
	void comparisonBranchesCompareDeeperWithTop() throws IOException {
		// Each opcode compares the first argument (deeper) with the second (top).
		int[] ops = { 7, 8, 9, 10, 31, 32 };
		// Taken for (1, 2), (2, 2), (2, 1).
		boolean[][] taken = { { true, false, true }, { false, true, false }, { true, false, false },
				{ false, false, true }, { true, true, false }, { false, true, true } };
		for (int n = 0; n < ops.length; n++) {
			// If the branch is taken, offset 2, counted from the next entry, lands on push(1).
			// Otherwise push(0) runs and op(6, 1) skips push(1), so clientInts[20] ends as 1 or 0.
			scripts.put(10 + n, new Script("cmp" + ops[n]).op(33, 0).op(33, 1).op(ops[n], 2)
					.push(0).op(6, 1).push(1).op(43, 20).op(21).end(2, 0, 2, 0));
		}
		install();
		int[][] pairs = { { 1, 2 }, { 2, 2 }, { 2, 1 } };
		for (int n = 0; n < ops.length; n++) {
			for (int p = 0; p < 3; p++) {
				run(10 + n, pairs[p][0], pairs[p][1]);
				assertEquals(taken[n][p] ? 1 : 0, client.clientInts[20], "opcode " + ops[n] + " on " + Arrays.toString(pairs[p]));
			}
		}
	}

	@Test
	void stringStackOps() throws IOException {
		// The string local is unset and joins as "null". op(37, 3) joins the top three strings in
		// push order. The end(0, 1, 0, 0) trailer supplies that one string local.
		scripts.put(1, new Script("strings")
				.str("a").op(35, 0).str("bc").op(37, 3).op(48, 30) // join with an unset local
				.push(5).str("x").op(4102).push(-5).str("y").op(4102).op(4101).op(48, 31) // signed
				.str("A<col=ff>B</col>").op(4119).op(4103).op(48, 32) // tags dropped, lower case
				.push(1).push(3).str("hello").op(4118).op(48, 33) // substring
				.push('l').str("hello").op(4120).op(43, 30) // index of
				.str("hello").op(4117).op(43, 31) // length
				.op(21).end(0, 1, 0, 0));
		install();
		assertEquals("", printed(() -> run(1)));
		assertEquals("anullbc", client.clientStrings[30]);
		assertEquals("x+5y-5", client.clientStrings[31]);
		assertEquals("ab", client.clientStrings[32]);
		assertEquals("el", client.clientStrings[33]);
		assertEquals(2, client.clientInts[30]);
		assertEquals(5, client.clientInts[31]);
	}

	@Test
	void mathOps() throws IOException {
		// Expected values: (15 - 10) * 100 / (20 - 10) = 50. 200 plus 15% = 230. 15 (1111b) with
		// bit 2 cleared = 11 (1011b). -7 and 3 give -1, equal to Java's -7 % 3. Base 0 gives 0.
		// The square root of 49 is 7. A zeroth root gives Integer.MAX_VALUE.
		scripts.put(1, new Script("math")
				.push(0).push(100).push(10).push(20).push(15).op(4006).op(43, 40) // 10..20 onto 0..100
				.push(200).push(15).op(4007).op(43, 41) // plus 15 %
				.push(15).push(2).op(4009).op(43, 42) // clear bit 2
				.push(-7).push(3).op(4011).op(43, 43)
				.push(0).push(0).op(4012).op(43, 44) // zero base
				.push(49).push(2).op(4013).op(43, 45) // square root
				.push(5).push(0).op(4013).op(43, 46) // zeroth root
				.op(21).end());
		install();
		assertEquals("", printed(() -> run(1)));
		assertArrayEquals(new int[] { 50, 230, 11, -1, 0, 7, Integer.MAX_VALUE },
				Arrays.copyOfRange(client.clientInts, 40, 47));
	}

	@Test
	void arrayReadsAreBoundedByTheLengthTheScriptGave() throws IOException {
		scripts.put(1, new Script("arrays")
				.push(3).op(44, 1 << 16 | 105) // array 1, 3 long, zero filled
				.push(2).push(9).op(46, 1).push(2).op(45, 1).op(43, 55)
				.push(1).op(45, 1).op(43, 56)
				.push(3).op(45, 1).op(43, 57).op(21).end());
		install();
		String report = printed(() -> run(1));
		assertEquals(9, client.clientInts[55]);
		assertEquals(0, client.clientInts[56], "filled with 0 for kind 105");
		assertTrue(report.endsWith(" | arrays 45"), report);
	}

	@Test
	@Timeout(20)
	void endlessLoopEndsAtTheStepLimit() throws IOException {
		// Offset -1 from the next entry jumps back to this one; the test relies on the step limit,
		// and Timeout stops a hang.
		scripts.put(1, new Script("loop").op(6, -1).end());
		install();
		String report = printed(() -> run(1));
		assertTrue(report.endsWith(" | loop 6"), report);
	}

	@Test
	void eventValuesFillTheArguments() throws IOException {
		scripts.put(1, new Script("event").op(33, 0).op(43, 60).op(33, 1).op(43, 61).op(35, 0).op(48, 60)
				.op(21).end(2, 1, 2, 1));
		install();
		TitleScreen event = new TitleScreen();
		// The two large negative ints and "event_opbase" sit in the argument slots the runner
		// fills from the event's fields: mouse x, source widget and op base.
		event.cachedObjects = new Object[] { 1, -2147483647, -2147483645, "event_opbase" };
		// Fields are set through encoder so the runner reads back exactly 17 and WIDGET_ID.
		event.titleButton = 17 * encoder(-1468897307);
		event.titleBox = widget;
		widget.id = WIDGET_ID * encoder(844942489);
		event.statusText = "Take";
		ScriptRunner.runScript(event, 1519415740);
		assertEquals(17, client.clientInts[60], "mouse x");
		assertEquals(WIDGET_ID, client.clientInts[61], "source widget");
		assertEquals("Take", client.clientStrings[60], "op base");
	}

	@Test
	void aScriptsChatLineFiresTheMessageListenerOnTheNextCycle() throws IOException {
		// Script 1 adds a chat line, as the friend list refusals do; script 2, the widget's
		// message listener, counts its runs.
		scripts.put(1, new Script("refuse").str("You can't").op(3100).op(21).end());
		// The listener adds 1 to clientInts[70] on each run.
		scripts.put(2, new Script("drawn").op(42, 70).push(1).op(4000).op(43, 70).op(21).end());
		install();
		widget.hasHeader = true;
		widget.type = 4 * encoder(1366532541);
		widget.sizeY = 100 * encoder(-701012875);
		widget.sizeA = 20 * encoder(1465611853);
		// The widget takes no parent.
		widget.parentId = -1 * encoder(1762333525);
		// The listener argument list names script 2.
		widget.paramsCf = new Object[] { 2 };
		widget.hasListeners = true;
		GameUtils.loadedInterfaces = new boolean[WIDGET_GROUP + 1];
		GameUtils.loadedInterfaces[WIDGET_GROUP] = true;
		client.rootInterface = WIDGET_GROUP * encoder(-2029375017);
		client.gameState = 30 * -1124353533;
		CacheLoader.activePlayer = new Player();
		client.cycle = 5 * encoder(2095437861);
		client game = new client();
		// Two warm-up cycles, whose listener runs the reset below then discards.
		game.gameCycle();
		game.gameCycle();
		client.clientInts[70] = 0;
		TitleScreen event = new TitleScreen();
		event.cachedObjects = new Object[] { 1 };
		// The queued event runs script 1, which adds the chat line during these cycles.
		client.eventQueue.add(event);
		assertEquals("", printed(() -> {
			game.gameCycle();
			game.gameCycle();
		}));
		assertEquals("You can't", client.messageTexts[0]);
		assertEquals(1, client.clientInts[70], "the listener ran once, the cycle after the line was added");
	}

	@Test
	void clanRanksAreTheClanPacketsAndTheCommandPacketCountsItsInt() throws Exception {
		// The clan channel packet (172) through the client's handler: owner, channel "a" (base 37),
		// kick rank 3, one member, oneself (world 1, rank 7, a string).
		PacketHandlerTest server = new PacketHandlerTest();
		server.connect();
		try {
			CacheLoader.activePlayer.name = "Me";
			server.send(172, -2, new PacketHandlerTest.Out().str("Me").i(0).i(1).b(3, 1).str("Me").s(1).b(7).str("").end());
			assertEquals(1, server.process());
		} finally {
			server.close();
		}
		scripts.put(1, new Script("clan").op(3616).op(43, 80).op(3618).op(43, 81).push(42).str("go").op(3604).op(21).end());
		install();
		// Reset so the sent bytes hold only the script's packet; the position is read back through
		// its field multiplier.
		client.outBuffer.position = 0;
		assertEquals("", printed(() -> run(1)));
		assertEquals(3, client.clientInts[80]);
		assertEquals(7, client.clientInts[81]);
		byte[] sent = Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * -930214899);
		// 102 is the packet opcode. The size byte 7 = 2 chars + terminator + 4 int bytes.
		assertArrayEquals(new byte[] { 102, 7, 'g', 'o', 0, 0, 0, 0, 42 }, sent, "the size byte counts the string, its 0 and the int");
	}

	@Test
	void aFriendIsOnTheListOrOneselfBySlug() throws IOException {
		CacheLoader.activePlayer = new Player();
		CacheLoader.activePlayer.name = "Big Bob";
		CacheLoader friend = new CacheLoader();
		friend.cacheKey = "Al Pal";
		client.friends[0] = friend;
		// encoder alone stores 1 as the count, so only friends[0] is searched.
		client.friendCount = encoder(-2105111657);
		// "big bob" matches oneself and "AL_PAL" matches "Al Pal", ignoring case and space versus
		// underscore; "Carl" matches neither.
		scripts.put(1, new Script("friends").str("big bob").op(3609).op(43, 90).str("AL_PAL").op(3609).op(43, 91)
				.str("Carl").op(3609).op(43, 92).op(21).end());
		install();
		assertEquals("", printed(() -> run(1)));
		assertArrayEquals(new int[] { 1, 1, 0 }, Arrays.copyOfRange(client.clientInts, 90, 93));
	}
}
