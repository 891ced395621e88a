/**
 * Holds a level and a slot that select a child of an item definition, along with two static
 * helpers. Each of the three child getters loads the definition for level and returns its child
 * for slot, first scaling both fields by fixed multipliers. tryOpenIndexPair builds a FlagTable
 * only after confirming that every file of a group in one archive, and the file each one names in
 * a second archive, can be read. sendActionPacket runs an interface child's script, checks the
 * child's action flags and writes at most one outgoing packet chosen by slot.
 */
public final class SpriteSlot extends SpriteSource {

	/**
	 * Stored in scaled form; every getter multiplies it by the same constant before using it as
	 * the definition id.
	 */
	int level;

	/**
	 * Also stored scaled; each getter multiplies it by the same constant to get the child index.
	 */
	int slot;

	static Archive instrumentArchive;

	static Archive jingleArchive;

	public static final int VERSION_CODE = 133;

	@Override
	protected final ChildSource getPrimaryChild() {
		return ObjectDefinition2.loadItemDefinition(level * -152168639, -468919769).getChild(slot * -537183721,
				-2095218275);
	}

	/**
	 * Performs the same lookup as getPrimaryChild and ignores dummy; any RuntimeException is
	 * rethrown wrapped with a tag for this method.
	 */
	@Override
	protected final ChildSource getChildHandle(int dummy) {
		try {
			return ObjectDefinition2.loadItemDefinition(level * -152168639, 1094629465).getChild(slot * -537183721,
					-2124233448);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "i.h(" + ')');
		}
	}

	/**
	 * Returns null if any file of groupId in primary, or any file it refers to in secondary, reads
	 * as null. dummy must be above 65536: otherwise an IllegalStateException, wrapped by the outer
	 * catch, is thrown on the first file visited or when the group is incomplete.
	 */
	public static FlagTable tryOpenIndexPair(IndexedArchive primary, IndexedArchive secondary, int groupId,
			boolean flat, int dummy) {
		try {
			// Stays true for a group with no files, so such a group goes straight to building the
			// table.
			boolean complete = true;
			int[] fileIds = primary.getFileIndices(groupId, 1773487834);
			// The loop does not stop at the first missing file, so every file in the group is
			// read.
			for (int index = 0; index < fileIds.length; ++index) {
				{
					if (dummy <= 65536) {
						throw new IllegalStateException();
					}
					byte[] data = primary.readFileContent(groupId, fileIds[index], 327727569);
					if (data == null) {
						complete = false;
					} else {
						// The first two bytes, read big-endian, give the id to look up in
						// secondary; for example, 0x01 then 0x2C gives 300. A file shorter than
						// two bytes throws, and the outer catch wraps the exception.
						int id = (data[0] & 255) << 8 | data[1] & 255;
						byte[] other;
						// When flat is set the id is read as a file of group 0; otherwise it names
						// a group and file 0 of that group is read.
						if (flat) {
							if (dummy <= 65536) {
								throw new IllegalStateException();
							}
							other = secondary.readFileContent(0, id, 1498183591);
						} else {
							other = secondary.readFileContent(id, 0, -2139089546);
						}

						if (null == other) {
							complete = false;
						}
					}
				}
			}

			if (!complete) {
				{
					if (dummy <= 65536) {
						throw new IllegalStateException();
					}
					return null;
				}
			} else {
				// Any Exception from the FlagTable constructor, checked or unchecked, becomes a
				// null result instead of propagating.
				try {
					FlagTable table = new FlagTable(primary, secondary, groupId, flat);
					return table;
				} catch (Exception e) {
					return null;
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "i.b(" + ')');

		}
	}

	SpriteSlot() {
	}

	/**
	 * Runs the child's script if it has one, asks applyInterfaceAction when the scaled contentType
	 * is positive, and then writes a packet only if the child's flag bit for slot is set. Slots 1
	 * to 10 each map to one opcode, followed by interfaceId as an int and childId as a short; any
	 * other slot writes nothing.
	 */
	static void sendActionPacket(int slot, int interfaceId, int childId, String text, int dummy) {
		try {
			ObjectDefinition4 child = GameUtils.getInterfaceChild(interfaceId, childId, (byte) 4);
			// A missing child ends the call without running a script or writing a packet.
			if (null == child) {
				if (dummy != -1193705874) {
					throw new IllegalStateException();
				}
			} else {
				// The script runs before the action checks, so it runs even when no packet is
				// sent.
				if (null != child.paramsCg) {
					TitleScreen event = new TitleScreen();
					event.titleBox = child;
					event.pendingCount = slot * -66466069;
					event.statusText = text;
					event.cachedObjects = child.paramsCg;
					ScriptRunner.runScript(event, 1519415740);
				}

				boolean allowed = true;
				if (child.contentType * -704836633 > 0) {
					if (dummy != -1193705874) {
						throw new IllegalStateException();
					}
					allowed = RsaConfig.applyInterfaceAction(child, 1268331490);
				}

				if (!allowed) {
					if (dummy != -1193705874) {
						{
							return;
						}
					}
				} else {
					boolean flag;
					// Operator precedence makes this (flags >> slot) & 1, so slot 3 tests bit 3
					// (value 8) and bit 0 is never tested for slots 1 to 10.
					if (0 != (RandomAccessStore.getWidgetFlags(child, -1771248516) >> slot - 1 + 1 & 1)) {

						if (dummy != -1193705874) {
							{
								throw new IllegalStateException();
							}
						}

						flag = true;
					} else {
						flag = false;
					}

					boolean enabled = flag;
					if (!enabled) {
						{

							if (dummy != -1193705874) {
								{
									return;
								}
							}

							return;
						}
					} else {
						// These ifs are not chained with else, but slot does not change, so at
						// most one packet is written.
						if (slot == 1) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(24, (short) -19190);
							client.outBuffer.writeInt(interfaceId, -2130221491);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (2 == slot) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(184, (short) -12352);
							client.outBuffer.writeInt(interfaceId, -2128663813);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (slot == 3) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(136, (short) -873);
							client.outBuffer.writeInt(interfaceId, -2142944608);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (slot == 4) {

							client.outBuffer.writeOpcode(10, (short) -19864);
							client.outBuffer.writeInt(interfaceId, -2141181996);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (5 == slot) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(203, (short) -16569);
							client.outBuffer.writeInt(interfaceId, -2133299797);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (6 == slot) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(134, (short) -31316);
							client.outBuffer.writeInt(interfaceId, -2133798231);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (slot == 7) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(84, (short) -27699);
							client.outBuffer.writeInt(interfaceId, -2127738967);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (slot == 8) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(63, (short) -17021);
							client.outBuffer.writeInt(interfaceId, -2147260969);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (9 == slot) {

							if (dummy != -1193705874) {
								{
									throw new IllegalStateException();
								}
							}

							client.outBuffer.writeOpcode(132, (short) -15712);
							client.outBuffer.writeInt(interfaceId, -2141798146);
							client.outBuffer.writeShort(childId, -16711936);
						}

						if (slot == 10) {

							client.outBuffer.writeOpcode(193, (short) -19136);
							client.outBuffer.writeInt(interfaceId, -2139172628);
							client.outBuffer.writeShort(childId, -16711936);
						}

						return;

					}
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "i.bf(" + ')');
		}
	}

	@Override
	protected final ChildSource getSecondaryChild() {
		return ObjectDefinition2.loadItemDefinition(level * -152168639, -2040928639).getChild(slot * -537183721,
				-1727524887);
	}
}
