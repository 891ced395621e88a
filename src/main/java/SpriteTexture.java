/**
 * Holds one texture definition read from a PacketBuffer, together with the pixels decoded from it.
 * After construction, pixels is null. A decodeFrames method then loads each frame's indexed sprite
 * from an Archive, recolours its palette and fills a size-by-size pixel array, returning false if
 * any frame file is not yet available. The scroll methods move those pixels by whole rows or
 * within rows according to scrollMode and scrollSpeed, double-buffering through a static scratch
 * array shared by all instances. The release methods drop the pixels, after which scrolling does
 * nothing until another decode succeeds.
 */
public class SpriteTexture extends Node {
   /**
    * Named scroll mode values; the scroll methods compare scrollMode with literals instead. Modes
    * 1 and 3 move whole rows, modes 2 and 4 move within rows, and any other value leaves pixels
    * unchanged.
    */
   static final int MODE_SHIFT = 2;
   static final int MODE_SCROLL = 1;
   static final int MODE_WRAP = 3;
   int textureId;
   static final int MODE_NONE = 0;
   boolean tiled;
   /**
    * Archive file ids of the 1 to 4 frame sprites, in frame order.
    */
   int[] frameIds;
   /**
    * Has one entry per frame after the first; a frame is painted over the pixels only when the
    * entry before it is 0.
    */
   int[] frameDelays;
   int[] frameOffsets;
   int[] pixels;
   int scrollMode;
   int scrollSpeed;
   /**
    * Holds one 32-bit word per frame; when its top byte is 3, the frame's grey palette entries are
    * tinted with the red, green and blue held in its lower three bytes.
    */
   int[] frameFlags;
   boolean dirty = false;
   /**
    * Spare buffer that is swapped with pixels after each scroll, so after a call it holds the
    * array the texture used before. It is grown when it is smaller than the array being scrolled.
    */
   static int[] scratchPixels;

   /**
    * Checks every frame file first and returns false before allocating anything if one is missing,
    * so a caller can retry later with pixels untouched. Otherwise pixels is replaced by a fresh
    * size*size array and frame 0 is always drawn; each later frame overwrites it whole only when
    * its frameDelays entry is 0. Only three geometries are accepted: sprite width equal to size,
    * 64 upscaled to 128, or 128 downscaled to 64. Any other combination throws RuntimeException.
    */
   boolean decodeFramesRgb(double brightness, int size, Archive archive) {
      for (int index = 0; index < this.frameIds.length; ++index) {
         if (archive.getFileInGroup(this.frameIds[index], (short) -28463) == null) {
            return false;
         }
      }

      int pixelCount = size * size;
      this.pixels = new int[pixelCount];

      for (int frame = 0; frame < this.frameIds.length; ++frame) {
         IndexedSprite sprite = CacheLoader.takeSnapshot(archive, this.frameIds[frame], -853965007);
         sprite.cropToFullSize();
         byte[] indices = sprite.indexedPixels;
         int[] palette = sprite.pixels;
         int flags = this.frameFlags[frame];
         // greyscale palette entries are tinted with the frame colour
         if ((flags & -16777216) == 50331648) {
            flags = this.frameFlags[frame];
            int tint = flags & 16711935;
            int green = this.frameFlags[frame] >> 8 & 255;

            for (int entry = 0; entry < palette.length; ++entry) {
               int color = palette[entry];
               // For an entry whose top byte is 0, the low 16 bits equal the value shifted right
               // by 8 only when red, green and blue are equal, so this test selects grey entries.
               if ((color & '\uffff') == color >> 8) {
                  color &= 255;
                  // Each tint channel is scaled by grey level / 256, with red and blue in one
                  // multiply and green in another. The mask after the shift drops the low byte of
                  // the red product, which lands in the green position. Example: level 128 with
                  // tint channels 255, 96 and 64 gives 127, 48 and 32.
                  palette[entry] = color * tint >> 8 & 16711935 | green * color & '\uff00';
               }
            }
         }

         int index;
         for (index = 0; index < palette.length; ++index) {
            // Brightness is applied in place to the sprite's palette after tinting, so grey
            // entries are tinted first and then brightened.
            palette[index] = Interfaces.adjustBrightness(palette[index], brightness);
         }

         // Here index holds the delay of the previous frame: 0 for frame 0, otherwise
         // frameDelays[frame - 1].
         index = frame == 0 ? 0 : this.frameDelays[frame - 1];
         if (index == 0) {
            if (sprite.drawWidth == size) {
               for (index = 0; index < pixelCount; ++index) {
                  // In the same-size case, the first size*size palette indices map straight
                  // through; the & 255 reads each index byte as 0 to 255.
                  this.pixels[index] = palette[indices[index] & 255];
               }
            } else {
               int row;
               int column;
               if (sprite.drawWidth == 64 && size == 128) {
                  index = 0;

                  for (row = 0; row < size; ++row) {
                     for (column = 0; column < size; ++column) {
                        // When upscaling, each source pixel fills a 2x2 block. Example: row 5,
                        // column 9 reads source row 2, column 4, which is index 2 * 64 + 4 = 132.
                        this.pixels[index++] = palette[indices[(row >> 1 << 6) + (column >> 1)] & 255];
                     }
                  }
               } else {
                  if (sprite.drawWidth != 128 || size != 64) {
                     throw new RuntimeException();
                  }

                  index = 0;

                  for (row = 0; row < size; ++row) {
                     for (column = 0; column < size; ++column) {
                        // When downscaling, only the pixel at each even row and even column is
                        // kept. Example: row 3, column 5 reads source index 6 * 128 + 10 = 778.
                        this.pixels[index++] = palette[indices[(column << 1) + (row << 1 << 7)] & 255];
                     }
                  }
               }
            }
         }
      }

      return true;
   }

   /**
    * Runs the same checks, tinting, brightness and scaling steps as decodeFramesRgb, with the same
    * results and failure cases.
    */
   boolean decodeFramesArgb(double brightness, int size, Archive archive) {
      for (int index = 0; index < this.frameIds.length; ++index) {
         if (archive.getFileInGroup(this.frameIds[index], (short) -30320) == null) {
            return false;
         }
      }

      int pixelCount = size * size;
      this.pixels = new int[pixelCount];

      for (int frame = 0; frame < this.frameIds.length; ++frame) {
         IndexedSprite sprite = CacheLoader.takeSnapshot(archive, this.frameIds[frame], 1192344890);
         sprite.cropToFullSize();
         byte[] indices = sprite.indexedPixels;
         int[] palette = sprite.pixels;
         int flags = this.frameFlags[frame];
         // greyscale palette entries are tinted with the frame colour
         if ((flags & -16777216) == 50331648) {
            flags = this.frameFlags[frame];
            int tint = flags & 16711935;
            int green = this.frameFlags[frame] >> 8 & 255;

            for (int entry = 0; entry < palette.length; ++entry) {
               int color = palette[entry];
               if ((color & '\uffff') == color >> 8) {
                  color &= 255;
                  palette[entry] = color * tint >> 8 & 16711935 | green * color & '\uff00';
               }
            }
         }

         int index;
         for (index = 0; index < palette.length; ++index) {
            palette[index] = Interfaces.adjustBrightness(palette[index], brightness);
         }

         index = frame == 0 ? 0 : this.frameDelays[frame - 1];
         if (index == 0) {
            if (sprite.drawWidth == size) {
               for (index = 0; index < pixelCount; ++index) {
                  this.pixels[index] = palette[indices[index] & 255];
               }
            } else {
               int row;
               int column;
               if (sprite.drawWidth == 64 && size == 128) {
                  index = 0;

                  for (row = 0; row < size; ++row) {
                     for (column = 0; column < size; ++column) {
                        this.pixels[index++] = palette[indices[(row >> 1 << 6) + (column >> 1)] & 255];
                     }
                  }
               } else {
                  if (sprite.drawWidth != 128 || size != 64) {
                     throw new RuntimeException();
                  }

                  index = 0;

                  for (row = 0; row < size; ++row) {
                     for (column = 0; column < size; ++column) {
                        this.pixels[index++] = palette[indices[(column << 1) + (row << 1 << 7)] & 255];
                     }
                  }
               }
            }
         }
      }

      return true;
   }

   /**
    * Drops the decoded pixels; every scroll method then returns at once, and a decode must run
    * again before scrolling has any effect.
    */
   void releasePixels() {
      this.pixels = null;
   }

   /**
    * Scrolls the decoded pixels by cycles * scrollSpeed steps in the direction set by scrollMode;
    * null pixels make the call a no-op. The masks assume a power-of-two pixel count, which holds
    * for 64*64 = 4096 and 128*128 = 16384.
    */
   void shiftPixels(int cycles) {
      if (this.pixels == null) {
         ;
      } else {
         int rowWidth;
         int length;
         int offset;
         int mask;
         // scroll by whole rows
         if (this.scrollMode == 1 || this.scrollMode == 3) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            // Row width is inferred from the array length: 4096 means 64 wide, and any other
            // length is treated as 128 wide.
            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = rowWidth * cycles * this.scrollSpeed;
            mask = length - 1;
            if (this.scrollMode == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               // The mask wraps index + offset around the whole array, including for negative
               // offsets. Example: 64*64, speed 2, one cycle, mode 3 gives offset 128, so each
               // pixel takes the one two rows further on and the last two rows take the first two.
               // In mode 1, index 0 reads (0 - 128) & 4095 = 3968.
               scratchPixels[index] = this.pixels[index + offset & mask];
            }

            // The arrays are swapped rather than copied back, so the old array becomes the scratch
            // buffer for the next call.
            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

         // scroll within each row
         if (this.scrollMode == 2 || this.scrollMode == 4) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = cycles * this.scrollSpeed;
            mask = rowWidth - 1;
            if (this.scrollMode == 2) {
               offset = -offset;
            }

            for (int rowStart = 0; rowStart < length; rowStart += rowWidth) {
               for (int column = 0; column < rowWidth; ++column) {
                  // Each row wraps on itself through the row-width mask, so pixels never move
                  // between rows. Example: 128 wide with offset 3 in mode 4, column 126 reads
                  // column (126 + 3) & 127 = 1.
                  scratchPixels[rowStart + column] = this.pixels[rowStart + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

      }
   }

   /**
    * Like releasePixels, only clears pixels.
    */
   void releaseBuffers() {
      this.pixels = null;
   }

   /**
    * Runs the same checks, tinting, brightness and scaling steps as decodeFramesRgb, with the same
    * results.
    */
   boolean decodeFramesMasked(double brightness, int size, Archive archive) {
      for (int index = 0; index < this.frameIds.length; ++index) {
         if (archive.getFileInGroup(this.frameIds[index], (short) -22334) == null) {
            return false;
         }
      }

      int pixelCount = size * size;
      this.pixels = new int[pixelCount];

      for (int frame = 0; frame < this.frameIds.length; ++frame) {
         IndexedSprite sprite = CacheLoader.takeSnapshot(archive, this.frameIds[frame], 788595107);
         sprite.cropToFullSize();
         byte[] indices = sprite.indexedPixels;
         int[] palette = sprite.pixels;
         int flags = this.frameFlags[frame];
         // greyscale palette entries are tinted with the frame colour
         if ((flags & -16777216) == 50331648) {
            flags = this.frameFlags[frame];
            int tint = flags & 16711935;
            int green = this.frameFlags[frame] >> 8 & 255;

            for (int entry = 0; entry < palette.length; ++entry) {
               int color = palette[entry];
               if ((color & '\uffff') == color >> 8) {
                  color &= 255;
                  palette[entry] = color * tint >> 8 & 16711935 | green * color & '\uff00';
               }
            }
         }

         int index;
         for (index = 0; index < palette.length; ++index) {
            palette[index] = Interfaces.adjustBrightness(palette[index], brightness);
         }

         index = frame == 0 ? 0 : this.frameDelays[frame - 1];
         if (index == 0) {
            if (sprite.drawWidth == size) {
               for (index = 0; index < pixelCount; ++index) {
                  this.pixels[index] = palette[indices[index] & 255];
               }
            } else {
               int row;
               int column;
               if (sprite.drawWidth == 64 && size == 128) {
                  index = 0;

                  for (row = 0; row < size; ++row) {
                     for (column = 0; column < size; ++column) {
                        this.pixels[index++] = palette[indices[(row >> 1 << 6) + (column >> 1)] & 255];
                     }
                  }
               } else {
                  if (sprite.drawWidth != 128 || size != 64) {
                     throw new RuntimeException();
                  }

                  index = 0;

                  for (row = 0; row < size; ++row) {
                     for (column = 0; column < size; ++column) {
                        this.pixels[index++] = palette[indices[(column << 1) + (row << 1 << 7)] & 255];
                     }
                  }
               }
            }
         }
      }

      return true;
   }

   /**
    * Like releasePixels, only clears pixels.
    */
   void releaseTexture() {
      this.pixels = null;
   }

   /**
    * Performs the same row and in-row scrolling as shiftPixels, with the same scratch-buffer swap.
    */
   void shiftPixelsWrapped(int cycles) {
      if (this.pixels == null) {
         ;
      } else {
         int rowWidth;
         int length;
         int offset;
         int mask;
         // scroll by whole rows
         if (this.scrollMode == 1 || this.scrollMode == 3) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = rowWidth * cycles * this.scrollSpeed;
            mask = length - 1;
            if (this.scrollMode == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               scratchPixels[index] = this.pixels[index + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

         // scroll within each row
         if (this.scrollMode == 2 || this.scrollMode == 4) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = cycles * this.scrollSpeed;
            mask = rowWidth - 1;
            if (this.scrollMode == 2) {
               offset = -offset;
            }

            for (int rowStart = 0; rowStart < length; rowStart += rowWidth) {
               for (int column = 0; column < rowWidth; ++column) {
                  scratchPixels[rowStart + column] = this.pixels[rowStart + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

      }
   }

   /**
    * Like releasePixels, only clears pixels.
    */
   void releaseCache() {
      this.pixels = null;
   }

   /**
    * Reads fields in a fixed order: textureId, tiled flag, frame count, frame ids, then (for more
    * than one frame) the delays followed by the offsets, then one flag word per frame, scroll mode
    * and scroll speed. A frame count outside 1 to 4 throws RuntimeException after only the first
    * four bytes have been consumed.
    */
   SpriteTexture(PacketBuffer buffer) {
      this.textureId = buffer.readUnsignedShort(1860452089);
      // Only a byte value of exactly 1 sets tiled; any other value clears it.
      this.tiled = buffer.readUnsignedByte((byte) 28) == 1;
      int frameCount = buffer.readUnsignedByte((byte) 28);
      if (frameCount >= 1 && frameCount <= 4) {
         this.frameIds = new int[frameCount];

         int index;
         for (index = 0; index < frameCount; ++index) {
            this.frameIds[index] = buffer.readUnsignedShort(-510567334);
         }

         // A single-frame texture leaves frameDelays and frameOffsets null; the decode methods
         // never reach them, because they only read frameDelays[frame - 1] for frame 1 or later.
         if (frameCount > 1) {
            this.frameDelays = new int[frameCount - 1];

            for (index = 0; index < frameCount - 1; ++index) {
               this.frameDelays[index] = buffer.readUnsignedByte((byte) 28);
            }
         }

         if (frameCount > 1) {
            this.frameOffsets = new int[frameCount - 1];

            for (index = 0; index < frameCount - 1; ++index) {
               this.frameOffsets[index] = buffer.readUnsignedByte((byte) 28);
            }
         }

         this.frameFlags = new int[frameCount];

         for (index = 0; index < frameCount; ++index) {
            this.frameFlags[index] = buffer.readInt((short) 160);
         }

         this.scrollMode = buffer.readUnsignedByte((byte) 28);
         this.scrollSpeed = buffer.readUnsignedByte((byte) 28);
         // Pixels stay empty until a decode method succeeds.
         this.pixels = null;
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Performs the same row and in-row scrolling as shiftPixels, with the same scratch-buffer swap.
    */
   void rotatePixels(int cycles) {
      if (this.pixels == null) {
         ;
      } else {
         int rowWidth;
         int length;
         int offset;
         int mask;
         // scroll by whole rows
         if (this.scrollMode == 1 || this.scrollMode == 3) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = rowWidth * cycles * this.scrollSpeed;
            mask = length - 1;
            if (this.scrollMode == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               scratchPixels[index] = this.pixels[index + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

         // scroll within each row
         if (this.scrollMode == 2 || this.scrollMode == 4) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = cycles * this.scrollSpeed;
            mask = rowWidth - 1;
            if (this.scrollMode == 2) {
               offset = -offset;
            }

            for (int rowStart = 0; rowStart < length; rowStart += rowWidth) {
               for (int column = 0; column < rowWidth; ++column) {
                  scratchPixels[rowStart + column] = this.pixels[rowStart + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

      }
   }

   /**
    * Performs the same row and in-row scrolling as shiftPixels, with the same scratch-buffer swap.
    */
   void scrollPixels(int cycles) {
      if (this.pixels == null) {
         ;
      } else {
         int rowWidth;
         int length;
         int offset;
         int mask;
         // scroll by whole rows
         if (this.scrollMode == 1 || this.scrollMode == 3) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = rowWidth * cycles * this.scrollSpeed;
            mask = length - 1;
            if (this.scrollMode == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               scratchPixels[index] = this.pixels[index + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

         // scroll within each row
         if (this.scrollMode == 2 || this.scrollMode == 4) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = cycles * this.scrollSpeed;
            mask = rowWidth - 1;
            if (this.scrollMode == 2) {
               offset = -offset;
            }

            for (int rowStart = 0; rowStart < length; rowStart += rowWidth) {
               for (int column = 0; column < rowWidth; ++column) {
                  scratchPixels[rowStart + column] = this.pixels[rowStart + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

      }
   }

   /**
    * Performs the same row and in-row scrolling as shiftPixels, with the same scratch-buffer swap.
    */
   void wrapPixels(int cycles) {
      if (this.pixels == null) {
         ;
      } else {
         int rowWidth;
         int length;
         int offset;
         int mask;
         // scroll by whole rows
         if (this.scrollMode == 1 || this.scrollMode == 3) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = rowWidth * cycles * this.scrollSpeed;
            mask = length - 1;
            if (this.scrollMode == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               scratchPixels[index] = this.pixels[index + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

         // scroll within each row
         if (this.scrollMode == 2 || this.scrollMode == 4) {
            if (scratchPixels == null || scratchPixels.length < this.pixels.length) {
               scratchPixels = new int[this.pixels.length];
            }

            if (this.pixels.length == 4096) {
               rowWidth = 64;
            } else {
               rowWidth = 128;
            }

            length = this.pixels.length;
            offset = cycles * this.scrollSpeed;
            mask = rowWidth - 1;
            if (this.scrollMode == 2) {
               offset = -offset;
            }

            for (int rowStart = 0; rowStart < length; rowStart += rowWidth) {
               for (int column = 0; column < rowWidth; ++column) {
                  scratchPixels[rowStart + column] = this.pixels[rowStart + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchPixels;
            scratchPixels = previous;
         }

      }
   }

   /**
    * Like releasePixels, only clears pixels.
    */
   void releaseData() {
      this.pixels = null;
   }
}
