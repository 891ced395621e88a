// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hosts' stand-in: the update server, the login and game server and the web server (world
 * list, error reports) of the client, on 127.0.0.1 only, with game data built at start-up.
 *
 *   java -cp ... server.Main [name=value ...]
 *
 * http=8080             the web port (the client's code base and world list URL)
 * update=43595          the update port (the client's updateport setting)
 * game=43594,40001,...  the game ports. The client uses 43594 when its portMode is 0, else
 *                       40000 + world id (worlds 1 to 3 here).
 * Every port tells a connection's service by its first byte: 14 login, 15 update with a
 * handshake, 0 to 3 update without one (the first byte of its first 4-byte message).
 * accounts=FILE         the accounts (default stubs/server/accounts.txt)
 * key=FILE              where the RSA public key is written (default: rsa.txt in the temp dir)
 * revision=N            refuse logins of another client revision (default: accept any)
 *
 * The key file holds the lines "rsamodulus=HEX" and "rsaexponent=HEX", the client's applet
 * parameters for the stand-in's key; a fresh key pair is made at each start.
 */
public final class Main {
	final Accounts accounts;
	final int revision;
	private final BigInteger modulus;
	private final BigInteger privateExponent;
	final Cache cache;
	/** The listening sockets, closed by stop(). */
	private final List<Closeable> listeners = new ArrayList<>();

	Main(Accounts accounts, int revision, KeyPair keys, Cache cache) {
		this.accounts = accounts;
		this.revision = revision;
		this.modulus = ((RSAPublicKey) keys.getPublic()).getModulus();
		this.privateExponent = ((RSAPrivateKey) keys.getPrivate()).getPrivateExponent();
		this.cache = cache;
	}

	BigInteger rsaModulus() {
		return modulus;
	}

	BigInteger rsaExponent() {
		return privateExponent;
	}

	static synchronized void log(String message) {
		System.out.println("[" + LocalTime.now().truncatedTo(ChronoUnit.MILLIS) + "] " + message);
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		System.setProperty("java.awt.headless", "true");
		start(args);
	}

	/** Starts the stand-in as main does, for use in-process: stop() closes its ports. */
	public static Main start(String... args) throws IOException, GeneralSecurityException {
		Map<String, String> options = new HashMap<>();
		options.put("http", "8080");
		options.put("update", "43595");
		options.put("game", "43594,40001,40002,40003");
		options.put("accounts", "stubs/server/accounts.txt");
		options.put("key", Paths.get(System.getProperty("java.io.tmpdir"), "rsa.txt").toString());
		options.put("revision", "-1");
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq <= 0 || !options.containsKey(arg.substring(0, eq))) {
				System.err.println("unknown argument: " + arg);
				System.exit(2);
			}
			options.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		Accounts accounts = new Accounts(Paths.get(options.get("accounts")));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		long start = System.currentTimeMillis();
		Cache cache = GameData.build();
		log("game data built in " + (System.currentTimeMillis() - start) + " ms: " + cache.archives.size() + " archives");
		Main main = new Main(accounts, Integer.parseInt(options.get("revision")), keys, cache);
		RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
		Path keyFile = Paths.get(options.get("key"));
		Files.write(keyFile, ("rsamodulus=" + pub.getModulus().toString(16) + "\nrsaexponent=" + pub.getPublicExponent().toString(16) + "\n")
				.getBytes(StandardCharsets.US_ASCII));
		log("RSA public key written to " + keyFile.toAbsolutePath());
		log(accounts.size() + " accounts from " + options.get("accounts"));
		int httpPort = Integer.parseInt(options.get("http"));
		WebServer web = new WebServer(httpPort);
		main.listeners.add(web::close);
		start(web, "http");
		log("web server on http://127.0.0.1:" + httpPort + "/ (worlds, clienterror.ws)");
		for (String p : (options.get("update") + "," + options.get("game")).split(",")) {
			int port = Integer.parseInt(p.trim());
			try {
				ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
				main.listeners.add(server);
				start(() -> main.accept(server), "game-" + port);
				log("update and game server on 127.0.0.1:" + port);
			} catch (IOException e) {
				log("port " + port + " not opened: " + e.getMessage());
			}
		}
		return main;
	}

	/** Closes the stand-in's ports; connections already open run on until their peer closes. */
	public void stop() throws IOException {
		for (Closeable listener : listeners) {
			listener.close();
		}
	}

	private static void start(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.start();
	}

	/** Accepts connections and hands each to its session by its first byte. */
	private void accept(ServerSocket server) {
		while (true) {
			Socket s;
			try {
				s = server.accept();
			} catch (IOException e) {
				log("accept: " + e);
				return;
			}
			Thread t = new Thread(() -> dispatch(s), "session");
			t.setDaemon(true);
			t.start();
		}
	}

	private void dispatch(Socket s) {
		try {
			s.setTcpNoDelay(true);
			InputStream in = s.getInputStream();
			int service = in.read();
			if (service == 15 || service >= 0 && service <= 3) {
				new UpdateSession(s, cache, service).run();
			} else if (service == 14) {
				new GameSession(s, this).run();
			} else {
				log("connection with unknown service " + service + " closed");
				s.close();
			}
		} catch (IOException e) {
			log("connection: " + e);
		}
	}
}
