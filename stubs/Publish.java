import com.zalrelio.toolbox.JXApplication;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Part of the stand-in update server (see update-server), not of the program: publishes in
 * stubs/update the two files the update check reads, VERS_NAME and URLS_NAME, written as Debug >
 * Save version info... writes them, from the version and URL info the program makes at its start.
 * A build number given stands for a newer (or older) build than this one.
 * Run from the repository root, with a display:
 * java -cp target/zalrelio.jar stubs/Publish.java [build-number]
 */
public class Publish {

	public static void main(String[] args) throws Exception {
		ZalrelioApp.main(new String[0]);
		JXApplication app = JXApplication.GET_APP();
		if (args.length > 0)
			JXApplication.BUILD_NUMBER = Integer.parseInt(args[0]);
		write(app.createVersionInfo(), JXApplication.GET_VERS_NAME());
		write(JXApplication.GET_URL_INFO(), JXApplication.GET_URLS_NAME());
		System.exit(0);
	}

	private static void write(Object obj, String name) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("stubs/update/" + name));
		out.writeObject(obj);
		out.close();
		System.out.println("stubs/update/" + name);
	}
}
