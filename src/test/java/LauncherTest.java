import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The start: the launcher plays the applet's host, and the client's loop takes its first loading
 * stage and counts its frames; an exception in the loop is reported and the loop goes on.
 */
class LauncherTest {

	@Test
	void launcherStartsTheClientIntoItsFirstLoadingStage() throws Exception {
		Path home = Files.createTempDirectory("clienthome");
		System.setProperty("user.home", home.toString());
		Launcher host = Launcher.launch(new String[] {"codebase=http://127.0.0.1:9/", "updateport=9"});
		try {
			long deadline = System.currentTimeMillis() + 20000;
			while (client.loadStage * 99905915 == 0 && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			assertEquals(20, client.loadStage * 99905915);
			assertEquals(LoadingStrings.starting, Config.statusText);
			assertEquals(0, client.gameState * 52314283);
			assertNotNull(RsaConfig.frameBuffer);
			assertTrue(MouseInputHandler.canvas.isShowing());
			assertTrue(Files.exists(home.resolve("random.dat")));
			while (client.fps * -1644727633 == 0 && System.currentTimeMillis() < deadline + 2000) {
				Thread.sleep(50);
			}
			assertTrue(client.fps * -1644727633 > 0, "the loop measures the frames it draws");
		} finally {
			host.applet.stop();
			host.frame.dispose();
		}
	}

	/** The next error report posted to the endpoint: its request line, after a one-byte answer. */
	static String report(ServerSocket endpoint) throws Exception {
		try (Socket s = endpoint.accept()) {
			String request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1)).readLine();
			s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n0".getBytes(StandardCharsets.ISO_8859_1));
			return request;
		}
	}

	@Test
	void anExceptionInTheLoopIsReportedAndTheLoopGoesOn() throws Exception {
		try (ServerSocket endpoint = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			client applet = new client();
			applet.setStub(new Launcher(applet, new String[] {"codebase=http://127.0.0.1:" + endpoint.getLocalPort() + "/"}));
			// As init sets it; without init's mouse wheel listener every cycle's step throws.
			WrappedException.applet = applet;
			client.mouseWheel = null;
			applet.start();
			try {
				String first = report(endpoint);
				assertTrue(first.startsWith("GET /clienterror.ws?c=1&u="), first);
				assertTrue(first.contains("NullPointerException"), first);
				assertTrue(report(endpoint).startsWith("GET /clienterror.ws?c=2&"), "the loop went on to the next cycle");
			} finally {
				applet.stop();
			}
		}
	}

	@Test
	void stopThenStartAgainLeavesOneLoop() throws Exception {
		client applet = new client();
		applet.setStub(new Launcher(applet, new String[] {"codebase=http://127.0.0.1:9/"}));
		WrappedException.applet = null;
		client.mouseWheel = null;
		applet.start();
		try {
			Thread.sleep(200);
			// The host stops and starts the applet again before the loop sees the stop.
			applet.stop();
			applet.start();
			Thread.sleep(500);
			assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("client")).count());
		} finally {
			applet.stop();
		}
	}
}
