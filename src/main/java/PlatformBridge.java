/**
 * Holds the client's platform helper (threads, sockets, files), created when the client starts.
 */
public class PlatformBridge {
	static AsyncLoader sink;

	PlatformBridge() {
	}
}
