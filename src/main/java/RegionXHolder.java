/**
 * Holds the centre map chunk X coordinate of the loaded scene (the last region that
 * CallbackDispatcher.shiftScene moved to).
 */
public class RegionXHolder {

	/** Stored encoded, as shiftScene writes and reads it. */
	static int regionX;
}
