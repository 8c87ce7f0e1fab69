/*
 * Runs on the UI thread from saveScreenShot with ask true, and asks whether to share the
 * screenshot. The positive button only shows a toast; the negative one gets the pixmap and does
 * the actual saving and sharing.
 */
package bazinga.flappyninja.cn;

import android.app.AlertDialog;

import com.badlogic.gdx.graphics.Pixmap;

final class ShareDialog implements Runnable {
    final AndroidLauncher launcher;
    private final Pixmap pixmap;

    ShareDialog(AndroidLauncher androidLauncher, Pixmap pixmap) {
        launcher = androidLauncher;
        this.pixmap = pixmap;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        builder.setTitle("分享给小伙伴？");
        builder.setMessage("把这个好(虐)玩（心）的游戏分享给小伙伴，让他们放（被）松（虐）一下");
        builder.setPositiveButton("我是好人，不害小伙伴", new ShareYesListener(this));
        builder.setNegativeButton("我是恶人", new ShareNoListener(this, pixmap));

        builder.create().show();
    }

}
