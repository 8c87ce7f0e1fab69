/*
 * Posted by onPrepareCapture to show the cached loading dialog on the UI thread.
 */
package bazinga.flappyninja.cn;

final class ShowLoadingTask implements Runnable {
    final AndroidLauncher launcher;

    ShowLoadingTask(AndroidLauncher androidLauncher) {
        launcher = androidLauncher;
    }

    @Override
    public final void run() {
      launcher.createLoadingDialog().show();
    }
}
