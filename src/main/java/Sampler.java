/*
 * Samples the mouse position every 50 ms on a background thread into two parallel 500-slot arrays,
 * guarded by a shared lock, until running is cleared or the arrays fill. The same class holds
 * unrelated static helpers: one flags client widgets that overlap a rectangle for redraw, one
 * builds and registers an audio output for a slot, one decodes and caches script definitions from
 * an archive, and one turns free text into a short lowercase slug. Several helpers take a trailing
 * check argument and throw IllegalStateException for some of its values. Any RuntimeException is
 * rethrown through ConfigDefinition.wrapException with a short method tag.
 */
import java.awt.Component;

public class Sampler implements Runnable {
   static final int defaultCapacity = 22;
   /**
    * Receives MouseInputHandler.currentY, scaled by a constant, at the same index that keySamples
    * receives the X value.
    */
   int[] flagSamples;
   public static final int maxBatch = 98;
   /**
    * Receives MouseInputHandler.currentX, scaled by a constant, once per sampling pass; it pairs
    * index by index with flagSamples.
    */
   int[] keySamples;
   /**
    * Each sampling loop tests this flag before every pass, so clearing it ends the loop within
    * about one 50 ms sleep.
    */
   boolean running;
   static Archive musicArchive;
   /**
    * Monitor held while a sample is written and writeIndex advanced, so the pair of array writes
    * and the index step happen as one unit.
    */
   Object lock;
   /**
    * Next free slot in both sample arrays; it is stored scaled and is always read through a
    * multiplier before being compared or used as an index.
    */
   int writeIndex;
   static final int maxCount = 100;
   static final int limitCount = 100;
   static final int stepSize = 5;
   static final int minLevel = 2;
   static ClippedSpriteDraw plainFont11;
   public static final int defaultLevel = 20;

   /**
    * Starts with running set and both arrays sized to 500, the same bound the sampling loops check
    * before writing, so a full buffer simply stops taking samples.
    */
   Sampler() {
      try {
         this.running = true;
         this.lock = new Object();
         this.writeIndex = 0;
         this.keySamples = new int[500];
         this.flagSamples = new int[500];
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "z.<init>(" + ')');
      }
   }

   /**
    * Runs the same sleep-and-sample loop as sampleLoop, but with different multipliers, a
    * different bound constant, and a subtraction from writeIndex instead of an addition.
    */
   public void sampleLoopReverse() {
      while(this.running) {
         synchronized(this.lock) {
            if(this.writeIndex * -1386706949 < 1425570759) {
               this.keySamples[this.writeIndex * -1924128177] = 1504604470 * MouseInputHandler.currentX;
               this.flagSamples[this.writeIndex * -1386706949] = MouseInputHandler.currentY * 570273544;
               this.writeIndex -= 267090418;
            }
         }

         GameUtils.sleepMillis(50L);
      }

   }

   /**
    * Each pass takes the lock, writes the current X and Y into the slot at writeIndex if it is
    * below 500, and advances the index. It then sleeps 50 ms outside the lock so other threads can
    * take it between samples.
    */
   public void sampleLoop() {
      while(this.running) {
         synchronized(this.lock) {
            // Once the unscaled index reaches 500, later passes write nothing but keep sleeping
            // until running is cleared.
            if(this.writeIndex * -1386706949 < 500) {
               this.keySamples[this.writeIndex * -1386706949] = -1565243297 * MouseInputHandler.currentX;
               this.flagSamples[this.writeIndex * -1386706949] = MouseInputHandler.currentY * 153824211;
               this.writeIndex += 166030131;
            }
         }

         GameUtils.sleepMillis(50L);
      }

   }

   /**
    * Sets client.redrawFlags for every widget whose box overlaps the region starting at (x, y)
    * with the given width and height. Each of the four tests is strict, so boxes that only touch
    * an edge are skipped. For example, a widget at x=10 with width 20 covers 10 to 30, and a
    * region at x=25 with width 10 ends at 35; because 30 > 25 and 10 < 35, the X ranges overlap.
    * When check is at or below 625726924, every path either throws IllegalStateException or breaks
    * out of the loop before setting a flag.
    */
   static final void markOverlappingEntities(int x, int y, int width, int height, int check) {
      try {
         for(int index = 0; index < client.widgetCount * 1594121983; ++index) {
            if(check <= 625726924) {
               throw new IllegalStateException();
            }

            // The widget's right edge must lie past the region's left edge.
            if(client.widgetWidths[index] + client.widgetPositionsX[index] > x) {
               if(check <= 625726924) {
                  throw new IllegalStateException();
               }

               // The widget's left edge must lie before the region's right edge.
               if(client.widgetPositionsX[index] < width + x) {
                  if(check <= 625726924) {
                     throw new IllegalStateException();
                  }

                  // These vertical tests mirror the horizontal ones, using the widget's Y position
                  // and height against y and y + height.
                  if(client.widgetHeights[index] + client.widgetPositionsY[index] > y) {
                     if(check <= 625726924) {
                        throw new IllegalStateException();
                     }

                     if(client.widgetPositionsY[index] < y + height) {
                        if(check <= 625726924) {
                           break;
                        }

                        client.redrawFlags[index] = true;
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "z.ba(" + ')');
      }
   }

   /**
    * Builds an audio output for slot 0 or 1 and, once an EventPump exists, registers it in that
    * pump's listeners. The sample rate must be nonzero. Any slot outside 0..1 ends in an
    * IllegalArgumentException, which is wrapped on the way out.
    */
   public static final AudioMixer createSurface(AsyncLoader loader, Component component, int slot, int size, int check) {
      try {
         if(1722892117 * AudioMixer.sampleRate == 0) {
            throw new IllegalStateException();
         }

         if(slot >= 0) {
            if(slot < 2) {
               // Sizes below 256 are raised to 256, so the capacity computed below is at least
               // 1024.
               if(size < 256) {
                  if(check >= 1690041355) {
                     throw new IllegalStateException();
                  }

                  size = 256;
               }

               try {
                  AudioMixer buffer = new AudioOutput();
                  int channels;
                  if(AudioMixer.stereo) {
                     if(check >= 1690041355) {
                        throw new IllegalStateException();
                     }

                     channels = 2;
                  } else {
                     channels = 1;
                  }

                  // The sample array holds 256 frames, with 2 ints per frame in stereo and 1 in
                  // mono, so it is 512 or 256 entries long.
                  buffer.samples = new int[256 * channels];
                  buffer.offset = -1827970229 * size;
                  buffer.initComponent(component);
                  // Capacity is the size rounded down to a multiple of 1024, plus 1024. For
                  // example, a size of 3000 gives 2048 + 1024 = 3072, and the minimum size of 256
                  // gives 0 + 1024 = 1024. Results above 16384 are replaced by a fixed constant on
                  // the next lines.
                  buffer.capacity = -1545629069 * (1024 + (size & -1024));
                  if(buffer.capacity * -337616197 > 16384) {
                     if(check >= 1690041355) {
                        throw new IllegalStateException();
                     }

                     buffer.capacity = -459489280;
                  }

                  buffer.prepareBuffer(buffer.capacity * -337616197);
                  // The shared EventPump is created only while none exists, and only if the buffer
                  // size is positive. It is handed to loader.requestThread, so later calls for the
                  // other slot reuse the same pump.
                  if(-313580207 * AudioMixer.bufferSize > 0) {
                     if(check >= 1690041355) {
                        throw new IllegalStateException();
                     }

                     if(null == AudioMixer.activeMixer) {
                        AudioMixer.activeMixer = new EventPump();
                        AudioMixer.activeMixer.loader = loader;
                        loader.requestThread(AudioMixer.activeMixer, -313580207 * AudioMixer.bufferSize, 1659357519);
                     }
                  }

                  if(AudioMixer.activeMixer != null) {
                     if(check >= 1690041355) {
                        throw new IllegalStateException();
                     }

                     // A slot that is already occupied throws IllegalArgumentException inside this
                     // try. The catch below therefore takes it and runs the fallback path, which
                     // finds the same slot occupied and throws again. That second throw is caught
                     // as well, so an occupied slot ends with the plain AudioMixer returned at the
                     // bottom.
                     if(null != AudioMixer.activeMixer.listeners[slot]) {
                        if(check >= 1690041355) {
                           throw new IllegalStateException();
                        }

                        throw new IllegalArgumentException();
                     }

                     AudioMixer.activeMixer.listeners[slot] = buffer;
                  }

                  return buffer;
               } catch (Throwable error) {
                  // Fall back to the component-backed output
                  try {
                     // The fallback builds a ComponentSlot with the fixed capacity constant
                     // instead of one derived from size, then registers it the same way as the
                     // primary path.
                     AudioMixer buffer = new ComponentSlot(loader, slot);
                     buffer.samples = new int[(AudioMixer.stereo?2:1) * 256];
                     buffer.offset = -1827970229 * size;
                     buffer.initComponent(component);
                     buffer.capacity = -459489280;
                     buffer.prepareBuffer(-337616197 * buffer.capacity);
                     if(-313580207 * AudioMixer.bufferSize > 0) {
                        if(check >= 1690041355) {
                           throw new IllegalStateException();
                        }

                        if(AudioMixer.activeMixer == null) {
                           if(check >= 1690041355) {
                              throw new IllegalStateException();
                           }

                           AudioMixer.activeMixer = new EventPump();
                           AudioMixer.activeMixer.loader = loader;
                           loader.requestThread(AudioMixer.activeMixer, -313580207 * AudioMixer.bufferSize, 973770521);
                        }
                     }

                     if(AudioMixer.activeMixer != null) {
                        if(check >= 1690041355) {
                           throw new IllegalStateException();
                        }

                        if(AudioMixer.activeMixer.listeners[slot] != null) {
                           if(check >= 1690041355) {
                              throw new IllegalStateException();
                           }

                           throw new IllegalArgumentException();
                        }

                        AudioMixer.activeMixer.listeners[slot] = buffer;
                     }

                     return buffer;
                  } catch (Throwable fallbackError) {
                     // This is the last resort when both outputs fail: a bare AudioMixer that is
                     // not registered with any pump.
                     return new AudioMixer();
                  }
               }
            }

            if(check >= 1690041355) {
               throw new IllegalStateException();
            }
         }

         throw new IllegalArgumentException();
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "z.p(" + ')');
      }
   }

   @Override
   public void run() {
      // Performs the same sampling pass as sampleLoop, but is the entry point a Thread uses, and
      // it wraps any RuntimeException with the run tag.
      try {
         while(this.running) {
            synchronized(this.lock) {
               if(this.writeIndex * -1386706949 < 500) {
                  this.keySamples[this.writeIndex * -1386706949] = -1565243297 * MouseInputHandler.currentX;
                  this.flagSamples[this.writeIndex * -1386706949] = MouseInputHandler.currentY * 153824211;
                  this.writeIndex += 166030131;
               }
            }

            GameUtils.sleepMillis(50L);
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "z.run(" + ')');
      }
   }

   /**
    * Returns the cached definition for id when one exists. Otherwise it loads file 0 of group id
    * from ClientHelper.scriptArchive, decodes it, caches it and returns it. A missing file returns
    * null and nothing is cached, so the archive is asked again on the next call.
    */
   static ObjectDefinition5 loadScript(int id, int check) {
      try {
         ObjectDefinition5 def = (ObjectDefinition5)ObjectDefinition5.cache.get(id);
         if(null != def) {
            if(check == -2035206342) {
               throw new IllegalStateException();
            } else {
               return def;
            }
         } else {
            byte[] raw = ClientHelper.scriptArchive.getFileBytes(id, 0, -524967857);
            if(null == raw) {
               if(check == -2035206342) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               def = new ObjectDefinition5();
               PacketBuffer buf = new PacketBuffer(raw);
               // The trailer holds the entry count and the header values
               buf.position = (buf.data.length - 12) * -525131067;
               int entryCount = buf.readInt((short)160);
               def.footprintW = buf.readUnsignedShort(1088563111) * -1102296397;
               def.blockHeight = buf.readUnsignedShort(733773565) * -257564793;
               def.spriteCount = buf.readUnsignedShort(-174109840) * -1144051251;
               def.footprintH = buf.readUnsignedShort(2035424512) * -1514613453;
               // The position is reset to the start so the name and the entries are read from the
               // front of the data.
               buf.position = 0;
               // The leading string is the script's name, kept for error reports.
               def.debugName = buf.readNullableStringChecked(-153523247);
               // All three arrays have the entry count as their length, and each entry uses only
               // one of intParams or stringParams at its slot. A body that holds more entries than
               // the trailer claims runs past the end of the arrays.
               def.opcodes = new int[entryCount];
               def.intParams = new int[entryCount];
               def.stringParams = new String[entryCount];
               int slot = 0;

               // Reading stops at the start of the 12-byte trailer, so trailer bytes are never
               // taken as opcodes.
               while(buf.position * -930214899 < buf.data.length - 12) {
                  if(check == -2035206342) {
                     throw new IllegalStateException();
                  }

                  int opcode = buf.readUnsignedShort(1827610839);
                  // The operand width depends on the opcode. Opcode 3 carries a string; opcodes
                  // 21, 38, 39 and any value of 100 or more carry one unsigned byte; every other
                  // opcode carries a 4-byte int. For example, opcode 38 reads 1 byte into
                  // intParams, while opcode 5 reads 4.
                  if(3 == opcode) {
                     if(check == -2035206342) {
                        throw new IllegalStateException();
                     }

                     def.stringParams[slot] = buf.readString(-844283369);
                  } else if(opcode >= 100) {
                     def.intParams[slot] = buf.readUnsignedByte((byte)28);
                  } else if(check == -2035206342) {
                     throw new IllegalStateException();
                  } else if(opcode == 21) {
                     def.intParams[slot] = buf.readUnsignedByte((byte)28);
                  } else if(check == -2035206342) {
                     throw new IllegalStateException();
                  } else if(38 == opcode) {
                     def.intParams[slot] = buf.readUnsignedByte((byte)28);
                  } else if(check == -2035206342) {
                     throw new IllegalStateException();
                  } else if(opcode == 39) {
                     def.intParams[slot] = buf.readUnsignedByte((byte)28);
                  } else {
                     def.intParams[slot] = buf.readInt((short)160);
                  }

                  // The opcode is stored after its operand is read, at the same slot, and then the
                  // slot index advances.
                  def.opcodes[slot++] = opcode;
               }

               // The definition is cached only after the whole body is decoded, so a decoding
               // exception leaves nothing in the cache for this id.
               ObjectDefinition5.cache.put(def, id);
               return def;
            }
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "z.b(" + ')');
      }
   }

   /**
    * Stores the archive in TileSettings.listener; flag does not affect the result.
    */
   public static void setDefinitionSource(IndexedArchive archive, int flag) {
      try {
         TileSettings.listener = archive;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "z.b(" + ')');
      }
   }

   // Trims separators from both ends, drops disallowed characters and folds accents and case
   public static String toSlug(CharSequence sequence, TokenType type, byte check) {
      // A null sequence returns null. After trimming, the result is also null in three cases:
      // nothing is left, the trimmed text exceeds the length limit, or every remaining character
      // is dropped.
      try {
         if(null == sequence) {
            if(check <= 1) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            int start = 0;
            int length = sequence.length();

            // The leading scan advances start past separators: non-breaking space (160), space,
            // underscore and hyphen.
            for(; start < length; ++start) {
               if(check <= 1) {
                  throw new IllegalStateException();
               }

               char current = sequence.charAt(start);
               boolean separator;
               if(160 != current) {
                  if(check <= 1) {
                     throw new IllegalStateException();
                  }

                  separator = 32 == current || 95 == current || 45 == current;
               } else {
                  separator = true;
               }

               if(!separator) {
                  break;
               }
            }

            // The trailing scan shrinks length over the same four separators, stopping at start so
            // that an input made only of separators gives a zero length.
            for(; length > start; --length) {
               if(check <= 1) {
                  throw new IllegalStateException();
               }

               char current = sequence.charAt(length - 1);
               boolean separator;
               if(160 != current && current != 32 && current != 95) {
                  if(45 != current) {
                     separator = false;
                  } else {
                     if(check <= 1) {
                        throw new IllegalStateException();
                     }

                     separator = true;
                  }
               } else {
                  separator = true;
               }

               if(!separator) {
                  break;
               }
            }

            int slugLength = length - start;
            // The limit is checked against the trimmed length before any characters are dropped.
            // For example, with a null type, " -AB12_ " trims to "AB12" (length 4, within 12),
            // while 13 non-separator characters return null even if some of them would later be
            // removed.
            if(slugLength < 1) {
               return null;
            } else if(check <= 1) {
               throw new IllegalStateException();
            } else {
               int maxLen;
               if(null == type) {
                  if(check <= 1) {
                     throw new IllegalStateException();
                  }

                  maxLen = 12;
               } else {
                  // Only a scaled type code of 2 raises the limit to 20; a null type and every
                  // other code use 12.
                  switch(type.code * 496041729) {
                  case 2:
                     maxLen = 20;
                     break;
                  default:
                     maxLen = 12;
                  }
               }

               if(slugLength > maxLen) {
                  return null;
               } else {
                  StringBuilder command = new StringBuilder(slugLength);

                  for(int pos = start; pos < length; ++pos) {
                     if(check <= 1) {
                        throw new IllegalStateException();
                     }

                     char idx = sequence.charAt(pos);
                     boolean allowed;
                     // ISO control characters are always dropped. ASCII digits and letters are
                     // always kept. Any other character is kept only if it appears in
                     // CharTables.allowedChars or CharTables.allowedSymbols.
                     if(Character.isISOControl(idx)) {
                        if(check <= 1) {
                           throw new IllegalStateException();
                        }

                        allowed = false;
                     } else {
                        boolean alphanumeric;
                        classify: {
                           if(idx >= 48) {
                              if(check <= 1) {
                                 throw new IllegalStateException();
                              }

                              if(idx <= 57) {
                                 alphanumeric = true;
                                 break classify;
                              }

                              if(check <= 1) {
                                 throw new IllegalStateException();
                              }
                           }

                           if(idx >= 65) {
                              if(check <= 1) {
                                 throw new IllegalStateException();
                              }

                              if(idx <= 90) {
                                 alphanumeric = true;
                                 break classify;
                              }
                           }

                           if(idx >= 97) {
                              if(check <= 1) {
                                 throw new IllegalStateException();
                              }

                              if(idx <= 122) {
                                 if(check <= 1) {
                                    throw new IllegalStateException();
                                 }

                                 alphanumeric = true;
                              } else {
                                 alphanumeric = false;
                              }
                           } else {
                              alphanumeric = false;
                           }
                        }

                        if(alphanumeric) {
                           if(check <= 1) {
                              throw new IllegalStateException();
                           }

                           allowed = true;
                        } else {
                           allowed = false;
                           char[] primary = CharTables.allowedChars;

                           for(int j = 0; j < primary.length; ++j) {
                              if(idx == primary[j]) {
                                 if(check <= 1) {
                                    throw new IllegalStateException();
                                 }

                                 allowed = true;
                                 break;
                              }
                           }

                           if(!allowed) {
                              char[] secondary = CharTables.allowedSymbols;

                              for(int j = 0; j < secondary.length; ++j) {
                                 if(secondary[j] == idx) {
                                    if(check <= 1) {
                                       throw new IllegalStateException();
                                    }

                                    allowed = true;
                                    break;
                                 }
                              }
                           }
                        }
                     }

                     if(!allowed) {
                        if(check <= 1) {
                           throw new IllegalStateException();
                        }
                     } else {
                        char mapped;
                        // Inner separators all become underscore. The characters #, [ and ] are
                        // kept as they are. Listed accented Latin-1 letters and Ÿ (376) fold to a
                        // plain lowercase letter, and ß (223) maps to b. Anything else is
                        // lowercased, so "AB12" becomes "ab12".
                        switch(idx) {
                        case 32:
                        case 45:
                        case 95:
                        case 160:
                           mapped = 95;
                           break;
                        case 35:
                        case 91:
                        case 93:
                           mapped = idx;
                           break;
                        case 192:
                        case 193:
                        case 194:
                        case 195:
                        case 196:
                        case 224:
                        case 225:
                        case 226:
                        case 227:
                        case 228:
                           mapped = 97;
                           break;
                        case 199:
                        case 231:
                           mapped = 99;
                           break;
                        case 200:
                        case 201:
                        case 202:
                        case 203:
                        case 232:
                        case 233:
                        case 234:
                        case 235:
                           mapped = 101;
                           break;
                        case 205:
                        case 206:
                        case 207:
                        case 237:
                        case 238:
                        case 239:
                           mapped = 105;
                           break;
                        case 209:
                        case 241:
                           mapped = 110;
                           break;
                        case 210:
                        case 211:
                        case 212:
                        case 213:
                        case 214:
                        case 242:
                        case 243:
                        case 244:
                        case 245:
                        case 246:
                           mapped = 111;
                           break;
                        case 217:
                        case 218:
                        case 219:
                        case 220:
                        case 249:
                        case 250:
                        case 251:
                        case 252:
                           mapped = 117;
                           break;
                        case 223:
                           mapped = 98;
                           break;
                        case 255:
                        case 376:
                           mapped = 121;
                           break;
                        default:
                           mapped = Character.toLowerCase(idx);
                           break;
                        }

                        // A mapped value of 0 is never appended.
                        if(mapped == 0) {
                           if(check <= 1) {
                              throw new IllegalStateException();
                           }
                        } else {
                           command.append(mapped);
                        }
                     }
                  }

                  // When filtering removed every character, the result is null rather than an
                  // empty string, matching the other rejection paths.
                  if(command.length() == 0) {
                     if(check <= 1) {
                        throw new IllegalStateException();
                     } else {
                        return null;
                     }
                  } else {
                     return command.toString();
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "z.b(" + ')');
      }
   }
}
