/*
 * Checks what a fresh launch leaves behind. Per-install values go into the "set" preferences, each
 * drawn from a fixed set and copied into statics. The window is full-screen, with the game view
 * under an ad banner pinned to the bottom, and the ad stubs are set up and later cleared on
 * destroy. Two more tests show the reminder extra marking the launch and out-of-range stored
 * values falling back.
 */
package bazinga.flappyninja.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import bazinga.flappyninja.GameDriver;
import bazinga.flappyninja.MyGame;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchStoresPerInstallValuesAndShowsGameWithAds() {
		GameDriver driver = new GameDriver();
		AndroidLauncher launcher = driver.launcher;
		SharedPreferences set = launcher.getSharedPreferences("set", Context.MODE_PRIVATE);
		// "d" picks the gap adjustment and is copied into MyGame.OBSTACLE_GAP_ADJUST; "n" is the
		// reminder delay in days.
		int d = set.getInt("d", -1);
		assertTrue(Arrays.asList(10, 15, 20, 25, 30).contains(d));
		assertEquals(d, MyGame.OBSTACLE_GAP_ADJUST);
		assertTrue(Arrays.asList(2, 3, 4).contains(set.getInt("n", -1)));
		assertTrue(set.getInt("atime", -1) == 0 || set.getInt("atime", -1) == 1);
		assertTrue(Arrays.asList(AndroidLauncher.apoOptions).contains(set.getString("apo2", "")));
		assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// The content view's first child is the layout holding the game view first and the banner
		// second.
		ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(driver.graphics.getView(), layout.getChildAt(0));
		assertSame(launcher.adsLayout, layout.getChildAt(1));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) launcher.adsLayout.getLayoutParams();
		// A nonzero rule value means ALIGN_PARENT_BOTTOM is set.
		assertTrue(params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
		assertTrue(AdsMogoInterstitialManager.shareInstance().initialized);
		assertSame(launcher, AdsMogoInterstitialManager.activity);
		assertFalse(launcher.notifyLaunch);

		// Destroying the activity must clear both the static banner state and the banner's own
		// thread.
		driver.controller.destroy();
		assertTrue(AdsMogoLayout.cleared);
		assertTrue(launcher.adsLayout.threadCleared);
	}

	@Test
	public void launchFromReminderIsMarked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class);
		// The "from" extra set to "notify" is what marks a reminder launch.
		intent.putExtra("from", "notify");
		assertTrue(new GameDriver(intent).launcher.notifyLaunch);
	}

	@Test
	public void storedValuesOutsideTheirSetsFallBack() {
		Context context = RuntimeEnvironment.getApplication();
		// 12 and 7 are outside their sets, so launch falls back to 20 and 3.
		context.getSharedPreferences("set", Context.MODE_PRIVATE).edit().putInt("d", 12).putInt("n", 7).commit();
		new GameDriver();
		assertEquals(20, MyGame.OBSTACLE_GAP_ADJUST);
		assertEquals(3, AndroidLauncher.notiDelay);
	}
}
