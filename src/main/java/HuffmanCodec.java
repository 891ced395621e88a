/**
 * Builds a bit-level prefix code from a table of per-symbol code lengths and uses it to pack bytes
 * into, and unpack bytes from, an MSB-first bit stream. The constructor fills three pieces of
 * state that every later call reads: codes holds each symbol's code left-aligned in an int,
 * codeLengths holds its bit count, and decodeTree is a flat int array holding the same code as a
 * binary tree. The encode variants copy bits from codes and codeLengths into a byte buffer. The
 * decode variants read bits and walk decodeTree until they have produced the requested number of
 * bytes, so an instance must be constructed before either is used, and a stream decodes correctly
 * only with the length table that encoded it. Two static helpers sit alongside: one forwards a
 * character sequence to Synthesizer.parseInt, and one maps a char to a single byte.
 */
public class HuffmanCodec {

   /**
    * Flat binary tree with the root at index 0. At an inner node the 0-child is the next slot
    * (node + 1) and the 1-child is the index stored in that node's entry. A leaf holds ~symbol, so
    * a negative entry means "emit this symbol". Entries are 0 until assigned; 0 never names a
    * child because the root is never a child.
    */
   int[] decodeTree;
   /**
    * Bit length of each symbol's code, where 0 means the symbol has no code. The constructor
    * stores the caller's array itself, and encode reads it on every symbol.
    */
   byte[] codeLengths;
   /**
    * Each symbol's code stored left-aligned: the first bit is bit 31 and every bit below the
    * code's length is zero. Encode indexes this array by an unsigned byte, so it needs 256 entries
    * to cover all inputs.
    */
   int[] codes;
   public static final int MARKER = 166;
   static IndexedSprite[] sortArrowSprites;
   static final int LIMIT = 54;
   static BufferedSocketStream gameConnection;

   /**
    * Returns whatever Synthesizer.parseInt gives for the sequence and frameOffset, passing true
    * and a fixed int along with them; the third parameter is never read. Any RuntimeException is
    * handed to ConfigDefinition.wrapException together with a tag string, and whatever that
    * returns is thrown.
    */
   public static int encodeString(CharSequence input, int frameOffset, int unused) {
      try {
         return Synthesizer.parseInt(input, frameOffset, true, 2104356088);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "dc.w(" + ')');
      }
   }

   /**
    * Decodes exactly outputCount symbols from a bit stream that starts at the top bit of
    * input[inputOffset] and writes them from output[outputOffset]. It returns how many input bytes
    * were touched, counting the byte in which the last symbol ended. With the tree built from
    * lengths {1,2,2} (codes 0, 10, 11), the byte 0b10110000 and a count of 3 yield symbols 1, 2, 0
    * and a return of 1. Input is read without a bound check, so a stream that ends too soon raises
    * ArrayIndexOutOfBoundsException.
    */
   public int decode(byte[] input, int inputOffset, byte[] output, int outputOffset, int outputCount) {
      // A zero count returns before any input byte is read, so an empty input array is acceptable
      // here.
      if(outputCount == 0) {
         return 0;
      } else {
         int currentNode = 0;
         // Exclusive end index in output; decoding stops as soon as outputOffset reaches it.
         int decodeleftover = outputCount + outputOffset;
         int inputIndex = inputOffset;

         while(true) {
            // The byte is signed, so hb < 0 tests its top bit, which is the first bit of this byte
            // in stream order.
            byte hb = input[inputIndex];
            if(hb < 0) {
               // A 1 bit follows the child index stored in the current node.
               currentNode = this.decodeTree[currentNode];
            } else {
               // A 0 bit moves to the adjacent slot, which the constructor reserved as the
               // 0-child.
               ++currentNode;
            }

            int entry7;
            // A negative entry is a leaf. The ~ undoes the constructor's ~symbol, so entry -3
            // writes byte 2.
            if((entry7 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry7);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               // Restart at the root for the next code. currentNode survives from one loop pass to
               // the next, so a code may begin in one input byte and end in the following one.
               currentNode = 0;
            }

            // The remaining seven steps repeat the same move-then-check for bits 6 down to 0, in
            // that order.
            if((hb & 64) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry6;
            if((entry6 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry6);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 32) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry5;
            if((entry5 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry5);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 16) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry4;
            if((entry4 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry4);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 8)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry3;
            if((entry3 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry3);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 4)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry2;
            if((entry2 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry2);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 2)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry1;
            if((entry1 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry1);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 1) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry0;
            if((entry0 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry0);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            // All eight bits of this byte have been consumed without reaching the count, so move
            // on to the next input byte.
            ++inputIndex;
         }

         // The +1 counts the byte that held the final bit. For example, a stop partway through
         // input[inputOffset + 2] returns 3.
         return inputIndex + 1 - inputOffset;
      }
   }

   /**
    * Decodes the same way as decode when guard is not 2. When guard is 2, a zero count throws, and
    * so does a set bit or a leaf at most of the eight bit positions; each such
    * IllegalStateException, like any other RuntimeException here, is passed to
    * ConfigDefinition.wrapException and its result is thrown.
    */
   public int decodeStrict(byte[] input, int inputOffset, byte[] output, int outputOffset, int outputCount, byte guard) {
      try {
         if(outputCount == 0) {
            if(guard == 2) {
               throw new IllegalStateException();
            } else {
               return 0;
            }
         } else {
            int currentNode = 0;
            int decodeleftover = outputCount + outputOffset;
            // Same state as decode: current tree node, exclusive output end, and the index of the
            // input byte being read.
            int inputIndex = inputOffset;

            while(true) {
               byte hb = input[inputIndex];
               if(hb < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry7;
               if((entry7 = this.decodeTree[currentNode]) < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  output[outputOffset++] = (byte)(~entry7);
                  if(outputOffset >= decodeleftover) {
                     if(guard == 2) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  currentNode = 0;
               }

               if((hb & 64) != 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry6;
               if((entry6 = this.decodeTree[currentNode]) < 0) {
                  output[outputOffset++] = (byte)(~entry6);
                  if(outputOffset >= decodeleftover) {
                     if(guard == 2) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  currentNode = 0;
               }

               if((hb & 32) != 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry5;
               if((entry5 = this.decodeTree[currentNode]) < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  output[outputOffset++] = (byte)(~entry5);
                  if(outputOffset >= decodeleftover) {
                     break;
                  }

                  currentNode = 0;
               }

               if((hb & 16) != 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry4;
               if((entry4 = this.decodeTree[currentNode]) < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  output[outputOffset++] = (byte)(~entry4);
                  if(outputOffset >= decodeleftover) {
                     if(guard == 2) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  currentNode = 0;
               }

               // At this position, and at the bit-1 position below, a set bit follows the child
               // without a guard check.
               if(0 != (hb & 8)) {
                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry3;
               if((entry3 = this.decodeTree[currentNode]) < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  output[outputOffset++] = (byte)(~entry3);
                  if(outputOffset >= decodeleftover) {
                     if(guard == 2) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  currentNode = 0;
               }

               if(0 != (hb & 4)) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry2;
               if((entry2 = this.decodeTree[currentNode]) < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  output[outputOffset++] = (byte)(~entry2);
                  if(outputOffset >= decodeleftover) {
                     if(guard == 2) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  currentNode = 0;
               }

               if(0 != (hb & 2)) {
                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry1;
               if((entry1 = this.decodeTree[currentNode]) < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  output[outputOffset++] = (byte)(~entry1);
                  if(outputOffset >= decodeleftover) {
                     if(guard == 2) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  currentNode = 0;
               }

               if((hb & 1) != 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  currentNode = this.decodeTree[currentNode];
               } else {
                  ++currentNode;
               }

               int entry0;
               if((entry0 = this.decodeTree[currentNode]) < 0) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  output[outputOffset++] = (byte)(~entry0);
                  if(outputOffset >= decodeleftover) {
                     break;
                  }

                  currentNode = 0;
               }

               // Moves to the next input byte only after all eight bit positions have been walked.
               ++inputIndex;
            }

            // Counts bytes touched, including the one holding the last decoded bit.
            return inputIndex + 1 - inputOffset;
         }
      } catch (RuntimeException ex) {
         // Every exception from the body, including the guard's IllegalStateException, leaves
         // through this wrapper.
         throw ConfigDefinition.wrapException(ex, "dc.h(" + ')');
      }
   }

   /**
    * Assigns codes in symbol order and builds decodeTree in the same loop. Each length must lie in
    * 0..32; a larger or negative value indexes outside lengthCounts and the resulting exception is
    * wrapped. For lengths {1,2,2}, this gives codes 0x80000000-aligned "0", "10" and "11", and a
    * tree of [2, -1, 4, -2, -3, ...].
    */
   public HuffmanCodec(byte[] codeLengths) {
      try {
         int symbolCount = codeLengths.length;
         this.codes = new int[symbolCount];
         this.codeLengths = codeLengths;
         // lengthCounts[n] holds the next unused n-bit code, left-aligned. Index 0 is never
         // written, so it stays 0, and slot o - 1 can be read safely when o is 1.
         int[] lengthCounts = new int[33];
         // Starts with 8 slots and doubles whenever a walk reaches past the end.
         this.decodeTree = new int[8];
         // One past the highest tree slot used so far; each new 1-child is placed here.
         int leftover = 0;

         for(int symbol = 0; symbol < symbolCount; ++symbol) {
            byte length = codeLengths[symbol];
            // A symbol with length 0 gets no code and no leaf, and its codes entry stays 0.
            if(length != 0) {
               // Lowest bit that a code of this length can use: length 1 gives 0x80000000 and
               // length 2 gives 0x40000000.
               int suffix = 1 << 32 - length;
               int prefix = lengthCounts[length];
               this.codes[symbol] = prefix;
               int nextCode;
               // When that bit is clear, the next code of this length is prefix with the bit set.
               // For example, prefix 0 at length 1 leads to 0x80000000.
               if((prefix & suffix) == 0) {
                  nextCode = prefix | suffix;

                  // Shorter lengths whose next code equals prefix would have that code be a prefix
                  // of the one just taken, so each is advanced. Advancing means setting its own
                  // lowest bit, or, if that bit is already set, taking the next code of the length
                  // below and stopping.
                  for(int o = length - 1; o >= 1; --o) {
                     int proj = lengthCounts[o];
                     if(prefix != proj) {
                        break;
                     }

                     int bit = 1 << 32 - o;
                     if((proj & bit) != 0) {
                        lengthCounts[o] = lengthCounts[o - 1];
                        break;
                     }

                     lengthCounts[o] = proj | bit;
                  }
               } else {
                  // The lowest bit is already set, so this length has no sibling left and inherits
                  // the next code of the length one shorter. In the {1,2,2} example, after "11" is
                  // taken, lengthCounts[2] becomes lengthCounts[1], which is 0.
                  nextCode = lengthCounts[length - 1];
               }

               lengthCounts[length] = nextCode;

               // Longer lengths that were waiting to extend prefix now extend nextCode instead, so
               // none can start with the code just assigned.
               for(int o = length + 1; o <= 32; ++o) {
                  if(prefix == lengthCounts[o]) {
                     lengthCounts[o] = nextCode;
                  }
               }

               // Walks the new code's bits from the root and creates 1-children where none exist
               // yet.
               int node = 0;

               for(int bitIndex = 0; bitIndex < length; ++bitIndex) {
                  // Selects bit bitIndex counted from the top, matching the left-aligned code.
                  int mask = Integer.MIN_VALUE >>> bitIndex;
                  if(0 != (prefix & mask)) {
                     // An entry of 0 means no 1-child has been assigned, because index 0 is the
                     // root and never a child; the child goes at the next free slot.
                     if(0 == this.decodeTree[node]) {
                        this.decodeTree[node] = leftover;
                     }

                     node = this.decodeTree[node];
                  } else {
                     ++node;
                  }

                  // The new node is at most leftover, and leftover never exceeds the current array
                  // length, so a single doubling always makes room.
                  if(node >= this.decodeTree.length) {
                     int[] grown = new int[this.decodeTree.length * 2];

                     for(int index = 0; index < this.decodeTree.length; ++index) {
                        grown[index] = this.decodeTree[index];
                     }

                     this.decodeTree = grown;
                  }

                  mask >>>= 1;
               }

               // Stores the leaf as ~symbol, so symbol 0 becomes -1 and every leaf is negative,
               // keeping leaves distinct from child indices.
               this.decodeTree[node] = ~symbol;
               // Keeps leftover one past the deepest slot written, so later 1-children never
               // overlap existing nodes.
               if(node >= leftover) {
                  leftover = node + 1;
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "dc.<init>(" + ')');
      }
   }

   /**
    * Appends each input byte's code MSB-first, starting at the top bit of output[outputOffset]. It
    * returns the number of output bytes touched. A bit position carries across symbols, so a code
    * can start in the middle of a byte; the partly filled byte is held in outputByte and is never
    * reread from output.
    */
   public int encode(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) {
      int outputByte = 0;
      // Absolute bit position in output. It starts byte-aligned, so the first symbol always begins
      // with alignment 0.
      int bitIndex = outputOffset << 3;
      int end = inputLength + inputOffset;

      while(inputOffset < end) {
         // The & 255 turns the signed byte into a symbol index from 0 to 255.
         int sym = input[inputOffset] & 255;
         int code = this.codes[sym];
         int codeLength = this.codeLengths[sym];
         // A symbol with no code cannot be written; a RuntimeException with an empty message is
         // thrown and the output is left partly written.
         if(codeLength == 0) {
            throw new RuntimeException("");
         }

         int byteIndex = bitIndex >> 3;
         int bitAlignment = bitIndex & 7;
         // codeLength now holds the index of the last byte this code touches. For example, 9 bits
         // at alignment 3 span (9 + 3 - 1) >> 3 = 1 extra byte. Encode rereads the real length
         // from codeLengths at the end of the loop.
         codeLength = byteIndex + (codeLength + bitAlignment - 1 >> 3);
         // keep the pending bits only when the code starts mid-byte
         outputByte &= -bitAlignment >> 31;
         // code >>> (24 + alignment) brings the top 8 - alignment code bits down to sit just below
         // the alignment bits already pending in this byte.
         bitAlignment += 24;
         // The merged byte is written even if the code ends inside it, so a later symbol can OR
         // more bits into the same byte through outputByte.
         output[byteIndex] = (byte)(outputByte = outputByte | code >>> bitAlignment);
         if(byteIndex < codeLength) {
            ++byteIndex;
            bitAlignment -= 8;
            // Each further byte takes the next 8 code bits and overwrites the whole byte. Bits
            // past the end of the code are zero because codes are left-aligned.
            output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
            if(byteIndex < codeLength) {
               ++byteIndex;
               bitAlignment -= 8;
               output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
               if(byteIndex < codeLength) {
                  ++byteIndex;
                  bitAlignment -= 8;
                  output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
                  if(byteIndex < codeLength) {
                     ++byteIndex;
                     bitAlignment -= 8;
                     // This byte is reached only when alignment plus length exceeds 32. The shift
                     // count 24 + alignment - 32 is negative at this point, so a left shift by 8 -
                     // alignment brings up the last code bits.
                     output[byteIndex] = (byte)(outputByte = code << -bitAlignment);
                  }
               }
            }
         }

         ++inputOffset;
         // Advances by the true length; the local codeLength was reused above and no longer holds
         // it.
         bitIndex += this.codeLengths[sym];
      }

      // Rounds a partly filled last byte up. For example, 11 bits written from offset 0 gives (11
      // + 7) >> 3 = 2 bytes.
      return (bitIndex + 7 >> 3) - outputOffset;
   }

   /**
    * Encodes as encode does when guard exceeds 128. With guard 128 or less, any non-empty input
    * throws on the first loop pass; empty input returns 0 for any guard. Every exception,
    * including the empty-message one for a codeless symbol, goes through
    * ConfigDefinition.wrapException.
    */
   public int encodeStrict(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset, short guard) {
      try {
         int outputByte = 0;
         int bitIndex = outputOffset << 3;
         int end = inputLength + inputOffset;

         while(inputOffset < end) {
            if(guard <= 128) {
               throw new IllegalStateException();
            }

            int sym = input[inputOffset] & 255;
            int code = this.codes[sym];
            int codeLength = this.codeLengths[sym];
            if(codeLength == 0) {
               if(guard <= 128) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException("");
            }

            int byteIndex = bitIndex >> 3;
            int bitAlignment = bitIndex & 7;
            // Index of the last byte this code reaches, as in encode.
            codeLength = byteIndex + (codeLength + bitAlignment - 1 >> 3);
            // keep the pending bits only when the code starts mid-byte
            outputByte &= -bitAlignment >> 31;
            bitAlignment += 24;
            // Merges the leading code bits into the pending byte. The nested branches below write
            // up to four more bytes.
            output[byteIndex] = (byte)(outputByte = outputByte | code >>> bitAlignment);
            if(byteIndex >= codeLength) {
               if(guard <= 128) {
                  throw new IllegalStateException();
               }
            } else {
               ++byteIndex;
               bitAlignment -= 8;
               output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
               if(byteIndex >= codeLength) {
                  if(guard <= 128) {
                     throw new IllegalStateException();
                  }
               } else {
                  ++byteIndex;
                  bitAlignment -= 8;
                  output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
                  if(byteIndex >= codeLength) {
                     if(guard <= 128) {
                        throw new IllegalStateException();
                     }
                  } else {
                     ++byteIndex;
                     bitAlignment -= 8;
                     output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
                     if(byteIndex >= codeLength) {
                        if(guard <= 128) {
                           throw new IllegalStateException();
                        }
                     } else {
                        ++byteIndex;
                        bitAlignment -= 8;
                        // Fifth byte for codes that cross a 32-bit boundary; it uses a left shift
                        // because the shift count has gone negative.
                        output[byteIndex] = (byte)(outputByte = code << -bitAlignment);
                     }
                  }
               }
            }

            ++inputOffset;
            bitIndex += this.codeLengths[sym];
         }

         // Number of output bytes touched, with the final partial byte rounded up.
         return (bitIndex + 7 >> 3) - outputOffset;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "dc.b(" + ')');
      }
   }

   /**
    * Performs the same steps as decode: it walks decodeTree with each bit from the top of each
    * byte and stops after outputCount symbols. The return value is the number of input bytes
    * touched.
    */
   public int decodeAlt(byte[] input, int inputOffset, byte[] output, int outputOffset, int outputCount) {
      if(outputCount == 0) {
         return 0;
      } else {
         int currentNode = 0;
         int decodeleftover = outputCount + outputOffset;
         int inputIndex = inputOffset;

         while(true) {
            // The sign of the byte gives its top bit; the steps below test bits 6 to 0.
            byte hb = input[inputIndex];
            if(hb < 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry7;
            if((entry7 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry7);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               // After a leaf, decoding starts again at the root for the next symbol.
               currentNode = 0;
            }

            if((hb & 64) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry6;
            if((entry6 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry6);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 32) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry5;
            if((entry5 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry5);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 16) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry4;
            if((entry4 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry4);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 8)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry3;
            if((entry3 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry3);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 4)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry2;
            if((entry2 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry2);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 2)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry1;
            if((entry1 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry1);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 1) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry0;
            if((entry0 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry0);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            ++inputIndex;
         }

         // Includes the byte where decoding stopped.
         return inputIndex + 1 - inputOffset;
      }
   }

   /**
    * Performs the same steps as encode, and returns the output bytes touched, rounded up.
    */
   public int encodeAlt(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) {
      int outputByte = 0;
      int bitIndex = outputOffset << 3;
      int end = inputLength + inputOffset;

      while(inputOffset < end) {
         int sym = input[inputOffset] & 255;
         int code = this.codes[sym];
         int codeLength = this.codeLengths[sym];
         if(codeLength == 0) {
            throw new RuntimeException("");
         }

         int byteIndex = bitIndex >> 3;
         int bitAlignment = bitIndex & 7;
         // Index of the last byte this code reaches. For example, 5 bits at alignment 6 gives (5 +
         // 6 - 1) >> 3 = 1, so the code spills into the next byte.
         codeLength = byteIndex + (codeLength + bitAlignment - 1 >> 3);
         // keep the pending bits only when the code starts mid-byte
         outputByte &= -bitAlignment >> -2145605145;
         // In the mask above, Java uses only the low five bits of a shift count, which here gives
         // 7. So any -bitAlignment from -7 to -1 becomes -1 and 0 stays 0, the same result as
         // encode's shift by 31.
         bitAlignment += 24;
         output[byteIndex] = (byte)(outputByte = outputByte | code >>> bitAlignment);
         if(byteIndex < codeLength) {
            ++byteIndex;
            bitAlignment -= 8;
            output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
            if(byteIndex < codeLength) {
               ++byteIndex;
               bitAlignment -= 8;
               output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
               if(byteIndex < codeLength) {
                  ++byteIndex;
                  bitAlignment -= 8;
                  output[byteIndex] = (byte)(outputByte = code >>> bitAlignment);
                  if(byteIndex < codeLength) {
                     ++byteIndex;
                     bitAlignment -= 8;
                     // Only reached when alignment plus code length is greater than 32.
                     output[byteIndex] = (byte)(outputByte = code << -bitAlignment);
                  }
               }
            }
         }

         ++inputOffset;
         bitIndex += this.codeLengths[sym];
      }

      // For example, 17 bits starting at output byte 4 gives (32 + 17 + 7) >> 3 - 4 = 3.
      return (bitIndex + 7 >> 3) - outputOffset;
   }

   /**
    * Performs the same steps as decode; nothing is masked here beyond the bit tests every decoder
    * uses. The method returns the number of input bytes touched and reads input without a bound
    * check.
    */
   public int decodeMasked(byte[] input, int inputOffset, byte[] output, int outputOffset, int outputCount) {
      if(outputCount == 0) {
         return 0;
      } else {
         int currentNode = 0;
         int decodeleftover = outputCount + outputOffset;
         int inputIndex = inputOffset;

         while(true) {
            // The top bit of the byte is tested first through its sign.
            byte hb = input[inputIndex];
            if(hb < 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry7;
            if((entry7 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry7);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 64) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry6;
            if((entry6 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry6);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 32) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry5;
            if((entry5 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry5);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 16) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry4;
            if((entry4 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry4);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 8)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry3;
            if((entry3 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry3);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 4)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry2;
            if((entry2 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry2);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 2)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry1;
            if((entry1 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry1);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 1) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry0;
            if((entry0 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry0);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            ++inputIndex;
         }

         // For example, a stop inside the first input byte returns 1.
         return inputIndex + 1 - inputOffset;
      }
   }

   /**
    * Performs the same steps as decode, with the same tree walk, stop rule and return value.
    */
   public int decodeUnmasked(byte[] input, int inputOffset, byte[] output, int outputOffset, int outputCount) {
      if(outputCount == 0) {
         return 0;
      } else {
         int currentNode = 0;
         int decodeleftover = outputCount + outputOffset;
         int inputIndex = inputOffset;

         while(true) {
            // Bits are consumed from the top of the byte downward, matching encode's MSB-first
            // packing.
            byte hb = input[inputIndex];
            if(hb < 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry7;
            if((entry7 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry7);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 64) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry6;
            if((entry6 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry6);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 32) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry5;
            if((entry5 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry5);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 16) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry4;
            if((entry4 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry4);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 8)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry3;
            if((entry3 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry3);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 4)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry2;
            if((entry2 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry2);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if(0 != (hb & 2)) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry1;
            if((entry1 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry1);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            if((hb & 1) != 0) {
               currentNode = this.decodeTree[currentNode];
            } else {
               ++currentNode;
            }

            int entry0;
            if((entry0 = this.decodeTree[currentNode]) < 0) {
               output[outputOffset++] = (byte)(~entry0);
               if(outputOffset >= decodeleftover) {
                  break;
               }

               currentNode = 0;
            }

            // No symbol finished the count within this byte, so the next one is read; a code may
            // continue across bytes.
            ++inputIndex;
         }

         // Input bytes touched, counting the one in which the last symbol ended.
         return inputIndex + 1 - inputOffset;
      }
   }

   public static byte toCp1252Byte(char codePoint, byte guard) {
      try {
         // Maps the char to its Windows-1252 byte, or '?' when it has none
         if(codePoint > 0) {
            if(guard <= 6) {
               throw new IllegalStateException();
            }

            // Chars 1 to 127 map to the same byte value.
            if(codePoint < 128) {
               return (byte)codePoint;
            }
         }

         // Chars from 160 to 255 skip the table and keep their value as a byte; 233, for example,
         // becomes -23. Chars from 128 to 159 and all chars above 255 are looked up below.
         if(codePoint < 160 || codePoint > 255) {
            if(codePoint == 8364) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               // -128 is the byte 0x80 in two's complement; the other negative returns likewise
               // are bytes 0x82 to 0x9F.
               return -128;
            }
            if(codePoint == 8218) {
               return -126;
            }
            if(codePoint == 402) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -125;
            }
            if(codePoint == 8222) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -124;
            }
            if(codePoint == 8230) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -123;
            }
            if(codePoint == 8224) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -122;
            }
            if(codePoint == 8225) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -121;
            }
            if(codePoint == 710) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -120;
            }
            if(codePoint == 8240) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -119;
            }
            if(codePoint == 352) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -118;
            }
            if(codePoint == 8249) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -117;
            }
            if(codePoint == 338) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -116;
            }
            if(codePoint == 381) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -114;
            }
            if(codePoint == 8216) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -111;
            }
            if(codePoint == 8217) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -110;
            }
            if(codePoint == 8220) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -109;
            }
            if(codePoint == 8221) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -108;
            }
            if(codePoint == 8226) {
               return -107;
            }
            if(codePoint == 8211) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -106;
            }
            if(codePoint == 8212) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -105;
            }
            if(codePoint == 732) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -104;
            }
            if(codePoint == 8482) {
               return -103;
            }
            if(codePoint == 353) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -102;
            }
            if(codePoint == 8250) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -101;
            }
            if(codePoint == 339) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -100;
            }
            if(codePoint == 382) {
               return -98;
            }
            if(codePoint == 376) {
               if(guard <= 6) {
                  throw new IllegalStateException();
               }
               return -97;
            }
            return 63;
         }

         if(guard <= 6) {
            throw new IllegalStateException();
         }

         // The cast keeps the low 8 bits, so the result is negative for every char above 127.
         return (byte)codePoint;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "dc.b(" + ')');
      }
   }
}
