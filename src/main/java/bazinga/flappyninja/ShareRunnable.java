/*
 * Runnable that calls the game's share with playapp set to true.
 */
package bazinga.flappyninja;

final class ShareRunnable implements Runnable {
	final MyGame game;
	
	ShareRunnable(MyGame game) {
		this.game = game;
	}
	
	@Override
	public final void run() {
		game.share(true);
	}
}
