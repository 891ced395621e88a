/*
 * Queues outgoing bytes in a 5000-byte ring buffer that a worker thread drains to a TCP socket,
 * while reads go straight to the socket's input stream. The write calls copy into the buffer under
 * the object lock, get a worker from the owner on first use and notify it; run and the two drain
 * methods wait on that same lock, send each contiguous run of queued bytes and flush once they
 * have caught up. A send error on the worker only sets failed, which the next write call reports
 * as an IOException. Closing sets closed and wakes the worker, which sends what is left and closes
 * the socket, then waits for its thread to end. Static helpers here also parse a packed sprite
 * table, unlink a cached entry and drop a shared input handler.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class BufferedSocketStream
  implements Runnable {
  public static final int HEADER_SIZE = 24;
  
  /**
   * Socket output stream; only the drain loop writes to it.
   */
  OutputStream output;
  
  Socket socket;
  
  /**
   * Set by close or shutdown under the lock; afterwards reads return 0 or nothing, writes are
   * ignored, and the drain loop exits once the buffer is empty.
   */
  boolean closed = false;
  
  /**
   * Ring buffer of 5000 bytes, allocated by the first write call and set to null when the drain
   * loop ends.
   */
  byte[] buffer;
  
  /**
   * Supplies the worker thread through requestThread on the first write.
   */
  AsyncLoader owner;
  
  static final int RETRY_COUNT = 4;
  
  /**
   * Start of unsent data; the buffer index is this field times 264902317, and only the drain loop
   * advances it.
   */
  int flushPos = 0;
  
  InputStream input;
  
  /**
   * End of queued data; the buffer index is this field times -633910453, and the buffer is empty
   * when the two indices are equal.
   */
  int writePos = 0;
  
  /**
   * Raised by the drain loop when a socket write or flush throws, and cleared by the next write
   * call as it throws IOException.
   */
  boolean failed = false;
  
  static int instanceCount = 0;
  
  public static SoundCache songSoundCache;
  
  /**
   * Handle for the thread running run; close and shutdown poll its state and join the thread in
   * its attachment.
   */
  StateNode worker;
  
  public static final int FLAG_MARKER = 197;

  /**
   * Copies length bytes in after the queued data, then starts the worker if needed and wakes it; a
   * pending send failure is thrown once before anything is copied.
   */
  public void write(byte[] data, int offset, int length) throws IOException {
    if (this.closed) return; 
    if (this.failed) { this.failed = false; throw new IOException(); }
    if (null == this.buffer) this.buffer = new byte[5000];
    synchronized (this) {
      
      for (int idx = 0; idx < length; idx++) {
        this.buffer[-633910453 * this.writePos] = data[idx + offset];
        // The index wraps modulo 5000, so 4999 moves to 0.
        this.writePos = 1830446691 * ((1 + -633910453 * this.writePos) % 5000);
        // Throws once the write index comes 100 bytes short of the flush index: with flush index
        // 0, storing the byte at 4899 moves the write index to 4900 and throws, and the bytes
        // already copied stay queued.
        if ((264902317 * this.flushPos + 4900) % 5000 == -633910453 * this.writePos) throw new IOException(); 
      } 
      // The worker is requested once per stream; later writes only notify it.
      if (null == this.worker)
        this.worker = this.owner.requestThread(this, 3, 217183791); 
      // Wakes the drain loop if it is waiting on an empty buffer.
      notifyAll();
    } 
    
  }

  /**
   * Marks the stream closed and waits for the worker to send the rest and close the socket. A
   * repeat call returns at once; with any token but 757027451, a repeat call or a call with a
   * worker throws IllegalStateException, and RuntimeExceptions are wrapped with a location tag.
   */
  public void close(int token) {
    try {
      if (this.closed) {
        if (token != 757027451) throw new IllegalStateException(); 
        return;
      } 
      synchronized (this) {
        
        this.closed = true;
        notifyAll();
      } 
      if (this.worker != null) {
        if (token != 757027451) throw new IllegalStateException(); 
        // Sleeps in 1 ms steps while the worker's state is 0, then joins the thread held in
        // attachment only if the state is 1.
        while (this.worker.state == 0)
          GameUtils.sleepMillis(1L); 
        if (1 == this.worker.state)
          try {
            ((Thread)this.worker.attachment).join();
          } catch (InterruptedException interruptedexception) {} 
      } 
      this.worker = null;
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.k(" + ')');
    } 
  }
  
  /**
   * Uses the token close accepts, so collection runs the same shutdown as an explicit close.
   */
  @Override
  protected void finalize() {
    try {
      close(757027451);
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.finalize(" + ')');
    } 
  }
  
  /**
   * Takes an already connected socket; no thread starts until the first write asks the owner for
   * one.
   */
  public BufferedSocketStream(Socket socket, AsyncLoader decompressor) throws IOException {
    try {
      this.closed = false;
      this.flushPos = 0;
      this.writePos = 0;
      this.failed = false;
      this.owner = decompressor;
      this.socket = socket;
      // The 30-second read timeout makes blocking reads throw instead of waiting forever, and
      // TCP_NODELAY sends small writes without Nagle batching.
      this.socket.setSoTimeout(30000);
      this.socket.setTcpNoDelay(true);
      this.input = this.socket.getInputStream();
      this.output = this.socket.getOutputStream();
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.<init>(" + ')');
    } 
  }

  
  /**
   * Returns the bytes readable without blocking, or 0 once closed, when it throws
   * IllegalStateException instead unless mode is 128.
   */
  public int available(short mode) throws IOException {
    try {
      if (this.closed) {
        if (mode != 128) throw new IllegalStateException(); 
        return 0;
      } 
      return this.input.available();
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.t(" + ')');
    }
    
  }
  
  /**
   * Blocks until exactly length bytes are in data from offset on, looping over partial reads; a
   * read of 0 or -1 throws EOFException with the bytes so far left in data, and a closed stream
   * returns without touching data.
   */
  public void readFully(byte[] data, int offset, int length) throws IOException {
    if (this.closed)
      return; 
    while (length > 0) {
      int read = this.input.read(data, offset, length);
      if (read <= 0) throw new EOFException(); 
      offset += read;
      length -= read;
    } 
  }

  
  /**
   * Queues like write when mode is 11; any other mode throws IllegalStateException when closed,
   * failed or given bytes to copy, and returns quietly when the buffer is not yet allocated.
   */
  public void writeChecked(byte[] data, int offset, int length, byte mode) throws IOException {
    try {
      if (this.closed) {
        if (mode != 11) throw new IllegalStateException(); 
        return;
      } 
      if (this.failed) {
        if (mode != 11) throw new IllegalStateException(); 
        this.failed = false;
        throw new IOException();
      } 
      if (null == this.buffer) {
        if (mode != 11)
          return;  this.buffer = new byte[5000];
      } 
      synchronized (this) {
        
        for (int idx = 0; idx < length; idx++) {
          if (mode != 11) throw new IllegalStateException(); 
          this.buffer[-633910453 * this.writePos] = data[idx + offset];
          this.writePos = 1830446691 * ((1 + -633910453 * this.writePos) % 5000);
          if ((264902317 * this.flushPos + 4900) % 5000 == -633910453 * this.writePos) {
            if (mode != 11) return; 
            throw new IOException();
          } 
        } 
        if (null == this.worker)
          this.worker = this.owner.requestThread(this, 3, -1720922585); 
        notifyAll();
      } 
      
      return;
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.l(" + ')');
    } 
  }

  
  // Drains the ring buffer to the socket until the stream is closed, then releases the socket.
  @Override
  public void run() {
    try {
      try {
        while (true) {
          int writeOffset;
          int writeLength;
          synchronized (this) {
            // An empty buffer puts the thread to sleep until a write or close notifies; closed is
            // checked only here, so bytes queued before close are still sent.
            if (-633910453 * this.writePos == 264902317 * this.flushPos) {
              if (this.closed)
                break; 
              try {
                wait();
              } catch (InterruptedException interruptedexception) {}
            } 
            writeOffset = this.flushPos * 264902317;
            // Sends one contiguous run, up to the write index or to the array end when the data
            // wraps: with flush 4800 and write 200 it sends 200 bytes from 4800, flush becomes 0,
            // and the next pass sends the other 200.
            if (-633910453 * this.writePos >= 264902317 * this.flushPos) {
              writeLength = -633910453 * this.writePos - 264902317 * this.flushPos;
            } else {
              writeLength = 5000 - 264902317 * this.flushPos;
            } 
          } 
          
          // Zero length follows a wake-up with nothing queued; the loop goes back and rechecks
          // closed.
          if (writeLength > 0) {
            try {
              // The socket write runs outside the lock, so writers can keep queueing while it
              // blocks.
              this.output.write(this.buffer, writeOffset, writeLength);
            } catch (IOException ioexception) {
              // The run still counts as sent below; the error only reaches callers on their next
              // write.
              this.failed = true;
            } 
            this.flushPos = -740180699 * ((writeLength + 264902317 * this.flushPos) % 5000);
            
            try {
              // Flushes only once the buffer is empty, so a burst of writes goes out with one
              // flush.
              if (-633910453 * this.writePos == this.flushPos * 264902317) this.output.flush(); 
            } catch (IOException ioexception) {
              this.failed = true;
            } 
          } 
        } 
        // Reached only after close with an empty buffer; closes input, output and socket, ignoring
        // close errors, and drops the buffer.
        try {
          if (null != this.input) this.input.close(); 
          if (null != this.output) this.output.close(); 
          if (this.socket != null) this.socket.close(); 
        } catch (IOException ioexception) {} 
        this.buffer = null;
      } catch (Exception runtimeexception) {
        // Any other exception is reported and ends the loop without closing the socket.
        ErrorReporter.reportError(null, runtimeexception, -1559570930);
      } 
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.run(" + ')');
    } 
  }

  /**
   * Runs run's drain loop on the calling thread, blocking it until the stream is closed and
   * emptied, and reports exceptions under its own code.
   */
  public void drainBuffer() {
    try {
      while (true) {
        int writeOffset;
        int writeLength;
        synchronized (this) {
          if (-633910453 * this.writePos == 264902317 * this.flushPos) {
            if (this.closed)
              break; 
            try {
              wait();
            } catch (InterruptedException interruptedexception) {}
          } 
          writeOffset = this.flushPos * 264902317;
          if (-633910453 * this.writePos >= 264902317 * this.flushPos) {
            writeLength = -633910453 * this.writePos - 264902317 * this.flushPos;
          } else {
            writeLength = 5000 - 264902317 * this.flushPos;
          } 
        } 
        
        if (writeLength > 0) {
          try {
            this.output.write(this.buffer, writeOffset, writeLength);
          } catch (IOException ioexception) {
            this.failed = true;
          } 
          this.flushPos = -740180699 * ((writeLength + 264902317 * this.flushPos) % 5000);
          
          try {
            if (-633910453 * this.writePos == this.flushPos * 264902317) this.output.flush(); 
          } catch (IOException ioexception) {
            this.failed = true;
          } 
        } 
      } 
      try {
        if (null != this.input) this.input.close(); 
        if (null != this.output) this.output.close(); 
        if (this.socket != null) this.socket.close(); 
      } catch (IOException ioexception) {} 
      this.buffer = null;
    } catch (Exception runtimeexception) {
      ErrorReporter.reportError(null, runtimeexception, 2060839601);
    } 
  }
  
  /**
   * The same drain loop as drainBuffer, differing only in the code given to ErrorReporter.
   */
  public void drainBufferRetry() {
    try {
      while (true) {
        int writeOffset;
        int writeLength;
        synchronized (this) {
          if (-633910453 * this.writePos == 264902317 * this.flushPos) {
            if (this.closed)
              break; 
            try {
              wait();
            } catch (InterruptedException interruptedexception) {}
          } 
          writeOffset = this.flushPos * 264902317;
          if (-633910453 * this.writePos >= 264902317 * this.flushPos) {
            writeLength = -633910453 * this.writePos - 264902317 * this.flushPos;
          } else {
            writeLength = 5000 - 264902317 * this.flushPos;
          } 
        } 
        
        if (writeLength > 0) {
          try {
            this.output.write(this.buffer, writeOffset, writeLength);
          } catch (IOException ioexception) {
            this.failed = true;
          } 
          this.flushPos = -740180699 * ((writeLength + 264902317 * this.flushPos) % 5000);
          
          try {
            if (-633910453 * this.writePos == this.flushPos * 264902317) this.output.flush(); 
          } catch (IOException ioexception) {
            this.failed = true;
          } 
        } 
      } 
      try {
        if (null != this.input) this.input.close(); 
        if (null != this.output) this.output.close(); 
        if (this.socket != null) this.socket.close(); 
      } catch (IOException ioexception) {} 
      this.buffer = null;
    } catch (Exception runtimeexception) {
      ErrorReporter.reportError(null, runtimeexception, -1228524312);
    } 
  }

  
  /**
   * Passes the only token close accepts, so its token checks pass.
   */
  protected void onClose() {
    close(757027451);
  }

  
  protected void onDispose() {
    close(757027451);
  }

  
  /**
   * Same steps as close without the token checks or exception wrapping: set closed, wake the
   * worker, wait while its state is 0 and join its thread when the state is 1.
   */
  public void shutdown() {
    if (this.closed)
      return; 
    synchronized (this) {
      this.closed = true;
      notifyAll();
    } 
    if (this.worker != null) {
      while (this.worker.state == 0)
        GameUtils.sleepMillis(1L); 
      if (1 == this.worker.state)
        try {
          ((Thread)this.worker.attachment).join();
        } catch (InterruptedException interruptedexception) {} 
    } 
    this.worker = null;
  }

  
  /**
   * Like readFully, but mode -109 throws IllegalStateException when closed and before the first
   * read when bytes are requested.
   */
  public void readFullyChecked(byte[] data, int offset, int length, byte mode) throws IOException {
    try {
      if (this.closed) {
        if (mode == -109) throw new IllegalStateException(); 
        return;
      } 
      int inc;
      while (length > 0) {
        if (mode == -109) throw new IllegalStateException(); 
        if ((inc = this.input.read(data, offset, length)) <= 0) throw new EOFException(); 
        offset += inc;
        length -= inc;
      } 
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.d(" + ')');
    } 
  }

  
  /**
   * Returns one byte, -1 at end of stream, or 0 when closed, so a closed stream reads as zero
   * bytes.
   */
  public int read() throws IOException {
    if (this.closed)
      return 0; 
    return this.input.read();
  }

  
  /**
   * Queues exactly as write does, differing only in the value passed to requestThread.
   */
  public void writeBlock(byte[] data, int offset, int length) throws IOException {
    if (this.closed) return; 
    if (this.failed) { this.failed = false; throw new IOException(); }
    if (null == this.buffer) this.buffer = new byte[5000];
    synchronized (this) {
      
      for (int idx = 0; idx < length; idx++) {
        this.buffer[-633910453 * this.writePos] = data[idx + offset];
        this.writePos = 1830446691 * ((1 + -633910453 * this.writePos) % 5000);
        if ((264902317 * this.flushPos + 4900) % 5000 == -633910453 * this.writePos) throw new IOException(); 
      } 
      if (null == this.worker)
        this.worker = this.owner.requestThread(this, 3, -808107535); 
      notifyAll();
    } 
    
  }

  
  public void readBlock(byte[] data, int offset, int length) throws IOException {
    if (this.closed)
      return; 
    while (length > 0) {
      int read = this.input.read(data, offset, length);
      if (read <= 0) throw new EOFException(); 
      offset += read;
      length -= read;
    } 
  }

  
  /**
   * Parses a packed sprite set: a trailer at the end of data gives the count, base values, palette
   * size and per-sprite tables, while pixel data runs from offset 0, and results go into static
   * arrays on ModelLoader, ObjectDefinition3, ConfigArchive and client. With any token but
   * 820366962 it throws IllegalStateException at the first checked step that runs, or returns
   * early in the width loop.
   */
  static void loadTables(byte[] data, int token) {
    try {
      PacketBuffer reader = new PacketBuffer(data);
      // The last two bytes hold the sprite count.
      reader.position = -525131067 * (data.length - 2);
      ModelLoader.count = reader.readUnsignedShort(-322605210) * 394117621;
      ModelLoader.vertexX = new int[-426368419 * ModelLoader.count];
      ModelLoader.vertexY = new int[ModelLoader.count * -426368419];
      ObjectDefinition3.tempBuffer = new int[-426368419 * ModelLoader.count];
      ConfigArchive.spriteHeights = new int[-426368419 * ModelLoader.count];
      client.spritePixels = new byte[-426368419 * ModelLoader.count][];
      // Steps back from the end by an offset that grows with count, to the start of the trailer
      // tables.
      reader.position = (data.length - 7 - 884019944 * ModelLoader.count) * -525131067;
      ModelLoader.baseX = reader.readUnsignedShort(-302434565) * -960373151;
      ModelLoader.baseY = reader.readUnsignedShort(-630052753) * 1056521439;
      // Palette size is the unsigned byte plus one, so 0 gives 1 entry and 255 gives 256.
      int paletteSize = (reader.readUnsignedByte((byte)28) & 0xFF) + 1;
      int idx;
      // Four tables of count unsigned shorts follow in order: vertexX, vertexY, widths in
      // tempBuffer and heights in spriteHeights.
      for (idx = 0; idx < -426368419 * ModelLoader.count; idx++) {
        if (token != 820366962) throw new IllegalStateException(); 
        ModelLoader.vertexX[idx] = reader.readUnsignedShort(-643119314);
      } 
      for (idx = 0; idx < ModelLoader.count * -426368419; idx++) {
        if (token != 820366962) throw new IllegalStateException(); 
        ModelLoader.vertexY[idx] = reader.readUnsignedShort(855727064);
      } 
      for (idx = 0; idx < -426368419 * ModelLoader.count; idx++) {
        if (token != 820366962)
          return; 
        ObjectDefinition3.tempBuffer[idx] = reader.readUnsignedShort(159138245);
      } 
      for (idx = 0; idx < ModelLoader.count * -426368419; idx++)
        ConfigArchive.spriteHeights[idx] = reader.readUnsignedShort(1105406670); 
      // Palette entries sit just before the trailer, 3 bytes each for indices 1 to size-1; index 0
      // is never read and stays 0.
      reader.position = (data.length - 7 - 884019944 * ModelLoader.count - (paletteSize - 1) * 3) * -525131067;
      ModelLoader.palette = new int[paletteSize];
      for (idx = 1; idx < paletteSize; idx++) {
        if (token != 820366962) throw new IllegalStateException(); 
        ModelLoader.palette[idx] = reader.readMediumUnsigned(44637082);
        // A stored 0 becomes 1, so only index 0 of the palette holds 0.
        if (ModelLoader.palette[idx] == 0)
          ModelLoader.palette[idx] = 1; 
      } 
      // Pixel data starts at offset 0, with one format byte and width times height bytes per
      // sprite.
      reader.position = 0;
      for (idx = 0; idx < -426368419 * ModelLoader.count; idx++) {
        if (token != 820366962) throw new IllegalStateException(); 
        int wide = ObjectDefinition3.tempBuffer[idx];
        int tall = ConfigArchive.spriteHeights[idx];
        int area = wide * tall;
        byte[] pixels = new byte[area];
        client.spritePixels[idx] = pixels;
        int format = reader.readUnsignedByte((byte)28);
        // Format 0 stores pixels row by row.
        if (0 == format) {
          for (int px = 0; px < area; px++) {
            if (token != 820366962)
              throw new IllegalStateException(); 
            pixels[px] = reader.readSignedByte(863986571);
          } 
        } else if (1 == format) {
          if (token != 820366962)
            throw new IllegalStateException(); 
          for (int px = 0; px < wide; px++) {
            if (token != 820366962)
              throw new IllegalStateException(); 
            for (int py = 0; py < tall; py++) {
              if (token != 820366962)
                throw new IllegalStateException(); 
              pixels[px + py * wide] = reader.readSignedByte(667288479);
            } 
          } 
        } 
      } 
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.q(" + ')');
    } 
  }
  
  public int readByte() throws IOException {
    if (this.closed)
      return 0; 
    return this.input.read();
  }

  
  public int readByteChecked(int mode) throws IOException {
    try {
      if (this.closed)
        return 0; 
      return this.input.read();
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.w(" + ')');
    } 
  }

  
  /**
   * Unlinks the cached entry for id, if any; when none exists, a token of 1947239606 or more
   * throws IllegalStateException.
   */
  static void dispatchNode(int id, int token) {
    try {
      ConfigArchive entry = (ConfigArchive)ConfigArchive.cache.get(id);
      if (entry == null) {
        if (token >= 1947239606) throw new IllegalStateException(); 
        return;
      } 
      entry.unlink();
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.k(" + ')');
    } 
  }

  
  /**
   * Drops the shared MouseInputHandler instance inside a lock on it, so threads already
   * synchronized on it finish first; with mode 14 or below and an instance present, it throws
   * IllegalStateException instead.
   */
  public static void clearCache(byte mode) {
    try {
      if (null != MouseInputHandler.instance) {
        if (mode <= 14) throw new IllegalStateException(); 
        synchronized (MouseInputHandler.instance) {
          MouseInputHandler.instance = null;
        } 
      } 
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bb.b(" + ')');
    } 
  }
}
