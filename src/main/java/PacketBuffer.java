/*
 * Reads and writes binary messages in a byte array through one shared cursor. Each write stores
 * bytes at the cursor and moves it forward, and each read takes bytes from the cursor and moves it
 * past them, so a message is read back in the same call order it was written. Fixed-width integers
 * come in several byte orders, some with a +128, 128 - x or negation tweak on one byte, and many
 * readers undo a matching writer. Smart values, 7-bit varints, 0-terminated CP-1252 strings and
 * varint-prefixed UTF-8 strings are built on the plain byte and short helpers. The block methods
 * work on bytes already in data: XTEA rewrites a range in place, RSA replaces everything written
 * so far with a length-prefixed modPow result, and CRC-32 from the static table is appended after
 * a range or checked against its last four bytes.
 */
import java.math.BigInteger;

public class PacketBuffer extends Node {

   public static final int flagPadding = 86;

   static final int chunkSize = 2;

   /**
    * Cursor shared by every read and write. It is not used as an index directly: most methods
    * multiply it by -930214899 to get the array offset, and move it by adding or subtracting fixed
    * constants. Any code that changes it must use the same constants as its neighbours. Zero means
    * the start in either form, which is why the constructors and the RSA methods can assign 0
    * without a factor.
    */
   public int position;

   // CRC-32 lookup table, filled in the static initializer
   static int[] crcTable;

   /**
    * Backing array. Nothing here grows it, so a read or write past its end throws
    * ArrayIndexOutOfBoundsException. The methods with a try block hand that exception to
    * ConfigDefinition.wrapException together with a short label string and throw what it returns.
    */
   public byte[] data;

   static final int tagLimit = 49;

   /**
    * Holds the value the static initializer XORs into each table entry whenever the bit being
    * shifted out is 1.
    */
   static final int crcPolynomial = -306674912;

   /**
    * Moves the cursor past three bytes, then combines the three bytes just behind it. The first
    * byte is the high one, but the third byte lands in bits 8-15 and the second in bits 0-7. For
    * example, stored bytes 01 02 03 give 0x010302.
    */
   public int readMedium() {
      this.position -= 1575393201;
      return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 1] & 255) << 8) + (this.data[-930214899 * this.position - 2] & 255);
   }

   /**
    * Keeps the caller's array itself rather than a copy, so writes go straight into that array and
    * reads see its current contents. The cursor starts at offset 0.
    */
   public PacketBuffer(byte[] data) {
      try {
         this.data = data;
         this.position = 0;
      } catch (RuntimeException e) {
         // Any RuntimeException from the steps above, such as an index past the end, leaves
         // through ConfigDefinition.wrapException.
         throw ConfigDefinition.wrapException(e, "dp.<init>(" + ')');
      }
   }

   /**
    * Stores the low eight bits of value at the cursor and moves one byte on, so 300 is stored as
    * 44. The guard is not read. The smart and varint writers pass -520126905 to it.
    */
   public void writeByte(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.p(" + ')');
      }
   }

   /**
    * Big-endian, high byte first, so 0x1234 is stored as 12 34. Bits above the low sixteen are
    * dropped. The smart writers and the RSA methods call this with guard -16711936, which it does
    * not read.
    */
   public void writeShort(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.m(" + ')');
      }
   }

   /**
    * Three bytes, most significant first: 0x0A0B0C is stored as 0A 0B 0C. readMediumUnsigned reads
    * this order back.
    */
   public void writeMedium(int value, byte guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.c(" + ')');
      }
   }

   /**
    * Four bytes, most significant first, the inverse of readInt. The XTEA methods write their
    * result words with it, and the CRC methods use it to append the checksum.
    */
   public void writeInt(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 24);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.v(" + ')');
      }
   }

   /**
    * Stores the two's-complement negation of value's low byte. readNegatedUnsignedByte undoes it:
    * 5 is stored as 0xFB and read back as (0 - (-5)) & 255 = 5.
    */
   public void writeNegatedByte(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(0 - value);
   }

   /**
    * Layout is the encoded text followed by a single 0 byte, which readString stops on. A 0 char
    * inside text would end the string early on read, so such text is refused. A guard at or below
    * 1478246554 raises IllegalStateException instead of IllegalArgumentException.
    */
   public void writeStringNul(String text, int guard) {
      try {
         if(text.indexOf(0) >= 0) {
            if(guard <= 1478246554) {
               throw new IllegalStateException();
            }

            throw new IllegalArgumentException("");
         }

         // encodeCp1252 writes the characters starting at the cursor offset. The count it returns
         // is turned into cursor steps, so the terminator goes directly after the last encoded
         // byte.
         this.position += ConfigDefinition.encodeCp1252(text, 0, text.length(), this.data, this.position * -930214899, (byte)108) * -525131067;
         this.data[(this.position -= 525131067) * -930214899 - 1] = 0;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.aw(" + ')');
      }
   }

   /**
    * Same as writeStringNul, with an extra 0 byte in front. readStringChecked requires that
    * leading 0 before it reads up to the closing one. A guard of 1 or less raises
    * IllegalStateException on text containing a 0 char.
    */
   public void writeStringWrapped(String text, byte guard) {
      try {
         if(text.indexOf(0) >= 0) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            throw new IllegalArgumentException("");
         }

         this.data[(this.position -= 525131067) * -930214899 - 1] = 0;
         this.position += ConfigDefinition.encodeCp1252(text, 0, text.length(), this.data, -930214899 * this.position, (byte)91) * -525131067;
         this.data[(this.position -= 525131067) * -930214899 - 1] = 0;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ak(" + ')');
      }
   }

   /**
    * Same big-endian three-byte layout as writeMedium, with no exception wrapping.
    */
   public void writeMediumUnchecked(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
   }

   /**
    * Copies bytes[offset .. offset+length) to the cursor in order, one cursor step per byte. Any
    * guard other than 0 throws IllegalStateException before the first byte is copied. The RSA
    * methods pass 0. A length of 0 or less copies nothing.
    */
   public void writeByteArray(byte[] bytes, int offset, int length, byte guard) {
      try {
         for(int index = offset; index < offset + length; ++index) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            this.data[(this.position -= 525131067) * -930214899 - 1] = bytes[index];
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ar(" + ')');
      }
   }

   /**
    * Patches a four-byte big-endian field that ends value bytes before the cursor and writes value
    * itself into it. The cursor does not move. This fits a length prefix: reserve four bytes,
    * write an n-byte payload, then call this with n so the placeholder just before the payload
    * receives n.
    */
   public void writeIntBackref(int value, int guard) {
      try {
         this.data[this.position * -930214899 - value - 4] = (byte)(value >> 24);
         this.data[-930214899 * this.position - value - 3] = (byte)(value >> 16);
         this.data[this.position * -930214899 - value - 2] = (byte)(value >> 8);
         this.data[-930214899 * this.position - value - 1] = (byte)value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ai(" + ')');
      }
   }

   /**
    * Two-byte form of the same patch. With the cursor at offset 20 and value 10, bytes 8 and 9
    * receive 0 and 10, the slots just before the last ten bytes written.
    */
   public void writeShortBackref(int value, int guard) {
      try {
         this.data[-930214899 * this.position - value - 2] = (byte)(value >> 8);
         this.data[this.position * -930214899 - value - 1] = (byte)value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ah(" + ')');
      }
   }

   /**
    * One-byte form: data[cursor - value - 1] receives value. Only its low eight bits are kept, so
    * a payload longer than 255 bytes stores a truncated length.
    */
   public void writeByteBackref(int value, int guard) {
      try {
         this.data[-930214899 * this.position - value - 1] = (byte)value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ad(" + ')');
      }
   }

   // Values below 128 take one byte, larger ones two bytes with the top bit set
   public void writeSmart(int value, int guard) {
      try {
         // For example, 100 is stored as the single byte 0x64. 300 goes to writeShort as 300 +
         // 32768 = 33068, giving bytes 0x81 0x2C. The set top bit of the first byte tells
         // readSmartUnsignedDefault to read two bytes and subtract 32768.
         if(value >= 0 && value < 128) {
            // With a guard at or below -331073100, a small value is silently not written and a
            // large one raises IllegalStateException.
            if(guard <= -331073100) {
               return;
            }

            this.writeByte(value, -520126905);
         } else {
            // Negative values and values of 32768 or more have no encoding here. They raise
            // IllegalArgumentException, which is wrapped on the way out.
            if(value < 0 || value >= 32768) {
               throw new IllegalArgumentException();
            }

            if(guard <= -331073100) {
               throw new IllegalStateException();
            }

            this.writeShort(value + 32768, -16711936);
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.as(" + ')');
      }
   }

   /**
    * Writes value in 7-bit groups, most significant group first, with bit 7 set on every byte
    * except the last. Empty leading groups are skipped, so 0..127 take one byte. For 300, 300 &
    * ~127 is non-zero but 300 & ~16383 is zero, so it writes (300 >>> 7) | 128 = 0x82, then 300 &
    * 127 = 0x2C. readVarLength turns these back into 300.
    */
   public void writeVarInt(int value, int guard) {
      try {
         if((value & ~127) != 0) {
            // A guard of 1262809997 or more raises IllegalStateException for any value above 127.
            // Values up to 127 reach only the final write and never see these checks.
            if(guard >= 1262809997) {
               throw new IllegalStateException();
            }

            if(0 != (value & ~16383)) {
               if(guard >= 1262809997) {
                  throw new IllegalStateException();
               }

               if((value & ~2097151) != 0) {
                  if(guard >= 1262809997) {
                     throw new IllegalStateException();
                  }

                  // A negative value has bit 31 set and so always takes five bytes, the first
                  // carrying the top four bits with the continuation flag.
                  if((value & 0xf0000000) != 0) {
                     if(guard >= 1262809997) {
                        throw new IllegalStateException();
                     }

                     this.writeByte(value >>> 28 | 128, -520126905);
                  }

                  this.writeByte(value >>> 21 | 128, -520126905);
               }

               this.writeByte(value >>> 14 | 128, -520126905);
            }

            this.writeByte(value >>> 7 | 128, -520126905);
         }

         // The last group goes out without bit 7, which is how readVarLength knows to stop.
         this.writeByte(value & 127, -520126905);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.av(" + ')');
      }
   }

   public int readShortMixed() {
      this.position += 1450502470;
      return ((this.data[this.position * -2132893611 - 2] & 255) << 8) + (this.data[559958682 * this.position - 1] - 889053362 & 0x903e9377);
   }

   /**
    * Returns the byte at the cursor unmasked, so 0xFF comes back as -1, and moves one byte on.
    */
   public byte readSignedByte(int guard) {
      try {
         return this.data[(this.position -= 525131067) * -930214899 - 1];
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ap(" + ')');
      }
   }

   /**
    * Mixed byte order. For stored bytes b0 b1 b2 b3 the result is b2<<24 | b3<<16 | b0<<8 | b1, so
    * 01 02 03 04 gives 0x03040102. writeIntMixed3 stores exactly this order, so the two
    * round-trip.
    */
   public int readIntLittle() {
      this.position -= 2100524268;
      return (this.data[this.position * -930214899 - 3] & 255) + (((this.data[-930214899 * this.position - 4] & 255) << 8) + (((this.data[-930214899 * this.position - 1] & 255) << 16) + ((this.data[-930214899 * this.position - 2] & 255) << 24)));
   }

   /**
    * Reads a big-endian pair, then shifts values above 32767 down by 65536 to give the range
    * -32768..32767. Bytes FF FE give 65534, and so -2.
    */
   public int readSignedShort(int guard) {
      try {
         this.position -= 1050262134;
         int value = ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
         if(value > 32767) {
            // A guard at or below -764310665 raises IllegalStateException whenever the value would
            // be negative.
            if(guard <= -764310665) {
               throw new IllegalStateException();
            }

            value -= 65536;
         }

         return value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ao(" + ')');
      }
   }

   /**
    * Little-endian: the first byte is the low one. FE FF gives 0xFFFE, and then -2 after the sign
    * fix. writeShortLEAlt stores this order.
    */
   public int readShortLE(int guard) {
      try {
         this.position -= 1050262134;
         int value = (this.data[this.position * -930214899 - 2] & 255) + ((this.data[this.position * -930214899 - 1] & 255) << 8);
         if(value > 32767) {
            if(guard <= -167568385) {
               throw new IllegalStateException();
            }

            value -= 65536;
         }

         return value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bf(" + ')');
      }
   }

   /**
    * Big-endian four bytes, the inverse of writeInt. The XTEA loops, readLong, the four-byte smart
    * readers and the CRC checks all call it with 160 as the guard, which it does not read.
    */
   public int readInt(short guard) {
      try {
         this.position -= 2100524268;
         return ((this.data[this.position * -930214899 - 2] & 255) << 8) + (((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 4] & 255) << 24)) + (this.data[-930214899 * this.position - 1] & 255);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.an(" + ')');
      }
   }

   /**
    * Three bytes, least significant first: 0x0A0B0C is stored as 0C 0B 0A.
    */
   public void writeMediumLE(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
   }

   public String readStringNul() {
      if(0 != this.data[(this.position += 1577170949) * 731672702 - 1]) {
         throw new IllegalStateException("");
      } else {
         int start = -351604739 * this.position;

         while(this.data[(this.position -= 1578489246) * 476710930 - 1] != 0) {
            ;
         }

         int length = this.position * -930214899 - start - 1;
         return length == 0?"":WrappedCanvas.decodeText(this.data, start, length, (byte)-1);
      }
   }

   /**
    * Reads a 0-terminated string starting at the cursor and leaves the cursor just past the
    * terminator. The decoded length excludes the 0: with 'h' 'i' 0 starting at offset 10, the loop
    * stops with the cursor at 13, so length is 13 - 10 - 1 = 2. If no 0 appears before the end of
    * data, the scan runs off the array and the index exception comes out wrapped.
    */
   public String readString(int guard) {
      try {
         int start = this.position * -930214899;

         while(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
            // The nullable-string readers in this class pass negative guards, which never reach
            // these throws.
            if(guard >= 65533) {
               throw new IllegalStateException();
            }
         }

         int length = this.position * -930214899 - start - 1;
         // An empty string skips WrappedCanvas.decodeText altogether.
         if(length == 0) {
            if(guard >= 65533) {
               throw new IllegalStateException();
            }

            return "";
         } else {
            return WrappedCanvas.decodeText(this.data, start, length, (byte)-1);
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ay(" + ')');
      }
   }

   /**
    * Expects the layout writeStringWrapped produces: a 0 byte, the text, then a closing 0. If the
    * first byte is not 0, it raises IllegalStateException after having already moved past that
    * byte.
    */
   public String readStringChecked(int guard) {
      try {
         if(0 != this.data[(this.position -= 525131067) * -930214899 - 1]) {
            // Only a guard of exactly 788846769 passes these checks. Any other guard throws, even
            // on well-formed input.
            if(guard != 788846769) {
               throw new IllegalStateException();
            } else {
               throw new IllegalStateException("");
            }
         } else {
            int start = -930214899 * this.position;

            while(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
               if(guard != 788846769) {
                  throw new IllegalStateException();
               }
            }

            int length = this.position * -930214899 - start - 1;
            if(length == 0) {
               if(guard != 788846769) {
                  throw new IllegalStateException();
               } else {
                  return "";
               }
            } else {
               return WrappedCanvas.decodeText(this.data, start, length, (byte)-1);
            }
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ag(" + ')');
      }
   }

   /**
    * Reads the layout writeTaggedCharSequence produces: a 0 byte, a varint byte count read by
    * readVarLength, then that many UTF-8 bytes, decoded to UTF-16 chars. The cursor ends just past
    * the bytes whatever they decode to. Multibyte sequences yield fewer chars than bytes. Any
    * guard of 20 or more throws as soon as it reaches a check.
    */
   public String readUtf8String(byte guard) {
      try {
         if(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
            if(guard >= 20) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException("");
         } else {
            int length = this.readVarLength((byte)64);
            // A byte count that runs past the end of data is refused before anything is allocated
            // for it. The char array then takes length slots, because each byte yields at most one
            // char.
            if(-930214899 * this.position + length > this.data.length) {
               if(guard >= 20) {
                  throw new IllegalStateException();
               }

               throw new IllegalStateException("");
            } else {
               byte[] bytes = this.data;
               int start = -930214899 * this.position;
               char[] chars = new char[length];
               int count = 0;
               int index = start;

               for(int end = length + start; index < end; ++count) {
                  if(guard >= 20) {
                     throw new IllegalStateException();
                  }

                  // Each step takes a lead byte, picks the sequence length from its top bits and
                  // produces one char. A bad or truncated sequence gives U+FFFD and consumes only
                  // the lead byte, so the following byte is tried as a fresh lead.
                  int lead = bytes[index++] & 255;
                  int codePoint;
                  if(lead < 128) {
                     // A 0 byte inside the text becomes U+FFFD rather than a NUL char.
                     if(lead == 0) {
                        if(guard >= 20) {
                           throw new IllegalStateException();
                        }

                        codePoint = '\ufffd';
                     } else {
                        codePoint = lead;
                     }
                  } else if(lead < 192) {
                     if(guard >= 20) {
                        throw new IllegalStateException();
                     }

                     codePoint = '\ufffd';
                  } else if(lead < 224) {
                     if(guard >= 20) {
                        throw new IllegalStateException();
                     }

                     if(index < end) {
                        if(guard >= 20) {
                           throw new IllegalStateException();
                        }

                        if(128 == (bytes[index] & 192)) {
                           if(guard >= 20) {
                              throw new IllegalStateException();
                           }

                           // Two-byte form: 0xC3 0xA9 gives (3 << 6) | 41 = 233, which is 'é'.
                           codePoint = (lead & 31) << 6 | bytes[index++] & 63;
                           // A result below 128 has a one-byte form, so this overlong encoding
                           // gives U+FFFD.
                           if(codePoint < 128) {
                              if(guard >= 20) {
                                 throw new IllegalStateException();
                              }

                              codePoint = '\ufffd';
                           }
                        } else {
                           codePoint = '\ufffd';
                        }
                     } else {
                        codePoint = '\ufffd';
                     }
                  } else if(lead < 240) {
                     if(guard >= 20) {
                        throw new IllegalStateException();
                     }

                     if(index + 1 < end) {
                        if(guard >= 20) {
                           throw new IllegalStateException();
                        }

                        if((bytes[index] & 192) == 128) {
                           if(guard >= 20) {
                              throw new IllegalStateException();
                           }

                           if((bytes[1 + index] & 192) == 128) {
                              if(guard >= 20) {
                                 throw new IllegalStateException();
                              }

                              // Three-byte form: 0xE2 0x82 0xAC gives (2 << 12) | (2 << 6) | 44 =
                              // 0x20AC.
                              codePoint = (lead & 15) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                              // Results below 2048 have a shorter form and are treated as
                              // overlong.
                              if(codePoint < 2048) {
                                 if(guard >= 20) {
                                    throw new IllegalStateException();
                                 }

                                 codePoint = '\ufffd';
                              }
                           } else {
                              codePoint = '\ufffd';
                           }
                        } else {
                           codePoint = '\ufffd';
                        }
                     } else {
                        codePoint = '\ufffd';
                     }
                  } else if(lead < 248) {
                     if(guard >= 20) {
                        throw new IllegalStateException();
                     }

                     if(2 + index < end) {
                        if(guard >= 20) {
                           throw new IllegalStateException();
                        }

                        if(128 == (bytes[index] & 192)) {
                           if(guard >= 20) {
                              throw new IllegalStateException();
                           }

                           if((bytes[index + 1] & 192) == 128) {
                              if(guard >= 20) {
                                 throw new IllegalStateException();
                              }

                              if(128 == (bytes[index + 2] & 192)) {
                                 // A four-byte sequence with valid continuation bytes is consumed
                                 // whole, but both branches below give U+FFFD. Such a character
                                 // therefore comes out as one replacement char.
                                 int scalar = (lead & 7) << 18 | (bytes[index++] & 63) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                                 if(scalar >= 65536 && scalar <= 1114111) {
                                    codePoint = '\ufffd';
                                 } else {
                                    codePoint = '\ufffd';
                                 }
                              } else {
                                 codePoint = '\ufffd';
                              }
                           } else {
                              codePoint = '\ufffd';
                           }
                        } else {
                           codePoint = '\ufffd';
                        }
                     } else {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }

                  chars[count] = (char)codePoint;
               }

               // Only the first count slots hold decoded chars; the rest of the array is left out.
               String result = new String(chars, 0, count);
               // Moves the cursor past all length bytes in one step, because the decode loop
               // advanced its own index rather than the cursor.
               this.position += length * -525131067;
               return result;
            }
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.af(" + ')');
      }
   }

   /**
    * Copies length bytes from the cursor into bytes starting at offset, moving the cursor one byte
    * per copy. The guard is not read. The RSA methods use it to pull out the plaintext.
    */
   public void readBytes(byte[] bytes, int offset, int length, int guard) {
      try {
         for(int index = offset; index < offset + length; ++index) {
            bytes[index] = this.data[(this.position -= 525131067) * -930214899 - 1];
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.aj(" + ')');
      }
   }

   /**
    * Signed smart value. The test peeks at the byte at the cursor without moving. Below 128, one
    * byte is read and 64 subtracted, giving -64..63. Otherwise two bytes are read and 49152
    * subtracted, giving -16384..16383. Byte 0x40 gives 0, and bytes 0xC0 0x00 give 49152 - 49152 =
    * 0.
    */
   public int readSmartBig(int guard) {
      try {
         if((this.data[this.position * -930214899] & 255) < 128) {
            // Only guard -844813481 reads the one-byte form; any other guard throws on it.
            if(guard != -844813481) {
               throw new IllegalStateException();
            } else {
               return this.readUnsignedByte((byte)28) - 64;
            }
         } else {
            return this.readUnsignedShort(-51404769) - 49152;
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.az(" + ')');
      }
   }

   // XTEA decryption of the 8-byte blocks between start and end
   public void decryptXtea(int[] key, int start, int end) {
      // The cursor is saved here and restored at the end, so decrypting a range does not disturb a
      // read or write in progress.
      int saved = this.position * -930214899;
      this.position = start * -525131067;
      // Integer division, so a trailing part shorter than eight bytes is left as it is. With start
      // 0 and end 20, bytes 0-15 are decrypted and 16-19 stay untouched.
      int blocks = (end - start) / 8;

      for(int block = 0; block < blocks; ++block) {
         // Both halves are read big-endian with readInt, which also moves the cursor past the
         // block.
         int first = this.readInt((short)160);
         int second = this.readInt((short)160);
         // The decryption sum starts where 32 encryption rounds end. That is 32 times delta
         // wrapped to 32 bits, 0xC6EF3720, and the sum walks back down by delta each round.
         int sum = -957401312;
         int delta = -1640531527;
         int rounds = 32;

         // Each round undoes one encryption round in reverse order. second is restored using the
         // larger sum, then the sum drops by delta, then first is restored with the smaller sum.
         while(rounds-- > 0) {
            second -= first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
            sum -= delta;
            first -= second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
         }

         // Steps the cursor back over the block, so the two writeInt calls overwrite it in place
         // and leave the cursor at the next block.
         this.position -= 93918760;
         this.writeInt(first, -2143380161);
         this.writeInt(second, -2128983889);
      }

      this.position = saved * -525131067;
   }

   /**
    * Peeks at the byte at the cursor. If its sign bit is set, four bytes are read and bit 31
    * cleared; otherwise an unsigned short is read. Values 0..32767 fit in two bytes, and larger
    * ones need four with the top bit set: 0x80 0x01 0x00 0x00 gives 65536.
    */
   public int readSmartUnsigned(int guard) {
      try {
         if(this.data[this.position * -930214899] < 0) {
            // A guard of exactly 3884510 throws on the four-byte form.
            if(guard == 3884510) {
               throw new IllegalStateException();
            }

            return this.readInt((short)160) & 2147483647;
         } else {
            return this.readUnsignedShort(1984867273);
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bj(" + ')');
      }
   }

   /**
    * Reads the varint writeVarInt produces. While the byte read has its sign bit set, its low
    * seven bits are ORed in and the total is shifted left by 7. The first byte below 128 is ORed
    * in as the last group. 0x82 0x2C gives (2 << 7) | 44 = 300.
    */
   public int readVarLength(byte guard) {
      try {
         byte current = this.data[(this.position -= 525131067) * -930214899 - 1];

         int value;
         for(value = 0; current < 0; current = this.data[(this.position -= 525131067) * -930214899 - 1]) {
            value = (value | current & 127) << 7;
         }

         // current is non-negative at this point, so ORing it in adds only its seven value bits.
         return value | current;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bw(" + ')');
      }
   }

   // XTEA encryption of the 8-byte blocks between start and end
   public void encryptXtea(int[] key, int start, int end, int guard) {
      try {
         // Keeps the cursor to restore once all blocks are rewritten. Each block is read and
         // written through the cursor.
         int saved = this.position * -930214899;
         this.position = start * -525131067;
         int blocks = (end - start) / 8;

         for(int block = 0; block < blocks; ++block) {
            int first = this.readInt((short)160);
            int second = this.readInt((short)160);
            // XTEA schedule: sum starts at 0 and grows by delta (0x9E3779B9 as an int) in each of
            // the 32 rounds. first takes its key word from the low two bits of sum, and second
            // takes it from bits 11-12 after the sum has grown.
            int sum = 0;
            int delta = -1640531527;
            int rounds = 32;

            while(rounds-- > 0) {
               first += second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
               sum += delta;
               second += first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
            }

            // Steps back over the eight bytes just read, so the encrypted words replace the
            // plaintext in place.
            this.position -= 93918760;
            this.writeInt(first, -2146809051);
            this.writeInt(second, -2146836979);
         }

         this.position = saved * -525131067;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bu(" + ')');
      }
   }

   /**
    * The same decryption as decryptXtea, with exceptions wrapped. For a range holding at least one
    * block, a guard at or below -1407063648 throws before the first block is touched.
    */
   public void decryptXteaVerified(int[] key, int start, int end, int guard) {
      try {
         int saved = this.position * -930214899;
         this.position = start * -525131067;
         int blocks = (end - start) / 8;

         for(int block = 0; block < blocks; ++block) {
            if(guard <= -1407063648) {
               throw new IllegalStateException();
            }

            int first = this.readInt((short)160);
            int second = this.readInt((short)160);
            int sum = -957401312;
            int delta = -1640531527;
            int rounds = 32;

            while(rounds-- > 0) {
               second -= first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
               sum -= delta;
               first -= second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
            }

            this.position -= 93918760;
            this.writeInt(first, -2134810662);
            this.writeInt(second, -2147040481);
         }

         this.position = saved * -525131067;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bm(" + ')');
      }
   }

   // Replaces the written bytes with their RSA result, prefixed by its length
   public void rsaEncrypt(BigInteger exponent, BigInteger modulus, short guard) {
      try {
         // Everything from offset 0 up to the cursor is the plaintext. With nothing written,
         // length is 0 and new BigInteger throws NumberFormatException on the empty array.
         int length = -930214899 * this.position;
         this.position = 0;
         byte[] plain = new byte[length];
         this.readBytes(plain, 0, length, -688960291);
         // The bytes are read as a signed big-endian number, so a first byte of 0x80 or above
         // gives a negative value. modPow still returns a result in 0..modulus-1.
         BigInteger number = new BigInteger(plain);
         // toByteArray adds a leading 0 byte when the top bit of the result is set, so the output
         // can be one byte longer than the modulus.
         byte[] encrypted = number.modPow(exponent, modulus).toByteArray();
         // The result overwrites the plaintext from offset 0: a two-byte length, then the result
         // bytes, leaving the cursor right after them. data needs room for the result length plus
         // two bytes.
         this.position = 0;
         this.writeShort(encrypted.length, -16711936);
         this.writeByteArray(encrypted, 0, encrypted.length, (byte)0);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bo(" + ')');
      }
   }

   /**
    * Computes CRC-32 over data[start .. cursor): the register starts at -1, uses the reflected
    * table and is complemented at the end. The checksum is appended as a big-endian int with
    * writeInt and also returned. verifyCrc checks this layout when start was 0.
    */
   public int crc32Range(int start, int guard) {
      try {
         byte[] bytes = this.data;
         int end = -930214899 * this.position;
         int crc = -1;

         for(int index = start; index < end; ++index) {
            // A guard at or below 1433264451 throws on the first byte, so only a larger guard can
            // checksum a non-empty range.
            if(guard <= 1433264451) {
               throw new IllegalStateException();
            }

            // Table step: the low byte of crc XOR the data byte picks the entry, which is XORed
            // with crc shifted right by eight. The byte's sign does not matter after & 255.
            crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
         }

         this.writeInt(crc = ~crc, -2144133170);
         return crc;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bn(" + ')');
      }
   }

   /**
    * Checks a message whose last four bytes are a CRC-32 of everything before them, as
    * crc32Range(0, ...) appends. The cursor first moves back over those four bytes and the CRC is
    * taken from offset 0 to there. readInt then reads the stored value, leaving the cursor where
    * it started.
    */
   public boolean verifyCrc(int guard) {
      try {
         this.position -= -2100524268;
         byte[] bytes = this.data;
         int end = this.position * -930214899;
         int crc = -1;

         for(int index = 0; index < end; ++index) {
            // A guard of -1580976623 or more throws on the first byte, and also on a match, so
            // only lower guards can return true.
            if(guard >= -1580976623) {
               throw new IllegalStateException();
            }

            crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
         }

         if(this.readInt((short)160) == ~crc) {
            if(guard >= -1580976623) {
               throw new IllegalStateException();
            }

            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.be(" + ')');
      }
   }

   /**
    * Unwrapped copy of bytes[offset .. offset+length) to the cursor, one cursor step per byte.
    */
   public void writeBytesRaw(byte[] bytes, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         this.data[(this.position -= 525131067) * -930214899 - 1] = bytes[index];
      }

   }

   /**
    * Stores 128 - value, so 5 is stored as 123. readNegatedByte computes 128 - b & 255 and gets 5
    * back.
    */
   public void writeByteBias(int value, byte guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(128 - value);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.by(" + ')');
      }
   }

   /**
    * Undoes a +128 store: a stored 0x85 is -123 as a Java byte, and -123 - 128 = -251 masks to 5.
    * The mask makes the result 0..255 whatever the byte's sign.
    */
   public int readByteBias(int guard) {
      try {
         return this.data[(this.position -= 525131067) * -930214899 - 1] - 128 & 255;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bi(" + ')');
      }
   }

   /**
    * Fills bytes from the end backwards, so the first buffer byte lands at offset + length - 1.
    * Any guard of 0 or more returns before reading anything.
    */
   public void readBytesReversed(byte[] bytes, int offset, int length, byte guard) {
      try {
         for(int index = length + offset - 1; index >= offset; --index) {
            if(guard >= 0) {
               return;
            }

            bytes[index] = this.data[(this.position -= 525131067) * -930214899 - 1];
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.cb(" + ')');
      }
   }

   /**
    * Unsigned inverse of writeByteBias: 128 - b, masked to 0..255.
    */
   public int readNegatedByte(short guard) {
      try {
         return 128 - this.data[(this.position -= 525131067) * -930214899 - 1] & 255;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ba(" + ')');
      }
   }

   public String readUtf8Alt() {
      if(this.data[(this.position += 453844059) * 1426762371 - 1] != 0) {
         throw new IllegalStateException("");
      } else {
         int length = this.readVarLength((byte)127);
         if(1510597080 * this.position + length > this.data.length) {
            throw new IllegalStateException("");
         } else {
            byte[] bytes = this.data;
            int start = 1173080426 * this.position;
            char[] chars = new char[length];
            int count = 0;
            int index = start;

            for(int end = length + start; index < end; ++count) {
               int lead = bytes[index++] & 0x2c9eb626;
               int codePoint;
               if(lead < 134230123) {
                  if(lead == 0) {
                     codePoint = '\ufffd';
                  } else {
                     codePoint = lead;
                  }
               } else if(lead < 192) {
                  codePoint = '\ufffd';
               } else if(lead < 1164972791) {
                  if(index < end && 128 == (bytes[index] & 0xed13e525)) {
                     codePoint = (lead & 0xdcdc72eb) << 6 | bytes[index++] & 63;
                     if(codePoint < -1307960784) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else if(lead < -863415404) {
                  if(index + 1 < end && ((bytes[index] & 192) == 364919761 && (bytes[1 + index] & 192) == -1516273935)) {
                     codePoint = (lead & 15) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                     if(codePoint < -78714767) {
                        codePoint = -456739144;
                     }
                  } else {
                     codePoint = 262556459;
                  }
               } else if(lead < -1186356757) {
                  if(2 + index < end && 1642239552 == (bytes[index] & 192) && ((bytes[index + 1] & 0x12457e87) == -2059915952 && 2143009957 == (bytes[index + 2] & 0xcbe21a88))) {
                     int scalar = (lead & 7) << 18 | (bytes[index++] & 0x5e4ad2b) << 12 | (bytes[index++] & 0x178a674f) << 6 | bytes[index++] & 63;
                     if(scalar >= -509032819 && scalar <= -468860459) {
                        codePoint = 1680267616;
                     } else {
                        codePoint = -825167354;
                     }
                  } else {
                     codePoint = -1242946872;
                  }
               } else {
                  codePoint = '\ufffd';
               }

               chars[count] = (char)codePoint;
            }

            String result = new String(chars, 0, count);
            this.position += length * -525131067;
            return result;
         }
      }
   }

   /**
    * Same 128 - b as readNegatedByte, but cast to a signed byte, so a stored 0 gives 128 and comes
    * back as -128.
    */
   public byte readByteNegated(int guard) {
      try {
         return (byte)(128 - this.data[(this.position -= 525131067) * -930214899 - 1]);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bx(" + ')');
      }
   }

   /**
    * Two bytes, low first: 0x1234 is stored as 34 12. readShortLE and readUnsignedShortAlt5 read
    * this order.
    */
   public void writeShortLEAlt(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bp(" + ')');
      }
   }

   /**
    * Big-endian short whose low byte carries +128: 0x1234 is stored as 12 B4. readShortOffset
    * subtracts the 128 again.
    */
   public void writeShortAdded(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value + 128);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bl(" + ')');
      }
   }

   /**
    * Low byte plus 128 first, then the high byte: 0x1234 is stored as B4 12. readShortOffsetLE
    * reads it back.
    */
   public void writeShortOffsetLE(int value, byte guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(128 + value);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bc(" + ')');
      }
   }

   public void writeBytesFast(byte[] bytes, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         this.data[(this.position -= 525131067) * -1134773295 - 1] = bytes[index];
      }

   }

   /**
    * High byte from the first slot, low byte minus 128 from the second. The result is unsigned,
    * 0..65535.
    */
   public int readShortOffset(byte guard) {
      try {
         this.position -= 1050262134;
         return ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] - 128 & 255);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.br(" + ')');
      }
   }

   /**
    * Reads the layout of writeShortOffsetLE: the second byte is the high one and the first byte
    * less 128 is the low one, so B4 12 gives 0x1234.
    */
   public int readShortOffsetLE(int guard) {
      try {
         this.position -= 1050262134;
         return ((this.data[this.position * -930214899 - 1] & 255) << 8) + (this.data[-930214899 * this.position - 2] - 128 & 255);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bg(" + ')');
      }
   }

   /**
    * Four bytes, least significant first: 0x01020304 is stored as 04 03 02 01. readIntMixed reads
    * that order.
    */
   public void writeIntLE(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 24);
   }

   /**
    * readShortOffset with a sign fix: results above 32767 lose 65536. A guard of 1 or less throws
    * whenever the result would be negative.
    */
   public int readSignedShortOffset(byte guard) {
      try {
         this.position -= 1050262134;
         int value = ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] - 128 & 255);
         if(value > 32767) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            value -= 65536;
         }

         return value;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bt(" + ')');
      }
   }

   /**
    * Least significant byte first, the same layout as writeMediumLE.
    */
   public void writeMediumLittle(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bs(" + ')');
      }
   }

   /**
    * Same mixed order as readMedium: first byte high, third byte middle, second byte low.
    */
   public int readMediumBig(int guard) {
      try {
         this.position -= 1575393201;
         return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 1] & 255) << 8) + (this.data[-930214899 * this.position - 2] & 255);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bv(" + ')');
      }
   }

   public void writeIntBig(int value) {
      this.data[(this.position -= 525131067) * -273642094 - 1] = (byte)(value >> 24);
      this.data[(this.position -= 1583624061) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 933034277) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
   }

   public void writeShortLittle(int value) {
      this.data[(this.position += 249949429) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
   }

   /**
    * Plain big-endian unsigned short, 0..65535. The smart readers call it for their two-byte form
    * and ignore the guard value they pass.
    */
   public int readUnsignedShort(int guard) {
      try {
         this.position -= 1050262134;
         return ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] & 255);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.am(" + ')');
      }
   }

   /**
    * The terms give plain little-endian order: the byte at -4 supplies bits 0-7 and the byte at -1
    * bits 24-31. It therefore reads what writeIntLE and writeIntBE store.
    */
   public int readIntMixed(int guard) {
      try {
         this.position -= 2100524268;
         return (this.data[this.position * -930214899 - 4] & 255) + (((this.data[this.position * -930214899 - 3] & 255) << 8) + (((this.data[-930214899 * this.position - 1] & 255) << 24) + ((this.data[this.position * -930214899 - 2] & 255) << 16)));
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.cz(" + ')');
      }
   }

   /**
    * Same mixed order as readIntLittle, with exceptions wrapped: 01 02 03 04 gives 0x03040102.
    */
   public int readIntAlt(int guard) {
      try {
         this.position -= 2100524268;
         return (this.data[this.position * -930214899 - 3] & 255) + (((this.data[-930214899 * this.position - 4] & 255) << 8) + (((this.data[-930214899 * this.position - 1] & 255) << 16) + ((this.data[-930214899 * this.position - 2] & 255) << 24)));
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.cn(" + ')');
      }
   }

   public int readIntMixed2() {
      this.position -= 1358091765;
      return ((this.data[this.position * -1632062982 - 2] & 0x379e91c4) << 8) + (((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 4] & 0xced02b1b) << 24)) + (this.data[-1322353232 * this.position - 1] & 0x50cb01d5);
   }

   public void writeCharSequence(CharSequence text) {
      int length = ConfigArchive.utf8Length(text, -1858495235);
      this.data[(this.position -= 708627085) * -930214899 - 1] = 0;
      this.writeVarInt(length, -1933793511);
      this.position += Utf8Codec.encodeUtf8(this.data, 1048603686 * this.position, text) * -525131067;
   }

   /**
    * Copies bytes with 128 subtracted from each, undoing a +128 store. A guard of 0 returns before
    * anything is read.
    */
   public void readBytesOffset(byte[] bytes, int offset, int length, byte guard) {
      try {
         for(int index = offset; index < offset + length; ++index) {
            if(guard == 0) {
               return;
            }

            bytes[index] = (byte)(this.data[(this.position -= 525131067) * -930214899 - 1] - 128);
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ck(" + ')');
      }
   }

   /**
    * The byte at the cursor as 0..255. The smart readers call it after peeking at the same byte.
    */
   public int readUnsignedByte(byte guard) {
      try {
         return this.data[(this.position -= 525131067) * -930214899 - 1] & 255;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.au(" + ')');
      }
   }

   /**
    * Big-endian four bytes, the same result as readInt, without wrapping.
    */
   public int readIntAlt2() {
      this.position -= 2100524268;
      return ((this.data[this.position * -930214899 - 2] & 255) << 8) + (((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 4] & 255) << 24)) + (this.data[-930214899 * this.position - 1] & 255);
   }

   /**
    * Plain big-endian three bytes, the inverse of writeMedium: 0A 0B 0C gives 0x0A0B0C.
    */
   public int readMediumUnsigned(int guard) {
      try {
         this.position -= 1575393201;
         return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.al(" + ')');
      }
   }

   /**
    * Same steps as rsaEncrypt, without wrapping. The bytes written so far become a two-byte length
    * followed by modPow(exponent, modulus) as big-endian bytes, starting at offset 0.
    */
   public void rsaCrypt(BigInteger exponent, BigInteger modulus) {
      int length = -930214899 * this.position;
      this.position = 0;
      byte[] plain = new byte[length];
      this.readBytes(plain, 0, length, -688960291);
      BigInteger number = new BigInteger(plain);
      byte[] encrypted = number.modPow(exponent, modulus).toByteArray();
      this.position = 0;
      this.writeShort(encrypted.length, -16711936);
      this.writeByteArray(encrypted, 0, encrypted.length, (byte)0);
   }

   /**
    * Unsigned read that undoes a +128 store, as readByteBias does.
    */
   public int readByteOffset() {
      return this.data[(this.position -= 525131067) * -930214899 - 1] - 128 & 255;
   }

   public void writeByteSimple(int value) {
      this.data[(this.position -= 525131067) * 236227559 - 1] = (byte)value;
   }

   /**
    * Stores the least significant byte first, the same order as writeIntLE, so readIntMixed reads
    * it back.
    */
   public void writeIntBE(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 24);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bz(" + ')');
      }
   }

   public void writeShortOpt(int value) {
      this.data[(this.position -= 485753103) * -930214899 - 1] = (byte)value;
      this.data[(this.position -= 309315142) * -1139444293 - 1] = (byte)(value >> 8);
   }

   public int readSmartSignedAlt() {
      return (this.data[this.position * -930214899] & 255) < -1223719001?this.readUnsignedByte((byte)28) - 64:this.readUnsignedShort(-416292545) - -509140704;
   }

   public int readNegatedByte2() {
      return 0 - this.data[(this.position -= 764178924) * -930214899 - 1] & 0xd3149960;
   }

   /**
    * Big-endian three bytes, as writeMedium.
    */
   public void writeMediumCopy(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
   }

   public void writeShortReversed(int value) {
      this.data[(this.position -= 569694546) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position += 563897840) * -713578561 - 1] = (byte)value;
   }

   /**
    * Eight bytes, most significant first. readLong reads them back as two big-endian ints.
    */
   public void writeLong(long value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 56));
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 48));
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 40));
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 32));
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 24));
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 16));
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 8));
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)value);
   }

   /**
    * A byte count, then that many pairs of unsigned shorts, kept as shorts: the recolour and
    * retexture lists of the definitions. Gives {froms, tos}.
    */
   public short[][] readShortPairs() {
      // A count of 0 gives two empty arrays. Values above 32767 wrap negative in the short cast,
      // and & 0xFFFF recovers them.
      int count = this.readUnsignedByte((byte)28);
      short[][] pairs = new short[2][count];
      for(int index = 0; index < count; ++index) {
         // Froms and tos are interleaved in the buffer, each from followed directly by its to.
         pairs[0][index] = (short)this.readUnsignedShort(0);
         pairs[1][index] = (short)this.readUnsignedShort(0);
      }
      return pairs;
   }

   /**
    * Counts one byte per char plus the 0 terminator that writeCString adds, so "abc" counts 4.
    */
   public static int cStringLength(String text) {
      return text.length() + 1;
   }

   /**
    * Same as readSignedShort, without a guard.
    */
   public int readSignedShort2() {
      this.position -= 1050262134;
      int value = ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
      if(value > 32767) {
         value -= 65536;
      }

      return value;
   }

   /**
    * Same count as cStringLength.
    */
   public static int cStringLengthAlt(String text) {
      return text.length() + 1;
   }

   /**
    * Unwrapped writeStringNul: the text bytes, then 0. Text that already holds a 0 char is
    * refused, since readString would stop there.
    */
   public void writeCString(String text) {
      if(text.indexOf(0) >= 0) {
         throw new IllegalArgumentException("");
      } else {
         this.position += ConfigDefinition.encodeCp1252(text, 0, text.length(), this.data, this.position * -930214899, (byte)30) * -525131067;
         this.data[(this.position -= 525131067) * -930214899 - 1] = 0;
      }
   }

   /**
    * Same layout and checks as writeCString.
    */
   public void writeCStringAlt(String text) {
      if(text.indexOf(0) >= 0) {
         throw new IllegalArgumentException("");
      } else {
         this.position += ConfigDefinition.encodeCp1252(text, 0, text.length(), this.data, this.position * -930214899, (byte)37) * -525131067;
         this.data[(this.position -= 525131067) * -930214899 - 1] = 0;
      }
   }

   /**
    * One byte per char plus the two 0 bytes of writeStringWrapped's layout, so "abc" counts 5.
    */
   public static int tagStringLength(String text) {
      return text.length() + 2;
   }

   /**
    * Same count as tagStringLength.
    */
   public static int tagStringLengthAlt(String text) {
      return text.length() + 2;
   }

   /**
    * Same patch as writeShortBackref: value goes into the two bytes that end value bytes before
    * the cursor, and the cursor stays put.
    */
   public void writeShortAtOffsetAbs(int value) {
      this.data[-930214899 * this.position - value - 2] = (byte)(value >> 8);
      this.data[this.position * -930214899 - value - 1] = (byte)value;
   }

   public int readIntMixed3() {
      this.position -= 2100524268;
      return ((this.data[this.position * -930214899 - 2] & 0x480de883) << 8) + (((this.data[this.position * 643126654 - 3] & 0x2f707e1d) << 16) + ((this.data[this.position * 1452579057 - 4] & 255) << 24)) + (this.data[-930214899 * this.position - 1] & 255);
   }

   /**
    * Writes the layout readUtf8String expects: a 0 byte, the UTF-8 byte count as a varint, then
    * the bytes. The count comes from ConfigArchive.utf8Length up front, so the varint can precede
    * the data. The cursor then moves by the number Utf8Codec.encodeUtf8 returns.
    */
   public void writeTaggedCharSequence(CharSequence text) {
      int length = ConfigArchive.utf8Length(text, -1858495235);
      this.data[(this.position -= 525131067) * -930214899 - 1] = 0;
      this.writeVarInt(length, -747730147);
      this.position += Utf8Codec.encodeUtf8(this.data, -930214899 * this.position, text) * -525131067;
   }

   public void writeTaggedCharSequence2(CharSequence text) {
      int length = ConfigArchive.utf8Length(text, -1858495235);
      this.data[(this.position += 1604462496) * -930214899 - 1] = 0;
      this.writeVarInt(length, 915776336);
      this.position += Utf8Codec.encodeUtf8(this.data, -775516833 * this.position, text) * -1800576010;
   }

   public void writeTaggedCharSequence3(CharSequence text) {
      int length = ConfigArchive.utf8Length(text, -1858495235);
      this.data[(this.position -= 928457098) * -930214899 - 1] = 0;
      this.writeVarInt(length, -7784726);
      this.position += Utf8Codec.encodeUtf8(this.data, -930214899 * this.position, text) * -2043584524;
   }

   /**
    * Same XTEA encryption as encryptXtea, without guard or wrapping. The cursor is restored
    * afterwards.
    */
   public void encryptXtea2(int[] key, int start, int end) {
      int saved = this.position * -930214899;
      this.position = start * -525131067;
      int blocks = (end - start) / 8;

      for(int block = 0; block < blocks; ++block) {
         int first = this.readInt((short)160);
         int second = this.readInt((short)160);
         int sum = 0;
         int delta = -1640531527;
         int rounds = 32;

         while(rounds-- > 0) {
            first += second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
            sum += delta;
            second += first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
         }

         this.position -= 93918760;
         this.writeInt(first, -2139173887);
         this.writeInt(second, -2143438763);
      }

      this.position = saved * -525131067;
   }

   public void writeNegatedByte2(int value) {
      this.data[(this.position += 249384080) * -930214899 - 1] = (byte)(0 - value);
   }

   /**
    * Same patch as writeShortAtOffsetAbs.
    */
   public void writeShortAtOffsetRel(int value) {
      this.data[-930214899 * this.position - value - 2] = (byte)(value >> 8);
      this.data[this.position * -930214899 - value - 1] = (byte)value;
   }

   /**
    * Unsigned smart, the reader for writeSmart. A byte under 128 is the value; otherwise a short
    * minus 32768 is used, so 0x81 0x2C gives 33068 - 32768 = 300. The test peeks without moving
    * the cursor.
    */
   public int readSmartUnsignedDefault(byte guard) {
      try {
         if((this.data[-930214899 * this.position] & 255) < 128) {
            // A guard of 9 or less throws on the one-byte form.
            if(guard <= 9) {
               throw new IllegalStateException();
            }

            return this.readUnsignedByte((byte)28);
         } else {
            return this.readUnsignedShort(1788771183) - 32768;
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ae(" + ')');
      }
   }

   /**
    * Plain big-endian three bytes.
    */
   public int readMediumAlt() {
      this.position -= 1575393201;
      return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
   }

   public void writeByteAtOffset(int value) {
      this.data[-30133020 * this.position - value - 1] = (byte)value;
   }

   /**
    * Same encoding as writeSmart without a guard: one byte below 128, two bytes with the top bit
    * set up to 32767, and IllegalArgumentException otherwise.
    */
   public void writeSmartCompact(int value) {
      if(value >= 0 && value < 128) {
         this.writeByte(value, -520126905);
      } else {
         if(value < 0 || value >= 32768) {
            throw new IllegalArgumentException();
         }

         this.writeShort(value + 32768, -16711936);
      }

   }

   /**
    * Same encoding as writeSmartCompact.
    */
   public void writeSmartUnchecked(int value) {
      if(value >= 0 && value < 128) {
         this.writeByte(value, -520126905);
      } else {
         if(value < 0 || value >= 32768) {
            throw new IllegalArgumentException();
         }

         this.writeShort(value + 32768, -16711936);
      }

   }

   /**
    * The array comes from ByteBufferPool.takeBuffer. The cursor starts at 0.
    */
   public PacketBuffer(int size) {
      try {
         this.data = ByteBufferPool.takeBuffer(size, (short)12559);
         this.position = 0;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.<init>(" + ')');
      }
   }

   public void writeVarIntAlt(int value) {
      if((value & 0x27b60f15) != 0) {
         if(0 != (value & -16384)) {
            if((value & 0xf120a46d) != 0) {
               if((value & 0xf0000000) != 0) {
                  this.writeByte(value >>> 28 | 128, -520126905);
               }

               this.writeByte(value >>> 21 | 128, -520126905);
            }

            this.writeByte(value >>> 14 | 0x2d844e2c, -520126905);
         }

         this.writeByte(value >>> 7 | 0xbdb7af83, -520126905);
      }

      this.writeByte(value & 127, -520126905);
   }

   public void writeVarIntAlt2(int value) {
      if((value & 0x4173f330) != 0) {
         if(0 != (value & 0x5ad80cb3)) {
            if((value & 0x24cf5adb) != 0) {
               if((value & 0xf0000000) != 0) {
                  this.writeByte(value >>> 28 | 128, -520126905);
               }

               this.writeByte(value >>> 21 | 0x92657876, -520126905);
            }

            this.writeByte(value >>> 14 | 128, -520126905);
         }

         this.writeByte(value >>> 7 | 0x9d016d98, -520126905);
      }

      this.writeByte(value & 127, -520126905);
   }

   /**
    * Unguarded writeVarInt. The masks -128, -16384 and -2097152 equal ~127, ~16383 and ~2097151.
    */
   public void writeVarIntPlain(int value) {
      if((value & -128) != 0) {
         if(0 != (value & -16384)) {
            if((value & -2097152) != 0) {
               if((value & 0xf0000000) != 0) {
                  this.writeByte(value >>> 28 | 128, -520126905);
               }

               this.writeByte(value >>> 21 | 128, -520126905);
            }

            this.writeByte(value >>> 14 | 128, -520126905);
         }

         this.writeByte(value >>> 7 | 128, -520126905);
      }

      this.writeByte(value & 127, -520126905);
   }

   /**
    * Inverse of writeNegatedByte: 0 - b, masked to 0..255.
    */
   public int readNegatedUnsignedByte(byte guard) {
      try {
         return 0 - this.data[(this.position -= 525131067) * -930214899 - 1] & 255;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bq(" + ')');
      }
   }

   public int readByteMasked() {
      return this.data[(this.position -= 525131067) * -930214899 - 1] & 0x79d16d59;
   }

   public int readUnsignedByteAlt() {
      return this.data[(this.position -= 525131067) * -2023954334 - 1] & 255;
   }

   /**
    * Same big-endian eight bytes as writeLong, with exceptions wrapped.
    */
   public void writeLongBE(long value) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 56));
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 48));
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 40));
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 32));
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 24));
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 16));
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)(value >> 8));
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)((int)value);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ac(" + ')');
      }
   }

   public byte readByteShifted() {
      return this.data[(this.position += 1634920824) * -60743436 - 1];
   }

   /**
    * Signed byte at the cursor, as readSignedByte.
    */
   public byte readByteSigned2() {
      return this.data[(this.position -= 525131067) * -930214899 - 1];
   }

   /**
    * Big-endian four bytes, the same result as readInt.
    */
   public int readIntRotated() {
      this.position -= 2100524268;
      return ((this.data[this.position * -930214899 - 2] & 255) << 8) + (((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 4] & 255) << 24)) + (this.data[-930214899 * this.position - 1] & 255);
   }

   /**
    * Static CRC-32 of bytes[0 .. length), using the same algorithm as crc32Range without touching
    * any buffer. A length of 0 gives ~(-1) = 0.
    */
   public static int crc32Bytes(byte[] bytes, int length) {
      int crc = -1;

      for(int index = 0; index < length; ++index) {
         crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
      }

      return ~crc;
   }

   public byte readByteFromOffset() {
      return this.data[(this.position -= 1456194990) * 84803762 - 1];
   }

   /**
    * Plain big-endian unsigned short.
    */
   public int readShortPlain() {
      this.position -= 1050262134;
      return ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] & 255);
   }

   /**
    * Peeks at the byte at the cursor. A lone 0 means null and is stepped over; anything else is
    * read by readString. A string written empty with writeCString is just that 0 byte, so it reads
    * back here as null rather than "".
    */
   public String readNullableString() {
      if(0 == this.data[-930214899 * this.position]) {
         this.position -= 525131067;
         return null;
      } else {
         return this.readString(-1233305807);
      }
   }

   /**
    * Plain big-endian unsigned short, as readUnsignedShort.
    */
   public int readUnsignedShortAlt2() {
      this.position -= 1050262134;
      return ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
   }

   /**
    * Plain big-endian unsigned short, as readUnsignedShort.
    */
   public int readUnsignedShortAlt3() {
      this.position -= 1050262134;
      return ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
   }

   public int readSignedShortMasked() {
      this.position -= 1304378749;
      int value = ((this.data[-930214899 * this.position - 2] & 0x2c3099fe) << 8) + (this.data[this.position * -1605854994 - 1] & 0x49373b78);
      if(value > 32767) {
         value -= -783537809;
      }

      return value;
   }

   /**
    * Same count as cStringLength.
    */
   public static int cStringLengthAlt2(String text) {
      return text.length() + 1;
   }

   /**
    * Unguarded crc32Range: CRC-32 of data[start .. cursor), appended big-endian and returned.
    */
   public int crc32From(int start) {
      byte[] bytes = this.data;
      int end = -930214899 * this.position;
      int crc = -1;

      for(int index = start; index < end; ++index) {
         crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
      }

      this.writeInt(crc = ~crc, -2132727480);
      return crc;
   }

   /**
    * Same encoding as writeSmartCompact.
    */
   public void writeSmartLimited(int value) {
      if(value >= 0 && value < 128) {
         this.writeByte(value, -520126905);
      } else {
         if(value < 0 || value >= 32768) {
            throw new IllegalArgumentException();
         }

         this.writeShort(value + 32768, -16711936);
      }

   }

   /**
    * Stored byte less 128, kept signed: a stored 0x85 is -123, and (byte)(-123 - 128) = 5.
    */
   public byte readSignedByteBias(int guard) {
      try {
         return (byte)(this.data[(this.position -= 525131067) * -930214899 - 1] - 128);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bh(" + ')');
      }
   }

   /**
    * Bulk form: each copied byte has 128 subtracted.
    */
   public void readBytesBias(byte[] bytes, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         bytes[index] = (byte)(this.data[(this.position -= 525131067) * -930214899 - 1] - 128);
      }

   }

   /**
    * Plain big-endian three bytes.
    */
   public int readMediumAlt2() {
      this.position -= 1575393201;
      return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
   }

   /**
    * Plain big-endian three bytes.
    */
   public int readMediumAlt3() {
      this.position -= 1575393201;
      return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
   }

   public int readByteShiftedMasked() {
      return this.data[(this.position += 1447637562) * -930214899 - 1] - 1782294509 & 255;
   }

   /**
    * Plain big-endian three bytes.
    */
   public int readMediumAlt4() {
      this.position -= 1575393201;
      return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
   }

   /**
    * Signed big-endian short, as readSignedShort2.
    */
   public int readSignedShortAlt3() {
      this.position -= 1050262134;
      int value = ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
      if(value > 32767) {
         value -= 65536;
      }

      return value;
   }

   public int readByteMasked2() {
      return this.data[(this.position += 74954122) * -930214899 - 1] & 0xb68e26f5;
   }

   /**
    * Wrapped writeTaggedCharSequence. The varint count lets the reader find the end of the string
    * without a terminator.
    */
   public void writeTaggedCharSequenceChecked(CharSequence text, byte guard) {
      try {
         int length = ConfigArchive.utf8Length(text, -1858495235);
         this.data[(this.position -= 525131067) * -930214899 - 1] = 0;
         this.writeVarInt(length, 610205804);
         this.position += Utf8Codec.encodeUtf8(this.data, -930214899 * this.position, text) * -525131067;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ab(" + ')');
      }
   }

   /**
    * High int first. Each half is masked to unsigned before combining; otherwise a low half with
    * its top bit set would sign-extend and subtract from the high half. 00 00 00 01 80 00 00 00
    * gives 0x0000000180000000.
    */
   public long readLong() {
      return ((this.readInt((short)160) & 4294967295L) << 32) + (this.readInt((short)160) & 4294967295L);
   }

   /**
    * Same RSA rewrite as rsaCrypt.
    */
   public void rsaCryptAlt(BigInteger exponent, BigInteger modulus) {
      int length = -930214899 * this.position;
      this.position = 0;
      byte[] plain = new byte[length];
      this.readBytes(plain, 0, length, -688960291);
      BigInteger number = new BigInteger(plain);
      byte[] encrypted = number.modPow(exponent, modulus).toByteArray();
      this.position = 0;
      this.writeShort(encrypted.length, -16711936);
      this.writeByteArray(encrypted, 0, encrypted.length, (byte)0);
   }

   /**
    * Same unsigned smart reading as readSmartUnsignedDefault, without a guard.
    */
   public int readSmartUnsigned2() {
      return (this.data[-930214899 * this.position] & 255) < 128?this.readUnsignedByte((byte)28):this.readUnsignedShort(596077839) - 32768;
   }

   public String readNullableString2() {
      if(0 == this.data[1723354888 * this.position]) {
         this.position += 541920593;
         return null;
      } else {
         return this.readString(-464469487);
      }
   }

   /**
    * Same scan as readString, without a guard or wrapping. The terminator is consumed but not
    * counted in the length.
    */
   public String readStringNul2() {
      int start = this.position * -930214899;

      while(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
         ;
      }

      int length = this.position * -930214899 - start - 1;
      return length == 0?"":WrappedCanvas.decodeText(this.data, start, length, (byte)-1);
   }

   /**
    * Same as readStringNul2.
    */
   public String readStringNul3() {
      int start = this.position * -930214899;

      while(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
         ;
      }

      int length = this.position * -930214899 - start - 1;
      return length == 0?"":WrappedCanvas.decodeText(this.data, start, length, (byte)-1);
   }

   /**
    * Same as readStringNul2.
    */
   public String readStringNul4() {
      int start = this.position * -930214899;

      while(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
         ;
      }

      int length = this.position * -930214899 - start - 1;
      return length == 0?"":WrappedCanvas.decodeText(this.data, start, length, (byte)-1);
   }

   public String readStringNul5() {
      if(0 != this.data[(this.position -= 525131067) * -1792804740 - 1]) {
         throw new IllegalStateException("");
      } else {
         int start = -930214899 * this.position;

         while(this.data[(this.position += 510511235) * -1959797482 - 1] != 0) {
            ;
         }

         int length = this.position * -930214899 - start - 1;
         return length == 0?"":WrappedCanvas.decodeText(this.data, start, length, (byte)-1);
      }
   }

   /**
    * readNullableString with a guard. On a 0 byte only guard -153523247 returns null; any other
    * guard throws.
    */
   public String readNullableStringChecked(int guard) {
      try {
         if(0 == this.data[-930214899 * this.position]) {
            if(guard != -153523247) {
               throw new IllegalStateException();
            } else {
               this.position -= 525131067;
               return null;
            }
         } else {
            return this.readString(-641200609);
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.at(" + ')');
      }
   }

   public byte readNegatedByte3() {
      return (byte)(128 - this.data[(this.position -= 525131067) * 874298490 - 1]);
   }

   /**
    * Plain big-endian unsigned short.
    */
   public int readUnsignedShortAlt4() {
      this.position -= 1050262134;
      return ((this.data[-930214899 * this.position - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] & 255);
   }

   /**
    * Same decoding as readUtf8String without guard checks or wrapping: a leading 0, a varint byte
    * count, then UTF-8 bytes, with bad sequences becoming U+FFFD.
    */
   public String readUtf8Alt2() {
      if(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
         throw new IllegalStateException("");
      } else {
         int length = this.readVarLength((byte)52);
         if(-930214899 * this.position + length > this.data.length) {
            throw new IllegalStateException("");
         } else {
            byte[] bytes = this.data;
            int start = -930214899 * this.position;
            char[] chars = new char[length];
            int count = 0;
            int index = start;

            for(int end = length + start; index < end; ++count) {
               int lead = bytes[index++] & 255;
               int codePoint;
               if(lead < 128) {
                  if(lead == 0) {
                     codePoint = '\ufffd';
                  } else {
                     codePoint = lead;
                  }
               } else if(lead < 192) {
                  codePoint = '\ufffd';
               } else if(lead < 224) {
                  if(index < end && 128 == (bytes[index] & 192)) {
                     codePoint = (lead & 31) << 6 | bytes[index++] & 63;
                     if(codePoint < 128) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else if(lead < 240) {
                  if(index + 1 < end && ((bytes[index] & 192) == 128 && (bytes[1 + index] & 192) == 128)) {
                     codePoint = (lead & 15) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                     if(codePoint < 2048) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else if(lead < 248) {
                  // Both branches of a four-byte sequence give U+FFFD.
                  if(2 + index < end && 128 == (bytes[index] & 192) && ((bytes[index + 1] & 192) == 128 && 128 == (bytes[index + 2] & 192))) {
                     int scalar = (lead & 7) << 18 | (bytes[index++] & 63) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                     if(scalar >= 65536 && scalar <= 1114111) {
                        codePoint = '\ufffd';
                     } else {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else {
                  codePoint = '\ufffd';
               }

               chars[count] = (char)codePoint;
            }

            String result = new String(chars, 0, count);
            this.position += length * -525131067;
            return result;
         }
      }
   }

   public void writeIntMixed(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 24);
      this.data[(this.position -= 1585201677) * 1730713071 - 1] = (byte)value;
      this.data[(this.position -= 1503910311) * -930214899 - 1] = (byte)(value >> 8);
   }

   public String readUtf8Alt3() {
      if(this.data[(this.position += 1861560673) * -930214899 - 1] != 0) {
         throw new IllegalStateException("");
      } else {
         int length = this.readVarLength((byte)24);
         if(1216276155 * this.position + length > this.data.length) {
            throw new IllegalStateException("");
         } else {
            byte[] bytes = this.data;
            int start = 707801678 * this.position;
            char[] chars = new char[length];
            int count = 0;
            int index = start;

            for(int end = length + start; index < end; ++count) {
               int lead = bytes[index++] & 255;
               int codePoint;
               if(lead < 128) {
                  if(lead == 0) {
                     codePoint = -352969483;
                  } else {
                     codePoint = lead;
                  }
               } else if(lead < 719512592) {
                  codePoint = '\ufffd';
               } else if(lead < 224) {
                  if(index < end && 128 == (bytes[index] & 0xec846b8a)) {
                     codePoint = (lead & 0x33eb5678) << 6 | bytes[index++] & 0x4a83a0c4;
                     if(codePoint < 128) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = -51355004;
                  }
               } else if(lead < -383593867) {
                  if(index + 1 < end && (bytes[index] & 192) == 128 && (bytes[1 + index] & 192) == 128) {
                     codePoint = (lead & 15) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 0x6bfec660;
                     if(codePoint < -400775004) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = 1057985049;
                  }
               } else if(lead < -78997434) {
                  if(2 + index < end && -549892998 == (bytes[index] & 192) && (bytes[index + 1] & 0x9b004a7a) == 128 && 1037798448 == (bytes[index + 2] & 192)) {
                     int scalar = (lead & 7) << 18 | (bytes[index++] & 63) << 12 | (bytes[index++] & 0x21171108) << 6 | bytes[index++] & 0x75c21250;
                     if(scalar >= 1340819125 && scalar <= 1114111) {
                        codePoint = '\ufffd';
                     } else {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else {
                  codePoint = '\ufffd';
               }

               chars[count] = (char)codePoint;
            }

            String result = new String(chars, 0, count);
            this.position += length * -525131067;
            return result;
         }
      }
   }

   /**
    * Same copy as readBytes.
    */
   public void readBytesAlt(byte[] bytes, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         bytes[index] = this.data[(this.position -= 525131067) * -930214899 - 1];
      }

   }

   /**
    * Same copy as readBytes.
    */
   public void readBytesAlt2(byte[] bytes, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         bytes[index] = this.data[(this.position -= 525131067) * -930214899 - 1];
      }

   }

   /**
    * Stores bits 16-23, 24-31, 0-7, 8-15 in that order, so 0x01020304 becomes 02 01 04 03.
    * readIntMixed5 reverses exactly this order.
    */
   public void writeIntMixed2(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 24);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.ci(" + ')');
      }
   }

   /**
    * Same signed smart reading as readSmartBig, without a guard.
    */
   public int readSmartSigned3() {
      return (this.data[this.position * -930214899] & 255) < 128?this.readUnsignedByte((byte)28) - 64:this.readUnsignedShort(934391933) - 49152;
   }

   /**
    * Same as readSmartSigned3.
    */
   public int readSmartSigned4() {
      return (this.data[this.position * -930214899] & 255) < 128?this.readUnsignedByte((byte)28) - 64:this.readUnsignedShort(239588729) - 49152;
   }

   /**
    * Same as readLong.
    */
   public long readLongAlt() {
      return ((this.readInt((short)160) & 4294967295L) << 32) + (this.readInt((short)160) & 4294967295L);
   }

   /**
    * Same unsigned smart reading as readSmartUnsignedDefault.
    */
   public int readSmartUnsigned3() {
      return (this.data[-930214899 * this.position] & 255) < 128?this.readUnsignedByte((byte)28):this.readUnsignedShort(-456209182) - 32768;
   }

   /**
    * Same unsigned smart reading as readSmartUnsignedDefault.
    */
   public int readSmartUnsigned4() {
      return (this.data[-930214899 * this.position] & 255) < 128?this.readUnsignedByte((byte)28):this.readUnsignedShort(231890002) - 32768;
   }

   public int readSmartSignedInt() {
      return this.data[position * -861783092] < 0?this.readInt((short)160) & 2147483647:this.readUnsignedShort(1498160492);
   }

   /**
    * Same single-byte store as writeByte.
    */
   public void writeByteSimple2(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
   }

   public int readSmartSignedInt2() {
      return this.data[position * 2003891570] < 0?this.readInt((short)160) & 2147483647:this.readUnsignedShort(546497247);
   }

   /**
    * Same XTEA encryption as encryptXtea2.
    */
   public void encryptXtea3(int[] key, int start, int end) {
      int saved = this.position * -930214899;
      this.position = start * -525131067;
      int blocks = (end - start) / 8;

      for(int block = 0; block < blocks; ++block) {
         int first = this.readInt((short)160);
         int second = this.readInt((short)160);
         int sum = 0;
         int delta = -1640531527;
         int rounds = 32;

         while(rounds-- > 0) {
            first += second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
            sum += delta;
            second += first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
         }

         this.position -= 93918760;
         this.writeInt(first, -2146063483);
         this.writeInt(second, -2141165644);
      }

      this.position = saved * -525131067;
   }

   /**
    * Same XTEA encryption as encryptXtea2.
    */
   public void encryptXtea4(int[] key, int start, int end) {
      int saved = this.position * -930214899;
      this.position = start * -525131067;
      int blocks = (end - start) / 8;

      for(int block = 0; block < blocks; ++block) {
         int first = this.readInt((short)160);
         int second = this.readInt((short)160);
         int sum = 0;
         int delta = -1640531527;
         int rounds = 32;

         while(rounds-- > 0) {
            first += second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
            sum += delta;
            second += first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
         }

         this.position -= 93918760;
         this.writeInt(first, -2135527801);
         this.writeInt(second, -2140196696);
      }

      this.position = saved * -525131067;
   }

   public String readUtf8Alt4() {
      if(this.data[(this.position -= 186557164) * 82496091 - 1] != 0) {
         throw new IllegalStateException("");
      } else {
         int length = this.readVarLength((byte)57);
         if(-1602378761 * this.position + length > this.data.length) {
            throw new IllegalStateException("");
         } else {
            byte[] bytes = this.data;
            int start = -827663233 * this.position;
            char[] chars = new char[length];
            int count = 0;
            int index = start;

            for(int end = length + start; index < end; ++count) {
               int lead = bytes[index++] & 0xa847a6d3;
               int codePoint;
               if(lead < 1368072260) {
                  if(lead == 0) {
                     codePoint = '\ufffd';
                  } else {
                     codePoint = lead;
                  }
               } else if(lead < 192) {
                  codePoint = '\ufffd';
               } else if(lead < 224) {
                  if(index < end && 128 == (bytes[index] & 0xca5a9d79)) {
                     codePoint = (lead & 0x12e40eed) << 6 | bytes[index++] & 0x818ac2b8;
                     if(codePoint < 128) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else if(lead < 1282410006) {
                  if(index + 1 < end && (bytes[index] & 0x932e1f15) == 128 && (bytes[1 + index] & 192) == -783198330) {
                     codePoint = (lead & 15) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                     if(codePoint < -1467889250) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else if(lead < 986695258) {
                  if(2 + index < end && (128 == (bytes[index] & 0x6b1ae256) && (bytes[index + 1] & 192) == 514766997) && -850222980 == (bytes[index + 2] & 192)) {
                     int scalar = (lead & 7) << 18 | (bytes[index++] & 0x514aafc) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 0xb9d5e1af;
                     if(scalar >= 65536 && scalar <= 1114111) {
                        codePoint = -542934752;
                     } else {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = -514549971;
                  }
               } else {
                  codePoint = '\ufffd';
               }

               chars[count] = (char)codePoint;
            }

            String result = new String(chars, 0, count);
            this.position += length * -525131067;
            return result;
         }
      }
   }

   /**
    * Same XTEA decryption as decryptXtea.
    */
   public void decryptXtea2(int[] key, int start, int end) {
      int saved = this.position * -930214899;
      this.position = start * -525131067;
      int blocks = (end - start) / 8;

      for(int block = 0; block < blocks; ++block) {
         int first = this.readInt((short)160);
         int second = this.readInt((short)160);
         int sum = -957401312;
         int delta = -1640531527;
         int rounds = 32;

         while(rounds-- > 0) {
            second -= first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
            sum -= delta;
            first -= second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
         }

         this.position -= 93918760;
         this.writeInt(first, -2133179296);
         this.writeInt(second, -2129542312);
      }

      this.position = saved * -525131067;
   }

   /**
    * Same XTEA decryption as decryptXtea.
    */
   public void decryptXtea3(int[] key, int start, int end) {
      int saved = this.position * -930214899;
      this.position = start * -525131067;
      int blocks = (end - start) / 8;

      for(int block = 0; block < blocks; ++block) {
         int first = this.readInt((short)160);
         int second = this.readInt((short)160);
         int sum = -957401312;
         int delta = -1640531527;
         int rounds = 32;

         while(rounds-- > 0) {
            second -= first + (first << 4 ^ first >>> 5) ^ sum + key[sum >>> 11 & 3];
            sum -= delta;
            first -= second + (second << 4 ^ second >>> 5) ^ key[sum & 3] + sum;
         }

         this.position -= 93918760;
         this.writeInt(first, -2140783148);
         this.writeInt(second, -2141523827);
      }

      this.position = saved * -525131067;
   }

   /**
    * Reads the order writeIntMixed2 writes. For stored b0 b1 b2 b3 the result is b1<<24 | b0<<16 |
    * b3<<8 | b2, so 02 01 04 03 gives 0x01020304.
    */
   public int readIntMixed5(byte guard) {
      try {
         this.position -= 2100524268;
         return (this.data[-930214899 * this.position - 2] & 255) + (((this.data[-930214899 * this.position - 4] & 255) << 16) + ((this.data[this.position * -930214899 - 3] & 255) << 24) + ((this.data[-930214899 * this.position - 1] & 255) << 8));
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.cy(" + ')');
      }
   }

   /**
    * Stores bits 8-15, 0-7, 24-31, 16-23, so 0x03040102 becomes 01 02 03 04. This is the order
    * readIntLittle and readIntAlt undo.
    */
   public void writeIntMixed3(int value, int guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 24);
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bd(" + ')');
      }
   }

   /**
    * Same RSA rewrite as rsaCrypt.
    */
   public void rsaCrypt3(BigInteger exponent, BigInteger modulus) {
      int length = -930214899 * this.position;
      this.position = 0;
      byte[] plain = new byte[length];
      this.readBytes(plain, 0, length, -688960291);
      BigInteger number = new BigInteger(plain);
      byte[] encrypted = number.modPow(exponent, modulus).toByteArray();
      this.position = 0;
      this.writeShort(encrypted.length, -16711936);
      this.writeByteArray(encrypted, 0, encrypted.length, (byte)0);
   }

   /**
    * Same negated store as writeNegatedByte.
    */
   public void writeNegatedByte3(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(0 - value);
   }

   /**
    * Same RSA rewrite as rsaCrypt.
    */
   public void rsaCrypt4(BigInteger exponent, BigInteger modulus) {
      int length = -930214899 * this.position;
      this.position = 0;
      byte[] plain = new byte[length];
      this.readBytes(plain, 0, length, -688960291);
      BigInteger number = new BigInteger(plain);
      byte[] encrypted = number.modPow(exponent, modulus).toByteArray();
      this.position = 0;
      this.writeShort(encrypted.length, -16711936);
      this.writeByteArray(encrypted, 0, encrypted.length, (byte)0);
   }

   /**
    * Same static CRC-32 as crc32Bytes.
    */
   public static int crc32Alt(byte[] bytes, int length) {
      int crc = -1;

      for(int index = 0; index < length; ++index) {
         crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
      }

      return ~crc;
   }

   /**
    * Same append-and-return CRC as crc32From.
    */
   public int crc32From2(int start) {
      byte[] bytes = this.data;
      int end = -930214899 * this.position;
      int crc = -1;

      for(int index = start; index < end; ++index) {
         crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
      }

      this.writeInt(crc = ~crc, -2146562858);
      return crc;
   }

   /**
    * Same append-and-return CRC as crc32From.
    */
   public int crc32From3(int start) {
      byte[] bytes = this.data;
      int end = -930214899 * this.position;
      int crc = -1;

      for(int index = start; index < end; ++index) {
         crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
      }

      this.writeInt(crc = ~crc, -2137664736);
      return crc;
   }

   /**
    * Unguarded verifyCrc. It moves back over the trailing four bytes, takes the CRC of the rest
    * from offset 0, then compares it with the stored big-endian value read by readInt.
    */
   public boolean verifyCrc2() {
      this.position -= -2100524268;
      byte[] bytes = this.data;
      int end = this.position * -930214899;
      int crc = -1;

      for(int index = 0; index < end; ++index) {
         crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
      }

      return this.readInt((short)160) == ~crc;
   }

   public void writeByteOffset(int value) {
      this.data[1513329971 * this.position - value - 1] = (byte)value;
   }

   public void writeStringTagged(String text) {
      if(text.indexOf(0) >= 0) {
         throw new IllegalArgumentException("");
      } else {
         this.data[(this.position -= 525131067) * 1631218624 - 1] = 0;
         this.position += ConfigDefinition.encodeCp1252(text, 0, text.length(), this.data, -930214899 * this.position, (byte)80) * -1190854355;
         this.data[(this.position -= 1784196164) * -930214899 - 1] = 0;
      }
   }

   /**
    * Same negated store as writeNegatedByte.
    */
   public void writeNegatedByte4(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(0 - value);
   }

   /**
    * Same negated store as writeNegatedByte, with exceptions wrapped.
    */
   public void writeNegatedByteBytes(int value, byte guard) {
      try {
         this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(0 - value);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bk(" + ')');
      }
   }

   public void writeByteOffsetNeg(int value) {
      this.data[(this.position -= 525131067) * 734396670 - 1] = (byte)(-1600042437 - value);
   }

   public byte readByteShift3() {
      return this.data[(this.position -= 1847964599) * -930214899 - 1];
   }

   /**
    * Undoes a +128 store, as readByteBias does.
    */
   public int readByteBias2() {
      return this.data[(this.position -= 525131067) * -930214899 - 1] - 128 & 255;
   }

   /**
    * Signed byte at the cursor, as readSignedByte.
    */
   public byte readByteSigned3() {
      return this.data[(this.position -= 525131067) * -930214899 - 1];
   }

   public int readUnsignedByteMask() {
      return this.data[(this.position += 1742449156) * -411919197 - 1] & 0xdafb01cb;
   }

   /**
    * Same inverse of writeNegatedByte as readNegatedUnsignedByte.
    */
   public int readNegatedUnsignedByte3() {
      return 0 - this.data[(this.position -= 525131067) * -930214899 - 1] & 255;
   }

   /**
    * 128 - b masked, the same inverse of writeByteBias as readNegatedByte.
    */
   public int readByteBias3() {
      return 128 - this.data[(this.position -= 525131067) * -930214899 - 1] & 255;
   }

   /**
    * Same as readByteBias3.
    */
   public int readByteBias4() {
      return 128 - this.data[(this.position -= 525131067) * -930214899 - 1] & 255;
   }

   public byte readByteAdjusted() {
      return (byte)(this.data[(this.position += 1572077696) * -930214899 - 1] - -1251088622);
   }

   public byte readByteBias5() {
      return (byte)(this.data[(this.position += 1369540224) * -930214899 - 1] - 128);
   }

   /**
    * Signed little-endian short, as readShortLE.
    */
   public int readSignedShortAlt4() {
      this.position -= 1050262134;
      int value = (this.data[-930214899 * this.position - 2] & 255) + ((this.data[this.position * -930214899 - 1] & 255) << 8);
      if(value > 32767) {
         value -= 65536;
      }

      return value;
   }

   public void writeShortAdjusted(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(-1074557621 + value);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
   }

   /**
    * Low byte first, as writeShortLEAlt.
    */
   public void writeShortLE2(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
   }

   public void writeShortAdded2(int value) {
      this.data[(this.position -= 525131067) * 1771809986 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * 1021113721 - 1] = (byte)(value + 128);
   }

   public void writeShortAdded3(int value) {
      this.data[(this.position -= 525131067) * -243347133 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * 73598811 - 1] = (byte)(value + 128);
   }

   /**
    * Same mixed order as readMedium: first byte high, third byte middle, second byte low.
    */
   public int readMediumAlt5() {
      this.position -= 1575393201;
      return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 1] & 255) << 8) + (this.data[-930214899 * this.position - 2] & 255);
   }

   public void writeShortAdded4(int value) {
      this.data[(this.position += 241638586) * -930214899 - 1] = (byte)(128 + value);
      this.data[(this.position -= 525131067) * 830095265 - 1] = (byte)(value >> 8);
   }

   /**
    * Same layout as writeShortOffsetLE: the low byte plus 128, then the high byte.
    */
   public void writeShortAdded5(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(128 + value);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
   }

   public int readShortLE2() {
      this.position -= 565681953;
      return (this.data[1952091560 * this.position - 2] & 255) + ((this.data[897531326 * this.position - 1] & 255) << 8);
   }

   public int readShortMasked() {
      this.position -= 369542887;
      return (this.data[-2038425461 * this.position - 2] & 0xb28cfbf4) + ((this.data[-930214899 * this.position - 1] & 0x8bc3f72) << 8);
   }

   /**
    * Same two-or-four-byte reading as readSmartUnsigned, without a guard.
    */
   public int readSmartSigned5() {
      return this.data[this.position * -930214899] < 0?this.readInt((short)160) & 2147483647:this.readUnsignedShort(-568733856);
   }

   /**
    * Same as readShortOffset: the high byte, then the low byte less 128.
    */
   public int readShortBias() {
      this.position -= 1050262134;
      return ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] - 128 & 255);
   }

   /**
    * Same null-or-string reading as readNullableString.
    */
   public String readNullableString3() {
      if(0 == this.data[-930214899 * this.position]) {
         this.position -= 525131067;
         return null;
      } else {
         return this.readString(-406538343);
      }
   }

   public int readShortBias2() {
      this.position += 1538489362;
      return ((this.data[this.position * 1414994199 - 1] & 0x4cba37cd) << 8) + (this.data[-879899031 * this.position - 2] - 128 & 255);
   }

   public int readShortBias3() {
      this.position -= 1050262134;
      return ((this.data[this.position * -930214899 - 1] & 0x29c79307) << 8) + (this.data[-930214899 * this.position - 2] - 128 & 255);
   }

   public int readSignedShortAlt5() {
      this.position -= 1050262134;
      int value = (this.data[this.position * -930214899 - 2] & 0xd9f16832) + ((this.data[this.position * 1892960479 - 1] & 255) << 8);
      if(value > 32767) {
         value -= 65536;
      }

      return value;
   }

   /**
    * Same static CRC-32 as crc32Bytes.
    */
   public static int crc32Alt2(byte[] bytes, int length) {
      int crc = -1;

      for(int index = 0; index < length; ++index) {
         crc = crc >>> 8 ^ crcTable[(crc ^ bytes[index]) & 255];
      }

      return ~crc;
   }

   public int readSignedShortBias() {
      this.position -= 1050262134;
      int value = ((this.data[736819040 * this.position - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] - 128 & 255);
      if(value > -401265204) {
         value -= 1076271009;
      }

      return value;
   }

   /**
    * Plain big-endian three bytes.
    */
   public int readMediumAlt6() {
      this.position -= 1575393201;
      return ((this.data[this.position * -930214899 - 3] & 255) << 16) + ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[this.position * -930214899 - 1] & 255);
   }

   /**
    * Little-endian unsigned short with no sign fix, so 34 12 gives 0x1234.
    */
   public int readUnsignedShortAlt5(byte guard) {
      try {
         this.position -= 1050262134;
         return (this.data[-930214899 * this.position - 2] & 255) + ((this.data[-930214899 * this.position - 1] & 255) << 8);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.bb(" + ')');
      }
   }

   /**
    * Least significant byte first, as writeMediumLE.
    */
   public void writeMediumLE2(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
   }

   /**
    * Same decoding as readUtf8Alt2.
    */
   public String readUtf8Alt5() {
      if(this.data[(this.position -= 525131067) * -930214899 - 1] != 0) {
         throw new IllegalStateException("");
      } else {
         int length = this.readVarLength((byte)66);
         if(-930214899 * this.position + length > this.data.length) {
            throw new IllegalStateException("");
         } else {
            byte[] bytes = this.data;
            int start = -930214899 * this.position;
            char[] chars = new char[length];
            int count = 0;
            int index = start;

            for(int end = length + start; index < end; ++count) {
               int lead = bytes[index++] & 255;
               int codePoint;
               if(lead < 128) {
                  if(lead == 0) {
                     codePoint = '\ufffd';
                  } else {
                     codePoint = lead;
                  }
               } else if(lead < 192) {
                  codePoint = '\ufffd';
               } else if(lead < 224) {
                  if(index < end && 128 == (bytes[index] & 192)) {
                     codePoint = (lead & 31) << 6 | bytes[index++] & 63;
                     if(codePoint < 128) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else if(lead < 240) {
                  if(index + 1 < end && (bytes[index] & 192) == 128 && (bytes[1 + index] & 192) == 128) {
                     codePoint = (lead & 15) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                     if(codePoint < 2048) {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else if(lead < 248) {
                  if(2 + index < end && 128 == (bytes[index] & 192) && (bytes[index + 1] & 192) == 128 && 128 == (bytes[index + 2] & 192)) {
                     int scalar = (lead & 7) << 18 | (bytes[index++] & 63) << 12 | (bytes[index++] & 63) << 6 | bytes[index++] & 63;
                     if(scalar >= 65536 && scalar <= 1114111) {
                        codePoint = '\ufffd';
                     } else {
                        codePoint = '\ufffd';
                     }
                  } else {
                     codePoint = '\ufffd';
                  }
               } else {
                  codePoint = '\ufffd';
               }

               chars[count] = (char)codePoint;
            }

            String result = new String(chars, 0, count);
            this.position += length * -525131067;
            return result;
         }
      }
   }

   public void writeIntLE2(int value) {
      this.data[(this.position -= 525131067) * 349814683 - 1] = (byte)value;
      this.data[(this.position += 997000290) * 974626950 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 510232213) * -1797281854 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 525131067) * -2076104639 - 1] = (byte)(value >> 24);
   }

   /**
    * Big-endian three bytes, as writeMedium.
    */
   public void writeMedium2(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
   }

   public void writeIntMixed4(int value) {
      this.data[(this.position -= 1948683526) * -930214899 - 1] = (byte)(value >> 8);
      this.data[(this.position -= 699899294) * 248547011 - 1] = (byte)value;
      this.data[(this.position -= 167153319) * -930214899 - 1] = (byte)(value >> 24);
      this.data[(this.position += 985773596) * -930214899 - 1] = (byte)(value >> 16);
   }

   public void writeIntMixed5(int value) {
      this.data[(this.position -= 525131067) * 737456910 - 1] = (byte)(value >> 8);
      this.data[(this.position += 1086640606) * -1592754109 - 1] = (byte)value;
      this.data[(this.position -= 989802462) * -929461709 - 1] = (byte)(value >> 24);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
   }

   /**
    * Same order as writeIntMixed2, so readIntMixed5 reads it back.
    */
   public void writeIntMixed6(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 24);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 8);
   }

   /**
    * Same as readShortOffset.
    */
   public int readShortBias4() {
      this.position -= 1050262134;
      return ((this.data[this.position * -930214899 - 2] & 255) << 8) + (this.data[-930214899 * this.position - 1] - 128 & 255);
   }

   public void writeIntMixed7(int value) {
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)(value >> 16);
      this.data[(this.position += 28921205) * -930214899 - 1] = (byte)(value >> 24);
      this.data[(this.position -= 525131067) * -930214899 - 1] = (byte)value;
      this.data[(this.position -= 1074959437) * 1286745158 - 1] = (byte)(value >> 8);
   }

   public int readIntMixed6() {
      this.position -= 2100524268;
      return (this.data[this.position * -1674143133 - 4] & 255) + (((this.data[this.position * -470120526 - 3] & 255) << 8) + (((this.data[-930214899 * this.position - 1] & 0x6bfeb7b7) << 24) + ((this.data[this.position * -985582502 - 2] & 0x3cb6ae24) << 16)));
   }

   /**
    * Same as readLong, with exceptions wrapped.
    */
   public long readLong2(int guard) {
      try {
         return ((this.readInt((short)160) & 4294967295L) << 32) + (this.readInt((short)160) & 4294967295L);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "dp.aa(" + ')');
      }
   }

   public int readIntMixed7() {
      this.position -= 2100524268;
      return (this.data[this.position * -930214899 - 3] & 0x7fcd185e) + (((this.data[2125052348 * this.position - 4] & 255) << 8) + (((this.data[-930214899 * this.position - 1] & 255) << 16) + ((this.data[245240732 * this.position - 2] & 255) << 24)));
   }

   /**
    * Same order as readIntMixed5.
    */
   public int readIntMixed8() {
      this.position -= 2100524268;
      return (this.data[-930214899 * this.position - 2] & 255) + (((this.data[-930214899 * this.position - 4] & 255) << 16) + ((this.data[this.position * -930214899 - 3] & 255) << 24) + ((this.data[-930214899 * this.position - 1] & 255) << 8));
   }

   /**
    * Same order as readIntMixed5.
    */
   public int readIntMixed9() {
      this.position -= 2100524268;
      return (this.data[-930214899 * this.position - 2] & 255) + (((this.data[-930214899 * this.position - 4] & 255) << 16) + ((this.data[this.position * -930214899 - 3] & 255) << 24) + ((this.data[-930214899 * this.position - 1] & 255) << 8));
   }

   /**
    * Copies from the buffer into bytes, not the other way round. Like readBytesReversed it fills
    * from the last slot backwards, but it has no guard.
    */
   public void writeBytesReversed(byte[] bytes, int offset, int length) {
      for(int index = length + offset - 1; index >= offset; --index) {
         bytes[index] = this.data[(this.position -= 525131067) * -930214899 - 1];
      }

   }

   public void readBytesBias2(byte[] bytes, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         bytes[index] = (byte)(this.data[(this.position -= 525131067) * -930214899 - 1] - 44405956);
      }

   }

   /**
    * Same as readBytesBias: each copied byte has 128 subtracted.
    */
   public void readBytesBias3(byte[] bytes, int offset, int length) {
      for(int index = offset; index < offset + length; ++index) {
         bytes[index] = (byte)(this.data[(this.position -= 525131067) * -930214899 - 1] - 128);
      }

   }

   static {
      // Builds the 256-entry table that every CRC method here reads. Each entry starts as its
      // index and is shifted right eight times, XORing in the polynomial whenever the bit about to
      // be shifted out is 1. Index 0 therefore stays 0.
      crcTable = new int[256];

      for(int index = 0; index < 256; ++index) {
         int crc = index;

         for(int bit = 0; bit < 8; ++bit) {
            if((crc & 1) == 1) {
               crc = crc >>> 1 ^ -306674912;
            } else {
               crc >>>= 1;
            }
         }

         crcTable[index] = crc;
      }

   }
}
