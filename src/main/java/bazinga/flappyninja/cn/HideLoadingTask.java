/*
 * Posted by onFinishCapture to dismiss the cached loading dialog on the UI thread.
 */
package bazinga.flappyninja.cn;

final class HideLoadingTask implements Runnable {
    final AndroidLauncher launcher;

    HideLoadingTask(AndroidLauncher androidLauncher) {
        launcher = androidLauncher;
    }

    @Override
    public final void run() {
        launcher.createLoadingDialog().dismiss();
    }
}
