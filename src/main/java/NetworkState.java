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
		   throw ExceptionReporter.wrapException(e, "eh.<init>(" + ')');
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
