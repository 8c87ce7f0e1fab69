/*
 * Handler MyGame uses when none is supplied: every callback does nothing and every getter returns
 * null. Because getFile returns null, MyGame.share returns before any capture, so sharing does
 * nothing.
 */
package bazinga.flappyninja;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.File;

final class NoOpActivityHandler implements ActivityHandler {
	final MyGame game;
	
	NoOpActivityHandler(MyGame game) {
		this.game = game;
	}
	
	@Override
	public final void OngameReStart() {
	}
	
	@Override
	public final void ongameFirstStart() {
	}
	
	@Override
	public final void trackscreen(boolean first) {
	}
	
	@Override
	public final File getFile() {
		// This null is what makes share skip all capture work.
		return null;
	}
	
	@Override
	public final void saveScreenShot(Pixmap pix) {
	}
	
	@Override
	public final void saveScreenShot(Pixmap pix, boolean playapp) {
	}
	
	@Override
	public final void onSaveScreenFailed() {
	}
	
	@Override
	public final void onPrepareCapture() {
	}
	
	@Override
	public final void onFinishCapture() {
	}
	
	@Override
	public final void share(MyGame game) {
	}
	
	@Override
	public final void OngameOver() {
	}
	
	@Override
	public final void trackError(Throwable e) {
	}
	
	@Override
	public final void rate() {
	}
	
	@Override
	public final byte[] getbase64(String base64) {
		return null;
	}
	
	@Override
	public final String getbase64(byte[] encbin) {
		return null;
	}
}
