package bazinga.flappyninja;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import bazinga.flappyninja.cn.AndroidLauncher;
import bazinga.flappyninja.stubs.StandInGL;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the real AndroidLauncher under Robolectric and plays the GL thread's part with the GPU
 * stand-in: one frame a call, each with a steady delta of 1/60 s unless set; taps are given in the game's own
 * coordinates on a 720x1280 surface.
 */
public class GameDriver {
	/**
	 * The surface size given to onSurfaceChanged; HEIGHT also flips tap y from the game's y-up
	 * space to the view's y-down space.
	 */
	public static final int WIDTH = 720;
	public static final int HEIGHT = 1280;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher launcher;
	public final AndroidGraphics graphics;
	public final MyGame game;
	/**
	 * One proxy serves as both GL20 and GL10, which is why it can be cast to GL10 for the surface
	 * and draw callbacks.
	 */
	private final GL20 gl = StandInGL.gl();
	/**
	 * Answers getDeltaTime with delta and forwards every other Graphics call to the real backend,
	 * so the game sees the backend's size and state but a fixed time step.
	 */
	private final Graphics steady;
	/**
	 * Read on every getDeltaTime call, so a change applies from the next frame; flapRise in
	 * GameTest sets 1/30 to compare frame rates.
	 */
	public float delta = 1 / 60f;

	public GameDriver() {
		this(new Intent());
	}

	public GameDriver(Intent intent) {
		// Set before the activity is built so every MediaPlayer data source the launch opens gets
		// media info, 100 ms long with no preparation delay; Robolectric's shadow player rejects
		// sources it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// setup drives the activity through create, start and resume before the surface callbacks
		// below.
		controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
		launcher = controller.get();
		graphics = (AndroidGraphics) launcher.getGraphics();
		graphics.setGL20(gl);
		graphics.onSurfaceCreated((GL10) gl, null);
		graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
		game = (MyGame) launcher.getApplicationListener();
		steady = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> method.getName().equals("getDeltaTime") ? delta : method.invoke(graphics, args));
	}

	public void frame() {
		// Set again before every frame so the game reads the fixed delta even if the backend has
		// put its own Graphics back into this global.
		Gdx.graphics = steady;
		// Runs one pass of the backend's frame loop: queued input is handed to the game and then
		// its render runs.
		graphics.onDrawFrame((GL10) gl);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** A tap at game coordinates (y up), then the frame that takes it. */
	public void tap(float x, float y) {
		View view = graphics.getView();
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and the flipped y, so a tap at game y 460 lands at view
		// y 820.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, HEIGHT - y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, HEIGHT - y, 0));
		// The backend only queues touch events and the frame is where the game receives them, so a
		// tap's effect is visible right after this call.
		frame();
	}

	/** The bottom obstacle of the nearest pair that the player has not yet passed. */
	public Obstacle nextObstacle() {
		// Stays null when no bottom obstacle is ahead of the player.
		Obstacle next = null;
		for (Obstacle o : game.obstacles) {
			// Unflipped regions are the bottoms; a pair counts until its right edge, x plus region
			// width, has gone past the player's x.
			if (!o.region.isFlipY() && o.position.x + o.region.getRegionWidth() > game.playerPosition.x
					&& (next == null || o.position.x < next.position.x)) {
				next = o;
			}
		}
		return next;
	}

	/** One frame of a simple pilot: it flaps when the player falls below the middle of the next gap. */
	public void fly() {
		Obstacle next = nextObstacle();
		// Top of the bottom obstacle plus half the gap: a bottom whose top edge is at 400, with
		// gapHeight 250, gives a middle of 525.
		float gapMiddle = next.position.y + next.region.getRegionHeight() + game.gapHeight / 2f;
		// Flaps only while falling, and only once the player's y plus 86 is more than 40 below the
		// middle; with a middle of 525 that means y under 399.
		if (game.playerPosition.y + 86 < gapMiddle - 40 && game.playerVelocity.y < 0) {
			// The centre matches the point the tests tap to flap while Running.
			tap(WIDTH / 2, HEIGHT / 2);
		} else {
			frame();
		}
	}
}
