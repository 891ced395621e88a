/**
 * Builds an animated actor model from tileSource, an AudioStore whose getModel combines a primary
 * animation and a pose animation at their current frames. The primary animation is taken only when
 * its id is set and animationDelay reads 0; the pose animation comes from movementSequence unless
 * that equals the idle sequence while a primary animation is present. Each build computes bounds,
 * stores the model height, merges in a spot-animation frame model shifted on y when one is set,
 * and marks the result when the source size reads 1. The has methods only report whether
 * tileSource is present. The static helpers pick a widget action string and scale a packed shade
 * value.
 */
public final class TileLoader extends Actor {

   static SampleChain pool;
   static final int maxDepth = 4;
   static final int maxShade = 128;
   /**
    * While this is null, the build methods return null (or throw under the checkVal guard) and the
    * has methods report false.
    */
   AudioStore tileSource;


   @Override
   final boolean hasTileSource() {
      return null == this.tileSource?false:true;
   }

   /**
    * Follows the same steps as hasTileSourceD, with a guard before most branches that throws
    * IllegalStateException when checkVal is -173253415 or above; with a null tileSource, that
    * guard decides between throwing and returning null.
    */
   @Override
   protected final ChildSource buildTileAt(int checkVal) {
      try {
         if(null == this.tileSource) {
            if(checkVal >= -173253415) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            Animation animation;
            if(-1 != 2080462509 * this.animation) {
               if(checkVal >= -173253415) {
                  throw new IllegalStateException();
               }

               // The primary animation is used only while animationDelay reads 0; otherwise the
               // model is built without it.
               if(0 == animationDelay * 18051379) {
                  if(checkVal >= -173253415) {
                     throw new IllegalStateException();
                  }

                  animation = AnimationSequence.get(2080462509 * this.animation, (byte)50);
               } else {
                  animation = null;
               }
            } else {
               animation = null;
            }

            Animation poseAnimation;
            if(1333570565 * movementSequence != -1) {
               if(checkVal >= -173253415) {
                  throw new IllegalStateException();
               }

               // When the movement sequence equals the idle sequence and a primary animation is
               // present, no pose animation is passed, so only the primary one reaches getModel; a
               // movement sequence that is not idle is loaded either way.
               if(1333570565 * movementSequence == idleSequence * -1276771397) {
                  if(checkVal >= -173253415) {
                     throw new IllegalStateException();
                  }

                  if(null != animation) {
                     poseAnimation = null;
                  } else {
                     if(checkVal >= -173253415) {
                        throw new IllegalStateException();
                     }

                     poseAnimation = AnimationSequence.get(movementSequence * 1333570565, (byte)50);
                  }
               } else {
                  poseAnimation = AnimationSequence.get(movementSequence * 1333570565, (byte)50);
               }
            } else {
               poseAnimation = null;
            }

            // A null model from the source ends the build with null, before bounds or the spot
            // animation are touched.
            ChildSource model = this.tileSource.getModel(animation, 130107871 * animationFrame, poseAnimation, movementFrame * -133505253, 2142716671);
            if(null == model) {
               return null;
            } else {
               // Bounds are computed before the height is read, and modelHeight is stored scaled.
               model.computeBounds();
               this.modelHeight = model.height * 1477912341;
               if(-1 != 759605057 * spotAnimation) {
                  if(checkVal >= -173253415) {
                     throw new IllegalStateException();
                  }

                  if(-1 != 595707083 * spotAnimationFrame) {
                     if(checkVal >= -173253415) {
                        throw new IllegalStateException();
                     }

                     // The spot animation is added only when both its id and its frame are set;
                     // its frame model is shifted by the negated spotAnimationHeight on y and
                     // merged with the actor model into a two-part ChildSource.
                     ChildSource graphicModel = CacheLoader.loadSpotAnimation(759605057 * spotAnimation, 1592096436).getModelFrame(spotAnimationFrame * 595707083, -1125379579);
                     if(graphicModel != null) {
                        graphicModel.translate(0, -(-1139697485 * spotAnimationHeight), 0);
                        ChildSource[] models = new ChildSource[]{model, graphicModel};
                        model = new ChildSource(models, 2);
                     }
                  }
               }

               // Marking happens after the merge, so when a spot animation was added the combined
               // model is the one marked.
               if(741614855 * this.tileSource.size == 1) {
                  if(checkVal >= -173253415) {
                     throw new IllegalStateException();
                  }

                  model.marked = true;
               }

               return model;
            }
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "c.h(" + ')');
      }
   }

   @Override
   final boolean hasTileSourceAt(int checkVal) {
      try {
         if(null == this.tileSource) {
            // With no tileSource, a checkVal of 238469835 or above throws instead of returning
            // false.
            if(checkVal >= 238469835) {
               throw new IllegalStateException();
            }

            return false;
         }

         return true;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "c.k(" + ')');
      }
   }

   /**
    * Returns the widget action at optionIndex when bit optionIndex+1 of the widget flags is set,
    * or when paramsCg is non-null, and that action exists and is not blank; otherwise it returns
    * null. For optionIndex 0 the tested flag is bit 1, value 2.
    */
   static String getStringOption(ObjectDefinition4 widget, int optionIndex, int checkVal) {
      try {
         boolean optionEnabled = 0 != (RandomAccessStore.getWidgetFlags(widget, 875321302) >> optionIndex + 1 & 1);

         label49: {
            if(!optionEnabled) {
               // A checkVal of 60225253 throws IllegalStateException at whichever guard is reached
               // first.
               if(checkVal == 60225253) {
                  throw new IllegalStateException();
               }

               if(null == widget.paramsCg) {
                  if(checkVal == 60225253) {
                     throw new IllegalStateException();
                  }
                  break label49;
               }
            }

            if(null != widget.actions && widget.actions.length > optionIndex) {
               if(checkVal == 60225253) {
                  throw new IllegalStateException();
               }

               if(null != widget.actions[optionIndex]) {
                  if(checkVal == 60225253) {
                     throw new IllegalStateException();
                  }

                  // A whitespace-only action counts as missing; a non-blank action is returned
                  // untrimmed.
                  if(widget.actions[optionIndex].trim().length() != 0) {
                     return widget.actions[optionIndex];
                  }

                  if(checkVal == 60225253) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "c.ds(" + ')');
      }
   }

   @Override
   protected final ChildSource hasTileSourceD() {
      if(null == this.tileSource) {
         return null;
      } else {
         // Builds the same model as buildTileAt in one pass, without the checkVal guard.
         Animation animation = -1 != 2080462509 * this.animation && 0 == animationDelay * 18051379?AnimationSequence.get(2080462509 * this.animation, (byte)50):null;
         Animation poseAnimation = 1333570565 * movementSequence != -1 && (1333570565 * movementSequence != idleSequence * -1276771397 || null == animation)?AnimationSequence.get(movementSequence * 1333570565, (byte)50):null;
         ChildSource model = this.tileSource.getModel(animation, 130107871 * animationFrame, poseAnimation, movementFrame * -133505253, 2145560030);
         if(null == model) {
            return null;
         } else {
            model.computeBounds();
            this.modelHeight = model.height * 1477912341;
            if(-1 != 759605057 * spotAnimation && -1 != 595707083 * spotAnimationFrame) {
               ChildSource graphicModel = CacheLoader.loadSpotAnimation(759605057 * spotAnimation, 1327134764).getModelFrame(spotAnimationFrame * 595707083, -1393950269);
               if(graphicModel != null) {
                  graphicModel.translate(0, -(-1139697485 * spotAnimationHeight), 0);
                  ChildSource[] models = new ChildSource[]{model, graphicModel};
                  model = new ChildSource(models, 2);
               }
            }

            if(741614855 * this.tileSource.size == 1) {
               model.marked = true;
            }

            return model;
         }
      }
   }

   @Override
   final boolean hasTileSourceB() {
      return null == this.tileSource?false:true;
   }

   @Override
   final boolean hasTileSourceC() {
      return null == this.tileSource?false:true;
   }

   @Override
   protected final ChildSource buildTileAlt() {
      if(null == this.tileSource) {
         return null;
      } else {
         // Repeats hasTileSourceD with its own constant arguments for getModel and the spot
         // animation loader.
         Animation animation = -1 != 2080462509 * this.animation && 0 == animationDelay * 18051379?AnimationSequence.get(2080462509 * this.animation, (byte)50):null;
         Animation poseAnimation = 1333570565 * movementSequence != -1 && (1333570565 * movementSequence != idleSequence * -1276771397 || null == animation)?AnimationSequence.get(movementSequence * 1333570565, (byte)50):null;
         ChildSource model = this.tileSource.getModel(animation, 130107871 * animationFrame, poseAnimation, movementFrame * -133505253, 2141119552);
         if(null == model) {
            return null;
         } else {
            model.computeBounds();
            this.modelHeight = model.height * 1477912341;
            if(-1 != 759605057 * spotAnimation && -1 != 595707083 * spotAnimationFrame) {
               ChildSource graphicModel = CacheLoader.loadSpotAnimation(759605057 * spotAnimation, 1591894766).getModelFrame(spotAnimationFrame * 595707083, -1295363115);
               if(graphicModel != null) {
                  graphicModel.translate(0, -(-1139697485 * spotAnimationHeight), 0);
                  ChildSource[] models = new ChildSource[]{model, graphicModel};
                  model = new ChildSource(models, 2);
               }
            }

            if(741614855 * this.tileSource.size == 1) {
               model.marked = true;
            }

            return model;
         }
      }
   }

   @Override
   final boolean hasTileSourceD_() {
      return null == this.tileSource?false:true;
   }

   TileLoader() {
      try {
         ;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "c.<init>(" + ')');
      }
   }

   /**
    * shadeDepth -2 returns 12345678 whatever brightnessVal is; -1 only clamps brightnessVal to
    * 2..126; any other value scales brightnessVal by the low 7 bits of shadeDepth out of 128,
    * clamps the result to 2..126, then adds bits 7 to 15 of shadeDepth.
    */
   static final int scaleBrightness(int shadeDepth, int brightnessVal, byte checkVal) {
      try {
         if(-2 == shadeDepth) {
            // A checkVal of 1 throws IllegalStateException at whichever guard is reached.
            if(checkVal == 1) {
               throw new IllegalStateException();
            }

            brightnessVal = 12345678;
         } else if(shadeDepth == -1) {
            if(checkVal == 1) {
               throw new IllegalStateException();
            }

            if(brightnessVal < 2) {
               if(checkVal == 1) {
                  throw new IllegalStateException();
               }

               brightnessVal = 2;
            } else if(brightnessVal > 126) {
               if(checkVal == 1) {
                  throw new IllegalStateException();
               }

               brightnessVal = 126;
            }
         } else {
            // With shadeDepth 200 and brightnessVal 100, the low bits 72 give 72*100/128 = 56,
            // which is inside the clamp; adding 200 & 65408 = 128 returns 184.
            brightnessVal = (shadeDepth & 127) * brightnessVal / 128;
            if(brightnessVal < 2) {
               if(checkVal == 1) {
                  throw new IllegalStateException();
               }

               brightnessVal = 2;
            } else if(brightnessVal > 126) {
               if(checkVal == 1) {
                  throw new IllegalStateException();
               }

               brightnessVal = 126;
            }

            // The low 7 bits of shadeDepth and any bits above 15 are not carried into the result.
            brightnessVal += shadeDepth & 65408;
         }

         return brightnessVal;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "c.e(" + ')');
      }
   }
}
