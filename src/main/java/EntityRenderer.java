/**
 * Runs one frame of interface-component processing. renderEntities scans a flat component array
 * and takes each entry whose parentId matches the given key. It clips that entry against the
 * parent rectangle and records drag positions. It recurses into child components and loaded
 * sub-interface groups, and it turns mouse, wheel, key and change-log state into TitleScreen
 * events on client queues. Content type 1338 turns a click into a tile position and writes a
 * packet when a path is found. The four object fields are nulled by three clearing methods, and
 * testFlag maps a kind number before asking a loaded LocEntity whether it supports it.
 */
public class EntityRenderer extends Node {
   /**
    * The int fields of this class are neither read nor written by any method in the class; only
    * the four object references below are ever assigned, and only to null.
    */
   int pendingCount;
   int renderMode;
   /**
    * One of the four references (tileData, sceneCache, mapData, viewState) that clearReferences,
    * resetReferences and dropReferences all set to null; no method here gives them a value.
    */
   SoundSample sceneCache;
   ObjectSpawner mapData;
   int frameTime;
   int dirtyFlag;
   int clipX;
   int clipY;
   int clipWidth;
   int clipHeight;
   int offsetX;
   int offsetY;
   int lastTick;
   int scrollPos;
   int layerCount;
   int visibleRows;
   public static final int MAX_LAYERS = 70;
   int rowCount;
   SoundTrack viewState;
   int colCount;
   int lastFrame;
   FrameSet tileData;

   /**
    * Handles every component in entities whose parentId, as multiplied, equals key. The rectangle
    * minX..maxX by minY..maxY is the parent clip: minimums inclusive, maximums exclusive. baseX
    * and baseY are the parent origin that child offsets are added to. pass is checked by many
    * guards; every recursive call inside passes -429431574, so those guards only react when an
    * outside caller sends another value. Some guards throw and some silently return, ending the
    * whole scan. Any RuntimeException is wrapped by the catch at the end.
    */
   static final void renderEntities(ObjectDefinition4[] entities, int key, int minX, int minY, int maxX, int maxY, int baseX, int baseY, int pass) {
      try {
         for(int index = 0; index < entities.length; ++index) {
            // First of the repeated guards; with the expected pass value each one falls through
            // and the real logic below runs.
            if(pass != -429431574) {
               throw new IllegalStateException();
            }

            // A null slot is passed over: with the expected pass value the inner return is skipped
            // and the loop moves on to the next index.
            ObjectDefinition4 entity = entities[index];
            if(null == entity) {
               if(pass != -429431574) {
                  return;
               }
            } else {
               // Early filter only for header entities; non-header entities go straight to the
               // parent key test below.
               if(entity.hasHeader) {
                  if(pass != -429431574) {
                     throw new IllegalStateException();
                  }

                  // A header entity with a non-zero format type, unloaded params and an object
                  // count of 0 is skipped. The exception is when it is client.dragParent,
                  // which must still be reached so its position gets recorded.
                  if(entity.type * 1366532541 != 0) {
                     if(pass != -429431574) {
                        throw new IllegalStateException();
                     }

                     if(!entity.hasListeners) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        if(RandomAccessStore.getWidgetFlags(entity, 675428731) == 0) {
                           if(pass != -429431574) {
                              return;
                           }

                           if(client.dragParent != entity) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }
                              continue;
                           }
                        }
                     }
                  }
               }

               // Entities belonging to another parent fall through without any work, so one flat
               // array can hold many levels. A container later rescans the same array with its own
               // id as the key.
               if(1762333525 * entity.parentId != key) {
                  if(pass != -429431574) {
                     throw new IllegalStateException();
                  }
               } else {
                  if(entity.hasHeader) {
                     if(pass != -429431574) {
                        return;
                     }

                     // A hidden header entity is skipped before clipping and recursion, so none of
                     // its children, sub-interfaces or event handlers are processed this frame.
                     if(ScriptRunner.isVisible(entity, 421434553)) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }

                  // Absolute position is the parent origin plus the entity's own offset; with
                  // baseX 100 and an offset product of 20, x is 120.
                  int x = baseX + entity.tilesR * -87025635;
                  int y = baseY + entity.modelIdX * -745513211;
                  // Clip the entity's bounds against the parent clip rectangle.
                  int minX2;
                  int maxY2;
                  int minY2;
                  int maxX2;
                  // Type 2 does not clip to its own size: it inherits the parent clip rectangle
                  // unchanged, so its hover and click area is the whole parent area.
                  if(2 == 1366532541 * entity.type) {
                     if(pass != -429431574) {
                        return;
                     }

                     minX2 = minX;
                     minY2 = minY;
                     maxX2 = maxX;
                     maxY2 = maxY;
                  } else if(9 == 1366532541 * entity.type) {
                     if(pass != -429431574) {
                        throw new IllegalStateException();
                     }

                     int x1 = x;
                     int y1 = y;
                     int x2 = x + -701012875 * entity.sizeY;
                     int y2 = y + 1465611853 * entity.sizeA;
                     if(x2 < x1) {
                        if(pass != -429431574) {
                           return;
                        }

                        int tmp = x1;
                        x1 = x2;
                        x2 = tmp;
                     }

                     if(y2 < y1) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        int tmp = y1;
                        y1 = y2;
                        y2 = tmp;
                     }

                     // Adding one makes the far end exclusive so the end pixel is covered; in the
                     // example above x2 becomes 51, and a zero-size type 9 still covers one pixel.
                     ++x2;
                     ++y2;
                     // The entity box is intersected with the parent clip: the larger start and
                     // the smaller end are kept. With parent 0..100 and box 40..51 the result
                     // stays 40..51; with parent 45..100 it becomes 45..51.
                     minX2 = x1 > minX?x1:minX;
                     int tmpMaxY;
                     if(y1 > minY) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        tmpMaxY = y1;
                     } else {
                        tmpMaxY = minY;
                     }

                     minY2 = tmpMaxY;
                     int tmpMaxX;
                     if(x2 < maxX) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        tmpMaxX = x2;
                     } else {
                        tmpMaxX = maxX;
                     }

                     maxX2 = tmpMaxX;
                     int tmpMinY;
                     if(y2 < maxY) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        tmpMinY = y2;
                     } else {
                        tmpMinY = maxY;
                     }

                     maxY2 = tmpMinY;
                  } else {
                     // All other types use the plain box x..x+width and y..y+height, with no swap
                     // and no extra pixel. A negative size leaves the maximum below the minimum,
                     // which the header emptiness test and the hover tests treat as no area.
                     int x2 = -701012875 * entity.sizeY + x;
                     int y2 = y + entity.sizeA * 1465611853;
                     minX2 = x > minX?x:minX;
                     int tmpMaxY;
                     if(y > minY) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        tmpMaxY = y;
                     } else {
                        tmpMaxY = minY;
                     }

                     minY2 = tmpMaxY;
                     int tmpMaxX;
                     if(x2 < maxX) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        tmpMaxX = x2;
                     } else {
                        tmpMaxX = maxX;
                     }

                     maxX2 = tmpMaxX;
                     int tmpMinY;
                     if(y2 < maxY) {
                        if(pass != -429431574) {
                           return;
                        }

                        tmpMinY = y2;
                     } else {
                        tmpMinY = maxY;
                     }

                     maxY2 = tmpMinY;
                  }

                  // The dragged component's absolute position is stored, through multipliers,
                  // whenever it is reached. This happens before the emptiness test, so a drag
                  // stays tracked even when the component is clipped away entirely.
                  if(entity == client.dragWidget) {
                     if(pass != -429431574) {
                        throw new IllegalStateException();
                     }

                     client.draggedComponentFound = true;
                     client.dragStartX = -83334617 * x;
                     client.dragStartY = y * -592050729;
                  }

                  // A header entity whose clipped box is empty is skipped before the content-type
                  // branches, so it gets no recursion and no events. For example, minX2 120 and
                  // maxX2 120 is empty. Non-header entities are not filtered here.
                  if(entity.hasHeader) {
                     if(pass != -429431574) {
                        return;
                     }

                     if(minX2 >= maxX2) {
                        continue;
                     }

                     if(pass != -429431574) {
                        throw new IllegalStateException();
                     }

                     if(minY2 >= maxY2) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }

                  // Content type 1337 only invalidates the widget. Because the branches form an
                  // else-if chain, such an entity gets no recursion, hover or event handling, and
                  // the loop moves on.
                  if(1337 == entity.contentType * -704836633) {
                     SpriteSource.invalidateWidget(entity, 1862757799);
                  } else if(-704836633 * entity.contentType == 1338) {
                     if(0 != -1546970635 * client.minimapState) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        if(3 != client.minimapState * -1546970635) {
                           continue;
                        }
                     }

                     // Only a recorded press with button value 1 is handled. The press position is
                     // made relative to the component origin less a fixed margin of 25 and 5.
                     if(1054874555 * MouseInputHandler.lastPressedButton == 1) {
                        if(pass != -429431574) {
                           return;
                        }

                        // Example: lastPressedX 200 and x 100 give relX 200 - 25 - 100 = 75.
                        int relX = MouseInputHandler.lastPressedX * -23695331 - 25 - x;
                        int relY = MouseInputHandler.lastPressedY * -1474916511 - 5 - y;
                        if(relX >= 0) {
                           if(pass != -429431574) {
                              throw new IllegalStateException();
                           }

                           // The click is accepted only inside a 146 by 151 box, that is relX
                           // 0..145 and relY 0..150; presses outside it send nothing.
                           if(relY >= 0 && relX < 146) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              if(relY < 151) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 // Rotate and scale the click offset into a tile position, then write it out if a path exists.
                                 relX -= 73;
                                 // Subtracting 73 and 75 measures the click from a centre point,
                                 // so relX 75 becomes 2 and relY may become negative. These
                                 // centred values are also what get written out below.
                                 relY -= 75;
                                 // The sum of the two yaw values is masked by 2047, because +
                                 // binds tighter than &, giving an index of 0..2047 into both
                                 // tables. A sum of 2100 gives index 52.
                                 int angle = 1400860163 * client.yawOffset + 1135763547 * client.cameraYaw & 2047;
                                 int sin = Interfaces.sine[angle];
                                 int cos = Interfaces.cosine[angle];
                                 // The zoom widens the 256 base scale, and the product is shifted
                                 // back by 8. With zoom 0 the factor is 256 and sx equals the
                                 // table sine itself.
                                 int sx = (client.minimapZoom * -1629914327 + 256) * sin >> 8;
                                 int cx = (256 + client.minimapZoom * -1629914327) * cos >> 8;
                                 // Rotates the centred click offset by the camera angle and shifts
                                 // by 11 to bring it to world units. When the angle gives a sine
                                 // of 0, dx reduces to cx * relX >> 11.
                                 int dx = sx * relY + cx * relX >> 11;
                                 int dy = cx * relY - sx * relX >> 11;
                                 // Addition binds tighter than >>, so the player coordinate is
                                 // offset first and then shifted by 7 into tiles: dx 64 with
                                 // player x 6400 gives 6464 >> 7 = 50. The y axis subtracts dy
                                 // because the vertical direction is reversed.
                                 int tileX = dx + CacheLoader.activePlayer.x * -1702449457 >> 7;
                                 int tileY = 625822545 * CacheLoader.activePlayer.y - dy >> 7;
                                 // The packet is written only when Player.findPath returns true
                                 // for a route from the player's first path point to the computed
                                 // tile. With no route, the click only consumes this entity's
                                 // turn.
                                 if(Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0], tileX, tileY, true, 0, 0, 0, 0, 0, 1, -1340847858)) {
                                    if(pass != -429431574) {
                                       return;
                                    }

                                    // Eleven values go into outBuffer in a fixed order: the
                                    // centred offsets, the camera yaw, the constant 57, the yaw
                                    // offset, the zoom, the constant 89, both player coordinates,
                                    // minimapValue and the constant 63. Reordering them changes
                                    // the byte layout of the message.
                                    client.outBuffer.writeByte(relX, -520126905);
                                    client.outBuffer.writeByte(relY, -520126905);
                                    client.outBuffer.writeShort(1135763547 * client.cameraYaw, -16711936);
                                    client.outBuffer.writeByte(57, -520126905);
                                    client.outBuffer.writeByte(client.yawOffset * 1400860163, -520126905);
                                    client.outBuffer.writeByte(client.minimapZoom * -1629914327, -520126905);
                                    client.outBuffer.writeByte(89, -520126905);
                                    client.outBuffer.writeShort(CacheLoader.activePlayer.x * -1702449457, -16711936);
                                    client.outBuffer.writeShort(625822545 * CacheLoader.activePlayer.y, -16711936);
                                    client.outBuffer.writeByte(-197695543 * client.minimapValue, -520126905);
                                    client.outBuffer.writeByte(63, -520126905);
                                 }
                              }
                           }
                        }
                     }
                  } else {
                     // Type 0 containers recurse before their own hover and event handling.
                     // Children therefore have their drag, hover and event state processed earlier
                     // in the frame than the container.
                     if(0 == 1366532541 * entity.type) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        if(!entity.hasHeader) {
                           if(pass != -429431574) {
                              return;
                           }

                           // A visible non-header container is skipped together with its children,
                           // unless it is SceneRenderer2.cachedStream.
                           if(ScriptRunner.isVisible(entity, 1738856995) && entity != SceneRenderer2.cachedStream) {
                              continue;
                           }
                        }

                        // Children are looked up in the same flat array by this entity's id. They
                        // are clipped to this container's box, and their origin is moved back by
                        // the modelScale and hashV products. With x 100 and a modelScale product
                        // of 30, children start at 70.
                        renderEntities(entities, 844942489 * entity.id, minX2, minY2, maxX2, maxY2, x - -1598778265 * entity.modelScale, y - entity.hashV * -23991805, -429431574);
                        if(entity.childDefs != null) {
                           if(pass != -429431574) {
                              throw new IllegalStateException();
                           }

                           // A second child list held on the entity itself is handled with the
                           // same key, clip and shifted origin as the flat-array children.
                           renderEntities(entity.childDefs, 844942489 * entity.id, minX2, minY2, maxX2, maxY2, x - -1598778265 * entity.modelScale, y - -23991805 * entity.hashV, -429431574);
                        }

                        // A sub-interface attached under this id is processed with key -1 at the
                        // unshifted x and y. If loadInterfaceGroup returns false, the group is
                        // skipped this frame and tried again on the next call.
                        UiWidget widget = (UiWidget)client.subInterfaces.get(844942489 * entity.id);
                        if(widget != null) {
                           if(pass != -429431574) {
                              return;
                           }

                           int groupId = -1169441409 * widget.groupId;
                           if(!ArrayDefinition.loadInterfaceGroup(groupId, (byte)52)) {
                              if(pass != -429431574) {
                                 return;
                              }
                           } else {
                              renderEntities(ObjectDefinition4.interfaceComponents[groupId], -1, minX2, minY2, maxX2, maxY2, x, y, -429431574);
                           }
                        }
                     }

                     // Hover uses the clipped box with exclusive maximums: with minX2 10 and maxX2
                     // 50, a cursor at x 50 is not hovering. Parts scrolled outside the parent
                     // never register.
                     if(entity.hasHeader) {
                        if(pass != -429431574) {
                           throw new IllegalStateException();
                        }

                        int hover;
                        if(MouseInputHandler.currentX * -1565243297 >= minX2) {
                           if(pass != -429431574) {
                              return;
                           }

                           if(MouseInputHandler.currentY * 153824211 >= minY2) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(-1565243297 * MouseInputHandler.currentX < maxX2 && 153824211 * MouseInputHandler.currentY < maxY2) {
                                 hover = 1;
                              } else {
                                 hover = 0;
                              }
                           } else {
                              hover = 0;
                           }
                        } else {
                           hover = 0;
                        }

                        int press = 0;
                        // Press means the mouse button is held (currentButton 1) while hovering.
                        // Click instead uses the recorded event position when lastPressedButton is 1.
                        if(1 == MouseInputHandler.currentButton * 1567633119 && hover != 0) {
                           if(pass != -429431574) {
                              return;
                           }

                           press = 1;
                        }

                        // Click requires all four bounds of the recorded press position to lie
                        // inside the clipped box, as well as button value 1.
                        int click = 0;
                        if(1 == 1054874555 * MouseInputHandler.lastPressedButton && MouseInputHandler.lastPressedX * -23695331 >= minX2) {
                           if(pass != -429431574) {
                              throw new IllegalStateException();
                           }

                           if(MouseInputHandler.lastPressedY * -1474916511 >= minY2) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(MouseInputHandler.lastPressedX * -23695331 < maxX2) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 if(-1474916511 * MouseInputHandler.lastPressedY < maxY2) {
                                    if(pass != -429431574) {
                                       return;
                                    }

                                    click = 1;
                                 }
                              }
                           }
                        }

                        // A click starts a drag candidate at once. The offset of the press inside
                        // the component is passed on, so 130 against x 100 gives 30. This happens
                        // before the suppression below, so it runs even while a menu is open.
                        if(click != 0) {
                           ScriptRunner.beginDrag(entity, -23695331 * MouseInputHandler.lastPressedX - x, -1474916511 * MouseInputHandler.lastPressedY - y, 1235285122);
                        }

                        // When another component is being dragged and the cursor is over this one,
                        // bit 20 of its flags decides whether it becomes the drop target. Flags
                        // 0x100000 select it, flags 0x80000 do not.
                        if(null != client.dragWidget && entity != client.dragWidget) {
                           if(pass != -429431574) {
                              throw new IllegalStateException();
                           }

                           if(hover != 0) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              int bit;
                              if((RandomAccessStore.getWidgetFlags(entity, -483651067) >> 20 & 1) != 0) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 bit = 1;
                              } else {
                                 bit = 0;
                              }

                              int bitValue = bit;
                              if(bitValue != 0) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 client.dragTarget = entity;
                              }
                           }
                        }

                        // The tracked drag parent's absolute position is recorded every frame it
                        // is reached, so later code can measure the dragged item against it.
                        if(client.dragParent == entity) {
                           if(pass != -429431574) {
                              throw new IllegalStateException();
                           }

                           client.trackedComponentFound = true;
                           client.dragParentX = x * -556491967;
                           client.dragParentY = y * 1809822247;
                        }

                        // Queue the entity's event handlers that apply this frame.
                        if(entity.hasListeners) {
                           if(pass != -429431574) {
                              throw new IllegalStateException();
                           }

                           if(hover != 0) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              // A wheel event is queued with the rotation, before suppression is
                              // applied, so scrolling still reaches the hovered component while
                              // something else is being dragged or a menu is open.
                              if(client.mouseWheelRotation * 1294474871 != 0 && entity.paramsCx != null) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.runesSprite = -1630941173 * client.mouseWheelRotation;
                                 screen.cachedObjects = entity.paramsCx;
                                 client.eventQueue.add(screen);
                              }
                           }

                           // Input is blanked for the handlers below when any drag is active, when
                           // pendingDef is set, or when a menu is open. Clearing hover, press and
                           // click together keeps the press and hover state machines from firing
                           // partial sequences.
                           if(client.dragWidget == null) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(client.pendingDef == null) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 if(client.menuOpen) {
                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }

                                    click = 0;
                                    press = 0;
                                    hover = 0;
                                 }
                              } else {
                                 click = 0;
                                 press = 0;
                                 hover = 0;
                              }
                           } else {
                              click = 0;
                              press = 0;
                              hover = 0;
                           }

                           // stateDl tracks a held press. A fresh click sets it and queues
                           // paramsCn with the press offset. Because it is set before the next
                           // test, a click that is also held queues the hold event in the same
                           // frame.
                           if(!entity.stateDl && click != 0) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              entity.stateDl = true;
                              if(entity.paramsCn != null) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.titleButton = 541031917 * (-23695331 * MouseInputHandler.lastPressedX - x);
                                 screen.runesSprite = (-1474916511 * MouseInputHandler.lastPressedY - y) * 1568594957;
                                 screen.cachedObjects = entity.paramsCn;
                                 client.eventQueue.add(screen);
                              }
                           }

                           // While the press continues, paramsCy is queued every frame with the
                           // current cursor offset inside the component.
                           if(entity.stateDl && press != 0) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              if(null != entity.paramsCy) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.titleButton = (MouseInputHandler.currentX * -1565243297 - x) * 541031917;
                                 screen.runesSprite = (153824211 * MouseInputHandler.currentY - y) * 1568594957;
                                 screen.cachedObjects = entity.paramsCy;
                                 client.eventQueue.add(screen);
                              }
                           }

                           // On release, stateDl is cleared and paramsCb goes to exitEventQueue
                           // rather than eventQueue. Suppression also counts as release, so
                           // opening a menu mid-press ends the press.
                           if(entity.stateDl) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              if(press == 0) {
                                 if(pass != -429431574) {
                                    return;
                                 }

                                 entity.stateDl = false;
                                 if(entity.paramsCb != null) {
                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }

                                    TitleScreen screen = new TitleScreen();
                                    screen.titleBox = entity;
                                    screen.titleButton = (-1565243297 * MouseInputHandler.currentX - x) * 541031917;
                                    screen.runesSprite = 1568594957 * (MouseInputHandler.currentY * 153824211 - y);
                                    screen.cachedObjects = entity.paramsCb;
                                    client.exitEventQueue.add(screen);
                                 }
                              }
                           }

                           // paramsCk fires on every frame with press set, whether or not the
                           // press began on this component.
                           if(press != 0) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(null != entity.paramsCk) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.titleButton = (-1565243297 * MouseInputHandler.currentX - x) * 541031917;
                                 screen.runesSprite = 1568594957 * (MouseInputHandler.currentY * 153824211 - y);
                                 screen.cachedObjects = entity.paramsCk;
                                 client.eventQueue.add(screen);
                              }
                           }

                           // stateDd tracks hover. Entering sets it and queues paramsCv. The
                           // paramsCE test that follows also passes on that frame, so entering
                           // queues both.
                           if(!entity.stateDd) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              if(hover != 0) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 entity.stateDd = true;
                                 if(null != entity.paramsCv) {
                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }

                                    TitleScreen screen = new TitleScreen();
                                    screen.titleBox = entity;
                                    screen.titleButton = (MouseInputHandler.currentX * -1565243297 - x) * 541031917;
                                    screen.runesSprite = 1568594957 * (153824211 * MouseInputHandler.currentY - y);
                                    screen.cachedObjects = entity.paramsCv;
                                    client.eventQueue.add(screen);
                                 }
                              }
                           }

                           if(entity.stateDd && hover != 0 && entity.paramsCE != null) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              TitleScreen screen = new TitleScreen();
                              screen.titleBox = entity;
                              screen.titleButton = (-1565243297 * MouseInputHandler.currentX - x) * 541031917;
                              screen.runesSprite = 1568594957 * (153824211 * MouseInputHandler.currentY - y);
                              screen.cachedObjects = entity.paramsCE;
                              client.eventQueue.add(screen);
                           }

                           // Leaving, or having hover cleared by suppression, resets stateDd and
                           // sends paramsCm to exitEventQueue, mirroring the press release path.
                           if(entity.stateDd) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(hover == 0) {
                                 if(pass != -429431574) {
                                    return;
                                 }

                                 entity.stateDd = false;
                                 if(entity.paramsCm != null) {
                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }

                                    TitleScreen screen = new TitleScreen();
                                    screen.titleBox = entity;
                                    screen.titleButton = 541031917 * (-1565243297 * MouseInputHandler.currentX - x);
                                    screen.runesSprite = 1568594957 * (153824211 * MouseInputHandler.currentY - y);
                                    screen.cachedObjects = entity.paramsCm;
                                    client.exitEventQueue.add(screen);
                                 }
                              }
                           }

                           // paramsCt is queued unconditionally on every frame the entity is
                           // reached, on tickEventQueue.
                           if(null != entity.paramsCt) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              TitleScreen screen = new TitleScreen();
                              screen.titleBox = entity;
                              screen.cachedObjects = entity.paramsCt;
                              client.tickEventQueue.add(screen);
                           }

                           // stateDt holds how far this entity has read the change log; only
                           // counts beyond it are examined. The log is a ring of 32 slots
                           // addressed by index & 31.
                           if(entity.paramsCs != null && client.changedVarpCount * -1805586997 > entity.stateDt * -1137390823) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              spriteBlock: {
                                 if(entity.varpTriggers != null) {
                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }

                                    // Only the last 32 changes are kept; beyond that the handler fires unconditionally.
                                    if(-1805586997 * client.changedVarpCount - -1137390823 * entity.stateDt <= 32) {
                                       // Example: count 40 and stateDt 35 scan indices 35 to 39,
                                       // which read slots 3 to 7. Each value is compared against
                                       // every trigger in varpTriggers.
                                       int idx = entity.stateDt * -1137390823;

                                       findMatch:
                                       while(idx < client.changedVarpCount * -1805586997) {
                                          int value = client.changedVarps[idx & 31];
                                          int j = 0;

                                          while(true) {
                                             if(j >= entity.varpTriggers.length) {
                                                ++idx;
                                                break;
                                             }

                                             if(pass != -429431574) {
                                                throw new IllegalStateException();
                                             }

                                             if(value == entity.varpTriggers[j]) {
                                                if(pass != -429431574) {
                                                   throw new IllegalStateException();
                                                }

                                                TitleScreen screen = new TitleScreen();
                                                screen.titleBox = entity;
                                                screen.cachedObjects = entity.paramsCs;
                                                client.eventQueue.add(screen);
                                                // The first match queues one paramsCs event and
                                                // leaves both loops, so several matching changes in
                                                // one frame still give a single event.
                                                break findMatch;
                                             }

                                             ++j;
                                          }
                                       }
                                       // Once matching has run, the unconditional event below is
                                       // skipped even if nothing matched. That event is reached
                                       // only when varpTriggers is null or the gap exceeds 32.
                                       break spriteBlock;
                                    }

                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.cachedObjects = entity.paramsCs;
                                 client.eventQueue.add(screen);
                              }

                              // The current count is stored through its multiplier, so the next
                              // frame starts where this scan ended and no change is seen twice.
                              entity.stateDt = 1491402883 * client.changedVarpCount;
                           }

                           // Same scheme as the first change log, using secondChangeLog,
                           // inventoryTriggers and stateDk. A gap over 32 or a null filter array queues
                           // paramsCr without matching.
                           if(entity.paramsCr != null && 1034561807 * client.changedContainerCount > 1977124195 * entity.stateDk) {
                              animBlock: {
                                 if(entity.inventoryTriggers != null) {
                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }

                                    // Same 32-entry limit as the first log: with count 80 and
                                    // stateDk 40 the gap is 40, so matching is skipped and
                                    // paramsCr is queued directly.
                                    if(client.changedContainerCount * 1034561807 - entity.stateDk * 1977124195 <= 32) {
                                       int idx = entity.stateDk * 1977124195;

                                       findMatch2:
                                       while(idx < client.changedContainerCount * 1034561807) {
                                          if(pass != -429431574) {
                                             throw new IllegalStateException();
                                          }

                                          int value = client.changedContainers[idx & 31];
                                          int j = 0;

                                          while(true) {
                                             if(j >= entity.inventoryTriggers.length) {
                                                ++idx;
                                                break;
                                             }

                                             if(entity.inventoryTriggers[j] == value) {
                                                if(pass != -429431574) {
                                                   throw new IllegalStateException();
                                                }

                                                TitleScreen screen = new TitleScreen();
                                                screen.titleBox = entity;
                                                screen.cachedObjects = entity.paramsCr;
                                                client.eventQueue.add(screen);
                                                break findMatch2;
                                             }

                                             ++j;
                                          }
                                       }
                                       break animBlock;
                                    }

                                    if(pass != -429431574) {
                                       throw new IllegalStateException();
                                    }
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.cachedObjects = entity.paramsCr;
                                 client.eventQueue.add(screen);
                              }

                              // Moves stateDk up to the current container change count after
                              // either path, so the same changes never trigger twice.
                              entity.stateDk = client.changedContainerCount * -78961819;
                           }

                           // Same scheme for the third log with skillTriggers and stateDb. Here
                           // the unfiltered event sits in the else branch rather than after a
                           // labelled block.
                           if(entity.paramsCQ != null) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              if(458085345 * client.changedSkillCount > entity.stateDb * 1347035669) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 // Matching runs only when a trigger list exists and the gap fits
                                 // the ring; otherwise the else branch queues paramsCQ at once.
                                 if(entity.skillTriggers != null && client.changedSkillCount * 458085345 - 1347035669 * entity.stateDb <= 32) {
                                    int idx = entity.stateDb * 1347035669;

                                    findMatch3:
                                    while(idx < client.changedSkillCount * 458085345) {
                                       if(pass != -429431574) {
                                          throw new IllegalStateException();
                                       }

                                       int value = client.changedSkills[idx & 31];
                                       int j = 0;

                                       while(true) {
                                          if(j >= entity.skillTriggers.length) {
                                             ++idx;
                                             break;
                                          }

                                          if(pass != -429431574) {
                                             throw new IllegalStateException();
                                          }

                                          if(value == entity.skillTriggers[j]) {
                                             TitleScreen screen = new TitleScreen();
                                             screen.titleBox = entity;
                                             screen.cachedObjects = entity.paramsCQ;
                                             client.eventQueue.add(screen);
                                             break findMatch3;
                                          }

                                          ++j;
                                       }
                                    }
                                 } else {
                                    TitleScreen screen = new TitleScreen();
                                    screen.titleBox = entity;
                                    screen.cachedObjects = entity.paramsCQ;
                                    client.eventQueue.add(screen);
                                 }

                                 // stateDb is advanced only inside the count test, so when nothing
                                 // changed it keeps its old value.
                                 entity.stateDb = client.changedSkillCount * 579828125;
                              }
                           }

                           // The message, friends, clan and tab handlers share one stamp, stateDh.
                           // Each fires when its cycle counter is newer than that stamp.
                           if(-1373763791 * client.messageCycle > -1807133793 * entity.stateDh && entity.paramsCf != null) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              TitleScreen screen = new TitleScreen();
                              screen.titleBox = entity;
                              screen.cachedObjects = entity.paramsCf;
                              client.eventQueue.add(screen);
                           }

                           if(client.friendsUpdateCycle * 397479119 > -1807133793 * entity.stateDh) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(null != entity.paramsCw) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.cachedObjects = entity.paramsCw;
                                 client.eventQueue.add(screen);
                              }
                           }

                           if(1447859547 * client.clanUpdateCycle > -1807133793 * entity.stateDh) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              if(null != entity.paramsCj) {
                                 if(pass != -429431574) {
                                    return;
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.cachedObjects = entity.paramsCj;
                                 client.eventQueue.add(screen);
                              }
                           }

                           if(-1250610167 * client.tabUpdateCycle > -1807133793 * entity.stateDh) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(entity.paramsDe != null) {
                                 if(pass != -429431574) {
                                    return;
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.cachedObjects = entity.paramsDe;
                                 client.eventQueue.add(screen);
                              }
                           }

                           // The stamp is refreshed only after all four cycle tests. Moving this
                           // line above them would hide every update that arrived since the
                           // previous frame.
                           entity.stateDh = client.cycleCount * -227656181;
                           if(entity.paramsCh != null) {
                              if(pass != -429431574) {
                                 throw new IllegalStateException();
                              }

                              // One paramsCh event per queued key, each carrying that key's code
                              // and character at the same index. With three queued inputs, three
                              // events are queued in input order.
                              for(int i = 0; i < -371035301 * client.queuedInputCount; ++i) {
                                 if(pass != -429431574) {
                                    throw new IllegalStateException();
                                 }

                                 TitleScreen screen = new TitleScreen();
                                 screen.titleBox = entity;
                                 screen.logoSprite = client.queuedInputCodes[i] * 42271795;
                                 screen.fadeAlpha = 240173843 * client.queuedInputChars[i];
                                 screen.cachedObjects = entity.paramsCh;
                                 client.eventQueue.add(screen);
                              }
                           }
                        }
                     }

                     // Non-header entities get only hover targeting and scrollbar handling, and
                     // only when no drag is active, pendingDef is null and no menu is open.
                     if(!entity.hasHeader) {
                        if(pass != -429431574) {
                           return;
                        }

                        if(client.dragWidget == null) {
                           if(pass != -429431574) {
                              throw new IllegalStateException();
                           }

                           if(client.pendingDef == null) {
                              if(pass != -429431574) {
                                 return;
                              }

                              if(!client.menuOpen) {
                                 blockA: {
                                    // With a negative sizeDn and a hoverColor of 0 there is
                                    // nothing to highlight, so the block is left and the hover
                                    // target is not touched.
                                    if(-625581387 * entity.sizeDn < 0) {
                                       if(0 == entity.hoverColor * 416043533) {
                                          break blockA;
                                       }

                                       if(pass != -429431574) {
                                          throw new IllegalStateException();
                                       }
                                    }

                                    if(-1565243297 * MouseInputHandler.currentX >= minX2 && 153824211 * MouseInputHandler.currentY >= minY2) {
                                       if(pass != -429431574) {
                                          throw new IllegalStateException();
                                       }

                                       if(MouseInputHandler.currentX * -1565243297 < maxX2 && MouseInputHandler.currentY * 153824211 < maxY2) {
                                          if(pass != -429431574) {
                                             throw new IllegalStateException();
                                          }

                                          if(entity.sizeDn * -625581387 >= 0) {
                                             if(pass != -429431574) {
                                                throw new IllegalStateException();
                                             }

                                             // A non-negative sizeDn redirects the hover target to
                                             // another entry of the same array, so sizeDn 3
                                             // selects entities[3]. An index outside the array
                                             // throws and is wrapped by the catch.
                                             SceneRenderer2.cachedStream = entities[-625581387 * entity.sizeDn];
                                          } else {
                                             SceneRenderer2.cachedStream = entity;
                                          }
                                       }
                                    }
                                 }

                                 // For type 8, hovering also sets SceneRenderer2.ioStream to this
                                 // entity.
                                 if(entity.type * 1366532541 == 8) {
                                    if(pass != -429431574) {
                                       return;
                                    }

                                    if(-1565243297 * MouseInputHandler.currentX >= minX2) {
                                       if(pass != -429431574) {
                                          throw new IllegalStateException();
                                       }

                                       if(MouseInputHandler.currentY * 153824211 >= minY2) {
                                          if(pass != -429431574) {
                                             throw new IllegalStateException();
                                          }

                                          if(-1565243297 * MouseInputHandler.currentX < maxX2 && MouseInputHandler.currentY * 153824211 < maxY2) {
                                             if(pass != -429431574) {
                                                throw new IllegalStateException();
                                             }

                                             SceneRenderer2.ioStream = entity;
                                          }
                                       }
                                    }
                                 }

                                 // A scrollbar is handled only when the content height levelAX
                                 // exceeds the visible height sizeA. The bar sits at the right
                                 // edge, x + width, with the visible height and cursor position
                                 // passed along.
                                 if(-1717714151 * entity.levelAX > entity.sizeA * 1465611853) {
                                    ModelEntity.handleScrollbarDrag(entity, x + -701012875 * entity.sizeY, y, 1465611853 * entity.sizeA, -1717714151 * entity.levelAX, MouseInputHandler.currentX * -1565243297, 153824211 * MouseInputHandler.currentY, 1971388752);
                                 }
                                 // Once input is allowed, a non-header entity moves on to the next
                                 // entry after this handling.
                                 continue;
                              }

                              if(pass != -429431574) {
                                 return;
                              }
                           }
                        }

                        // A non-header entity skips its own input handling when a component
                        // is being dragged, activeTarget is set, or input is blocked. Entities
                        // after it in the array are still processed.
                        continue;
                     }
                  }
               }
            }
         }

         // Returns after every entry has been visited; any earlier return comes from a pass guard.
         return;
      } catch (RuntimeException ex) {
         // Runtime failures are rethrown through ConfigDefinition.wrapException, tagged with a fixed method label.
         throw ConfigDefinition.wrapException(ex, new StringBuilder().append("ey.cc(").append(')').toString());
      }
   }

   /**
    * Nulls the four object references inside the wrap-and-rethrow handler; code is not read.
    */
   void clearReferences(int code) {
      try {
         this.tileData = null;
         this.sceneCache = null;
         this.mapData = null;
         this.viewState = null;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, new StringBuilder().append("ey.b(").append(')').toString());
      }
   }

   /**
    * Does the same as clearReferences without the exception wrapper or parameter.
    */
   void resetReferences() {
      this.tileData = null;
      this.sceneCache = null;
      this.mapData = null;
      this.viewState = null;
   }

   /**
    * A third copy of the same four assignments; all three leave the object in the same state.
    */
   void dropReferences() {
      this.tileData = null;
      this.sceneCache = null;
      this.mapData = null;
      this.viewState = null;
   }

   /**
    * Loads the LocEntity for id, folds some kind values together, then returns supportsKind for
    * the folded kind. check 16 makes the remap steps throw instead.
    */
   static final boolean testFlag(int id, int kind, byte check) {
      try {
         LocEntity loc = AudioMixer.loadLoc(id, -1420577401);
         // Kind 11 is asked as kind 10, so both answer the same.
         if(11 == kind) {
            if(check == 16) {
               throw new IllegalStateException();
            }

            kind = 10;
         }

         // Kinds 5 to 8 are all asked as kind 4; for example kind 7 becomes 4, while kinds 4 and 9
         // pass through unchanged.
         if(kind >= 5 && kind <= 8) {
            if(check == 16) {
               throw new IllegalStateException();
            }

            kind = 4;
         }

         return loc.supportsKind(kind, -1840003020);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, new StringBuilder().append("ey.z(").append(')').toString());
      }
   }

   /**
    * The constructor body is empty; fields keep their Java defaults of 0 and null until set
    * elsewhere.
    */
   EntityRenderer() {
      try {
         ;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, new StringBuilder().append("ey.<init>(").append(')').toString());
      }
   }
}
