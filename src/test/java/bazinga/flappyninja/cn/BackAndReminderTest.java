/*
 * Covers two launcher behaviours. The back key needs a second press within two seconds to end the
 * process. Launch schedules a reminder alarm that, when fired, posts a notification whose tap
 * reopens AndroidLauncher. Robolectric shadows record the toasts, the killed process, the alarm
 * and the notification so the tests can read them.
 */
package bazinga.flappyninja.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import bazinga.flappyninja.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackAndReminderTest {
	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		AndroidLauncher launcher = new GameDriver().launcher;
		String hint = launcher.getString(R.string.back);
		launcher.onBackPressed();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		// Moves the first press 2.1 s into the past, so the second press falls outside the window
		// and only shows the hint again.
		launcher.lastBackTime -= 2100;
		launcher.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// The third press follows the second at once, inside the window, so the process is killed.
		launcher.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void reminderFiresAfterTheDelayAndOpensTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Taken before the launch so the alarm's trigger time can be compared within a second.
		long launchedAt = System.currentTimeMillis();
		new GameDriver();
		int days = app.getSharedPreferences("set", Context.MODE_PRIVATE).getInt("n", -1);
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// "n" holds the delay in days; an "n" of 3 puts the trigger 3 × 86,400,000 ms after
		// launch.
		assertEquals(launchedAt + days * AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 1000);
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(notifyAlarm.class.getName(), broadcast.getComponent().getClassName());

		app.sendBroadcast(broadcast);
		// Runs the receiver, which Robolectric delivers on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(app.getText(R.string.miss), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals(app.getText(R.string.high), notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Sending the content intent stands for tapping the notification; the activity it starts
		// launches with notifyLaunch set.
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());
		assertTrue(new GameDriver(opened).launcher.notifyLaunch);
	}
}
