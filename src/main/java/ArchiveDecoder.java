/**
 * Loading-stage hook for the spot-animation definitions, and static holder of the second
 * player-model recolour table: the model colours that
 * ObjectDefinition5.shapeTable[slot][style] replaces (PlayerAppearance), one per colour slot.
 */
public class ArchiveDecoder {

	public static short[] secondaryColourSlots = {8718, -23892, 20888, 5380, 7616};

	/**
	 * Skill slots summed into the total level (interface condition opcode 9). Every slot counts;
	 * slots the server never fills stay at level 0 and add nothing.
	 */
	public static final boolean[] includedSlots = {true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};

	/**
	 * Binds the spot-animation definitions (config archive, group 13) and their models to the
	 * given archives, at the client's loading stage (same as ObjectDefinition2.bindLoaders).
	 */
	static void initArchive(Archive configArchive, Archive modelArchive, byte guard) {
		ObjectDefinition2.bindLoaders(configArchive, modelArchive);
	}
}
