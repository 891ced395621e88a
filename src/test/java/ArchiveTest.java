import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A cache archive built from bytes written here (a named format-6 reference table and
 * three groups: gzip with 3 files in 2 chunks, bzip2, stored) gives back its files from the disk
 * store and from an update-server peer on 127.0.0.1; then the rules these rest on.
 */
class ArchiveTest {
	static final int[] GROUP_IDS = { 0, 5, 7 };
	static final String[] GROUP_NAMES = { "zero", "five", "seven" };
	static final int[][] FILE_IDS = { { 0, 1, 3 }, { 2 }, { 0 } };
	static final int[] VERSIONS = { 11, 22, 33 };
	static byte[][][] files = new byte[3][][];
	static byte[][] groups = new byte[3][];
	static byte[] index;
	static byte[] master;

	@TempDir
	Path dir;

	/** A container: type (0 stored, 1 bzip2 without its "BZh?" header, 2 gzip), lengths, data. */
	static byte[] container(byte[] data, int type) throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (OutputStream z = type == 1 ? new BZip2CompressorOutputStream(packed, 1) : new GZIPOutputStream(packed)) {
			z.write(data);
		}
		byte[] body = type == 0 ? data : packed.toByteArray();
		if (type == 1) {
			body = Arrays.copyOfRange(body, 4, body.length);
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		d.writeByte(type);
		d.writeInt(body.length);
		if (type != 0) {
			d.writeInt(data.length);
		}
		d.write(body);
		return o.toByteArray();
	}

	static int hash(String s) {
		int h = 0;
		for (char c : s.toCharArray()) {
			h = h * 31 + c;
		}
		return h;
	}

	static int crc(byte[] b) {
		CRC32 c = new CRC32();
		c.update(b);
		return (int) c.getValue();
	}

	@BeforeAll
	static void build() throws IOException {
		Random random = new Random(1);
		for (int g = 0; g < 3; g++) {
			files[g] = new byte[FILE_IDS[g].length][];
			for (int f = 0; f < files[g].length; f++) {
				files[g][f] = new byte[200 + 700 * f + 50 * g];
				random.nextBytes(files[g][f]);
			}
		}
		// Group 0: its 3 files split in 2 chunks, then per chunk the size deltas, then the chunk count.
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		for (int c = 0; c < 2; c++) {
			for (byte[] file : files[0]) {
				int half = file.length / 2;
				d.write(file, c * half, c == 0 ? half : file.length - half);
			}
		}
		for (int c = 0; c < 2; c++) {
			int prev = 0;
			for (byte[] file : files[0]) {
				int size = c == 0 ? file.length / 2 : file.length - file.length / 2;
				d.writeInt(size - prev);
				prev = size;
			}
		}
		d.writeByte(2);
		groups[0] = container(o.toByteArray(), 2);
		groups[1] = container(files[1][0], 1);
		groups[2] = container(files[2][0], 0);
		index = table(crc(groups[0]), crc(groups[1]), crc(groups[2]));
		// Master table: CRC and version of the reference table of archives 0..3 (all the same here).
		o = new ByteArrayOutputStream();
		d = new DataOutputStream(o);
		for (int a = 0; a < 4; a++) {
			d.writeInt(crc(index));
			d.writeInt(1);
		}
		master = container(o.toByteArray(), 0);
	}

	/** The reference table (format 6, named) giving these CRCs to the groups, in a gzip container. */
	static byte[] table(int... crcs) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		d.writeByte(6);
		d.writeInt(1234);
		d.writeByte(1);
		d.writeShort(3);
		int prev = 0;
		for (int g : GROUP_IDS) {
			d.writeShort(g - prev);
			prev = g;
		}
		for (String name : GROUP_NAMES) {
			d.writeInt(hash(name));
		}
		for (int c : crcs) {
			d.writeInt(c);
		}
		for (int v : VERSIONS) {
			d.writeInt(v);
		}
		for (int[] ids : FILE_IDS) {
			d.writeShort(ids.length);
		}
		for (int[] ids : FILE_IDS) {
			prev = 0;
			for (int f : ids) {
				d.writeShort(f - prev);
				prev = f;
			}
		}
		for (int[] ids : FILE_IDS) {
			for (int f : ids) {
				d.writeInt(hash("file" + f));
			}
		}
		return container(o.toByteArray(), 2);
	}

	BufferedDataStream open(String name, long cap, int block) throws IOException {
		return new BufferedDataStream(new RandomAccessStore(dir.resolve(name).toFile(), "rw", cap), block, 0);
	}

	/** The master store (255) and the store of archive id, as GameBootstrap and MiscUtils open them. */
	ByteSource[] stores(int id) throws IOException {
		BufferedDataStream data = open("main_file_cache.dat2", 1048576000L, 5200);
		return new ByteSource[] { new ByteSource(255, data, open("main_file_cache.idx255", 1048576L, 6000), 500000),
				new ByteSource(id, data, open("main_file_cache.idx" + id, 1048576L, 6000), 1000000) };
	}

	static void assertFiles(Archive archive) {
		for (int g = 0; g < 3; g++) {
			for (int f = 0; f < FILE_IDS[g].length; f++) {
				assertArrayEquals(files[g][f], archive.getFileBytes(GROUP_IDS[g], FILE_IDS[g][f], 0), "group " + GROUP_IDS[g] + " file " + FILE_IDS[g][f]);
			}
		}
		assertTrue(archive.hasFileByName("zero", "file3", (byte) 0));
		assertArrayEquals(files[1][0], archive.getFileBytesByName("FIVE", "file2", (byte) 0));
	}

	@Test
	void archiveFromDiskStore() throws IOException {
		ByteSource[] store = stores(1);
		store[0].write(1, index, index.length);
		for (int g = 0; g < 3; g++) {
			// A stored group carries its 2-byte version after the container.
			byte[] data = Arrays.copyOf(groups[g], groups[g].length + 2);
			data[data.length - 1] = (byte) VERSIONS[g];
			store[1].write(GROUP_IDS[g], data, data.length);
		}
		Archive archive = new Archive(store[1], store[0], 1, false, false, true);
		assertTrue(archive.isReady(0));
		assertEquals(100, archive.loadPercent(0));
		assertFiles(archive);
		// Raw mode drops a decoded file after one read: the second read decodes the group again.
		Archive raw = new Archive(store[1], store[0], 1, true, true, true);
		assertFiles(raw);
		assertFiles(raw);
	}

	@Test
	void anEmptyCacheFileStaysEmptyWhenCheckedForWriting() throws IOException {
		File empty = dir.resolve("main_file_cache.dat2").toFile();
		assertTrue(empty.createNewFile());
		assertTrue(TileSettings.checkWritable(empty, false, 854150035));
		assertEquals(0, empty.length());
	}

	/** Update-server peer: takes 4-byte requests, answers each with archive, group and container. */
	static class Peer extends Thread {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final List<String> requests = Collections.synchronizedList(new ArrayList<>());
		volatile String corrupt;

		Peer() throws IOException {
			setDaemon(true);
			start();
		}

		public void run() {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				byte[] request = new byte[4];
				while (true) {
					in.readFully(request);
					if (request[0] != 0 && request[0] != 1) {
						continue; // the status packet
					}
					int archive = request[1] & 255;
					int group = (request[2] & 255) << 8 | request[3] & 255;
					requests.add(archive + "/" + group);
					byte[] data = archive == 255 ? (group == 255 ? master : index) : groups[Arrays.binarySearch(GROUP_IDS, group)];
					if ((archive + "/" + group).equals(corrupt)) {
						corrupt = null;
						data = data.clone();
						data[data.length - 1] ^= 1;
					}
					out.writeByte(archive);
					out.writeShort(group);
					// The header and the rest go out apart: the client must join a response that comes in pieces.
					out.write(data, 0, 5);
					out.flush();
					out.write(data, 5, data.length - 5);
					out.flush();
				}
			} catch (IOException e) {
				// the client closed the connection
			}
		}
	}

	/** Connects the update-server client to the peer and runs it, as client.step does, until the archive is ready. */
	static void loadFrom(Peer peer, Archive archive) throws Exception {
		AsyncLoader loader = new AsyncLoader();
		StateNode socket = loader.requestSocket("127.0.0.1", peer.server.getLocalPort(), 0);
		long end = System.currentTimeMillis() + 10000;
		while (socket.state == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(1);
		}
		assertEquals(1, socket.state);
		NetworkState.connect(new BufferedSocketStream((Socket) socket.attachment, loader), false);
		try {
			while (!archive.isReady(0)) {
				assertTrue(NetworkState.process(), "connection kept");
				assertTrue(System.currentTimeMillis() < end, "loaded in time");
				Thread.sleep(2);
			}
		} finally {
			NetworkState.closeConnection();
			NetworkState.connection = null;
			peer.server.close();
		}
	}

	@Test
	void archiveFromUpdateServer() throws Exception {
		ByteSource[] store = stores(2);
		Archive archive = new Archive(store[1], store[0], 2, false, false, false);
		assertFalse(archive.isReady(0));
		loadFrom(new Peer(), archive);
		assertFiles(archive);
		// What came from the server went to the disk store: a new archive needs no connection.
		Archive again = new Archive(store[1], store[0], 2, false, false, true);
		assertTrue(again.isReady(0));
		assertFiles(again);
	}

	@Test
	void staleTableAndBadGroupAreFetchedAgain() throws Exception {
		Peer peer = new Peer();
		peer.corrupt = "3/5";
		ByteSource[] store = stores(3);
		// The stored reference table is an older one (group 5 had another CRC): the master table's
		// CRC for it differs, so the archive fetches the current table.
		byte[] stale = table(crc(groups[0]), crc(groups[1]) + 1, crc(groups[2]));
		store[0].write(3, stale, stale.length);
		Archive archive = new Archive(store[1], store[0], 3, false, false, true);
		loadFrom(peer, archive);
		assertEquals(1, Collections.frequency(peer.requests, "255/3"), peer.requests.toString());
		// Group 5 first came with a byte changed: its CRC failed and it was asked for again.
		assertEquals(2, Collections.frequency(peer.requests, "3/5"), peer.requests.toString());
		assertEquals(1, Collections.frequency(peer.requests, "3/7"), peer.requests.toString());
		assertFiles(archive);
	}

	@Test
	void groupsSpanSectorsAndKeepTheirChains() throws IOException {
		BufferedDataStream data = open("main_file_cache.dat2", 1048576000L, 5200);
		ByteSource store = new ByteSource(0, data, open("main_file_cache.idx0", 1048576L, 6000), 1000000);
		Random random = new Random(2);
		byte[] a = new byte[1500], b = new byte[600], longer = new byte[2500], large = new byte[700];
		for (byte[] x : new byte[][] { a, b, longer, large }) {
			random.nextBytes(x);
		}
		store.write(3, a, a.length); // sectors 1-3 (512 data bytes each after the 8-byte header)
		store.write(4, b, b.length); // sectors 4-5
		assertArrayEquals(a, store.read(3));
		// Rewriting group 3 longer reuses its 3 sectors and appends only 2 (6-7) after group 4's.
		store.write(3, longer, longer.length);
		assertEquals(7 * 520 + 8 + (2500 - 4 * 512), data.getSize());
		assertArrayEquals(longer, store.read(3));
		assertArrayEquals(b, store.read(4));
		// Ids above 65535 use a 10-byte sector header.
		store.write(70000, large, large.length);
		assertArrayEquals(large, store.read(70000));
		// A chain whose sectors belong to another index or group does not hold together.
		BufferedDataStream idx1 = open("main_file_cache.idx1", 1048576L, 6000);
		idx1.seek(3 * 6);
		idx1.write(new byte[] { 0, 5, (byte) 220, 0, 0, 1 }, 0, 6, (byte) 1);
		assertNull(new ByteSource(1, data, idx1, 1000000).read(3));
		assertNull(store.read(5));
	}

	@Test
	void lruCacheDropsTheLeastRecentlyUsed() {
		LruCache cache = new LruCache(2);
		cache.put("a", 1);
		cache.put("b", 2);
		assertEquals("a", cache.get(1));
		cache.put("c", 3);
		assertNull(cache.get(2));
		assertEquals("a", cache.get(1));
		assertEquals("c", cache.get(3));
		cache.put("c2", 3); // replacing a key takes no second place
		assertEquals("a", cache.get(1));
	}

	@Test
	void nodeTableWalkAndDualLinks() {
		InstrumentCache table = new InstrumentCache(4);
		for (int i = 0; i < 10; i++) {
			table.put(new Node(), i);
		}
		assertEquals(9, table.get(9).key); // 1, 5 and 9 share a bucket
		int seen = 0;
		for (Node node = table.first(); node != null; node = table.next()) {
			seen++;
			if (node.key % 2 == 0) {
				node.unlink(); // unlinking the current node does not stop the walk
			}
		}
		assertEquals(10, seen);
		seen = 0;
		for (Node node = table.first(); node != null; node = table.next()) {
			assertEquals(1, node.key % 2);
			seen++;
		}
		assertEquals(5, seen);
		assertNull(table.get(4));
		// A request node sits in a table and a queue at once; leaving one keeps it in the other.
		CacheEntry entry = new CacheEntry();
		LinkedQueue queue = new LinkedQueue();
		table.put(entry, 42);
		queue.add(entry);
		assertSame(entry, queue.removeFirst());
		assertSame(entry, table.get(42));
		queue.add(entry);
		entry.unlinkNode();
		assertNull(table.get(42));
		assertSame(entry, queue.removeFirst());
	}
}
