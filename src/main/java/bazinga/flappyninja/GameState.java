/*
 * Game phases: LOGO is the menu, and PrepareGameOver leads to GameOver.
 */
package bazinga.flappyninja;

enum GameState {
	Start, Running, GameOver, PrepareGameOver, LOGO
}
