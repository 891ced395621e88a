/**
 * Holds the centre map chunk Y coordinate of the loaded scene (the last region that
 * CallbackDispatcher.shiftScene moved to).
 */
public class RegionYHolder {

	/** Stored encoded, as shiftScene writes and reads it. */
	static int regionY;
}
