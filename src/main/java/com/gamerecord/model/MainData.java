/*
 * Collects the menu's background, logo, button images and button sound into public fields, so the
 * menu reads them without going back to the AssetManager. The background and logo come from the
 * loading atlas, which is loaded directly rather than queued.
 */
package com.gamerecord.model;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The menu's art and sound, taken from the loading atlas and the loaded assets.
 */
public class MainData {
	public TextureAtlas.AtlasRegion gameBgRgn;
	public TextureAtlas.AtlasRegion logoRgn;
	public TextureAtlas.AtlasRegion easyBtnRgn;
	public TextureAtlas.AtlasRegion mediumBtnRgn;
	public TextureAtlas.AtlasRegion hardBtnRgn;
	public TextureAtlas.AtlasRegion continueBtnRgn;
	public TextureAtlas.AtlasRegion moreBtnRgn;
	public TextureAtlas.AtlasRegion soundEnableBtnRgn;
	public TextureAtlas.AtlasRegion soundDisabledBtnRgn;
	public TextureAtlas.AtlasRegion musicEnableBtnRgn;
	public TextureAtlas.AtlasRegion musicDisabledBtnRgn;
	public TextureAtlas.AtlasRegion leaderBoardBtnRgn;
	public TextureAtlas.AtlasRegion rateBtnRgn;
	public Sound buttonDownSound;

	public MainData(TextureAtlas loadingAtlas, AssetManager assets) {
		TextureAtlas atlas = assets.get("game.atlas", TextureAtlas.class);
		gameBgRgn = loadingAtlas.findRegion("bg");
		logoRgn = loadingAtlas.findRegion("logo");
		// The button images come from game.atlas, so the AssetManager must have finished loading
		// before this constructor runs.
		easyBtnRgn = atlas.findRegion("easy");
		mediumBtnRgn = atlas.findRegion("medium");
		hardBtnRgn = atlas.findRegion("hard");
		continueBtnRgn = atlas.findRegion("continue");
		moreBtnRgn = atlas.findRegion("more");
		// Sound and music each have an on image and an off image, matching the menu's paired
		// enable and disable buttons.
		soundEnableBtnRgn = atlas.findRegion("soundon");
		soundDisabledBtnRgn = atlas.findRegion("soundoff");
		musicEnableBtnRgn = atlas.findRegion("musicon");
		musicDisabledBtnRgn = atlas.findRegion("musicoff");
		leaderBoardBtnRgn = atlas.findRegion("leaderboard");
		rateBtnRgn = atlas.findRegion("rate");
		// Only one sound is kept here: the one played when a button is pressed.
		buttonDownSound = assets.get("sounds/button.wav", Sound.class);
	}
}
