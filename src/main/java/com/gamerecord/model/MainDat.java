/*
 * Builds the board's drawing and sound resources in one pass when the object is made, taking the
 * background from the loading atlas and everything else from the AssetManager. It must be built
 * only after every asset named here has finished loading, because AssetManager.get throws for an
 * asset that is not yet loaded.
 */
package com.gamerecord.model;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

/**
 * The board's art, font, effects and sounds, taken from the loading atlas and the loaded assets.
 * candyResArray holds the five fruits, then the same five selected: index type - 1 and
 * type - 1 + 5. particleArray holds one effect a fruit type, at index type - 1.
 */
public class MainDat {
	public BitmapFont bitmapFont;
	public TextureAtlas.AtlasRegion gameBgRgn;
	public ArrayList<TextureAtlas.AtlasRegion> candyResArray = new ArrayList<TextureAtlas.AtlasRegion>();
	public ArrayList<ParticleEffect> particleArray = new ArrayList<ParticleEffect>();
	public TextureAtlas.AtlasRegion labelStageClearRgn;
	public TextureAtlas.AtlasRegion labelSweetRgn;
	public TextureAtlas.AtlasRegion labelYummyRgn;
	public TextureAtlas.AtlasRegion labelTastyRgn;
	public Sound selectSound;
	public Sound crashSound;
	public Sound landSound;
	public Sound sweetSound;
	public Sound yummySound;
	public Sound tastySound;
	public Sound stageClear;
	public Sound gameOverSound;

	public MainDat(TextureAtlas loadingAtlas, AssetManager assets) {
		TextureAtlas atlas = assets.get("game.atlas", TextureAtlas.class);
		// The font is libGDX's built-in default, made here rather than taken from the assets.
		bitmapFont = new BitmapFont();
		gameBgRgn = loadingAtlas.findRegion("bg");
		// This loop fills indexes 0 to 4 with the plain fruits and the effects. The second loop
		// must run after it, so the selected fruits land at 5 to 9. For example, type 3 maps to
		// index 2 for the plain fruit and index 7 for the selected one.
		for (int i = 1; i <= 5; i++) {
			candyResArray.add(atlas.findRegion("fruit" + i));
			// Each effect is the instance the AssetManager holds, not a copy made here.
			particleArray.add(assets.get("particles/fruit" + i + ".p", ParticleEffect.class));
		}
		for (int i = 1; i <= 5; i++) {
			candyResArray.add(atlas.findRegion("fruit" + i + "s"));
		}
		// findRegion returns null for a name that is missing from the atlas, so a wrong name shows
		// up only where the region is drawn.
		labelStageClearRgn = atlas.findRegion("stageclear");
		labelSweetRgn = atlas.findRegion("sweet");
		labelYummyRgn = atlas.findRegion("yummy");
		labelTastyRgn = atlas.findRegion("tasty");
		selectSound = assets.get("sounds/select.wav", Sound.class);
		crashSound = assets.get("sounds/crash.wav", Sound.class);
		landSound = assets.get("sounds/land.wav", Sound.class);
		sweetSound = assets.get("sounds/sweet.wav", Sound.class);
		yummySound = assets.get("sounds/yummy.wav", Sound.class);
		tastySound = assets.get("sounds/tasty.wav", Sound.class);
		stageClear = assets.get("sounds/stageclear.wav", Sound.class);
		gameOverSound = assets.get("sounds/gameover.wav", Sound.class);
	}
}
