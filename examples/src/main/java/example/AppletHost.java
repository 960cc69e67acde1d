package example;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the applet host's part for GRM's and GREM's applets, which no browser runs on Java 17:
 * gives the applet a code base folder and parameters, then calls init() and start().
 *
 * Usage: AppletHost APPLET-CLASS CODEBASE-FOLDER AGENT-PORT [NAME=VALUE ...]
 * for example: AppletHost grem.EvtWatch codebase 58632 PrimaryInServer=yes
 * The code base is the folder on this machine (a file: URL whose host is localhost), and its
 * port is the agent's, as a browser gives the applet the web server's address.
 */
public class AppletHost implements AppletStub {
	final URL codeBase;
	final Map<String, String> parameters = new HashMap<>();

	public AppletHost(File folder, int agentPort, String... parameters) throws MalformedURLException {
		codeBase = new URL("file", "localhost", agentPort, folder.getAbsoluteFile().toURI().getPath());
		for (String p : parameters)
			this.parameters.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
	}

	public Applet run(String appletClass) throws ReflectiveOperationException {
		Applet applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		applet.init();
		applet.start();
		return applet;
	}

	public boolean isActive() {
		return true;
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
	}

	public static void main(String[] args) throws Exception {
		String[] parameters = new String[args.length - 3];
		System.arraycopy(args, 3, parameters, 0, parameters.length);
		new AppletHost(new File(args[1]), Integer.parseInt(args[2]), parameters).run(args[0]);
	}
}
