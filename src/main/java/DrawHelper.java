/**
 * Small text pieces used when drawing the login box: the blinking input cursor.
 */
public final class DrawHelper {
	static final String pipeSeparator = "|";

	DrawHelper() {
	}
}
