/*
 * Exercises MyGame through GameDriver. Each test starts from a fresh launch with the "d"
 * preference fixed and seeds game.random before the Play tap so the obstacle layout repeats. It
 * then flies, glides with the player pinned in the gap, or lets the player fall. Sound,
 * ActivityHandler and the new-score badge are swapped for proxies or subclasses that count their
 * use, and results are read back from the game's public fields and the "set" preferences. Taps use
 * game coordinates: 460 is Play on the title, 640 starts or flaps, and 466 is retry after game
 * over.
 */
package bazinga.flappyninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private GameDriver driver;
	private MyGame game;

	@Before
	public void launch() {
		// a fixed difficulty makes the seeded gaps repeatable
		set().edit().putInt("d", 20).commit();
		// Built after the write because launch copies "d" into MyGame.OBSTACLE_GAP_ADJUST, as
		// LaunchTest checks; 20 is also the value that an unknown "d" falls back to.
		driver = new GameDriver();
		game = driver.game;
	}

	/**
	 * The preferences file holding the launch values "d" and "n", the scenery counter "back" and
	 * the best score "high".
	 */
	private SharedPreferences set() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE);
	}

	/** A Sound that counts its plays in count[0]. */
	private static Sound counting(int[] count) {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play")) {
						count[0]++;
					}
					// play returns a long id, and a proxy that returns null for a primitive return
					// type throws, so long methods get 0 and everything else gets null.
					return method.getReturnType() == long.class ? 0L : null;
				});
	}

	/** Plays frames while holding the player still in the middle of the next gap. */
	private void glide(int frames) {
		for (int i = 0; i < frames; i++) {
			Obstacle next = driver.nextObstacle();
			// Puts the player's y plus 86 on the gap middle every frame, the same target fly aims
			// at, so only the scroll moves the player relative to the obstacles.
			game.playerPosition.y = next.position.y + next.region.getRegionHeight() + game.gapHeight / 2f - 86;
			// Reset each frame as well, so speed never builds up from one frame to the next.
			game.playerVelocity.y = 30;
			driver.frame();
		}
	}

	/** Stops holding the player and lets it fall until the game-over screen. */
	private void fallToGameOver() {
		// The 600-frame cap makes a game that never ends fail the assertion instead of looping
		// forever.
		for (int i = 0; i < 600 && game.state != GameState.GameOver; i++) {
			driver.frame();
		}
		assertEquals(GameState.GameOver, game.state);
	}

	private void startRunning(long seed) {
		// Seeded before the Play tap, which is when the obstacles are laid out; ten of them exist
		// once the game is at Start.
		game.random = new Random(seed);
		// The first tap presses Play on the title; the second, at mid-screen, moves the game from
		// Start to Running.
		driver.tap(360, 460);
		driver.tap(360, 640);
	}

	@Test
	public void titleScreenWaitsForItsButtons() {
		driver.frames(10);
		// y 1000 hits none of the title buttons, so the title must stay as it is, with no
		// obstacles and no rate or share dialog.
		driver.tap(360, 1000);
		driver.frames(30);
		assertEquals(GameState.LOGO, game.state);
		assertEquals(0, game.obstacles.size);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void playStartsAGameThatScoresPassedPairs() {
		int[] button = new int[1];
		int[] start = new int[1];
		game.buttonSound = counting(button);
		game.startSound = counting(start);
		game.random = new Random(1);
		driver.tap(360, 460);
		assertEquals(GameState.Start, game.state);
		// Ten obstacles make five bottom-top pairs.
		assertEquals(10, game.obstacles.size);
		assertEquals(1, button[0]);
		assertEquals(1, start[0]);

		driver.tap(360, 640);
		assertEquals(GameState.Running, game.state);
		// Running gives the player a horizontal speed of 300.
		assertEquals(300, game.playerVelocity.x, 0);
		driver.frames(5);
		driver.tap(360, 640);
		// The flap sets 525, and the frame that takes the tap still applies one step of gravity,
		// which is 30 at the 1/60 s delta.
		assertEquals(525 - 30, game.playerVelocity.y, 0);

		// fly flaps only when needed, so the loop ends once the first crash moves the state on
		// from Running.
		while (game.state == GameState.Running) {
			driver.fly();
		}
		assertTrue(game.score > 0);
		// The first game's score is also the stored best, so "high" equals it.
		assertEquals(game.score, set().getInt("high", -1));
	}

	/** The height that one flap gains, played at the given frames per second. */
	private float flapRise(int fps) {
		// Measures from the flap's frame to the top of the arc, which ends when vertical velocity
		// is no longer upward; the delta set here stays in force for later frames.
		driver.delta = 1f / fps;
		float start = game.playerPosition.y;
		driver.tap(360, 640);
		float top = game.playerPosition.y;
		while (game.playerVelocity.y > 0) {
			driver.frame();
			top = Math.max(top, game.playerPosition.y);
		}
		return top - start;
	}

	@Test
	public void aFlapRisesAsHighAtAnyFrameRate() {
		startRunning(1);
		float rise = flapRise(60);
		// The two rises may differ by a tenth of the 60 fps rise; the second flap starts from
		// wherever the first one left the player.
		assertEquals(rise, flapRise(30), rise / 10);
	}

	@Test
	public void hittingTheGroundEndsTheGame() {
		int[] overs = new int[1];
		// The game's current handler is the launcher; the proxy counts OngameOver and forwards
		// every call to it, so the real game-over path still runs.
		ActivityHandler launcher = game.activityHandler;
		game.activityHandler = (ActivityHandler) Proxy.newProxyInstance(ActivityHandler.class.getClassLoader(),
				new Class<?>[] { ActivityHandler.class }, (proxy, method, args) -> {
					if (method.getName().equals("OngameOver")) {
						overs[0]++;
					}
					return method.invoke(launcher, args);
				});
		startRunning(2);
		// No flaps follow the start tap, so the player falls; the 300-frame cap bounds the wait
		// for the crash.
		for (int i = 0; i < 300 && game.state == GameState.Running; i++) {
			driver.frame();
		}
		// Touching the ground goes first to PrepareGameOver. fallToGameOver then expects the
		// player to keep dropping until GameOver, and the handler to hear OngameOver exactly once.
		assertEquals(GameState.PrepareGameOver, game.state);
		assertTrue(game.playerPosition.y < 193);
		fallToGameOver();
		assertTrue(game.playerPosition.y < -180);
		assertEquals(1, overs[0]);
	}

	@Test
	public void hittingAnObstacleEndsTheGame() {
		startRunning(3);
		Obstacle first = driver.nextObstacle();
		float gapY = first.position.y + first.region.getRegionHeight();
		// Aims away from the gap. A gap starting above 450 puts the player 200 below its lower
		// edge, inside the bottom obstacle; otherwise the player goes 20 above its upper edge,
		// inside the top one. A gap edge at 600 gives y 400.
		float y = gapY > 450 ? gapY - 200 : gapY + game.gapHeight + 20;
		for (int i = 0; i < 300 && game.state == GameState.Running; i++) {
			game.playerPosition.y = y;
			game.playerVelocity.y = 30;
			driver.frame();
		}
		assertEquals(GameState.PrepareGameOver, game.state);
		// A hit stops the player's horizontal speed at once.
		assertEquals(0, game.playerVelocity.x, 0);
		assertTrue(game.playerPosition.x + 124.5f > first.position.x + 25);
		fallToGameOver();
	}

	@Test
	public void retryStartsANewGame() {
		startRunning(4);
		glide(200);
		fallToGameOver();
		// "back" is read after the game so that the retry's own increment can be checked against
		// it.
		int back = set().getInt("back", -1);
		// Retry on the game-over screen returns to Start with score 0, the first pair back at x
		// 825, and "back" stepped on modulo 6, so 5 becomes 0.
		driver.tap(360, 466);
		assertEquals(GameState.Start, game.state);
		assertEquals(0, game.score);
		assertEquals(825, game.obstacles.first().position.x, 0);
		assertEquals((back + 1) % 6, set().getInt("back", -1));
	}

	/** The bottom obstacle of each pair, in the order the pairs come. */
	private List<Obstacle> bottoms() {
		List<Obstacle> bottoms = new ArrayList<Obstacle>();
		for (Obstacle o : game.obstacles) {
			if (!o.region.isFlipY()) {
				bottoms.add(o);
			}
		}
		// Sorted by x, so index 0 is the leftmost pair whatever the order of game.obstacles.
		bottoms.sort((a, b) -> Float.compare(a.position.x, b.position.x));
		return bottoms;
	}

	private float gap(Obstacle bottom) {
		// Takes the top obstacle to be the entry right after its bottom in game.obstacles, and the
		// bottom region to be 900 high; a bottom at -600 and a top at 550 give 550 - 300 = 250.
		return game.obstacles.get(game.obstacles.indexOf(bottom, true) + 1).position.y - (bottom.position.y + 900);
	}

	@Test
	public void gapsStayWithinTheirLimitsAndShrinkToTheFloor() {
		// seed 12 has the gap pulled back to 500 above the previous one in both the first layout and
		// a recycled pair
		startRunning(12);
		List<Obstacle> first = bottoms();
		for (int i = 0; i < 5; i++) {
			// With "d" at 20 the first five gaps are 272, 270, 268, 266 and 264, each new pair's
			// gap 2 smaller than the last.
			assertEquals(292 - MyGame.OBSTACLE_GAP_ADJUST - 2 * i, gap(first.get(i)), 0);
		}
		Set<Float> steps = new HashSet<Float>();
		// 40 rounds of 100 gliding frames recycle many pairs; after each round, every y step
		// between neighbouring bottoms is collected.
		for (int i = 0; i < 40; i++) {
			glide(100);
			List<Obstacle> bottoms = bottoms();
			for (int j = 1; j < bottoms.size(); j++) {
				steps.add(bottoms.get(j).position.y - bottoms.get(j - 1).position.y);
			}
		}
		assertEquals(GameState.Running, game.state);
		for (float step : steps) {
			// A new gap may sit at most 500 above or 700 below the one before it, and seed 12 hits
			// the 500 limit exactly.
			assertTrue(step <= 500 && step >= -700);
		}
		assertTrue(steps.contains(500f));
		// After 4000 frames the shrinking gap rests on its floor, 255 - 20 = 235. Every pair still
		// on screen has that gap, with its lower edge at 240 or more and its upper edge under
		// 1200.
		int floor = 255 - MyGame.OBSTACLE_GAP_ADJUST;
		assertEquals(floor, game.gapHeight);
		for (Obstacle bottom : bottoms()) {
			float gapY = bottom.position.y + 900;
			assertEquals(floor, gap(bottom), 0);
			assertTrue(gapY >= 240 && gapY < 1200 - floor);
		}
	}

	@Test
	public void eachPassedPairScoresOne() {
		startRunning(6);
		glide(600);
		int passed = 0;
		// Pairs start at x 825 and come every 675, so a player at x 1600 has passed those at 825
		// and 1500, a score of 2.
		for (float x = 825; x < game.playerPosition.x; x += 675) {
			passed++;
		}
		assertEquals(passed, game.score);
	}

	@Test
	public void bestIsKeptAcrossGamesAndOnlyABetterScoreGetsTheBadge() {
		int[] badge = new int[1];
		// Each drawing step that asks for the badge's width bumps badge[0].
		game.newScoreRegion = new AtlasRegion(game.newScoreRegion) {
			@Override
			public int getRegionWidth() {
				badge[0]++;
				return super.getRegionWidth();
			}
		};
		startRunning(7);
		glide(600);
		int best = game.score;
		fallToGameOver();
		// One more frame draws the game-over screen, where the badge would appear.
		driver.frame();
		assertTrue(badge[0] > 0);

		// Retry and then the start tap; the badge count is cleared between them, so only the
		// second game's screens count.
		driver.tap(360, 466);
		badge[0] = 0;
		driver.tap(360, 640);
		glide(300);
		// A 300-frame glide scores less than the 600-frame one, so there is no new best: no badge,
		// and both highScore and "high" keep the first score.
		assertTrue(game.score < best);
		fallToGameOver();
		driver.frame();
		assertEquals(0, badge[0]);
		assertEquals(best, game.highScore);
		assertEquals(best, set().getInt("high", -1));
	}

	@Test
	public void sceneryCyclesThroughSixVariants() {
		set().edit().putInt("back", 4).commit();
		// A "back" of 4 becomes 5 when the game starts, giving bricks, and the retry wraps it to
		// 0, giving rocks with the flipped rock on top.
		startRunning(8);
		assertEquals(5, set().getInt("back", -1));
		assertSame(game.brickRegion, game.obstacles.first().region);
		fallToGameOver();
		driver.tap(360, 466);
		assertEquals(0, set().getInt("back", -1));
		assertSame(game.rockRegion, game.obstacles.first().region);
		assertSame(game.flippedRockRegion, game.obstacles.get(1).region);
	}

	@Test
	public void interstitialShowsOnTheFourthGameOverInEveryFive() {
		AdsMogoInterstitialManager ads = AdsMogoInterstitialManager.shareInstance();
		List<Integer> shownAt = new ArrayList<Integer>();
		// OngameOver is called directly on the launcher ten times; the stub's shown count rises
		// only when the launcher asks for an interstitial to be shown.
		for (int over = 1; over <= 10; over++) {
			int shown = ads.shown;
			driver.launcher.OngameOver();
			if (ads.shown > shown) {
				shownAt.add(over);
			}
		}
		// Shown at the fourth and ninth calls, so once in every five from the fourth on.
		assertEquals(List.of(4, 9), shownAt);
	}
}
