package com.miveto.fruitpopstar;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gamerecord.model.GameContext;
import com.gamerecord.model.GameRecord;
import com.gamerecord.model.MainDat;
import com.gamerecord.model.MainData;

/**
 * The game: owns the loading screen, the menu (MainAct) and the board (Main2Act) on a 480 x 800
 * stage, the assets, the background music and the saved record.
 */
public class FruitPopStar extends Game {
	static final float SCREEN_WIDTH = 480;
	static final float SCREEN_HEIGHT = 800;
	static final String [] SOUNDS = {"button", "select", "crash", "land", "sweet", "yummy", "tasty", "stageclear", "gameover"};

	public static GameContext gameContext = null;
	public static GameRecord gameRecord = null;

	FruitPopStarAct activity = null;
	AssetManager assetManager = null;
	TextureAtlas loadingAtlas = null;
	Music music = null;

	Loading loading = null;
	MainAct menu = null;
	Main2Act board = null;

	public FruitPopStar(FruitPopStarAct activity) {
		this.activity = activity;
	}

	@Override
	public void create() {
		gameRecord = new GameRecord();
		gameContext = new GameContext();
		gameContext.bIsPlaySound = gameRecord.isSoundEnable();
		gameContext.bIsFirstPlayGame = gameRecord.isFirstPlayGame();

		assetManager = new AssetManager();
		loadingAtlas = new TextureAtlas(Gdx.files.internal("loading.atlas"));
		loading = new Loading(loadingAtlas.findRegion("bg"), loadingAtlas.findRegion("loading"),
				loadingAtlas.findRegion("logo"), this, SCREEN_WIDTH, SCREEN_HEIGHT);
		setScreen(loading);
	}

	/**
	 * Queues every asset but the loading atlas; Loading polls isLoadingFinish().
	 */
	void asynLoadResource() {
		assetManager.load("game.atlas", TextureAtlas.class);
		for (String sound : SOUNDS) {
			assetManager.load("sounds/" + sound + ".wav", Sound.class);
		}
		for (int i = 1; i <= 5; i++) {
			assetManager.load("particles/fruit" + i + ".p", ParticleEffect.class);
		}
		assetManager.load("sounds/music.wav", Music.class);
	}

	boolean isLoadingFinish() {
		return assetManager.update();
	}

	/**
	 * Finishes loading, builds the menu and the board, starts the music and shows the menu.
	 */
	void initialResource() {
		assetManager.finishLoading();
		menu = new MainAct(new MainData(loadingAtlas, assetManager), this, SCREEN_WIDTH, SCREEN_HEIGHT);
		menu.moreBtn.addListener(new MoreBtnListener(menu));
		board = new Main2Act(new MainDat(loadingAtlas, assetManager), this, SCREEN_WIDTH, SCREEN_HEIGHT);

		music = assetManager.get("sounds/music.wav", Music.class);
		music.setLooping(true);
		if (isMusicEnable()) {
			music.play();
		}
		setScreen(menu);
	}

	/**
	 * Starts level 1 of the grade: 0 easy, 1 medium, 2 hard.
	 */
	public void newGame(int grade) {
		board.setIsNewGame(true, grade);
		gameContext.bIsFirstPlayGame = false;
		gameRecord.setFirstPlayGame(false);
		setScreen(board);
	}

	public void continueGame() {
		board.setIsNewGame(false, gameRecord.getGrade());
		setScreen(board);
	}

	public void gotoMenuScreen(boolean bIsGameOver) {
		board.close(bIsGameOver);
		gameRecord.save();
		setScreen(menu);
	}

	/**
	 * Back on the board returns to the menu on the render thread, so the level is saved; on any
	 * other screen it ends the activity.
	 */
	public void processBackPressed() {
		if (getScreen() == board) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					gotoMenuScreen(false);
				}
			});
		}
		else {
			activity.gameExit();
		}
	}

	public void setSoundState(boolean bEnable) {
		gameContext.bIsPlaySound = bEnable;
		gameRecord.setSoundEnable(bEnable);
		gameRecord.save();
	}

	public void setMusicState(boolean bEnable) {
		gameRecord.setMusicEnable(bEnable);
		gameRecord.save();
		if (bEnable) {
			music.play();
		}
		else {
			music.pause();
		}
	}

	public boolean isSoundEnable() {
		return gameContext.bIsPlaySound;
	}

	public boolean isMusicEnable() {
		return gameRecord.isMusicEnable();
	}

	/**
	 * Main2Act sets FruitPopStarAct.bAd every fourth level; the interstitial is shown on the UI
	 * thread.
	 */
	@Override
	public void render() {
		super.render();
		if (FruitPopStarAct.bAd == 1) {
			FruitPopStarAct.bAd = 0;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FruitPopStarApplication.showInterstitialAd(activity);
				}
			});
		}
	}
}
