package bazinga.flappyninja;

/**
 * Shares with playapp set to true. It runs on the render thread through DelayedRunnable.
 */
final class ShareRunnable implements Runnable {
	final MyGame outer;
	
	ShareRunnable(MyGame outer) {
		this.outer = outer;
	}
	
	@Override
	public final void run() {
		outer.share(true);
	}
}
