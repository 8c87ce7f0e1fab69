/*
 * Reads the current frame buffer into a Pixmap, turns it upright, shrinks it to at most 800 pixels
 * high and places a banner from a.png on top. Returns null if any step throws.
 */
package bazinga.flappyninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.ByteBuffer;

public class ScreenshotFactory {
	private static int pixelScale = 1;

	
	public static Pixmap getScreenshot() {
		try {
			int w = Gdx.graphics.getWidth();
			int h = Gdx.graphics.getHeight();

			Pixmap p = ScreenUtils.getFrameBufferPixmap(0, 0, w, h);
			ByteBuffer pixels = p.getPixels();
			byte[] lines = new byte[w * h * 4];
			int numBytes = (w * 4);
			// the frame buffer is upside down, so flip the rows
			for (int i = 0; i < h; i++) {
				pixels.position((h - i - 1) * numBytes);
				pixels.get(lines, i * numBytes, numBytes);
			}
			pixels.clear();
			pixels.put(lines);
			Pixmap op ;
			// scale down to at most 800 pixels high
			if(p.getHeight() > 800 ){
				// Width keeps the aspect ratio: a 1080x1920 screen becomes 450x800.
				Pixmap p1= new Pixmap(w * 800/ h, 800, Format.RGBA8888);
				p1.drawPixmap(p, 0, 0, w, h, 0, 0,
						p1.getWidth(), p1.getHeight());
				op = p1;
			}else{
				op = p;
			}
			
			
			// leave room above the screenshot for the banner image
			Pixmap target = new Pixmap(op.getWidth(),  op.getHeight() + op.getWidth() * 163 / 480, Format.RGB565);
			target.drawPixmap(op, 0, op.getWidth() * 163 / 480);
			Pixmap p2 = new Pixmap(Gdx.files.internal("a.png"));
			target.drawPixmap(p2, 0, 0, p2.getWidth(), p2.getHeight(), 0, 0,
					op.getWidth(), op.getWidth() * 163 / 480);
			p2.dispose();
			// The scaled copy is freed only when one was made; p is freed as well.
			if (op != p) op.dispose();
			p.dispose();
			return target;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
