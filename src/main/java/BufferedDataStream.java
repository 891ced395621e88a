/*
 * Caches a random-access store behind two buffers: a read block (blockBuf, starting at hBase with
 * blockFill valid bytes) and a pending write tail (tailBuf, starting at tailBase with tailLength
 * bytes). A logical cursor (position) is moved by seeks, reads and writes, while syncedPosition
 * tracks the store's own pointer so the store is sought only when the two differ. Writes collect
 * in the tail and reach the store when a write is not contiguous with it, overflows it, is larger
 * than it, or when a flush is called; each flush also copies the written bytes into any
 * overlapping part of the read block so cached reads stay current. Reads take data from the block
 * or the store, zero-fill any gap up to the tail, then lay the newer tail bytes over the result.
 * The class also holds static helpers that load an archive entry, push a chat-style message into a
 * fixed history and format a count with colour tags.
 */
import java.io.EOFException;
import java.io.IOException;

// Numeric fields are stored multiplied by fixed constants; every access multiplies by the matching inverse.
public class BufferedDataStream {

   /**
    * File offset of blockBuf[0]. The block loaders set it to the cursor at load time.
    */
   long hBase;
   /**
    * Read cache. Its length caps how much one load fetches, and a read remainder longer than it
    * skips the cache and goes straight to the store.
    */
   byte[] blockBuf;
   /**
    * Count of valid bytes in tailBuf. It grows when a write ends past the old end, is set to
    * tailBuf.length when an overflowing write fills it, and is zeroed when the tail is written
    * out.
    */
   int tailLength;
   /**
    * Number of valid bytes in blockBuf. It is below blockBuf.length when the store reported end of
    * file during a load, and may be zero.
    */
   int blockFill;
   /**
    * Pending write bytes not yet sent to the store. Its length is the largest remainder a write
    * will buffer; anything longer goes to the store directly.
    */
   byte[] tailBuf;
   /**
    * File offset of tailBuf[0]. Every check treats a decoded -1 as "no pending tail", and each
    * flush stores the same value the constructor stores.
    */
   long tailBase;
   /**
    * Logical cursor. Seeks set it without touching the store, and reads and writes advance it by
    * the bytes they handle.
    */
   long position;
   static int dirtyCount;
   /**
    * Highest store offset reached by a write. It starts at the store's size at open and is raised
    * after any write that ends past it.
    */
   long maxPosition;
   static ChunkRef[] crossSprites;
   /**
    * Where the store's own pointer is believed to be. Each path compares it with the target offset
    * and calls the store's seekTo only when they differ, then advances it by every byte read or
    * written.
    */
   long syncedPosition;
   static int pendingCount;
   static int highWater;
   /**
    * Backing store for every seek, read, write and close made by this class.
    */
   RandomAccessStore file;
   public static final int DEFAULT_RETRY_LIMIT = 50;
   /**
    * Logical length. It starts as the store's size at open and is raised as soon as a write ends
    * past it, even while those bytes are still in the tail.
    */
   long size;
   static ByteSource sharedRefs;

   /**
    * Returns the decoded logical length, which counts bytes still pending in the tail.
    */
   public long getSize() {
      return this.size * 5970400753404895697L;
   }

   /**
    * Pending tail bytes are written out before closeFile is called, so they reach the store first.
    * check is not used.
    */
   public void sync(int check) throws IOException {
      try {
         this.flushTail(-1826576924);
         this.file.closeFile((byte)-43);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.b(" + ')');
      }
   }

   /**
    * Negative offsets are refused with an IOException. Otherwise only the cursor moves; the store
    * is sought later, when a read or write needs it. Offsets past the end are accepted: a read
    * there ends in EOFException, and a write there starts a tail at that offset.
    */
   public void seek(long offset) throws IOException {
      try {
         if(offset < 0L) {
            throw new IOException("");
         } else {
            this.position = offset * -1073032691283263029L;
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.h(" + ')');
      }
   }

   /**
    * Returns the same decoded length as getSize. check is not used.
    */
   public long getSizeAt(int check) {
      try {
         return this.size * 5970400753404895697L;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.k(" + ')');
      }
   }

   /**
    * Returns the same decoded logical length as getSize.
    */
   public long getEnd() {
      return this.size * 5970400753404895697L;
   }

   /**
    * Fills buffer[off, off+len) from the cursor or throws EOFException. guard must be positive;
    * otherwise the first check reached throws IllegalStateException, or in one branch returns
    * early. The result layers the tail, which holds the newest bytes, over data taken from the
    * read block or the store.
    */
   public void read(byte[] buffer, int off, int len, byte guard) throws IOException {
      try {
         try {
            // The range is checked before anything is read or moved. The exception carries the
            // overrun: off 8 and len 10 on a 16-byte array give 2.
            if(len + off > buffer.length) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               throw new ArrayIndexOutOfBoundsException(off + len - buffer.length);
            }

            // Fast path: when the whole request lies inside the tail, it is served from tailBuf
            // alone. The store and the block are not touched, and the cursor advances by len.
            if(-1L != 672038747170605405L * this.tailBase) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               if(this.position * -4140816178252866589L >= 672038747170605405L * this.tailBase) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(-4140816178252866589L * this.position + (long)len <= this.tailBase * 672038747170605405L + this.tailLength * 826339061) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     System.arraycopy(this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), buffer, off, len);
                     this.position += -1073032691283263029L * (long)len;
                     return;
                  }
               }
            }

            // The starting cursor, offset and length are saved because the tail overlay below
            // works on the whole requested range, not on the part still missing.
            long startPos = this.position * -4140816178252866589L;

            int origOff = off;
            int origLen = len;
            // First copy whatever part of the request the read block already holds, limited to its
            // valid bytes. Example: block at 0 with 50 valid bytes, cursor 40 and len 20 copy 10
            // bytes and leave 10 to fetch.
            if(-4140816178252866589L * this.position >= 2710861973431335991L * this.hBase) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               if(this.position * -4140816178252866589L < 12069635 * this.blockFill + 2710861973431335991L * this.hBase) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  int chunk = (int)(12069635 * this.blockFill - (this.position * -4140816178252866589L - 2710861973431335991L * this.hBase));
                  if(chunk > len) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     chunk = len;
                  }

                  System.arraycopy(this.blockBuf, (int)(-4140816178252866589L * this.position - 2710861973431335991L * this.hBase), buffer, off, chunk);
                  this.position += (long)chunk * -1073032691283263029L;
                  off += chunk;
                  len -= chunk;
               }
            }

            // A remainder longer than blockBuf cannot come from one block load, so it is read
            // straight into the caller's buffer. The store is sought here even if its pointer is
            // already at the cursor.
            if(len > this.blockBuf.length) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               this.file.seekTo(this.position * -4140816178252866589L);
               this.syncedPosition = 2767693805729222769L * this.position;

               int read;
               for(; len > 0; len -= read) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  // readCounted may return fewer bytes than asked, so the loop continues from the
                  // new offset. A -1 means end of file: the loop stops and len stays above zero.
                  read = this.file.readCounted(buffer, off, len, 1195364849);

                  if(-1 == read) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     break;
                  }

                  this.syncedPosition += 4836594886333004443L * (long)read;
                  this.position += (long)read * -1073032691283263029L;
                  off += read;
               }
            } else if(len > 0) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               this.loadBlock(16711935);
               int chunk = len;
               if(chunk > this.blockFill * 12069635) {
                  chunk = this.blockFill * 12069635;
               }

               System.arraycopy(this.blockBuf, 0, buffer, off, chunk);
               off += chunk;
               len -= chunk;
               this.position += -1073032691283263029L * (long)chunk;
            }

            // The tail can cover offsets beyond the store's end. When the store ran out before the
            // tail start, the gap between them is filled with zeros, and len and the cursor move
            // with each zero byte.
            if(-1L != 672038747170605405L * this.tailBase) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               if(672038747170605405L * this.tailBase > -4140816178252866589L * this.position && len > 0) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  // The gap is capped at the bytes still wanted. Example: cursor 95, tail at 100
                  // and 3 bytes wanted give 3 zeros, not 5.
                  int end = off + (int)(672038747170605405L * this.tailBase - this.position * -4140816178252866589L);
                  if(end > off + len) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     end = off + len;
                  }

                  while(off < end) {
                     buffer[off++] = 0;
                     --len;
                     this.position += -1073032691283263029L;
                  }
               }

               // Next, find the overlap of the tail with the original range [startPos,
               // startPos+origLen). It starts at the later of the two starts and ends at the
               // earlier of the two ends; -1 means no bound was found.
               long copyStart = -1L;
               long copyEnd = -1L;
               findStart: {
                  if(672038747170605405L * this.tailBase >= startPos) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(672038747170605405L * this.tailBase < startPos + (long)origLen) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        copyStart = 672038747170605405L * this.tailBase;
                        break findStart;
                     }
                  }

                  if(startPos >= 672038747170605405L * this.tailBase) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(startPos < 826339061 * this.tailLength + 672038747170605405L * this.tailBase) {
                        if(guard <= 0) {
                           return;
                        }

                        copyStart = startPos;
                     }
                  }
               }

               findEnd: {
                  if(this.tailLength * 826339061 + this.tailBase * 672038747170605405L > startPos) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(672038747170605405L * this.tailBase + this.tailLength * 826339061 <= startPos + (long)origLen) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        copyEnd = this.tailLength * 826339061 + this.tailBase * 672038747170605405L;
                        break findEnd;
                     }
                  }

                  if((long)origLen + startPos > this.tailBase * 672038747170605405L) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if((long)origLen + startPos <= 826339061 * this.tailLength + 672038747170605405L * this.tailBase) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        copyEnd = startPos + (long)origLen;
                     }
                  }
               }

               if(copyStart > -1L) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if(copyEnd > copyStart) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     // Example: tail at 100 holding 20 bytes, cursor 90, len 20, store ending at
                     // 95. The block load copies 90-94, zeros fill 95-99, the overlap is 100-110,
                     // tailBuf[0,10) lands at origOff+10, len drops to 0 and the cursor ends at
                     // 110.
                     System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), buffer, (int)(copyStart - startPos) + origOff, (int)(copyEnd - copyStart));
                     // Tail bytes past the cursor count as newly read, so the cursor jumps to the
                     // overlap end and len shrinks by the same amount. Tail bytes before the
                     // cursor only overwrite older store data already copied.
                     if(copyEnd > -4140816178252866589L * this.position) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }

                        len = (int)((long)len - (copyEnd - this.position * -4140816178252866589L));
                        this.position = copyEnd * -1073032691283263029L;
                     }
                  }
               }
            }
         } catch (IOException ex) {
            // The position the store reached during a failed call is not tracked, so
            // syncedPosition is overwritten with a fixed value before the IOException is rethrown.
            this.syncedPosition = -4836594886333004443L;
            throw ex;
         }

         // Bytes still missing here mean the store and the tail together ended before the request
         // did.
         if(len > 0) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            throw new EOFException();
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.t(" + ')');
      }
   }

   /**
    * Writes the pending tail to the store, patches the read block and empties the tail; with no
    * pending tail it does nothing. check must be below -980270377 or the checks throw or return
    * early, and each caller shown passes a value below it.
    */
   void flushTail(int check) throws IOException {
      try {
         if(672038747170605405L * this.tailBase != -1L) {
            if(check >= -980270377) {
               throw new IllegalStateException();
            }

            // A seek is needed only when the store's pointer is not already at the tail start.
            // After a previous flush of the bytes just before this tail, it already is.
            if(6493311074672368531L * this.syncedPosition != 672038747170605405L * this.tailBase) {
               this.file.seekTo(672038747170605405L * this.tailBase);
               this.syncedPosition = 7166626383126199631L * this.tailBase;
            }

            this.file.writeLimited(this.tailBuf, 0, 826339061 * this.tailLength, 413672733);
            // The store pointer now sits just past the written bytes, and maxPosition is raised if
            // they reached further than any earlier write.
            this.syncedPosition += 3891274345940414551L * (long)this.tailLength;
            if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
               if(check >= -980270377) {
                  throw new IllegalStateException();
               }

               this.maxPosition = -8324872228241486007L * this.syncedPosition;
            }

            // The read block may cache part of the same region as the tail. Copying the overlap
            // into blockBuf stops later block reads from returning the old bytes. Only offsets
            // inside the block's valid range are replaced, so blockFill does not change.
            long copyStart = -1L;
            long copyEnd = -1L;
            findStart: {
               if(672038747170605405L * this.tailBase >= 2710861973431335991L * this.hBase) {
                  if(check >= -980270377) {
                     return;
                  }

                  if(672038747170605405L * this.tailBase < 12069635 * this.blockFill + 2710861973431335991L * this.hBase) {
                     if(check >= -980270377) {
                        throw new IllegalStateException();
                     }

                     copyStart = 672038747170605405L * this.tailBase;
                     break findStart;
                  }
               }

               if(2710861973431335991L * this.hBase >= 672038747170605405L * this.tailBase) {
                  if(check >= -980270377) {
                     throw new IllegalStateException();
                  }

                  if(2710861973431335991L * this.hBase < 672038747170605405L * this.tailBase + 826339061 * this.tailLength) {
                     if(check >= -980270377) {
                        throw new IllegalStateException();
                     }

                     copyStart = 2710861973431335991L * this.hBase;
                  }
               }
            }

            findEnd: {
               if(672038747170605405L * this.tailBase + 826339061 * this.tailLength > 2710861973431335991L * this.hBase) {
                  if(check >= -980270377) {
                     return;
                  }

                  if(826339061 * this.tailLength + 672038747170605405L * this.tailBase <= 12069635 * this.blockFill + 2710861973431335991L * this.hBase) {
                     if(check >= -980270377) {
                        return;
                     }

                     copyEnd = 826339061 * this.tailLength + 672038747170605405L * this.tailBase;
                     break findEnd;
                  }
               }

               if(12069635 * this.blockFill + 2710861973431335991L * this.hBase > 672038747170605405L * this.tailBase
                     && 12069635 * this.blockFill + 2710861973431335991L * this.hBase <= this.tailLength * 826339061 + 672038747170605405L * this.tailBase) {
                  if(check >= -980270377) {
                     return;
                  }

                  copyEnd = 12069635 * this.blockFill + 2710861973431335991L * this.hBase;
               }
            }

            if(copyStart > -1L) {
               if(check >= -980270377) {
                  throw new IllegalStateException();
               }

               if(copyEnd > copyStart) {
                  System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
               }
            }

            // Puts back the constructor's tailBase value, which the checks read as no pending
            // tail, and clears the length so the next buffered write starts a new tail.
            this.tailBase = 7751451046753234187L;
            this.tailLength = 0;
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.f(" + ')');
      }
   }

   /**
    * Refills blockBuf from the store starting at the cursor until it is full or the store reports
    * end of file. The cursor does not move; hBase records where the block starts. check must equal
    * 16711935, which every caller shown passes.
    */
   void loadBlock(int check) throws IOException {
      try {
         // blockFill is zeroed before any store call, so a failure partway through leaves only the
         // bytes read so far marked valid.
         this.blockFill = 0;
         // The store is sought only when its pointer differs from the cursor. After a load that
         // ended exactly at the cursor, no seek is needed.
         if(6493311074672368531L * this.syncedPosition != -4140816178252866589L * this.position) {
            if(check != 16711935) {
               return;
            }

            this.file.seekTo(-4140816178252866589L * this.position);
            this.syncedPosition = 2767693805729222769L * this.position;
         }

         this.hBase = -1664033942614229067L * this.position;

         // readCounted may return short counts, so each pass reads into the unfilled end of
         // blockBuf. On -1 the block keeps what was read, possibly nothing.
         while(12069635 * this.blockFill < this.blockBuf.length) {
            if(check != 16711935) {
               return;
            }

            int read = this.file.readCounted(this.blockBuf, 12069635 * this.blockFill, this.blockBuf.length - 12069635 * this.blockFill, 1195364849);
            if(-1 == read) {
               if(check != 16711935) {
                  throw new IllegalStateException();
               }
               break;
            }

            // The store pointer and the fill count both advance by the bytes just read, keeping
            // hBase+blockFill equal to the store pointer.
            this.syncedPosition += 4836594886333004443L * (long)read;
            this.blockFill += 420091819 * read;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.d(" + ')');
      }
   }

   /**
    * Copies buffer[off, off+len) to the cursor. It adds the bytes to the tail when they fit and
    * writes larger remainders straight to the store. guard must equal 1; any other value throws
    * IllegalStateException or returns early at the checks.
    */
   public void write(byte[] buffer, int off, int len, byte guard) throws IOException {
      try {
         try {
            // The logical length grows at once, so getSize reports bytes that are still pending in
            // the tail.
            if(-4140816178252866589L * this.position + (long)len > this.size * 5970400753404895697L) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               this.size = (-4140816178252866589L * this.position + (long)len) * 4027814949540566833L;
            }

            // The tail must stay one contiguous run. A pending tail is flushed when the cursor is
            // before its start or past its end. A cursor exactly at its end appends, and a cursor
            // inside it overwrites.
            if(this.tailBase * 672038747170605405L != -1L) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               if(-4140816178252866589L * this.position >= this.tailBase * 672038747170605405L) {
                  if(guard != 1) {
                     return;
                  }

                  if(this.position * -4140816178252866589L > 672038747170605405L * this.tailBase + 826339061 * this.tailLength) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     this.flushTail(-1165137109);
                  }
               } else {
                  this.flushTail(-1165137109);
               }
            }

            // If the write would run past tailBuf's capacity, the free room is filled first, the
            // tail is marked full and flushed, and the rest is handled below. Example: 16-byte
            // tailBuf, tail at 0 with 10 bytes, cursor 10, len 10: 6 bytes fill it, it is flushed,
            // and 4 remain.
            if(this.tailBase * 672038747170605405L != -1L
                  && -4140816178252866589L * this.position + (long)len > (long)this.tailBuf.length + 672038747170605405L * this.tailBase) {
               if(guard != 1) {
                  return;
               }

               int room = (int)((long)this.tailBuf.length - (-4140816178252866589L * this.position - 672038747170605405L * this.tailBase));
               System.arraycopy(buffer, off, this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), room);
               this.position += -1073032691283263029L * (long)room;
               off += room;
               len -= room;
               this.tailLength = 880004445 * this.tailBuf.length;
               this.flushTail(-1828715413);
            }

            // A remainder longer than tailBuf cannot be buffered, so it is written straight to the
            // store at the cursor, seeking only when the store's pointer is elsewhere.
            if(len > this.tailBuf.length) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               if(this.syncedPosition * 6493311074672368531L != this.position * -4140816178252866589L) {
                  this.file.seekTo(this.position * -4140816178252866589L);
                  this.syncedPosition = 2767693805729222769L * this.position;
               }

               this.file.writeLimited(buffer, off, len, 417281772);
               this.syncedPosition += 4836594886333004443L * (long)len;
               if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
                  if(guard != 1) {
                     return;
                  }

                  this.maxPosition = -8324872228241486007L * this.syncedPosition;
               }

               // The read block may cache part of the range just written. The overlap of [cursor,
               // cursor+len) with the block's valid range is copied into blockBuf, with the source
               // index shifted by off, so cached reads match the store.
               long copyStart = -1L;
               long copyEnd = -1L;
               findStart: {
                  if(-4140816178252866589L * this.position >= 2710861973431335991L * this.hBase) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     if(this.position * -4140816178252866589L < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
                        if(guard != 1) {
                           throw new IllegalStateException();
                        }

                        copyStart = -4140816178252866589L * this.position;
                        break findStart;
                     }
                  }

                  if(2710861973431335991L * this.hBase >= -4140816178252866589L * this.position) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     if(2710861973431335991L * this.hBase < -4140816178252866589L * this.position + (long)len) {
                        copyStart = 2710861973431335991L * this.hBase;
                     }
                  }
               }

               findEnd: {
                  if((long)len + -4140816178252866589L * this.position > 2710861973431335991L * this.hBase) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     if((long)len + -4140816178252866589L * this.position <= 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
                        if(guard != 1) {
                           return;
                        }

                        copyEnd = (long)len + -4140816178252866589L * this.position;
                        break findEnd;
                     }
                  }

                  if(2710861973431335991L * this.hBase + 12069635 * this.blockFill > -4140816178252866589L * this.position
                        && 2710861973431335991L * this.hBase + 12069635 * this.blockFill <= (long)len + this.position * -4140816178252866589L) {
                     copyEnd = 2710861973431335991L * this.hBase + 12069635 * this.blockFill;
                  }
               }

               if(copyStart > -1L) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  if(copyEnd > copyStart) {
                     if(guard != 1) {
                        throw new IllegalStateException();
                     }

                     System.arraycopy(buffer, (int)((long)off + copyStart - -4140816178252866589L * this.position), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
                  }
               }

               // The cursor moves only after the block patch, because the patch computes its
               // offsets from the cursor's value before this write.
               this.position += -1073032691283263029L * (long)len;
               return;
            }

            // A zero or negative length stops here with nothing buffered, although the size check
            // above has already run.
            if(len <= 0) {
               return;
            }

            if(guard != 1) {
               throw new IllegalStateException();
            }

            // With no pending tail, a new one starts at the cursor. The steps above ensure the
            // bytes fit in tailBuf from there.
            if(-1L == this.tailBase * 672038747170605405L) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               this.tailBase = -5208630353493678529L * this.position;
            }

            // Bytes go at the cursor's offset within the tail and may overwrite earlier pending
            // bytes. tailLength grows only when the cursor ends past the old end. Example: 32-byte
            // tailBuf, tail at 100 with 20 bytes, cursor 110, len 15: the bytes go at index 10 and
            // tailLength becomes 25.
            System.arraycopy(buffer, off, this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), len);
            this.position += -1073032691283263029L * (long)len;
            if(this.position * -4140816178252866589L - 672038747170605405L * this.tailBase > 826339061 * this.tailLength) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               this.tailLength = 880004445 * (int)(-4140816178252866589L * this.position - 672038747170605405L * this.tailBase);
            }
         } catch (IOException ex) {
            // As in read, a failed store call leaves the store pointer untracked, so
            // syncedPosition is overwritten before the exception is rethrown.
            this.syncedPosition = -4836594886333004443L;
            throw ex;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.l(" + ')');
      }
   }

   /**
    * Same order as sync: pending tail bytes are written before closeFile is called on the store.
    */
   public void flushOut() throws IOException {
      this.flushTail(-1645890362);
      this.file.closeFile((byte)-44);
   }

   /**
    * Writes the tail, then calls closeFile on the store. Reversing the two calls would send the
    * pending bytes to the store only after the close.
    */
   public void flushAll() throws IOException {
      this.flushTail(-1853561635);
      this.file.closeFile((byte)-93);
   }

   /**
    * Same rule as seek: only the cursor changes, and a negative offset throws IOException.
    */
   public void setPosition(long offset) throws IOException {
      if(offset < 0L) {
         throw new IOException("");
      } else {
         this.position = offset * -1073032691283263029L;
      }
   }

   /**
    * Moves only the logical cursor, and a negative offset throws IOException. The store's own
    * seekTo is called later, when a read or write finds its pointer elsewhere.
    */
   public void seekTo(long offset) throws IOException {
      if(offset < 0L) {
         throw new IOException("");
      } else {
         this.position = offset * -1073032691283263029L;
      }
   }

   /**
    * Returns the logical length, not the store's current size. That size can be smaller while
    * bytes sit in the tail.
    */
   public long getFileEnd() {
      return this.size * 5970400753404895697L;
   }

   /**
    * Same steps as flushTail without the check parameter: write the tail where the store pointer
    * requires it, raise maxPosition, patch the overlapping part of blockBuf and empty the tail.
    */
   void commit() throws IOException {
      if(672038747170605405L * this.tailBase != -1L) {
         if(6493311074672368531L * this.syncedPosition != 672038747170605405L * this.tailBase) {
            this.file.seekTo(672038747170605405L * this.tailBase);
            this.syncedPosition = 7166626383126199631L * this.tailBase;
         }

         this.file.writeLimited(this.tailBuf, 0, 826339061 * this.tailLength, 1965459115);
         this.syncedPosition += 3891274345940414551L * (long)this.tailLength;
         if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
            this.maxPosition = -8324872228241486007L * this.syncedPosition;
         }

         // copyStart is the later of the tail and block starts, and copyEnd the earlier of their
         // ends. Example: block 0-64 and tail 60-80 give 60-64, so four tail bytes are copied to
         // blockBuf[60].
         long copyStart = -1L;
         long copyEnd = -1L;
         if(672038747170605405L * this.tailBase >= 2710861973431335991L * this.hBase
               && 672038747170605405L * this.tailBase < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            copyStart = 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase >= 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase < 672038747170605405L * this.tailBase + 826339061 * this.tailLength) {
            copyStart = 2710861973431335991L * this.hBase;
         }

         if(672038747170605405L * this.tailBase + 826339061 * this.tailLength > 2710861973431335991L * this.hBase
               && this.tailLength * 826339061 + 672038747170605405L * this.tailBase <= 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            copyEnd = 826339061 * this.tailLength + 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase + 12069635 * this.blockFill > 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase + 12069635 * this.blockFill <= this.tailLength * 826339061 + 672038747170605405L * this.tailBase) {
            copyEnd = 12069635 * this.blockFill + 2710861973431335991L * this.hBase;
         }

         if(copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
         }

         // Restores the no-tail state, so the next buffered write starts a new tail at its cursor.
         this.tailBase = 7751451046753234187L;
         this.tailLength = 0;
      }
   }

   /**
    * Returns the same decoded logical length as getSize.
    */
   public long getTotalSize() {
      return this.size * 5970400753404895697L;
   }

   /**
    * Fills the whole buffer from the cursor through read, passing a positive guard, so the guard
    * checks never fire. check is not used. EOFException is thrown if the data ends first.
    */
   public void readAll(byte[] buffer, int check) throws IOException {
      try {
         this.read(buffer, 0, buffer.length, (byte)21);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.w(" + ')');
      }
   }

   /**
    * Same as readAll without the unused parameter: fill the whole buffer or throw EOFException.
    */
   public void readFully(byte[] buffer) throws IOException {
      this.read(buffer, 0, buffer.length, (byte)36);
   }

   /**
    * Another whole-buffer read through read with a positive guard.
    */
   public void readWhole(byte[] buffer) throws IOException {
      this.read(buffer, 0, buffer.length, (byte)124);
   }

   /**
    * Same algorithm as read without the guard: tail fast path, read block, direct store read or
    * block reload, zero-fill up to the tail, tail overlay, then EOFException if bytes are still
    * missing.
    */
   public void readInto(byte[] buffer, int off, int len) throws IOException {
      try {
         if(len + off > buffer.length) {
            throw new ArrayIndexOutOfBoundsException(off + len - buffer.length);
         }

         // When the whole request lies inside the pending tail, the store is not touched at all.
         if(-1L != 672038747170605405L * this.tailBase
               && -4140816178252866589L * this.position >= 672038747170605405L * this.tailBase
               && -4140816178252866589L * this.position + (long)len <= this.tailBase * 672038747170605405L + this.tailLength * 826339061) {
            System.arraycopy(this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), buffer, off, len);
            this.position += -1073032691283263029L * (long)len;
            return;
         }

         // The original start, offset and length are kept for the tail overlay, which covers the
         // whole request.
         long startPos = this.position * -4140816178252866589L;
         int origOff = off;
         int origLen = len;
         if(-4140816178252866589L * this.position >= 2710861973431335991L * this.hBase
               && this.position * -4140816178252866589L < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            int chunk = (int)(12069635 * this.blockFill - (this.position * -4140816178252866589L - 2710861973431335991L * this.hBase));
            if(chunk > len) {
               chunk = len;
            }

            System.arraycopy(this.blockBuf, (int)(-4140816178252866589L * this.position - 2710861973431335991L * this.hBase), buffer, off, chunk);
            this.position += (long)chunk * -1073032691283263029L;
            off += chunk;
            len -= chunk;
         }

         // Remainders longer than blockBuf bypass the cache. The store is sought every time on
         // this path, then read in a loop that tolerates short counts.
         if(len > this.blockBuf.length) {
            this.file.seekTo(this.position * -4140816178252866589L);
            this.syncedPosition = 2767693805729222769L * this.position;

            int read;
            for(; len > 0; len -= read) {
               read = this.file.readCounted(buffer, off, len, 1195364849);
               if(-1 == read) {
                  break;
               }

               this.syncedPosition += 4836594886333004443L * (long)read;
               this.position += -1073032691283263029L * (long)read;
               off += read;
            }
         } else if(len > 0) {
            this.loadBlock(16711935);
            int chunk = len;
            if(chunk > 12069635 * this.blockFill) {
               chunk = 12069635 * this.blockFill;
            }

            System.arraycopy(this.blockBuf, 0, buffer, off, chunk);
            off += chunk;
            len -= chunk;
            this.position += -1073032691283263029L * (long)chunk;
         }

         // Any gap between the store's end and the tail start is zero-filled. Example: the store
         // ran out at 95 and the tail starts at 100, so 5 zeros are written if at least 5 bytes
         // are wanted.
         if(-1L != this.tailBase * 672038747170605405L) {
            if(672038747170605405L * this.tailBase > -4140816178252866589L * this.position && len > 0) {
               int end = off + (int)(672038747170605405L * this.tailBase - this.position * -4140816178252866589L);
               if(end > off + len) {
                  end = off + len;
               }

               while(off < end) {
                  buffer[off++] = 0;
                  --len;
                  this.position += -1073032691283263029L;
               }
            }

            // The tail overlay uses the whole original range, so newer tail bytes replace store
            // bytes already copied and can also complete a read the store could not finish.
            long copyStart = -1L;
            long copyEnd = -1L;
            if(this.tailBase * 672038747170605405L >= startPos && 672038747170605405L * this.tailBase < startPos + (long)origLen) {
               copyStart = 672038747170605405L * this.tailBase;
            } else if(startPos >= 672038747170605405L * this.tailBase && startPos < 826339061 * this.tailLength + 672038747170605405L * this.tailBase) {
               copyStart = startPos;
            }

            if(this.tailLength * 826339061 + 672038747170605405L * this.tailBase > startPos
                  && 672038747170605405L * this.tailBase + this.tailLength * 826339061 <= startPos + (long)origLen) {
               copyEnd = this.tailLength * 826339061 + 672038747170605405L * this.tailBase;
            } else if((long)origLen + startPos > 672038747170605405L * this.tailBase
                  && (long)origLen + startPos <= 826339061 * this.tailLength + 672038747170605405L * this.tailBase) {
               copyEnd = startPos + (long)origLen;
            }

            // Overlay bytes past the cursor count as read: the cursor moves to copyEnd and len
            // drops accordingly.
            if(copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), buffer, (int)(copyStart - startPos) + origOff, (int)(copyEnd - copyStart));
               if(copyEnd > -4140816178252866589L * this.position) {
                  len = (int)((long)len - (copyEnd - this.position * -4140816178252866589L));
                  this.position = copyEnd * -1073032691283263029L;
               }
            }
         }
      } catch (IOException ex) {
         this.syncedPosition = -4836594886333004443L;
         throw ex;
      }

      // A positive len here means the store and the tail both ended before the request did.
      if(len > 0) {
         throw new EOFException();
      }
   }

   /**
    * Same steps as readInto: tail fast path, block or direct read, zero-fill, tail overlay,
    * EOFException on shortfall. It adds no checks of its own.
    */
   public void readIntoSafe(byte[] buffer, int off, int len) throws IOException {
      try {
         if(len + off > buffer.length) {
            throw new ArrayIndexOutOfBoundsException(off + len - buffer.length);
         }

         if(-1L != 672038747170605405L * this.tailBase
               && -4140816178252866589L * this.position >= 672038747170605405L * this.tailBase
               && -4140816178252866589L * this.position + (long)len <= this.tailBase * 672038747170605405L + this.tailLength * 826339061) {
            System.arraycopy(this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), buffer, off, len);
            this.position += -1073032691283263029L * (long)len;
            return;
         }

         // The saved start, offset and length drive the tail overlay at the end, as in readInto.
         long startPos = this.position * -4140816178252866589L;
         int origOff = off;
         int origLen = len;
         if(-4140816178252866589L * this.position >= 2710861973431335991L * this.hBase
               && this.position * -4140816178252866589L < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            int chunk = (int)(12069635 * this.blockFill - (this.position * -4140816178252866589L - 2710861973431335991L * this.hBase));
            if(chunk > len) {
               chunk = len;
            }

            System.arraycopy(this.blockBuf, (int)(-4140816178252866589L * this.position - 2710861973431335991L * this.hBase), buffer, off, chunk);
            this.position += (long)chunk * -1073032691283263029L;
            off += chunk;
            len -= chunk;
         }

         // Large remainders go straight to the store after a seek; shorter ones reload the block
         // below.
         if(len > this.blockBuf.length) {
            this.file.seekTo(this.position * -4140816178252866589L);
            this.syncedPosition = 2767693805729222769L * this.position;

            int read;
            for(; len > 0; len -= read) {
               read = this.file.readCounted(buffer, off, len, 1195364849);
               if(-1 == read) {
                  break;
               }

               this.syncedPosition += 4836594886333004443L * (long)read;
               this.position += -1073032691283263029L * (long)read;
               off += read;
            }
         } else if(len > 0) {
            // check value 16711935 is the one loadBlock requires, so its checks pass.
            this.loadBlock(16711935);
            int chunk = len;
            if(chunk > 12069635 * this.blockFill) {
               chunk = 12069635 * this.blockFill;
            }

            System.arraycopy(this.blockBuf, 0, buffer, off, chunk);
            off += chunk;
            len -= chunk;
            this.position += -1073032691283263029L * (long)chunk;
         }

         // Zero-fill up to the tail start, then overlay tail bytes, exactly as readInto does.
         if(-1L != this.tailBase * 672038747170605405L) {
            if(672038747170605405L * this.tailBase > -4140816178252866589L * this.position && len > 0) {
               int end = off + (int)(672038747170605405L * this.tailBase - this.position * -4140816178252866589L);
               if(end > off + len) {
                  end = off + len;
               }

               while(off < end) {
                  buffer[off++] = 0;
                  --len;
                  this.position += -1073032691283263029L;
               }
            }

            // The overlap bounds use -1 for no bound; bytes are copied only when both bounds were
            // found and the end lies past the start.
            long copyStart = -1L;
            long copyEnd = -1L;
            if(this.tailBase * 672038747170605405L >= startPos && 672038747170605405L * this.tailBase < startPos + (long)origLen) {
               copyStart = 672038747170605405L * this.tailBase;
            } else if(startPos >= 672038747170605405L * this.tailBase && startPos < 826339061 * this.tailLength + 672038747170605405L * this.tailBase) {
               copyStart = startPos;
            }

            if(this.tailLength * 826339061 + 672038747170605405L * this.tailBase > startPos
                  && 672038747170605405L * this.tailBase + this.tailLength * 826339061 <= startPos + (long)origLen) {
               copyEnd = this.tailLength * 826339061 + 672038747170605405L * this.tailBase;
            } else if((long)origLen + startPos > 672038747170605405L * this.tailBase
                  && (long)origLen + startPos <= 826339061 * this.tailLength + 672038747170605405L * this.tailBase) {
               copyEnd = startPos + (long)origLen;
            }

            // Copies the tail bytes at their offset inside the caller's range, measured from the
            // original offset.
            if(copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), buffer, (int)(copyStart - startPos) + origOff, (int)(copyEnd - copyStart));
               if(copyEnd > -4140816178252866589L * this.position) {
                  len = (int)((long)len - (copyEnd - this.position * -4140816178252866589L));
                  this.position = copyEnd * -1073032691283263029L;
               }
            }
         }
      } catch (IOException ex) {
         this.syncedPosition = -4836594886333004443L;
         throw ex;
      }

      // Missing bytes after the store and the tail are both used up end in EOFException.
      if(len > 0) {
         throw new EOFException();
      }
   }

   /**
    * blockSize and tailSize fix the two buffer capacities, and with them the lengths above which
    * reads bypass the block and writes bypass the tail. The store's size at open seeds both
    * maxPosition and size, and the cursor starts at 0.
    */
   public BufferedDataStream(RandomAccessStore store, int blockSize, int tailSize) throws IOException {
      try {
         this.hBase = 1025001414753306233L;
         this.tailBase = 7751451046753234187L;
         this.tailLength = 0;
         this.file = store;
         // The store's size is asked for only once. Later growth is tracked in size and
         // maxPosition, not by asking the store again.
         long fileSize = store.getFileSize((short)1536);
         this.maxPosition = fileSize * -5581848377422165197L;
         this.size = this.maxPosition * -214809172244351989L;
         // A zero blockSize makes every remaining read go straight to the store. A zero tailSize
         // makes every non-empty write go straight to the store.
         this.blockBuf = new byte[blockSize];
         this.tailBuf = new byte[tailSize];
         this.position = 0L;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.<init>(" + ')');
      }
   }

   /**
    * Same steps as loadBlock without the check parameter: zero blockFill, seek if needed, set
    * hBase to the cursor and read until blockBuf is full or the store ends.
    */
   void refill() throws IOException {
      this.blockFill = 0;
      // The store's seekTo is skipped when its pointer already equals the cursor.
      if(6493311074672368531L * this.syncedPosition != -4140816178252866589L * this.position) {
         this.file.seekTo(-4140816178252866589L * this.position);
         this.syncedPosition = 2767693805729222769L * this.position;
      }

      this.hBase = -1664033942614229067L * this.position;

      // The loop tolerates short reads and stops on -1, leaving blockFill at the bytes actually
      // read.
      while(12069635 * this.blockFill < this.blockBuf.length) {
         int read = this.file.readCounted(this.blockBuf, 12069635 * this.blockFill, this.blockBuf.length - 12069635 * this.blockFill, 1195364849);
         if(-1 == read) {
            break;
         }

         this.syncedPosition += 4836594886333004443L * (long)read;
         this.blockFill += 420091819 * read;
      }

   }

   /**
    * Identical to refill: reloads blockBuf at the cursor without moving the cursor.
    */
   void reloadBlock() throws IOException {
      this.blockFill = 0;
      if(6493311074672368531L * this.syncedPosition != -4140816178252866589L * this.position) {
         this.file.seekTo(-4140816178252866589L * this.position);
         this.syncedPosition = 2767693805729222769L * this.position;
      }

      this.hBase = -1664033942614229067L * this.position;

      while(12069635 * this.blockFill < this.blockBuf.length) {
         int read = this.file.readCounted(this.blockBuf, 12069635 * this.blockFill, this.blockBuf.length - 12069635 * this.blockFill, 1195364849);
         if(-1 == read) {
            break;
         }

         this.syncedPosition += 4836594886333004443L * (long)read;
         this.blockFill += 420091819 * read;
      }

   }

   /**
    * Same algorithm as write without the guard parameter. It grows size, keeps the tail
    * contiguous, spills overflow, writes large remainders directly and buffers the rest.
    */
   public void writeInternal(byte[] buffer, int off, int len) throws IOException {
      try {
         // The logical length grows before any data moves, so a failed write below can still leave
         // size raised.
         if(-4140816178252866589L * this.position + (long)len > this.size * 5970400753404895697L) {
            this.size = (-4140816178252866589L * this.position + (long)len) * 4027814949540566833L;
         }

         // A pending tail is flushed when the cursor is outside [tailBase, tailBase+tailLength]. A
         // cursor exactly at the end appends to it.
         if(this.tailBase * 672038747170605405L != -1L && (-4140816178252866589L * this.position < this.tailBase * 672038747170605405L
               || this.position * -4140816178252866589L > 826339061 * this.tailLength + 672038747170605405L * this.tailBase)) {
            this.flushTail(-1188611831);
         }

         // An overflowing write first fills the tail's free room, then the full tail is flushed
         // and the remainder goes on from the new cursor.
         if(this.tailBase * 672038747170605405L != -1L
               && -4140816178252866589L * this.position + (long)len > (long)this.tailBuf.length + 672038747170605405L * this.tailBase) {
            int room = (int)((long)this.tailBuf.length - (-4140816178252866589L * this.position - 672038747170605405L * this.tailBase));
            System.arraycopy(buffer, off, this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), room);
            this.position += -1073032691283263029L * (long)room;
            off += room;
            len -= room;
            this.tailLength = 880004445 * this.tailBuf.length;
            this.flushTail(-1074745240);
         }

         // Remainders larger than tailBuf are written straight to the store, seeking only when its
         // pointer differs from the cursor.
         if(len > this.tailBuf.length) {
            if(this.syncedPosition * 6493311074672368531L != -4140816178252866589L * this.position) {
               this.file.seekTo(-4140816178252866589L * this.position);
               this.syncedPosition = 2767693805729222769L * this.position;
            }

            this.file.writeLimited(buffer, off, len, -121093469);
            this.syncedPosition += 4836594886333004443L * (long)len;
            if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
               this.maxPosition = -8324872228241486007L * this.syncedPosition;
            }

            // The overlap of the written range with the read block's valid bytes is copied into
            // blockBuf so cached reads match the store.
            long copyStart = -1L;
            long copyEnd = -1L;
            if(-4140816178252866589L * this.position >= 2710861973431335991L * this.hBase
                  && this.position * -4140816178252866589L < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
               copyStart = -4140816178252866589L * this.position;
            } else if(2710861973431335991L * this.hBase >= -4140816178252866589L * this.position
                  && 2710861973431335991L * this.hBase < -4140816178252866589L * this.position + (long)len) {
               copyStart = 2710861973431335991L * this.hBase;
            }

            if((long)len + -4140816178252866589L * this.position > 2710861973431335991L * this.hBase
                  && (long)len + -4140816178252866589L * this.position <= 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
               copyEnd = (long)len + -4140816178252866589L * this.position;
            } else if(2710861973431335991L * this.hBase + 12069635 * this.blockFill > -4140816178252866589L * this.position
                  && 2710861973431335991L * this.hBase + 12069635 * this.blockFill <= (long)len + -4140816178252866589L * this.position) {
               copyEnd = 2710861973431335991L * this.hBase + 12069635 * this.blockFill;
            }

            // Bytes are copied only when both bounds were found and the end lies past the start;
            // the source index is offset by off.
            if(copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(buffer, (int)((long)off + copyStart - -4140816178252866589L * this.position), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
            }

            // The cursor advances only after the block patch, which uses its value from before the
            // write.
            this.position += -1073032691283263029L * (long)len;
            return;
         }

         // An empty or negative length buffers nothing.
         if(len <= 0) {
            return;
         }

         // With no pending tail, a new one starts at the cursor.
         if(-1L == this.tailBase * 672038747170605405L) {
            this.tailBase = -5208630353493678529L * this.position;
         }

         // tailLength grows only when the write ends past the old tail end; overwriting earlier
         // pending bytes leaves it unchanged.
         System.arraycopy(buffer, off, this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), len);
         this.position += -1073032691283263029L * (long)len;
         if(this.position * -4140816178252866589L - 672038747170605405L * this.tailBase > 826339061 * this.tailLength) {
            this.tailLength = 880004445 * (int)(-4140816178252866589L * this.position - 672038747170605405L * this.tailBase);
         }
      } catch (IOException ex) {
         // After a failed store call the store pointer is untracked, so syncedPosition is
         // overwritten before rethrowing.
         this.syncedPosition = -4836594886333004443L;
         throw ex;
      }
   }

   /**
    * Identical steps to writeInternal: grow size, keep the tail contiguous, spill overflow, write
    * large remainders directly and buffer the rest.
    */
   public void writeBuffered(byte[] buffer, int off, int len) throws IOException {
      try {
         if(-4140816178252866589L * this.position + (long)len > this.size * 5970400753404895697L) {
            this.size = (-4140816178252866589L * this.position + (long)len) * 4027814949540566833L;
         }

         // Flushes the tail when the cursor falls outside its run; appending at the exact end does
         // not flush.
         if(this.tailBase * 672038747170605405L != -1L && (-4140816178252866589L * this.position < this.tailBase * 672038747170605405L
               || this.position * -4140816178252866589L > 826339061 * this.tailLength + 672038747170605405L * this.tailBase)) {
            this.flushTail(-1212149401);
         }

         if(this.tailBase * 672038747170605405L != -1L
               && -4140816178252866589L * this.position + (long)len > (long)this.tailBuf.length + 672038747170605405L * this.tailBase) {
            int room = (int)((long)this.tailBuf.length - (-4140816178252866589L * this.position - 672038747170605405L * this.tailBase));
            System.arraycopy(buffer, off, this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), room);
            this.position += -1073032691283263029L * (long)room;
            off += room;
            len -= room;
            this.tailLength = 880004445 * this.tailBuf.length;
            this.flushTail(-1600468990);
         }

         // Larger-than-tail remainders skip buffering and are written to the store, then patched
         // into the read block.
         if(len > this.tailBuf.length) {
            if(this.syncedPosition * 6493311074672368531L != -4140816178252866589L * this.position) {
               this.file.seekTo(-4140816178252866589L * this.position);
               this.syncedPosition = 2767693805729222769L * this.position;
            }

            this.file.writeLimited(buffer, off, len, -336743957);
            this.syncedPosition += 4836594886333004443L * (long)len;
            if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
               this.maxPosition = -8324872228241486007L * this.syncedPosition;
            }

            // The patch range is the intersection of [cursor, cursor+len) with the block's valid
            // range; e.g. block 0-64 and a write at 50 of 100 bytes copy 14 bytes.
            long copyStart = -1L;
            long copyEnd = -1L;
            if(-4140816178252866589L * this.position >= 2710861973431335991L * this.hBase
                  && this.position * -4140816178252866589L < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
               copyStart = -4140816178252866589L * this.position;
            } else if(2710861973431335991L * this.hBase >= -4140816178252866589L * this.position
                  && 2710861973431335991L * this.hBase < -4140816178252866589L * this.position + (long)len) {
               copyStart = 2710861973431335991L * this.hBase;
            }

            if((long)len + -4140816178252866589L * this.position > 2710861973431335991L * this.hBase
                  && (long)len + -4140816178252866589L * this.position <= 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
               copyEnd = (long)len + -4140816178252866589L * this.position;
            } else if(2710861973431335991L * this.hBase + 12069635 * this.blockFill > -4140816178252866589L * this.position
                  && 2710861973431335991L * this.hBase + 12069635 * this.blockFill <= (long)len + -4140816178252866589L * this.position) {
               copyEnd = 2710861973431335991L * this.hBase + 12069635 * this.blockFill;
            }

            if(copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(buffer, (int)((long)off + copyStart - -4140816178252866589L * this.position), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
            }

            this.position += -1073032691283263029L * (long)len;
            return;
         }

         // Nothing is buffered for a zero or negative length.
         if(len <= 0) {
            return;
         }

         if(-1L == this.tailBase * 672038747170605405L) {
            this.tailBase = -5208630353493678529L * this.position;
         }

         // Bytes go at the cursor's offset within the tail, and tailLength rises only if the
         // cursor ends beyond the old end.
         System.arraycopy(buffer, off, this.tailBuf, (int)(-4140816178252866589L * this.position - this.tailBase * 672038747170605405L), len);
         this.position += -1073032691283263029L * (long)len;
         if(this.position * -4140816178252866589L - 672038747170605405L * this.tailBase > 826339061 * this.tailLength) {
            this.tailLength = 880004445 * (int)(-4140816178252866589L * this.position - 672038747170605405L * this.tailBase);
         }
      } catch (IOException ex) {
         this.syncedPosition = -4836594886333004443L;
         throw ex;
      }
   }

   /**
    * Same steps as commit: write the tail, raise maxPosition, patch the read block and empty the
    * tail.
    */
   void flushRegion() throws IOException {
      if(672038747170605405L * this.tailBase != -1L) {
         if(6493311074672368531L * this.syncedPosition != 672038747170605405L * this.tailBase) {
            this.file.seekTo(672038747170605405L * this.tailBase);
            this.syncedPosition = 7166626383126199631L * this.tailBase;
         }

         this.file.writeLimited(this.tailBuf, 0, 826339061 * this.tailLength, -1414358879);
         this.syncedPosition += 3891274345940414551L * (long)this.tailLength;
         if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
            this.maxPosition = -8324872228241486007L * this.syncedPosition;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         // Finds where the tail and the read block overlap, starting at the later start and ending
         // at the earlier end.
         if(672038747170605405L * this.tailBase >= 2710861973431335991L * this.hBase
               && 672038747170605405L * this.tailBase < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            copyStart = 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase >= 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase < 672038747170605405L * this.tailBase + 826339061 * this.tailLength) {
            copyStart = 2710861973431335991L * this.hBase;
         }

         if(672038747170605405L * this.tailBase + 826339061 * this.tailLength > 2710861973431335991L * this.hBase
               && this.tailLength * 826339061 + 672038747170605405L * this.tailBase <= 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            copyEnd = 826339061 * this.tailLength + 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase + 12069635 * this.blockFill > 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase + 12069635 * this.blockFill <= this.tailLength * 826339061 + 672038747170605405L * this.tailBase) {
            copyEnd = 12069635 * this.blockFill + 2710861973431335991L * this.hBase;
         }

         if(copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
         }

         // Restores the no-tail state after the bytes are written and patched into the block.
         this.tailBase = 7751451046753234187L;
         this.tailLength = 0;
      }
   }

   /**
    * Same steps as commit: write the pending tail, update syncedPosition and maxPosition, patch
    * the read block and empty the tail.
    */
   void flushWindow() throws IOException {
      if(672038747170605405L * this.tailBase != -1L) {
         if(6493311074672368531L * this.syncedPosition != 672038747170605405L * this.tailBase) {
            this.file.seekTo(672038747170605405L * this.tailBase);
            this.syncedPosition = 7166626383126199631L * this.tailBase;
         }

         this.file.writeLimited(this.tailBuf, 0, 826339061 * this.tailLength, 16046158);
         this.syncedPosition += 3891274345940414551L * (long)this.tailLength;
         if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
            this.maxPosition = -8324872228241486007L * this.syncedPosition;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if(672038747170605405L * this.tailBase >= 2710861973431335991L * this.hBase
               && 672038747170605405L * this.tailBase < 12069635 * this.blockFill + 2710861973431335991L * this.hBase) {
            copyStart = 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase >= 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase < 826339061 * this.tailLength + 672038747170605405L * this.tailBase) {
            copyStart = 2710861973431335991L * this.hBase;
         }

         if(826339061 * this.tailLength + 672038747170605405L * this.tailBase > 2710861973431335991L * this.hBase
               && this.tailLength * 826339061 + 672038747170605405L * this.tailBase <= 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            copyEnd = 826339061 * this.tailLength + 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase + 12069635 * this.blockFill > 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase + 12069635 * this.blockFill <= this.tailLength * 826339061 + 672038747170605405L * this.tailBase) {
            copyEnd = 12069635 * this.blockFill + 2710861973431335991L * this.hBase;
         }

         if(copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
         }

         this.tailBase = 7751451046753234187L;
         this.tailLength = 0;
      }
   }

   /**
    * Same steps as commit and flushWindow, differing only in the value passed to writeLimited.
    */
   void flushWindowB() throws IOException {
      if(672038747170605405L * this.tailBase != -1L) {
         if(6493311074672368531L * this.syncedPosition != 672038747170605405L * this.tailBase) {
            this.file.seekTo(672038747170605405L * this.tailBase);
            this.syncedPosition = 7166626383126199631L * this.tailBase;
         }

         this.file.writeLimited(this.tailBuf, 0, 826339061 * this.tailLength, -1678302713);
         this.syncedPosition += 3891274345940414551L * (long)this.tailLength;
         if(this.syncedPosition * 6493311074672368531L > -1984103875401504773L * this.maxPosition) {
            this.maxPosition = -8324872228241486007L * this.syncedPosition;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if(672038747170605405L * this.tailBase >= 2710861973431335991L * this.hBase
               && 672038747170605405L * this.tailBase < 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            copyStart = 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase >= 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase < 672038747170605405L * this.tailBase + 826339061 * this.tailLength) {
            copyStart = 2710861973431335991L * this.hBase;
         }

         if(672038747170605405L * this.tailBase + 826339061 * this.tailLength > 2710861973431335991L * this.hBase
               && this.tailLength * 826339061 + 672038747170605405L * this.tailBase <= 2710861973431335991L * this.hBase + 12069635 * this.blockFill) {
            copyEnd = 826339061 * this.tailLength + 672038747170605405L * this.tailBase;
         } else if(2710861973431335991L * this.hBase + 12069635 * this.blockFill > 672038747170605405L * this.tailBase
               && 2710861973431335991L * this.hBase + 12069635 * this.blockFill <= this.tailLength * 826339061 + 672038747170605405L * this.tailBase) {
            copyEnd = 12069635 * this.blockFill + 2710861973431335991L * this.hBase;
         }

         if(copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.tailBuf, (int)(copyStart - 672038747170605405L * this.tailBase), this.blockBuf, (int)(copyStart - 2710861973431335991L * this.hBase), (int)(copyEnd - copyStart));
         }

         this.tailBase = 7751451046753234187L;
         this.tailLength = 0;
      }
   }

   /**
    * Returns false when the archive has nothing for fileId. Otherwise the data goes to
    * BufferedSocketStream.loadTables and the method returns true. check must be above -537603672 for the false
    * path to be reached.
    */
   static boolean loadEntry(IndexedArchive archive, int fileId, int check) {
      try {
         // A null result is the only case that returns false. Any non-null array, even an empty
         // one, is passed on to loadTables.
         byte[] data = archive.getOnlyFile(fileId, 518048029);
         if(null == data) {
            if(check <= -537603672) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            BufferedSocketStream.loadTables(data, 820366962);
            return true;
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.e(" + ')');
      }
   }

   /**
    * Inserts a message at index 0 of four parallel client arrays after moving entries 0-98 up one
    * slot, so entry 99 is dropped and each array must hold at least 100 entries. mode must be
    * above 1133067727, or the loop throws IllegalStateException before any entry moves.
    */
   static final void pushMessage(int kind, String name, String text, String extra, int mode) {
      try {
         int index;
         // The shift runs from the top down so each slot is copied before it is overwritten;
         // running upward would repeat entry 0 in every slot.
         for(index = 99; index > 0; --index) {
            if(mode <= 1133067727) {
               throw new IllegalStateException();
            }

            client.messageTypes[index] = client.messageTypes[index - 1];
            client.messageNames[index] = client.messageNames[index - 1];
            client.messageTexts[index] = client.messageTexts[index - 1];
            client.messageExtras[index] = client.messageExtras[index - 1];
         }

         // Slot 0 is written only after the shift, so the previous newest message is already in
         // slot 1.
         client.messageTypes[0] = kind;
         client.messageNames[0] = name;
         client.messageTexts[0] = text;
         client.messageExtras[0] = extra;
         // messageCounter and messageCycle are updated after the arrays so readers see the new
         // entry counted and timestamped with the current change cycle (cycleCount).
         client.messageCounter -= 1719106017;
         client.messageCycle = client.cycleCount * -1709007899;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.dv(" + ')');
      }
   }

   /**
    * Wraps amount in a col tag whose colour marks its scale: below 100000 the full number, below
    * 10000000 whole thousands with thousandsSuffix, otherwise whole millions with millionsSuffix.
    * Negative amounts take the first branch. check must be above 753747143 for the first two
    * branches.
    */
   static final String formatCount(int amount, int check) {
      try {
         if(amount < 100000) {
            if(check <= 753747143) {
               throw new IllegalStateException();
            }

            return "<col=ffff00>" + amount + "</col>";
         }

         // Integer division truncates: 1234567 gives 1234 plus thousandsSuffix, and 100000 gives
         // 100.
         if(amount < 10000000) {
            if(check <= 753747143) {
               throw new IllegalStateException();
            }

            return "<col=ffffff>" + amount / 1000 + LoadingStrings.thousandsSuffix + "</col>";
         }

         // Also truncates: 15999999 gives 15 plus millionsSuffix. No check guards this branch.
         return "<col=00ff80>" + amount / 1000000 + LoadingStrings.millionsSuffix + "</col>";
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "aq.x(" + ')');
      }
   }

   /**
    * Another copy of loadBlock's steps without the check: reload blockBuf at the cursor until it
    * is full or the store ends, leaving the cursor in place.
    */
   void refillBlock() throws IOException {
      this.blockFill = 0;
      if(6493311074672368531L * this.syncedPosition != -4140816178252866589L * this.position) {
         this.file.seekTo(-4140816178252866589L * this.position);
         this.syncedPosition = 2767693805729222769L * this.position;
      }

      this.hBase = -1664033942614229067L * this.position;

      while(12069635 * this.blockFill < this.blockBuf.length) {
         int read = this.file.readCounted(this.blockBuf, 12069635 * this.blockFill, this.blockBuf.length - 12069635 * this.blockFill, 1195364849);
         if(-1 == read) {
            break;
         }

         this.syncedPosition += 4836594886333004443L * (long)read;
         this.blockFill += 420091819 * read;
      }

   }
}
