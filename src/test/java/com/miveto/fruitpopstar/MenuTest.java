/*
 * Exercises the menu through taps and touches. It checks that the sound and music toggles persist
 * into a new activity, covers Rate with and without a store that resolves, checks button states on
 * press and release and Back ending the activity, and checks that the interstitial is requested on
 * the frame after bAd is set.
 */
package com.miveto.fruitpopstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void soundAndMusicTogglesAreKeptInANewActivity() throws Exception {
		GameHost host = GameHost.startToMenu();
		MainAct menu = host.game.menu;
		// Music is on by default, and initialResource starts it.
		assertTrue(host.game.music.isPlaying());

		host.tap(menu.soundEnableBtn);
		// Each toggle waits for bResponse before the next tap, so taps are not dropped.
		host.runUntil(() -> menu.bResponse, 2);
		host.tap(menu.musicEnableBtn);
		host.runUntil(() -> menu.bResponse, 2);
		assertFalse(FruitPopStar.gameContext.bIsPlaySound);
		assertFalse(host.game.music.isPlaying());

		// The new game reads the saved record, so both settings come back off and the disable
		// buttons show.
		GameHost again = GameHost.startToMenu();
		assertFalse(again.game.isSoundEnable());
		assertFalse(again.game.isMusicEnable());
		assertFalse(again.game.music.isPlaying());
		assertTrue(again.game.menu.soundDisableBtn.isVisible());
		assertTrue(again.game.menu.musicDisableBtn.isVisible());

		again.tap(again.game.menu.musicDisableBtn);
		again.runUntil(() -> again.game.menu.bResponse, 2);
		assertTrue(again.game.music.isPlaying());
	}

	@Test
	public void rateButtonOpensTheStoreOrSaysTheStoreDoesNotWork() throws Exception {
		GameHost host = GameHost.startToMenu();
		SharedPreferences prefs = host.activity.getSharedPreferences("CandyCrash", 0);

		// With activity checking on, a start that resolves to no activity fails. The menu then
		// shows the toast and does not store RATE.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		host.tap(host.game.menu.rateBtn);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("RATE", false));

		// With checking off, the start succeeds and is recorded as the next started activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		host.tap(host.game.menu.rateBtn);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.miveto.fruitpopstar", intent.getDataString());
		assertTrue(prefs.getBoolean("RATE", false));
	}

	@Test
	public void moreAndLeaderboardButtonsGoDownOnPressAndUpOnRelease() throws Exception {
		GameHost host = GameHost.startToMenu();
		for (FruitBtn button : new FruitBtn [] {host.game.menu.moreBtn, host.game.menu.leaderBoardBtn}) {
			// A press alone must show the down state, and the release must restore the up state.
			host.touch(MotionEvent.ACTION_DOWN, button.getCenterX(), button.getCenterY());
			assertEquals(FruitBtn.BUTTON_DOWN, button.getState());
			host.touch(MotionEvent.ACTION_UP, button.getCenterX(), button.getCenterY());
			assertEquals(FruitBtn.BUTTON_UP, button.getState());
		}
	}

	@Test
	public void backOnTheMenuEndsTheActivity() throws Exception {
		GameHost host = GameHost.startToMenu();
		// Back away from the board calls gameExit on the activity.
		host.activity.onBackPressed();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void interstitialIsLoadedOnTheFrameAfterBAdIsSet() throws Exception {
		GameHost host = GameHost.startToMenu();
		// Clearing this first means a non-null value proves the load happened on this frame.
		FruitPopStarApplication.interstitial = null;
		FruitPopStarAct.bAd = 1;
		// render resets bAd and posts the ad to the UI thread. frame idles the main looper, which
		// runs that posted ad call.
		host.frame();
		assertNotNull(FruitPopStarApplication.interstitial);
		assertEquals(0, FruitPopStarAct.bAd);
	}
}
