/*
 * Base for an off-screen pixel view that keeps an image, a pixel array and its width and height,
 * with abstract drawing and init methods for subclasses to supply. Four static factories build a
 * view by trying CanvasImage and falling back to Cache if that throws, and they differ only in the
 * key passed to init. flushPixels hands the view's buffer to BaseSprite. The class also holds
 * unrelated static client routines: one loads a map region from bytes, one draws the minimap and
 * its markers, one reads per-entity update masks from the inbound buffer, and one checks whether
 * text is a valid base-10 int.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public abstract class ViewRenderer {
   
   int width;
   public static final int PRIMARY_SIZE = 207;
   static final int BORDER_WIDTH = 8;
   Image image;
   /**
    * Raster that flushPixels passes to BaseSprite.setRaster together with width and height.
    */
   public int[] pixels;
   static Archive cacheHolder;
   int height;
   public abstract void drawScaled(Graphics g, int x, int y, int w, int h, int alpha);
   
   abstract void init(int w, int h, Component component, int key);
   
   /**
    * width and height are multiplied by fixed constants before BaseSprite.setRaster gets them, so
    * assignments to these fields must use the matching scaled form.
    */
   public final void flushPixels(int mode) {
      try {
         BaseSprite.setRaster(this.pixels, this.width * 930401007, this.height * -2138685915);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cv.ar(" + ')');
      }
   }
   
   public abstract void drawBorder(Graphics g, int x, int y, byte mode);
   
   public abstract void drawAt(Graphics g, int x, int y);
   
   abstract void initLarge(int w, int h, Component component);
   
   abstract void initSmall(int w, int h, Component component);
   
   abstract void initMedium(int w, int h, Component component);
   
   public abstract void drawOverlay(Graphics g, int x, int y);
   
   /**
    * Runs in two passes over four levels of a 64 by 64 block offset by (baseX, baseY). The first
    * pass clears one flag bit on tiles that fall inside the grid. The second pass decodes terrain
    * for every tile of the block from data. flagGrids must have at least four entries. A guard
    * equal to 889100490 stops the method partway, either by exception or by return.
    */
   static final void loadMapRegion(byte[] data, int baseX, int baseY, int xOffset, int yOffset, TileGrid[] flagGrids, int guard) {
      try {
         for (int level = 0; level < 4; level++) {
            if (guard == 889100490) {
               throw new IllegalStateException();
            }
            for (int x = 0; x < 64; x++) {
               for (int y = 0; y < 64; y++) {
                  if (guard == 889100490) {
                     throw new IllegalStateException();
                  }
                  // Only coordinates 1 to 102 are touched, so the outer ring of the grid is
                  // skipped. For example, with baseX 48 the loop covers 48 to 111 and clears 48 to
                  // 102 only.
                  if (x + baseX > 0 && baseX + x < 103) {
                     if (guard == 889100490) {
                        throw new IllegalStateException();
                     }
                     if (y + baseY > 0) {
                        if (guard == 889100490) {
                           throw new IllegalStateException();
                        }
                        if (y + baseY < 103) {
                           if (guard == 889100490) {
                              return;
                           }
                           // The mask clears bit 24 and leaves all other bits alone. For example,
                           // 0x01000005 becomes 0x00000005.
                           flagGrids[level].tileFlags[x + baseX][y + baseY] &= 0xfeffffff;
                        }
                     }
                  }
               }
            }
         }
         
         // One buffer wraps the whole byte array and is passed to each of the 4 × 64 × 64 = 16384
         // loadTerrainTile calls, in level, then x, then y order.
         PacketBuffer buffer = new PacketBuffer(data);
         for (int level = 0; level < 4; level++) {
            if (guard == 889100490) {
               return;
            }
            for (int x = 0; x < 64; x++) {
               if (guard == 889100490) {
                  return;
               }
               for (int y = 0; y < 64; y++) {
                  if (guard == 889100490) {
                     throw new IllegalStateException();
                  }
                  // This pass has no 1 to 102 bounds check, so loadTerrainTile gets every
                  // coordinate of the block, including those the first pass skipped.
                  Cp1252Table.loadTerrainTile(buffer, level, x + baseX, baseY + y, xOffset, yOffset, 0, (byte) 2);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cv.h(" + ')');
      }
   }
   
   public abstract void drawClipped(Graphics g, int x, int y, int w, int h);
   
   public abstract void drawBack(Graphics g, int x, int y);
   
   public abstract void drawFrame(Graphics g, int x, int y);
   
   /**
    * Uses the same fallback pattern as the other three factories, which differ only in the keys
    * passed to init.
    */
   public static ViewRenderer createPrimary(int w, int h, Component component) {
      ViewRenderer view;
      // Falls back to the second implementation if the first one cannot be set up.
      try {
         view = new CanvasImage();
         view.init(w, h, component, 1861023836);
      } catch (Throwable ignored) {
         // Because Throwable is caught, errors from CanvasImage as well as exceptions lead here. A
         // failure in Cache's own init is not caught and reaches the caller.
         view = new Cache();
         view.init(w, h, component, 1841171234);
      }
      return view;
   }
   
   /**
    * Draws the minimap at (x, y), clipped to the size of the mapback frame (MapBackHolder.mapBack), and marks slot index
    * as redrawn. Any guard value at or below -1694792927 aborts partway through, by exception or
    * by return.
    */
   static final void drawMinimap(int x, int y, int index, int guard) {
      try {
         // The tick runs before the clip is set, whatever the minimap state is.
         MapScene.tick((byte) 30);
         // The clip rectangle spans the mapback frame's width and height starting at (x, y), so
         // nothing is drawn outside the frame.
         BaseSprite.setClip(x, y, MapBackHolder.mapBack.width + x, MapBackHolder.mapBack.height + y);
         // In minimap states 2 and 5 the map area is filled with colour 0 through the span tables
         // instead of being drawn.
         if (2 != -1546970635 * client.minimapState) {
            if (guard <= -1694792927) {
               throw new IllegalStateException();
            }
            if (5 != client.minimapState * -1546970635) {
               if (guard <= -1694792927) {
                  throw new IllegalStateException();
               }
               // The map image is centred on the active player, whose x and y (after their
               // multipliers) are divided by 32. The rotation is the sum of the two scaled yaw
               // values masked with 2047, so it wraps into 0 to 2047; for example, 2000 + 100
               // gives 52. The zoom is offset by 256.
               WidgetStyle.minimapImage.drawTransformed(25 + x, 5 + y, 146, 151, 48 + -1702449457 * CacheLoader.activePlayer.x / 32, 464 - CacheLoader.activePlayer.y * 625822545 / 32, client.yawOffset * 1400860163 + client.cameraYaw * 1135763547 & 2047, client.minimapZoom * -1629914327 + 256, Player.spanStarts, ClientHelper.spanWidths);
               for (int idx = 0; idx < -1082247783 * client.mapIconCount; idx++) {
                  if (guard <= -1694792927) {
                     throw new IllegalStateException();
                  }
                  // Markers use 4 map pixels per tile plus 2 to reach the tile centre, minus the
                  // player's position in the same units. For example, tile 10 gives 42, and with a
                  // player value of 1344, 1344 / 32 = 42, so the offset is 0.
                  MinimapMarker.drawMarker(x, y, 4 * client.mapIconX[idx] + 2 - -1702449457 * CacheLoader.activePlayer.x / 32, 4 * client.mapIconY[idx] + 2 - 625822545 * CacheLoader.activePlayer.y / 32, client.mapIcons[idx], (short) 128);
               }                      
               for (int tileX = 0; tileX < 104; tileX++) {
                  if (guard <= -1694792927) {
                     throw new IllegalStateException();
                  }
                  for (int tileY = 0; tileY < 104; tileY++) {
                     if (guard <= -1694792927) {
                        return;
                     }
                     // Scans the full 104 by 104 grid of the current plane and draws dot sprite 0
                     // on every tile whose ground-item entry is not null.
                     if (null != client.groundItems[ModelLoader.plane * -877360235][tileX][tileY]) {
                        if (guard <= -1694792927) {
                           throw new IllegalStateException();
                        }
                        MinimapMarker.drawMarker(x, y, 4 * tileX + 2 - CacheLoader.activePlayer.x * -1702449457 / 32, tileY * 4 + 2 - CacheLoader.activePlayer.y * 625822545 / 32, WidgetStyle.mapDotSprites[0], (short) 128);
                     }
                  }
               }                     
               for (int idx = 0; idx < 554294609 * client.npcCount; idx++) {
                  if (guard <= -1694792927) {
                     throw new IllegalStateException();
                  }
                  TileLoader tile = client.npcs[client.npcIndices[idx]];
                  // The definition is replaced by its transformed form whenever it has transforms.
                  // A dot is drawn only if the resulting definition is drawable and marked visible
                  // on the minimap.
                  if (null != tile && tile.hasTileSourceAt(-1880771519)) {
                     AudioStore audio = tile.tileSource;
                     if (null != audio && null != audio.transforms) {
                        audio = audio.transform(967367500);
                     }
                     if (null != audio) {
                        if (guard <= -1694792927) {
                           throw new IllegalStateException();
                        }
                        if (audio.drawable && audio.minimapVisible) {
                           if (guard <= -1694792927) {
                              return;
                           }                                 
                           // NPC positions are divided by 32 directly with no +2, unlike
                           // tile-based markers.
                           MinimapMarker.drawMarker(x, y, -1702449457 * tile.x / 32 - -1702449457 * CacheLoader.activePlayer.x / 32, 625822545 * tile.y / 32 - CacheLoader.activePlayer.y * 625822545 / 32, WidgetStyle.mapDotSprites[1], (short) 128);
                        }
                     }
                  }
               }
               for (int idx = 0; idx < 574501201 * client.playerCount; idx++) {
                  if (guard <= -1694792927) {
                     throw new IllegalStateException();
                  }
                  // A player gets a dot only if isReady returns true for it, and the sprite is
                  // then picked in this priority order: sprite 3 if isFriend matches the name,
                  // sprite 4 for a teammate, sprite 5 for a name found in ArchiveEntry.members,
                  // and sprite 2 otherwise.
                  Player player = client.players[client.playerIndices[idx]];
                  if (null != player) {
                     if (guard <= -1694792927) {
                        throw new IllegalStateException();
                     }
                     if (player.isReady(-1494440479)) {
                        if (guard <= -1694792927) {
                           return;
                        }                                 
                        int screenX = player.x * -1702449457 / 32 - CacheLoader.activePlayer.x * -1702449457 / 32;
                        int screenY = player.y * 625822545 / 32 - 625822545 * CacheLoader.activePlayer.y / 32;
                        int type = 0;
                        if (ObjectDefinition5.isFriend(player.name, 542534389)) {
                           type = 1;
                        }
                        boolean isFriend = false;
                        // Linear scan over the member list that stops at the first cache name
                        // equal to the player's name.
                        for (int j = 0; j < ClanMembers.count * 1343178283; j++) {
                           if (guard <= -1694792927) {
                              throw new IllegalStateException();
                           }
                           if (player.name.equals(ArchiveEntry.members[j].cacheName)) {
                              isFriend = true;
                              break;
                           }
                        }
                        boolean isTeammate = false;
                        // A player counts as a teammate only when the active player's team and the
                        // player's team are both nonzero and equal, so team 0 never matches.
                        if (1060351637 * CacheLoader.activePlayer.team != 0) {
                           if (guard <= -1694792927) {
                              return;
                           }
                           if (0 != 1060351637 * player.team) {
                              if (guard <= -1694792927) {
                                 return;
                              }
                              if (player.team * 1060351637 == CacheLoader.activePlayer.team * 1060351637) {
                                 if (guard <= -1694792927) {
                                    throw new IllegalStateException();
                                 }
                                 isTeammate = true;
                              }
                           }
                        }
                        if (type != 0) {
                           MinimapMarker.drawMarker(x, y, screenX, screenY, WidgetStyle.mapDotSprites[3], (short) 128);
                        } else {
                           if (isTeammate) {
                              if (guard <= -1694792927) {
                                 throw new IllegalStateException();
                              }
                              MinimapMarker.drawMarker(x, y, screenX, screenY, WidgetStyle.mapDotSprites[4], (short) 128);
                           } else {
                              if (isFriend) {
                                 if (guard <= -1694792927) {
                                    return;
                                 }                                          
                                 MinimapMarker.drawMarker(x, y, screenX, screenY, WidgetStyle.mapDotSprites[5], (short) 128);
                              } else {
                                 MinimapMarker.drawMarker(x, y, screenX, screenY, WidgetStyle.mapDotSprites[2], (short) 128);
                              }
                           }
                        }
                     }
                  }
               }
               // The hint arrow blinks: it is drawn only when the scaled cycle mod 20 is below 10.
               // For example, cycle 25 gives 5 and is drawn, while cycle 35 gives 15 and is
               // skipped.
               if (0 != client.hintArrowType * -851894559) {
                  if (guard <= -1694792927) {
                     throw new IllegalStateException();
                  }
                  if (2095437861 * client.cycle % 20 < 10) {
                     if (guard <= -1694792927) {
                        throw new IllegalStateException();
                     }
                     // Type 1 points at an NPC. The index is checked against 0 and the array
                     // length before it is read, and a null slot draws nothing.
                     if (1 == -851894559 * client.hintArrowType && 503838859 * client.hintArrowNpcIndex >= 0) {
                        if (guard <= -1694792927) {
                           throw new IllegalStateException();
                        }
                        if (client.hintArrowNpcIndex * 503838859 < client.npcs.length) {
                           if (guard <= -1694792927) {
                              throw new IllegalStateException();
                           }
                           TileLoader tile = client.npcs[503838859 * client.hintArrowNpcIndex];
                           if (null != tile) {
                              SceneRenderer3.drawMinimap(x, y, tile.x * -1702449457 / 32 - CacheLoader.activePlayer.x * -1702449457 / 32, tile.y * 625822545 / 32 - CacheLoader.activePlayer.y * 625822545 / 32, InputHandler.markerSprites[1], (byte) -8);
                           }
                        }
                     }   
                     if (2 == client.hintArrowType * -851894559) {
                        if (guard <= -1694792927) {
                           return;
                        }  
                        // Type 2 points at a stored coordinate, which has the scene base
                        // subtracted and 2 added before the active player's offset is taken away.
                        SceneRenderer3.drawMinimap(x, y, -472530180 * client.hintArrowX - Resampler.sceneBaseX * 1550318636 + 2 - CacheLoader.activePlayer.x * -1702449457 / 32, 419677452 * client.hintArrowY - RandomWordGenerator.sceneBaseY * -2064854332 + 2 - 625822545 * CacheLoader.activePlayer.y / 32, InputHandler.markerSprites[1], (byte) -43);
                     }
                     // Type 10 points at a player, with the same index bounds and null checks as
                     // the NPC case.
                     if (client.hintArrowType * -851894559 == 10 && 315449785 * client.hintArrowPlayerIndex >= 0) {
                        if (guard <= -1694792927) {
                           throw new IllegalStateException();
                        }
                        if (client.hintArrowPlayerIndex * 315449785 < client.players.length) {
                           Player player = client.players[client.hintArrowPlayerIndex * 315449785];
                           if (null != player) {
                              if (guard <= -1694792927) {
                                 throw new IllegalStateException();
                              }
                              SceneRenderer3.drawMinimap(x, y, -1702449457 * player.x / 32 - CacheLoader.activePlayer.x * -1702449457 / 32, player.y * 625822545 / 32 - CacheLoader.activePlayer.y * 625822545 / 32, InputHandler.markerSprites[1], (byte) -35);
                           }
                        }
                     }         
                  }
               }
               // A destination x of 0 is treated as no destination, so no flag is drawn.
               if (0 != client.destinationX * 990973549) {
                  if (guard <= -1694792927) {
                     throw new IllegalStateException();
                  }
                  MinimapMarker.drawMarker(x, y, 2 + -331073100 * client.destinationX - -1702449457 * CacheLoader.activePlayer.x / 32, client.destinationY * -1065142300 + 2 - 625822545 * CacheLoader.activePlayer.y / 32, InputHandler.markerSprites[0], (short) 128);
               }
               // Draws a white (0xFFFFFF) 3 by 3 square at the fixed point (x + 97, y + 78).
               BaseSprite.fillRect(x + 93 + 4, 82 + y - 4, 3, 3, 16777215);
            } else {
               BaseSprite.fillSpans(x + 25, y + 5, 0, Player.spanStarts, ClientHelper.spanWidths);
            }
         } else {
            BaseSprite.fillSpans(x + 25, y + 5, 0, Player.spanStarts, ClientHelper.spanWidths);
         }
         // The compass is drawn only in states below 3. Otherwise its area is filled with colour 0
         // using the second pair of span tables.
         if (-1546970635 * client.minimapState < 3) {
            if (guard <= -1694792927) {
               throw new IllegalStateException();
            }
            ArrayUtil2.compassSprite.drawTransformed(x, y, 33, 33, 25, 25, client.cameraYaw * 1135763547, 256, Config.scratchBuffer, LabelWidget.indexBuffer);
         } else {
            BaseSprite.fillSpans(x, y, 0, Config.scratchBuffer, LabelWidget.indexBuffer);
         }
         // The mapback frame is redrawn only when its flag for index is set, but index is marked
         // as redrawn either way.
         if (client.redrawFlags[index]) {
            if (guard <= -1694792927) {
               throw new IllegalStateException();
            }
            MapBackHolder.mapBack.drawAt(x, y);
         }
         client.redrawn[index] = true;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cv.de(" + ')');
      }
   }
   
   /**
    * Same CanvasImage-then-Cache fallback as createPrimary, using its own init keys.
    */
   public static ViewRenderer createSecondary(int w, int h, Component component) {
      ViewRenderer view;
      try {
         view = new CanvasImage();
         view.init(w, h, component, 1560027975);
      } catch (Throwable ignored) {
         view = new Cache();
         view.init(w, h, component, 1778618682);
      }
      return view;
   }
   
   /**
    * Same CanvasImage-then-Cache fallback as createPrimary, using its own init keys.
    */
   public static ViewRenderer createTertiary(int w, int h, Component component) {
      ViewRenderer view;
      try {
         view = new CanvasImage();
         view.init(w, h, component, 1982249091);
      } catch (Throwable ignored) {
         view = new Cache();
         view.init(w, h, component, 1389159781);
      }
      return view;
   }
   
   /**
    * Reads one update mask per pending index from client.inBuffer, in updateIndices order, and
    * applies it to that player. Every read advances the shared buffer, so this order must match
    * the order of the incoming data. The guard is checked only when there is at least one update.
    */
   static final void readEntityUpdates(int guard) {
      try {
         for (int idx = 0; idx < client.updateCount * -628172631; idx++) {
            if (guard >= -783761890) {
               throw new IllegalStateException();
            }
            int index = client.updateIndices[idx];
            Player player = client.players[index];                  
            int value = client.inBuffer.readUnsignedByte((byte) 28);
            // Bit 0x20 means a second byte follows and supplies the high 8 bits. For example, 0x21
            // followed by 0x04 gives 0x0421.
            if ((value & 0x20) != 0) {
               value += client.inBuffer.readUnsignedByte((byte) 28) << 8;
            }
            AsyncLoader.applyUpdateFlags(index, player, value, (byte) 8);
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cv.be(" + ')');
      }
   }
   
   /**
    * Returns true only if the whole sequence is a base-10 int with an optional leading sign. An
    * empty string, a lone sign, any other character and overflow all give false. With b at or
    * below zero, a leading minus, any digit or any character from 'A' upward throws instead.
    */
   public static boolean parseSignedInt(CharSequence sequence, byte b) {
      try {
         int n = 0;
         boolean valid = false;
         int value = 0;
         int length = sequence.length();
         for (int i = 0; i < length; i++) {
            int ch = sequence.charAt(i);
            // A sign is accepted only at index 0. A minus sets n, and a plus is skipped.
            if (0 == i) {
               if (45 == ch) {
                  if (b <= 0) {
                     throw new IllegalStateException();
                  }
                  n = 1;
                  continue;
               }
               if (43 == ch) {
                  continue;
               }
            }
            if (ch < 48 || ch > 57) {
               // Letters map to 10 to 35 ('A' and 'a' both give 10), so the check below rejects
               // them in base 10.
               if (ch >= 65) {
                  if (b <= 0) {
                     throw new IllegalStateException();
                  }
                  if (ch <= 90) {
                     if (b <= 0) {
                        throw new IllegalStateException();
                     }
                     ch -= 55;
                  } else if (ch < 97) {
                     return false;
                  } else {
                     if (b <= 0) {
                        throw new IllegalStateException();
                     }
                     if (ch > 122) {
                        return false;
                     }
                     ch -= 87;
                  }
               } else {
                  return false;
               }
            } else {
               if (b <= 0) {
                  throw new IllegalStateException();
               }
               ch -= 48;
            }
            if (ch >= 10) {
               return false;
            }
            // Digits are subtracted rather than added after a minus, so the value builds up
            // negatively and -2147483648 can be reached.
            if (0 != n) {
               if (b <= 0) {
                  throw new IllegalStateException();
               }
               ch = -ch;
            }
            // Overflow shows up as next / 10 not equal to value. For example, from 214748364 the
            // digit 8 gives 2147483648, which wraps to -2147483648, and -214748364 ≠ 214748364, so
            // the result is false. From -214748364 the digit 8 gives -2147483648, which passes.
            int next = ch + value * 10;
            if (next / 10 != value) {
               if (b <= 0) {
                  throw new IllegalStateException();
               }
               return false;
            }
            value = next;
            valid = true;
         }
         // valid is set only after a digit has been accepted, so an input with no digits returns
         // false.
         return valid;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cv.h(" + ')');
      }
   }
   
   public static ViewRenderer createFallback(int w, int h, Component component) {
      ViewRenderer view;
      try {
         view = new CanvasImage();
         view.init(w, h, component, 1860916463);
      } catch (Throwable ignored) {
         view = new Cache();
         view.init(w, h, component, 2014554363);
      }
      return view;
   }
   
   ViewRenderer() {
      try {
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cv.<init>(" + ')');
      }
   }
   
}
