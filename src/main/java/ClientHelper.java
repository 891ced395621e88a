/*
 * Builds rich-text markup fragments, removes input listeners from a component, places one map
 * object into a scene and a collision grid, blends two packed RGB colours, and runs a staged
 * startup sequence. drawLocation takes an object id, tile, rotation and shape type, reads the
 * definition and heights from shared tables, and sends renderables to the SceneRenderer and
 * collision marks to the TileGrid it is given. advanceLoadingStage is a state machine keyed on
 * client.loadStage; each call runs at most one stage and writes progress to Config.statusText and
 * Config.barWidth, so it must be called repeatedly. Later stages read the archives, scene, fonts
 * and sprites that earlier stages store in static fields, so the stages must run in order. Most
 * methods pass any RuntimeException to ConfigDefinition.wrapException with a label for that
 * method.
 */
import java.awt.Component;

public class ClientHelper {
     /**
      * Set to a comma by the static initializer below. The same is true of every separator and tag
      * string declared in this class, and nothing in the class body assigns any of them again.
      * colourCloseTag closes the strings built by colourTag and its copies. The others (pipe, the
      * two parentheses, the line-break tag, "true" and the arrow) are plain text fragments.
      */
     static String commaSeparator;
     /**
      * Filled by loading stage 80 with 151 entries, one for each mapBack row from 5 to 155. Entry
      * row - 5 holds the length of that row's run of inside pixels. Player.spanStarts holds the
      * matching start, relative to column 25, at the same index, so the two arrays must always be
      * read together.
      */
     static int[]   spanWidths;
     static String  pipeSeparator;
     static String  parenOpen;
     static String  parenClose;
     public final static int stateCode106 = 106;
     static String  lineBreakTag;
     static String  colourCloseTag;
     static ObjectDefinition4 scriptWidget;
     /**
      * Shape type given to model construction in drawLocation's branch for type 22. It equals the
      * type value that selects that branch, so the ground item is built with the same shape it was
      * placed as.
      */
     final static int decorTypeIndex = 22;
     /**
      * Archive index 12, opened in loading stage 30. Stage 40 gives it a weight of 2 in the
      * overall download figure. Stage 130 then waits for it to become ready and reports its
      * progress as the band from 80% to 96%.
      */
     static       Archive    scriptArchive;
     static       String     trueText;
     public final static int stateCode220 = 220;
     static       String     arrowText;
     public final static int stateCode241 = 241;

          static {
                    // A static initializer runs once, when the class is first initialised, so
                    // these fragments are set before any static method here can read them.
                    commaSeparator = ",";
                    trueText = "true";
                    pipeSeparator = "|";
                    parenOpen = " (";
                    parenClose = ")";
                    arrowText = "->";
                    lineBreakTag = "<br>";
                    colourCloseTag = "</col>";
          }

          /**
           * Builds an opening colour tag holding the colour as lower-case hex with no 0x prefix
           * and no leading zeros. For example, 0xFF8000 gives "<col=ff8000>" and 0x00FF00 gives
           * "<col=ff00>". A negative int gives eight hex digits, so -1 gives "<col=ffffffff>".
           * colourCloseTag holds the matching close tag.
           */
          static String colourTag(int colour) {
                    return "<col=" + Integer.toHexString(colour) + ">";
          }

          /**
           * Removes InputHandler.listener from the component, first as a key listener and then as
           * a focus listener, and then resets InputHandler.focusStamp. The byte argument is never
           * read.
           */
          public static void detachInputListeners(Component component, byte dummy) {
                    try {
                              component.removeKeyListener(InputHandler.listener);
                              component.removeFocusListener(InputHandler.listener);
                              // focusStamp is overwritten with a fixed constant, whatever it held
                              // before. This happens only after both removals return normally,
                              // because an exception from either of them skips this line.
                              InputHandler.focusStamp = -1617471271;
                    } catch (RuntimeException e) {
                              // Any RuntimeException leaves the method through
                              // ConfigDefinition.wrapException, with a short label naming this
                              // method. The constructor, drawLocation, blendColours and
                              // advanceLoadingStage follow the same pattern, each with its own
                              // label.
                              throw ConfigDefinition.wrapException(e, "h.b(" + ')');
                    }
          }

          /**
           * Construction can never finish. The Error thrown inside the try is not a
           * RuntimeException, so the catch does not wrap it, and it reaches whoever called new
           * unchanged.
           */
          ClientHelper() throws Throwable {
                    try {
                              throw new Error();
                    } catch (RuntimeException e) {
                              throw ConfigDefinition.wrapException(e, "h.<init>(" + ')');
                    }
          }

          /**
           * Builds an inline image tag with the index in decimal; for example, 3 gives "<img=3>".
           * iconTag, imageMarkup and spriteTag return the same string for the same argument.
           */
          static String imageTag(int image) {
                    return "<img=" + image + ">";
          }

          /**
           * Returns the same string as imageTag for every argument; 12 gives "<img=12>".
           */
          static String iconTag(int image) {
                    return "<img=" + image + ">";
          }

          /**
           * Returns exactly what colourTag returns for the same int; 255 gives "<col=ff>".
           */
          static String colourOpenTag(int colour) {
                    return "<col=" + Integer.toHexString(colour) + ">";
          }

          /**
           * Same result as colourTag; 0 gives "<col=0>", since toHexString writes zero as a single
           * digit.
           */
          static String colourStartTag(int colour) {
                    return "<col=" + Integer.toHexString(colour) + ">";
          }

          /**
           * Same result as colourTag; 0xFFFFFF gives "<col=ffffff>".
           */
          static String colourMarkup(int colour) {
                    return "<col=" + Integer.toHexString(colour) + ">";
          }

          /**
           * Same result as colourTag; 16 gives "<col=10>".
           */
          static String colourPrefix(int colour) {
                    return "<col=" + Integer.toHexString(colour) + ">";
          }

          /**
           * Same result as imageTag. The argument is not range-checked, so -1 gives "<img=-1>".
           */
          static String imageMarkup(int image) {
                    return "<img=" + image + ">";
          }

          // Adds a map object of the given type and rotation to the scene and, when it is solid, to the collision grid.
          final static void drawLocation(
                    int plane, int heightPlane, int x, int y, int objectId, int rotation, int type, SceneRenderer scene, TileGrid collision, byte dummy) {
                    // plane chooses the scene level that receives the renderables, while
                    // heightPlane chooses which layer of CollisionMap.tileHeights is sampled; they
                    // are separate arguments and need not be equal. The method does its work only
                    // when dummy is 0: every dummy test in it returns early or throws
                    // IllegalStateException for any other value.
                    try {
                              // Each definition field used below is multiplied by a fixed constant
                              // before it is compared or used. These comments call those products
                              // the scaled fields, so "scaled sizeX" means sizeX times its
                              // constant.
                              LocEntity definition = AudioMixer.loadLoc(objectId, -683240841);
                              int width;
                              int length;
                              // Rotations 1 and 3 swap the two footprint dimensions, while every
                              // other rotation keeps them. For example, an object with scaled
                              // sizeX 2 and scaled sizeY 3 covers width 3 and length 2 at rotation
                              // 1 or 3, and width 2 and length 3 at rotation 0 or 2.
                              if (1 != rotation) {
                                        if (dummy != 0) {
                                                  return;
                                        }
                                        if (rotation != 3) {
                                                  width = definition.sizeX * -787836409;
                                                  length = definition.sizeY * 1738941817;
                                        } else {
                                                  width = definition.sizeY * 1738941817;
                                                  length = -787836409 * definition.sizeX;
                                        }
                              } else {
                                        width = definition.sizeY * 1738941817;
                                        length = -787836409 * definition.sizeX;
                              }

                              int westX;
                              int eastX;
                              // Picks the two columns sampled for height. If the footprint ends
                              // within 104 tiles, westX and eastX are x plus the floor and the
                              // ceiling of half the width. At x 10 this gives 11 and 12 for width
                              // 3, 11 and 11 for width 2, and 10 and 11 for width 1. A footprint
                              // that would pass 104 falls back to x and x + 1.
                              if (x + width <= 104) {
                                        if (dummy != 0) {
                                                  return;
                                        }
                                        westX = x + (width >> 1);
                                        eastX = x + (width + 1 >> 1);
                              } else {
                                        westX = x;
                                        eastX = x + 1;
                              }

                              int southY;
                              int northY;
                              // Same rule on the y axis, using length. For y 20 and length 4,
                              // southY and northY are both 22. For length 1 they are 20 and 21.
                              if (length + y <= 104) {
                                        if (dummy != 0) {
                                                  throw new IllegalStateException();
                                        }
                                        southY = y + (length >> 1);
                                        northY = y + (length + 1 >> 1);
                              } else {
                                        southY = y;
                                        northY = 1 + y;
                              }

                              // The height layer is indexed by column first and row second, so
                              // every lookup below is [x][y].
                              int[][] tileHeights = CollisionMap.tileHeights[heightPlane];
                              // The shift by 2 is lower in precedence than the additions, so all
                              // four samples are summed before dividing by 4. For example, samples
                              // of 100, 104, 108 and 112 give 424 >> 2 = 106. This one height goes
                              // to every placement call below.
                              int height = tileHeights[eastX][southY] + tileHeights[westX][southY] + tileHeights[westX][northY] + tileHeights[eastX][northY] >> 2;
                              // Gives the footprint centre in finer units, with 128 per tile. Half
                              // the width is width << 6, so x 10 with width 2 gives 1280 + 128 =
                              // 1408, halfway between the start of tile 10 (1280) and the end of
                              // tile 11 (1536). centerY is found the same way from y and length.
                              int centerX = (x << 7) + (width << 6);
                              int centerY = (y << 7) + (length << 6);
                              // Packs the placement into one int. x takes the low 7 bits, y starts
                              // at bit 7, objectId starts at bit 14, and bit 30 is set. For x 10,
                              // y 20 and objectId 5, the tag is 10 + 2560 + 81920 + 1073741824 =
                              // 1073826314. x and y stay in their own fields only while each is
                              // below 128. Types 5, 6 and 8 later read an id back with >> 14 &
                              // 32767, which leaves out bit 30.
                              int tag = (y << 7) + x + (objectId << 14) + 1073741824;
                              if (0 == definition.interactType * 2083446675) {
                                        if (dummy != 0) {
                                                  return;
                                        }
                                        // Subtracting Integer.MIN_VALUE wraps to the same result
                                        // as adding 2 to the power 31. For a tag whose sign bit is
                                        // clear, this sets that bit and makes the tag negative. It
                                        // happens only when the scaled interactType is zero.
                                        tag -= Integer.MIN_VALUE;
                              }

                              // The shape type fills the low 6 bits and the rotation sits above
                              // it, so rotation 2 with type 10 gives 128 + 10 = 138. Types must
                              // stay below 64 for the two fields not to overlap. When the scaled
                              // contourFlag is 1, bit 8 (256) is added as well, which turns 138
                              // into 394.
                              int flags = (rotation << 6) + type;
                              if (1 == definition.contourFlag * 224854079) {
                                        if (dummy != 0) {
                                                  throw new IllegalStateException();
                                        }
                                        flags += 256;
                              }

                              // Type 22 is placed as a single-tile item through placeTile. This is
                              // the only branch that tests the scaled solidType for exactly 1 and
                              // then marks a single tile with markOccupied. Every other branch
                              // treats any nonzero scaled solidType as solid.
                              if (22 == type) {
                                        if (dummy != 0) {
                                                  throw new IllegalStateException();
                                        }

                                        SpriteSource model;
                                        // Every branch chooses its model the same way. When the
                                        // scaled animationId is -1 and transformIds is null,
                                        // buildRenderable makes a renderable straight away from
                                        // the height layer, the centre and the averaged height.
                                        // Otherwise a ModelEntity holding the object id, shape,
                                        // rotation, height layer, tile and animation id is placed
                                        // in its place. The same placement call follows either
                                        // way.
                                        if (-1814851871 * definition.animationId == -1) {
                                                  if (dummy != 0) {
                                                            throw new IllegalStateException();
                                                  }

                                                  // A non-null transformIds sends the object down the
                                                  // ModelEntity path even when it has no animation.
                                                  if (null == definition.transformIds) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // buildRenderable receives the shape, the rotation,
                                                            // the whole height layer, the centre point and the
                                                            // averaged height.
                                                            model = definition.buildRenderable(
                                                                      decorTypeIndex, rotation, tileHeights, centerX, height, centerY, -1544599522);
                                                            scene.placeTile(plane, x, y, height, model, tag, flags);
                                                            if (1 == 2017331783 * definition.solidType) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      // Marks only the origin tile (x, y), whatever the
                                                                      // footprint size.
                                                                      collision.markOccupied(x, y, -2032885347);
                                                            }

                                                            return;
                                                  }
                                        }

                                        // ModelEntity receives the plain objectId rather than the
                                        // packed tag, plus heightPlane and the tile. It also gets
                                        // the animation id through the same multiplier as the test
                                        // above. The boolean true and the trailing null are passed
                                        // the same way in every branch.
                                        model = new ModelEntity(
                                                  objectId, decorTypeIndex, rotation, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                                        // The tag and flags built above go with the renderable, so
                                        // code that reads the scene later can recover the id, tile
                                        // and rotation from them.
                                        scene.placeTile(plane, x, y, height, model, tag, flags);
                                        if (1 == 2017331783 * definition.solidType) {
                                                  if (dummy != 0) {
                                                            throw new IllegalStateException();
                                                  }

                                                  collision.markOccupied(x, y, -2032885347);
                                        }

                                        return;
                              }

                              // Type 10 skips this block, and type 11 leaves it at the bottom;
                              // both then share the model code at the end of the method. Every
                              // other type is handled inside and returns before reaching that
                              // code. Only a negative type matches none of the tests inside, and
                              // then nothing is placed.
                              if (type != 10) {
                                        if (dummy != 0) {
                                                  return;
                                        }

                                        if (type != 11) {
                                                  // Types 12 and above (22 was handled earlier) are
                                                  // built with their real type as the shape. They are
                                                  // placed through placeDecor as a 1 by 1 item, with 0
                                                  // in the slot where type 11 passes 256.
                                                  if (type >= 12) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            SpriteSource model;
                                                            if (definition.animationId * -1814851871 == -1) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      if (definition.transformIds == null) {
                                                                                if (dummy != 0) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                model = definition.buildRenderable(type, rotation, tileHeights, centerX, height, centerY, -1001193027);
                                                                                scene.placeDecor(plane, x, y, height, 1, 1, model, 0, tag, flags);
                                                                                if (0 != definition.solidType * 2017331783) {
                                                                                          // Collision still covers the whole width-by-length
                                                                                          // area starting at (x, y), even though the
                                                                                          // renderable was placed as 1 by 1. blocksProjectiles
                                                                                          // is passed through unchanged.
                                                                                          collision.fillFloorRegion(x, y, width, length, definition.blocksProjectiles, -110930337);
                                                                                }

                                                                                return;
                                                                      }
                                                            }

                                                            model = new ModelEntity(objectId, type, rotation, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                                                            scene.placeDecor(plane, x, y, height, 1, 1, model, 0, tag, flags);
                                                            if (0 != definition.solidType * 2017331783) {
                                                                      collision.fillFloorRegion(x, y, width, length, definition.blocksProjectiles, -110930337);
                                                            }

                                                            return;
                                                  }

                                                  // Type 0 places one renderable through placePair,
                                                  // with null as the second renderable and the
                                                  // wallFlags entry for the rotation as the first
                                                  // flag. Because that entry is an array index, the
                                                  // rotation must be 0 to 3 here.
                                                  if (type == 0) {
                                                            SpriteSource model;
                                                            if (-1 == -1814851871 * definition.animationId) {
                                                                      if (dummy != 0) {
                                                                                return;
                                                                      }

                                                                      if (definition.transformIds == null) {
                                                                                if (dummy != 0) {
                                                                                          return;
                                                                                }

                                                                                model = definition.buildRenderable(0, rotation, tileHeights, centerX, height, centerY, -1675899572);
                                                                                scene.placePair(plane, x, y, height, model, null, CollisionMap.wallFlags[rotation], 0, tag, flags);
                                                                                if (0 != 2017331783 * definition.solidType) {
                                                                                          // addEdgeWallsChecked receives the original type,
                                                                                          // the rotation and blocksProjectiles. Its final byte
                                                                                          // differs from type to type: 48 here, 53 for type 1,
                                                                                          // 110 for type 2 and 98 for type 3.
                                                                                          collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 48);
                                                                                }

                                                                                return;
                                                                      }
                                                            }

                                                            model = new ModelEntity(objectId, 0, rotation, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                                                            scene.placePair(plane, x, y, height, model, null, CollisionMap.wallFlags[rotation], 0, tag, flags);
                                                            if (0 != 2017331783 * definition.solidType) {
                                                                      collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 48);
                                                            }

                                                            return;
                                                  }

                                                  // Type 1 follows the same steps as type 0, but takes
                                                  // its flag from CollisionMap.cornerFlags instead of
                                                  // wallFlags.
                                                  if (type == 1) {
                                                            if (dummy != 0) {
                                                                      return;
                                                            }

                                                            SpriteSource model;
                                                            if (-1814851871 * definition.animationId == -1) {
                                                                      if (dummy != 0) {
                                                                                return;
                                                                      }

                                                                      if (null == definition.transformIds) {
                                                                                if (dummy != 0) {
                                                                                          return;
                                                                                }

                                                                                model = definition.buildRenderable(1, rotation, tileHeights, centerX, height, centerY, -1950296292);
                                                                                scene.placePair(plane, x, y, height, model, null, CollisionMap.cornerFlags[rotation], 0, tag, flags);
                                                                                if (2017331783 * definition.solidType != 0) {
                                                                                          collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 53);
                                                                                }

                                                                                return;
                                                                      }
                                                            }

                                                            model = new ModelEntity(objectId, 1, rotation, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                            scene.placePair(plane, x, y, height, model, null, CollisionMap.cornerFlags[rotation], 0, tag, flags);
                                                            if (2017331783 * definition.solidType != 0) {
                                                                      collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 53);
                                                            }

                                                            return;
                                                  }

                                                  int temp;
                                                  if (type == 2) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // Type 2 places two renderables. The first is built
                                                            // with rotation + 4, and the second with the next
                                                            // rotation modulo 4, (rotation + 1) & 3. For
                                                            // example, rotation 3 gives model rotations 7 and 0.
                                                            temp = rotation + 1 & 3;
                                                            SpriteSource model;
                                                            SpriteSource secondModel;
                                                            if (-1 == definition.animationId * -1814851871) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      if (definition.transformIds == null) {
                                                                                if (dummy != 0) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                model = definition.buildRenderable(2, rotation + 4, tileHeights, centerX, height, centerY, -1133483117);
                                                                                secondModel = definition.buildRenderable(2, temp, tileHeights, centerX, height, centerY, -958673251);
                                                                                // Each renderable gets the wallFlags entry for its
                                                                                // own rotation; rotation 0, for example, passes
                                                                                // wallFlags[0] and wallFlags[1].
                                                                                scene.placePair(
                                                                                          plane, x, y, height, model, secondModel, CollisionMap.wallFlags[rotation], CollisionMap.wallFlags[temp], tag, flags);
                                                                                if (2017331783 * definition.solidType != 0) {
                                                                                          if (dummy != 0) {
                                                                                                    return;
                                                                                          }

                                                                                          // Collision is added once, with the original
                                                                                          // rotation, even though two renderables were placed.
                                                                                          collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 110);
                                                                                }

                                                                                return;
                                                                      }
                                                            }

                                                            // The ModelEntity path mirrors the static one: both
                                                            // entities use shape 2, one with rotation + 4 and
                                                            // one with temp, and both share the object's
                                                            // animation.
                                                            model = new ModelEntity(objectId, 2, rotation + 4, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                            secondModel = new ModelEntity(objectId, 2, temp, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                                                            scene.placePair(
                                                                      plane, x, y, height, model, secondModel, CollisionMap.wallFlags[rotation], CollisionMap.wallFlags[temp], tag, flags);
                                                            if (2017331783 * definition.solidType != 0) {
                                                                      if (dummy != 0) {
                                                                                return;
                                                                      }

                                                                      collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 110);
                                                            }

                                                            return;
                                                  }

                                                  // Type 3 uses a single renderable and a cornerFlags
                                                  // entry, the same as type 1, and builds its model
                                                  // with shape 3.
                                                  if (type == 3) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            SpriteSource model;
                                                            if (-1 == -1814851871 * definition.animationId) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      if (definition.transformIds == null) {
                                                                                if (dummy != 0) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                model = definition.buildRenderable(3, rotation, tileHeights, centerX, height, centerY, -1172169738);
                                                                                scene.placePair(plane, x, y, height, model, null, CollisionMap.cornerFlags[rotation], 0, tag, flags);
                                                                                if (2017331783 * definition.solidType != 0) {
                                                                                          if (dummy != 0) {
                                                                                                    throw new IllegalStateException();
                                                                                          }

                                                                                          collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 98);
                                                                                }

                                                                                return;
                                                                      }
                                                            }

                                                            model = new ModelEntity(objectId, 3, rotation, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                            scene.placePair(plane, x, y, height, model, null, CollisionMap.cornerFlags[rotation], 0, tag, flags);
                                                            if (2017331783 * definition.solidType != 0) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      collision.addEdgeWallsChecked(x, y, type, rotation, definition.blocksProjectiles, (byte) 98);
                                                            }

                                                            return;
                                                  }

                                                  // Type 9 is handled the same way as types 12 and
                                                  // above. Its model is built with shape 9 and placed
                                                  // as a 1 by 1 item, while collision fills the full
                                                  // width-by-length footprint.
                                                  if (9 == type) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            SpriteSource model;
                                                            if (-1 == -1814851871 * definition.animationId) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      if (null == definition.transformIds) {
                                                                                if (dummy != 0) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                model = definition.buildRenderable(type, rotation, tileHeights, centerX, height, centerY, -1813501847);
                                                                                scene.placeDecor(plane, x, y, height, 1, 1, model, 0, tag, flags);
                                                                                if (2017331783 * definition.solidType != 0) {
                                                                                          if (dummy != 0) {
                                                                                                    return;
                                                                                          }

                                                                                          collision.fillFloorRegion(x, y, width, length, definition.blocksProjectiles, 1230955458);
                                                                                }

                                                                                return;
                                                                      }
                                                            }

                                                            model = new ModelEntity(objectId, type, rotation, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                                                            scene.placeDecor(plane, x, y, height, 1, 1, model, 0, tag, flags);
                                                            if (2017331783 * definition.solidType != 0) {
                                                                      if (dummy != 0) {
                                                                                return;
                                                                      }

                                                                      collision.fillFloorRegion(x, y, width, length, definition.blocksProjectiles, 1230955458);
                                                            }

                                                            return;
                                                  }

                                                  // Type 4 goes through placeMulti with
                                                  // wallFlags[rotation], a null second renderable and
                                                  // zeros in the two slots after the flags. This
                                                  // branch and the branches for types 5 to 8 never
                                                  // touch the collision grid.
                                                  if (4 == type) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            SpriteSource model;
                                                            // This branch tests animation or transforms first,
                                                            // the reverse order of the other branches, but it
                                                            // reaches the same model choice.
                                                            if (-1 != definition.animationId * -1814851871 || definition.transformIds != null) {
                                                                      model = new ModelEntity(objectId, 4, rotation, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                                      scene.placeMulti(plane, x, y, height, model, null, CollisionMap.wallFlags[rotation], 0, 0, 0, tag, flags);
                                                                      return;
                                                            }

                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            model = definition.buildRenderable(4, rotation, tileHeights, centerX, height, centerY, -1516930756);
                                                            scene.placeMulti(plane, x, y, height, model, null, CollisionMap.wallFlags[rotation], 0, 0, 0, tag, flags);
                                                            return;
                                                  }

                                                  if (5 == type) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // Type 5 places its renderable with a displacement.
                                                            // offset starts at 16. If getPlacedInfo reports
                                                            // something nonzero on this tile, that value is read
                                                            // like a tag built above: its id bits select a
                                                            // definition, and that definition's scaled
                                                            // wallOffset replaces the 16.
                                                            int offset = 16;
                                                            temp = scene.getPlacedInfo(plane, x, y);
                                                            SpriteSource model;
                                                            if (0 != temp) {
                                                                      offset = AudioMixer.loadLoc(temp >> 14 & 32767, 955995181).wallOffset * 393491967;
                                                            }

                                                            if (-1 != -1814851871 * definition.animationId || definition.transformIds != null) {
                                                                      // The model uses shape 4 and the plain rotation, the
                                                                      // same as type 4. Only the two displacement
                                                                      // arguments set type 5 apart.
                                                                      model = new ModelEntity(objectId, 4, rotation, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                                                                      // The arguments after the flag pair are offset times
                                                                      // the decorOffsetX and decorOffsetY entries for the
                                                                      // rotation; with the default 16, an entry of 1 gives
                                                                      // 16 and an entry of 0 gives 0.
                                                                      scene.placeMulti(
                                                                                plane,
                                                                                x,
                                                                                y,
                                                                                height,
                                                                                model,
                                                                                null,
                                                                                CollisionMap.wallFlags[rotation],
                                                                                0,
                                                                                offset * CollisionMap.decorOffsetX[rotation],
                                                                                offset * CollisionMap.decorOffsetY[rotation],
                                                                                tag,
                                                                                flags);
                                                                      return;
                                                            }

                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            model = definition.buildRenderable(4, rotation, tileHeights, centerX, height, centerY, -1544585408);
                                                            scene.placeMulti(plane, x, y, height, model, null, CollisionMap.wallFlags[rotation], 0, offset * CollisionMap.decorOffsetX[rotation], offset * CollisionMap.decorOffsetY[rotation], tag, flags);
                                                            return;
                                                  }

                                                  if (type == 6) {
                                                            // Type 6 starts from 8 rather than 16, and when the
                                                            // tile holds a placement it uses that definition's
                                                            // scaled wallOffset halved.
                                                            temp = 8;
                                                            int wallTag = scene.getPlacedInfo(plane, x, y);
                                                            SpriteSource model;
                                                            if (wallTag != 0) {
                                                                      if (dummy != 0) {
                                                                                return;
                                                                      }

                                                                      // The id comes from the placed tag, as in type 5.
                                                                      // Integer division halves the scaled wallOffset, so
                                                                      // 20 becomes 10 and 21 also becomes 10.
                                                                      temp = AudioMixer.loadLoc(wallTag >> 14 & 32767, -567441414).wallOffset * 393491967 / 2;
                                                            }

                                                            if (-1 == -1814851871 * definition.animationId) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      if (definition.transformIds == null) {
                                                                                if (dummy != 0) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                // Built with shape 4 and rotation + 4. placeMulti
                                                                                // gets 256 and the rotation in its two flag slots,
                                                                                // where types 4 and 5 pass wallFlags[rotation] and
                                                                                // 0. The displacement uses the diagonalOffsetX and
                                                                                // diagonalOffsetY tables times temp.
                                                                                model = definition.buildRenderable(4, rotation + 4, tileHeights, centerX, height, centerY, -1696672999);
                                                                                scene.placeMulti(
                                                                                          plane,
                                                                                          x,
                                                                                          y,
                                                                                          height,
                                                                                          model,
                                                                                          null,
                                                                                          256,
                                                                                          rotation,
                                                                                          temp * CollisionMap.diagonalOffsetX[rotation],
                                                                                          temp * CollisionMap.diagonalOffsetY[rotation],
                                                                                          tag,
                                                                                          flags);
                                                                                return;
                                                                      }
                                                            }

                                                            model = new ModelEntity(objectId, 4, 4 + rotation, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                                                            scene.placeMulti(plane, x, y, height, model, null, 256, rotation, temp * CollisionMap.diagonalOffsetX[rotation], temp * CollisionMap.diagonalOffsetY[rotation], tag, flags);
                                                            return;
                                                  }

                                                  if (7 == type) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // Type 7 adds 2 to the rotation modulo 4, so 3
                                                            // becomes 1 and 0 becomes 2. It uses that value both
                                                            // for the model (plus 4) and for placeMulti, and has
                                                            // no displacement.
                                                            int oppositeRotation = rotation + 2 & 3;
                                                            SpriteSource model;
                                                            // Here animation is tested before transformIds. The
                                                            // outcome still matches the other branches: only an
                                                            // object with no animation and no transforms gets a
                                                            // buildRenderable model.
                                                            if (definition.animationId * -1814851871 != -1) {
                                                                      model = new ModelEntity(objectId, 4, 4 + oppositeRotation, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                                      scene.placeMulti(plane, x, y, height, model, null, 256, oppositeRotation, 0, 0, tag, flags);
                                                                      return;
                                                            }

                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            if (null == definition.transformIds) {
                                                                      model = definition.buildRenderable(4, 4 + oppositeRotation, tileHeights, centerX, height, centerY, -1240055021);
                                                                      scene.placeMulti(plane, x, y, height, model, null, 256, oppositeRotation, 0, 0, tag, flags);
                                                                      return;
                                                            }

                                                            model = new ModelEntity(objectId, 4, 4 + oppositeRotation, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                            scene.placeMulti(plane, x, y, height, model, null, 256, oppositeRotation, 0, 0, tag, flags);
                                                            return;
                                                  }

                                                  if (8 == type) {
                                                            if (dummy != 0) {
                                                                      return;
                                                            }

                                                            // Type 8 combines types 6 and 7. temp is found as in
                                                            // type 6, the first renderable uses rotation + 4,
                                                            // the second uses the opposite rotation + 4, and
                                                            // both share the diagonal displacement of the
                                                            // original rotation.
                                                            temp = 8;
                                                            int wallTag = scene.getPlacedInfo(plane, x, y);
                                                            if (0 != wallTag) {
                                                                      temp = AudioMixer.loadLoc(wallTag >> 14 & 32767, -1551435016).wallOffset * 393491967 / 2;
                                                            }

                                                            // With rotation 1, for example, oppositeRotation is
                                                            // 3, so the two models are built with rotations 5
                                                            // and 7.
                                                            int oppositeRotation = 2 + rotation & 3;
                                                            SpriteSource secondModel;
                                                            SpriteSource model;
                                                            if (definition.animationId * -1814851871 == -1) {
                                                                      if (dummy != 0) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      if (null == definition.transformIds) {
                                                                                if (dummy != 0) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                model = definition.buildRenderable(4, rotation + 4, tileHeights, centerX, height, centerY, -1301104434);
                                                                                secondModel = definition.buildRenderable(4, 4 + oppositeRotation, tileHeights, centerX, height, centerY, -1678124800);
                                                                                scene.placeMulti(
                                                                                          plane,
                                                                                          x,
                                                                                          y,
                                                                                          height,
                                                                                          model,
                                                                                          secondModel,
                                                                                          256,
                                                                                          rotation,
                                                                                          CollisionMap.diagonalOffsetX[rotation] * temp,
                                                                                          CollisionMap.diagonalOffsetY[rotation] * temp,
                                                                                          tag,
                                                                                          flags);
                                                                                return;
                                                                      }
                                                            }

                                                            model = new ModelEntity(objectId, 4, rotation + 4, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                            secondModel = new ModelEntity(objectId, 4, 4 + oppositeRotation, heightPlane, x, y, -1814851871 * definition.animationId, true, null);
                                                            // Both renderables share one placement, one tag and
                                                            // one set of flags.
                                                            scene.placeMulti(plane, x, y, height, model, secondModel, 256, rotation, CollisionMap.diagonalOffsetX[rotation] * temp, CollisionMap.diagonalOffsetY[rotation] * temp, tag, flags);
                                                            return;
                                                  }

                                                  // Reached only by a negative type. Nothing is placed
                                                  // and no collision is added.
                                                  return;
                                        }

                                        // Only type 11 gets here; type 10 passes over this whole
                                        // block.
                                        if (dummy != 0) {
                                                  throw new IllegalStateException();
                                        }
                              }

                              SpriteSource model;
                              // Types 10 and 11 both build their model with shape 10. Type 11
                              // differs only in passing 256 to placeDecor instead of 0.
                              resolveModel: {
                                        if (-1 == definition.animationId * -1814851871) {
                                                  if (dummy != 0) {
                                                            throw new IllegalStateException();
                                                  }

                                                  if (null == definition.transformIds) {
                                                            if (dummy != 0) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // The labelled block lets the static path skip the
                                                            // ModelEntity line without duplicating the placement
                                                            // and collision code that follows.
                                                            model = definition.buildRenderable(10, rotation, tileHeights, centerX, height, centerY, -2139975201);
                                                            break resolveModel;
                                                  }
                                        }

                                        model = new ModelEntity(objectId, 10, rotation, heightPlane, x, y, definition.animationId * -1814851871, true, null);
                              }

                              // new never yields null, so this test can only matter on the
                              // buildRenderable path. When that returns null, the placement is
                              // skipped, but the collision step below still runs.
                              if (null != model) {
                                        if (dummy != 0) {
                                                  throw new IllegalStateException();
                                        }

                                        // Unlike the 1 by 1 decor types, this placement passes the
                                        // full width and length of the footprint.
                                        scene.placeDecor(
                                                  plane,
                                                  x,
                                                  y,
                                                  height,
                                                  width,
                                                  length,
                                                  model,
                                                  11 == type ? 256 : 0,
                                                  tag,
                                                  flags);
                              }

                              if (definition.solidType * 2017331783 != 0) {
                                        if (dummy != 0) {
                                                  throw new IllegalStateException();
                                        }

                                        // Fills the width-by-length area starting at (x, y), the
                                        // same area the renderable occupies in this branch.
                                        collision.fillFloorRegion(x, y, width, length, definition.blocksProjectiles, -415003697);
                              }
                    } catch (RuntimeException e) {
                              throw ConfigDefinition.wrapException(e, "h.i(" + ')');
                    }
          }

          // Blends overlay onto base; alpha runs from 0 to 256.
          final static int blendColours(int base, int overlay, int alpha, int dummy) {
                    // dummy is never read. alpha weights the overlay and 256 - alpha weights the
                    // base, so alpha 128 gives an even mix.
                    try {
                              int inverseAlpha = 256 - alpha;
                              // Red and blue are blended together in one multiply, because the 8
                              // free bits between them leave room for each product of at most 255
                              // times 256. Green is blended separately. Java applies + before &
                              // and before >>, so each sum is masked and the masked parts are
                              // added before the final shift of 8 moves every channel back into
                              // place. For example, base 0, overlay 0xFF8040 and alpha 128 give
                              // 0x7F002000 plus 0x400000, which shifts to 0x7F4020.
                              return ((overlay & 16711935) * alpha + inverseAlpha * (base & 16711935) & -16711936)
                                        + ((overlay & 65280) * alpha + inverseAlpha * (base & 65280) & 16711680) >> 8;
                    } catch (RuntimeException e) {
                              throw ConfigDefinition.wrapException(e, "h.d(" + ')');
                    }
          }

          // Each call performs the work of the current loading stage and moves on to the next one when it is done.
          static void advanceLoadingStage(byte dummy) {
                    // The branch is chosen by 99905915 times client.loadStage, and these comments
                    // name each branch by that product (stage 0, 20 and so on up to 140). A branch
                    // that finishes assigns a new client.loadStage, so the next call runs a
                    // different branch. Most branches require dummy to be above 1 and otherwise
                    // return or throw IllegalStateException. Stages 120, 130 and 140 can finish
                    // without that check.
                    try {
                              if (0 == 99905915 * client.loadStage) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  // Stage 0 builds the scene with 4 planes of 104 by
                                                  // 104 tiles over CollisionMap.tileHeights; 104 is
                                                  // the same limit drawLocation tests footprints
                                                  // against. The minimap image after the loop is 512
                                                  // by 512.
                                                  IntMath.scene = new SceneRenderer(4, 104, 104, CollisionMap.tileHeights);

                                                  for (int index = 0; index < 4; ++index) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // One TileGrid per plane, so client.collisionMaps needs at
                                                            // least four slots.
                                                            client.collisionMaps[index] = new TileGrid(104, 104);
                                                  }

                                                  WidgetStyle.minimapImage = new ChunkRef(512, 512);
                                                  Config.statusText = LoadingStrings.starting;
                                                  Config.barWidth = -700233221;
                                                  // Stage 0 never waits: a single call with dummy
                                                  // above 1 builds everything and changes the stage.
                                                  client.loadStage = 118190588;
                                        }
                              } else if (20 == 99905915 * client.loadStage) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  // Stage 20 fills nine entries. angle runs 143, 175
                                                  // and so on up to 399 in steps of 32, so
                                                  // Interfaces.sine needs at least 400 entries. Each
                                                  // entry is (600 + 3 times angle) times the sine
                                                  // entry at that angle, shifted right by 16, so index
                                                  // 0 uses a factor of 1029 and index 8 a factor of
                                                  // 1797. The finished table goes to
                                                  // SceneRenderer.setup along with four fixed
                                                  // integers.
                                                  int[] zoomTable = new int[9];

                                                  for (int index = 0; index < 9; ++index) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            int angle = 128 + 32 * index + 15;
                                                            zoomTable[index] = (600 + 3 * angle) * Interfaces.sine[angle] >> 16;
                                                  }

                                                  SceneRenderer.setup(zoomTable, 500, 800, 512, 334);
                                                  Config.statusText = LoadingStrings.loadingSprites;
                                                  Config.barWidth = -1400466442;
                                                  client.loadStage = 177285882;
                                        }
                              } else if (30 == 99905915 * client.loadStage) {
                                        if (dummy <= 1) {
                                                  return;
                                        }

                                        // Stage 30 opens sixteen archives, indices 0 to 15, and
                                        // keeps each one in its own static field; later stages
                                        // read them only through these fields. The three booleans
                                        // differ between archives: for example, indices 2 and 13
                                        // pass true, false, true, and indices 6 and 14 pass false
                                        // as the last flag. This stage finishes in one call.
                                        ByteBufferPool.frameArchive = MiscUtils.createLayer(0, false, true, true, (byte) 1);
                                        CacheEntry.skeletonArchive = MiscUtils.createLayer(1, false, true, true, (byte) 1);
                                        MiscUtils.configArchive = MiscUtils.createLayer(2, true, false, true, (byte) 1);
                                        SceneRenderer3.interfaceArchive = MiscUtils.createLayer(3, false, true, true, (byte) 1);
                                        ConfigArchive.soundEffectArchive = MiscUtils.createLayer(4, false, true, true, (byte) 1);
                                        client.mapsArchive = MiscUtils.createLayer(5, true, true, true, (byte) 1);
                                        Sampler.musicArchive = MiscUtils.createLayer(6, true, true, false, (byte) 1);
                                        ConfigDefinition.modelArchive = MiscUtils.createLayer(7, false, true, true, (byte) 1);
                                        Bzip2Decoder2.spriteArchive = MiscUtils.createLayer(8, false, true, true, (byte) 1);
                                        ModelEntity.textureArchive = MiscUtils.createLayer(9, false, true, true, (byte) 1);
                                        TextArchiveHolder.binaryArchive = MiscUtils.createLayer(10, false, true, true, (byte) 1);
                                        SpriteSlot.jingleArchive = MiscUtils.createLayer(11, false, true, true, (byte) 1);
                                        scriptArchive = MiscUtils.createLayer(12, false, true, true, (byte) 1);
                                        ViewportState.fontArchive = MiscUtils.createLayer(13, true, false, true, (byte) 1);
                                        ArchiveTable.sampleArchive = MiscUtils.createLayer(14, false, true, false, (byte) 1);
                                        SpriteSlot.instrumentArchive = MiscUtils.createLayer(15, false, true, true, (byte) 1);
                                        Config.statusText = LoadingStrings.loadingArchives;
                                        Config.barWidth = 1494034412;
                                        client.loadStage = 236381176;
                              } else if (40 == 99905915 * client.loadStage) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  // Overall download progress is a weighted sum. The
                                                  // model archive weighs 60, the sound effect archive
                                                  // 6, archives 0, 1 and 5 weigh 4 each, and the other
                                                  // eleven weigh 2 each, for a total of 100. Each term
                                                  // is truncated separately, so a weight-2 archive at
                                                  // 99% adds 1 and the model archive at 50% adds 30.
                                                  // When every archive reports 100, each term equals
                                                  // its weight and the sum is exactly 100.
                                                  int percent = 0
                                                            + ByteBufferPool.frameArchive.readPercent((byte) 113) * 4 / 100
                                                            + CacheEntry.skeletonArchive.readPercent((byte) 126) * 4 / 100
                                                            + MiscUtils.configArchive.readPercent((byte) 115) * 2 / 100
                                                            + SceneRenderer3.interfaceArchive.readPercent((byte) 17) * 2 / 100
                                                            + ConfigArchive.soundEffectArchive.readPercent((byte) 49) * 6 / 100
                                                            + client.mapsArchive.readPercent((byte) 54) * 4 / 100
                                                            + Sampler.musicArchive.readPercent((byte) 113) * 2 / 100
                                                            + ConfigDefinition.modelArchive.readPercent((byte) 76) * 60 / 100
                                                            + Bzip2Decoder2.spriteArchive.readPercent((byte) 39) * 2 / 100
                                                            + ModelEntity.textureArchive.readPercent((byte) 19) * 2 / 100
                                                            + TextArchiveHolder.binaryArchive.readPercent((byte) 119) * 2 / 100
                                                            + SpriteSlot.jingleArchive.readPercent((byte) 9) * 2 / 100
                                                            + scriptArchive.readPercent((byte) 127) * 2 / 100
                                                            + ViewportState.fontArchive.readPercent((byte) 43) * 2 / 100
                                                            + ArchiveTable.sampleArchive.readPercent((byte) 93) * 2 / 100
                                                            + SpriteSlot.instrumentArchive.readPercent((byte) 38) * 2 / 100;
                                                  // Below 100, the stage repeats on the next call.
                                                  // While percent is still 0, the status text keeps
                                                  // whatever the previous stage wrote, and only the
                                                  // bar value is set.
                                                  if (100 != percent) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            if (percent != 0) {
                                                                      if (dummy <= 1) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      // The status text is loadingPrefix followed by the
                                                                      // whole-number percent and a percent sign, for
                                                                      // example 37%.
                                                                      Config.statusText = LoadingStrings.loadingPrefix + percent + "%";
                                                            }

                                                            Config.barWidth = 93567970;
                                                  } else {
                                                            Config.statusText = LoadingStrings.ready;
                                                            Config.barWidth = 93567970;
                                                            client.loadStage = -1881554825;
                                                  }
                                        }
                              } else if (99905915 * client.loadStage == 45) {
                                        if (dummy <= 1) {
                                                  return;
                                        }

                                        boolean stereo;
                                        // Stage 45 sets up sound output. It is stereo unless
                                        // client.lowMemory is set, and its rate is 22050. This
                                        // stage always finishes in one call when dummy is above 1.
                                        if (!client.lowMemory) {
                                                  if (dummy <= 1) {
                                                            throw new IllegalStateException();
                                                  }

                                                  stereo = true;
                                        } else {
                                                  stereo = false;
                                        }

                                        ScriptRunner.setAudioFormat(22050, stereo, 2, -2036680370);
                                        Synthesizer synthesizer = new Synthesizer();
                                        synthesizer.setController(9, 128, 1504383374);
                                        // Two surfaces are created from client.requestHandler and
                                        // the canvas, with ids 0 and 1 and third arguments of
                                        // 22050 and 2048. The synthesizer listens on the first
                                        // surface and a new SampleChain on the second.
                                        MinimapMarker.sharedBuffer = Sampler.createSurface(client.requestHandler, MouseInputHandler.canvas, 0, 22050, 478188800);
                                        MinimapMarker.sharedBuffer.setListenerFlagged(synthesizer, 1332643283);
                                        // The instrument and sound effect archives opened in stage
                                        // 30 become PlaybackControl's sample and output sources,
                                        // and the synthesizer is also stored in AudioGlobals.
                                        // Stage 30 must therefore have run first.
                                        Archive sampleArchive = SpriteSlot.instrumentArchive;
                                        Archive sourceArchive = ArchiveTable.sampleArchive;
                                        Archive outputArchive = ConfigArchive.soundEffectArchive;
                                        PlaybackControl.sampleSource = sampleArchive;
                                        ArchiveTable.sampleArchive = sourceArchive;
                                        PlaybackControl.outputSource = outputArchive;
                                        AudioGlobals.synthesizer = synthesizer;
                                        HslColour.pendingTask = Sampler.createSurface(client.requestHandler, MouseInputHandler.canvas, 1, 2048, -1916637775);
                                        TileLoader.pool = new SampleChain();
                                        HslColour.pendingTask.setListenerFlagged(TileLoader.pool, 1594118468);
                                        // The resampler converts from 22050 to the scaled
                                        // AudioMixer.sampleRate.
                                        SceneTables.resampler = new Resampler(22050, 1722892117 * AudioMixer.sampleRate);
                                        Config.statusText = LoadingStrings.soundInit;
                                        Config.barWidth = -606665251;
                                        client.loadStage = 295476470;
                              } else if (50 == 99905915 * client.loadStage) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  // Stage 50 loads three fonts by name from the sprite
                                                  // archive and the font archive. A font that is null
                                                  // at the start of a call is looked up during that
                                                  // call but only counted on a later call. So a first
                                                  // call with all three missing reports 0%, and at
                                                  // least two calls are needed. If a lookup leaves its
                                                  // field null, it is simply tried again next time.
                                                  int loaded = 0;
                                                  if (null == Sampler.plainFont11) {
                                                            Sampler.plainFont11 = ArchiveLookup.lookup(Bzip2Decoder2.spriteArchive, ViewportState.fontArchive, "p11_full", "", 1770382044);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (ArrayUtil2.plainFont12 == null) {
                                                            ArrayUtil2.plainFont12 = ArchiveLookup.lookup(Bzip2Decoder2.spriteArchive, ViewportState.fontArchive, "p12_full", "", 2043286588);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (ResourceLoader2.boldFont12 == null) {
                                                            if (dummy <= 1) {
                                                                      return;
                                                            }

                                                            ResourceLoader2.boldFont12 = ArchiveLookup.lookup(Bzip2Decoder2.spriteArchive, ViewportState.fontArchive, "b12_full", "", 1748521098);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (loaded < 3) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // Progress is 100 times loaded, divided by 3: one
                                                            // font gives 33% and two give 66%.
                                                            Config.statusText = LoadingStrings.loadingIndexes + 100 * loaded / 3 + "%";
                                                            Config.barWidth = -1306898472;
                                                  } else {
                                                            // Runs only when all three fonts were already set at
                                                            // the start of this call. After that, the stage
                                                            // changes.
                                                            ConfigArchive.scriptTable = new SystemProfile(true);
                                                            Config.statusText = LoadingStrings.archiveLoad;
                                                            Config.barWidth = -1306898472;
                                                            client.loadStage = 354571764;
                                                  }
                                        }
                              } else if (60 == 99905915 * client.loadStage) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  IndexedArchive textArchive = TextArchiveHolder.binaryArchive;
                                                  IndexedArchive spriteArchive = Bzip2Decoder2.spriteArchive;
                                                  int loaded = 0;
                                                  // Stage 60 counts six named title images: title.jpg
                                                  // in the binary archive and five sprites in the
                                                  // sprite archive. Only the six tested in if
                                                  // statements count toward the total.
                                                  if (textArchive.hasFileByName("title.jpg", "", (byte) -98)) {
                                                            if (dummy <= 1) {
                                                                      return;
                                                            }

                                                            ++loaded;
                                                  }

                                                  if (spriteArchive.hasFileByName("logo", "", (byte) -94)) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            ++loaded;
                                                  }

                                                  if (spriteArchive.hasFileByName("titlebox", "", (byte) -38)) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            ++loaded;
                                                  }

                                                  if (spriteArchive.hasFileByName("titlebutton", "", (byte) -113)) {
                                                            if (dummy <= 1) {
                                                                      return;
                                                            }

                                                            ++loaded;
                                                  }

                                                  if (spriteArchive.hasFileByName("runes", "", (byte) -55)) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            ++loaded;
                                                  }

                                                  if (spriteArchive.hasFileByName("title_mute", "", (byte) -126)) {
                                                            if (dummy <= 1) {
                                                                      return;
                                                            }

                                                            ++loaded;
                                                  }

                                                  // These five sl_ lookups are called, but their
                                                  // results are discarded, so they never hold up this
                                                  // stage.
                                                  spriteArchive.hasFileByName("sl_back", "", (byte) -47);
                                                  spriteArchive.hasFileByName("sl_flags", "", (byte) -58);
                                                  spriteArchive.hasFileByName("sl_arrows", "", (byte) -109);
                                                  spriteArchive.hasFileByName("sl_stars", "", (byte) -72);
                                                  spriteArchive.hasFileByName("sl_button", "", (byte) -99);
                                                  int required = 6;
                                                  if (loaded < required) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // With four of the six present, loaded times 100
                                                            // divided by 6 gives 66%.
                                                            Config.statusText = LoadingStrings.loadingGeneric + loaded * 100 / required + "%";
                                                            Config.barWidth = 1587602382;
                                                  } else {
                                                            Config.statusText = LoadingStrings.loadingFinal;
                                                            Config.barWidth = 1587602382;
                                                            // Finishing this stage also switches the client
                                                            // state to 5 through GameBootstrap.setClientState.
                                                            GameBootstrap.setClientState(5, (byte) -60);
                                                            client.loadStage = 413667058;
                                                  }
                                        }
                              } else if (99905915 * client.loadStage == 70) {
                                        if (dummy <= 1) {
                                                  return;
                                        }

                                        // Stage 70 waits for the config archive alone. While
                                        // waiting, it shows that archive's own loadPercent rather
                                        // than the weighted figure from stage 40.
                                        if (!MiscUtils.configArchive.isReady(915193257)) {
                                                  Config.statusText = LoadingStrings.loadingTables + MiscUtils.configArchive.loadPercent(1876789643) + "%";
                                                  Config.barWidth = 187135940;
                                        } else {
                                                  WidgetStyle.archive = MiscUtils.configArchive;
                                                  HslColour.setArchive(MiscUtils.configArchive);
                                                  GameMath.setActiveContext(MiscUtils.configArchive, (byte) 51);
                                                  // firstArchive, secondArchive and the later
                                                  // temporaries are reloaded from the static fields
                                                  // before each hand-off, so each definition loader
                                                  // receives the archives as they stand at that
                                                  // moment.
                                                  Archive firstArchive = MiscUtils.configArchive;
                                                  Archive secondArchive = ConfigDefinition.modelArchive;
                                                  ObjectDefinition.configArchive = firstArchive;
                                                  ObjectDefinition.modelArchive = secondArchive;
                                                  // ClientUi.kitCount is the file count of group 3 in
                                                  // the config archive, multiplied by a constant. It
                                                  // reads ObjectDefinition.configArchive, which is
                                                  // assigned just above.
                                                  ClientUi.kitCount = ObjectDefinition.configArchive.getFileCount(3, (byte) 0) * 2022375439;
                                                  firstArchive = MiscUtils.configArchive;
                                                  secondArchive = ConfigDefinition.modelArchive;
                                                  boolean lowMemory = client.lowMemory;
                                                  LocEntity.archive = firstArchive;
                                                  WrappedCanvas.pool = secondArchive;
                                                  LocEntity.lowMemory = lowMemory;
                                                  firstArchive = MiscUtils.configArchive;
                                                  secondArchive = ConfigDefinition.modelArchive;
                                                  AudioStore.archive = firstArchive;
                                                  AudioStore.modelArchive = secondArchive;
                                                  // AppInit receives client.membersWorld and
                                                  // Sampler.plainFont11. This relies on stage 50
                                                  // having set that font.
                                                  AppInit.initApp(MiscUtils.configArchive, ConfigDefinition.modelArchive, client.membersWorld, Sampler.plainFont11, (byte) 94);
                                                  firstArchive = MiscUtils.configArchive;
                                                  secondArchive = ByteBufferPool.frameArchive;
                                                  Archive thirdArchive = CacheEntry.skeletonArchive;
                                                  AnimationSequence.primary = firstArchive;
                                                  AnimationSequence.secondary = secondArchive;
                                                  AnimationSequence.skeletons = thirdArchive;
                                                  // ArchiveDecoder, Sampler and ActorInit each receive
                                                  // the config archive; ArchiveDecoder also receives
                                                  // the model archive.
                                                  ArchiveDecoder.initArchive(MiscUtils.configArchive, ConfigDefinition.modelArchive, (byte) -86);
                                                  Sampler.setDefinitionSource(MiscUtils.configArchive, 1733259327);
                                                  ActorInit.init(MiscUtils.configArchive, 1146973196);
                                                  firstArchive = SceneRenderer3.interfaceArchive;
                                                  secondArchive = ConfigDefinition.modelArchive;
                                                  thirdArchive = Bzip2Decoder2.spriteArchive;
                                                  Archive fourthArchive = ViewportState.fontArchive;
                                                  // The interface loader receives four archives in a
                                                  // fixed order: the interface archive into
                                                  // modelStore, the model archive into defaultStore,
                                                  // the sprite archive into textureStore and the font
                                                  // archive into fallbackStore.
                                                  ObjectDefinition4.modelStore = firstArchive;
                                                  ObjectDefinition4.defaultStore = secondArchive;
                                                  ObjectDefinition4.textureStore = thirdArchive;
                                                  ObjectDefinition4.fallbackStore = fourthArchive;
                                                  // interfaceComponents and loadedInterfaces are both sized by the
                                                  // group count of modelStore, which must be assigned
                                                  // first.
                                                  ObjectDefinition4.interfaceComponents = new ObjectDefinition4[ObjectDefinition4.modelStore.getGroupCount(-307740856)][];
                                                  GameUtils.loadedInterfaces = new boolean[ObjectDefinition4.modelStore.getGroupCount(-1043452863)];
                                                  // ConfigDefinition.loader gets the config archive,
                                                  // and ObjectDefinition.configArchive is set to that
                                                  // same archive again.
                                                  ConfigDefinition.loader = MiscUtils.configArchive;
                                                  ObjectDefinition.configArchive = MiscUtils.configArchive;
                                                  Config.statusText = LoadingStrings.loadingBuilt;
                                                  Config.barWidth = 187135940;
                                                  client.loadStage = 472762352;
                                        }
                              } else if (80 == 99905915 * client.loadStage) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  // Stage 80 loads fourteen sprite sets from the
                                                  // sprite archive, using the same
                                                  // count-on-a-later-call pattern as stage 50. It
                                                  // finishes only when all fourteen fields were
                                                  // non-null at the start of a call.
                                                  int loaded = 0;
                                                  ChunkRef mapEdge;
                                                  if (null == ArrayUtil2.compassSprite) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // compass and mapback are single sprites fetched
                                                            // with findConfig. mapscene, scrollbar and mod_icons
                                                            // use loadIndexedSpritesByName, and the other sets
                                                            // use loadSprites.
                                                            ArrayUtil2.compassSprite = ResourceLoader2.findConfig(Bzip2Decoder2.spriteArchive, "compass", "", (byte) 88);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (null == SettingsEntry.mapEdge) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            IndexedArchive spriteArchive = Bzip2Decoder2.spriteArchive;
                                                            // The mapedge sprite is found by group name and then
                                                            // by file name. loadSpriteData is given the archive,
                                                            // group and file, and createSprite is called only
                                                            // when that returns true.
                                                            int groupId = spriteArchive.findGroupIdByName("mapedge", -1594302355);
                                                            int fileId = spriteArchive.getFileIdByName(groupId, "", (byte) -119);
                                                            // When the sprite data cannot be loaded,
                                                            // mapEdge is left null and the load is tried
                                                            // again next call.
                                                            if (!ErrorReporter.loadSpriteData(spriteArchive, groupId, fileId, -1591330613)) {
                                                                      if (dummy <= 1) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      mapEdge = null;
                                                            } else {
                                                                      ChunkRef sprite = GameUtils.createSprite(-149901780);
                                                                      mapEdge = sprite;
                                                            }

                                                            SettingsEntry.mapEdge = mapEdge;
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (null == MapScene.mapScenes) {
                                                            MapScene.mapScenes = HslColour.loadIndexedSpritesByName(Bzip2Decoder2.spriteArchive, "mapscene", "", 1412641490);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (AudioConfig.iconSprites == null) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            AudioConfig.iconSprites = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "mapfunction", "", -1183572040);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (RandomAccessStore.hitmarkSprites == null) {
                                                            RandomAccessStore.hitmarkSprites = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "hitmarks", "", 1040862228);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (null == TrackCursor.skullSprites) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            TrackCursor.skullSprites = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "headicons_pk", "", -335691064);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (ArchiveLookup.headPrayer == null) {
                                                            ArchiveLookup.headPrayer = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "headicons_prayer", "", 553561315);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (GameUtils.tierCache == null) {
                                                            if (dummy <= 1) {
                                                                      return;
                                                            }

                                                            GameUtils.tierCache = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "headicons_hint", "", -1874464039);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (null == InputHandler.markerSprites) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            InputHandler.markerSprites = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "mapmarker", "", -523669338);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (BufferedDataStream.crossSprites == null) {
                                                            BufferedDataStream.crossSprites = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "cross", "", 198209634);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (null == WidgetStyle.mapDotSprites) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            WidgetStyle.mapDotSprites = HslColour.loadSprites(Bzip2Decoder2.spriteArchive, "mapdots", "", 640438237);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (ModelEntity.scrollbar == null) {
                                                            if (dummy <= 1) {
                                                                      return;
                                                            }

                                                            ModelEntity.scrollbar = HslColour.loadIndexedSpritesByName(Bzip2Decoder2.spriteArchive, "scrollbar", "", -1480504659);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (HeadIconHolder.mapIcons == null) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            HeadIconHolder.mapIcons = HslColour.loadIndexedSpritesByName(Bzip2Decoder2.spriteArchive, "mod_icons", "", 302765572);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (MapBackHolder.mapBack == null) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            MapBackHolder.mapBack = ResourceLoader2.findConfig(Bzip2Decoder2.spriteArchive, "mapback", "", (byte) 88);
                                                  } else {
                                                            ++loaded;
                                                  }

                                                  if (loaded < 14) {
                                                            if (dummy <= 1) {
                                                                      throw new IllegalStateException();
                                                            }

                                                            // Progress is 100 times loaded, divided by 14, so
                                                            // seven sets give 50%.
                                                            Config.statusText = LoadingStrings.loadingMaps + 100 * loaded / 14 + "%";
                                                            Config.barWidth = -1213330502;
                                                  } else {
                                                            // mapEdge, iconSprites and mapScenes are all
                                                            // non-null here, because each one counted toward the
                                                            // 14.
                                                            SettingsEntry.mapEdge.reset();
                                                            // Red, green and blue each get their own random
                                                            // offset from -10 to 10, plus a shared shade from
                                                            // -20 to 20, so each channel shifts by -30 to 30.
                                                            // For example, red 4 with shade -12 gives -8. The
                                                            // same three shifts go to every mapfunction icon and
                                                            // to mapscene sprite 0.
                                                            int redOffset = (int) (Math.random() * 21.0) - 10;
                                                            int greenOffset = (int) (Math.random() * 21.0) - 10;
                                                            int blueOffset = (int) (Math.random() * 21.0) - 10;
                                                            int shade = (int) (Math.random() * 41.0) - 20;

                                                            for (int index = 0; index < AudioConfig.iconSprites.length; ++index) {
                                                                      if (dummy <= 1) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      AudioConfig.iconSprites[index].setOffset(redOffset + shade, greenOffset + shade, blueOffset + shade);
                                                            }

                                                            MapScene.mapScenes[0].adjustColorClamped(redOffset + shade, greenOffset + shade, shade + blueOffset);
                                                            // The 33-entry arrays hold the first mapBack scan,
                                                            // one entry per row 0 to 32. The 151-entry arrays
                                                            // hold the second scan, rows 5 to 155.
                                                            Config.scratchBuffer = new int[33];
                                                            LabelWidget.indexBuffer = new int[33];
                                                            Player.spanStarts = new int[151];
                                                            spanWidths = new int[151];

                                                            int row;
                                                            int start;
                                                            int end;
                                                            int column;
                                                            // First scan, over columns 0 to 33. start is the
                                                            // first column whose pixel is 0, and end is the
                                                            // first nonzero column after it. For example, zeros
                                                            // at columns 5 to 20 followed by a nonzero at 21
                                                            // give start 5 and width 16. A row with no zero
                                                            // pixel keeps start 999 and width -999. A run still
                                                            // going at column 33 keeps end 0, so its width is
                                                            // -start.
                                                            for (row = 0; row < 33; ++row) {
                                                                      if (dummy <= 1) {
                                                                                throw new IllegalStateException();
                                                                      }

                                                                      start = 999;
                                                                      end = 0;

                                                                      for (column = 0; column < 34; ++column) {
                                                                                if (dummy <= 1) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                // Pixels are read row by row at column + row times
                                                                                // width, so the mapBack sprite must have at least
                                                                                // 172 columns and 156 rows for both scans.
                                                                                if (0 == MapBackHolder.mapBack.pixels[column + row * MapBackHolder.mapBack.width]) {
                                                                                          if (dummy <= 1) {
                                                                                                    throw new IllegalStateException();
                                                                                          }

                                                                                          if (999 == start) {
                                                                                                    if (dummy <= 1) {
                                                                                                              throw new IllegalStateException();
                                                                                                    }

                                                                                                    start = column;
                                                                                          }
                                                                                } else if (999 != start) {
                                                                                          end = column;
                                                                                          break;
                                                                                }
                                                                      }

                                                                      Config.scratchBuffer[row] = start;
                                                                      LabelWidget.indexBuffer[row] = end - start;
                                                            }

                                                            // Second scan, rows 5 to 155 and columns 25 to 171,
                                                            // with the same start and end rule as the first
                                                            // scan.
                                                            for (row = 5; row < 156; ++row) {
                                                                      start = 999;
                                                                      end = 0;

                                                                      for (column = 25; column < 172; ++column) {
                                                                                if (dummy <= 1) {
                                                                                          throw new IllegalStateException();
                                                                                }

                                                                                // Blank pixels in the top-left corner count as edge pixels.
                                                                                if (MapBackHolder.mapBack.pixels[column + row * MapBackHolder.mapBack.width] != 0 || column <= 34 && row <= 34) {
                                                                                          if (999 != start) {
                                                                                                    end = column;
                                                                                                    break;
                                                                                          }
                                                                                } else {
                                                                                          if (dummy <= 1) {
                                                                                                    throw new IllegalStateException();
                                                                                          }

                                                                                          if (999 == start) {
                                                                                                    if (dummy <= 1) {
                                                                                                              throw new IllegalStateException();
                                                                                                    }

                                                                                                    start = column;
                                                                                          }
                                                                                }
                                                                      }

                                                                      // Values are stored at row - 5, with the start
                                                                      // relative to column 25. For example, if row 40 has
                                                                      // zeros from 30 to 150 and a nonzero at 151,
                                                                      // spanStarts[35] is 5 and spanWidths[35] is 121.
                                                                      Player.spanStarts[row - 5] = start - 25;
                                                                      spanWidths[row - 5] = end - start;
                                                            }

                                                            Config.statusText = LoadingStrings.loadingIcons;
                                                            Config.barWidth = -1213330502;
                                                            client.loadStage = 531857646;
                                                  }
                                        }
                              } else if (99905915 * client.loadStage == 90) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  // Stage 90 waits for the texture archive, showing
                                                  // its loadPercent meanwhile.
                                                  if (!ModelEntity.textureArchive.isReady(1345731321)) {
                                                            if (dummy <= 1) {
                                                                      return;
                                                            }

                                                            Config.statusText = LoadingStrings.loadingCollision + ModelEntity.textureArchive.loadPercent(1871439324) + "%";
                                                            Config.barWidth = 280703910;
                                                  } else {
                                                            Archive textureArchive = ModelEntity.textureArchive;
                                                            Archive spriteArchive = Bzip2Decoder2.spriteArchive;
                                                            int textureSize;
                                                            if (client.lowMemory) {
                                                                      if (dummy <= 1) {
                                                                                return;
                                                                      }

                                                                      textureSize = 64;
                                                            } else {
                                                                      textureSize = 128;
                                                            }

                                                            // The texture loader covers textures and sprites,
                                                            // with 20 and 0.8 as fixed arguments and a size of
                                                            // 64 in low memory mode or 128 otherwise. Brightness
                                                            // is then set to the same 0.8.
                                                            Interfaces.textureLoader = new ResourceLoader(textureArchive, spriteArchive, 20, 0.8, textureSize);
                                                            Interfaces.setBrightness(0.8);
                                                            Config.statusText = LoadingStrings.loadingLoc;
                                                            Config.barWidth = 280703910;
                                                            client.loadStage = 650048234;
                                                  }
                                        }
                              } else if (110 == client.loadStage * 99905915) {
                                        if (dummy <= 1) {
                                                  throw new IllegalStateException();
                                        } else {
                                                  // Stage 110 creates a Sampler node and passes it to
                                                  // client.requestHandler.requestThread with 10. It
                                                  // finishes in one call.
                                                  ConfigArchive.nodeHead = new Sampler();
                                                  client.requestHandler.requestThread(ConfigArchive.nodeHead, 10, 1857059466);
                                                  Config.statusText = LoadingStrings.loadingSynth;
                                                  Config.barWidth = -1138476126;
                                                  client.loadStage = 709143528;
                                        }
                              } else if (client.loadStage * 99905915 == 120) {
                                        // Stage 120 waits until the binary archive has a file
                                        // named huffman, showing 0% until then. It then builds
                                        // HuffmanHolder.codec from that file's bytes.
                                        if (!TextArchiveHolder.binaryArchive.hasFileByName("huffman", "", (byte) -38)) {
                                                  if (dummy <= 1) {
                                                            throw new IllegalStateException();
                                                  }

                                                  Config.statusText = LoadingStrings.huffmanPrefix + 0 + "%";
                                                  Config.barWidth = 299417504;
                                        } else {
                                                  HuffmanHolder.codec = new HuffmanCodec(TextArchiveHolder.binaryArchive.getFileBytesByName("huffman", "", (byte) -14));
                                                  Config.statusText = LoadingStrings.huffmanDone;
                                                  Config.barWidth = 299417504;
                                                  client.loadStage = 768238822;
                                        }
                              } else if (client.loadStage * 99905915 == 130) {
                                        // Stage 130 waits for three archives in turn and maps
                                        // their progress onto one scale. The interface archive
                                        // fills 0 to 80 (loadPercent times 4 divided by 5), the
                                        // script archive starts at 80 and adds loadPercent divided
                                        // by 6, and the font archive starts at 96 and adds
                                        // loadPercent divided by 20. For example, the script
                                        // archive at 60% shows 90%, and the font archive at 40%
                                        // shows 98%.
                                        if (!SceneRenderer3.interfaceArchive.isReady(802854216)) {
                                                  if (dummy <= 1) {
                                                            return;
                                                  }

                                                  Config.statusText = LoadingStrings.loadingPercentBase + SceneRenderer3.interfaceArchive.loadPercent(2059420281) * 4 / 5 + "%";
                                                  Config.barWidth = -1119762532;
                                        } else if (!scriptArchive.isReady(-1543529303)) {
                                                  if (dummy <= 1) {
                                                            return;
                                                  }

                                                  Config.statusText = LoadingStrings.loadingPercentBase + (80 + scriptArchive.loadPercent(1831068781) / 6) + "%";
                                                  Config.barWidth = -1119762532;
                                        } else if (!ViewportState.fontArchive.isReady(2117216911)) {
                                                  if (dummy <= 1) {
                                                            throw new IllegalStateException();
                                                  }

                                                  Config.statusText = LoadingStrings.loadingPercentBase + (96 + ViewportState.fontArchive.loadPercent(1931337842) / 20) + "%";
                                                  Config.barWidth = -1119762532;
                                        } else {
                                                  Config.statusText = LoadingStrings.loadingWorlds;
                                                  Config.barWidth = -1119762532;
                                                  client.loadStage = 827334116;
                                        }
                              } else if (140 == client.loadStage * 99905915) {
                                        // Stage 140 only calls GameBootstrap.setClientState with
                                        // 10 and does not change client.loadStage, so every later
                                        // call repeats it. A product that no branch tests matches
                                        // nothing, and the call does nothing.
                                        GameBootstrap.setClientState(10, (byte) -77);
                              }
                    } catch (RuntimeException e) {
                              throw ConfigDefinition.wrapException(e, "h.o(" + ')');
                    }
          }

          /**
           * Same result as imageTag; 7 gives "<img=7>".
           */
          static String spriteTag(int image) {
                    return "<img=" + image + ">";
          }
}
