/*
 * Runnable that forwards to the game's activity handler rate call.
 */
package bazinga.flappyninja;

final class RateRunnable implements Runnable {
	final MyGame game;
	
	RateRunnable(MyGame game) {
		this.game = game;
	}
	
	@Override
	public final void run() {
		game.activityHandler.rate();
	}
}
