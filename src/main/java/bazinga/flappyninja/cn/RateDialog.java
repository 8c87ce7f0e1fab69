/*
 * Posted by rate() to show a two-button rating prompt on the UI thread. Each button gets a
 * listener holding this object, through which it reaches the launcher.
 */
package bazinga.flappyninja.cn;

import android.app.AlertDialog;

final class RateDialog implements Runnable {
    final AndroidLauncher launcher;

    RateDialog(AndroidLauncher androidLauncher) {
        launcher = androidLauncher;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        builder.setTitle("少侠，给评个分？");
        builder.setMessage("觉得这游戏好（虐）玩（心）就评5分，这样就会有更多人被虐了。。。");
        builder.setPositiveButton("去评5分", new RateYesListener(this));
        builder.setNegativeButton("评个毛线啊", new RateNoListener(this));
        builder.create().show();
    }

}
