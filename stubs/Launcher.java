/*
 * Stand-in for the applet's host (a browser page, which is gone): a Frame that holds the client
 * applet, and an AppletStub that answers getParameter, getCodeBase and getDocumentBase with values
 * pointing at this machine. Then init and start, as a browser does.
 *
 *   java --limit-modules java.se -cp ... Launcher [name=value ...]
 *
 * Each name=value overrides one applet parameter; "codebase" sets the code base URL.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Launcher implements AppletStub {

	final Map<String, String> parameters = new HashMap<>();
	final URL codeBase;
	final Applet applet;
	Frame frame;

	Launcher(Applet applet, String[] args) throws MalformedURLException {
		this.applet = applet;
		parameters.put("codebase", "http://127.0.0.1:8080/");
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		codeBase = new URL(parameters.get("codebase"));
	}

	/** Opens the window and starts the applet in it, as the browser's page did. */
	static Launcher launch(String[] args) throws MalformedURLException {
		client applet = new client();
		Launcher host = new Launcher(applet, args);
		applet.setStub(host);
		host.frame = new Frame("client");
		host.frame.setLayout(new BorderLayout());
		host.frame.add(applet, BorderLayout.CENTER);
		applet.setPreferredSize(new java.awt.Dimension(765, 503));
		host.frame.pack();
		host.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				host.frame.dispose();
			}
		});
		host.frame.setVisible(true);
		applet.init();
		applet.start();
		return host;
	}

	public static void main(String[] args) throws MalformedURLException {
		launch(args);
	}

	public boolean isActive() {
		return frame != null && frame.isDisplayable();
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
		frame.pack();
	}
}
