/*
 * Resolves named files inside a cache directory and keeps a name-to-File table so that each name
 * is probed on disk only once. Next to that it builds a cache-locator record, reads a bit-packed
 * entity block from the incoming packet into client.players, and makes numbered option labels. The
 * five getCacheFile variants share fileCache and the initialized flag and behave identically. Each
 * of them throws until initialized is true, and each resolves names against cacheDir.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class CacheUtil {
	static final int CACHE_ID = 18;

	static File cacheDir;
	/**
	 * Maps a file name to its resolved File and is shared by every getCacheFile variant. An entry
	 * is added only after the read/write probe succeeds, so a name that failed is probed again on
	 * the next call.
	 */
	static Hashtable fileCache;
	static final int VERSION = 1;
	static int firstLoginPort;

	public static final int FJ_CODE = 120;
	public static final int CO_CODE = 83;
	public static final int DR_CODE = 232;
	/**
	 * Starts false, and every getCacheFile variant throws until it is set to true.
	 */
	static boolean initialized = false;

	static {
		fileCache = new Hashtable(16);
	}

	/**
	 * Returns the cached File for the name if there is one. Otherwise it builds the path under
	 * cacheDir, probes the file on disk and caches it on success. Any failure comes out as a
	 * RuntimeException.
	 */
	static File getCacheFile(String fileName)
	{
		if (!CacheUtil.initialized) {
			throw new RuntimeException("");
		}
		File cached = (File) CacheUtil.fileCache.get(fileName);
		if (null != cached) {
			return cached;
		}
		File file = new File(CacheUtil.cacheDir, fileName);
		RandomAccessFile raf = null;
		try {
			// The parent directory must already exist, because nothing here creates it. A missing
			// directory becomes a RuntimeException through the catch below.
			if (!new File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}
			// Mode rw creates the file when it is absent. Reading the first byte and writing it
			// back shows the file is readable and writable. On an empty file, read returns -1 and
			// write keeps its low eight bits, so one 0xFF byte is written and the file grows to
			// length 1.
			raf = new RandomAccessFile(file, "rw");
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.seek(0L);
			raf.close();
			// The name is cached only after the probe has succeeded.
			CacheUtil.fileCache.put(fileName, file);
			return file;
		}
		catch (Exception ex) {
			// The file is closed quietly and a new RuntimeException without a cause is thrown, so
			// callers learn only that resolution failed.
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			}
			catch (Exception closeEx) {}
			throw new RuntimeException();
		}
	}
	
	/**
	 * Does the same lookup, probe and caching as getCacheFile and uses the same fileCache. A name
	 * resolved through any variant is therefore returned by all of them.
	 */
	static File getCacheFileB(String fileName)
	{
		if (!CacheUtil.initialized) {
			throw new RuntimeException("");
		}
		File cached = (File) CacheUtil.fileCache.get(fileName);
		if (null != cached) {
			return cached;
		}
		File file = new File(CacheUtil.cacheDir, fileName);
		RandomAccessFile raf = null;
		try {
			if (!new File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(file, "rw");
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.seek(0L);
			raf.close();
			CacheUtil.fileCache.put(fileName, file);
			return file;
		}
		catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			}
			catch (Exception closeEx) {}
			throw new RuntimeException();
		}
	}
	
	/**
	 * Identical to getCacheFile and shares its cache.
	 */
	static File getCacheFileC(String fileName)
	{
		if (!CacheUtil.initialized) {
			throw new RuntimeException("");
		}
		File cached = (File) CacheUtil.fileCache.get(fileName);
		if (null != cached) {
			return cached;
		}
		File file = new File(CacheUtil.cacheDir, fileName);
		RandomAccessFile raf = null;
		try {
			if (!new File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(file, "rw");
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.seek(0L);
			raf.close();
			CacheUtil.fileCache.put(fileName, file);
			return file;
		}
		catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			}
			catch (Exception closeEx) {}
			throw new RuntimeException();
		}
	}
	
	/**
	 * Writes one request record to ConnectionConfig.cacheLocatorFile, limited to 10000 bytes, and
	 * closes the store after writing.
	 */
	static void sendFileRequest(File parentFile, File file, int seed)
	{
		try
		{
			RandomAccessStore store = null;
			try
			{
				store = new RandomAccessStore(ConnectionConfig.cacheLocatorFile, "rw", 10000L);
				PacketBuffer buffer = new PacketBuffer(500);
				// The record is the byte 3, then a flag that says whether file is present, then
				// the parent path, then the file path only when file is non-null. A reader must
				// check the flag before it reads a second path.
				buffer.writeByte(3, -520126905);
				buffer.writeByte(file != null ? 1 : 0, -520126905);
				buffer.writeTaggedCharSequenceChecked(parentFile.getPath(), (byte) 53);
				if(null != file)
				{
					buffer.writeTaggedCharSequenceChecked(file.getPath(), (byte) -74);
				}

				store.writeLimited(buffer.data, 0, -930214899 * buffer.position, -1279947136);
				store.closeFile((byte) -29);
			}
			catch(IOException ex) {
				// An I/O failure is printed and the store is closed, but nothing is rethrown, so
				// the caller is not told that the record was lost.
				ex.printStackTrace();
				try {
					if (null != store) {
						store.closeFile((byte) -29);
					}
				}
				catch (Exception closeEx) {}
			}
		}
		catch(RuntimeException runtimeE)
		{
			throw ConfigDefinition.wrapException(runtimeE, "bg.k(" + ')');
		}
	}
	
	/**
	 * Identical to getCacheFile and shares its cache.
	 */
	static File getCacheFileD(String fileName)
	{
		if (!CacheUtil.initialized) {
			throw new RuntimeException("");
		}
		File cached = (File) CacheUtil.fileCache.get(fileName);
		if (null != cached) {
			return cached;
		}
		File file = new File(CacheUtil.cacheDir, fileName);
		RandomAccessFile raf = null;
		try {
			if (!new File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(file, "rw");
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.seek(0L);
			raf.close();
			CacheUtil.fileCache.put(fileName, file);
			return file;
		}
		catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			}
			catch (Exception closeEx) {}
			throw new RuntimeException();
		}
	}
	
	/**
	 * Identical to getCacheFile and shares its cache.
	 */
	static File getCacheFileE(String fileName)
	{
		if (!CacheUtil.initialized) {
			throw new RuntimeException("");
		}
		File cached = (File) CacheUtil.fileCache.get(fileName);
		if (null != cached) {
			return cached;
		}
		File file = new File(CacheUtil.cacheDir, fileName);
		RandomAccessFile raf = null;
		try {
			if (!new File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(file, "rw");
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.seek(0L);
			raf.close();
			CacheUtil.fileCache.put(fileName, file);
			return file;
		}
		catch (Exception ex) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			}
			catch (Exception closeEx) {}
			throw new RuntimeException();
		}
	}
	
	/**
	 * Always throws Error. The RuntimeException handler does not catch Error, so construction
	 * never completes.
	 */
	CacheUtil() throws Throwable
	{
		try
		{
			throw new Error();
		}
		catch(RuntimeException runtime)
		{
			throw ConfigDefinition.wrapException(runtime, "bg.<init>(" + ')');
		}
	}
	
	/**
	 * Reads entries from client.inBuffer in bit mode. Each entry adds or reuses a Player at an
	 * 11-bit index, records that index, and places the Player relative to the local player.
	 */
	static final void readNpcUpdates(int seed)
	{
		try
		{
			// An entry needs at least 11 bits. The loop stops when fewer bits remain or when it
			// reads the index 2047.
			while(client.inBuffer.bitsRemaining(-1873964727 * client.packetSize, 1044119210) >= 11)
			{
				int npcIndex = client.inBuffer.readBits(11, (byte) 104);
				if(npcIndex == 2047)
				{
					if(seed == 1550525252)
						throw new IllegalStateException();
					break;
				}
				
				boolean pullDataFromCache = false;
				// An empty slot gets a new Player, with its appearance restored from the stored
				// buffer when one exists. The slot is flagged so that its facing is set from this
				// packet further down.
				if(null == client.players[npcIndex]) 
				{
					if(seed == 1550525252)
						throw new IllegalStateException();
					client.players[npcIndex] = new Player();
					if(client.appearanceBuffers[npcIndex] != null)
					{
						if(seed == 1550525252)
						throw new IllegalStateException();
						client.players[npcIndex].decodeAppearance(client.appearanceBuffers[npcIndex], (byte) 2);
					}
					
					pullDataFromCache = true;
				}
				
				client.playerIndices[(client.playerCount -= 636504143) * 574501201 - 1] = npcIndex;
				Player npcInstance = client.players[npcIndex];
				npcInstance.lastUpdateCycle = -703272923 * client.cycle;
				
				// The 3-bit value picks one of eight entries in client.orientations. It is read
				// for every entry so the stream stays in step, but it is applied only to newly
				// created players.
				int size = client.orientations[client.inBuffer.readBits(3, (byte) 104)];
				if(pullDataFromCache)
				{
					if(seed == 1550525252)
						throw new IllegalStateException();
					npcInstance.orientation = size * -1358617053;
					npcInstance.targetOrientation = npcInstance.orientation * 1344841347;
				}
				
				int processHealth = client.inBuffer.readBits(1, (byte) 104);
				
				// A set flag queues the index in updateIndices.
				if(processHealth == 1)
				{
					client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = npcIndex;
				}
				
				// This is a 5-bit two's-complement offset: raw 0..15 stays as it is and 16..31
				// becomes -16..-1, so for example 30 - 32 = -2. The same holds for yPosition.
				int xPosition = client.inBuffer.readBits(5, (byte)104);
				if (xPosition > 15) {
					if(seed == 1550525252)
						return;
					xPosition -= 32;
				}
				
				int yPosition = client.inBuffer.readBits(5, (byte)104);
				if(yPosition > 15)
				{
					if(seed == 1550525252)
						throw new IllegalStateException();
					yPosition -= 32;
				}
				
				int moveFlag = client.inBuffer.readBits(1, (byte) 104);
				boolean teleport;
				if(moveFlag == 1)
				{
					if(seed == 1550525252)
						return;
					teleport = true;
				}
				else
				{
					teleport = false;
				}
				
				// The offsets are relative to the local player's first path tile, and the flag
				// read above is passed to setPosition as teleport.
				npcInstance.setPosition(CacheLoader.activePlayer.pathX[0] + xPosition, CacheLoader.activePlayer.pathY[0] + yPosition, teleport, -1710845708);
			}
			
			// Ends bit reading, whether the loop stopped at the terminator or ran out of bits.
			client.inBuffer.endBitAccess(-1102561401);
		}
		catch(RuntimeException runtime)
		{
			throw ConfigDefinition.wrapException(runtime, "bg.bn(" + ')');
		}
	}
	/**
	 * Always builds five labels of the form "index: option". For example, {"Walk", null, ...}
	 * gives "0: Walk" and "1: ". A null array gives bare prefixes. A non-null array shorter than
	 * five throws, and that error is wrapped like any other runtime failure.
	 */
	static final String[] labelOptions(String[] options, int seed)
	{
		try {
			String[] renderedLabels = new String[5];
			
			for(int index = 0; index < 5; index++)
			{
				if(seed == 959564509) throw new java.lang.IllegalStateException();
				renderedLabels[index] = index + ": ";
				if(options != null)
				{
					if(seed == 959564509) throw new java.lang.IllegalStateException();
					if(options[index] != null)
					{
						if(seed == 959564509) throw new java.lang.IllegalStateException();
						renderedLabels[index] += options[index];
					}
				}
			}

			return renderedLabels;	
		} catch(RuntimeException runtime) {
			throw ConfigDefinition.wrapException(runtime, "bg.cu(" + ')');
		}
	}
}
