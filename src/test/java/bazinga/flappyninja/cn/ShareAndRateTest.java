/*
 * Follows the screenshot share and the rate prompt from the game's buttons to what the launcher
 * starts. The share path shows a loading dialog, captures a screenshot, writes ninja_share.png to
 * external storage and sends it with ACTION_SEND. Rate asks first and then opens the store page.
 * Each test builds a fresh driver with storage mounted and no file left behind; missing storage, a
 * failing glReadPixels and a missing store app are staged to check each fallback.
 */
package bazinga.flappyninja.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.animation.RotateAnimation;

import bazinga.flappyninja.GameDriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAndRateTest {
	private GameDriver driver;
	private AndroidLauncher launcher;
	private ShadowApplication app;
	private File shared;

	@Before
	public void launch() {
		// Mounted before the launch; a test can still switch it to removed before it shares.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		driver = new GameDriver();
		launcher = driver.launcher;
		app = shadowOf(launcher.getApplication());
		shared = new File(Environment.getExternalStorageDirectory(), "ninja_share.png");
		// Deleted so the exists checks start clean, and the file must come from this test's share.
		shared.delete();
	}

	/** Plays a game with no flaps until the game-over screen, then taps its Share button. */
	private void shareFromGameOver() {
		driver.tap(360, 460);
		driver.tap(360, 640);
		// 300 frames without a flap are taken as enough to reach the game-over screen, where (484,
		// 665) is Share.
		driver.frames(300);
		driver.tap(484, 665);
		// Idling the main looper runs whatever the tap left queued there before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a title-screen button, and draws the frame that runs its delayed action. */
	private AlertDialog askFromTitle(int x) {
		// y 274 is the title-screen button row; x 532 is share and x 188 is rate.
		driver.tap(x, 274);
		driver.frame();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertScreenshotSent() {
		Bitmap image = BitmapFactory.decodeFile(shared.getPath());
		assertEquals(450, image.getWidth());
		// Width 450 and height 800 plus a strip scaled by 450/480: 450 × 163 / 480 is 152 in
		// integer maths, so the height is 952.
		assertEquals(800 + 450 * 163 / 480, image.getHeight());
		Intent sent = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/*", sent.getType());
		assertEquals(Uri.fromFile(shared), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareFromGameOverSendsTheScreenshot() {
		shareFromGameOver();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The last dialog shown is the launcher's loading dialog, and it must have been dismissed.
		assertSame(launcher.loadingDialog, loading);
		assertTrue(shadowOf(loading).hasBeenDismissed());
		assertTrue(loading.findViewById(R.id.imageView1).getAnimation() instanceof RotateAnimation);
		assertScreenshotSent();
	}

	@Test
	public void shareWithoutStorageOnlySaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shareFromGameOver();
		assertEquals("SD card not found", ShadowToast.getTextOfLatestToast());
		// Without storage, nothing appears but the toast: no loading dialog, no file and no send.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(shared.exists());
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void failedScreenshotSaysSoAndHidesTheLoadingDialog() {
		GL20 gl = Gdx.gl;
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glReadPixels")) {
						throw new IllegalStateException("no frame buffer");
					}
					return method.invoke(gl, args);
				});
		shareFromGameOver();
		// The failure toast must appear, and the loading dialog must still be dismissed.
		assertEquals("截图失败", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		assertFalse(shared.exists());
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void shareFromTitleSendsOnlyOnTheNegativeButton() {
		// On the share prompt, the positive button only toasts; only the negative one sends the
		// screenshot.
		click(askFromTitle(532), AlertDialog.BUTTON_POSITIVE);
		assertEquals("被你的正义感深深地打动了", ShadowToast.getTextOfLatestToast());
		assertFalse(shared.exists());
		assertNull(app.getNextStartedActivity());

		click(askFromTitle(532), AlertDialog.BUTTON_NEGATIVE);
		assertScreenshotSent();
	}

	@Test
	public void rateOpensTheStorePageOnYesOnly() {
		// On the rate prompt, negative only toasts; positive thanks the player and opens the
		// market: URI.
		click(askFromTitle(188), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("爱评不评吧", ShadowToast.getTextOfLatestToast());
		assertNull(app.getNextStartedActivity());

		click(askFromTitle(188), AlertDialog.BUTTON_POSITIVE);
		assertEquals("感谢你对游戏的支持", ShadowToast.getTextOfLatestToast());
		Intent store = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=bazinga.flappyninja.cn"), store.getData());
	}

	@Test
	public void rateFallsBackToTheWebStore() {
		Uri web = Uri.parse("http://market.android.com/details?id=bazinga.flappyninja.cn");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web URL resolves, and checkActivities(true) makes starting an unresolved intent
		// throw, so the market: URI fails and the launcher must open the web page instead.
		shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		app.checkActivities(true);
		click(askFromTitle(188), AlertDialog.BUTTON_POSITIVE);
		assertEquals(web, app.getNextStartedActivity().getData());
	}

	@Test
	public void pixelsBecomeOpaqueArgb() {
		Pixmap pixmap = new Pixmap(2, 1, Pixmap.Format.RGBA8888);
		pixmap.drawPixel(0, 0, 0x11223344);
		pixmap.drawPixel(1, 0, 0xaabbccdd);
		// RGBA8888 0x11223344 becomes ARGB 0xff112233: the colour bytes shift down and alpha is
		// forced to 0xff, dropping 0x44.
		assertArrayEquals(new int[] { 0xff112233, 0xffaabbcc }, AndroidLauncher.pixmapToArgb(pixmap));
	}
}
