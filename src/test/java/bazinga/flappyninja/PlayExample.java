/*
 * Prints instead of asserting. It plays as GameTest does but logs each state change once, and
 * stops at GameOver or after 5000 frames.
 */
package bazinga.flappyninja;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches AndroidLauncher, taps Play, flaps through one game to its end and
 * prints each state it passes, the score, the best and the "set" preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {
	@Test
	public void playOneGame() {
		GameDriver driver = new GameDriver();
		MyGame game = driver.game;
		driver.frames(30);
		System.out.println("state: " + game.state);
		driver.tap(360, 460);
		System.out.println("state: " + game.state);
		driver.tap(360, 640);
		GameState shown = null;
		for (int i = 0; i < 5000 && game.state != GameState.GameOver; i++) {
			if (game.state != shown) {
				shown = game.state;
				System.out.println("state: " + shown + ", score " + game.score);
			}
			// fly is used only while Running because it needs an obstacle ahead; other states just
			// advance a frame.
			if (game.state == GameState.Running) {
				driver.fly();
			} else {
				driver.frame();
			}
		}
		System.out.println("state: " + game.state + ", score " + game.score + ", best " + game.highScore);
		// Mode 0 is MODE_PRIVATE, the same file the launcher writes.
		System.out.println("set: " + driver.launcher.getSharedPreferences("set", 0).getAll());
	}
}
