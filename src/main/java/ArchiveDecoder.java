/**
 * Static holder of the second player-model recolour table: the model colours that
 * ObjectDefinition5.shapeTable[slot][style] replaces (PlayerAppearance), one per colour slot.
 * Like PlayerAppearance.colourSlots, ErrorReporter.tileData and ObjectDefinition5.shapeTable, it is
 * declared here but no code in the tree fills it yet.
 */
public class ArchiveDecoder {

	public static short[] secondaryColourSlots;
}
