import java.io.IOException;
import java.util.zip.CRC32;

public class NetworkState {
   public static int sequence;
   public static int sendCount;
   public static InstrumentCache liveCache;
   public static InstrumentCache pendingCache;
   public static InstrumentCache smallCache;
   public static int failureCount;
   public static LinkedQueue queue;
   public static InstrumentCache stagingCache;
   public static int pendingLength;
   public static Archive[] entries;
   public static CRC32 crc;
   public static int bufferedCount;
   public static int lastTick;
   public static PacketBuffer buffer;
   public static int writeOffset;
   public static byte mode;
   public static int lastIndex = 0;
   public static BufferedSocketStream connection;
   // The response being received: its request, the container bytes so far and their count.
   static CacheEntry current;
   static byte[] responseData;
   static int responseRead;
   static int headerRead;
   static boolean masterRequested;
   // The master table: each archive's reference-table CRC and version (null until received).
   static int[] masterCrcs;
   static int[] masterVersions;
   
   /**
    * Closes without clearing connection, so later calls still see the closed stream.
    */
   public static void flushBuffer() {
	   if(null != connection)
		   connection.close(757027451);
   }
   
   NetworkState() throws Throwable {
	   try {
		   throw new Error();
	   } catch (RuntimeException e) {
		   throw ConfigDefinition.wrapException(e, "eh.<init>(" + ')');
	   }
   }

   public static void flushAll() {
	   if(null != connection)
		   connection.close(757027451);
   }

   static void enqueueEntry(Archive owner, int archiveIndex, int fileId, int timer, byte type, boolean urgent) {
	   // The key is built in int arithmetic and widened afterwards
	   long key = (archiveIndex << 16) + fileId;
	   // For example archiveIndex 2 and fileId 5 give key 131077. A key already live or in the
	   // small cache needs no further work.
	   if(null != (CacheEntry) liveCache.get(key))
		   return;
	   if(null != (CacheEntry) smallCache.get(key))
		   return;
	   CacheEntry staged = (CacheEntry) stagingCache.get(key);
	   // A staged entry is moved to the live cache only when urgent; a non-urgent repeat request
	   // leaves it staged.
	   if (null != staged) {
		   if (urgent) {
			   // Unlink first so the entry leaves the queue before it joins the live cache.
			   staged.unlink();
			   liveCache.put(staged, key);
			   // Reverses the pendingLength change made when this entry was staged.
			   pendingLength -= -1884547781;
			   bufferedCount -= 868487865;
		   }
		   return;
	   }
	   // Only a non-urgent request stops here; an urgent one creates a fresh entry even when the
	   // key is in pendingCache.
	   if(!urgent && (CacheEntry) pendingCache.get(key) != null)
		   return;
	   CacheEntry entry = new CacheEntry();
	   entry.owner = owner;
	   entry.timer = timer * -982878749;
	   entry.type = type;
	   // Urgent entries go straight to the live cache; others are both queued and staged under the
	   // key.
	   if (urgent) {
		   liveCache.put(entry, key);
		   bufferedCount -= 868487865;
	   } else{
		   queue.add(entry);
		   stagingCache.put(entry, key);
		   pendingLength -= 1884547781;
	   }
   }

   /**
    * Same steps and counters as enqueueEntry.
    */
   static void enqueueEntryAlt(Archive owner, int archiveIndex, int fileId, int timer, byte type, boolean urgent) {
	   // The key is built in int arithmetic and widened afterwards
	   long key = (archiveIndex << 16) + fileId;
	   if(null != (CacheEntry) liveCache.get(key))
		   return;
	   if(null != (CacheEntry) smallCache.get(key))
		   return;
	   CacheEntry staged = (CacheEntry) stagingCache.get(key);
	   if (null != staged) {
		   if (urgent) {
			   staged.unlink();
			   liveCache.put(staged, key);
			   pendingLength -= -1884547781;
			   bufferedCount -= 868487865;
		   }
		   return;
	   }
	   if(!urgent && (CacheEntry) pendingCache.get(key) != null)
		   return;
	   CacheEntry entry = new CacheEntry();
	   entry.owner = owner;
	   entry.timer = timer * -982878749;
	   entry.type = type;
	   if (urgent) {
		   liveCache.put(entry, key);
		   bufferedCount -= 868487865;
	   } else{
		   queue.add(entry);
		   stagingCache.put(entry, key);
		   pendingLength -= 1884547781;
	   }
   }

   /**
    * Asks once for the master table (archive 255, group 255): a CRC and a version int per
    * archive, which every registered Archive checks its reference table against (an Archive
    * made later checks it when it is made).
    */
   static void requestMasterTable() {
	   if (!masterRequested) {
		   masterRequested = true;
		   enqueueEntry(null, 255, 255, 0, (byte) 0, true);
	   }
   }

   /**
    * Percent received of the response for (archive, group) if it is the one being received,
    * else 0.
    */
   static int percentOf(int archive, int group) {
	   CacheEntry entry = current;
	   byte[] data = responseData;
	   if (entry == null || data == null || entry.key != (long) ((archive << 16) + group)) {
		   return 0;
	   }
	   return responseRead * 100 / data.length;
   }

   /**
    * Takes a new update-server connection: requests that were sent on an earlier one and not
    * answered go back to be sent again, and the status packet goes out first.
    */
   public static void connect(BufferedSocketStream stream, boolean loggedIn) {
	   if (connection != null) {
		   connection.close(757027451);
	   }
	   connection = stream;
	   requeue();
	   sendStatus(loggedIn);
	   requestMasterTable();
	   lastTick = (int) (System.currentTimeMillis() / 1000L);
   }

   /**
    * Puts every sent, unanswered request back with the unsent ones and drops a partial response.
    */
   static void requeue() {
	   current = null;
	   responseData = null;
	   responseRead = 0;
	   headerRead = 0;
	   for (CacheEntry entry = (CacheEntry) smallCache.first(); entry != null; entry = (CacheEntry) smallCache.next()) {
		   liveCache.put(entry, entry.key);
		   writeOffset -= -411637087;
		   bufferedCount -= 868487865;
	   }
	   for (CacheEntry entry = (CacheEntry) pendingCache.first(); entry != null; entry = (CacheEntry) pendingCache.next()) {
		   queue.add(entry);
		   stagingCache.put(entry, entry.key);
		   sendCount--;
		   pendingLength -= 1884547781;
	   }
   }

   /**
    * One pass of the update-server client, run every client cycle. Requests go out as 4 bytes
    * (1 urgent / 0 prefetch, archive, group as ushort): urgent ones while fewer than 20 are
    * unanswered, prefetches while fewer than 20 are. Each response is an 8-byte header (archive,
    * group as ushort, compression type, container length), then the rest of the container
    * (4 more bytes of uncompressed length when compressed). A finished container goes to its
    * archive (and from there to the disk store). Returns false without a connection; a failed or
    * silent (30 s) connection is closed and dropped, and its requests are kept for the next one.
    */
   public static boolean process() {
	   if (connection == null) {
		   return false;
	   }
	   int now = (int) (System.currentTimeMillis() / 1000L);
	   try {
		   byte[] request = new byte[4];
		   while (writeOffset * -299140767 < 20 && bufferedCount * 1979690103 > 0) {
			   CacheEntry entry = (CacheEntry) liveCache.first();
			   if (entry == null) {
				   break;
			   }
			   writeRequest(request, 1, entry.key);
			   connection.writeChecked(request, 0, 4, (byte) 11);
			   smallCache.put(entry, entry.key);
			   bufferedCount -= -868487865;
			   writeOffset += -411637087;
		   }
		   while (sendCount < 20 && pendingLength * -350880781 > 0) {
			   CacheEntry entry = (CacheEntry) queue.removeFirst();
			   if (entry == null) {
				   break;
			   }
			   writeRequest(request, 0, entry.key);
			   connection.writeChecked(request, 0, 4, (byte) 11);
			   pendingCache.put(entry, entry.key);
			   pendingLength -= -1884547781;
			   sendCount++;
		   }
		   for (int pass = 0; pass < 100; pass++) {
			   int available = connection.available((short) 128);
			   if (available <= 0) {
				   break;
			   }
			   lastTick = now;
			   if (current == null) {
				   int count = Math.min(8 - headerRead, available);
				   connection.readFully(buffer.data, headerRead, count);
				   headerRead += count;
				   if (headerRead < 8) {
					   break;
				   }
				   headerRead = 0;
				   byte[] header = buffer.data;
				   int archive = header[0] & 255;
				   int group = (header[1] & 255) << 8 | header[2] & 255;
				   int compression = header[3] & 255;
				   int length = (header[4] & 255) << 24 | (header[5] & 255) << 16 | (header[6] & 255) << 8 | header[7] & 255;
				   long key = (long) ((archive << 16) + group);
				   CacheEntry entry = (CacheEntry) smallCache.get(key);
				   if (entry == null) {
					   entry = (CacheEntry) pendingCache.get(key);
				   }
				   if (entry == null || length < 0 || length > 100000000) {
					   throw new java.io.IOException();
				   }
				   current = entry;
				   responseData = new byte[length + (compression == 0 ? 5 : 9) + entry.type];
				   System.arraycopy(header, 3, responseData, 0, 5);
				   responseRead = 5;
			   } else {
				   int total = responseData.length - current.type;
				   int count = Math.min(total - responseRead, available);
				   connection.readFully(responseData, responseRead, count);
				   responseRead += count;
				   if (responseRead == total) {
					   deliver();
				   }
			   }
		   }
		   if (current != null || writeOffset * -299140767 > 0 || sendCount > 0) {
			   if (now - lastTick > 30) {
				   throw new java.io.IOException();
			   }
		   } else {
			   lastTick = now;
		   }
		   return true;
	   } catch (java.io.IOException e) {
		   try {
			   connection.close(757027451);
		   } catch (Exception ignored) {
			   ;
		   }
		   failureCount -= 1744713733;
		   connection = null;
		   requeue();
		   return false;
	   }
   }

   static void writeRequest(byte[] request, int urgent, long key) {
	   request[0] = (byte) urgent;
	   request[1] = (byte) (key >> 16);
	   request[2] = (byte) (key >> 8);
	   request[3] = (byte) key;
   }

   /**
    * Hands the finished response to its archive and retires its request.
    */
   static void deliver() {
	   CacheEntry entry = current;
	   byte[] data = responseData;
	   current = null;
	   responseData = null;
	   responseRead = 0;
	   if (smallCache.get(entry.key) == entry) {
		   writeOffset -= -411637087;
	   } else {
		   sendCount--;
	   }
	   entry.unlinkNode();
	   int archive = (int) (entry.key >> 16);
	   int group = (int) (entry.key & 65535L);
	   crc.reset();
	   crc.update(data, 0, data.length - entry.type);
	   int checksum = (int) crc.getValue();
	   if (archive == 255 && group == 255) {
		   PacketBuffer table = new PacketBuffer(Projectile.decompressBytes(data, (byte) 2));
		   int count = table.data.length / 8;
		   int[] crcs = new int[count];
		   int[] versions = new int[count];
		   for (int index = 0; index < count; index++) {
			   crcs[index] = table.readInt((short) 160);
			   versions[index] = table.readInt((short) 160);
		   }
		   masterCrcs = crcs;
		   masterVersions = versions;
		   for (int index = 0; index < count && index < entries.length; index++) {
			   if (entries[index] != null) {
				   entries[index].verifyIndex(crcs[index], versions[index]);
			   }
		   }
	   } else if (archive == 255) {
		   if (entries[group] != null) {
			   entries[group].receiveIndex(data, checksum);
		   }
	   } else if (entry.owner != null) {
		   entry.owner.receiveGroup(group, data, checksum);
	   }
   }

   public static void closeConnection() {
  	   if(null != connection)
  		   connection.close(757027451);
   }

   public static void sendStatus(boolean active) {
	   if(connection == null) {
		   return;
	   } else {
		   try {
			   PacketBuffer packet = new PacketBuffer(4);
			   // A status byte of 2 when active and 3 otherwise, then a three-byte zero, filling
			   // the four-byte packet.
			   packet.writeByte(active?2: 3, -520126905);
			   packet.writeMedium(0, (byte)47);
			   connection.writeChecked(packet.data, 0, 4, (byte) 11);
		   } catch (IOException e) {
			   try {
				   connection.close(757027451);
			   } catch (Exception ignored) {
				   ;
			   }

			   failureCount -= 1744713733;
			   connection = null;
		   }

	   }
   }

   static {
      liveCache = new InstrumentCache(4096);
      bufferedCount = 0;
      smallCache = new InstrumentCache(32);
      writeOffset = 0;
      queue = new LinkedQueue();
      stagingCache = new InstrumentCache(4096);
      pendingLength = 0;
      pendingCache = new InstrumentCache(4096);
      sendCount = 0;
      buffer = new PacketBuffer(8);
      lastTick = 0;
      crc = new CRC32();
      entries = new Archive[256];
      mode = 0;
      sequence = 0;
      failureCount = 0;
   }
}
