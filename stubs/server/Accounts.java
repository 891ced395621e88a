// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** The stand-in's accounts: "username:password" lines of a text file; # starts a comment. */
final class Accounts {
	private final Map<String, String> passwords = new HashMap<>();

	Accounts(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			int colon = line.indexOf(':');
			if (line.isEmpty() || line.startsWith("#") || colon <= 0) {
				continue;
			}
			passwords.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
	}

	boolean check(String username, String password) {
		String expected = passwords.get(username.trim().toLowerCase());
		return expected != null && expected.equals(password);
	}

	int size() {
		return passwords.size();
	}
}
