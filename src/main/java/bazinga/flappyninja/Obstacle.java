/*
 * One rock or brick column: its bottom-left position, its drawn region, and flags for scoring and
 * recycling.
 */
package bazinga.flappyninja;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;

final class Obstacle {
	Vector2 position = new Vector2();
	AtlasRegion region;
	boolean scored;
	boolean recycled;

	public Obstacle(float x, float y, AtlasRegion region) {
		this.position.x = x;
		this.position.y = y;
		this.region = region;
	}
}
