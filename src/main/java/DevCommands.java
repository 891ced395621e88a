/**
 * The "::" chat commands. A public-chat line that starts with "::" (script opcode 5008) is handed
 * here instead of being sent as chat. The only command is "::fps", which turns the frame rate and
 * memory overlay (client.showFps) on or off; any other command is ignored.
 */
public final class DevCommands {

	DevCommands() {
		throw new Error();
	}

	/** Runs one command line, "::" included. The last argument is an unused call marker. */
	static void run(String line, byte marker) {
		String command = line.substring(2).trim().toLowerCase();
		if (command.equals("fps"))
			client.showFps = !client.showFps;
	}
}
