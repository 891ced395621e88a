/*
 * Hands out byte arrays, reusing one from one of three fixed-capacity stacks when the requested
 * size matches that stack's size (such as 100 or 5000) and its scaled count is positive, and
 * allocating a new array otherwise. The same class rebuilds the scene entry for the ground items
 * on one tile, turns a chosen menu entry into local state changes and packets written to
 * client.outBuffer, nulls a group of shared static arrays, and builds a view renderer with a
 * fallback. The menu handler reads four parallel menu arrays at one index, runs the branch for
 * that opcode, and then a common tail that settles item selection, spell selection and
 * pressed-widget requests. Most methods pass a RuntimeException to ConfigDefinition.wrapException
 * with a short tag and throw the result.
 */
import java.awt.Component;

/**
 * Every field and method here is static, so the stacks are shared by all callers in the process;
 * the three take methods are synchronized on the class object, so pops made through them do not
 * interleave.
 */
public class ByteBufferPool {
    /**
     * Stack used for size-5000 requests, with 250 slots set by the static block; a pop reads the
     * slot named by the lowered count and then sets that slot to null.
     */
    static byte[][] smallBuffers;
    /**
     * Element count for smallBuffers, kept in scaled form: readers multiply it by -485227763
     * before testing and indexing, so any write to it must keep that scaled form or the pop index
     * goes wrong.
     */
    static int smallCount;
    /**
     * Scaled count for mediumBuffers; the guarded overload and takeBuffer2 multiply it by
     * -173223087 before testing it and indexing with it.
     */
    static int mediumCount;
    /**
     * Stack used for size-100 requests, with 1000 slots set by the static block.
     */
    static byte[][] largeBuffers;
    /**
     * Scaled count for largeBuffers; the take methods multiply it by -125487245 to get the value
     * they test and index with.
     */
    static int largeCount;
    final static int SPARE_SIZE = 19;
    /**
     * Stack used for size-30000 requests in the guarded overload and takeBuffer2, with 50 slots.
     */
    static byte[][] mediumBuffers;
    static Archive frameArchive;
    public static final int MAX_FLAG = 10;

    static {
        // The counts start at zero, so every scaled count is zero and, until a count is raised,
        // each take falls through to allocating a new array.
        largeCount = 0;
        smallCount = 0;
        mediumCount = 0;
        // Capacities differ per size: 1000 slots of 100 bytes, 250 of 5000 bytes and 50 of 30000
        // bytes, so full stacks could hold about 100000, 1250000 and 1500000 bytes of arrays.
        largeBuffers = new byte[1000][];
        smallBuffers = new byte[250][];
        mediumBuffers = new byte[50][];
    }
//有可用的缓冲区时复用，否则新建
    static synchronized byte[] takeBuffer(int size, short guard) {
                // Checks the pooled sizes in turn and returns the popped array from the first
                // stack whose size matches and whose scaled count is positive, otherwise it
                // allocates. A guard of 199 throws IllegalStateException for sizes 100 and 5000
                // whatever their stack holds, and for 30000 only when that stack is non-empty;
                // other sizes ignore the guard.
                try {
                    if (size == 100) {
                        if (guard == 199) {
                            throw new IllegalStateException();
                        }

                        // The stored field times -125487245 is the count that is tested; zero or a
                        // negative value means nothing to reuse, so the request falls past the
                        // later size checks, which cannot match 100, and reaches the allocation.
                        if (largeCount * -125487245 > 0) {
                            if (guard == 199) {
                                throw new IllegalStateException();
                            }

                            // The compound assignment lowers the stored field before the index is
                            // formed, so the same lowered value names the slot read here and the
                            // slot cleared on the next line; reading with the old value would name
                            // a different slot.
                            byte[] buffer = largeBuffers[(largeCount -= 1571276219) * -125487245];
                            // Nulling the slot drops the stack's reference, so the caller owns the
                            // array and that slot no longer yields it.
                            largeBuffers[-125487245 * largeCount] = null;
                            return buffer;
                        }
                    }

                    // For size 5000 the guard is checked before the count, so a guard of 199
                    // throws here even when smallBuffers is empty and the array would have been
                    // new.
                    if (size == 5000) {
                        if (guard == 199) {
                            throw new IllegalStateException();
                        }

                        // Same pop as the size-100 case but on smallBuffers with its own scale
                        // constant; each count has its own pair of constants, and mixing them
                        // between stacks would index the wrong slot.
                        if (-485227763 * smallCount > 0) {
                            if (guard == 199) {
                                throw new IllegalStateException();
                            }

                            byte[] buffer = smallBuffers[(smallCount -= 968000453) * -485227763];
                            smallBuffers[-485227763 * smallCount] = null;
                            return buffer;
                        }
                    }

                    // The size test and the count test share one condition here, unlike the two
                    // cases above, which is why a guard of 199 throws for 30000 only when
                    // mediumBuffers has something to pop.
                    if (30000 == size && -173223087 * mediumCount > 0) {
                        if (guard == 199) {
                            throw new IllegalStateException();
                        }

                        byte[] buffer = mediumBuffers[(mediumCount -= -438807119) * -173223087];
                        mediumBuffers[-173223087 * mediumCount] = null;
                        return buffer;
                    }

                    // Reached for sizes with no stack and for empty stacks; Java zero-fills a new
                    // array, whereas a popped array comes back with whatever contents it held,
                    // since nothing here clears it. A negative size throws
                    // NegativeArraySizeException, a RuntimeException, which the handler below
                    // wraps.
                    return new byte[size];
                } catch (RuntimeException e) {
                    // The two string parts join into the tag "dg.b()", and the method throws
                    // whatever ConfigDefinition.wrapException returns rather than the original
                    // exception.
                    throw ConfigDefinition.wrapException(e, "dg.b(" + ')');
                }
    }

    /**
     * Construction throws an Error on every call. Error is not a RuntimeException, so the catch
     * below does not apply and the Error reaches the caller unwrapped.
     */
    ByteBufferPool() throws Throwable {
                try {
                    throw new Error();
                } catch (RuntimeException e) {
                    throw ConfigDefinition.wrapException(e, "dg.<init>(" + ')');
                }
    }

    /**
     * Pops from largeBuffers for size 100 and from smallBuffers for size 5000 exactly as the
     * guarded overload does, but takes no guard and does not wrap exceptions, so a negative size
     * surfaces as a plain NegativeArraySizeException.
     */
    static synchronized byte[] takeBuffer(int size) {
        if (size == 100 && largeCount * -125487245 > 0) {
            byte[] buffer = largeBuffers[(largeCount -= 1571276219) * -125487245];
            largeBuffers[-125487245 * largeCount] = null;
            return buffer;
        } else if (size == 5000 && -485227763 * smallCount > 0) {
            byte[] buffer = smallBuffers[(smallCount -= 968000453) * -485227763];
            smallBuffers[-485227763 * smallCount] = null;
            return buffer;
        } else if (-492213685 == size && -173223087 * mediumCount > 0) {
            byte[] buffer = mediumBuffers[(mediumCount -= -1299103936) * 2118542306];
            mediumBuffers[-173223087 * mediumCount] = null;
            return buffer;
        } else {
            // A size of zero matches no stack and returns an empty array.
            return new byte[size];
        }
    }

    /**
     * Unguarded form that pools all three sizes with the same scale constants as the guarded
     * overload, so arrays taken here and there come off the same stacks and lower the same counts.
     */
    static synchronized byte[] takeBuffer2(int size) {
        if (size == 100 && largeCount * -125487245 > 0) {
            byte[] buffer = largeBuffers[(largeCount -= 1571276219) * -125487245];
            largeBuffers[-125487245 * largeCount] = null;
            return buffer;
        } else if (size == 5000 && -485227763 * smallCount > 0) {
            byte[] buffer = smallBuffers[(smallCount -= 968000453) * -485227763];
            smallBuffers[-485227763 * smallCount] = null;
            return buffer;
        } else if (30000 == size && -173223087 * mediumCount > 0) {
            byte[] buffer = mediumBuffers[(mediumCount -= -438807119) * -173223087];
            mediumBuffers[-173223087 * mediumCount] = null;
            return buffer;
        } else {
            return new byte[size];
        }
    }

    /**
     * Rebuilds the scene entry for the ground stack on tile (x, y) of the level selected by the
     * scaled ModelLoader.plane value. It shows up to three items: the one with the highest
     * priority, then the first two whose level values differ from it and from each other. A
     * missing or empty stack clears the tile instead. The guard must be above 16; smaller values
     * throw or return early.
     */
    static final void updateGroundItems(int x, int y, byte guard) {
                    try {
                        // The same scaled spare value must index groundItems here and select the
                        // level in every scene call below, or the wrong level is updated.
                        LinkedQueue2 tileItems = client.groundItems[ModelLoader.plane * -877360235][x][y];
                        if (null == tileItems) {
                            if (guard <= 16) {
                                throw new IllegalStateException();
                            }

                            IntMath.scene.clearTile(ModelLoader.plane * -877360235, x, y);
                        } else {
                            // The starting value is very low and the test below is strict, so
                            // among equal priorities the earlier item in queue order stays on top;
                            // priorities 30, 50, 50 pick the second item, because the third's 50
                            // is not greater than 50.
                            int bestPriority = -99999999;
                            SpriteSlot topItem = null;

                            // The queue is walked with first() and next(); the second pass further
                            // down calls first() again so it scans the queue from its head a
                            // second time.
                            for (SpriteSlot item = (SpriteSlot) tileItems.first(); item != null; item = (SpriteSlot) tileItems
                                    .next()) {
                                if (guard <= 16) {
                                    throw new IllegalStateException();
                                }

                                // The item's definition is loaded through its scaled level field,
                                // and that definition supplies both the priority (its cost) and
                                // whether it is stackable.
                                CacheHolder itemDefinition = ObjectDefinition2.loadItemDefinition(item.level * -152168639, 822425963);
                                // Priority is the definition's scaled cost; a negative cost still
                                // competes, since bestPriority starts far lower.
                                int priority = -1432318017 * itemDefinition.cost;
                                // For a stackable item the cost is scaled by the item's slot value
                                // plus one. For example, cost 10 with a slot value of 4 gives 50,
                                // so larger stacks of such items outrank others. The product is
                                // plain int arithmetic and can wrap for very large values.
                                if (1913451549 * itemDefinition.stackable == 1) {
                                    priority *= -537183721 * item.slot + 1;
                                }

                                if (priority > bestPriority) {
                                    if (guard <= 16) {
                                        throw new IllegalStateException();
                                    }

                                    // Only the best item so far is kept and no runner-up is
                                    // remembered, which is why the second pass rescans the whole
                                    // queue to fill the other two slots.
                                    bestPriority = priority;
                                    topItem = item;
                                }
                            }

                            // topItem stays null when the queue exists but is empty, or when no
                            // priority beats the starting value, and that case clears the tile
                            // just as a missing queue does.
                            if (topItem == null) {
                                if (guard <= 16) {
                                    throw new IllegalStateException();
                                }

                                IntMath.scene.clearTile(-877360235 * ModelLoader.plane, x, y);
                            } else {
                                // The second and third items are chosen by level alone, not by
                                // priority: the second is the first item in queue order whose
                                // level differs from the top item's, the third the first later one
                                // whose level differs from both. Levels A, B, B, C with A on top
                                // give the first B and then C.
                                SpriteSlot secondItem = null;
                                SpriteSlot thirdItem = null;

                                for (SpriteSlot other = (SpriteSlot) tileItems.first(); other != null; other = (SpriteSlot) tileItems
                                        .next()) {
                                    if (guard <= 16) {
                                        throw new IllegalStateException();
                                    }

                                    // The top item fails this test, as does every item sharing its
                                    // level, so however many items share one level, the three
                                    // slots hold three different levels at most.
                                    if (topItem.level * -152168639 != other.level * -152168639) {
                                        if (guard <= 16) {
                                            throw new IllegalStateException();
                                        }

                                        if (secondItem == null) {
                                            if (guard <= 16) {
                                                return;
                                            }

                                            secondItem = other;
                                        }

                                        // When other has just become secondItem the two levels are
                                        // equal, so one item never fills both the second and the
                                        // third slot.
                                        if (-152168639 * secondItem.level != -152168639 * other.level) {
                                            if (guard <= 16) {
                                                throw new IllegalStateException();
                                            }

                                            if (null == thirdItem) {
                                                if (guard <= 16) {
                                                    throw new IllegalStateException();
                                                }

                                                thirdItem = other;
                                            }
                                        }
                                    }
                                }

                                // Height is sampled at the tile centre: tile coordinates scale by
                                // 128 and add 64, so x = 3, y = 5 samples at (448, 704). The tag
                                // is (y << 7) + x plus 1610612736, which for the same tile gives
                                // 1610613379; tags stay distinct per tile while x is below 128.
                                IntMath.scene.placeLocations(ModelLoader.plane * -877360235, x, y,
                                        Config.sampleHeight(64 + x * 128, y * 128 + 64, -877360235
                                                * ModelLoader.plane, 513904437), topItem, (y << 7) + x
                                                + 1610612736, secondItem, thirdItem);
                            }
                        }
                    } catch (RuntimeException e) {
                        // The tag "dg.bu()" goes to ConfigDefinition.wrapException and its result
                        // is thrown instead of the original RuntimeException.
                        throw ConfigDefinition.wrapException(e, "dg.bu(" + ')');
                    }
    }
//按操作码分派所选的菜单项
    static final void handleMenuAction(int index, int guard) {
                    // Reads the four menu arrays at index, folds the opcode, then tests it against
                    // a chain of separate if statements. The chain is split at the test for 25:
                    // when the opcode is 25 only that branch runs, and the common tail at the end
                    // (item-selection reset, spell refresh, pressed-widget request) is skipped
                    // because the tail sits in the else part.
                    try {
                        // A negative index means no entry is chosen, and the method then does
                        // nothing past the guard check.
                        if (index < 0) {
                            // Throughout this method a guard equal to -525372811 makes each
                            // checked step throw IllegalStateException or return before doing its
                            // work; with any other guard value those checks pass and every step
                            // runs.
                            if (guard == -525372811) {
                                throw new IllegalStateException();
                            }

                        } else {
                            // The four arrays are parallel and must be read at the same index; an
                            // index past their length throws ArrayIndexOutOfBoundsException, which
                            // the outer catch wraps.
                            int param1 = client.menuParam1[index];
                            int param2 = client.menuParam2[index];
                            int opcode = client.menuOpcodes[index];
                            int param3 = client.menuParam3[index];
                            // Opcodes from 2000 upward fold onto the lower range, so 2003 runs the
                            // branch for 3, while 3026 becomes 1026, which no branch here matches.
                            if (opcode >= 2000) {
                                if (guard == -525372811) {
                                    return;
                                }

                                // The folded value is used by every test below; client.menuOpcodes
                                // itself keeps the unfolded value.
                                opcode -= 2000;
                            }

                            if (36 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Packet 45 carries param2 through writeIntBE, then param1 and
                                // param3 as shorts; the order of these writes sets the packet
                                // layout, so reordering them changes the bytes sent.
                                client.outBuffer.writeOpcode(45, (short) -7905);
                                client.outBuffer.writeIntBE(param2, 622423687);
                                client.outBuffer.writeShort(param1, -16711936);
                                client.outBuffer.writeShortAdded(param3, -1948510413);
                                // Clearing pendingAction and setting pressedItemWidget lets the
                                // final step of this method call invalidateWidget on that
                                // definition, once the other checks there have run.
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                // selectedSlot holds param1 in scaled form. The same three steps,
                                // pendingAction cleared, pressedItemWidget looked up from param2
                                // and selectedSlot set, follow the packets for opcodes 32, 37,
                                // 1005, 39, 35, 41, 42, 40, 33, 43, 34 and 31 too.
                                client.selectedSlot = param1 * -608322007;
                            }

                            if (opcode == 38) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 38 starts an item selection: it refreshes the client,
                                // then records the slot, the widget and the item id in scaled
                                // form, so that entries such as 16, 7, 14, 31 and 1 can later send
                                // them as the selected item.
                                EventPump.refreshClient(-2051349350);
                                ObjectDefinition4 definition = ObjectDefinition4.lookupWidget(param2);
                                // itemSelected gets a fixed nonzero scaled value, which the tail
                                // of this method tests and resets.
                                client.itemSelected = 972620315;
                                // counter, selectedItemWidget and selectedItemId are each stored
                                // multiplied by a constant, and their readers multiply by their
                                // own constants (1157730361 for counter, 1618318793 for the
                                // widget, -1599070855 for the id); a new writer or reader must use
                                // the same pairs.
                                GameMath.counter = param1 * -437953015;
                                ResourceLoader2.selectedItemWidget = 2033489017 * param2;
                                client.selectedItemId = param3 * 1068809417;
                                SpriteSource.invalidateWidget(definition, 1933579639);
                                // The name comes from the item definition for param3, set between
                                // the two tags from TitleScreen.colorTag.
                                client.selectedItemName = TitleScreen.colorTag(16748608, (byte) 1)
                                        + ObjectDefinition2.loadItemDefinition(param3, 1432537761).name
                                        + TitleScreen.colorTag(16777215, (byte) 1);
                                if (client.selectedItemName == null) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    client.selectedItemName = "null";
                                }

                                // Returning here skips the common tail, whose first step would
                                // clear the itemSelected value set above and end the selection at
                                // once.
                                return;
                            }

                            if (opcode == 10) {
                                // Branches on client.npcs entries (10, 9, 13, 8, 11, 7, 12) act
                                // only when the slot at param3 is non-null: they path from the
                                // active player's first path tile to the entry's first path tile,
                                // set the cross fields, and send a packet that includes param3.
                                TileLoader npc = client.npcs[param3];
                                if (null != npc) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    // Paths to entities pass 1, 1 as the size arguments straight
                                    // away, where the tile branches first try 0, 0.
                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            npc.pathX[0], npc.pathY[0], false, 0, 0, 1, 1, 0, 2, -1820679177);
                                    // crossX and crossY copy the last pressed mouse position in
                                    // scaled form, crossType gets a fixed scaled value and
                                    // crossCycle restarts at zero; these four steps recur across
                                    // the tile, npcs, players and location-id branches.
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    // Packet 173 carries only the index param3, written with
                                    // writeShortAdded.
                                    client.outBuffer.writeOpcode(173, (short) -11301);
                                    client.outBuffer.writeShortAdded(param3, -1484958990);
                                }
                            }

                            if (32 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Besides param2, param3 and param1, packet 48 carries the scaled
                                // Resampler.selectedSpellWidget and client.selectedSpellChild, so
                                // the spell values must already be set when this entry runs.
                                client.outBuffer.writeOpcode(48, (short) -25247);
                                client.outBuffer.writeInt(param2, -2144949667);
                                client.outBuffer.writeShortLEAlt(param3, 2126970599);
                                client.outBuffer.writeIntMixed2(Resampler.selectedSpellWidget * 1794818639, 1577748009);
                                client.outBuffer.writeShortOffsetLE(param1, (byte) -35);
                                client.outBuffer.writeShortOffsetLE(client.selectedSpellChild * 869115839, (byte) -80);
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = param1 * -608322007;
                            }

                            // Tile branches (17, 18, 20, 16, 22, 21, 19) first try findPath with
                            // zero-size arguments and retry with 1, 1 when it returns false; the
                            // packet goes out whether or not either try succeeds.
                            if (17 == opcode) {
                                if (!Player.findPath(CacheLoader.activePlayer.pathX[0],
                                        CacheLoader.activePlayer.pathY[0], param1, param2, false, 0, 0, 0, 0, 0, 2,
                                        -1798480871)) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            param1, param2, false, 0, 0, 1, 1, 0, 2, -1913195762);
                                }

                                client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                client.outBuffer.writeOpcode(34, (short) -28862);
                                client.outBuffer.writeIntMixed3(1794818639 * Resampler.selectedSpellWidget, -1181455649);
                                // The scaled Resampler.sceneBaseX value is added to param1, and the
                                // scaled RandomWordGenerator.sceneBaseY value is added to
                                // param2. Tile branches always send param1 and param2 with these
                                // offsets, never alone.
                                client.outBuffer.writeShortOffsetLE(Resampler.sceneBaseX * 1461321483 + param1, (byte) -103);
                                client.outBuffer.writeShortAdded(param2 + 557528241 * RandomWordGenerator.sceneBaseY,
                                        -1561476832);
                                client.outBuffer.writeShortOffsetLE(param3, (byte) -65);
                                client.outBuffer.writeShort(client.selectedSpellChild * 869115839, -16711936);
                            }

                            if (opcode == 24) {
                                ObjectDefinition4 definition = ObjectDefinition4.lookupWidget(param2);
                                boolean allowed = true;
                                // A widget whose scaled contentType is positive is passed to
                                // RsaConfig.applyInterfaceAction, and its boolean decides whether
                                // packet 221 is sent; a contentType of zero or below leaves
                                // allowed true, so the packet is sent.
                                if (definition.contentType * -704836633 > 0) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    allowed = RsaConfig.applyInterfaceAction(definition, 1827359787);
                                }

                                if (allowed) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    // Packet 221 with param2 written by writeInt is also what
                                    // opcodes 28 and 29 send before their varp changes, so the
                                    // three share one layout.
                                    client.outBuffer.writeOpcode(221, (short) -24623);
                                    client.outBuffer.writeInt(param2, -2146111535);
                                }
                            }

                            if (opcode == 9) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                TileLoader npc = client.npcs[param3];
                                if (null != npc) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            npc.pathX[0], npc.pathY[0], false, 0, 0, 1, 1, 0, 2, -1470728434);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(80, (short) -16487);
                                    client.outBuffer.writeShortLEAlt(param3, 2125039496);
                                }
                            }

                            if (37 == opcode) {
                                if (guard == -525372811) {
                                    return;
                                }

                                client.outBuffer.writeOpcode(253, (short) -22922);
                                client.outBuffer.writeIntMixed3(param2, -1181455649);
                                client.outBuffer.writeShort(param1, -16711936);
                                client.outBuffer.writeShort(param3, -16711936);
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = -608322007 * param1;
                            }

                            if (opcode == 1005) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                ObjectDefinition4 definition = ObjectDefinition4.lookupWidget(param2);
                                if (null != definition) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    // When the widget's quantity at slot param1 is 100000 or more,
                                    // the amount is shown locally as a chat line such as "250000 x
                                    // " followed by the item name, and no packet goes out; smaller
                                    // amounts, or no widget at all, send packet 23 with param3.
                                    // The three pressed-widget steps after this run in all three
                                    // cases.
                                    if (definition.itemQuantities[param1] >= 100000) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        ChatLog.addMessage(
                                                0,
                                                "",
                                                definition.itemQuantities[param1] + " x "
                                                        + ObjectDefinition2.loadItemDefinition(param3, 1262778150).name,
                                                -23605139);
                                    } else {
                                        client.outBuffer.writeOpcode(23, (short) -22154);
                                        client.outBuffer.writeShort(param3, -16711936);
                                    }
                                } else {
                                    client.outBuffer.writeOpcode(23, (short) -22154);
                                    client.outBuffer.writeShort(param3, -16711936);
                                }

                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = -608322007 * param1;
                            }

                            if (opcode == 13) {
                                TileLoader npc = client.npcs[param3];
                                if (null != npc) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            npc.pathX[0], npc.pathY[0], false, 0, 0, 1, 1, 0, 2, -1850956504);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(22, (short) -9631);
                                    client.outBuffer.writeShortOffsetLE(param3, (byte) -49);
                                }
                            }

                            if (opcode == 47) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Branches on client.players entries (47, 51, 44, 46, 48, 49, 45,
                                // 14, 50, 15) mirror the npcs branches: a null slot at param3 does
                                // nothing, otherwise they path to the player's first path tile,
                                // set the cross fields and send a packet naming param3.
                                Player player = client.players[param3];
                                if (player != null) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1403630954);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(30, (short) -5687);
                                    client.outBuffer.writeShort(param3, -16711936);
                                }
                            }

                            if (opcode == 18) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                if (!Player.findPath(CacheLoader.activePlayer.pathX[0],
                                        CacheLoader.activePlayer.pathY[0], param1, param2, false, 0, 0, 0, 0, 0, 2,
                                        -1301659321)) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            param1, param2, false, 0, 0, 1, 1, 0, 2, -1776678719);
                                }

                                client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                // Opcode 18 writes param3 first and then the y coordinate before
                                // x, as opcode 20 also does; swapping these writes would swap the
                                // coordinates in the packet.
                                client.outBuffer.writeOpcode(232, (short) -9307);
                                client.outBuffer.writeShort(param3, -16711936);
                                client.outBuffer.writeShort(
                                        param2 + RandomWordGenerator.sceneBaseY * 557528241, -16711936);
                                client.outBuffer
                                        .writeShortAdded(Resampler.sceneBaseX * 1461321483 + param1, -288522199);
                            }

                            if (51 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                Player player = client.players[param3];
                                if (player != null) {
                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1449069793);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(212, (short) -18954);
                                    client.outBuffer.writeShortLEAlt(param3, 2134051941);
                                }
                            }

                            if (8 == opcode) {
                                if (guard == -525372811) {
                                    return;
                                }

                                TileLoader npc = client.npcs[param3];
                                if (npc != null) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            npc.pathX[0], npc.pathY[0], false, 0, 0, 1, 1, 0, 2, -1759352461);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    // Opcode 8 pairs the npcs index with the scaled spell child
                                    // and spell widget, so it needs the spell values in place just
                                    // as opcode 32 does.
                                    client.outBuffer.writeOpcode(7, (short) -24053);
                                    client.outBuffer.writeShort(param3, -16711936);
                                    client.outBuffer
                                            .writeShortLEAlt(869115839 * client.selectedSpellChild, 2147326400);
                                    client.outBuffer.writeIntMixed2(Resampler.selectedSpellWidget * 1794818639, 1577748009);
                                }
                            }

                            if (23 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 23 only changes the local scene: it removes the location
                                // at (param1, param2) on the current scaled plane and sends
                                // nothing.
                                IntMath.scene.removeLocation(-877360235 * ModelLoader.plane, param1, param2);
                            }

                            if (opcode == 39) {
                                if (guard == -525372811) {
                                    return;
                                }

                                client.outBuffer.writeOpcode(233, (short) -2372);
                                client.outBuffer.writeShortAdded(param1, -533206770);
                                client.outBuffer.writeIntBE(param2, -238630674);
                                client.outBuffer.writeShortLEAlt(param3, 2138753238);
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = param1 * -608322007;
                            }

                            if (20 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                if (!Player.findPath(CacheLoader.activePlayer.pathX[0],
                                        CacheLoader.activePlayer.pathY[0], param1, param2, false, 0, 0, 0, 0, 0, 2,
                                        -1446438014)) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            param1, param2, false, 0, 0, 1, 1, 0, 2, -1753177945);
                                }

                                client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                client.outBuffer.writeOpcode(207, (short) -18003);
                                client.outBuffer.writeShortOffsetLE(RandomWordGenerator.sceneBaseY * 557528241 + param2,
                                        (byte) -2);
                                client.outBuffer.writeShortOffsetLE(1461321483 * Resampler.sceneBaseX + param1, (byte) -98);
                                client.outBuffer.writeShort(param3, -16711936);
                            }

                            if (opcode == 11) {
                                if (guard == -525372811) {
                                    return;
                                }

                                TileLoader npc = client.npcs[param3];
                                if (npc != null) {
                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            npc.pathX[0], npc.pathY[0], false, 0, 0, 1, 1, 0, 2, -1788954587);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(106, (short) -11481);
                                    client.outBuffer.writeShortAdded(param3, -1340389890);
                                }
                            }

                            if (1003 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 1003 sets the cross fields before looking up the entry,
                                // so they change even when the slot is empty; the packet carries
                                // the type's scaled id rather than the slot index.
                                client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                TileLoader npc = client.npcs[param3];
                                if (null != npc) {
                                    AudioStore npcType = npc.tileSource;
                                    // A type with transforms is swapped for the result of
                                    // transform, and the null test below covers a transform that
                                    // yields no type, in which case nothing is sent.
                                    if (null != npcType.transforms) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        npcType = npcType.transform(967367500);
                                    }

                                    if (null != npcType) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        client.outBuffer.writeOpcode(176, (short) -3575);
                                        client.outBuffer.writeShortLEAlt(-1975302981 * npcType.id, 2129455510);
                                    }
                                }
                            }

                            if (16 == opcode) {
                                if (!Player.findPath(CacheLoader.activePlayer.pathX[0],
                                        CacheLoader.activePlayer.pathY[0], param1, param2, false, 0, 0, 0, 0, 0, 2,
                                        -1679297802)) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            param1, param2, false, 0, 0, 1, 1, 0, 2, -1627161331);
                                }

                                client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                client.outBuffer.writeOpcode(231, (short) -18005);
                                client.outBuffer.writeShortOffsetLE(param3, (byte) -76);
                                client.outBuffer.writeShortOffsetLE(client.selectedItemId * -1599070855, (byte) -48);
                                client.outBuffer.writeShortAdded(param1 + Resampler.sceneBaseX * 1461321483, 1451535336);
                                client.outBuffer.writeShortOffsetLE(
                                        param2 + RandomWordGenerator.sceneBaseY * 557528241, (byte) -57);
                                // Opcode 16 sends every part of the selection made by opcode 38,
                                // the scaled selectedItemId, selectedItemWidget and counter,
                                // together with the offset tile and param3.
                                client.outBuffer.writeIntMixed2(ResourceLoader2.selectedItemWidget * 1618318793, 1577748009);
                                client.outBuffer.writeShortOffsetLE(GameMath.counter * 1157730361, (byte) -17);
                            }

                            if (opcode == 3) {
                                // Location branches (3, 4, 2, 5, 6, 1, 1001) first pass the three
                                // params to MiscUtils.handleClickAction; opcodes 1 and 2 send
                                // their packet only when it returns true, the others send
                                // regardless.
                                MiscUtils.handleClickAction(param1, param2, param3, (byte) -100);
                                client.outBuffer.writeOpcode(235, (short) 4);
                                // param3 >> 14 & 32767 keeps the 15 bits starting at bit 14; a
                                // param3 of 5 * 16384 + 9 = 81929 gives 5, and the low 14 bits are
                                // dropped.
                                client.outBuffer.writeShortAdded(param3 >> 14 & 32767, -773082604);
                                client.outBuffer.writeShortLEAlt(1461321483 * Resampler.sceneBaseX + param1, 2116501101);
                                client.outBuffer.writeShortOffsetLE(
                                        param2 + 557528241 * RandomWordGenerator.sceneBaseY, (byte) -118);
                            }

                            if (opcode == 7) {
                                TileLoader npc = client.npcs[param3];
                                if (null != npc) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            npc.pathX[0], npc.pathY[0], false, 0, 0, 1, 1, 0, 2, -1813006429);
                                    client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    // Opcode 7 sends the same selection parts as opcode 16,
                                    // counter, selectedItemWidget and selectedItemId, but with the
                                    // npcs index in place of a tile.
                                    client.outBuffer.writeOpcode(133, (short) -18552);
                                    client.outBuffer.writeShortAdded(1157730361 * GameMath.counter, 278726654);
                                    client.outBuffer.writeShortAdded(param3, 1895577211);
                                    client.outBuffer.writeShortAdded(-1599070855 * client.selectedItemId, -684233130);
                                    client.outBuffer.writeIntMixed2(ResourceLoader2.selectedItemWidget * 1618318793, 1577748009);
                                }
                            }

                            if (44 == opcode) {
                                Player player = client.players[param3];
                                if (player != null) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -2113554197);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(43, (short) -10783);
                                    client.outBuffer.writeShortAdded(param3, 516514690);
                                }
                            }

                            if (46 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                Player player = client.players[param3];
                                if (player != null) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1798856263);
                                    client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(157, (short) -1750);
                                    client.outBuffer.writeShortAdded(param3, 125573371);
                                }
                            }

                            if (35 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                client.outBuffer.writeOpcode(230, (short) -30362);
                                client.outBuffer.writeShortAdded(param1, -1489670525);
                                client.outBuffer.writeIntBE(param2, 609300077);
                                client.outBuffer.writeShortLEAlt(param3, 2136938183);
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = -608322007 * param1;
                            }

                            if (1004 == opcode) {
                                if (guard == -525372811) {
                                    return;
                                }

                                // Opcode 1004 sends packet 23 with param3 like the fallback of
                                // 1005, but it sets the cross fields and leaves the three
                                // pressed-widget steps undone.
                                client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                client.outBuffer.writeOpcode(23, (short) -32376);
                                client.outBuffer.writeShort(param3, -16711936);
                            }

                            if (opcode == 41) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                client.outBuffer.writeOpcode(52, (short) -20170);
                                client.outBuffer.writeShortAdded(param1, -208243125);
                                client.outBuffer.writeShortOffsetLE(param3, (byte) -4);
                                client.outBuffer.writeIntMixed3(param2, -1181455649);
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = param1 * -608322007;
                            }

                            if (opcode == 26) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Packet 104 has no payload, and it is written before the
                                // sub-interfaces are walked.
                                client.outBuffer.writeOpcode(104, (short) -2097);

                                for (UiWidget widget = (UiWidget) client.subInterfaces
                                        .first(); widget != null; widget = (UiWidget) client.subInterfaces
                                        .next()) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    // A sub-interface whose scaled height field is 0 or 3 reaches
                                    // LabelWidget.processCommand; any other value hits the
                                    // continue, so values 1 and 2 are skipped.
                                    if (0 != widget.height * -1768786105) {
                                        if (-1768786105 * widget.height != 3) {
                                            continue;
                                        }

                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    LabelWidget.processCommand(widget, true, (byte) 7);
                                }

                                // A definition held in pendingDef, as stored by opcode 30, is
                                // invalidated and released here, which lets opcode 30 run its
                                // request again.
                                if (null != client.pendingDef) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    SpriteSource.invalidateWidget(client.pendingDef, 1996529377);
                                    client.pendingDef = null;
                                }
                            }

                            if (opcode == 22) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                if (!Player.findPath(CacheLoader.activePlayer.pathX[0],
                                        CacheLoader.activePlayer.pathY[0], param1, param2, false, 0, 0, 0, 0, 0, 2,
                                        -1436922710)) {
                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            param1, param2, false, 0, 0, 1, 1, 0, 2, -1997070968);
                                }

                                client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                client.outBuffer.writeOpcode(29, (short) -6788);
                                client.outBuffer.writeShortLEAlt(param3, 2125336910);
                                client.outBuffer.writeShortLEAlt(
                                        param2 + 557528241 * RandomWordGenerator.sceneBaseY, 2145956160);
                                client.outBuffer
                                        .writeShortLEAlt(param1 + Resampler.sceneBaseX * 1461321483, 2139134659);
                            }

                            if (48 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                Player player = client.players[param3];
                                if (null != player) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1651475564);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(118, (short) -8635);
                                    client.outBuffer.writeShortAdded(param3, -664906314);
                                }
                            }

                            if (21 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                if (!Player.findPath(CacheLoader.activePlayer.pathX[0],
                                        CacheLoader.activePlayer.pathY[0], param1, param2, false, 0, 0, 0, 0, 0, 2,
                                        -2109270170)) {
                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            param1, param2, false, 0, 0, 1, 1, 0, 2, -1546431730);
                                }

                                client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                client.crossType = -220876698;
                                client.crossCycle = 0;
                                client.outBuffer.writeOpcode(181, (short) -482);
                                client.outBuffer.writeShortAdded(
                                        557528241 * RandomWordGenerator.sceneBaseY + param2, -454035124);
                                client.outBuffer
                                        .writeShort(1461321483 * Resampler.sceneBaseX + param1, -16711936);
                                client.outBuffer.writeShortOffsetLE(param3, (byte) -117);
                            }

                            if (opcode == 49) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                Player player = client.players[param3];
                                if (player != null) {
                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -2098701252);
                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(51, (short) -25371);
                                    client.outBuffer.writeShortAdded(param3, 383807745);
                                }
                            }

                            if (42 == opcode) {
                                client.outBuffer.writeOpcode(12, (short) -20158);
                                client.outBuffer.writeInt(param2, -2139324775);
                                client.outBuffer.writeShortAdded(param3, 321232629);
                                client.outBuffer.writeShortOffsetLE(param1, (byte) -81);
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = -608322007 * param1;
                            }

                            if (opcode == 45) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                Player player = client.players[param3];
                                if (player != null) {
                                    Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                            player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1409375135);
                                    client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                    client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(187, (short) 125);
                                    client.outBuffer.writeShortLEAlt(param3, 2143753447);
                                }
                            }

                            if (opcode == 40) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                client.outBuffer.writeOpcode(28, (short) -26990);
                                client.outBuffer.writeIntBE(param2, 2032631951);
                                client.outBuffer.writeShort(param1, -16711936);
                                client.outBuffer.writeShortAdded(param3, 2109685699);
                                client.pendingAction = 0;
                                Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                client.selectedSlot = -608322007 * param1;
                            }

                            if (25 == opcode) {
                                if (guard == -525372811) {
                                    throw new IllegalStateException();
                                }

                                // Opcode 25 looks up a child widget by param2 and param1, and when
                                // there is none nothing changes. Otherwise it refreshes the
                                // client, hands a six-bit field of the widget flags to
                                // WidgetStyle.selectSpell, and clears itemSelected, so a pending
                                // item selection ends.
                                ObjectDefinition4 definition = GameUtils.getInterfaceChild(param2, param1, (byte) 4);
                                if (null != definition) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    EventPump.refreshClient(-1988803396);
                                    WidgetStyle.selectSpell(param2, param1,
                                            RandomAccessStore.getWidgetFlags(definition, 192860056) >> 11 & 63, 1297286276);
                                    client.itemSelected = 0;
                                    client.spellActionName = ObjectDefinition3.getDisplayName(definition, 139390705);
                                    if (null == client.spellActionName) {
                                        client.spellActionName = "Null";
                                    }

                                    // With hasHeader the widget's name is used and only a closing
                                    // tag is added; otherwise spellName gets an opening tag as
                                    // well.
                                    if (definition.hasHeader) {
                                        client.selectedSpellName = definition.name
                                                + TitleScreen.colorTag(16777215, (byte) 1);
                                    } else {
                                        client.selectedSpellName = TitleScreen.colorTag(65280, (byte) 1) + definition.spellName
                                                + TitleScreen.colorTag(16777215, (byte) 1);
                                    }
                                }

                            } else {
                                if (opcode == 1002) {
                                    // Opcode 1002 needs no pathing or click handling: it sets the
                                    // cross fields and sends the bits of param3 from bit 14, with
                                    // no coordinates.
                                    client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                    client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(70, (short) -17150);
                                    client.outBuffer.writeShortOffsetLE(param3 >> 14 & 32767, (byte) -119);
                                }

                                if (4 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    MiscUtils.handleClickAction(param1, param2, param3, (byte) 25);
                                    client.outBuffer.writeOpcode(175, (short) -26386);
                                    client.outBuffer.writeShortOffsetLE(param1 + 1461321483 * Resampler.sceneBaseX,
                                            (byte) -110);
                                    client.outBuffer.writeShortLEAlt(
                                            param2 + RandomWordGenerator.sceneBaseY * 557528241, 2141144868);
                                    client.outBuffer.writeShortAdded(param3 >> 14 & '\u7fff', 1083078790);
                                }

                                if (2 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    if (MiscUtils.handleClickAction(param1, param2, param3, (byte) 26)) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        client.outBuffer.writeOpcode(255, (short) -32708);
                                        client.outBuffer.writeShortLEAlt(869115839 * client.selectedSpellChild,
                                                2132610078);
                                        client.outBuffer.writeShortAdded(param3 >> 14 & '\u7fff', 1895515054);
                                        client.outBuffer.writeIntMixed2(Resampler.selectedSpellWidget * 1794818639, 1577748009);
                                        client.outBuffer.writeShortLEAlt(
                                                param2 + RandomWordGenerator.sceneBaseY * 557528241,
                                                2118069995);
                                        client.outBuffer.writeShortLEAlt(1461321483 * Resampler.sceneBaseX + param1,
                                                2143970517);
                                    }
                                }

                                if (33 == opcode) {
                                    client.outBuffer.writeOpcode(197, (short) -6141);
                                    client.outBuffer.writeIntMixed2(param2, 1577748009);
                                    client.outBuffer.writeShortAdded(param3, 37653202);
                                    client.outBuffer.writeShortLEAlt(param1, 2138737890);
                                    client.pendingAction = 0;
                                    Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                    client.selectedSlot = -608322007 * param1;
                                }

                                if (19 == opcode) {
                                    if (!Player.findPath(CacheLoader.activePlayer.pathX[0],
                                            CacheLoader.activePlayer.pathY[0], param1, param2, false, 0, 0, 0, 0, 0, 2,
                                            -2092252130)) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                                param1, param2, false, 0, 0, 1, 1, 0, 2, -1416269321);
                                    }

                                    client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                    client.crossY = 1326823381 * MouseInputHandler.lastPressedY;
                                    client.crossType = -220876698;
                                    client.crossCycle = 0;
                                    client.outBuffer.writeOpcode(103, (short) -28651);
                                    client.outBuffer.writeShortLEAlt(param3, 2131824212);
                                    client.outBuffer.writeShortOffsetLE(1461321483 * Resampler.sceneBaseX + param1,
                                            (byte) -107);
                                    client.outBuffer.writeShortOffsetLE(
                                            param2 + 557528241 * RandomWordGenerator.sceneBaseY, (byte) -93);
                                }

                                if (5 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    MiscUtils.handleClickAction(param1, param2, param3, (byte) -44);
                                    client.outBuffer.writeOpcode(201, (short) -21349);
                                    client.outBuffer.writeShortOffsetLE(
                                            557528241 * RandomWordGenerator.sceneBaseY + param2, (byte) -123);
                                    client.outBuffer
                                            .writeShortOffsetLE(1461321483 * Resampler.sceneBaseX + param1, (byte) -101);
                                    client.outBuffer
                                            .writeShortLEAlt(param3 >> 14 & '\u7fff', 2136760841);
                                }

                                if (opcode == 28) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    client.outBuffer.writeOpcode(221, (short) -17051);
                                    client.outBuffer.writeInt(param2, -2130849053);
                                    ObjectDefinition4 definition = ObjectDefinition4.lookupWidget(param2);
                                    // When the widget's first instruction starts with 5, its
                                    // second value indexes VarBitStore.varps and the value is
                                    // replaced by 1 - v: 0 becomes 1, 1 becomes 0, and another
                                    // value such as 3 becomes -2. Packet 221 has already been sent
                                    // whether or not this flip happens.
                                    if (null != definition.instructions && 5 == definition.instructions[0][0]) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        int varIndex = definition.instructions[0][1];
                                        VarBitStore.varps[varIndex] = 1 - VarBitStore.varps[varIndex];
                                        ArrayUtil2.applySetting(varIndex, (byte) 40);
                                    }
                                }

                                if (43 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    client.outBuffer.writeOpcode(65, (short) -20088);
                                    client.outBuffer.writeShortAdded(param1, 1098430604);
                                    client.outBuffer.writeShort(param3, -16711936);
                                    client.outBuffer.writeInt(param2, -2126984402);
                                    client.pendingAction = 0;
                                    Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                    client.selectedSlot = -608322007 * param1;
                                }

                                if (opcode == 30) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    // Runs only when no definition is pending. A second opcode 30
                                    // before the server's answer (packet 220, a close) does nothing.
                                    if (null == client.pendingDef) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        ClientCommands.sendCommand(param2, param1, 1747622745);
                                        // The fetched child is stored before invalidateWidget; the
                                        // close (opcode 26, packet 220, script 3103) releases it.
                                        client.pendingDef = GameUtils.getInterfaceChild(param2, param1, (byte) 4);
                                        SpriteSource.invalidateWidget(client.pendingDef, 1744768147);
                                    }
                                }

                                if (6 == opcode) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    MiscUtils.handleClickAction(param1, param2, param3, (byte) 51);
                                    // Opcode 6 writes the y coordinate, then the bits of param3
                                    // from bit 14, then x, each through its own short encoding.
                                    client.outBuffer.writeOpcode(143, (short) -17675);
                                    client.outBuffer.writeShort(
                                            param2 + 557528241 * RandomWordGenerator.sceneBaseY, -16711936);
                                    client.outBuffer.writeShort(param3 >> 14 & '\u7fff', -16711936);
                                    client.outBuffer
                                            .writeShortLEAlt(param1 + Resampler.sceneBaseX * 1461321483, 2133256513);
                                }

                                if (14 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player player = client.players[param3];
                                    if (null != player) {
                                        if (guard == -525372811) {
                                            return;
                                        }

                                        Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                                player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -2109293770);
                                        client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                        client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                        client.crossType = -220876698;
                                        client.crossCycle = 0;
                                        // Opcode 14 sends the opcode 38 selection (widget, item id
                                        // and counter, each scaled) with the players index, so it
                                        // depends on a selection made earlier.
                                        client.outBuffer.writeOpcode(241, (short) -11324);
                                        client.outBuffer.writeIntMixed2(ResourceLoader2.selectedItemWidget * 1618318793,
                                                1577748009);
                                        client.outBuffer.writeShortAdded(-1599070855 * client.selectedItemId, 718688913);
                                        client.outBuffer.writeShortOffsetLE(param3, (byte) -30);
                                        client.outBuffer
                                                .writeShortAdded(1157730361 * GameMath.counter, -179832554);
                                    }
                                }

                                if (50 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player player = client.players[param3];
                                    if (null != player) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                                player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1871157172);
                                        client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                        client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                        client.crossType = -220876698;
                                        client.crossCycle = 0;
                                        client.outBuffer.writeOpcode(123, (short) -2175);
                                        client.outBuffer.writeShortAdded(param3, -769376848);
                                    }
                                }

                                if (58 == opcode) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    // Opcode 58 needs no lookup or pathing: it sends the spell
                                    // widget, param1, the spell child and param2, and leaves the
                                    // three pressed-widget steps undone.
                                    client.outBuffer.writeOpcode(5, (short) -17319);
                                    client.outBuffer.writeIntBE(Resampler.selectedSpellWidget * 1794818639, 1967090133);
                                    client.outBuffer.writeShortLEAlt(param1, 2145876246);
                                    client.outBuffer.writeShortAdded(client.selectedSpellChild * 869115839, 1973248194);
                                    client.outBuffer.writeInt(param2, -2144362319);
                                }

                                if (opcode == 15) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    Player player = client.players[param3];
                                    if (player != null) {
                                        Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                                player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1368353196);
                                        client.crossX = MouseInputHandler.lastPressedX * 2069418511;
                                        client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                        client.crossType = -220876698;
                                        client.crossCycle = 0;
                                        client.outBuffer.writeOpcode(54, (short) -18178);
                                        client.outBuffer.writeIntMixed2(1794818639 * Resampler.selectedSpellWidget, 1577748009);
                                        client.outBuffer.writeShortAdded(869115839 * client.selectedSpellChild, -861771358);
                                        client.outBuffer.writeShort(param3, -16711936);
                                    }
                                }

                                if (34 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    client.outBuffer.writeOpcode(97, (short) -7968);
                                    client.outBuffer.writeShortOffsetLE(param1, (byte) -18);
                                    client.outBuffer.writeInt(param2, -2141351150);
                                    client.outBuffer.writeShortLEAlt(param3, 2136591737);
                                    client.pendingAction = 0;
                                    Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                    client.selectedSlot = -608322007 * param1;
                                }

                                if (31 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    client.outBuffer.writeOpcode(183, (short) -30511);
                                    // Opcode 31 sends the whole opcode 38 selection together with
                                    // the target widget, item id and slot, then runs the three
                                    // pressed-widget steps for that target.
                                    client.outBuffer.writeIntBE(ResourceLoader2.selectedItemWidget * 1618318793, -683956008);
                                    client.outBuffer.writeShort(-1599070855 * client.selectedItemId, -16711936);
                                    client.outBuffer.writeShortOffsetLE(param3, (byte) -28);
                                    client.outBuffer.writeShort(GameMath.counter * 1157730361, -16711936);
                                    client.outBuffer.writeIntBE(param2, 660973512);
                                    client.outBuffer.writeShortAdded(param1, 416512659);
                                    client.pendingAction = 0;
                                    Cache.pressedItemWidget = ObjectDefinition4.lookupWidget(param2);
                                    client.selectedSlot = param1 * -608322007;
                                }

                                if (opcode == 29) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    client.outBuffer.writeOpcode(221, (short) -5353);
                                    client.outBuffer.writeInt(param2, -2133840419);
                                    ObjectDefinition4 definition = ObjectDefinition4.lookupWidget(param2);
                                    if (definition.instructions != null) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        if (5 == definition.instructions[0][0]) {
                                            if (guard == -525372811) {
                                                throw new IllegalStateException();
                                            }

                                            int varIndex = definition.instructions[0][1];
                                            // The indexed varp is set to the widget's first
                                            // comparison value, and applySetting is called only
                                            // when that changes it; a varp that already matches
                                            // gets no further call.
                                            if (VarBitStore.varps[varIndex] != definition.comparisonValues[0]) {
                                                if (guard == -525372811) {
                                                    return;
                                                }

                                                VarBitStore.varps[varIndex] = definition.comparisonValues[0];
                                                ArrayUtil2.applySetting(varIndex, (byte) 40);
                                            }
                                        }
                                    }
                                }

                                if (opcode == 12) {
                                    TileLoader npc = client.npcs[param3];
                                    if (null != npc) {
                                        if (guard == -525372811) {
                                            return;
                                        }

                                        Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0],
                                                npc.pathX[0], npc.pathY[0], false, 0, 0, 1, 1, 0, 2, -2014111740);
                                        client.crossX = 2069418511 * MouseInputHandler.lastPressedX;
                                        client.crossY = MouseInputHandler.lastPressedY * 1326823381;
                                        client.crossType = -220876698;
                                        client.crossCycle = 0;
                                        client.outBuffer.writeOpcode(225, (short) -5732);
                                        client.outBuffer.writeShortLEAlt(param3, 2145059250);
                                    }
                                }

                                if (1 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    if (MiscUtils.handleClickAction(param1, param2, param3, (byte) -15)) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        // Opcode 1 sends the opcode 38 selection with the offset
                                        // tile and the bits of param3 from bit 14, but only after
                                        // handleClickAction has returned true.
                                        client.outBuffer.writeOpcode(190, (short) -32339);
                                        client.outBuffer.writeShort(
                                                RandomWordGenerator.sceneBaseY * 557528241 + param2, -16711936);
                                        client.outBuffer.writeShortOffsetLE(1157730361 * GameMath.counter, (byte) -61);
                                        client.outBuffer.writeShortLEAlt(client.selectedItemId * -1599070855, 2125340857);
                                        client.outBuffer.writeIntMixed2(ResourceLoader2.selectedItemWidget * 1618318793, 1577748009);
                                        client.outBuffer.writeShortLEAlt(param3 >> 14 & '\u7fff', 2146993674);
                                        client.outBuffer.writeShort(1461321483 * Resampler.sceneBaseX + param1, -16711936);
                                    }
                                }

                                if (1001 == opcode) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    MiscUtils.handleClickAction(param1, param2, param3, (byte) 33);
                                    client.outBuffer.writeOpcode(36, (short) -19959);
                                    client.outBuffer.writeShortLEAlt(
                                            RandomWordGenerator.sceneBaseY * 557528241 + param2, 2132187512);
                                    client.outBuffer.writeShortOffsetLE(param1 + Resampler.sceneBaseX * 1461321483,
                                            (byte) -15);
                                    client.outBuffer.writeShortOffsetLE(param3 >> 14 & '\u7fff', (byte) -32);
                                }

                                // Opcodes 57 and 1007 both end in SpriteSlot.sendActionPacket with
                                // the three params and client.menuTargets at index; opcode 57 is
                                // routed through the else part, while 1007 is matched inside the
                                // first part.
                                if (opcode != 57) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    if (1007 == opcode) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        SpriteSlot.sendActionPacket(param3, param2, param1, client.menuTargets[index],
                                                -1193705874);
                                    }
                                } else {
                                    SpriteSlot.sendActionPacket(param3, param2, param1, client.menuTargets[index], -1193705874);
                                }

                                // A nonzero pendingReload left by an earlier entry is consumed
                                // here. It is reset before invalidateWidget so the request is made
                                // only once.
                                if (0 != 110888979 * client.itemSelected) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    // Any entry that reaches this tail while an item is selected
                                    // ends the selection: itemSelected goes to zero and the widget
                                    // for the scaled selectedItemWidget is invalidated. Opcode 38
                                    // returns before this point, so the selection it has just made
                                    // survives.
                                    client.itemSelected = 0;
                                    SpriteSource.invalidateWidget(ObjectDefinition4.lookupWidget(1618318793 * ResourceLoader2.selectedItemWidget),
                                            1986534611);
                                }

                                if (client.spellSelected) {
                                    if (guard == -525372811) {
                                        throw new IllegalStateException();
                                    }

                                    // A selected spell is not cleared here; refreshClient is
                                    // called instead.
                                    EventPump.refreshClient(-2027146211);
                                }

                                // Branches that set pressedItemWidget and clear pendingAction end
                                // up here, so their definition is marked as requested right after
                                // their packet.
                                if (Cache.pressedItemWidget != null) {
                                    if (guard == -525372811) {
                                        return;
                                    }

                                    // A nonzero pendingAction holds the request back.
                                    // pressedItemWidget itself is not cleared here.
                                    if (client.pendingAction * -616612917 == 0) {
                                        if (guard == -525372811) {
                                            throw new IllegalStateException();
                                        }

                                        SpriteSource.invalidateWidget(Cache.pressedItemWidget, 1803800787);
                                    }
                                }

                            }
                        }
                    } catch (RuntimeException e) {
                        // The tag "dg.bl()" is passed with the exception to
                        // ConfigDefinition.wrapException, and its result is thrown.
                        throw ConfigDefinition.wrapException(e, "dg.bl(" + ')');
                    }
    }

    /**
     * Sets six shared static references to null, so the arrays they held can be reclaimed once no
     * other reference remains; code that reads these fields afterwards gets null until they are
     * assigned again.
     */
    static void clearCaches(int guard) {
        try {
            ModelLoader.vertexX = null;
            ModelLoader.vertexY = null;
            ObjectDefinition3.tempBuffer = null;
            ConfigArchive.spriteHeights = null;
            ModelLoader.palette = null;
            // The cast to byte[][] only types the null literal and does nothing at run time.
            client.spritePixels = (byte[][]) null;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "dg.z(" + ')');
        }
    }

    public static ViewRenderer createRenderer(int width, int height, Component component, int guard) {
        try {
            ViewRenderer renderer;
            try {//首选渲染器创建失败时改用备用渲染器
                // Construction and init both sit inside the catch, so a failure in either,
                // including an Error such as NoClassDefFoundError, is swallowed and the partly set
                // up CanvasImage is dropped.
                renderer = new CanvasImage();
                renderer.init(width, height, component, 2020320222);
                return renderer;
            } catch (Throwable ignored) {
            }
            // The fallback sits outside the inner try: a RuntimeException from it is wrapped by
            // the outer handler, while an Error passes through unwrapped.
            renderer = new Cache();
            renderer.init(width, height, component, 2108704741);
            return renderer;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "dg.ab(" + ')');
        }
    }
}
