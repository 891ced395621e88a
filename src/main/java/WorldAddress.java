/**
 * The host name of the world chosen on the world-select screen.
 */
public final class WorldAddress {
	static String host;

	WorldAddress() {
	}
}
