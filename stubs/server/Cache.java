// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * The stand-in's cache: archives of named groups of named files, packed as the client's
 * IndexedArchive reads them. A container is a compression byte (0 stored, 1 bzip2 without its
 * "BZh9" header, 2 gzip), the int length of the data that follows, the int unpacked length when
 * packed, then the data. A group of several files ends with one chunk: an int size delta per file
 * and the chunk count byte. A reference table (format 5, named) lists per group its name hash,
 * container CRC32, version, file ids and file name hashes. The master table (255, 255) gives per
 * archive the CRC32 and version of its reference-table container.
 */
final class Cache {
	static final int STORED = 0, BZIP2 = 1, GZIP = 2;

	/** The name hash of IndexedArchive's lookups: h = h * 31 + the CP1252 byte (signed). */
	static int hash(String name) {
		byte[] bytes = name.toLowerCase().getBytes(Buf.CP1252);
		int h = 0;
		for (byte b : bytes) {
			h = h * 31 + b;
		}
		return h;
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	static byte[] container(byte[] data, int compression) {
		try {
			Buf out = new Buf().byte_(compression);
			if (compression == STORED) {
				return out.int_(data.length).bytes(data).toArray();
			}
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			if (compression == BZIP2) {
				try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(packed, 9)) {
					bz.write(data);
				}
			} else {
				try (GZIPOutputStream gz = new GZIPOutputStream(packed)) {
					gz.write(data);
				}
			}
			byte[] body = packed.toByteArray();
			int skip = compression == BZIP2 ? 4 : 0;
			return out.int_(body.length - skip).int_(data.length).bytes(body, skip, body.length - skip).toArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One group: its files by id (a name per file, "" when unnamed). */
	static final class Group {
		final int id;
		final String name;
		final TreeMap<Integer, byte[]> files = new TreeMap<>();
		final TreeMap<Integer, String> fileNames = new TreeMap<>();
		int version = 1;
		byte[] packed;

		Group(int id, String name) {
			this.id = id;
			this.name = name;
		}

		Group file(int fileId, String fileName, byte[] data) {
			files.put(fileId, data);
			fileNames.put(fileId, fileName);
			return this;
		}

		byte[] payload() {
			if (files.size() == 1) {
				return files.firstEntry().getValue();
			}
			Buf out = new Buf();
			for (byte[] data : files.values()) {
				out.bytes(data);
			}
			int last = 0;
			for (byte[] data : files.values()) {
				out.int_(data.length - last);
				last = data.length;
			}
			return out.byte_(1).toArray();
		}
	}

	/** One archive: its groups by id. */
	static final class Archive {
		final int index;
		final TreeMap<Integer, Group> groups = new TreeMap<>();
		byte[] table;

		Archive(int index) {
			this.index = index;
		}

		Group group(int id, String name) {
			return groups.computeIfAbsent(id, k -> new Group(id, name));
		}

		/** A group with one file 0, both named as given. */
		Group single(int id, String name, byte[] data) {
			return group(id, name).file(0, "", data);
		}

		/**
		 * Packs every group (stored under 64 bytes, else gzip for even and bzip2 for odd ids, so
		 * that both of the client's unpackers are used) and the reference table (gzip).
		 */
		void pack() {
			for (Group g : groups.values()) {
				byte[] payload = g.payload();
				int compression = payload.length < 64 ? STORED : g.id % 2 == 0 ? GZIP : BZIP2;
				g.packed = container(payload, compression);
			}
			Buf t = new Buf().byte_(5).byte_(1).short_(groups.size());
			int last = 0;
			for (int id : groups.keySet()) {
				t.short_(id - last);
				last = id;
			}
			for (Group g : groups.values()) {
				t.int_(g.name == null ? 0 : hash(g.name));
			}
			for (Group g : groups.values()) {
				t.int_(crc(g.packed));
			}
			for (Group g : groups.values()) {
				t.int_(g.version);
			}
			for (Group g : groups.values()) {
				t.short_(g.files.size());
			}
			for (Group g : groups.values()) {
				int lastFile = 0;
				for (int f : g.files.keySet()) {
					t.short_(f - lastFile);
					lastFile = f;
				}
			}
			for (Group g : groups.values()) {
				for (String n : g.fileNames.values()) {
					t.int_(hash(n));
				}
			}
			table = container(t.toArray(), GZIP);
		}
	}

	final Map<Integer, Archive> archives = new TreeMap<>();
	byte[] master;

	Archive archive(int index) {
		return archives.computeIfAbsent(index, Archive::new);
	}

	void pack() {
		int count = archives.isEmpty() ? 0 : ((TreeMap<Integer, Archive>) archives).lastKey() + 1;
		Buf m = new Buf();
		for (int i = 0; i < count; i++) {
			Archive a = archives.get(i);
			if (a == null) {
				m.int_(0).int_(0);
				continue;
			}
			a.pack();
			m.int_(crc(a.table)).int_(1);
		}
		master = container(m.toArray(), STORED);
	}

	/** The container for (archive, group), or null if there is none. */
	byte[] get(int archive, int group) {
		if (archive == 255) {
			if (group == 255) {
				return master;
			}
			Archive a = archives.get(group);
			return a == null ? null : a.table;
		}
		Archive a = archives.get(archive);
		if (a == null) {
			return null;
		}
		Group g = a.groups.get(group);
		return g == null ? null : g.packed;
	}
}
