/*
 * Receives the broadcast from the alarm that AndroidLauncher.onCreate schedules, and posts a
 * reminder notification. Its ticker and title come from R.string.miss and its text from
 * R.string.high. Tapping it starts AndroidLauncher with from=notify, which sets notifyLaunch, and
 * FLAG_AUTO_CANCEL removes it once tapped.
 */
package bazinga.flappyninja.cn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class notifyAlarm extends BroadcastReceiver {
	public static void showNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				context.getResources().getText(R.string.miss), System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent launcher = new Intent(context, AndroidLauncher.class);
		launcher.putExtra("from", "notify");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				launcher, 0);
		notification.setLatestEventInfo(context,
				context.getResources().getText(R.string.miss),
				context.getResources().getText(R.string.high), pendingIntent);
		// Id 0 is fixed, so each new reminder replaces the previous one instead of stacking.
		manager.notify(0, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context);
	}
}
