/*
 * Being an interface lets a test wrap the host in a proxy that counts calls such as OngameOver
 * before passing them on. The two getbase64 overloads run opposite ways, text to bytes and bytes
 * to text.
 */
package bazinga.flappyninja;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.File;

/**
 * What the game asks of the activity that hosts it: game events, screenshot capture and sharing,
 * rating and tracking.
 */
public interface ActivityHandler {
	void OngameReStart();

	void ongameFirstStart();

	void trackscreen(boolean first);

	File getFile();

	void saveScreenShot(Pixmap pix);

	void saveScreenShot(Pixmap pix, boolean playapp);

	void onSaveScreenFailed();

	void onPrepareCapture();

	void onFinishCapture();

	void share(MyGame game);

	void OngameOver();

	void trackError(Throwable e);

	void rate();

	byte[] getbase64(String base64);

	String getbase64(byte[] encbin);
}
