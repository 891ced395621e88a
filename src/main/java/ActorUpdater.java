/**
 * Runs one game-cycle update of an Actor in a fixed order. First comes forced movement, which
 * slides the actor toward a start position and then interpolates it to an end position. Next, an
 * actor outside the allowed box is snapped back to its path, and the actor turns toward an
 * interaction target or requested tile. Last, the movement sequence, spot animation and main
 * animation are stepped. All state lives on the Actor and is written back there, with client.cycle
 * as the clock and client.npcs and client.players as facing targets. Frame changes are reported
 * through ObjectSpawner.queueSpawn at the actor's position, and each later stage reads what the
 * earlier stages set this cycle.
 */
public class ActorUpdater {

   public static final int MAX_STEP = 28;
   public static IndexedArchive resourceStore;
   static final int STEP_SIZE = 8;


   // Advances an actor by one game cycle: forced movement, facing, turning and its sequences.
   static final void updateActor(Actor actor, int reserved, int check) {
      try {
         // Every actor and client field here is read as its stored value times a fixed constant
         // and written back through a matching constant, so a new read or write must reuse the
         // constants its neighbours use. This first window runs while the forced-movement start
         // cycle is still ahead, which keeps remaining above zero for the divisions below.
         if(1706998507 * actor.exactMoveStartCycle > 2095437861 * client.cycle) {
            if(check <= -1101853375) {
               return;
            }

            // Slide towards the start tile of the forced movement.
            int remaining = actor.exactMoveStartCycle * 1706998507 - 2095437861 * client.cycle;
            int startX = actor.size * -678646464 + 977768064 * actor.exactMoveStartX;
            int startY = -678646464 * actor.size + 1570382720 * actor.exactMoveStartY;
            // Each cycle closes one remaining-th of the gap, truncated: with a 100-unit gap and 3
            // cycles left the actor moves 33, then 33, then the last 34, landing exactly on the
            // start position.
            actor.x += (startX - actor.x * -1702449457) / remaining * 630560815;
            actor.y += -1939153487 * ((startY - 625822545 * actor.y) / remaining);
            // movementSteps is cleared so that a face-tile request made while a path is queued is
            // not applied during forced movement.
            actor.movementSteps = 0;
            // Direction values 0 to 3 each pick a fixed target orientation; any other value leaves
            // targetOrientation as it was, and in this window only the target is set, so any
            // actual rotation happens in the turn step below.
            if(-47648779 * actor.exactMoveDirection == 0) {
               if(check <= -1101853375) {
                  return;
               }

               actor.targetOrientation = 1423418368;
            }

            if(1 == -47648779 * actor.exactMoveDirection) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               actor.targetOrientation = -12356096;
            }

            if(-47648779 * actor.exactMoveDirection == 2) {
               actor.targetOrientation = 0;
            }

            if(-47648779 * actor.exactMoveDirection == 3) {
               if(check <= -1101853375) {
                  return;
               }

               actor.targetOrientation = -1435774464;
            }
         } else if(-88118437 * actor.exactMoveEndCycle >= 2095437861 * client.cycle) {
            if(check <= -1101853375) {
               throw new IllegalStateException();
            }

            interpolate: {
               // On the end cycle itself the animation check is skipped, so the actor always
               // reaches the end position then.
               if(actor.exactMoveEndCycle * -88118437 != 2095437861 * client.cycle) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  if(-1 != actor.animation * 2080462509) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     // Only an animation with no delay left can hold the position; a delayed
                     // animation lets interpolation go ahead.
                     if(18051379 * actor.animationDelay == 0) {
                        if(check <= -1101853375) {
                           return;
                        }

                        // The position is held while the current animation frame is still playing.
                        if(1 + -1527307093 * actor.animationFrameCycle
                              <= AnimationSequence.get(2080462509 * actor.animation, (byte)50).frameLengths[actor.animationFrame * 130107871]) {
                           // Leaving the block skips only the position update; the orientation
                           // below is still set.
                           break interpolate;
                        }

                        if(check <= -1101853375) {
                           return;
                        }
                     }
                  }
               }

               // Weights the end position by the cycles elapsed and the start position by the
               // cycles left: with duration 10, elapsed 3, start 0 and end 1280, x becomes (3*1280
               // + 7*0) / 10 = 384, and when elapsed equals duration it is exactly the end
               // position.
               int duration = -88118437 * actor.exactMoveEndCycle - 1706998507 * actor.exactMoveStartCycle;
               int elapsed = client.cycle * 2095437861 - 1706998507 * actor.exactMoveStartCycle;
               int startX = actor.size * -678646464 + 977768064 * actor.exactMoveStartX;
               int startY = actor.size * -678646464 + actor.exactMoveStartY * 1570382720;
               int endX = actor.exactMoveEndX * -1395901312 + actor.size * -678646464;
               int endY = -678646464 * actor.size + 670892928 * actor.exactMoveEndY;
               actor.x = 630560815 * ((elapsed * endX + (duration - elapsed) * startX) / duration);
               actor.y = (elapsed * endY + (duration - elapsed) * startY) / duration * -1939153487;
            }

            // Cleared for the same reason as in the slide-in window.
            actor.movementSteps = 0;
            if(0 == actor.exactMoveDirection * -47648779) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               actor.targetOrientation = 1423418368;
            }

            if(1 == -47648779 * actor.exactMoveDirection) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               actor.targetOrientation = -12356096;
            }

            if(2 == -47648779 * actor.exactMoveDirection) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               actor.targetOrientation = 0;
            }

            if(3 == -47648779 * actor.exactMoveDirection) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               actor.targetOrientation = -1435774464;
            }

            // Here the orientation snaps to the target at once instead of being turned gradually.
            actor.orientation = actor.targetOrientation * 1428510763;
         } else {
            // Reached once the end cycle has passed, when neither window applies.
            AudioMixer.stepVoice(actor, Integer.MIN_VALUE);
         }

         // Actors that leave the map area are snapped back to the head of their path.
         inBounds: {
            // Both axes must lie from 128 inclusive to 13184 exclusive: an x of 127 or 13184
            // triggers the reset, while 128 and 13183 pass.
            if(-1702449457 * actor.x >= 128) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               if(625822545 * actor.y >= 128) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  if(-1702449457 * actor.x < 13184) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     if(actor.y * 625822545 < 13184) {
                        break inBounds;
                     }
                  }
               }
            }

            // The reset overwrites animation and spotAnimation with fixed values, zeroes both
            // forced-movement cycles, places the actor on the first path point (pathX[0],
            // pathY[0]) offset by its size, and then calls resetPath.
            actor.animation = -971799845;
            actor.spotAnimation = 1662392127;
            actor.exactMoveStartCycle = 0;
            actor.exactMoveEndCycle = 0;
            actor.x = actor.size * 804376256 + -892594304 * actor.pathX[0];
            actor.y = 896456832 * actor.pathY[0] + actor.size * 911477056;
            actor.resetPath(1724470275);
         }

         localBounds: {
            // The active player must also stay within a tighter box, 1536 inclusive to 11776
            // exclusive, and gets the same reset outside it; other actors skip this block.
            if(actor == CacheLoader.activePlayer) {
               if(check <= -1101853375) {
                  return;
               }

               if(-1702449457 * actor.x >= 1536) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  if(actor.y * 625822545 >= 1536) {
                     if(check <= -1101853375) {
                        return;
                     }

                     if(actor.x * -1702449457 < 11776) {
                        if(check <= -1101853375) {
                           return;
                        }

                        if(625822545 * actor.y < 11776) {
                           break localBounds;
                        }

                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }
                     }
                  }
               }

               actor.animation = -971799845;
               actor.spotAnimation = 1662392127;
               actor.exactMoveStartCycle = 0;
               actor.exactMoveEndCycle = 0;
               actor.x = -892594304 * actor.pathX[0] + actor.size * 804376256;
               actor.y = actor.pathY[0] * 896456832 + actor.size * 911477056;
               actor.resetPath(1724470275);
            }
         }

         // With a turnSpeed of zero the actor gets no facing or turning here, so its orientation
         // changes only through the forced-movement snap.
         if(actor.turnSpeed * -1345172369 == 0) {
            if(check <= -1101853375) {
               throw new IllegalStateException();
            }
         } else {
            // Face the interacting npc.
            if(actor.interactingIndex * -567851011 != -1 && actor.interactingIndex * -567851011 < 32768) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               // An interactingIndex below 32768 indexes client.npcs directly; an empty slot
               // leaves targetOrientation unchanged.
               TileLoader npc = client.npcs[actor.interactingIndex * -567851011];
               if(npc != null) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  int deltaX = -1702449457 * actor.x - npc.x * -1702449457;
                  int deltaY = 625822545 * actor.y - npc.y * 625822545;
                  // A target on the same spot gives no direction, so targetOrientation is left as
                  // it was.
                  if(0 == deltaX) {
                     if(check <= -1101853375) {
                        return;
                     }

                     if(0 != deltaY) {
                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }

                        // atan2 of the actor-minus-target offset is scaled by 325.949 (about 2048
                        // / 2π) and masked to 0-2047. An offset of (0, positive) gives 0,
                        // (positive, 0) gives 511, and (negative, 0) gives -511, which the mask
                        // turns into 1537.
                        actor.targetOrientation = ((int)(Math.atan2(deltaX, deltaY) * 325.949) & 2047) * -875219479;
                     }
                  } else {
                     actor.targetOrientation = ((int)(Math.atan2(deltaX, deltaY) * 325.949) & 2047) * -875219479;
                  }
               }
            }

            // Face the interacting player.
            if(-567851011 * actor.interactingIndex >= 32768) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               // Indices from 32768 up address client.players after subtracting 32768; when the
               // result equals the local player's index, slot 2047 is read instead, so
               // interactingIndex 32770 with localPlayerIndex 2 reads client.players[2047].
               int index = actor.interactingIndex * -567851011 - 32768;
               if(index == client.localPlayerIndex * -1445959599) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  index = 2047;
               }

               Player player = client.players[index];
               if(player != null) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  int deltaX = -1702449457 * actor.x - player.x * -1702449457;
                  int deltaY = actor.y * 625822545 - player.y * 625822545;
                  if(deltaX == 0) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     if(0 != deltaY) {
                        if(check <= -1101853375) {
                           return;
                        }

                        actor.targetOrientation = ((int)(Math.atan2(deltaX, deltaY) * 325.949) & 2047) * -875219479;
                     }
                  } else {
                     actor.targetOrientation = ((int)(Math.atan2(deltaX, deltaY) * 325.949) & 2047) * -875219479;
                  }
               }
            }

            // Face the requested tile.
            faceTile: {
               // A face-tile request of (0, 0) means none. While a path is queued, the request is
               // kept, not cleared, until movementSteps is positive.
               if(actor.faceTileX * 249677649 == 0) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  if(0 == actor.faceTileY * 477633437) {
                     break faceTile;
                  }
               }

               if(-257039019 * actor.pathLength != 0) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  if(actor.movementSteps * -813494593 <= 0) {
                     break faceTile;
                  }

                  if(check <= -1101853375) {
                     return;
                  }
               }

               // Offset from the actor to the requested tile, converted to scene position using
               // Resampler.sceneBaseX and RandomWordGenerator.sceneBaseY; since this runs after
               // the npc and player checks, a pending tile request overrides their target this
               // cycle.
               int deltaX = -1702449457 * actor.x - (-1200499648 * actor.faceTileX - Resampler.sceneBaseX * -964705600 - -964705600 * Resampler.sceneBaseX);
               int deltaY = 625822545 * actor.y - (actor.faceTileY * 503768896 - 1322069056 * RandomWordGenerator.sceneBaseY - RandomWordGenerator.sceneBaseY * 1322069056);
               if(0 == deltaX) {
                  if(deltaY != 0) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     actor.targetOrientation = ((int)(Math.atan2(deltaX, deltaY) * 325.949) & 2047) * -875219479;
                  }
               } else {
                  actor.targetOrientation = ((int)(Math.atan2(deltaX, deltaY) * 325.949) & 2047) * -875219479;
               }

               // The request is consumed once applied, even when the actor already stands on the
               // tile and no direction was set.
               actor.faceTileX = 0;
               actor.faceTileY = 0;
            }

            // Turn the current orientation towards the target orientation.
            int turnDelta = 1381691993 * actor.targetOrientation - -879249013 * actor.orientation & 2047;
            // turnDelta is the target minus the current orientation, wrapped into 0-2047; above
            // 1024 the shorter way is to decrease the orientation, otherwise to increase it. For
            // example, target 100 and orientation 2000 give (100 - 2000) & 2047 = 148, so the
            // orientation rises by turnSpeed.
            if(turnDelta != 0) {
               // turnCounter counts consecutive cycles spent turning and is zeroed on any cycle
               // that starts already facing the target.
               actor.turnCounter += 466308415;
               turn: {
                  if(turnDelta > 1024) {
                     actor.orientation -= -1606161107 * actor.turnSpeed;
                     int stillTurning = 1;
                     // Snaps to the target when less than one step remains in either direction,
                     // that is turnDelta < turnSpeed or turnDelta > 2048 - turnSpeed; with
                     // turnSpeed 32 a delta of 2030 snaps because 2030 > 2016.
                     if(turnDelta >= -1345172369 * actor.turnSpeed) {
                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }

                        if(turnDelta > 2048 - -1345172369 * actor.turnSpeed) {
                           if(check <= -1101853375) {
                              throw new IllegalStateException();
                           }

                           actor.orientation = actor.targetOrientation * 1428510763;
                           stillTurning = 0;
                        }
                     } else {
                        actor.orientation = actor.targetOrientation * 1428510763;
                        stillTurning = 0;
                     }

                     // An actor on its idle sequence that has turned for more than 25 cycles, or
                     // has not reached its target, switches to turnLeftSequence, or to
                     // walkSequence when that is -1.
                     if(actor.movementSequence * 1333570565 == actor.idleSequence * -1276771397 && (actor.turnCounter * 103883455 > 25 || stillTurning != 0)) {
                        if(actor.turnLeftSequence * -1917033889 != -1) {
                           if(check <= -1101853375) {
                              throw new IllegalStateException();
                           }

                           actor.movementSequence = actor.turnLeftSequence * 2071823891;
                        } else {
                           actor.movementSequence = 335133265 * actor.walkSequence;
                        }
                     }
                  } else {
                     actor.orientation += actor.turnSpeed * -1606161107;
                     int stillTurning = 1;
                     if(turnDelta >= actor.turnSpeed * -1345172369) {
                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }

                        if(turnDelta > 2048 - -1345172369 * actor.turnSpeed) {
                           if(check <= -1101853375) {
                              throw new IllegalStateException();
                           }

                           actor.orientation = actor.targetOrientation * 1428510763;
                           stillTurning = 0;
                        }
                     } else {
                        actor.orientation = actor.targetOrientation * 1428510763;
                        stillTurning = 0;
                     }

                     // Same rule as the left turn, written as an early exit: a finished turn of 25
                     // cycles or fewer keeps the idle sequence, otherwise turnRightSequence (or
                     // walkSequence when that is -1) replaces it.
                     if(-1276771397 * actor.idleSequence == actor.movementSequence * 1333570565) {
                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }

                        if(actor.turnCounter * 103883455 <= 25) {
                           if(check <= -1101853375) {
                              return;
                           }

                           if(stillTurning == 0) {
                              break turn;
                           }

                           if(check <= -1101853375) {
                              throw new IllegalStateException();
                           }
                        }

                        if(-1 != -105488883 * actor.turnRightSequence) {
                           if(check <= -1101853375) {
                              throw new IllegalStateException();
                           }

                           actor.movementSequence = -1923248023 * actor.turnRightSequence;
                        } else {
                           actor.movementSequence = actor.walkSequence * 335133265;
                        }
                     }
                  }
               }

               // The mask brings an orientation that stepped below 0 or past 2047 back into
               // 0-2047; in the example above, 2000 plus a turnSpeed of 64 becomes 2064 and wraps
               // to 16.
               actor.orientation = -1358617053 * (actor.orientation * -879249013 & 2047);
            } else {
               actor.turnCounter = 0;
            }
         }

         // Cleared every cycle and set again only where the main animation step below reaches its
         // end, so it stays false on any other path, including the early return for queued moves.
         actor.animationStretches = false;
         // Advance the movement sequence.
         if(actor.movementSequence * 1333570565 != -1) {
            AnimationSequence sequence = AnimationSequence.get(actor.movementSequence * 1333570565, (byte)50);
            if(sequence != null) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               if(null != sequence.frameIds) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  // Counts cycles on the current frame; once the count exceeds that frame's
                  // length, the count restarts, the frame moves on and ObjectSpawner.queueSpawn is
                  // told of the new frame at the actor's position.
                  actor.movementFrameCycle -= 295192507;
                  // The bound check keeps frameLengths from being indexed with a frame that is
                  // already out of range.
                  if(-133505253 * actor.movementFrame < sequence.frameIds.length) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     if(2068748941 * actor.movementFrameCycle > sequence.frameLengths[actor.movementFrame * -133505253]) {
                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }

                        actor.movementFrameCycle = -295192507;
                        actor.movementFrame -= 715234541;
                        ObjectSpawner.queueSpawn(sequence, -133505253 * actor.movementFrame, actor.x * -1702449457, actor.y * 625822545, (byte)-62);
                     }
                  }

                  // Past the last frame the movement sequence loops back to frame 0 with a fresh
                  // count and reports frame 0.
                  if(-133505253 * actor.movementFrame >= sequence.frameIds.length) {
                     if(check <= -1101853375) {
                        return;
                     }

                     actor.movementFrameCycle = 0;
                     actor.movementFrame = 0;
                     ObjectSpawner.queueSpawn(sequence, actor.movementFrame * -133505253, -1702449457 * actor.x, 625822545 * actor.y, (byte)-41);
                  }
               } else {
                  actor.movementSequence = -919945421;
               }
            } else {
               actor.movementSequence = -919945421;
            }
         }

         // Advance the spot animation once its start cycle is reached.
         if(-1 != actor.spotAnimation * 759605057) {
            if(check <= -1101853375) {
               throw new IllegalStateException();
            }

            // Nothing advances before spotAnimationStartCycle; a negative frame is clamped to 0 on
            // the first cycle that runs.
            if(2095437861 * client.cycle >= -1135780677 * actor.spotAnimationStartCycle) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               if(595707083 * actor.spotAnimationFrame < 0) {
                  if(check <= -1101853375) {
                     return;
                  }

                  actor.spotAnimationFrame = 0;
               }

               // The definition from CacheLoader.loadSpotAnimation names the sequence to play; an
               // id of -1, a missing sequence, or a sequence without frames assigns spotAnimation
               // the same value as the bounds reset.
               int spotSequenceId = CacheLoader.loadSpotAnimation(759605057 * actor.spotAnimation, 2107712181).animationId * 1395303377;
               if(-1 != spotSequenceId) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  AnimationSequence sequence = AnimationSequence.get(spotSequenceId, (byte)50);
                  if(null != sequence) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     if(sequence.frameIds != null) {
                        actor.spotAnimationFrameCycle -= 1116266885;
                        if(actor.spotAnimationFrame * 595707083 < sequence.frameIds.length) {
                           if(check <= -1101853375) {
                              throw new IllegalStateException();
                           }

                           if(-1190522701 * actor.spotAnimationFrameCycle > sequence.frameLengths[595707083 * actor.spotAnimationFrame]) {
                              if(check <= -1101853375) {
                                 throw new IllegalStateException();
                              }

                              actor.spotAnimationFrameCycle = -1116266885;
                              actor.spotAnimationFrame -= 1132756765;
                              ObjectSpawner.queueSpawn(sequence, 595707083 * actor.spotAnimationFrame, actor.x * -1702449457, 625822545 * actor.y, (byte)46);
                           }
                        }

                        // Unlike the movement sequence, a spot animation does not loop: running
                        // past its last frame also assigns spotAnimation the bounds-reset value.
                        if(actor.spotAnimationFrame * 595707083 >= sequence.frameIds.length) {
                           if(check <= -1101853375) {
                              throw new IllegalStateException();
                           }

                           if(actor.spotAnimationFrame * 595707083 >= 0) {
                              if(check <= -1101853375) {
                                 return;
                              }

                              if(595707083 * actor.spotAnimationFrame >= sequence.frameIds.length) {
                                 if(check <= -1101853375) {
                                    return;
                                 }

                                 actor.spotAnimation = 1662392127;
                              }
                           } else {
                              actor.spotAnimation = 1662392127;
                           }
                        }
                     } else {
                        actor.spotAnimation = 1662392127;
                     }
                  } else {
                     actor.spotAnimation = 1662392127;
                  }
               } else {
                  actor.spotAnimation = 1662392127;
               }
            }
         }

         // Hold the animation back while the actor is still walking.
         if(-1 != actor.animation * 2080462509) {
            if(check <= -1101853375) {
               return;
            }

            if(actor.animationDelay * 18051379 <= 1) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               if(AnimationSequence.get(2080462509 * actor.animation, (byte)50).movingPriority * 359642649 == 1) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  // Applies only when moves are queued and neither forced-movement window covers
                  // this cycle; the method then sets animationDelay and returns, so the animation
                  // step and the delay countdown are both skipped this cycle.
                  if(1136020799 * actor.queuedMoves > 0 && 1706998507 * actor.exactMoveStartCycle <= client.cycle * 2095437861) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     if(-88118437 * actor.exactMoveEndCycle < 2095437861 * client.cycle) {
                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }

                        actor.animationDelay = -1742343685;
                        return;
                     }
                  }
               }
            }
         }

         // Advance the animation.
         if(2080462509 * actor.animation != -1) {
            if(check <= -1101853375) {
               return;
            }

            // The animation advances only once animationDelay has reached 0; a positive delay is
            // instead counted down at the end of the method.
            if(actor.animationDelay * 18051379 == 0) {
               if(check <= -1101853375) {
                  throw new IllegalStateException();
               }

               AnimationSequence sequence = AnimationSequence.get(actor.animation * 2080462509, (byte)50);
               if(sequence != null && sequence.frameIds != null) {
                  if(check <= -1101853375) {
                     throw new IllegalStateException();
                  }

                  // Frame timing works as for the movement sequence: once the count exceeds the
                  // frame's length, the count restarts, the frame advances and the new frame is
                  // reported.
                  actor.animationFrameCycle += 2098968067;
                  if(actor.animationFrame * 130107871 < sequence.frameIds.length) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     if(actor.animationFrameCycle * -1527307093 > sequence.frameLengths[actor.animationFrame * 130107871]) {
                        if(check <= -1101853375) {
                           return;
                        }

                        actor.animationFrameCycle = 2098968067;
                        actor.animationFrame -= 1557810657;
                        ObjectSpawner.queueSpawn(sequence, 130107871 * actor.animationFrame, -1702449457 * actor.x, actor.y * 625822545, (byte)67);
                     }
                  }

                  // Past the last frame the animation steps back by frameStep and counts a loop.
                  // With 10 frames, frameStep 4 and maxLoops 2, frame 10 becomes 6 on the first
                  // overrun, and the second overrun assigns animation the bounds-reset value. A
                  // step that leaves the frame negative or still past the end does the same.
                  if(130107871 * actor.animationFrame >= sequence.frameIds.length) {
                     if(check <= -1101853375) {
                        throw new IllegalStateException();
                     }

                     actor.animationFrame -= sequence.frameStep * 904017775;
                     actor.animationLoops += 303833907;
                     if(actor.animationLoops * 1581289467 >= 505103993 * sequence.maxLoops) {
                        if(check <= -1101853375) {
                           return;
                        }

                        actor.animation = -971799845;
                     } else if(actor.animationFrame * 130107871 >= 0) {
                        if(check <= -1101853375) {
                           throw new IllegalStateException();
                        }

                        if(actor.animationFrame * 130107871 < sequence.frameIds.length) {
                           ObjectSpawner.queueSpawn(sequence, actor.animationFrame * 130107871, -1702449457 * actor.x, 625822545 * actor.y, (byte)12);
                        } else {
                           if(check <= -1101853375) {
                              return;
                           }

                           actor.animation = -971799845;
                        }
                     } else {
                        actor.animation = -971799845;
                     }
                  }

                  // The stretches flag is copied from the sequence only on this path.
                  actor.animationStretches = sequence.stretches;
               } else {
                  actor.animation = -971799845;
               }
            }
         }

         // Counts the delay down once per cycle.
         if(actor.animationDelay * 18051379 > 0) {
            if(check <= -1101853375) {
               throw new IllegalStateException();
            }

            actor.animationDelay -= -1742343685;
         }
      } catch (RuntimeException e) {
         // Any runtime failure is wrapped with a label string by ConfigDefinition.wrapException,
         // and what that returns is thrown.
         throw ConfigDefinition.wrapException(e, new StringBuilder().append("fj.ax(").append(')').toString());
      }
   }

   /**
    * Always throws an Error, which the RuntimeException catch does not intercept, so the class is
    * never instantiated and is used only through its static members.
    */
   ActorUpdater() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, new StringBuilder().append("fj.<init>(").append(')').toString());
      }
   }

}
