package bazinga.flappyninja.cn;

import android.widget.Toast;

/**
 * Shows the screenshot-failure toast. onSaveScreenFailed posts it with runOnUiThread.
 */
final class SaveFailToast implements Runnable {
    final AndroidLauncher launcher;

    SaveFailToast(AndroidLauncher androidLauncher) {
        launcher = androidLauncher;
    }

    @Override
    public final void run() {
         Toast.makeText(launcher, "截图失败", Toast.LENGTH_LONG).show();
    }
}
