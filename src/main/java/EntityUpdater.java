/**
 * Advances interface component state once per tick. Starting from a parent id, it visits every
 * component in an array whose parent matches, recurses into type 0 containers and their child
 * arrays, and for type 6 components steps the animation frame and two wrapped angles by
 * client.cycleDelta. ScriptRunner.isVisible checks prune whole subtrees, and each frame or angle
 * change is reported through SpriteSource.invalidateWidget. The guard argument only matters at or
 * below -1893087730, where the loop stops, returns or throws; both recursive calls pass values
 * above that threshold.
 */
public final class EntityUpdater {
   SpriteSource currentTarget;
   SpriteSource previousTarget;
   int spriteX;
   int spriteY;
   int spriteFlags;
   SpriteSource mapTarget;
   int moveCounter;
   public static final int MAX_ENTITY_SIZE = 19661064;
   int spriteIndex;
   public static final int ANIM_FRAME_RATE = 86;
   public static final int ANIM_TICKS = 84;
   public static final int ANIM_LIMIT = 10;

   EntityUpdater() {
      try {
         ;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cg.<init>(" + ')');
      }
   }

   /**
    * Scans the whole array for each parent id, so every container visited costs one more pass over
    * the array. Null slots and components belonging to other parents are skipped.
    */
   static final void updateEntities(ObjectDefinition4[] components, int parentId, int guard) {
      try {
         for (int index = 0; index < components.length; ++index) {
            if (guard <= -1893087730) {
               break;
            }

            ObjectDefinition4 component = components[index];
            if (null == component) {
               if (guard > -1893087730) {
                  continue;
               }

               throw new IllegalStateException();
            }

            if (component.parentId * 1762333525 != parentId) {
               if (guard > -1893087730) {
                  continue;
               }

               return;
            }

            // Header components for which isVisible reports true are skipped here, before any type
            // check.
            if (component.hasHeader) {
               if (guard <= -1893087730) {
                  return;
               }

               if (ScriptRunner.isVisible(component, -1750472712)) {
                  continue;
               }
            }

            // Type 0 components are containers; those for which isVisible returns true are skipped
            // unless they are SceneRenderer2.cachedStream.
            if (0 == 1366532541 * component.type) {
               if (!component.hasHeader) {
                  if (guard <= -1893087730) {
                     throw new IllegalStateException();
                  }

                  if (ScriptRunner.isVisible(component, 764415578)) {
                     if (guard <= -1893087730) {
                        throw new IllegalStateException();
                     }

                     if (component != SceneRenderer2.cachedStream) {
                        if (guard <= -1893087730) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }
               }

               // Recurses over the same flat array with this container's id as the parent, then
               // over its own childDefs if present, and only after that refreshes any
               // sub-interface attached under that id.
               updateEntities(components, 844942489 * component.id, -1448156698);
               if (component.childDefs != null) {
                  if (guard <= -1893087730) {
                     throw new IllegalStateException();
                  }

                  updateEntities(component.childDefs, component.id * 844942489, -1347200767);
               }

               // A sub-interface opened inside this container is looked up by the container id;
               // when one exists, its group is updated through GroupUpdater.
               UiWidget widget = (UiWidget)client.subInterfaces.get(844942489 * component.id);
               if (widget != null) {
                  GroupUpdater.updateGroup(widget.groupId * -1169441409, (byte)105);
               }
            }

            if (6 == component.type * 1366532541) {
               animate: {
                  // When neither sequence id is set, the animation block is left, but the rotation
                  // step below still runs.
                  if (-1 == component.animationId * 510959903) {
                     if (guard <= -1893087730) {
                        throw new IllegalStateException();
                     }

                     if (-1 == 640928009 * component.alternateAnimationId) {
                        break animate;
                     }

                     if (guard <= -1893087730) {
                        throw new IllegalStateException();
                     }
                  }

                  int sequenceId;
                  // Active components play the alternateAnimationId sequence, others the animationId one.
                  if (ArrayUtil2.conditionsHold(component, (short)20862)) {
                     if (guard <= -1893087730) {
                        return;
                     }

                     sequenceId = 640928009 * component.alternateAnimationId;
                  } else {
                     sequenceId = 510959903 * component.animationId;
                  }

                  if (sequenceId != -1) {
                     if (guard <= -1893087730) {
                        throw new IllegalStateException();
                     }

                     AnimationSequence sequence = AnimationSequence.get(sequenceId, (byte)50);
                     // advance the frame by the elapsed cycles, looping back when past the end
                     component.stateDs += -699764789 * client.cycleDelta;

                     // Example: frame lengths {3, 5}, current frame 0, counter 0 and 10 elapsed
                     // cycles. The counter becomes 10; since 10 > 3, it drops to 7 on frame 1;
                     // since 7 > 5, it drops to 2 on frame 2, which is past the end. A counter
                     // exactly equal to the frame length does not advance.
                     while (component.stateDs * -317799109 > sequence.frameLengths[968963285 * component.groundDr]) {
                        if (guard <= -1893087730) {
                           throw new IllegalStateException();
                        }

                        component.stateDs -= 1081068531 * sequence.frameLengths[968963285 * component.groundDr];
                        component.groundDr += 1592681597;
                        if (component.groundDr * 968963285 >= sequence.frameIds.length) {
                           if (guard <= -1893087730) {
                              throw new IllegalStateException();
                           }

                           // Past the last frame, the index moves back by frameStep, so playback
                           // resumes that many frames before the end; a result that is negative or
                           // still past the end falls back to frame 0.
                           component.groundDr -= 1642572397 * sequence.frameStep;
                           if (component.groundDr * 968963285 >= 0) {
                              if (guard <= -1893087730) {
                                 throw new IllegalStateException();
                              }

                              if (968963285 * component.groundDr >= sequence.frameIds.length) {
                                 if (guard <= -1893087730) {
                                    return;
                                 }

                                 component.groundDr = 0;
                              }
                           } else {
                              component.groundDr = 0;
                           }
                        }

                        // Runs once per frame advanced, so one tick with many elapsed cycles can
                        // invalidate the component several times.
                        SpriteSource.invalidateWidget(component, 1873659058);
                     }
                  }
               }

               if (0 != -349593215 * component.levelBm) {
                  if (guard <= -1893087730) {
                     return;
                  }

                  // Header components keep their angles; only their animation frame moves.
                  if (!component.hasHeader) {
                     // two signed 16-bit rates, applied per elapsed cycle modulo 2048
                     int firstRate = component.levelBm * -349593215 >> 16;
                     // Shifting left and then arithmetically right sign-extends the low 16 bits,
                     // so a low half of 0xFFFE reads as -2.
                     int secondRate = component.levelBm * -349593215 << 16 >> 16;
                     // Example: rates 3 and -2 with 4 elapsed cycles turn an angle of 2040 into
                     // 2052 & 2047 = 4, and an angle of 1 into -7 & 2047 = 2041, so both angles
                     // stay within 0 to 2047 in either direction.
                     int firstDelta = firstRate * (-1219953975 * client.cycleDelta);
                     int secondDelta = secondRate * (-1219953975 * client.cycleDelta);
                     component.rotationX = (firstDelta + component.rotationX * -737143227 & 2047) * 1031703693;
                     component.rotationZ = -1680146777 * (secondDelta + 634308887 * component.rotationZ & 2047);
                     SpriteSource.invalidateWidget(component, 2094298064);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cg.cx(" + ')');
      }
   }
}
