/*
 * Posted by getFile when external storage is not mounted, so the long toast shows on the UI
 * thread.
 */
package bazinga.flappyninja.cn;

import android.widget.Toast;

final class NoSdCardToast implements Runnable {
    final AndroidLauncher launcher;

    NoSdCardToast(AndroidLauncher androidLauncher) {
        launcher = androidLauncher;
    }

    @Override
    public final void run() {
        Toast.makeText(launcher, "SD card not found", Toast.LENGTH_LONG).show();
    }
}
