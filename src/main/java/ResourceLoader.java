/**
 * Keeps one SpriteTexture per file of group 0 of an archive and hands out their pixel arrays on
 * demand, decoding a texture the first time it is asked for. Each texture handed out is appended
 * to a recycle queue and marked dirty. A budget derived from the capacity counts down as textures
 * are decoded, and once it reads zero each new decode first releases the pixels of the texture at
 * the queue head. The release methods shift the pixels of dirty scrolling textures, and the zoom
 * setters and clear methods drop all pixels and restore the budget. Two static helpers share no
 * state with the loader: one advances a widget drag each frame, and the other places a map
 * location into the scene renderer, the shade, occlusion and collision tables, and the ambient
 * sound list.
 */
public class ResourceLoader implements ScenePathing {
   /**
    * Slots whose pixels were handed out are appended here. When the budget reads zero, the head is
    * polled and its pixels are released to make room for a fresh decode.
    */
   LinkedQueue2 recycleQueue;
   /**
    * Scale passed to decodeFramesArgb. Changing it through a zoom setter also resets every slot,
    * so cached pixels never mix two zoom values.
    */
   double zoom;
   /**
    * Stored through a multiplier. Only read to rebuild the budget in the constructor and in the
    * reset and clear methods.
    */
   int capacity;
   /**
    * Remaining decodes before eviction starts, read through a multiplier. It is stepped down on
    * each fresh decode while nonzero, and restored from capacity whenever all pixels are dropped.
    */
   int budget;
   /**
    * Indexed directly by file id in archive group 0. Ids with no file stay null, which is why most
    * accessors check for null first.
    */
   SpriteTexture[] slots;
   /**
    * Stored through a multiplier. Read back both for decoding and for the checks that compare it
    * with 64.
    */
   int flags;
   /**
    * Handed to each texture's decodeFramesArgb together with zoom and flags.
    */
   Archive loader;
   public static final int DEFAULT_CAPACITY = 115;

   /**
    * Releases the pixels of every present slot, then starts an empty queue and a full budget, so
    * the next fetch of any slot decodes it again. A guard at or below -877360235 throws once a
    * present slot is reached, and the wrapper rethrows it. Every guard the zoom setters pass is
    * above that bound, so those calls never throw here.
    */
   public void reset(int guard) {
      try {
         for (int index = 0; index < this.slots.length; index++)
            if (null != this.slots[index]) {
               if (guard <= -877360235) {
                  throw new IllegalStateException();
               }
               this.slots[index].releasePixels();
            }
         // The queue is replaced only after the pixels are released. Old entries, whose pixels are
         // now gone, must not be polled and released a second time.
         this.recycleQueue = new LinkedQueue2();
         // Same expression the constructor uses, so after a reset the loader can decode as many
         // textures before evicting as a fresh one.
         this.budget = this.capacity * -568288115;
      } catch (RuntimeException ex) {
         // Any runtime failure is rethrown as the value ConfigDefinition.wrapException builds from
         // it and a tag naming this method. The same pattern closes every wrapped method below.
         throw ConfigDefinition.wrapException(ex, "da.i(" + ')');
      }
   }

   @Override
   public boolean hasFlagX(int index) {
      return this.slots[index].tiled;
   }

   /**
    * Shifts each present slot whose scrollMode is nonzero and that is dirty, meaning its pixels
    * were handed out since the last pass. It then clears dirty, so each texture shifts at most
    * once per pass and not at all when it was not used.
    */
   public void releaseUnused(int level) {
      for (int index = 0; index < this.slots.length; index++) {
         SpriteTexture slot = this.slots[index];
         if (slot != null && slot.scrollMode != 0 && slot.dirty) {
            slot.shiftPixels(level);
            // Without this reset the same texture would shift again on the next pass even if
            // nothing fetched it in between.
            slot.dirty = false;
         }
      }
   }

   @Override
   public int getIndexA(int index, int guard) {
      try {
         if (null != this.slots[index]) {
            if (guard <= 826339061) {
               throw new IllegalStateException();
            }
            return this.slots[index].textureId;
         }
         return 0;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.h(" + ')');
      }
   }

   @Override
   public boolean isLoaded(int index, byte mode) {
      try {
         return this.slots[index].tiled;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.k(" + ')');
      }
   }

   @Override
   public int getLengthD(int index) {
      if (null != this.slots[index]) {
         return this.slots[index].textureId;
      }
      return 0;
   }

   /**
    * Runs once per frame while a widget is being dragged. It clamps the widget to its parent,
    * decides whether the pointer has moved past the widget's drag threshold, runs the widget's
    * drag and release scripts, and on release either sends a drop packet or performs the pending
    * menu action. Every guard check here throws or returns when guard is at or below 1465611853,
    * so the full path runs only for a larger guard.
    */
   static final void processSelection(int guard) {
      try {
         // Invalidates the dragged widget before anything moves, so it is redrawn this frame.
         SpriteSource.invalidateWidget(client.dragWidget, 2145759719);
         // Adjusts the shared frame counter. Below it is read through a multiplier and compared
         // both with the widget's delay and with 1.
         TitleScreen.frameCounter -= 147254277;
         if (client.dragStarted) {
            if (guard <= 1465611853) {
               throw new IllegalStateException();
            }
            if (client.dragMouseHeld) {
               // Pointer position, read through its multipliers.
               int baseX = -1565243297 * MouseInputHandler.currentX;
               int baseY = 153824211 * MouseInputHandler.currentY;
               // The drag offset is where inside the widget it was grabbed, so this is the
               // widget's new left edge.
               int clampX = baseX - -501267631 * client.dragOffsetX;
               int clampY = baseY - -527370599 * client.dragOffsetY;
               // Keeps the left edge at or after the parent's left edge.
               if (clampX < client.dragParentX * -813828927) {
                  clampX = -813828927 * client.dragParentX;
               }
               // Keeps the right edge inside the parent; sizeY is used here as the horizontal
               // extent. Example: parent at 100 with extent 200 and widget extent 50 gives a range
               // of 100 to 250, so a pointer at 300 with offset 10 gives 290, which is clamped to
               // 250.
               if (-701012875 * client.dragWidget.sizeY + clampX > client.dragParent.sizeY * -701012875
                     + -813828927 * client.dragParentX) {
                  clampX = -701012875 * client.dragParent.sizeY + -813828927 * client.dragParentX
                        - client.dragWidget.sizeY * -701012875;
               }
               // Same clamp vertically, using sizeA as the vertical extent and dragParentY as the
               // top.
               if (clampY < client.dragParentY * -1235968617) {
                  if (guard <= 1465611853) {
                     return;
                  }
                  clampY = client.dragParentY * -1235968617;
               }
               if (clampY + 1465611853 * client.dragWidget.sizeA > client.dragParent.sizeA * 1465611853
                     + -1235968617 * client.dragParentY) {
                  if (guard <= 1465611853) {
                     throw new IllegalStateException();
                  }
                  clampY = -1235968617 * client.dragParentY + client.dragParent.sizeA * 1465611853
                        - 1465611853 * client.dragWidget.sizeA;
               }
               // Movement since the drag began. It is measured after clamping, so pushing against
               // the parent's edge does not count as movement.
               int deltaX = clampX - -476551785 * client.dragStartX;
               int deltaY = clampY - client.dragStartY * 1710734823;
               // Dead zone, taken from the widget's flagsBs.
               int threshold = 836324761 * client.dragWidget.flagsBs;
               // The threshold is tested only after the frame counter passes the widget's
               // ambientBv, so early movement never starts a drag. Once set, dragThresholdPassed
               // stays set; nothing here clears it.
               if (-686883021 * TitleScreen.frameCounter > -273681541 * client.dragWidget.ambientBv) {
                  if (guard <= 1465611853) {
                     throw new IllegalStateException();
                  }
                  // Passes when either axis leaves the dead zone. Example: threshold 5 with deltaX
                  // 3 and deltaY -7 sets the flag through the negative-Y test.
                  if (deltaX <= threshold && deltaX >= -threshold) {
                     if (guard <= 1465611853) {
                        throw new IllegalStateException();
                     }
                     if (deltaY <= threshold) {
                        if (guard <= 1465611853) {
                           return;
                        }
                        if (deltaY < -threshold) {
                           client.dragThresholdPassed = true;
                        }
                     } else {
                        client.dragThresholdPassed = true;
                     }
                  } else {
                     client.dragThresholdPassed = true;
                  }
               }
               // Position relative to the parent's origin plus the parent's modelScale and hashV
               // values. This pair, not the screen position, is what the scripts receive.
               int worldDX = clampX - -813828927 * client.dragParentX + client.dragParent.modelScale * -1598778265;
               int worldDY = clampY - -1235968617 * client.dragParentY + -23991805 * client.dragParent.hashV;
               // While dragging past the threshold, the widget's paramsCd script runs with the
               // widget and these coordinates, once per frame.
               if (null != client.dragWidget.paramsCd) {
                  if (guard <= 1465611853) {
                     throw new IllegalStateException();
                  }
                  if (client.dragThresholdPassed) {
                     if (guard <= 1465611853) {
                        throw new IllegalStateException();
                     }
                     TitleScreen screen = new TitleScreen();
                     screen.titleBox = client.dragWidget;
                     screen.titleButton = worldDX * 541031917;
                     screen.runesSprite = worldDY * 1568594957;
                     screen.cachedObjects = client.dragWidget.paramsCd;
                     ScriptRunner.runScript(screen, 644810702);
                  }
               }
               // A current button of 0 means the mouse was released, which ends the drag.
               if (0 == 1567633119 * MouseInputHandler.currentButton) {
                  // A real drag: the paramsCo script runs with the drop target. A drop packet goes
                  // out only when a target exists and followChain finds something for the dragged
                  // widget.
                  if (client.dragThresholdPassed) {
                     if (guard <= 1465611853) {
                        throw new IllegalStateException();
                     }
                     if (null != client.dragWidget.paramsCo) {
                        TitleScreen screen = new TitleScreen();
                        screen.titleBox = client.dragWidget;
                        screen.titleButton = 541031917 * worldDX;
                        screen.runesSprite = worldDY * 1568594957;
                        screen.backgroundImage = client.dragTarget;
                        screen.cachedObjects = client.dragWidget.paramsCo;
                        ScriptRunner.runScript(screen, 1027984897);
                     }
                     if (client.dragTarget != null) {
                        if (guard <= 1465611853) {
                           return;
                        }
                        if (Projectile.followChain(client.dragWidget, -1575381789) != null) {
                           if (guard <= 1465611853) {
                              throw new IllegalStateException();
                           }
                           // Opcode 57 carries the target's id, then the widget's id, the widget's
                           // child index, and the target's child index written with
                           // writeShortAdded. The receiver reads these in that order.
                           client.outBuffer.writeOpcode(57, (short) 221);
                           client.outBuffer.writeInt(client.dragTarget.id * 844942489, -2146262573);
                           client.outBuffer.writeInt(client.dragWidget.id * 844942489, -2138828394);
                           client.outBuffer.writeShort(1440827151 * client.dragWidget.childIndex, -422866353);
                           client.outBuffer.writeShortAdded(1440827151 * client.dragTarget.childIndex, 2140416825);
                        }
                     }
                  } else {
                     // No threshold crossed, so the release counts as a click. With more than two
                     // menu options and either mouseButtonMode 1 or a special last option, the
                     // chat box is laid out; otherwise the last option, if there is one, is acted
                     // on.
                     if ((-510821771 * client.mouseButtonMode == 1
                           || HslColour.isSpecialOp(1958510275 * client.menuOptionCount - 1, (byte) 16))
                           && client.menuOptionCount * 1958510275 > 2) {
                        if (guard <= 1465611853) {
                           throw new IllegalStateException();
                        }
                        UiUtil.layoutChatBox(-1342283578);
                     } else if (client.menuOptionCount * 1958510275 > 0) {
                        if (guard <= 1465611853) {
                           throw new IllegalStateException();
                        }
                        ByteBufferPool.handleMenuAction(1958510275 * client.menuOptionCount - 1, -1769812103);
                     }
                  }
                  // Clearing the dragged widget ends the drag, so no later frame repeats the
                  // release handling.
                  client.dragWidget = null;
               }
               return;
            }
            if (guard <= 1465611853) {
               return;
            }
         }
         // Reached when no drag with the button held was handled this frame. Once the counter
         // reads above 1, the candidate widget is dropped.
         if (TitleScreen.frameCounter * -686883021 > 1) {
            if (guard <= 1465611853) {
               throw new IllegalStateException();
            }
            client.dragWidget = null;
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.cp(" + ')');
      }
   }

   /**
    * Empties the shared CacheHolder cache. The mode argument is not read.
    */
   public static void flush(byte mode) {
      try {
         CacheHolder.cache.clear();
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.i(" + ')');
      }
   }

   /**
    * Same shift-and-clear pass as releaseUnused, but wrapped. A guard equal to 1439181437 throws
    * on the first iteration, so it throws only when the slot array is non-empty.
    */
   public void releaseSlotsWith(int level, int guard) {
      try {
         for (int index = 0; index < this.slots.length; index++) {
            if (guard == 1439181437) {
               throw new IllegalStateException();
            }
            SpriteTexture slot = this.slots[index];
            if (slot != null) {
               if (guard == 1439181437) {
                  throw new IllegalStateException();
               }
               if (slot.scrollMode != 0) {
                  if (guard == 1439181437) {
                     throw new IllegalStateException();
                  }
                  if (slot.dirty) {
                     if (guard == 1439181437) {
                        throw new IllegalStateException();
                     }
                     slot.shiftPixels(level);
                     slot.dirty = false;
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.r(" + ')');
      }
   }

   @Override
   public boolean hasFlagJ(int index) {
      return this.slots[index].tiled;
   }

   @Override
   public int getLengthL(int index) {
      if (null != this.slots[index]) {
         return this.slots[index].textureId;
      }
      return 0;
   }

   @Override
   public int getFlagF(int index) {
      if (null != this.slots[index]) {
         return this.slots[index].textureId;
      }
      return 0;
   }

   @Override
   public boolean hasFlagS(int index) {
      return this.slots[index].tiled;
   }

   /**
    * Builds one SpriteTexture for every file in group 0 of the archive. The budget is derived from
    * capacity exactly as reset does, so the loader starts with a full budget and no pixels
    * decoded.
    */
   public ResourceLoader(IndexedArchive archive, Archive loader, int capacity, double zoom, int flags) {
      try {
         this.recycleQueue = new LinkedQueue2();
         this.budget = 0;
         this.zoom = 1.0D;
         this.flags = 853432704;
         this.loader = loader;
         // Capacity and flags are stored through multipliers and always read back through matching
         // ones elsewhere in this class.
         this.capacity = capacity * -73865451;
         this.budget = -568288115 * this.capacity;
         this.zoom = zoom;
         this.flags = 946191539 * flags;
         // Ids of the files present in group 0. They can be sparse, so the array is sized by the
         // file count and indexed by id, and any id without a file leaves a null slot. Each id
         // must be below that count.
         int[] groupIds = archive.getFileIndices(0, 1755186088);
         int length = groupIds.length;
         this.slots = new SpriteTexture[archive.getFileCount(0, (byte) 0)];
         for (int index = 0; index < length; index++) {
            // Each file's bytes are wrapped in a PacketBuffer, which the SpriteTexture constructor
            // parses.
            PacketBuffer packet = new PacketBuffer(archive.getFileBytes(0, groupIds[index], -524967857));
            this.slots[groupIds[index]] = new SpriteTexture(packet);
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.<init>(" + ')');
      }
   }

   @Override
   public int[] getArrayB(int index, int guard) {
      try {
         SpriteTexture slot = this.slots[index];
         if (slot != null) {
            if (guard >= -479899746) {
               throw new IllegalStateException();
            }
            // Cache hit: no decode and no budget change. The slot is only queued again and marked
            // dirty.
            if (slot.pixels != null) {
               if (guard >= -479899746) {
                  throw new IllegalStateException();
               }
               this.recycleQueue.add(slot);
               slot.dirty = true;
               return slot.pixels;
            }
            // decodeFramesArgb fills pixels using the current zoom and flags. A false result
            // leaves the slot undecoded, and null is returned.
            if (slot.decodeFramesArgb(this.zoom, 757027451 * this.flags, this.loader)) {
               if (guard >= -479899746) {
                  throw new IllegalStateException();
               }
               // While the budget is nonzero, a fresh decode only steps it down. Once it reads
               // zero, the slot at the head of the queue loses its pixels first, so the number of
               // decoded textures stops growing.
               if (-1338118543 * this.budget == 0) {
                  if (guard >= -479899746) {
                     throw new IllegalStateException();
                  }
                  ((SpriteTexture) this.recycleQueue.poll()).releasePixels();
               } else {
                  this.budget -= -660073839;
               }
               this.recycleQueue.add(slot);
               slot.dirty = true;
               return slot.pixels;
            }
         }
         return null;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.b(" + ')');
      }
   }

   @Override
   public boolean hasFlagG(int index) {
      return this.slots[index].tiled;
   }

   /**
    * Result depends only on flags reading 64; the index is ignored.
    */
   @Override
   public boolean hasFlagO(int index) {
      return 64 == 757027451 * this.flags;
   }

   @Override
   public boolean hasFlagE(int index) {
      return 64 == 757027451 * this.flags;
   }

   @Override
   public boolean hasFlagQ(int index) {
      return -1103871632 == 1640062319 * this.flags;
   }

   /**
    * Each zoom setter stores the new zoom and then resets, so no pixels decoded at the old zoom
    * are served again.
    */
   public void setZoomA(double zoom) {
      this.zoom = zoom;
      this.reset(-510574939);
   }

   public void setZoomB(double zoom) {
      this.zoom = zoom;
      this.reset(2040278133);
   }

   public void setZoomC(double zoom) {
      this.zoom = zoom;
      this.reset(-613431583);
   }

   public void setZoomD(double zoom) {
      this.zoom = zoom;
      this.reset(732773809);
   }

   /**
    * Same as reset without the guard or the wrapper: all pixels are released, the queue is
    * emptied, and the budget refilled.
    */
   public void clearSlots() {
      for (int index = 0; index < this.slots.length; index++) {
         if (null != this.slots[index]) {
            this.slots[index].releasePixels();
         }
      }
      this.recycleQueue = new LinkedQueue2();
      this.budget = this.capacity * -568288115;
   }

   /**
    * Identical to clearSlots. No rescaling happens and zoom is left unchanged.
    */
   public void clearSlotsRescaled() {
      for (int index = 0; index < this.slots.length; index++) {
         if (null != this.slots[index]) {
            this.slots[index].releasePixels();
         }
      }
      this.recycleQueue = new LinkedQueue2();
      this.budget = this.capacity * -568288115;
   }

   /**
    * Identical to clearSlots.
    */
   public void clearAllSlots() {
      for (int index = 0; index < this.slots.length; index++) {
         if (null != this.slots[index]) {
            this.slots[index].releasePixels();
         }
      }
      this.recycleQueue = new LinkedQueue2();
      this.budget = this.capacity * -568288115;
   }

   /**
    * Same shift-and-clear pass over dirty scrolling slots as releaseUnused.
    */
   public void releaseIdle(int level) {
      for (int index = 0; index < this.slots.length; index++) {
         SpriteTexture slot = this.slots[index];
         if (slot != null && slot.scrollMode != 0 && slot.dirty) {
            slot.shiftPixels(level);
            slot.dirty = false;
         }
      }
   }

   /**
    * Wrapped form of the zoom setters. The guard it passes is above the bound at which reset
    * throws.
    */
   public void setZoomAndReset(double zoom) {
      try {
         this.zoom = zoom;
         this.reset(846411141);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.z(" + ')');
      }
   }

   /**
    * Same shift-and-clear pass as releaseUnused.
    */
   public void releaseStale(int level) {
      for (int index = 0; index < this.slots.length; index++) {
         SpriteTexture slot = this.slots[index];
         if (slot != null && slot.scrollMode != 0 && slot.dirty) {
            slot.shiftPixels(level);
            slot.dirty = false;
         }
      }
   }

   @Override
   public boolean checkPairW(int index, int guard) {
      try {
         boolean result;
         if (64 == 757027451 * this.flags) {
            if (guard <= 98741446) {
               throw new IllegalStateException();
            }
            result = true;
         } else {
            result = false;
         }
         return result;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.w(" + ')');
      }
   }

   @Override
   public int[] getArrayT(int index) {
      SpriteTexture slot = this.slots[index];
      if (slot != null) {
         if (slot.pixels != null) {
            this.recycleQueue.add(slot);
            slot.dirty = true;
            return slot.pixels;
         }
         if (slot.decodeFramesArgb(this.zoom, 757027451 * this.flags, this.loader)) {
            if (-1338118543 * this.budget == 0) {
               ((SpriteTexture) this.recycleQueue.poll()).releasePixels();
            } else {
               this.budget -= -660073839;
            }
            this.recycleQueue.add(slot);
            slot.dirty = true;
            return slot.pixels;
         }
      }
      return null;
   }

   /**
    * Places location id at tile (x, y) on a plane. It builds the renderable, adds it to the scene
    * renderer according to shape, updates shade depth, occlusion and collision, and registers any
    * ambient sound. mode must be 1; any other value makes the first mode check reached return or
    * throw.
    */
   static final void placeObject(int plane, int x, int y, int id, int rotation, int shape,
         SceneRenderer sceneRenderer, TileGrid tileGrid, byte mode) {
      try {
         // In low-memory mode, a tile whose bit 2 is clear on plane 0 is skipped when its plane
         // has bit 16 set or when it does not resolve to the plane being rendered.
         if (client.lowMemory && 0 == (CollisionMap.tileFlags[0][x][y] & 2)) {
            if (mode != 1) {
               return;
            }
            if (0 != (CollisionMap.tileFlags[plane][x][y] & 16)) {
               if (mode != 1) {
                  return;
               }
               return;
            }
            if (AudioEffect.getTilePlane(plane, x, y, -1371358941) != client.renderPlane * -201904555) {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               return;
            }
         }
         // Tracks the lowest plane that has received a location.
         if (plane < CollisionMap.lowestPlane * 1259911661) {
            if (mode != 1) {
               throw new IllegalStateException();
            }
            CollisionMap.lowestPlane = 1743162341 * plane;
         }
         LocEntity loc = AudioMixer.loadLoc(id, -957575925);
         int sizeX;
         int sizeY;
         // Rotations 1 and 3 swap the footprint. Example: a 2-by-3 location at rotation 1 covers 3
         // tiles in x and 2 in y.
         if (1 != rotation) {
            if (3 != rotation) {
               sizeX = loc.sizeX * -787836409;
               sizeY = 1738941817 * loc.sizeY;
            } else {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               sizeX = 1738941817 * loc.sizeY;
               sizeY = loc.sizeX * -787836409;
            }
         } else {
            sizeX = 1738941817 * loc.sizeY;
            sizeY = loc.sizeX * -787836409;
         }
         int minX;
         int maxX;
         // Picks the center tiles used to sample ground height. Example: x 10 with sizeX 3 gives
         // minX 11 and maxX 12, while sizeX 2 gives 11 for both. A footprint running past tile 104
         // falls back to x and x+1.
         if (x + sizeX <= 104) {
            if (mode != 1) {
               throw new IllegalStateException();
            }
            minX = (sizeX >> 1) + x;
            maxX = (sizeX + 1 >> 1) + x;
         } else {
            minX = x;
            maxX = x + 1;
         }
         int minY;
         int maxY;
         if (sizeY + y <= 104) {
            if (mode != 1) {
               throw new IllegalStateException();
            }
            minY = (sizeY >> 1) + y;
            maxY = y + (sizeY + 1 >> 1);
         } else {
            minY = y;
            maxY = y + 1;
         }
         int[][] heights = CollisionMap.tileHeights[plane];
         // Average of the four sampled corner heights, where shifting right by 2 divides by four.
         int avgHeight = heights[minX][maxY] + (heights[minX][minY] + heights[maxX][minY]) + heights[maxX][maxY] >> 2;
         // Center of the footprint in fine units of 128 per tile. Example: x 10 with sizeX 3 gives
         // 1280 + 192 = 1472.
         int worldX = (x << 7) + (sizeX << 6);
         int worldY = (y << 7) + (sizeY << 6);
         // Packs x into bits 0-6, y into bits 7-13 and id from bit 14, with bit 30 set; the id is
         // later read back by shifting right 14 and masking with 32767. Example: x 5, y 3, id 100
         // gives 1073741824 + 5 + 384 + 1638400. Both coordinates must stay below 128, or they
         // spill into the next field.
         int uid = 1073741824 + (x + (y << 7) + (id << 14));
         if (0 == loc.interactType * 2083446675) {
            // Subtracting Integer.MIN_VALUE toggles bit 31, marking locations whose interactType
            // reads 0.
            uid -= Integer.MIN_VALUE;
         }
         // Shape goes in the low 6 bits and rotation above them, with 256 added when contourFlag
         // reads 1. Example: shape 10 at rotation 2 gives 138.
         int info = shape + (rotation << 6);
         if (1 == loc.contourFlag * 224854079) {
            if (mode != 1) {
               throw new IllegalStateException();
            }
            info += 256;
         }
         // For locations with an ambient sound, a MapScene covering the rotated footprint is
         // registered. Its range, delays and sound ids are copied from the location.
         if (loc.hasAmbientSound(-42039555)) {
            MapScene scene = new MapScene();
            scene.plane = 1105752871 * plane;
            scene.startX = -1869850240 * x;
            scene.startY = -537851776 * y;
            int rotW = -787836409 * loc.sizeX;
            int rotH = loc.sizeY * 1738941817;
            if (rotation != 1) {
               if (3 == rotation) {
                  if (mode != 1) {
                     throw new IllegalStateException();
                  }
                  rotW = loc.sizeY * 1738941817;
                  rotH = -787836409 * loc.sizeX;
               }
            } else {
               rotW = loc.sizeY * 1738941817;
               rotH = -787836409 * loc.sizeX;
            }
            scene.endX = (rotW + x) * 2145670528;
            scene.endY = (rotH + y) * 625548928;
            scene.soundId = -63075441 * loc.ambientSoundId;
            scene.range = loc.ambientRange * 1637525632;
            scene.minDelay = loc.ambientMinDelay * 12376797;
            scene.maxDelay = loc.ambientMaxDelay * 372051937;
            scene.soundIds = loc.ambientSoundIds;
            // Locations with transforms keep the definition and refresh the scene, so the sound
            // can follow the current transform.
            if (null != loc.transformIds) {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               scene.definition = loc;
               scene.refresh(724878167);
            }
            MapScene.activeScenes.add(scene);
            // With a sound id list, the first delay is random, between the minimum and maximum
            // delay.
            if (scene.soundIds != null) {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               scene.delay = (scene.minDelay * 373808837
                     + (int) (Math.random() * (scene.maxDelay * 1256606219 - scene.minDelay * 373808837)))
                     * 694330993;
            }
         }
         // Shape 22 is ground decoration, added through addGroundDecor. In low-memory mode it is
         // skipped when interactType reads 0, solidType is not 1, and it is not always shown.
         if (shape == 22) {
            if (mode != 1) {
               return;
            }
            if (client.lowMemory) {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               if (0 == 2083446675 * loc.interactType) {
                  if (mode != 1) {
                     return;
                  }
                  if (2017331783 * loc.solidType != 1) {
                     if (mode != 1) {
                        throw new IllegalStateException();
                     }
                     if (!loc.alwaysShown) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        return;
                     }
                  }
               }
            }
            SpriteSource sprite;
            // Animated or transformable locations get a ModelEntity; all others get a static
            // renderable built from the sampled heights. Every branch below follows this rule.
            if (-1814851871 * loc.animationId != -1 || loc.transformIds != null) {
               sprite = new ModelEntity(id, 22, rotation, plane, x, y, loc.animationId * -1814851871, true, null);
            } else {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               if (loc.transformIds == null) {
                  if (mode != 1) {
                     return;
                  }
                  sprite = loc.buildRenderable(22, rotation, heights, worldX, avgHeight, worldY, -883997227);
               } else {
                  sprite = new ModelEntity(id, 22, rotation, plane, x, y, loc.animationId * -1814851871, true, null);
               }
            }
            sceneRenderer.addGroundDecor(plane, x, y, avgHeight, sprite, uid, info);
            // Only a solidType of 1 marks the single tile occupied, and only when a collision grid
            // was given.
            if (1 == 2017331783 * loc.solidType) {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               if (tileGrid != null) {
                  if (mode != 1) {
                     throw new IllegalStateException();
                  }
                  tileGrid.markOccupied(x, y, -2032885347);
                  return;
               }
            }
         } else {
            SpriteSource sprite;
            if (10 != shape) {
               if (shape != 11) {
                  // Shapes 12 and up go in as 1-by-1 objects. For shapes 12 to 17 other than 13,
                  // on any plane above 0, occlusion bits 2340 are ORed into the tile.
                  if (shape >= 12) {
                     if (mode != 1) {
                        return;
                     }
                     if (-1814851871 * loc.animationId != -1 || null != loc.transformIds) {
                        sprite = new ModelEntity(id, shape, rotation, plane, x, y, loc.animationId * -1814851871, true,
                              null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        sprite = loc.buildRenderable(shape, rotation, heights, worldX, avgHeight, worldY, -883997227);
                     }
                     sceneRenderer.addObject(plane, x, y, avgHeight, 1, 1, sprite, 0, uid, info);
                     if (shape >= 12) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (shape <= 17) {
                           if (mode != 1) {
                              return;
                           }
                           if (shape != 13 && plane > 0) {
                              if (mode != 1) {
                                 throw new IllegalStateException();
                              }
                              BuildType.occlusionFlags[plane][x][y] |= 2340;
                           }
                        }
                     }
                     // Any nonzero solidType fills the full rotated footprint in the collision
                     // grid.
                     if (2017331783 * loc.solidType != 0) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (tileGrid != null) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           tileGrid.fillFloorRegion(x, y, sizeX, sizeY, loc.blocksProjectiles, 37194450);
                        }
                     }
                  } else if (0 == shape) {
                     if (mode != 1) {
                        throw new IllegalStateException();
                     }
                     if (loc.animationId * -1814851871 != -1 || null != loc.transformIds) {
                        sprite = new ModelEntity(id, 0, rotation, plane, x, y, loc.animationId * -1814851871, true,
                              null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        sprite = loc.buildRenderable(0, rotation, heights, worldX, avgHeight, worldY, -883997227);
                     }
                     sceneRenderer.addWall(plane, x, y, avgHeight, sprite, null,
                           CollisionMap.wallFlags[rotation], 0, uid, info);
                     if (rotation == 0) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (loc.castsShadow) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][x][y] = 50;
                           CollisionMap.shadeDepth[plane][x][y + 1] = 50;
                        }
                        if (loc.occludes) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           BuildType.occlusionFlags[plane][x][y] |= 585;
                        }
                     } else if (rotation == 1) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (loc.castsShadow) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][x][y + 1] = 50;
                           CollisionMap.shadeDepth[plane][x + 1][1 + y] = 50;
                        }
                        if (loc.occludes) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           BuildType.occlusionFlags[plane][x][y + 1] |= 1170;
                        }
                     } else if (rotation == 2) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (loc.castsShadow) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][1 + x][y] = 50;
                           CollisionMap.shadeDepth[plane][x + 1][1 + y] = 50;
                        }
                        if (loc.occludes) {
                           BuildType.occlusionFlags[plane][x + 1][y] |= 585;
                        }
                     } else if (rotation == 3) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (loc.castsShadow) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][x][y] = 50;
                           CollisionMap.shadeDepth[plane][1 + x][y] = 50;
                        }
                        if (loc.occludes) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           BuildType.occlusionFlags[plane][x][y] |= 1170;
                        }
                     }
                     // Solid walls add edge collision for this shape and rotation.
                     if (0 != loc.solidType * 2017331783) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (null != tileGrid) {
                           tileGrid.addEdgeWallsChecked(x, y, shape, rotation, loc.blocksProjectiles, (byte) 101);
                        }
                     }
                     // A wallOffset other than 16 is stored on the tile, where shapes 5, 6 and 8
                     // later read it back to offset decorations.
                     if (16 != loc.wallOffset * 393491967) {
                        if (mode != 1) {
                           return;
                        }
                        sceneRenderer.setWallOffset(plane, x, y, loc.wallOffset * 393491967);
                     }
                  } else if (shape == 1) {
                     if (mode != 1) {
                        return;
                     }
                     if (loc.animationId * -1814851871 != -1 || null != loc.transformIds) {
                        sprite = new ModelEntity(id, 1, rotation, plane, x, y, loc.animationId * -1814851871, true,
                              null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        sprite = loc.buildRenderable(1, rotation, heights, worldX, avgHeight, worldY, -883997227);
                     }
                     sceneRenderer.addWall(plane, x, y, avgHeight, sprite, null,
                           CollisionMap.cornerFlags[rotation], 0, uid, info);
                     if (loc.castsShadow) {
                        if (mode != 1) {
                           return;
                        }
                        if (rotation == 0) {
                           if (mode != 1) {
                              return;
                           }
                           CollisionMap.shadeDepth[plane][x][y + 1] = 50;
                        } else if (1 == rotation) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][1 + x][1 + y] = 50;
                        } else if (rotation == 2) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][1 + x][y] = 50;
                        } else if (rotation == 3) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][x][y] = 50;
                        }
                     }
                     if (0 != loc.solidType * 2017331783) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (tileGrid != null) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           tileGrid.addEdgeWallsChecked(x, y, shape, rotation, loc.blocksProjectiles, (byte) 101);
                        }
                     }
                  } else if (2 == shape) {
                     // Shape 2 is a two-part wall. One part uses model rotation r+4, the other the
                     // next rotation (r+1)&3, so rotation 3 pairs with 0, and each part takes its
                     // own wall flags.
                     if (mode != 1) {
                        return;
                     }
                     int nextRotation = 1 + rotation & 3;
                     SpriteSource sprite1;
                     if (-1814851871 * loc.animationId != -1 || null != loc.transformIds) {
                        sprite = new ModelEntity(id, 2, 4 + rotation, plane, x, y, -1814851871 * loc.animationId, true,
                              null);
                        sprite1 = new ModelEntity(id, 2, nextRotation, plane, x, y, loc.animationId * -1814851871,
                              true, null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        sprite = loc.buildRenderable(2, rotation + 4, heights, worldX, avgHeight, worldY, -883997227);
                        sprite1 = loc.buildRenderable(2, nextRotation, heights, worldX, avgHeight, worldY, -883997227);
                     }
                     sceneRenderer.addWall(plane, x, y, avgHeight, sprite, sprite1, CollisionMap.wallFlags[rotation],
                           CollisionMap.wallFlags[nextRotation], uid, info);
                     if (loc.occludes) {
                        if (mode != 1) {
                           return;
                        }
                        if (rotation == 0) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           BuildType.occlusionFlags[plane][x][y] |= 585;
                           BuildType.occlusionFlags[plane][x][1 + y] |= 1170;
                        } else if (rotation == 1) {
                           if (mode != 1) {
                              return;
                           }
                           BuildType.occlusionFlags[plane][x][y + 1] |= 1170;
                           BuildType.occlusionFlags[plane][x + 1][y] |= 585;
                        } else if (rotation == 2) {
                           if (mode != 1) {
                              return;
                           }
                           BuildType.occlusionFlags[plane][x + 1][y] |= 585;
                           BuildType.occlusionFlags[plane][x][y] |= 1170;
                        } else if (rotation == 3) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           BuildType.occlusionFlags[plane][x][y] |= 1170;
                           BuildType.occlusionFlags[plane][x][y] |= 585;
                        }
                     }
                     if (0 != 2017331783 * loc.solidType) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (null != tileGrid) {
                           tileGrid.addEdgeWallsChecked(x, y, shape, rotation, loc.blocksProjectiles, (byte) 115);
                        }
                     }
                     if (393491967 * loc.wallOffset != 16) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        sceneRenderer.setWallOffset(plane, x, y, 393491967 * loc.wallOffset);
                     }
                  } else if (3 == shape) {
                     if (mode != 1) {
                        return;
                     }
                     if (-1 != -1814851871 * loc.animationId || null != loc.transformIds) {
                        sprite = new ModelEntity(id, 3, rotation, plane, x, y, loc.animationId * -1814851871, true,
                              null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (null == loc.transformIds) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           sprite = loc.buildRenderable(3, rotation, heights, worldX, avgHeight, worldY, -883997227);
                        } else {
                           sprite = new ModelEntity(id, 3, rotation, plane, x, y, loc.animationId * -1814851871, true,
                                 null);
                        }
                     }
                     sceneRenderer.addWall(plane, x, y, avgHeight, sprite, null,
                           CollisionMap.cornerFlags[rotation], 0, uid, info);
                     if (loc.castsShadow) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (rotation == 0) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][x][y + 1] = 50;
                        } else if (rotation == 1) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][x + 1][y + 1] = 50;
                        } else if (2 == rotation) {
                           CollisionMap.shadeDepth[plane][1 + x][y] = 50;
                        } else if (3 == rotation) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           CollisionMap.shadeDepth[plane][x][y] = 50;
                        }
                     }
                     if (loc.solidType * 2017331783 != 0) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (null != tileGrid) {
                           tileGrid.addEdgeWallsChecked(x, y, shape, rotation, loc.blocksProjectiles, (byte) 34);
                        }
                     }
                  } else if (shape == 9) {
                     if (mode != 1) {
                        throw new IllegalStateException();
                     }
                     if (-1 != loc.animationId * -1814851871 || loc.transformIds != null) {
                        sprite = new ModelEntity(id, 9, rotation, plane, x, y, -1814851871 * loc.animationId, true,
                              null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (loc.transformIds == null) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           sprite = loc.buildRenderable(shape, rotation, heights, worldX, avgHeight, worldY,
                                 -883997227);
                        } else {
                           sprite = new ModelEntity(id, shape, rotation, plane, x, y, -1814851871 * loc.animationId,
                                 true, null);
                        }
                     }
                     sceneRenderer.addObject(plane, x, y, avgHeight, 1, 1, sprite, 0, uid, info);
                     if (loc.solidType * 2017331783 != 0) {
                        if (mode != 1) {
                           return;
                        }
                        if (tileGrid != null) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           tileGrid.fillFloorRegion(x, y, sizeX, sizeY, loc.blocksProjectiles, 257767443);
                        }
                     }
                     if (16 != loc.wallOffset * 393491967) {
                        sceneRenderer.setWallOffset(plane, x, y, 393491967 * loc.wallOffset);
                     }
                  } else if (4 == shape) {
                     if (mode != 1) {
                        return;
                     }
                     if (-1814851871 * loc.animationId != -1 || null != loc.transformIds) {
                        sprite = new ModelEntity(id, 4, rotation, plane, x, y, loc.animationId * -1814851871, true,
                              null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        sprite = loc.buildRenderable(4, rotation, heights, worldX, avgHeight, worldY, -883997227);
                     }
                     sceneRenderer.addWallDecor(plane, x, y, avgHeight, sprite, null, CollisionMap.wallFlags[rotation],
                           0, 0, 0, uid, info);
                  } else if (5 == shape) {
                     if (mode != 1) {
                        return;
                     }
                     int span = 16;
                     int existing = sceneRenderer.getWallUid(plane, x, y);
                     if (existing != 0) {
                        span = AudioMixer.loadLoc(existing >> 14 & 32767, -433950163).wallOffset * 393491967;
                     }
                     if (-1 != -1814851871 * loc.animationId || null != loc.transformIds) {
                        sprite = new ModelEntity(id, 4, rotation, plane, x, y, -1814851871 * loc.animationId, true,
                              null);
                     } else {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        if (null == loc.transformIds) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           sprite = loc.buildRenderable(4, rotation, heights, worldX, avgHeight, worldY, -883997227);
                        } else {
                           sprite = new ModelEntity(id, 4, rotation, plane, x, y, -1814851871 * loc.animationId, true,
                                 null);
                        }
                     }
                     sceneRenderer.addWallDecor(plane, x, y, avgHeight, sprite, null, CollisionMap.wallFlags[rotation],
                           0, CollisionMap.decorOffsetX[rotation] * span, span * CollisionMap.decorOffsetY[rotation],
                           uid, info);
                  } else if (6 == shape) {
                     // Shape 6 is diagonal decoration using model rotation r+4 and flag 256. It is
                     // offset by half the existing wall's wallOffset, or by 8 if there is none.
                     if (mode == 1) {
                        int span = 8;
                        int existing = sceneRenderer.getWallUid(plane, x, y);
                        if (0 != existing) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           span = AudioMixer.loadLoc(existing >> 14 & 32767, -1643009690).wallOffset * 393491967
                                 / 2;
                        }
                        if (loc.animationId * -1814851871 != -1 || null != loc.transformIds) {
                           sprite = new ModelEntity(id, 4, 4 + rotation, plane, x, y, loc.animationId * -1814851871,
                                 true, null);
                        } else {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           sprite = loc.buildRenderable(4, rotation + 4, heights, worldX, avgHeight, worldY,
                                 -883997227);
                        }
                        sceneRenderer.addWallDecor(plane, x, y, avgHeight, sprite, null, 256, rotation,
                              CollisionMap.diagonalOffsetX[rotation] * span,
                              span * CollisionMap.diagonalOffsetY[rotation], uid, info);
                        return;
                     }
                     throw new IllegalStateException();
                  } else {
                     if (shape == 7) {
                        // Shape 7 uses only the opposite rotation (r+2)&3, with no offset.
                        int nextRotation = rotation + 2 & 3;
                        SpriteSource sprite1;
                        if (-1 == loc.animationId * -1814851871 && null == loc.transformIds) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           sprite1 = loc.buildRenderable(4, 4 + nextRotation, heights, worldX, avgHeight, worldY,
                                 -883997227);
                        } else {
                           sprite1 = new ModelEntity(id, 4, nextRotation + 4, plane, x, y,
                                 -1814851871 * loc.animationId, true, null);
                        }
                        sceneRenderer.addWallDecor(plane, x, y, avgHeight, sprite1, null, 256, nextRotation, 0, 0,
                              uid, info);
                        return;
                     }
                     // Shape 8 places diagonal decoration at both the rotation and its opposite,
                     // offset like shape 6.
                     if (8 == shape) {
                        int span = 8;
                        int existing = sceneRenderer.getWallUid(plane, x, y);
                        if (0 != existing) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           span = AudioMixer.loadLoc(existing >> 14 & 32767, 329009201).wallOffset * 393491967 / 2;
                        }
                        int oppositeRotation = 2 + rotation & 3;
                        SpriteSource sprite1;
                        SpriteSource sprite2;
                        if (-1 == loc.animationId * -1814851871 && null == loc.transformIds) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           sprite1 = loc.buildRenderable(4, 4 + rotation, heights, worldX, avgHeight, worldY,
                                 -883997227);
                           sprite2 = loc.buildRenderable(4, oppositeRotation + 4, heights, worldX, avgHeight, worldY,
                                 -883997227);
                        } else {
                           sprite1 = new ModelEntity(id, 4, 4 + rotation, plane, x, y, loc.animationId * -1814851871,
                                 true, null);
                           sprite2 = new ModelEntity(id, 4, oppositeRotation + 4, plane, x, y,
                                 loc.animationId * -1814851871, true, null);
                        }
                        sceneRenderer.addWallDecor(plane, x, y, avgHeight, sprite1, sprite2, 256, rotation,
                              CollisionMap.diagonalOffsetX[rotation] * span,
                              CollisionMap.diagonalOffsetY[rotation] * span, uid, info);
                     }
                  }
                  // Any shape not matched above places nothing.
                  return;
               }
               if (mode != 1) {
                  throw new IllegalStateException();
               }
            }

            // Shapes 10 and 11 arrive here: a full-footprint object, with shape 11 adding flag
            // 256.
            if (loc.animationId * -1814851871 != -1 || loc.transformIds != null) {
               sprite = new ModelEntity(id, 10, rotation, plane, x, y, loc.animationId * -1814851871, true, null);
            } else {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               sprite = loc.buildRenderable(10, rotation, heights, worldX, avgHeight, worldY, -883997227);
            }

            // A static build may yield no renderable. Then nothing is added, but collision below
            // is still filled.
            if (sprite != null) {
               if (mode != 1) {
                  throw new IllegalStateException();
               }
               int extentX = sizeX;
               int extentY = sizeY;
               SpriteSource spriteB = sprite;
               int extraFlags;
               if (shape == 11) {
                  if (mode != 1) {
                     throw new IllegalStateException();
                  }
                  extraFlags = 256;
               } else {
                  extraFlags = 0;
               }
               // Shade is written only if the renderer accepted the object.
               if (sceneRenderer.addObject(plane, x, y, avgHeight, extentX, extentY, spriteB, extraFlags, uid, info)) {
                  if (mode != 1) {
                     return;
                  }
                  if (loc.castsShadow) {
                     if (mode != 1) {
                        throw new IllegalStateException();
                     }
                     // shade depth follows the model height, capped at 30
                     int wallHeight = 15;
                     if (sprite instanceof ChildSource) {
                        wallHeight = ((ChildSource) sprite).getModelHeight() / 4;
                        if (wallHeight > 30) {
                           wallHeight = 30;
                        }
                     }

                     // Covers every vertex of the footprint, sizeX+1 by sizeY+1, and only raises
                     // existing depths. Example: a model height of 100 gives 25, while 200 gives
                     // 50, which is capped to 30.
                     for (int dx = 0; dx <= sizeX; dx++) {
                        if (mode != 1) {
                           throw new IllegalStateException();
                        }
                        for (int dz = 0; dz <= sizeY; dz++) {
                           if (mode != 1) {
                              throw new IllegalStateException();
                           }
                           if (wallHeight > CollisionMap.shadeDepth[plane][x + dx][y + dz]) {
                              if (mode != 1) {
                                 return;
                              }
                              CollisionMap.shadeDepth[plane][dx + x][y + dz] = (byte) wallHeight;
                           }
                        }
                     }
                  }

               }
            }
            // Collision is filled whenever solidType is nonzero, whether or not a renderable was
            // added.
            if (2017331783 * loc.solidType != 0) {
               if (mode != 1) {
                  return;
               }
               if (null != tileGrid) {
                  if (mode != 1) {
                     throw new IllegalStateException();
                  }
                  tileGrid.fillFloorRegion(x, y, sizeX, sizeY, loc.blocksProjectiles, 58980410);
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "da.d(" + ')');
      }
   }

}
