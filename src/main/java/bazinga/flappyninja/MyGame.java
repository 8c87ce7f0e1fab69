/*
 * Runs a side-scrolling flapping game on libGDX. create loads the atlas regions, sounds and
 * collision polygons; render draws the scene through three cameras and then calls update, which
 * applies input, physics, obstacle recycling, collision and scoring. The state field drives all of
 * it: LOGO shows the play, rate and share buttons; Start waits for a tap; Running moves the
 * player; PrepareGameOver lets it fall out of view; GameOver shows the scores and retry. The high
 * score and the scenery index persist in the "set" preferences. Obstacles sit in pairs, bottom
 * then top, and both recycling and scoring rely on that order.
 */
package bazinga.flappyninja;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

public class MyGame extends ApplicationAdapter {
	/**
	 * When true, the logo region is neither loaded nor drawn, and the logo character is drawn at y
	 * 700 instead of 780.
	 */
	static boolean hideLogo = true;
	/**
	 * Subtracted from the starting gap of 292 and from the floor of 255, so each run starts at 272
	 * and narrows to 235.
	 */
	public static int OBSTACLE_GAP_ADJUST = 20;

	ShapeRenderer shapeRenderer;
	SpriteBatch batch;
	OrthographicCamera gameCamera;
	OrthographicCamera backgroundCamera;
	OrthographicCamera uiCamera;
	TextureAtlas atlas;
	
	AtlasRegion[] backgroundRegions = new AtlasRegion[3];
	AtlasRegion groundRegion;
	AtlasRegion flippedGroundRegion;
	AtlasRegion rockRegion;
	AtlasRegion brickRegion;
	
	AtlasRegion flippedRockRegion;
	AtlasRegion flippedBrickRegion;
	Animation<TextureRegion> flyAnimation;
	Animation<TextureRegion> fallAnimation;
	AtlasRegion helpRegion;
	AtlasRegion playButtonRegion;
	AtlasRegion resultRegion;
	AtlasRegion retryButtonRegion;
	AtlasRegion logoRegion;
	AtlasRegion logoChar1Region;
	AtlasRegion logoChar2Region;
	
	Music backgroundMusic;
	Sound hitSound;
	Sound scoreSound;
	Sound startSound;
	Sound introSound;
	Sound restartSound;
	Sound flapSound;
	Sound buttonSound;
	long  createdTime;

	/**
	 * World x of the first of two 720-wide ground draws; it advances by the ground region width as
	 * the camera passes.
	 */
	float groundOffset = 0;
	float treesOffset = 0;
	Vector2 playerPosition = new Vector2();
	Vector2 playerVelocity = new Vector2();
	/**
	 * Seconds accumulated since launch, used only to pick animation frames; it is not reset
	 * between games.
	 */
	float stateTime = 0f;
	Vector2 gravity = new Vector2();
	/**
	 * Bottom obstacles sit at even indices and their top partners at the next odd index, which
	 * update depends on when recycling.
	 */
	Array<Obstacle> obstacles = new Array<Obstacle>();
	Array<TextureRegion> digitRegions = new Array<TextureRegion>();
	GameState state = GameState.LOGO;
	int score = 0;
	Rectangle playerBounds = new Rectangle();
	Rectangle obstacleBounds = new Rectangle();
	
	AtlasRegion treesDayRegion;
	AtlasRegion treesAfternoonRegion;
	AtlasRegion treesNightRegion;
	AtlasRegion[] treesRegions = new AtlasRegion[3];
	/**
	 * After resetGame it is 0 to 5: values below 3 use rocks and 3 and up use bricks, while %3
	 * picks the sky and trees variant.
	 */
	int backgroundIndex;
	
	Random random = new Random();
	/**
	 * Vertical opening of a pair; each new pair makes it 2 smaller, down to 255 -
	 * OBSTACLE_GAP_ADJUST.
	 */
	int gapHeight = 292;
	int minObstacleY = 240;
	int obstacleSpacing = 675;
	/**
	 * Starts centred: 240 + (1200 - 240 - 292) / 2 = 574.
	 */
	int previousGapY = minObstacleY + (1200 - minObstacleY - gapHeight) / 2;
	
	Polygon playerPolygon = new Polygon();
	Polygon obstaclePolygon = new Polygon();

	long startTime;
	long lastTapTime;
	boolean isTouched;

	Animation<TextureRegion> currentAnimation;
	/**
	 * highScore grows live during play; storedHighScore keeps the saved value from the last reset,
	 * so render shows the new-score badge only when this run beat it.
	 */
	int highScore;
	int storedHighScore;
	AtlasRegion newScoreRegion;
	ActivityHandler activityHandler;

	AtlasRegion rateButtonRegion;
	AtlasRegion shareButtonRegion;

	int leftButtonX = 108;
	int buttonY = 194;
	int buttonWidth = 160;
	/**
	 * Mirrors the left button: 720 - 108 - 160 = 452.
	 */
	int rightButtonX = 720 - leftButtonX - buttonWidth;


	public MyGame(ActivityHandler activityHandler) {
		super();
		this.activityHandler = activityHandler;
		// A missing handler is replaced with the no-op one, so later calls need no null checks.
		if(activityHandler == null){
			this.activityHandler = new NoOpActivityHandler(this) ;
		}
	}

	/**
	 * Needs create to have run first, since it reads rockRegion and both cameras.
	 */
	private void resetGame () {
		highScore = Gdx.app.getPreferences("set").getInteger("high");
		// The -1 default makes the very first game use index 0; the new value is saved at once so
		// the next reset moves on.
		backgroundIndex = Gdx.app.getPreferences("set").getInteger("back", -1);
			
		score = 0;
		groundOffset = 0;
		treesOffset = 0;
	
		// cycle through the six scenery variants on every new game
		backgroundIndex ++;
		backgroundIndex %= 6;
		gapHeight = 292 - OBSTACLE_GAP_ADJUST;
		Preferences p =  Gdx.app.getPreferences("set");
		p.putInteger("back", backgroundIndex);
		p.flush();
		
		storedHighScore = Gdx.app.getPreferences("set").getInteger("high",0);
		playerPosition.set(75, 600);
		playerVelocity.set(0, 0);
		
		gravity.set(0, -1800);
		gameCamera.position.x = 360;
		// Same formula update uses, so the trees do not jump when play starts: 450 + 75 / 4 =
		// 468.75.
		backgroundCamera.position.x = 450 + playerPosition.x / 4;
		
		obstacles.clear();
		for (int i = 0; i < 5; i++) {
			// gapY is the bottom of the opening; with gapHeight 272, nextInt(688) puts it between
			// 240 and 927.
			int gapY = minObstacleY + random.nextInt(1200 - minObstacleY - gapHeight);
			// limit how far the gap may move from the previous one
			if (gapY - previousGapY > 500) {
				gapY = previousGapY + 500;
				System.out.println("adjust h");
			}else if (previousGapY - gapY > 700) {
				gapY = previousGapY - 700;
			}
			// The bottom obstacle's top edge lands at gapY and the top one starts gapHeight above
			// it; the first pair is at x 825, then one every 675.
			obstacles.add(new Obstacle(825 + obstacleSpacing * i, gapY - rockRegion.getRegionHeight(), (backgroundIndex < 3) ? rockRegion : brickRegion));
			obstacles.add(new Obstacle(825 + obstacleSpacing * i, gapY + gapHeight, (backgroundIndex < 3) ? flippedRockRegion : flippedBrickRegion));
			gapHeight -=2;
			if (gapHeight < 255 - OBSTACLE_GAP_ADJUST) {
				gapHeight = 255 - OBSTACLE_GAP_ADJUST;
			}
			
			previousGapY = gapY;
		}
	
	}
	
	/**
	 * buttonSound plays at once, while the action is posted to the render thread, where
	 * DelayedRunnable sleeps 350 ms first, so frames stop during that wait.
	 */
	private void playSoundThenRun(Runnable r){
		buttonSound.play();
		Gdx.app.postRunnable(new DelayedRunnable(this, r));
	}
	
	/**
	 * Runs at the end of each render, after drawing, so each frame shows the state from the
	 * previous step.
	 */
	private void update () {
		float delta = Gdx.graphics.getDeltaTime();
		stateTime += delta;
		
		isTouched = Gdx.input.isTouched();
		
		
		if (Gdx.input.justTouched()) {
			Vector3 tmp = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			// Unprojecting through the fixed 720x1280 ui camera puts touches in the same space the
			// buttons are drawn in.
			uiCamera.unproject(tmp);
			int touchX = (int)tmp.x;
			int touchY = (int)tmp.y;
			if (state == GameState.LOGO) {
				// Hit box is centred on x 360 with the region's width, and runs from y 360 up by
				// the region's height, close to the play button drawn at 262, 360.
				if ((touchX >= 360 - playButtonRegion.getRegionWidth() / 2) && touchX <= playButtonRegion.getRegionWidth() / 2 + 360 
									&& touchY >= 360 && touchY <= 360 + (playButtonRegion.getRegionHeight())) {
					
					buttonSound.play();
					startSound.play();
					resetGame();
					state = GameState.Start;
					activityHandler.ongameFirstStart();
				}
				
				// The box uses buttonWidth for its height too (160), while the buttons are drawn
				// 164 tall.
				if(touchX >= leftButtonX && touchX <= leftButtonX + buttonWidth 
						&& touchY >= buttonY && touchY <= buttonY + buttonWidth) {
					playSoundThenRun(new RateRunnable(this));
				}
				
				if(touchX >= rightButtonX && touchX <= rightButtonX + buttonWidth 
						&& touchY >= buttonY && touchY <= buttonY + buttonWidth) {
					playSoundThenRun(new ShareRunnable(this));
				}
				
			} else if (state == GameState.Start) {
				// The first tap launches the player with the same velocity as a flap and switches
				// to the fall animation.
				state = GameState.Running;
				lastTapTime = System.currentTimeMillis();
				playerVelocity.set(300, 525);
				currentAnimation = fallAnimation;
			} else if (state == GameState.Running) {
				// Taps are ignored once the player is at or above y 1200, which caps the climb.
				if (playerPosition.y < 1200) {
					flapSound.play();
					playerVelocity.set(300, 525);
					lastTapTime = System.currentTimeMillis();
				}
			} else if (state == GameState.GameOver) {
				// Box 260..460 by 365..567 covers the retry button drawn at 260, 365.
				if (touchX >= 260 && touchX <= 260 + 200 && touchY >= 365
						&& touchY <= 365 + 202) {
					buttonSound.play();
					restartSound.play();
					state = GameState.Start;
					currentAnimation = flyAnimation;
					resetGame();
					activityHandler.OngameReStart();
					activityHandler.trackscreen(false);
				}
				
				// This box calls share(false) directly, without the click delay that the logo
				// screen's share uses.
				if (touchX >= 384 && touchX <= 384 + 200  && touchY >= 630
						&& touchY <= 630 + 70) {
					buttonSound.play();
					share(false);
				}
		   }
		}

		// PrepareGameOver and GameOver keep the physics running so the player falls out of view.
		if (state == GameState.Running || state == GameState.GameOver
				|| state == GameState.PrepareGameOver) {

			// Gravity is -1800 per second, i.e. -30 a frame at 60 fps. Both steps use delta and
			// stop once the player is below -10000.
			if (playerPosition.y >= -10000)
				playerVelocity.mulAdd(gravity, delta);
			if (playerPosition.y >= -10000)
				playerPosition.mulAdd(playerVelocity, delta);
			// The camera centre leads by 285, so the player's left edge stays 75 px from the left
			// of the 720-wide view.
			gameCamera.position.x = playerPosition.x + 285;
			
			// the trees scroll slower than the foreground
			backgroundCamera.position.x = 450 + playerPosition.x / 4;
			
			
			// Keeps the two ground draws under the view: when the camera centre is more than 360
			// plus one region width past groundOffset, the pair moves ahead one width.
			if (gameCamera.position.x - groundOffset > 360 + groundRegion.getRegionWidth())
				groundOffset += groundRegion.getRegionWidth();
			
			// Uses the ground width here as well, measured in background-camera space, where x
			// moves at a quarter of the player's speed.
			if (backgroundCamera.position.x - treesOffset > 360 + groundRegion.getRegionWidth())
				treesOffset += groundRegion.getRegionWidth();
			playerPolygon.setPosition(playerPosition.x, playerPosition.y);
			playerBounds.set(playerPosition.x, playerPosition.y, 124.5f, 172.5f);
			// Cleared each frame; a top obstacle that was just moved along with its bottom partner
			// is flagged so the same pass does not move it again.
			for (Obstacle obstacle : obstacles) {
				obstacle.recycled = false;
			}
			float scoredOnes = 0;
			for (int i = 0; i < obstacles.size; i++) {
				Obstacle obstacle = obstacles.get(i);
				
				// a pair that left the screen is moved ahead with a new gap
				if (gameCamera.position.x - obstacle.position.x > 360 + obstacle.region.getRegionWidth() && !obstacle.recycled) {
					Obstacle nextObstacle = obstacles.get(i + 1);
					int gapY = minObstacleY + random.nextInt(1200 - minObstacleY - gapHeight);
					if (gapY - previousGapY > 500) {
						gapY = previousGapY + 500;
						System.out.println("adjust h");
					}else if (previousGapY - gapY > 700) {
						gapY = previousGapY - 700;
					}
					previousGapY = gapY;
					// Five spacings (3375) place the pair just after the farthest of the five
					// pairs.
					obstacle.position.x += obstacleSpacing * 5;
					nextObstacle.position.x += obstacleSpacing * 5;
					// Rock height is used for both rocks and bricks.
					obstacle.position.y = gapY - rockRegion.getRegionHeight();
					nextObstacle.position.y = gapY + gapHeight;
					obstacle.scored = false;
					nextObstacle.scored = false;
					nextObstacle.recycled = true;
					
					gapHeight-=2;
					if(gapHeight < 255 - OBSTACLE_GAP_ADJUST) gapHeight = 255 - OBSTACLE_GAP_ADJUST;
				}
				// cheap rectangle test first, exact polygon test only on overlap
				obstacleBounds.set(obstacle.position.x + 25, obstacle.position.y + 16,
						obstacle.region.getRegionWidth() - 50, obstacle.region.getRegionHeight() - 40);
				if (playerBounds.overlaps(obstacleBounds)) {
					obstaclePolygon.setPosition(obstacle.position.x, obstacle.position.y);
					// The same obstaclePolygon, built from rock sizes, is only moved to each
					// obstacle before the exact test.
					if (Intersector.overlapConvexPolygons(playerPolygon,
							obstaclePolygon)) {
						if (state == GameState.Running) {
							hitSound.play();
							state = GameState.PrepareGameOver;
						}
						// Any hit stops forward motion, even after the state has left Running, so
						// the player drops straight down.
						playerVelocity.x = 0;
					}
				}
				// An obstacle counts once its left edge passes the player's x; both members of a
				// pair share x, so they count in the same frame.
				if (obstacle.position.x < playerPosition.x && !obstacle.scored) {
					obstacle.scored = true;
					scoredOnes++;
				}
			}
			// each passed pair counts two obstacles
			score += scoredOnes / 2;
			// One score sound per frame, however many obstacles were passed.
			if (scoredOnes  > 0) {
				scoreSound.play();
			}
			// The record is saved on every frame it grows, not only when the game ends.
			if (score > highScore) {
				highScore = score;
				
				Preferences p =  Gdx.app.getPreferences("set");
				p.putInteger("high", highScore);
				p.flush();
			}
			// The ground is drawn at y -30, so this catches the player's feet reaching its top
			// edge.
			if (playerPosition.y < groundRegion.getRegionHeight() - 30) {
				if (state == GameState.Running) {
					hitSound.play();
					state = GameState.PrepareGameOver;
				}
				playerVelocity.x = 0;
			}

			// -180 is just past the 172.5 sprite height, so the ninja has left the screen before
			// the result screen appears.
			if (state == GameState.PrepareGameOver && playerPosition.y < -180) {
				activityHandler.OngameOver();
				state = GameState.GameOver;
			}
		}
	}
	
	/**
	 * Builds every resource that update and render use; none of them is null-checked later.
	 */
	@Override
	public void create () {	
		
		
		
		shapeRenderer = new ShapeRenderer();
		batch = new SpriteBatch();
		createdTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		gameCamera = new OrthographicCamera();
		
		backgroundCamera = new OrthographicCamera();
		
		Viewport v = new FitViewport(720, 1280);
		Stage s = new Stage(v, batch);
		s.getCamera().position.x = 720 / 24;
		
		// All three cameras share the 720x1280 space: gameCamera follows the player,
		// backgroundCamera moves at a quarter of that rate, and uiCamera stays put.
		gameCamera.setToOrtho(false, 720, 1280);
		
		backgroundCamera.setToOrtho(false, 720, 1280);
		
		uiCamera = new OrthographicCamera();
		uiCamera.setToOrtho(false, 720, 1280);
		uiCamera.update();
		atlas = new TextureAtlas(Gdx.files.internal("game.pack"));

		newScoreRegion = atlas.findRegion("newscore");
		backgroundRegions[0] = atlas.findRegion("Background_Japan_Day");
		backgroundRegions[1] = atlas.findRegion("Background_Japan_Afternoon");
		backgroundRegions[2] = atlas.findRegion("Background_Japan_Night");
		groundRegion = atlas.findRegion("Ground_Soil");
		flippedGroundRegion = new AtlasRegion(groundRegion);
		flippedGroundRegion.flip(true, true);

		treesDayRegion = atlas.findRegion("Trees_Day");
		treesAfternoonRegion = atlas.findRegion("Trees_Afternoon");
		treesNightRegion = atlas.findRegion("Trees_Night");
		treesRegions[0] = treesDayRegion;
		treesRegions[1] = treesAfternoonRegion;
		treesRegions[2] = treesNightRegion;

		rockRegion = atlas.findRegion("rock");
		// Top obstacles are vertically mirrored copies that share the texture.
		flippedRockRegion = new AtlasRegion(rockRegion);
		flippedRockRegion.flip(false, true);

		brickRegion = atlas.findRegion("Obstacle_JapanBrick");
		flippedBrickRegion = new AtlasRegion(brickRegion);
		flippedBrickRegion.flip(false, true);

		AtlasRegion fly1Region = atlas.findRegion("NinjaFly1");
		AtlasRegion fly2Region = atlas.findRegion("NinjaFly2");
		AtlasRegion fly3Region = atlas.findRegion("NinjaFly3");
		AtlasRegion fly4Region = atlas.findRegion("NinjaFly4");
		AtlasRegion fly5Region = atlas.findRegion("NinjaFly5");
		AtlasRegion fly6Region = atlas.findRegion("NinjaFly6");
		AtlasRegion fly7Region = atlas.findRegion("NinjaFly7");

		AtlasRegion fall1Region = atlas.findRegion("NinjaFall1");
		AtlasRegion fall2Region = atlas.findRegion("NinjaFall2");
		AtlasRegion fall3Region = atlas.findRegion("NinjaFall3");
		AtlasRegion fall4Region = atlas.findRegion("NinjaFall4");
		AtlasRegion fall5Region = atlas.findRegion("NinjaFall5");
		AtlasRegion fall6Region = atlas.findRegion("NinjaFall6");
		AtlasRegion fall7Region = atlas.findRegion("NinjaFall7");

		rateButtonRegion = atlas.findRegion("Btn_Rate");
		shareButtonRegion = atlas.findRegion("Btn_Share");
		
		retryButtonRegion = atlas.findRegion("Btn_Retry");
		// outline of the ninja sprite, scaled to its drawn size
		float ninjaAdj = 0.31125f;
		float[] polygon = { 32, 367, 68, 156, 163,
				152, 205, 50, 248, 60, 246,
				98, 265, 116, 262, 137, 285,
				166, 300, 273, 392, 319, 372,
				494, 325, 532, 250, 546, 163,
				522, 116, 449 };
		for (int i = 0; i < polygon.length; i++) {
			polygon[i] *= ninjaAdj;
		}
		playerPolygon.setVertices(polygon);
		// A rectangle inset 25 on each side at full rock height, in the obstacle's local space;
		// update moves it with setPosition.
		float[] obstaclePolygonVertices = { 25, rockRegion.getRegionHeight(), rockRegion.getRegionWidth() - 50, rockRegion.getRegionHeight(),
				rockRegion.getRegionWidth() - 50, 0, 25, 0 };
		obstaclePolygon.setVertices(obstaclePolygonVertices);
		
		helpRegion = atlas.findRegion("help");
		playButtonRegion = atlas.findRegion("Btn_Play");
		resultRegion = atlas.findRegion("result");
		if(!hideLogo){
			logoRegion = atlas.findRegion("logo");
		}
		logoChar1Region = atlas.findRegion("logochar1");
		logoChar2Region = atlas.findRegion("logochar2");

		// Seven frames at 0.05 s make a 0.35 s loop.
		flyAnimation = new Animation<TextureRegion>(0.05f, fly1Region, fly2Region, fly3Region, fly4Region,
				fly5Region, fly6Region, fly7Region);
		fallAnimation = new Animation<TextureRegion>(0.05f, fall1Region, fall2Region, fall3Region, fall4Region,
				fall5Region, fall6Region, fall7Region);
		flyAnimation.setPlayMode(PlayMode.LOOP);
		fallAnimation.setPlayMode(PlayMode.LOOP);
		backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("yo.mp3"));
		hitSound = Gdx.audio.newSound(Gdx.files.internal("hit2.mp3"));
		startSound = Gdx.audio.newSound(Gdx.files.internal("hu.mp3"));
		scoreSound = Gdx.audio.newSound(Gdx.files.internal("hit.mp3"));
		introSound = Gdx.audio.newSound(Gdx.files.internal("yo.mp3"));
		restartSound = Gdx.audio.newSound(Gdx.files.internal("wi.mp3"));

		flapSound = Gdx.audio.newSound(Gdx.files.internal("fly.mp3"));
		buttonSound = Gdx.audio.newSound(Gdx.files.internal("bt1.mp3"));
		for (int i = 0; i < 10; i++) {
			// The list index equals the digit, so render can look up digits with charAt - '0'.
			digitRegions.add(atlas.findRegion("num" + i));
		}

		currentAnimation = flyAnimation;
		// Runs after every region and sound is loaded.
		backgroundMusic.play();
	}
	
	
	/**
	 * Draws back to front: sky, parallax trees, obstacles, ground, player, then the ui in fixed
	 * coordinates; update runs last.
	 */
	@Override
	public void render () {
Gdx.gl.glClearColor(1, 0, 0, 1);
Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

gameCamera.update();
backgroundCamera.update();
batch.setProjectionMatrix(gameCamera.combined);
batch.begin();

// Drawn from the camera's left edge, so the sky stays fixed on screen while the world scrolls.
batch.draw(backgroundRegions[backgroundIndex % 3], gameCamera.position.x - 360, 0,
		720, 1280);
// Changing the projection inside begin/end flushes the batch, so sprites already queued keep the
// game camera.
batch.setProjectionMatrix(backgroundCamera.combined);
// Trees sit 40 below the top of the ground region and are drawn twice, 720 apart, to cover the
// view.
batch.draw(treesRegions[backgroundIndex % 3], treesOffset,
		groundRegion.getRegionHeight() - 10	- 30, 720,
		223 );
batch.draw(treesRegions[backgroundIndex % 3], treesOffset + 720,
		groundRegion.getRegionHeight() - 10	- 30, 720,
		223);
batch.setProjectionMatrix(gameCamera.combined);
if (state != GameState.LOGO) {
	for (Obstacle obstacle : obstacles) {
		
		batch.draw(obstacle.region, obstacle.position.x, obstacle.position.y);
	}
}
batch.draw(groundRegion, groundOffset, -30, 720,
		223);
batch.draw(groundRegion, groundOffset + 720, -30,
		720, 223);
if (state != GameState.LOGO) {
	batch.draw(currentAnimation.getKeyFrame(stateTime), playerPosition.x, playerPosition.y,
			124.5f, 172.5f);
}
uiCamera.update();
batch.setProjectionMatrix(uiCamera.combined);
if (state == GameState.LOGO) {
	
	batch.draw(playButtonRegion, 262,
			360, 197, 202);
	if(!hideLogo){
		batch.draw(logoRegion, 360 - logoRegion.getRegionWidth() / 2,	620);
	}
	// the logo character blinks twice in every 2.6 second cycle
	boolean logoFrame;
	long diff =  ( System.currentTimeMillis() - startTime) % 2600;
	// For example, 1050 ms into a cycle shows logoChar2.
	logoFrame = (diff >= 1000 && diff <=1100) || (diff >= 1300 && diff <=1400);
	
	batch.draw(logoFrame ? logoChar2Region :logoChar1Region, 193, hideLogo ? 700: 780,
	335, 379);
	batch.draw(rateButtonRegion, leftButtonX, buttonY, buttonWidth , 164);
	batch.draw(shareButtonRegion, rightButtonX , buttonY, buttonWidth , 164);
	
}
if (state == GameState.Start) {

	batch.draw(helpRegion, 360 - helpRegion.getRegionWidth() / 2,
			440 - helpRegion.getRegionHeight() / 2);
}
if (state == GameState.GameOver) {
	batch.draw(resultRegion, 55, 540);
	String scoreString = score+"";

	// Right-aligns 66-wide digits to end at x 560, so three digits start at 362.
	int x = 560 - scoreString.length() * 66;
	for (int i = 0; i < scoreString.length(); i++) {
		batch.draw(digitRegions.get(scoreString.charAt(i) - '0'), x + i * 66, 805,
				66, 66);
	}
	
	scoreString = highScore+"";

	x = 560 - scoreString.length() * 66;
	for (int i = 0; i < scoreString.length(); i++) {
		batch.draw(digitRegions.get(scoreString.charAt(i) - '0'), x + i * 66, 725,
				66, 66);
	}
	batch.draw(retryButtonRegion,
			260,
			365, 197, 202);
	
	if(score > storedHighScore){
		batch.draw(newScoreRegion, 190, 652);
	}
	
}
if (state == GameState.Running) {
	String scoreString = score+"";
	
	// Centres 150-wide digits on 360, so two digits start at 210.
	int x = 360 - scoreString.length() * 150 / 2;
	for (int i = 0; i < scoreString.length(); i++) {
		batch.draw(digitRegions.get(scoreString.charAt(i) - '0'), x + i * 150, 1100,		 150, 150);
	}
}

batch.end();
update();
	}
	
	@Override
	public void dispose () {
		atlas.dispose();
		batch.dispose();
		shapeRenderer.dispose();
		backgroundMusic.dispose();
		hitSound.dispose();
		scoreSound.dispose();
		startSound.dispose();
		introSound.dispose();
		restartSound.dispose();
		flapSound.dispose();
		buttonSound.dispose();
	}
	
	/**
	 * Does nothing when the handler has no file. Any exception shows the save failure, and
	 * onFinishCapture always follows onPrepareCapture.
	 */
	public void share(boolean playapp){
		if(activityHandler.getFile() != null){
			activityHandler.onPrepareCapture();
			try{
				// playapp passes straight through: true from the logo share button, false from the
				// game-over box.
				Pixmap pix = ScreenshotFactory.getScreenshot();
				if (pix == null) {
					activityHandler.onSaveScreenFailed();
				} else {
					activityHandler.saveScreenShot(pix, playapp);
				}
			}catch(Exception e){
				activityHandler.onSaveScreenFailed();
			}finally{
				activityHandler.onFinishCapture();
			}
			
		}
	}
}
