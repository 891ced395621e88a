/*
 * Reads one server packet at a time from HuffmanCodec.gameConnection into client.inBuffer and
 * applies it to shared client state: interfaces and widgets, variables, skills, chat, friends,
 * ignores, the clan channel, NPCs, the camera, item containers and music. processIncomingPackets
 * first settles the opcode and payload length. These can arrive over several calls, because
 * client.packetType and client.packetSize persist until the whole payload is buffered. It then
 * dispatches on the opcode through a long chain of comparisons; each handler reads its fields in
 * wire order and resets packetType so the next call starts a new packet. I/O failures reset state
 * or hand off the connection, and any other exception is reported with recent opcode history and
 * payload bytes, while signedDivide is a standalone integer helper that rounds down.
 */
import java.io.IOException;

/**
 * Instances carry only the pending* integers, counter and index. Both methods are static and work
 * on client's static fields, so packets are processed without any PacketHandler object.
 */
public final class PacketHandler {
   int pendingX;
   int pendingHeight;
   int pendingCount;
   int pendingGroup;
   public SpriteSource source;
   int pendingDepth;
   int pendingBase;
   int pendingState;
   int pendingFlags;
   int pendingOffset;
   int pendingLevel;
   int pendingWidth;
   public int counter;
   int index;
   static final int BUFFER_LIMIT = 23;

   /**
    * Starts counter and index at zero. A RuntimeException here is rethrown through
    * ConfigDefinition.wrapException with the label "ct.<init>()", the same wrapping pattern both
    * static methods use with their own labels.
    */
   PacketHandler() {
      try {
         this.counter = 0;
         this.index = 0;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "ct.<init>(" + ')');
      }
   }

   // Reads and handles one incoming packet; returns false when processing should stop for now
   static final boolean processIncomingPackets(int guard) {
      // guard must be 554294609. Any other value raises IllegalStateException at the first
      // compared point; inside the main try below that is caught like any other error, reported,
      // and true is returned. The method returns false when there is no connection, when header or
      // payload bytes are still missing, or after opcode 217. It returns true after a handled
      // packet and after reported errors.
      try {
         // With a null connection there is no session to read from, so the call returns false
         // before guard is ever compared.
         if (HuffmanCodec.gameConnection == null) {
            return false;
         } else {
            try {
               // Bytes readable right now. The count is reduced as header bytes are consumed, so
               // each later check compares against what is still unread rather than the original
               // total.
               int available = HuffmanCodec.gameConnection.available((short)128);
               // Nothing waiting: each such call adds one to packetIdleCycles, and only a complete
               // packet resets it further down.
               if (0 == available) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  // Nothing for 30 s (the socket's read timeout) or a failed write: the connection is lost.
                  if (++client.packetIdleCycles > 1500 || client.streamFailed) {
                     // Raising IOException here sends a lost connection through the same catch
                     // block as real socket errors, where connectionFailures decides between a
                     // state reset and handing off the connection.
                     throw new IOException();
                  }

                  // Below the idle limit an empty read is normal and simply ends this call.
                  return false;
               }

               // packetType reads back as -1 only when no opcode is pending. If an earlier call
               // read the opcode but stopped for lack of payload bytes, this block is skipped so
               // the opcode is not read a second time.
               if (-1 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  // The single opcode byte lands in data[0] and position is reset to 0 so
                  // readOpcode takes it from the start of the array.
                  HuffmanCodec.gameConnection.readFullyChecked(client.inBuffer.data, 0, 1, (byte)-2);
                  client.inBuffer.position = 0;
                  // packetType keeps the opcode multiplied by -433252543; every later test
                  // multiplies by -782534463 to get the plain opcode back, so those two constants
                  // must stay paired.
                  client.packetType = client.inBuffer.readOpcode(265272262) * -433252543;
                  // The expected payload length is looked up by opcode in
                  // MapRegionLoader.tileRotations. A table value of -1 or -2 means the real length
                  // travels in the stream and is read by the next two blocks.
                  client.packetSize = MapRegionLoader.tileRotations[client.packetType * -782534463] * -1630523143;
                  // The opcode byte came out of the available count.
                  --available;
               }

               // Length -1: a one-byte length prefix follows. If it has not arrived yet, returning
               // false keeps the opcode pending so the next call resumes at this check.
               if (-1 == -1873964727 * client.packetSize) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  if (available <= 0) {
                     return false;
                  }

                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  HuffmanCodec.gameConnection.readFullyChecked(client.inBuffer.data, 0, 1, (byte)-71);
                  // Masking with 255 keeps the length in 0..255 instead of letting a high bit make
                  // it negative.
                  client.packetSize = -1630523143 * (client.inBuffer.data[0] & 255);
                  --available;
               }

               // Length -2: a two-byte unsigned length follows, giving 0..65535. Both bytes must
               // be waiting, which is why one or zero available bytes returns early.
               if (-1873964727 * client.packetSize == -2) {
                  if (available <= 1) {
                     return false;
                  }

                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  HuffmanCodec.gameConnection.readFullyChecked(client.inBuffer.data, 0, 2, (byte)52);
                  // The two length bytes sit at data[0] and data[1], so position is reset before
                  // readUnsignedShort.
                  client.inBuffer.position = 0;
                  client.packetSize = client.inBuffer.readUnsignedShort(-353686328) * -1630523143;
                  available -= 2;
               }

               // The payload is read only once all of it is buffered. Until then packetType and
               // packetSize stay set, so later calls skip the header steps and come straight back
               // to this check.
               if (available < client.packetSize * -1873964727) {
                  return false;
               }

               // The payload overwrites inBuffer.data from index 0, replacing the header bytes,
               // and every handler below reads from position 0.
               client.inBuffer.position = 0;
               HuffmanCodec.gameConnection.readFullyChecked(client.inBuffer.data, 0, client.packetSize * -1873964727, (byte)-19);
               // A complete packet clears the idle counter used by the timeout check above.
               client.packetIdleCycles = 0;
               // Shifts the opcode history (third takes second, second takes last, last takes
               // current) before any handler runs, so the error reports below can list preceding
               // opcodes even when a handler throws.
               client.thirdLastPacketType = client.secondLastPacketType * -906689389;
               client.secondLastPacketType = -148910193 * client.lastPacketType;
               client.lastPacketType = client.packetType * -1700315531;
               // Opcode 153: the widget's levelBm becomes low + (high << 16), built from two
               // 16-bit reads. Example: low 0x0034 and high 0x0002 give 0x00020034. The widget id
               // comes last on the wire, so both halves must be read before it is looked up.
               if (-782534463 * client.packetType == 153) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int low = client.inBuffer.readShortOffset((byte)-81);
                  int high = client.inBuffer.readUnsignedShortAlt5((byte)-116);
                  ObjectDefinition4.lookupWidget(client.inBuffer.readIntMixed(2)).levelBm = (low + (high << 16)) * 1247321729;
                  // 433252543 is the negation of the opcode multiplier, so packetType reads back
                  // as -1 and the next call starts by reading a fresh opcode. The handlers below
                  // end the same way.
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 119 has no payload. It re-fires widget events for the current root
               // interface, but only when one is set (not -1) and
               // ArrayDefinition.loadInterfaceGroup succeeds; if loading fails, nothing else
               // happens for this packet.
               if (119 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  if (-1 != -2029375017 * client.rootInterface) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     int root = client.rootInterface * -2029375017;
                     if (!ArrayDefinition.loadInterfaceGroup(root, (byte)-56)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }
                     } else {
                        WidgetHelper.fireWidgetEvents(ObjectDefinition4.interfaceComponents[root], 0, -900397303);
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 133: one unsigned byte stored as the minimap state.
               if (133 == client.packetType * -782534463) {
                  client.minimapState = client.inBuffer.readUnsignedByte((byte)28) * 1793329757;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 180: sets variable varpId to a full 32-bit value.
               if (180 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int varpId = client.inBuffer.readUnsignedShort(1223005862);
                  int value = client.inBuffer.readInt((short)160);
                  // serverVarps always takes the server's value. varps, the working copy, changes
                  // only when it differs, and only then is applySetting run; opcode 171 later
                  // copies serverVarps back over varps.
                  VarBitStore.serverVarps[varpId] = value;
                  if (VarBitStore.varps[varpId] != value) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     VarBitStore.varps[varpId] = value;
                     ArrayUtil2.applySetting(varpId, (byte)40);
                  }

                  // Records varpId in changedVarps, a 32-entry ring: the change counter is
                  // advanced and its new value minus one, masked with 31, picks the slot, so the
                  // 33rd change overwrites the first. The id is recorded even when the value did
                  // not change.
                  client.changedVarps[(client.changedVarpCount += 1351798755) * -1805586997 - 1 & 31] = varpId;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 148 rebuilds the interface setup in three parts: an optional new root, a
               // list of sub-interface links, then event ranges that fill the rest of the payload.
               if (client.packetType * -782534463 == 148) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  // end is where the payload stops: the current position, which is 0 here, plus
                  // packetSize. The event-range loop below reads until position reaches it.
                  int end = client.inBuffer.position * -930214899 + client.packetSize * -1873964727;
                  int rootId = client.inBuffer.readUnsignedShort(1468405261);
                  int linkCount = client.inBuffer.readUnsignedShort(1978255889);
                  // Only a different root triggers Actor.resetInterface,
                  // CallbackDispatcher.fireHandlers and the marking of all 100 redraw flags;
                  // resending the same root keeps current state.
                  if (rootId != client.rootInterface * -2029375017) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     client.rootInterface = -2093461017 * rootId;
                     Actor.resetInterface(client.rootInterface * -2029375017, -1326765921);
                     CallbackDispatcher.fireHandlers(-2029375017 * client.rootInterface);

                     for (int i = 0; i < 100; ++i) {
                        client.redrawFlags[i] = true;
                     }
                  }

                  // Each link entry is parentId (int), groupId (short) and linkType (byte). An
                  // existing link under the same parent with a different group is closed through
                  // LabelWidget.processCommand and replaced with a new InterfaceLinker.link; a
                  // link with the same group is kept as it is.
                  while (linkCount-- > 0) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     int parentId = client.inBuffer.readInt((short)160);
                     int groupId = client.inBuffer.readUnsignedShort(642357130);
                     int linkType = client.inBuffer.readUnsignedByte((byte)28);
                     // Links are looked up in client.subInterfaces by the parent widget id.
                     UiWidget link = (UiWidget)client.subInterfaces.get(parentId);
                     if (link != null && groupId != -1169441409 * link.groupId) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        LabelWidget.processCommand(link, true, (byte)7);
                        link = null;
                     }

                     if (null == link) {
                        link = InterfaceLinker.link(parentId, groupId, linkType, (byte)52);
                     }

                     // dirty marks each link named in this packet so the sweep below can tell it
                     // apart from links the packet left out.
                     link.dirty = true;
                  }

                  // Sweep over all open sub-interfaces. Links named above just have their mark
                  // cleared; any link not mentioned is closed, so the packet's list fully replaces
                  // the open set.
                  for (UiWidget link = (UiWidget)client.subInterfaces.first(); link != null; link = (UiWidget)client.subInterfaces.next()) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (link.dirty) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        link.dirty = false;
                     } else {
                        LabelWidget.processCommand(link, true, (byte)7);
                     }
                  }

                  // Event flags are replaced wholesale with a fresh InstrumentCache of 512,
                  // discarding every range from earlier packets before the new ones are read.
                  client.interfaceEvents = new InstrumentCache(512);

                  // Each range entry is widgetId, first slot, last slot and an event mask. Every
                  // slot in the inclusive range gets its own entry keyed by slot + (widgetId <<
                  // 32). Example: widgetId 0x00050003 with slots 2..4 yields keys
                  // 0x0005000300000002 through 0x0005000300000004; a first slot above the last
                  // adds nothing.
                  while (-930214899 * client.inBuffer.position < end) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     int widgetId = client.inBuffer.readInt((short)160);
                     int fromSlot = client.inBuffer.readUnsignedShort(640796889);
                     int toSlot = client.inBuffer.readUnsignedShort(-236746162);
                     int events = client.inBuffer.readInt((short)160);

                     for (int slot = fromSlot; slot <= toSlot; ++slot) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.interfaceEvents.put(new NodeEntry(events), slot + ((long)widgetId << 32));
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 213 updates one slot range without clearing the rest of the event map,
               // unlike opcode 148.
               if (213 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int toSlot = client.inBuffer.readUnsignedShort(571189350);
                  // 65535 in either slot bound stands for -1.
                  if (65535 == toSlot) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     toSlot = -1;
                  }

                  int fromSlot = client.inBuffer.readShortOffsetLE(-900714157);
                  if (65535 == fromSlot) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     fromSlot = -1;
                  }

                  int widgetId = client.inBuffer.readIntAlt(-802056827);
                  int events = client.inBuffer.readIntAlt(-312005466);

                  // An existing entry for a key is unlinked before the new one is put, so each key
                  // keeps a single entry. With both bounds -1 only slot -1 is written; with only
                  // toSlot -1 and fromSlot 0 or more, the loop writes nothing.
                  for (int slot = fromSlot; slot <= toSlot; ++slot) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Same key layout as in opcode 148: slot in the low 32 bits, widget id above.
                     long key = slot + ((long)widgetId << 32);
                     Node existing = client.interfaceEvents.get(key);
                     if (null != existing) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        existing.unlink();
                     }

                     client.interfaceEvents.put(new NodeEntry(events), key);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 202: no payload; hands off to TitleScreen.syncEntities.
               if (202 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  TitleScreen.syncEntities(-1321328056);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 134: a clan chat message. Fields: sender name, clan name as a long, a
               // message id split into a short high part and a medium low part, and a rights byte;
               // the message text comes last and is read only if the message is shown.
               if (134 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  String sender = client.inBuffer.readString(-889170030);
                  long clanName = client.inBuffer.readLong2(1887845924);
                  long idHigh = client.inBuffer.readUnsignedShort(546515772);
                  long idLow = client.inBuffer.readMediumUnsigned(1738510806);
                  int rights = client.inBuffer.readUnsignedByte((byte)28);
                  // messageId = idLow + (idHigh << 32). Example: idHigh 1 and idLow 5 give
                  // 4294967301.
                  long messageId = idLow + (idHigh << 32);
                  boolean ignored = false;

                  // A message whose id matches any of the 100 most recently accepted ids is
                  // treated as a duplicate and dropped.
                  for (int i = 0; i < 100; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (client.recentMessageIds[i] == messageId) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        ignored = true;
                        break;
                     }
                  }

                  // Only senders with rights 0 or 1 are checked against the ignore list; higher
                  // rights bypass it.
                  if (rights <= 1) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (ArrayUtil2.isIgnored(sender, (byte)2)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        ignored = true;
                     }
                  }

                  // Messages are shown only while messageFilter reads 0. Only shown messages have
                  // their id remembered, so a dropped message can arrive again and be accepted
                  // later.
                  if (!ignored && 0 == -794155799 * client.messageFilter) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // The id goes into recentMessageIds and the index moves on modulo 100, so the
                     // 101st accepted message overwrites the oldest remembered id.
                     client.recentMessageIds[1822837551 * client.recentMessageIndex] = messageId;
                     client.recentMessageIndex = (1 + 1822837551 * client.recentMessageIndex) % 100 * -1572283441;
                     String message = HeadIconHolder.formatMessage(HslColour.sentenceCase(ObjectDefinition2.readName(client.inBuffer, 1008030749), (short)11361));
                     // Rights 1 prefixes the sender with imgTag(0); rights 3 falls through into
                     // case 2 and both use imgTag(1); any other value, 0 included, shows the plain
                     // sender. Every case uses chat type 9 and the clan name from
                     // ObjectDefinition3.decodeName.
                     switch(rights) {
                     case 1:
                        ChatLog.addClanMessage(9, AsyncLoader.imgTag(0, (byte)1) + sender, message, ObjectDefinition3.decodeName(clanName), 1606735101);
                        client.packetType = 433252543;
                        return true;
                     case 3:
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }
                     case 2:
                        ChatLog.addClanMessage(9, AsyncLoader.imgTag(1, (byte)1) + sender, message, ObjectDefinition3.decodeName(clanName), 1685542891);
                        break;
                     default:
                        ChatLog.addClanMessage(9, sender, message, ObjectDefinition3.decodeName(clanName), 1215663776);
                        client.packetType = 433252543;
                        return true;
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 60: stops every player's and NPC's animation. -971799845 is -1 times the
               // multiplier the NPC update uses when storing animation ids, so it is the same
               // value an animation id of 65535 produces there.
               if (client.packetType * -782534463 == 60) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  for (int i = 0; i < client.players.length; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (client.players[i] != null) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.players[i].animation = -971799845;
                     }
                  }

                  for (int i = 0; i < client.npcs.length; ++i) {
                     if (client.npcs[i] != null) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.npcs[i].animation = -971799845;
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 155 runs a client script. The first field is a type signature; arguments
               // are read from the end of the signature backwards, one per character, and the
               // script id is read last and placed in slot 0.
               if (client.packetType * -782534463 == 155) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  String signature = client.inBuffer.readString(-1021074147);
                  // One slot more than the signature length, because slot 0 holds the script id
                  // rather than an argument.
                  Object[] arguments = new Object[signature.length() + 1];

                  for (int i = signature.length() - 1; i >= 0; --i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Character code 115 is 's', meaning a string argument; any other character
                     // reads a 32-bit int. Example: signature "is" reads a string into
                     // arguments[2], then an int into arguments[1], then the script id into
                     // arguments[0].
                     if (signature.charAt(i) == 115) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        arguments[i + 1] = client.inBuffer.readString(-1031423897);
                     } else {
                        arguments[i + 1] = new Integer(client.inBuffer.readInt((short)160));
                     }
                  }

                  // The script id is read only after all arguments, so it comes last on the wire.
                  arguments[0] = new Integer(client.inBuffer.readInt((short)160));
                  TitleScreen script = new TitleScreen();
                  script.cachedObjects = arguments;
                  ScriptRunner.runScript(script, -431422162);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 139: skill update with boosted level, experience and skill index, each
               // using its own byte transform.
               if (client.packetType * -782534463 == 139) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  SpotAnimation.updateSpotAnimations((short)10658);
                  int level = client.inBuffer.readNegatedUnsignedByte((byte)0);
                  int experience = client.inBuffer.readIntMixed5((byte)1369749553);
                  int skill = client.inBuffer.readNegatedByte((short)-3718);
                  // Experience and boosted level are stored as sent; the base level below is
                  // derived.
                  client.experience[skill] = experience;
                  client.boostedLevels[skill] = level;
                  // The base level is not sent. It starts at 1 and every threshold i in
                  // SkillTable.experienceTable that experience reaches sets it to 2 + i, so the
                  // last one reached wins and the result lies in 1..99. Example: experience below
                  // experienceTable[0] leaves 1; experience at or above experienceTable[97] gives
                  // 99.
                  client.levels[skill] = 1;

                  for (int i = 0; i < 98; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (experience >= SkillTable.experienceTable[i]) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.levels[skill] = 2 + i;
                     }
                  }

                  // The skill index goes into changedSkills, a 32-slot ring that works like
                  // changedVarps.
                  client.changedSkills[(client.changedSkillCount += 317567009) * 458085345 - 1 & 31] = skill;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 33: widget colour as a 15-bit value, widget id first.
               if (33 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int widgetId = client.inBuffer.readIntMixed5((byte)952330057);
                  int color = client.inBuffer.readUnsignedShortAlt5((byte)-67);
                  // expands a 15-bit colour to 24-bit RGB
                  int rgb = ((color >> 10 & 31) << 19) + ((color >> 5 & 31) << 11) + ((color & 31) << 3);
                  // Example of the expansion above: 0x7FFF, with all three 5-bit fields at 31,
                  // becomes 0xF8F8F8, since 31 << 3 is 0xF8 in each byte. The widget is
                  // invalidated only when the resulting colour differs from the stored one.
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(widgetId);
                  if (rgb != widget.isRotatedAw * -8071675) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     widget.isRotatedAw = rgb * -1454209331;
                     SpriteSource.invalidateWidget(widget, 1775826450);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 248 places a hint arrow. The type byte decides what follows: 1 reads an
               // NPC index, 2..6 a tile position, 10 a player index; any other type reads nothing
               // further.
               if (248 == -782534463 * client.packetType) {
                  client.hintArrowType = client.inBuffer.readUnsignedByte((byte)28) * 1044161825;
                  if (1 == -851894559 * client.hintArrowType) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     client.hintArrowNpcIndex = client.inBuffer.readUnsignedShort(-362863392) * -196694237;
                  }

                  if (-851894559 * client.hintArrowType >= 2) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Types 2..6 each choose a fixed offset pair within the tile: type 3 zeroes
                     // the X offset and type 5 zeroes the Y offset, while 2, 4 and 6 use other
                     // fixed values.
                     if (client.hintArrowType * -851894559 <= 6) {
                        if (2 == -851894559 * client.hintArrowType) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.hintArrowOffsetX = -1605846848;
                           client.hintArrowOffsetY = -176543936;
                        }

                        if (3 == -851894559 * client.hintArrowType) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.hintArrowOffsetX = 0;
                           client.hintArrowOffsetY = -176543936;
                        }

                        if (-851894559 * client.hintArrowType == 4) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.hintArrowOffsetX = 1083273600;
                           client.hintArrowOffsetY = -176543936;
                        }

                        if (-851894559 * client.hintArrowType == 5) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.hintArrowOffsetX = -1605846848;
                           client.hintArrowOffsetY = 0;
                        }

                        if (6 == client.hintArrowType * -851894559) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.hintArrowOffsetX = -1605846848;
                           client.hintArrowOffsetY = -353087872;
                        }

                        // 2088323650 is exactly 2 × 1044161825, the stored form of type 2, so
                        // after choosing offsets every type from 2 to 6 is kept as type 2. Two
                        // shorts and a height byte follow.
                        client.hintArrowType = 2088323650;
                        client.hintArrowX = client.inBuffer.readUnsignedShort(786241978) * 125173567;
                        client.hintArrowY = client.inBuffer.readUnsignedShort(407162943) * 87368555;
                        client.hintArrowHeight = client.inBuffer.readUnsignedByte((byte)28) * -99847159;
                     }
                  }

                  // Because types 2..6 were rewritten to 2 above, this test matches only a type
                  // byte of 10.
                  if (-851894559 * client.hintArrowType == 10) {
                     client.hintArrowPlayerIndex = client.inBuffer.readUnsignedShort(307781612) * -415869815;
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 197: widget visibility. A byte reading 1 hides the widget, anything else
               // shows it; it is invalidated only when visibility changes.
               if (-782534463 * client.packetType == 197) {
                  int widgetId = client.inBuffer.readIntMixed(2);
                  boolean hidden = client.inBuffer.readByteBias(-1869670960) == 1;
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(widgetId);
                  if (hidden != widget.hidden) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     widget.hidden = hidden;
                     SpriteSource.invalidateWidget(widget, 1854821689);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 227: NPC update. A bit-packed part gives the count of NPCs kept from last
               // time, then per kept NPC whether and how it moved; byte-aligned update blocks
               // follow for the NPCs flagged for updates.
               if (227 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  // Both lists restart empty for every NPC update and are filled below.
                  client.removedEntityCount = 0;
                  client.updateCount = 0;
                  client.inBuffer.startBitAccess((byte)5);
                  // knownCount is 8 bits, so at most 255 NPCs are kept. Entries at positions
                  // knownCount and beyond in the old list are queued for removal.
                  int knownCount = client.inBuffer.readBits(8, (byte)104);
                  if (knownCount < 554294609 * client.npcCount) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     for (int i = knownCount; i < 554294609 * client.npcCount; ++i) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.removedEntityIndices[(client.removedEntityCount += 247163285) * -1356490307 - 1] = client.npcIndices[i];
                     }
                  }

                  // The server may not claim more kept NPCs than the client tracked; this throws,
                  // and the general handler reports it.
                  if (knownCount > client.npcCount * 554294609) {
                     throw new RuntimeException("");
                  }

                  // npcCount is rebuilt from zero as each kept NPC is re-added. npcIndices is
                  // rewritten in place, which works because the write position npcCount - 1 never
                  // runs ahead of the read position i.
                  client.npcCount = 0;

                  for (int i = 0; i < knownCount; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     int npcIndex = client.npcIndices[i];
                     TileLoader npc = client.npcs[npcIndex];
                     // Update flag 0: the NPC stays unchanged, and lastUpdateCycle is set to the
                     // current cycle so the removal pass will not discard it.
                     if (0 == client.inBuffer.readBits(1, (byte)104)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.npcIndices[(client.npcCount += 1611893681) * 554294609 - 1] = npcIndex;
                        npc.lastUpdateCycle = client.cycle * -703272923;
                     } else {
                        // Movement type: 0 stays but has an update block; 1 takes one step with a
                        // 3-bit direction and then a 1-bit update flag; 2 takes two steps with the
                        // move flag true and then the update flag; 3 removes the NPC. Example
                        // values: flag 1, type 1, direction 3, flag 1 give one step in direction 3
                        // and a queued update block.
                        int moveType = client.inBuffer.readBits(2, (byte)104);
                        if (0 == moveType) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.npcIndices[(client.npcCount += 1611893681) * 554294609 - 1] = npcIndex;
                           npc.lastUpdateCycle = -703272923 * client.cycle;
                           client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = npcIndex;
                        } else if (1 == moveType) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.npcIndices[(client.npcCount += 1611893681) * 554294609 - 1] = npcIndex;
                           npc.lastUpdateCycle = client.cycle * -703272923;
                           npc.move(client.inBuffer.readBits(3, (byte)104), false, 1681492522);
                           if (1 == client.inBuffer.readBits(1, (byte)104)) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = npcIndex;
                           }
                        } else if (moveType == 2) {
                           client.npcIndices[(client.npcCount += 1611893681) * 554294609 - 1] = npcIndex;
                           npc.lastUpdateCycle = client.cycle * -703272923;
                           npc.move(client.inBuffer.readBits(3, (byte)104), true, 1681492522);
                           npc.move(client.inBuffer.readBits(3, (byte)104), true, 1681492522);
                           if (client.inBuffer.readBits(1, (byte)104) == 1) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = npcIndex;
                           }
                        } else if (moveType == 3) {
                           // Removed NPCs are not re-added to npcIndices and keep an old
                           // lastUpdateCycle, which is what the removal pass below tests.
                           client.removedEntityIndices[(client.removedEntityCount += 247163285) * -1356490307 - 1] = npcIndex;
                        }
                     }
                  }

                  // Runs after the movement bits and before the update blocks, so whatever it
                  // reads from inBuffer is taken from that point in the stream.
                  Actor.updateNpcPositions(94209369);

                  // Update blocks follow in the order NPCs were queued in updateIndices. Each
                  // starts with a mask byte whose bits are handled in the fixed order 16, 4, 8, 1,
                  // 32, 64, 128, 2; that must match the order the fields appear, since they are
                  // read sequentially.
                  for (int i = 0; i < -628172631 * client.updateCount; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     int npcIndex = client.updateIndices[i];
                     TileLoader npc = client.npcs[npcIndex];
                     int mask = client.inBuffer.readUnsignedByte((byte)28);
                     if ((mask & 16) != 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Bit 16: index of the entity the NPC interacts with; 65535 becomes -1,
                        // stored as -1810255189 (-1 times the multiplier).
                        npc.interactingIndex = client.inBuffer.readUnsignedShortAlt5((byte)-41) * 1810255189;
                        if (npc.interactingIndex * -567851011 == 65535) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           npc.interactingIndex = -1810255189;
                        }
                     }

                     if ((mask & 4) != 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Bit 4: the NPC switches definition, and all nine movement animations are
                        // copied from the new one.
                        npc.tileSource = SpriteLoader.loadNpcDefinition(client.inBuffer.readShortOffset((byte)-8), -1480976540);
                        npc.idleSequence = npc.tileSource.idleAnimation * -324378037;
                        npc.turnLeftSequence = npc.tileSource.turnLeftAnimation * 2084096319;
                        npc.turnRightSequence = 769764741 * npc.tileSource.turnRightAnimation;
                        npc.walkSequence = npc.tileSource.walkAnimation * -685424191;
                        npc.walkBackSequence = npc.tileSource.walkBackAnimation * 1684717915;
                        npc.walkLeftSequence = npc.tileSource.walkLeftAnimation * -1557208881;
                        npc.walkRightSequence = 1796982375 * npc.tileSource.walkRightAnimation;
                        npc.runSequence = npc.tileSource.runAnimation * -825688567;
                        npc.runBackSequence = npc.tileSource.runBackAnimation * -932172295;
                     }

                     if (0 != (mask & 8)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Bit 8: a hitmark, then current and maximum health, with healthBarCycle
                        // set relative to the current cycle. Java evaluates call arguments left to
                        // right, so the negated byte is read before the biased byte.
                        npc.addHitmark(client.inBuffer.readNegatedByte((short)-25866), client.inBuffer.readByteBias(-54304523), 2095437861 * client.cycle, (byte)11);
                        npc.healthBarCycle = 469212325 * client.cycle - 336900308;
                        npc.currentHealth = client.inBuffer.readNegatedByte((short)-31225) * -942520101;
                        npc.maxHealth = client.inBuffer.readByteBias(1219642588) * -1520080599;
                     }

                     if ((mask & 1) != 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Bit 1: spot animation id, then an int packing height in its high 16 bits
                        // and a delay in its low 16; the start cycle is delay plus the current
                        // cycle. Example: packed 0x00640005 gives height 100 and a start five
                        // cycles ahead.
                        npc.spotAnimation = client.inBuffer.readShortOffset((byte)-98) * -1662392127;
                        int packed = client.inBuffer.readIntMixed5((byte)651233138);
                        npc.spotAnimationHeight = (packed >> 16) * -1853696389;
                        npc.spotAnimationStartCycle = -835417997 * ((packed & '\uffff') + client.cycle * 2095437861);
                        npc.spotAnimationFrame = 0;
                        npc.spotAnimationFrameCycle = 0;
                        // A start still in the future sets the frame to a fixed stored value. An
                        // id of 65535 then clears the spot animation to -1, since 1662392127 is -1
                        // times its multiplier.
                        if (npc.spotAnimationStartCycle * -1135780677 > 2095437861 * client.cycle) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           npc.spotAnimationFrame = 1132756765;
                        }

                        if (65535 == npc.spotAnimation * 759605057) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           npc.spotAnimation = 1662392127;
                        }
                     }

                     if ((mask & 32) != 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Bit 32: the tile the NPC should face, X then Y.
                        npc.faceTileX = client.inBuffer.readShortOffsetLE(-1265931172) * 176677297;
                        npc.faceTileY = client.inBuffer.readUnsignedShort(945570041) * 1827553973;
                     }

                     // The labelled block lets the replay and priority checks below abandon the
                     // animation change with break.
                     animationBlock: {
                        // Bit 64: animation id, 65535 meaning -1, then a start delay.
                        if ((mask & 64) != 0) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           int animationId = client.inBuffer.readUnsignedShort(1681129673);
                           if (animationId == 65535) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              animationId = -1;
                           }

                           int delay = client.inBuffer.readUnsignedByte((byte)28);
                           // The same animation is already playing: replay mode 1 restarts it with
                           // the new delay, mode 2 only resets the loop count, other modes change
                           // nothing. In each of those cases the block ends, skipping the
                           // assignment below. When both are -1 the checks fall through and the
                           // reset below runs.
                           if (npc.animation * 2080462509 == animationId) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              if (animationId != -1) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 int replayMode = AnimationSequence.get(animationId, (byte)50).replayMode * -2131205607;
                                 if (1 == replayMode) {
                                    if (guard != 554294609) {
                                       throw new IllegalStateException();
                                    }

                                    npc.animationFrame = 0;
                                    npc.animationFrameCycle = 0;
                                    npc.animationDelay = delay * -1742343685;
                                    npc.animationLoops = 0;
                                 }

                                 if (replayMode == 2) {
                                    if (guard != 554294609) {
                                       throw new IllegalStateException();
                                    }

                                    npc.animationLoops = 0;
                                 }

                                 break animationBlock;
                              }
                           }

                           // A new animation is refused when the current one has higher priority;
                           // equal priority replaces it, and clearing to -1 is always accepted.
                           if (-1 != animationId) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              if (npc.animation * 2080462509 != -1) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 if (AnimationSequence.get(animationId, (byte)50).priority * -2044973771 < AnimationSequence.get(2080462509 * npc.animation, (byte)50).priority * -2044973771) {
                                    break animationBlock;
                                 }

                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }
                              }
                           }

                           npc.animation = animationId * 971799845;
                           npc.animationFrame = 0;
                           npc.animationFrameCycle = 0;
                           npc.animationDelay = -1742343685 * delay;
                           npc.animationLoops = 0;
                           // queuedMoves takes the NPC's pathLength at the moment the animation
                           // starts.
                           npc.queuedMoves = 200369259 * npc.pathLength;
                        }
                     }

                     if (0 != (mask & 128)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Bit 128: a second hitmark block like bit 8, except the first field is a
                        // negated unsigned byte and maximum health is a plain unsigned byte.
                        npc.addHitmark(client.inBuffer.readNegatedUnsignedByte((byte)-9), client.inBuffer.readByteBias(301263039), client.cycle * 2095437861, (byte)11);
                        npc.healthBarCycle = client.cycle * 469212325 - 336900308;
                        npc.currentHealth = client.inBuffer.readNegatedByte((short)-11510) * -942520101;
                        npc.maxHealth = client.inBuffer.readUnsignedByte((byte)28) * -1520080599;
                     }

                     if ((mask & 2) != 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Bit 2: overhead text, shown for a fixed time.
                        npc.overheadText = client.inBuffer.readString(-712339358);
                        npc.overheadTextCycle = -274958972;
                     }
                  }

                  // A queued NPC is discarded only if it was not updated this cycle, so an index
                  // queued for removal but kept later in the same packet survives. Its definition
                  // reference is dropped along with the slot.
                  for (int i = 0; i < -1356490307 * client.removedEntityCount; ++i) {
                     int npcIndex = client.removedEntityIndices[i];
                     if (2095437861 * client.cycle != -821940223 * client.npcs[npcIndex].lastUpdateCycle) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.npcs[npcIndex].tileSource = null;
                        client.npcs[npcIndex] = null;
                     }
                  }

                  // The payload must be consumed exactly; any mismatch throws with position and
                  // size, and the general handler reports it.
                  if (-930214899 * client.inBuffer.position != client.packetSize * -1873964727) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException(-930214899 * client.inBuffer.position + ClientHelper.commaSeparator + -1873964727 * client.packetSize);
                  }

                  // Every index left in npcIndices must name a live NPC; otherwise an exception
                  // reports the position and the count.
                  for (int i = 0; i < 554294609 * client.npcCount; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (client.npcs[client.npcIndices[i]] == null) {
                        throw new RuntimeException(i + ClientHelper.commaSeparator + 554294609 * client.npcCount);
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 175: a chat message of type 6 with a sender string and a text decoded by
               // ObjectDefinition2.readName, case-adjusted by HslColour.sentenceCase and
               // formatted.
               if (client.packetType * -782534463 == 175) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  ChatLog.addMessage(6, client.inBuffer.readString(-827001640), HeadIconHolder.formatMessage(HslColour.sentenceCase(ObjectDefinition2.readName(client.inBuffer, -598665948), (short)5151)), -23605139);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 125: carries a block that is checked and saved.
               if (-782534463 * client.packetType == 125) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  // position is adjusted by a fixed stored amount before verifyCrc runs.
                  client.inBuffer.position -= 1818767988;
                  if (client.inBuffer.verifyCrc(-2096670772)) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     PacketBuffer buffer = client.inBuffer;
                     // When the check passes, the 24 bytes starting 28 before the current position
                     // are written at offset 0 of ConnectionConfig.randomDatFile, if that file is
                     // open.
                     int offset = client.inBuffer.position * -930214899 - 28;
                     if (null != ConnectionConfig.randomDatFile) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        try {
                           ConnectionConfig.randomDatFile.seek(0L);
                           ConnectionConfig.randomDatFile.write(buffer.data, offset, 24, (byte)1);
                        } catch (Exception ex) {
                           // write failures are ignored
                        }
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 78: a player right-click option. Only slots 1..8 are used, mapped to
               // indices 0..7; other slots are read and ignored.
               if (client.packetType * -782534463 == 78) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  String option = client.inBuffer.readString(-1782531020);
                  int priority = client.inBuffer.readNegatedByte((short)-30090);
                  int slot = client.inBuffer.readNegatedUnsignedByte((byte)104);
                  if (slot >= 1 && slot <= 8) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // The text "null", in any letter case, clears the option. A priority of 0
                     // marks it low priority.
                     if (option.equalsIgnoreCase("null")) {
                        option = null;
                     }

                     client.playerOptions[slot - 1] = option;
                     boolean lowPriority;
                     if (0 == priority) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        lowPriority = true;
                     } else {
                        lowPriority = false;
                     }

                     client.playerOptionPriorities[slot - 1] = lowPriority;
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 222: starts camera shake on one axis, with intensity, amplitude and
               // frequency bytes; the axis byte indexes the shake arrays directly and shakeCycle
               // restarts at 0.
               if (222 == -782534463 * client.packetType) {
                  int axis = client.inBuffer.readUnsignedByte((byte)28);
                  int intensity = client.inBuffer.readUnsignedByte((byte)28);
                  int amplitude = client.inBuffer.readUnsignedByte((byte)28);
                  int frequency = client.inBuffer.readUnsignedByte((byte)28);
                  client.cameraShaking[axis] = true;
                  client.shakeIntensity[axis] = intensity;
                  client.shakeAmplitude[axis] = amplitude;
                  client.shakeFrequency[axis] = frequency;
                  client.shakeCycle[axis] = 0;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 83: same as opcode 180, except the value is a signed byte read before the
               // id. Sign extension means a byte of -1 sets the varp to -1, not 255.
               if (83 == client.packetType * -782534463) {
                  byte value = client.inBuffer.readSignedByte(1174269327);
                  int varpId = client.inBuffer.readShortOffset((byte)-20);
                  VarBitStore.serverVarps[varpId] = value;
                  if (value != VarBitStore.varps[varpId]) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     VarBitStore.varps[varpId] = value;
                     ArrayUtil2.applySetting(varpId, (byte)40);
                  }

                  client.changedVarps[(client.changedVarpCount += 1351798755) * -1805586997 - 1 & 31] = varpId;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 86: puts a model in a widget under the model type that is compared with 2
               // here. If the widget already has that type and model id, nothing changes;
               // otherwise both are set and the widget is invalidated.
               if (86 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int modelId = client.inBuffer.readShortOffset((byte)-73);
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readInt((short)160));
                  if (2 == widget.defaultAn * -128399461) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (modelId != 988994061 * widget.mapIconAa) {
                        widget.defaultAn = -1043952346;
                        widget.mapIconAa = modelId * -686947131;
                        SpriteSource.invalidateWidget(widget, 1848053806);
                     }
                  } else {
                     widget.defaultAn = -1043952346;
                     widget.mapIconAa = modelId * -686947131;
                     SpriteSource.invalidateWidget(widget, 1848053806);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 111: a game message whose suffix tag chooses the chat type. Request tags
               // (trade, duel, challenge, assist) take the sender name before the first colon and
               // respect the ignore list and messageFilter. The clan, trade and assist tags strip
               // their suffix, and untagged text goes out as type 0.
               if (-782534463 * client.packetType == 111) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  String text = client.inBuffer.readString(-1543759688);
                  if (text.endsWith(":tradereq:")) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Example: "Bob:tradereq:" gives the name "Bob". The text shown comes from
                     // GameStrings.tradeRequest, not from the packet.
                     String name = text.substring(0, text.indexOf(":"));
                     boolean ignored = false;
                     if (ArrayUtil2.isIgnored(name, (byte)2)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        ignored = true;
                     }

                     if (!ignored) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (client.messageFilter * -794155799 == 0) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           // Trade requests use chat type 4; duel and challenge requests below
                           // share type 8.
                           ChatLog.addMessage(4, name, GameStrings.tradeRequest, -23605139);
                        }
                     }
                  } else if (text.endsWith(":duelreq:")) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     String name = text.substring(0, text.indexOf(":"));
                     boolean ignored = false;
                     if (ArrayUtil2.isIgnored(name, (byte)2)) {
                        ignored = true;
                     }

                     if (!ignored) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (-794155799 * client.messageFilter == 0) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           ChatLog.addMessage(8, name, GameStrings.duelRequest, -23605139);
                        }
                     }
                  } else if (text.endsWith(":chalreq:")) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     String name = text.substring(0, text.indexOf(":"));
                     boolean ignored = false;
                     if (ArrayUtil2.isIgnored(name, (byte)2)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        ignored = true;
                     }

                     if (!ignored) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (client.messageFilter * -794155799 == 0) {
                           // The challenge text lies between the first colon and the
                           // nine-character ":chalreq:" suffix. Example: "Bob:Fight me:chalreq:"
                           // gives "Fight me".
                           ChatLog.addMessage(8, name, text.substring(text.indexOf(":") + 1, text.length() - 9), -23605139);
                        }
                     }
                  } else if (text.endsWith(":assistreq:")) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     String name = text.substring(0, text.indexOf(":"));
                     boolean ignored = false;
                     if (ArrayUtil2.isIgnored(name, (byte)2)) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        ignored = true;
                     }

                     if (!ignored) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (client.messageFilter * -794155799 == 0) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           ChatLog.addMessage(10, name, "", -23605139);
                        }
                     }
                  } else if (text.endsWith(":clan:")) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Clan-tagged text is shown even when messageFilter is nonzero, unlike the
                     // trade and assist tags below.
                     ChatLog.addMessage(11, "", text.substring(0, text.indexOf(":clan:")), -23605139);
                  } else if (text.endsWith(":trade:")) {
                     String message = text.substring(0, text.indexOf(":trade:"));
                     if (client.messageFilter * -794155799 == 0) {
                        ChatLog.addMessage(12, "", message, -23605139);
                     }
                  } else if (text.endsWith(":assist:")) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     String message = text.substring(0, text.indexOf(":assist:"));
                     if (0 == -794155799 * client.messageFilter) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        ChatLog.addMessage(13, "", message, -23605139);
                     }
                  } else {
                     // Text with none of the tags is shown as type 0 with no sender, whatever
                     // messageFilter is.
                     ChatLog.addMessage(0, "", text, -23605139);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 218: model zoom and rotations. The wire order is zoom, rotationY,
               // rotationX, widget id, and rotationY is stored in the rotationZ field.
               if (218 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int zoom = client.inBuffer.readUnsignedShortAlt5((byte)-125);
                  int rotationY = client.inBuffer.readUnsignedShort(831203839);
                  int rotationX = client.inBuffer.readUnsignedShortAlt5((byte)-116);
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readIntAlt(-2105833311));
                  if (rotationX == -737143227 * widget.rotationX) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (rotationY == 634308887 * widget.rotationZ) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // When zoom and both rotations already match, the handler returns before
                        // writing or invalidating anything.
                        if (zoom == widget.modelZoom * 125808623) {
                           client.packetType = 433252543;
                           return true;
                        }
                     }
                  }

                  widget.rotationX = 1031703693 * rotationX;
                  widget.rotationZ = rotationY * -1680146777;
                  widget.modelZoom = zoom * -1955242225;
                  SpriteSource.invalidateWidget(widget, 1820075252);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 92: like opcode 86, but for the model type compared with 1, and with the
               // widget id read before the model id.
               if (92 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int widgetId = client.inBuffer.readIntMixed(2);
                  int modelId = client.inBuffer.readShortOffsetLE(-791982055);
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(widgetId);
                  if (1 == -128399461 * widget.defaultAn) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (modelId != widget.mapIconAa * 988994061) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        widget.defaultAn = 1625507475;
                        widget.mapIconAa = -686947131 * modelId;
                        SpriteSource.invalidateWidget(widget, 1894537647);
                     }
                  } else {
                     widget.defaultAn = 1625507475;
                     widget.mapIconAa = -686947131 * modelId;
                     SpriteSource.invalidateWidget(widget, 1894537647);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 77: a private message. It uses the same id layout, duplicate check and id
               // ring as opcode 134, but it has no clan name.
               if (-782534463 * client.packetType == 77) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  String sender = client.inBuffer.readString(-360471217);
                  long idHigh = client.inBuffer.readUnsignedShort(760055966);
                  long idLow = client.inBuffer.readMediumUnsigned(-834125788);
                  int rights = client.inBuffer.readUnsignedByte((byte)28);
                  // messageId = (idHigh << 32) + idLow, the same value as in opcode 134.
                  long messageId = (idHigh << 32) + idLow;
                  boolean ignored = false;

                  for (int i = 0; i < 100; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (client.recentMessageIds[i] == messageId) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        ignored = true;
                        break;
                     }
                  }

                  // Unlike opcode 134, the ignore list applies to senders at every rights level.
                  if (ArrayUtil2.isIgnored(sender, (byte)2)) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     ignored = true;
                  }

                  if (!ignored) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (client.messageFilter * -794155799 == 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        client.recentMessageIds[client.recentMessageIndex * 1822837551] = messageId;
                        client.recentMessageIndex = (1 + 1822837551 * client.recentMessageIndex) % 100 * -1572283441;
                        String message = HeadIconHolder.formatMessage(HslColour.sentenceCase(ObjectDefinition2.readName(client.inBuffer, -893586208), (short)-27295));
                        // Rights 1, 2 or 3 give chat type 7 with an icon tag (rights 3 falls
                        // through into case 2); any other value gives type 3 with the plain name.
                        switch(rights) {
                        case 1:
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           ChatLog.addMessage(7, AsyncLoader.imgTag(0, (byte)1) + sender, message, -23605139);
                           client.packetType = 433252543;
                           return true;
                        case 3:
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }
                        case 2:
                           ChatLog.addMessage(7, AsyncLoader.imgTag(1, (byte)1) + sender, message, -23605139);
                           break;
                        default:
                           ChatLog.addMessage(3, sender, message, -23605139);
                           client.packetType = 433252543;
                           return true;
                        }
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 254: widget animation. Resending the current non-negative sequence is
               // ignored. A different sequence, or -1 even when -1 is already set, is stored,
               // groundDr and stateDs restart at 0, and the widget is invalidated.
               if (client.packetType * -782534463 == 254) {
                  int sequence = client.inBuffer.readSignedShortOffset((byte)94);
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readIntMixed(2));
                  if (sequence == 510959903 * widget.animationId) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (-1 != sequence) {
                        client.packetType = 433252543;
                        return true;
                     }

                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }
                  }

                  widget.animationId = sequence * 975543007;
                  widget.groundDr = 0;
                  widget.stateDs = 0;
                  SpriteSource.invalidateWidget(widget, 2007164652);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 196: signed carried weight; tabUpdateCycle records the current cycleCount.
               if (196 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  SpotAnimation.updateSpotAnimations((short)632);
                  client.weight = client.inBuffer.readSignedShort(-151048483) * -439536417;
                  client.tabUpdateCycle = client.cycleCount * 944956013;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 172: clan channel state.
               if (-782534463 * client.packetType == 172) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  client.clanUpdateCycle = -1622621041 * client.cycleCount;
                  // An empty payload clears the channel name, owner, member count and member
                  // array.
                  if (client.packetSize * -1873964727 == 0) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     client.clanChannelName = null;
                     client.clanOwner = null;
                     ClanMembers.count = 0;
                     ArchiveEntry.members = null;
                     client.packetType = 433252543;
                     return true;
                  }

                  client.clanOwner = client.inBuffer.readString(-655247490);
                  long encoded = client.inBuffer.readLong2(249260232);
                  String channelName;
                  // decodes a base-37 encoded name
                  if (encoded > 0L) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Non-positive codes, codes at or above this bound and codes divisible by 37
                     // all yield a null channel name.
                     if (encoded < 6582952005840035281L) {
                        if (encoded % 37L == 0L) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           channelName = null;
                        } else {
                           // The first loop counts base-37 digits to size the builder; the second
                           // emits digits least significant first, and reverse() restores their
                           // order. Example: 38 = 1·37 + 1 gives two characters, both
                           // CHAR_TABLE[1].
                           int length = 0;

                           for (long remaining = encoded; remaining != 0L; remaining /= 37L) {
                              ++length;
                           }

                           StringBuilder builder = new StringBuilder(length);

                           while (0L != encoded) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              long previous = encoded;
                              encoded /= 37L;
                              builder.append(Base37Codec.CHAR_TABLE[(int)(previous - 37L * encoded)]);
                           }

                           channelName = builder.reverse().toString();
                        }
                     } else {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        channelName = null;
                     }
                  } else {
                     channelName = null;
                  }

                  // kickRank follows the name as a signed byte.
                  client.clanChannelName = channelName;
                  RegionState.kickRank = client.inBuffer.readSignedByte(1478277289);
                  int memberCount = client.inBuffer.readUnsignedByte((byte)28);
                  // A member count of 255 ends the packet early: owner, channel name and kickRank
                  // are updated, but the earlier member list and count are kept.
                  if (memberCount == 255) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     client.packetType = 433252543;
                     return true;
                  }

                  ClanMembers.count = memberCount * -958838653;
                  // A fresh array with room for 100 members; the old array is replaced only after
                  // every member has been read and sorted.
                  GameBootstrap[] members = new GameBootstrap[100];

                  for (int i = 0; i < 1343178283 * ClanMembers.count; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Each member gives a name, a sort label from Sampler.toSlug, a world number
                     // (kept in count), a rank (kept in flag), and one string that is read and
                     // skipped.
                     members[i] = new GameBootstrap();
                     members[i].cacheName = client.inBuffer.readString(-1676989666);
                     members[i].label = Sampler.toSlug(members[i].cacheName, ThreadSleeper.charsetKey, (byte)12);
                     members[i].count = client.inBuffer.readUnsignedShort(1059687815) * 149112509;
                     members[i].flag = client.inBuffer.readSignedByte(1047311867);
                     client.inBuffer.readString(-978258689);
                     // The local player's own entry also sets ScratchHolder.localRank.
                     if (members[i].cacheName.equals(CacheLoader.activePlayer.name)) {
                        ScratchHolder.localRank = members[i].flag;
                     }
                  }

                  // Bubble sort by label. Each pass moves the largest remaining label to the end
                  // and shrinks the range by one, and a pass with no swap ends the sort. Example:
                  // b, a, c needs one swap to reach a, b, c, and the next pass finds none.
                  int remaining = ClanMembers.count * 1343178283;

                  while (remaining > 0) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     boolean sorted = true;
                     --remaining;

                     for (int i = 0; i < remaining; ++i) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (members[i].label.compareTo(members[1 + i].label) > 0) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           GameBootstrap swap = members[i];
                           members[i] = members[i + 1];
                           members[1 + i] = swap;
                           sorted = false;
                        }
                     }

                     if (!sorted) {
                        continue;
                     }

                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  // The sorted array is published only now, so the member list is never seen
                  // half-built.
                  ArchiveEntry.members = members;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 214: clears a chunk of ground items. Y is read before X.
               if (214 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  RegionState.baseY = client.inBuffer.readNegatedUnsignedByte((byte)-60) * 1493638521;
                  RsaConfig.baseX = client.inBuffer.readByteBias(-1468180513) * -2114770383;

                  // Covers the 8×8 tile block from baseX, baseY on the current plane; each tile
                  // that held items is cleared and refreshed with
                  // ByteBufferPool.updateGroundItems.
                  for (int x = 705818321 * RsaConfig.baseX; x < 8 + RsaConfig.baseX * 705818321; ++x) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     for (int y = 1571667145 * RegionState.baseY; y < 8 + 1571667145 * RegionState.baseY; ++y) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (client.groundItems[-877360235 * ModelLoader.plane][x][y] != null) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           client.groundItems[ModelLoader.plane * -877360235][x][y] = null;
                           ByteBufferPool.updateGroundItems(x, y, (byte)35);
                        }
                     }
                  }

                  // A pending spawn matches when slot lies in baseX..baseX+7, width in
                  // baseY..baseY+7 and bias equals the plane; here those fields serve as the
                  // spawn's X, Y and plane. Matching spawns get scale 0.
                  for (ScriptRunner spawn = (ScriptRunner)client.pendingSpawns.first(); null != spawn; spawn = (ScriptRunner)client.pendingSpawns.next()) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (-2069948251 * spawn.slot >= 705818321 * RsaConfig.baseX) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (-2069948251 * spawn.slot < RsaConfig.baseX * 705818321 + 8) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (-1002846893 * spawn.width >= RegionState.baseY * 1571667145) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              if (spawn.width * -1002846893 < 1571667145 * RegionState.baseY + 8) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 if (spawn.bias * 1330949649 == -877360235 * ModelLoader.plane) {
                                    if (guard != 554294609) {
                                       throw new IllegalStateException();
                                    }

                                    spawn.scale = 0;
                                 }
                              }
                           }
                        }
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 217: calls SceneRenderer3.resetState and, unlike every other handler,
               // returns false, the same result as when no packet is ready.
               if (217 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  SceneRenderer3.resetState(1939371979);
                  client.packetType = 433252543;
                  return false;
               }

               // Opcode 50: friend list entries, repeated until the payload is used up.
               if (-782534463 * client.packetType == 50) {
                  while (-930214899 * client.inBuffer.position < -1873964727 * client.packetSize) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     boolean renamed;
                     // A first byte of 1 marks a rename: previousName is then matched against
                     // stored names and replaced by name.
                     if (client.inBuffer.readUnsignedByte((byte)28) == 1) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        renamed = true;
                     } else {
                        renamed = false;
                     }

                     String name = client.inBuffer.readString(-113074420);
                     String previousName = client.inBuffer.readString(-336868035);
                     int world = client.inBuffer.readUnsignedShort(459835604);
                     int rank = client.inBuffer.readUnsignedByte((byte)28);
                     int flags = client.inBuffer.readUnsignedByte((byte)28);
                     boolean secondaryFlag;
                     if ((flags & 2) != 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        secondaryFlag = true;
                     } else {
                        secondaryFlag = false;
                     }

                     boolean primaryFlag;
                     if ((flags & 1) != 0) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        primaryFlag = true;
                     } else {
                        primaryFlag = false;
                     }

                     // A positive world is followed by a string, a byte and an int that are read
                     // only to skip past them.
                     if (world > 0) {
                        client.inBuffer.readString(-878760498);
                        client.inBuffer.readUnsignedByte((byte)28);
                        client.inBuffer.readInt((short)160);
                     }

                     // One more string per entry is read and discarded.
                     client.inBuffer.readString(-389701331);

                     // Searches the stored friends. A plain entry matching cacheKey updates world,
                     // label, rank and both flags; a rename matching previousName swaps in the new
                     // name. Setting name to null marks the entry as handled.
                     for (int i = 0; i < -2105111657 * client.friendCount; ++i) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        CacheLoader friend = client.friends[i];
                        if (!renamed) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (name.equals(friend.cacheKey)) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              // When a friend's world changes, a login notice is queued, unless a
                              // notice for the same name with the opposite state is pending. A
                              // nonzero world cancels a pending notice with flags 0, and world 0
                              // cancels one with nonzero flags; the old notice is removed and none
                              // is added.
                              if (world != friend.slotIndex * 348230213) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 boolean addNotice = true;

                                 // Walks every pending notice; after a removal, continue moves on
                                 // to the next one.
                                 for (LabelWidget notice = (LabelWidget)client.friendLoginNotices.pollFirst(); notice != null; notice = (LabelWidget)client.friendLoginNotices.nextNode()) {
                                    if (guard != 554294609) {
                                       throw new IllegalStateException();
                                    }

                                    if (notice.text.equals(name)) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       if (0 != world) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          if (0 == notice.flags) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             notice.remove();
                                             addNotice = false;
                                             continue;
                                          }
                                       }

                                       if (world == 0 && notice.flags != 0) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          notice.remove();
                                          addNotice = false;
                                       }
                                    }
                                 }

                                 // No opposite notice was found, so a new one is appended with the
                                 // name and the new world.
                                 if (addNotice) {
                                    client.friendLoginNotices.addLast(new LabelWidget(name, world));
                                 }

                                 friend.slotIndex = -801656691 * world;
                              }

                              // label takes previousName on every matched plain entry, whether or
                              // not the world changed.
                              friend.label = previousName;
                              friend.sizeX = rank * -516637837;
                              friend.isReady = secondaryFlag;
                              friend.isLoaded = primaryFlag;
                              name = null;
                              break;
                           }
                        } else if (previousName.equals(friend.cacheKey)) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           friend.cacheKey = name;
                           friend.label = previousName;
                           name = null;
                           break;
                        }
                     }

                     // An unmatched entry becomes a new friend while fewer than 400 are stored;
                     // once 400 are stored it is dropped.
                     if (null != name) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (-2105111657 * client.friendCount < 400) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           CacheLoader friend = new CacheLoader();
                           client.friends[client.friendCount * -2105111657] = friend;
                           friend.cacheKey = name;
                           friend.label = previousName;
                           friend.slotIndex = world * -801656691;
                           friend.sizeX = rank * -516637837;
                           friend.isReady = secondaryFlag;
                           friend.isLoaded = primaryFlag;
                           // Advances friendCount past the new entry so the next unmatched friend
                           // takes the following slot.
                           client.friendCount -= 955472857;
                        }
                     }
                  }

                  // After all entries, friendListState and friendsUpdateCycle are updated and the
                  // list is sorted.
                  client.friendListState = 1031287578;
                  client.friendsUpdateCycle = -673759205 * client.cycleCount;
                  int remaining = -2105111657 * client.friendCount;

                  while (remaining > 0) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     boolean sorted = true;
                     --remaining;

                     // An adjacent pair swaps when the later friend outranks the earlier under the
                     // first rule that applies: on the current world, then online (world nonzero),
                     // then isReady, then isLoaded. Example: an offline friend followed by one on
                     // a world other than the current one swaps by the second rule.
                     for (int i = 0; i < remaining; ++i) {
                        boolean swap = false;
                        CacheLoader current = client.friends[i];
                        CacheLoader following = client.friends[i + 1];
                        if (client.currentWorld * -131075795 != current.slotIndex * 348230213) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (-131075795 * client.currentWorld == 348230213 * following.slotIndex) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              swap = true;
                           }
                        }

                        if (!swap) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (current.slotIndex * 348230213 == 0) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              if (348230213 * following.slotIndex != 0) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 swap = true;
                              }
                           }
                        }

                        if (!swap) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (!current.isReady) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              if (following.isReady) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 swap = true;
                              }
                           }
                        }

                        if (!swap) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (!current.isLoaded) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              if (following.isLoaded) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 swap = true;
                              }
                           }
                        }

                        // Same early-exit bubble sort as the clan member list: a pass without
                        // swaps ends it.
                        if (swap) {
                           CacheLoader held = client.friends[i];
                           client.friends[i] = client.friends[i + 1];
                           client.friends[i + 1] = held;
                           sorted = false;
                        }
                     }

                     if (!sorted) {
                        continue;
                     }

                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 128: no payload; it sets friendListState and friendsUpdateCycle only.
               if (128 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  client.friendListState = 515643789;
                  client.friendsUpdateCycle = -673759205 * client.cycleCount;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 244: partial update of an item container and, optionally, its widget.
               if (-782534463 * client.packetType == 244) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int widgetId = client.inBuffer.readInt((short)160);
                  int containerId = client.inBuffer.readUnsignedShort(-403499916);
                  // Widget ids below -70000 address a second range of containers by adding 32768.
                  // Example: container 93 with widget id -70001 becomes 32861. The
                  // changedContainers record masks with 32767, so both ranges record the same low
                  // id.
                  if (widgetId < -70000) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     containerId += 32768;
                  }

                  ObjectDefinition4 widget;
                  // Negative widget ids update only the container, with no widget.
                  if (widgetId >= 0) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     widget = ObjectDefinition4.lookupWidget(widgetId);
                  } else {
                     widget = null;
                  }

                  while (-930214899 * client.inBuffer.position < -1873964727 * client.packetSize) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Each entry is a smart-encoded slot, an item id, and, when the id is
                     // nonzero, an amount byte where 255 means a full int follows. Id 0 means an
                     // empty slot with amount 0.
                     int slot = client.inBuffer.readSmartUnsignedDefault((byte)40);
                     int itemId = client.inBuffer.readUnsignedShort(1232378908);
                     int amount = 0;
                     if (0 != itemId) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        amount = client.inBuffer.readUnsignedByte((byte)28);
                        if (255 == amount) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           amount = client.inBuffer.readInt((short)160);
                        }
                     }

                     if (widget != null) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        // Slots outside the widget's arrays are skipped for the widget but still
                        // written to the container.
                        if (slot >= 0) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (slot < widget.itemIds.length) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              widget.itemIds[slot] = itemId;
                              widget.itemQuantities[slot] = amount;
                           }
                        }
                     }

                     // The container receives itemId - 1, so an empty slot, id 0 on the wire, is
                     // stored as -1.
                     GameBootstrap.putEntry(containerId, slot, itemId - 1, amount, (byte)57);
                  }

                  if (null != widget) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     SpriteSource.invalidateWidget(widget, 1904252789);
                  }

                  // Called here as after opcodes 139, 196, 40, 72 and 79.
                  SpotAnimation.updateSpotAnimations((short)-22852);
                  // Records the container id in the 32-slot changedContainers ring, masked to 15
                  // bits.
                  client.changedContainers[(client.changedContainerCount += 1367582191) * 1034561807 - 1 & 31] = containerId & 32767;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 203: passes a container id to BufferedSocketStream.dispatchNode and
               // records it as changed.
               if (203 == -782534463 * client.packetType) {
                  int containerId = client.inBuffer.readShortOffset((byte)-93);
                  BufferedSocketStream.dispatchNode(containerId, 280471468);
                  client.changedContainers[(client.changedContainerCount += 1367582191) * 1034561807 - 1 & 31] = containerId & 32767;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 67: sets the system update timer from one short and stamps tabUpdateCycle.
               if (client.packetType * -782534463 == 67) {
                  client.systemUpdateTimer = client.inBuffer.readShortOffsetLE(-1875278248) * -1640467766;
                  client.tabUpdateCycle = 944956013 * client.cycleCount;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 150: a batch of region updates for the chunk at baseX, baseY.
               if (client.packetType * -782534463 == 150) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  RsaConfig.baseX = client.inBuffer.readUnsignedByte((byte)28) * -2114770383;
                  RegionState.baseY = client.inBuffer.readNegatedByte((short)-5015) * 1493638521;

                  while (-930214899 * client.inBuffer.position < client.packetSize * -1873964727) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Each sub-update opcode is loaded into packetType before
                     // CollisionMap.readRegionUpdate is called. The loop ends when position
                     // reaches the payload size, and packetType is reset only after the whole
                     // batch.
                     client.packetType = client.inBuffer.readUnsignedByte((byte)28) * -433252543;
                     CollisionMap.readRegionUpdate((byte)108);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 109: unlocks the camera and stops shaking on all five axes.
               if (109 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  client.cameraLocked = false;

                  for (int i = 0; i < 5; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     client.cameraShaking[i] = false;
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 55: music track; 65535 means no track and becomes -1.
               if (-782534463 * client.packetType == 55) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int musicId = client.inBuffer.readUnsignedShort(170451449);
                  if (musicId == 65535) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     musicId = -1;
                  }

                  TrackCursor.setMusicTrack(musicId, (byte)-71);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 195: a jingle, with 65535 meaning none.
               if (-782534463 * client.packetType == 195) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int songId = client.inBuffer.readShortOffsetLE(302462893);
                  if (songId == 65535) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     songId = -1;
                  }

                  // The second short is read only to skip it. The jingle is requested only when
                  // music volume is nonzero and the id is real, and trackSwitchPending then
                  // records the switch.
                  client.inBuffer.readUnsignedShort(-1827471269);
                  if (0 != client.musicVolume * 1416747927) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (songId != -1) {
                        ClientUi.requestSong(SpriteSlot.jingleArchive, songId, 0, client.musicVolume * 1416747927, false, 1731156577);
                        client.trackSwitchPending = true;
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 170: sets the chunk base that region updates use, both coordinates sent as
               // negated bytes.
               if (-782534463 * client.packetType == 170) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  RsaConfig.baseX = client.inBuffer.readNegatedUnsignedByte((byte)18) * -2114770383;
                  RegionState.baseY = client.inBuffer.readNegatedUnsignedByte((byte)82) * 1493638521;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 117: camera move. Target tile X and Y, a height, speed and acceleration
               // are stored and the camera locks.
               if (117 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  client.cameraLocked = true;
                  GameBootstrap.cameraTargetX = client.inBuffer.readUnsignedByte((byte)28) * 141276617;
                  ErrorReporter.cameraTargetY = client.inBuffer.readUnsignedByte((byte)28) * 1421101631;
                  SceneRenderer3.cameraTargetHeight = client.inBuffer.readUnsignedShort(1301429943) * -1371626299;
                  Player.cameraSpeed = client.inBuffer.readUnsignedByte((byte)28) * -1227137651;
                  ErrorReporter.cameraAcceleration = client.inBuffer.readUnsignedByte((byte)28) * 863322317;
                  // With acceleration 100 or more, the camera position is set straight away; its
                  // height is the ground sampled at that position, on the current plane, minus the
                  // requested height.
                  if (ErrorReporter.cameraAcceleration * -1545819131 >= 100) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     ModelEntity.cameraX = 681689792 + GameBootstrap.cameraTargetX * 1432885632;
                     ModelEntity.cameraY = ErrorReporter.cameraTargetY * -792466816 - 234890560;
                     ModelEntity.cameraHeight = (Config.sampleHeight(-1908503389 * ModelEntity.cameraX, ModelEntity.cameraY * 1628779843, -877360235 * ModelLoader.plane, 513904437) - SceneRenderer3.cameraTargetHeight * -916899315) * -127045719;
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 30: passes inBuffer and the payload size to
               // WrappedCanvas.readReflectionTable.
               if (-782534463 * client.packetType == 30) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  WrappedCanvas.readReflectionTable(client.inBuffer, -1873964727 * client.packetSize, (byte)-66);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 171: every varp that differs from serverVarps is reset to it, applied and
               // recorded as changed; matching ones are left alone.
               if (171 == client.packetType * -782534463) {
                  for (int i = 0; i < VarBitStore.varps.length; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (VarBitStore.varps[i] != VarBitStore.serverVarps[i]) {
                        VarBitStore.varps[i] = VarBitStore.serverVarps[i];
                        ArrayUtil2.applySetting(i, (byte)40);
                        client.changedVarps[(client.changedVarpCount += 1351798755) * -1805586997 - 1 & 31] = i;
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 207: MapRegionLoader.loadMapRegions with true.
               if (-782534463 * client.packetType == 207) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  MapRegionLoader.loadMapRegions(true, -1745770156);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 24: sets a new root interface unconditionally, unlike opcode 148 which
               // resets only on a change, and marks all 100 redraw flags.
               if (24 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int rootId = client.inBuffer.readUnsignedShortAlt5((byte)-29);
                  client.rootInterface = rootId * -2093461017;
                  Actor.resetInterface(rootId, -1326765921);
                  CallbackDispatcher.fireHandlers(client.rootInterface * -2029375017);

                  for (int i = 0; i < 100; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     client.redrawFlags[i] = true;
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 40: run energy as one byte, stamping tabUpdateCycle.
               if (40 == client.packetType * -782534463) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  SpotAnimation.updateSpotAnimations((short)1878);
                  client.runEnergy = client.inBuffer.readUnsignedByte((byte)28) * -400067961;
                  client.tabUpdateCycle = 944956013 * client.cycleCount;
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 12: MapRegionLoader.loadMapRegions with false.
               if (client.packetType * -782534463 == 12) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  MapRegionLoader.loadMapRegions(false, 406393035);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 205: scroll position of a widget, applied only when the widget exists and
               // its type reads 0.
               if (-782534463 * client.packetType == 205) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int scrollY = client.inBuffer.readUnsignedShort(-501870814);
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readIntAlt(-1624669887));
                  if (widget != null && 0 == widget.type * 1366532541) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     // Clamps scrollY into 0..(levelAX - sizeA). Example: levelAX 300, sizeA 100
                     // and scrollY 250 give 200. If levelAX is below sizeA the upper limit is
                     // negative, and the lower clamp that follows yields 0.
                     if (scrollY > -1717714151 * widget.levelAX - widget.sizeA * 1465611853) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        scrollY = widget.levelAX * -1717714151 - 1465611853 * widget.sizeA;
                     }

                     if (scrollY < 0) {
                        scrollY = 0;
                     }

                     if (scrollY != -23991805 * widget.hashV) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        widget.hashV = scrollY * 709726379;
                        SpriteSource.invalidateWidget(widget, 1899044580);
                     }
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 5: widget position offset. Y is read before X.
               if (5 == -782534463 * client.packetType) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  int widgetId = client.inBuffer.readIntMixed(2);
                  int offsetY = client.inBuffer.readShortLE(1679463912);
                  int offsetX = client.inBuffer.readSignedShortOffset((byte)16);
                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(widgetId);
                  // The new position is mergedIdN + offsetX and tilesU + offsetY, compared with
                  // tilesR and modelIdX; an unchanged position skips invalidation.
                  int x = offsetX + 2066399355 * widget.mergedIdN;
                  int y = offsetY + widget.tilesU * 383945351;
                  if (x == -87025635 * widget.tilesR) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (-745513211 * widget.modelIdX != y) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        widget.tilesR = 796617269 * x;
                        widget.modelIdX = -1784769075 * y;
                        SpriteSource.invalidateWidget(widget, 1947082128);
                     }
                  } else {
                     widget.tilesR = 796617269 * x;
                     widget.modelIdX = -1784769075 * y;
                     SpriteSource.invalidateWidget(widget, 1947082128);
                  }

                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 242: empties every item slot of a widget with id -1 and quantity 0; opcode
               // 79 clears with 0 instead.
               if (-782534463 * client.packetType == 242) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readIntAlt(-1998544867));

                  for (int i = 0; i < widget.itemIds.length; ++i) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     widget.itemIds[i] = -1;
                     widget.itemQuantities[i] = 0;
                  }

                  SpriteSource.invalidateWidget(widget, 2000024085);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcode 166: three fields go straight into ObjectDefinition3.enqueueEvent.
               // Arguments are evaluated left to right, so the call order is the wire order:
               // short, byte, short.
               if (-782534463 * client.packetType == 166) {
                  ObjectDefinition3.enqueueEvent(client.inBuffer.readUnsignedShort(1279064225), client.inBuffer.readUnsignedByte((byte)28), client.inBuffer.readUnsignedShort(-686476860), (byte)57);
                  client.packetType = 433252543;
                  return true;
               }

               // Opcodes 10, 112, 189, 179, 70, 245, 69, 73, 8, 237 and 17 skip the nested
               // handlers and reach CollisionMap.readRegionUpdate after this block with packetType
               // still holding them. Any other opcode goes through the handlers inside.
               if (client.packetType * -782534463 != 10) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  if (-782534463 * client.packetType != 112 && 189 != client.packetType * -782534463 && client.packetType * -782534463 != 179 && 70 != client.packetType * -782534463) {
                     if (guard != 554294609) {
                        throw new IllegalStateException();
                     }

                     if (245 != client.packetType * -782534463 && 69 != client.packetType * -782534463) {
                        if (guard != 554294609) {
                           throw new IllegalStateException();
                        }

                        if (client.packetType * -782534463 != 73) {
                           if (guard != 554294609) {
                              throw new IllegalStateException();
                           }

                           if (-782534463 * client.packetType != 8) {
                              if (guard != 554294609) {
                                 throw new IllegalStateException();
                              }

                              if (237 != client.packetType * -782534463) {
                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }

                                 if (17 != -782534463 * client.packetType) {
                                    // Opcode 142: camera look-at target, locking the camera.
                                    if (client.packetType * -782534463 == 142) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       client.cameraLocked = true;
                                       CameraTarget.lookTargetX = client.inBuffer.readUnsignedByte((byte)28) * -1470353749;
                                       ChatLog.lookTargetY = client.inBuffer.readUnsignedByte((byte)28) * 2142630671;
                                       ChatLog.lookTargetHeight = client.inBuffer.readUnsignedShort(366770140) * -1013892777;
                                       ResourceLoader2.lookSpeed = client.inBuffer.readUnsignedByte((byte)28) * -1075026425;
                                       CameraTarget.lookAcceleration = client.inBuffer.readUnsignedByte((byte)28) * 1126289639;
                                       // With acceleration 100 or more, pitch and yaw are set at
                                       // once from the vector between camera and target.
                                       if (-980270377 * CameraTarget.lookAcceleration >= 100) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          // The target tile is converted to world units with 64
                                          // added per axis, and its height is the sampled ground
                                          // minus the requested height.
                                          int targetX = CameraTarget.lookTargetX * 959316352 + 64;
                                          int targetY = 64 + -1001523328 * ChatLog.lookTargetY;
                                          int targetHeight = Config.sampleHeight(targetX, targetY, -877360235 * ModelLoader.plane, 513904437) - ChatLog.lookTargetHeight * -1122844057;
                                          int deltaX = targetX - ModelEntity.cameraX * -1908503389;
                                          int deltaHeight = targetHeight - 1016112281 * ModelEntity.cameraHeight;
                                          int deltaY = targetY - ModelEntity.cameraY * 1628779843;
                                          // atan2 results are scaled by 325.949, about 2048 / 2π,
                                          // so a full turn is 2048 units, and & 2047 wraps them
                                          // into 0..2047. Example: a target straight along +Y
                                          // gives atan2(0, d) = 0, so yaw is 0.
                                          ModelEntity.cameraPitch = ((int)(Math.atan2(deltaHeight, (int)Math.sqrt(deltaX * deltaX + deltaY * deltaY)) * 325.949) & 2047) * 2146836055;
                                          ModelEntity.cameraYaw = ((int)(Math.atan2(deltaX, deltaY) * -325.949) & 2047) * -1040507281;
                                          // Pitch under 128 or over 383 is replaced by a fixed
                                          // stored value.
                                          if (ModelEntity.cameraPitch * -1397772953 < 128) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             ModelEntity.cameraPitch = -82891904;
                                          }

                                          if (-1397772953 * ModelEntity.cameraPitch > 383) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             ModelEntity.cameraPitch = 1899455529;
                                          }
                                       }

                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 59: ignore list entries until the payload ends. Each
                                    // has a rename bit in bit 0 of the first byte, a name, a
                                    // previous name and one skipped string.
                                    if (client.packetType * -782534463 == 59) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       while (client.inBuffer.position * -930214899 < client.packetSize * -1873964727) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          boolean renamed;
                                          if ((client.inBuffer.readUnsignedByte((byte)28) & 1) == 1) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             renamed = true;
                                          } else {
                                             renamed = false;
                                          }

                                          String name = client.inBuffer.readString(-1176110354);
                                          String previousName = client.inBuffer.readString(-1684009385);
                                          client.inBuffer.readString(-1839948825);

                                          // A rename matches previousName against stored paths and
                                          // swaps in name; a plain entry matching name refreshes
                                          // both the path and name fields.
                                          for (int i = 0; i < client.ignoreCount * 1635979677; ++i) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             ResourceLoader2 ignore = client.ignores[i];
                                             if (renamed) {
                                                if (guard != 554294609) {
                                                   throw new IllegalStateException();
                                                }

                                                if (previousName.equals(ignore.path)) {
                                                   if (guard != 554294609) {
                                                      throw new IllegalStateException();
                                                   }

                                                   ignore.path = name;
                                                   ignore.name = previousName;
                                                   name = null;
                                                   break;
                                                }
                                             } else if (name.equals(ignore.path)) {
                                                if (guard != 554294609) {
                                                   throw new IllegalStateException();
                                                }

                                                ignore.path = name;
                                                ignore.name = previousName;
                                                name = null;
                                                break;
                                             }
                                          }

                                          // Unmatched entries are added while fewer than 400 are
                                          // stored.
                                          if (null != name) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             if (client.ignoreCount * 1635979677 < 400) {
                                                if (guard != 554294609) {
                                                   throw new IllegalStateException();
                                                }

                                                ResourceLoader2 ignore = new ResourceLoader2();
                                                client.ignores[1635979677 * client.ignoreCount] = ignore;
                                                ignore.path = name;
                                                ignore.name = previousName;
                                                client.ignoreCount += 1670839477;
                                             }
                                          }
                                       }

                                       client.friendsUpdateCycle = client.cycleCount * -673759205;
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 98: widget text, set and invalidated only when it
                                    // differs.
                                    if (98 == -782534463 * client.packetType) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       String text = client.inBuffer.readString(-72463627);
                                       ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readInt((short)160));
                                       if (!text.equals(widget.text)) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          widget.text = text;
                                          SpriteSource.invalidateWidget(widget, 1840558097);
                                       }

                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 220: closes the sub-interface linked under parentId,
                                    // if one exists.
                                    if (-782534463 * client.packetType == 220) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       int parentId = client.inBuffer.readInt((short)160);
                                       UiWidget link = (UiWidget)client.subInterfaces.get(parentId);
                                       if (link != null) {
                                          LabelWidget.processCommand(link, true, (byte)7);
                                       }

                                       // Afterwards any pending widget in client.pendingDef is
                                       // invalidated and cleared.
                                       if (client.pendingDef != null) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          SpriteSource.invalidateWidget(client.pendingDef, 2054296092);
                                          client.pendingDef = null;
                                       }

                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 72: for each id below ObjectDefinition3.counter whose
                                    // definition exists and whose sizeFactor reads 0, zeroes both
                                    // the server and working varp. No per-id change records are
                                    // written; changedVarpCount is advanced by a fixed stored
                                    // amount instead.
                                    if (72 == -782534463 * client.packetType) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       for (int i = 0; i < -1853308557 * ObjectDefinition3.counter; ++i) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          ObjectDefinition3 definition = ObjectDefinition3.lookup(i);
                                          if (null != definition) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             if (0 == -828742253 * definition.sizeFactor) {
                                                if (guard != 554294609) {
                                                   throw new IllegalStateException();
                                                }

                                                VarBitStore.serverVarps[i] = 0;
                                                VarBitStore.varps[i] = 0;
                                             }
                                          }
                                       }

                                       SpotAnimation.updateSpotAnimations((short)15166);
                                       client.changedVarpCount += 307887200;
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 140: sets the widget's model type and uses the local
                                    // player's appearance key from getHashKeyChecked as the id.
                                    if (140 == client.packetType * -782534463) {
                                       ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readIntMixed(2));
                                       widget.defaultAn = 581555129;
                                       widget.mapIconAa = CacheLoader.activePlayer.appearance.getHashKeyChecked(-926720058) * -686947131;
                                       SpriteSource.invalidateWidget(widget, 2086362434);
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 199: opens a sub-interface. An existing link under
                                    // parentId is closed first, with closing true only when its
                                    // group differs; a new link is then made in every case.
                                    if (client.packetType * -782534463 == 199) {
                                       int parentId = client.inBuffer.readIntMixed(2);
                                       int groupId = client.inBuffer.readUnsignedShort(1433676127);
                                       int linkType = client.inBuffer.readNegatedUnsignedByte((byte)10);
                                       UiWidget link = (UiWidget)client.subInterfaces.get(parentId);
                                       if (null != link) {
                                          boolean closing;
                                          if (-1169441409 * link.groupId != groupId) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             closing = true;
                                          } else {
                                             closing = false;
                                          }

                                          LabelWidget.processCommand(link, closing, (byte)7);
                                       }

                                       InterfaceLinker.link(parentId, groupId, linkType, (byte)10);
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 76: resets clickMode to 0.
                                    if (76 == client.packetType * -782534463) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       client.clickMode = 0;
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 79: full replacement of an item container, with the
                                    // same widget-id rules as opcode 244.
                                    if (79 == -782534463 * client.packetType) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       int widgetId = client.inBuffer.readInt((short)160);
                                       int containerId = client.inBuffer.readUnsignedShort(1855593178);
                                       if (widgetId < -70000) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          containerId += 32768;
                                       }

                                       ObjectDefinition4 widget;
                                       if (widgetId >= 0) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          widget = ObjectDefinition4.lookupWidget(widgetId);
                                       } else {
                                          widget = null;
                                       }

                                       // Widget slots and the cached container are cleared before
                                       // the new contents arrive, so slots past itemCount stay
                                       // empty: widget ids 0, container keys -1.
                                       if (widget != null) {
                                          for (int i = 0; i < widget.itemIds.length; ++i) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             widget.itemIds[i] = 0;
                                             widget.itemQuantities[i] = 0;
                                          }
                                       }

                                       // Only a container already present in ConfigArchive.cache
                                       // is cleared; when it is absent nothing is cleared before
                                       // items are written.
                                       ConfigArchive container = (ConfigArchive)ConfigArchive.cache.get(containerId);
                                       if (null == container) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }
                                       } else {
                                          for (int i = 0; i < container.keys.length; ++i) {
                                             container.keys[i] = -1;
                                             container.values[i] = 0;
                                          }
                                       }

                                       // Each item is an amount byte (255 means an int follows),
                                       // then an item id. Unlike opcode 244, slots are implicit,
                                       // counting from 0, and the amount comes before the id.
                                       int itemCount = client.inBuffer.readUnsignedShort(1333665174);

                                       for (int slot = 0; slot < itemCount; ++slot) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          int amount = client.inBuffer.readByteBias(-1322681030);
                                          if (255 == amount) {
                                             amount = client.inBuffer.readIntAlt(-436674084);
                                          }

                                          int itemId = client.inBuffer.readShortOffset((byte)-74);
                                          if (widget != null && slot < widget.itemIds.length) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             widget.itemIds[slot] = itemId;
                                             widget.itemQuantities[slot] = amount;
                                          }

                                          // As in opcode 244, the container receives itemId - 1.
                                          GameBootstrap.putEntry(containerId, slot, itemId - 1, amount, (byte)12);
                                       }

                                       if (null != widget) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          SpriteSource.invalidateWidget(widget, 1829138058);
                                       }

                                       SpotAnimation.updateSpotAnimations((short)21424);
                                       client.changedContainers[(client.changedContainerCount += 1367582191) * 1034561807 - 1 & 31] = containerId & 32767;
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 167: an item model in a widget, with a zoom factor,
                                    // an item id (65535 means -1) and a widget id.
                                    if (client.packetType * -782534463 == 167) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       int zoomFactor = client.inBuffer.readIntMixed(2);
                                       int itemId = client.inBuffer.readShortOffset((byte)-61);
                                       if (65535 == itemId) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          itemId = -1;
                                       }

                                       ObjectDefinition4 widget = ObjectDefinition4.lookupWidget(client.inBuffer.readIntAlt(-449972826));
                                       // Widgets without hasHeader: item -1 just clears the model
                                       // type. Otherwise the type, item id, rotations and a zoom
                                       // divided by zoomFactor come from the item definition; a
                                       // zoomFactor of 0 makes that division throw, and the
                                       // general handler reports it.
                                       if (!widget.hasHeader) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          if (itemId == -1) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             widget.defaultAn = 0;
                                             client.packetType = 433252543;
                                             return true;
                                          }

                                          // The item definition is loaded only for a real id on
                                          // this path.
                                          CacheHolder item = ObjectDefinition2.loadItemDefinition(itemId, 1961342340);
                                          widget.defaultAn = -2087904692;
                                          widget.mapIconAa = -686947131 * itemId;
                                          widget.rotationX = 338742681 * item.rotationX;
                                          widget.rotationZ = item.rotationY * -660484669;
                                          widget.modelZoom = item.zoom * -2102324884 / zoomFactor * -1955242225;
                                          SpriteSource.invalidateWidget(widget, 2078090773);
                                       } else {
                                          // Widgets with hasHeader store the item id and
                                          // zoomFactor, copy all rotations and offsets, and scale
                                          // the zoom by sizeY when sizeY is positive; here an id
                                          // of -1 is passed to loadItemDefinition as it is.
                                          widget.stateDq = -1488449431 * itemId;
                                          widget.stateDy = -1808161773 * zoomFactor;
                                          CacheHolder item = ObjectDefinition2.loadItemDefinition(itemId, -204824436);
                                          widget.rotationX = item.rotationX * 338742681;
                                          widget.rotationZ = item.rotationY * -660484669;
                                          widget.rotationY = item.rotationZ * -1824024209;
                                          widget.ignoreClipAj = -1854724325 * item.offsetX;
                                          widget.modelOffsetY = item.offsetY * 354610735;
                                          widget.modelZoom = item.zoom * -1160949859;
                                          // A sizeY of 0 or less leaves the item's own zoom in
                                          // place.
                                          if (widget.sizeY * -701012875 > 0) {
                                             widget.modelZoom = -269091360 * widget.modelZoom / (widget.sizeY * -701012875) * -1955242225;
                                          }

                                          SpriteSource.invalidateWidget(widget, 2007333097);
                                       }

                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 132: picks the AudioConfig among ON, FRIENDS and OFF
                                    // whose id matches the byte; with no match, null is stored.
                                    if (132 == -782534463 * client.packetType) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       int modeId = client.inBuffer.readUnsignedByte((byte)28);
                                       AudioConfig[] options = new AudioConfig[]{AudioConfig.ON, AudioConfig.FRIENDS, AudioConfig.OFF};
                                       AudioConfig selected = null;

                                       for (int i = 0; i < options.length; ++i) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          AudioConfig option = options[i];
                                          if (modeId == option.id * 1737850161) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             selected = option;
                                             break;
                                          }
                                       }

                                       // ViewportState.sharedStore takes the result, null
                                       // included.
                                       ViewportState.sharedStore = selected;
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 101: BuildType.selected comes from
                                    // WrappedException.findTier for an int from the payload.
                                    if (client.packetType * -782534463 == 101) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       int entryId = client.inBuffer.readIntMixed5((byte)81248193);
                                       BuildType.selected = WrappedException.findTier(entryId, -2017830746);
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 235: public chat mode byte, then private chat mode
                                    // byte.
                                    if (client.packetType * -782534463 == 235) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       client.publicChatMode = client.inBuffer.readUnsignedByte((byte)28) * -1500009011;
                                       client.privateChatMode = client.inBuffer.readUnsignedByte((byte)28) * -1105187569;
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 120: places the local player. Y is read before X.
                                    if (120 == -782534463 * client.packetType) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       int localY = client.inBuffer.readByteBias(-544117354);
                                       int planeFlags = client.inBuffer.readNegatedByte((short)-1129);
                                       int localX = client.inBuffer.readNegatedByte((short)-29695);
                                       // planeFlags holds the plane in its upper bits and a run
                                       // flag in bit 0. Example: planeFlags 5 gives plane 2 with
                                       // running true.
                                       ModelLoader.plane = (planeFlags >> 1) * 375154621;
                                       Player player = CacheLoader.activePlayer;
                                       boolean running;
                                       if ((planeFlags & 1) == 1) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          running = true;
                                       } else {
                                          running = false;
                                       }

                                       player.setPosition(localX, localY, running, -1865842675);
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Opcode 114: one clan member joining, changing, or leaving; a
                                    // rank byte of -128 marks leaving.
                                    if (-782534463 * client.packetType == 114) {
                                       if (guard != 554294609) {
                                          throw new IllegalStateException();
                                       }

                                       String name = client.inBuffer.readString(-937958898);
                                       int world = client.inBuffer.readUnsignedShort(-1235462);
                                       byte rank = client.inBuffer.readSignedByte(1205005052);
                                       boolean leaving = false;
                                       if (-128 == rank) {
                                          leaving = true;
                                       }

                                       if (leaving) {
                                          if (guard != 554294609) {
                                             throw new IllegalStateException();
                                          }

                                          // Leaving with no members does nothing. Otherwise the
                                          // entry with that name and world is found, later entries
                                          // shift down one, and the last slot is nulled; no match
                                          // changes nothing.
                                          if (0 == 1343178283 * ClanMembers.count) {
                                             client.packetType = 433252543;
                                             return true;
                                          }

                                          int index;
                                          for (index = 0; index < ClanMembers.count * 1343178283; ++index) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             if (ArchiveEntry.members[index].cacheName.equals(name)) {
                                                if (guard != 554294609) {
                                                   throw new IllegalStateException();
                                                }

                                                if (world == ArchiveEntry.members[index].count * -1597086571) {
                                                   if (guard != 554294609) {
                                                      throw new IllegalStateException();
                                                   }
                                                   break;
                                                }
                                             }
                                          }

                                          // index equals the count when the search found no entry.
                                          if (index < 1343178283 * ClanMembers.count) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             for (; index < ClanMembers.count * 1343178283 - 1; ++index) {
                                                if (guard != 554294609) {
                                                   throw new IllegalStateException();
                                                }

                                                ArchiveEntry.members[index] = ArchiveEntry.members[index + 1];
                                             }

                                             // Removes one from the stored member count.
                                             ClanMembers.count -= -958838653;
                                             ArchiveEntry.members[1343178283 * ClanMembers.count] = null;
                                          }
                                       } else {
                                          // Joining: one string is skipped, and the list stays
                                          // sorted by label.
                                          client.inBuffer.readString(-867347462);
                                          GameBootstrap member = new GameBootstrap();
                                          member.cacheName = name;
                                          member.label = Sampler.toSlug(member.cacheName, ThreadSleeper.charsetKey, (byte)25);
                                          member.count = world * 149112509;
                                          member.flag = rank;
                                          // The scan runs backwards while labels are greater; an
                                          // equal label updates world and rank in place and
                                          // returns. Example: labels a, c, e and new d: the scan
                                          // stops at c (index 1), e moves to index 3 and d goes to
                                          // index 2.
                                          int index = ClanMembers.count * 1343178283 - 1;

                                          while (index >= 0) {
                                             int comparison = ArchiveEntry.members[index].label.compareTo(member.label);
                                             if (0 == comparison) {
                                                if (guard != 554294609) {
                                                   throw new IllegalStateException();
                                                }

                                                ArchiveEntry.members[index].count = 149112509 * world;
                                                ArchiveEntry.members[index].flag = rank;
                                                if (name.equals(CacheLoader.activePlayer.name)) {
                                                   if (guard != 554294609) {
                                                      throw new IllegalStateException();
                                                   }

                                                   ScratchHolder.localRank = rank;
                                                }

                                                client.clanUpdateCycle = client.cycleCount * -1622621041;
                                                client.packetType = 433252543;
                                                return true;
                                             }

                                             if (comparison >= 0) {
                                                --index;
                                                continue;
                                             }

                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }
                                             break;
                                          }

                                          // A full member array drops the new member.
                                          if (null != ArchiveEntry.members && ClanMembers.count * 1343178283 >= ArchiveEntry.members.length) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             client.packetType = 433252543;
                                             return true;
                                          }

                                          // Shifts entries after index up by one to open slot
                                          // index + 1.
                                          for (int i = 1343178283 * ClanMembers.count - 1; i > index; --i) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             ArchiveEntry.members[i + 1] = ArchiveEntry.members[i];
                                          }

                                          // With no members the array is created here; the
                                          // backward scan did nothing in that case, because index
                                          // started at -1.
                                          if (0 == 1343178283 * ClanMembers.count) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             ArchiveEntry.members = new GameBootstrap[100];
                                          }

                                          // The new member takes the opened slot and the stored
                                          // count grows by one.
                                          ArchiveEntry.members[1 + index] = member;
                                          ClanMembers.count -= 958838653;
                                          if (name.equals(CacheLoader.activePlayer.name)) {
                                             if (guard != 554294609) {
                                                throw new IllegalStateException();
                                             }

                                             ScratchHolder.localRank = rank;
                                          }
                                       }

                                       client.clanUpdateCycle = -1622621041 * client.cycleCount;
                                       client.packetType = 433252543;
                                       return true;
                                    }

                                    // Any other opcode is reported with the two previous opcodes
                                    // and the size, scene state is reset, and true is returned.
                                    ErrorReporter.reportError("" + client.packetType * -782534463 + ClientHelper.commaSeparator + 1569900563 * client.secondLastPacketType + ClientHelper.commaSeparator + -556999039 * client.thirdLastPacketType + ClientHelper.commaSeparator + client.packetSize * -1873964727, null, -551122853);
                                    SceneRenderer3.resetState(1939371979);
                                    return true;
                                 }

                                 if (guard != 554294609) {
                                    throw new IllegalStateException();
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               // Shared path for the region-update opcodes listed above; packetType still holds
               // the opcode when readRegionUpdate is called.
               CollisionMap.readRegionUpdate((byte)20);
               client.packetType = 433252543;
               return true;
            } catch (IOException ex) {
               // I/O failure: with connectionFailures above zero, state is reset through
               // SceneRenderer3.resetState.
               if (client.connectionFailures * -1999793101 > 0) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  SceneRenderer3.resetState(1939371979);
               } else {
                  // Otherwise the client switches to state 40, and the connection moves to
                  // previousConnection, leaving gameConnection null so later calls return false at
                  // once.
                  GameBootstrap.setClientState(40, (byte)-12);
                  client.previousConnection = HuffmanCodec.gameConnection;
                  HuffmanCodec.gameConnection = null;
               }
            } catch (Exception ex) {
               // Any other exception, including a guard mismatch, is reported as: opcode, the two
               // previous opcodes, size, the local player's world coordinates (path start plus
               // scene base), and then payload bytes, all comma-separated. Scene state is then
               // reset and true returned.
               String report = "" + -782534463 * client.packetType + ClientHelper.commaSeparator + 1569900563 * client.secondLastPacketType + ClientHelper.commaSeparator + -556999039 * client.thirdLastPacketType + ClientHelper.commaSeparator + -1873964727 * client.packetSize + ClientHelper.commaSeparator + (CacheLoader.activePlayer.pathX[0] + Resampler.sceneBaseX * 1461321483) + ClientHelper.commaSeparator + (CacheLoader.activePlayer.pathY[0] + 557528241 * RandomWordGenerator.sceneBaseY) + ClientHelper.commaSeparator;

               for (int i = 0; i < -1873964727 * client.packetSize; ++i) {
                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  // The byte dump stops at 50 entries even for larger payloads.
                  if (i >= 50) {
                     break;
                  }

                  if (guard != 554294609) {
                     throw new IllegalStateException();
                  }

                  report = report + client.inBuffer.data[i] + ClientHelper.commaSeparator;
               }

               ErrorReporter.reportError(report, ex, -1875768181);
               SceneRenderer3.resetState(1939371979);
               return true;
            }

            return true;
         }
      } catch (RuntimeException ex) {
         // Only RuntimeExceptions that escape the inner handlers reach here, for instance from the
         // catch blocks themselves; they are rethrown wrapped with the label "ct.af()".
         throw ConfigDefinition.wrapException(ex, "ct.af(" + ')');
      }
   }

   // Floor division for a positive divisor
   public static int signedDivide(int dividend, int divisor, int ignored) {
      // sign is 1 for a negative dividend and 0 otherwise. Java division truncates toward zero, so
      // a negative dividend is moved one toward zero, divided, and then 1 is subtracted, which
      // rounds down. Examples with divisor 4: -1 gives 0 / 4 - 1 = -1; -4 gives -3 / 4 - 1 = -1;
      // -5 gives -4 / 4 - 1 = -2; 7 gives 1.
      try {
         int sign = dividend >>> 31;
         return (dividend + sign) / divisor - sign;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "ct.w(" + ')');
      }
   }
}
