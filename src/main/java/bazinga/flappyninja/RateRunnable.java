package bazinga.flappyninja;

/**
 * Opens the rating flow. It runs on the render thread through DelayedRunnable.
 */
final class RateRunnable implements Runnable {
	final MyGame outer;
	
	RateRunnable(MyGame outer) {
		this.outer = outer;
	}
	
	@Override
	public final void run() {
		outer.activityHandler.rate();
	}
}
