/*
 * Wraps a task so it runs only after a 350 ms sleep on whichever thread calls run.
 */
package bazinga.flappyninja;

final class DelayedRunnable implements Runnable {
	final MyGame game;
	private final Runnable r;
	
	DelayedRunnable(MyGame game, Runnable r) {
		this.game = game;
		this.r = r;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		r.run();
	}
}
