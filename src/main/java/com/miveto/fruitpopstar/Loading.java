/*
 * The splash screen shown while resources load. The constructor builds a stage with a full-screen
 * background, a loading label and a logo, then starts the game's asynchronous load. render draws
 * the stage, records when the game reports loading finished, and once more than five seconds have
 * built up calls the game's initialResource.
 */
package com.miveto.fruitpopstar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Loading implements Screen {
	FruitPopStar game = null;
	Image bgImage = null;
	Image logo = null;
	Image loadingText = null;
	float loadTxtX = 0;
	float loadTxtY = 0;
	float logoX = 0;
	float logoY = 0;
	float logoWidth = 0;
	float logoHeight = 0;

	boolean bLoading = true;

	float screenBaseWidth = 0;
	float screenBaseHeight = 0;

	Stage stage = null;
	
	private boolean floading = false;
	float begintime = 0;

	public Loading(TextureAtlas.AtlasRegion bgRgn, TextureAtlas.AtlasRegion txtBuffering, TextureAtlas.AtlasRegion logoRgn, FruitPopStar game, float baseWidth,
			float baseHeight) {
		
		this.game = game;
		
		stage = new Stage(baseWidth, baseHeight, true);
		// Width and height are read back from the stage, so the layout below uses its values
		// rather than the arguments.
		screenBaseWidth = stage.getWidth();
		screenBaseHeight = stage.getHeight();
		bgImage = new Image(bgRgn);
		bgImage.setPosition(0, 0);
		bgImage.setWidth(screenBaseWidth);
		bgImage.setHeight(screenBaseHeight);
		bgImage.setZIndex(0);
		stage.addActor(bgImage);

		loadingText = new Image(txtBuffering);

		// Centred across, with the bottom edge a third of the way up the free height: a 480x800
		// stage and a 200x50 label give 140, 250.
		loadTxtX = (screenBaseWidth - loadingText.getWidth()) / 2;
		loadTxtY = (screenBaseHeight - loadingText.getHeight()) / 3;

		loadingText.setPosition(loadTxtX, loadTxtY);

		stage.addActor(loadingText);

		float rateLogo = 0.8333333f;
		// Scales the logo, keeping its aspect ratio, to 0.8333 of the stage width: a 480x800 stage
		// and a 400x200 region give rate 1, a 400x200 logo at x 40 and y (800-200)/4*3 = 450.
		float rate = (rateLogo * screenBaseWidth) / logoRgn.getRegionWidth();
		logoWidth = logoRgn.getRegionWidth() * rate;
		logoHeight = logoRgn.getRegionHeight() * rate;
		logoX = (screenBaseWidth - logoWidth) / 2;
		logoY = (screenBaseHeight - logoHeight) / 4 * 3;

		logo = new Image(logoRgn);
		logo.setX(logoX);
		logo.setY(logoY);
		logo.setWidth(logoWidth);
		logo.setHeight(logoHeight);

		stage.addActor(logo);

		// Loading begins at construction, so creating this screen is enough to start it.
		this.game.asynLoadResource();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		bLoading = true;
	}
	

	@Override
	public void render(float delta) {
		
		// begintime sums frame deltas and is never reset, so the five seconds count from the first
		// render.
		begintime += delta;
		
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0.f, 0.f, 0.f, 0.f);

		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();

		if (bLoading) {
			if (game.isLoadingFinish()) {
				bLoading = false;
			}
		}

		// after 5 seconds of loading screen, switch to the game resources
		if(begintime >5f){
			// The test is strictly greater than 5; from then on each render calls initialResource.
			game.initialResource();
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}
