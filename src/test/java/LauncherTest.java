import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The start: the launcher plays the applet's host, and the client's loop takes its first loading stage and counts its frames. */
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
			assertNotNull(RsaConfig.rsaPrivateKey);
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
}
