/*
 * Launches the game and checks that the first screen is Loading and that the first menu hides
 * Continue.
 */
package com.miveto.fruitpopstar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchShowsLoadingThenTheMenuWithContinueHidden() throws Exception {
		GameHost host = new GameHost();
		assertTrue(RuntimeEnvironment.getApplication() instanceof FruitPopStarApplication);
		// GameHost's constructor draws one frame, and that frame still shows the loading screen.
		assertTrue(host.screen() instanceof Loading);

		host.runUntilMenu(10);
		assertTrue(host.game.menu.easyBtn.isVisible());
		// A fresh record has the first-game setting true, so Continue stays hidden.
		assertFalse(host.game.menu.continueBtn.isVisible());
	}
}
