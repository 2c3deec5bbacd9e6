package com.miveto.fruitpopstar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game as Android would, under Robolectric, and prints the screens it
 * reaches. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		GameHost host = new GameHost();
		System.out.println("Screen: Loading");
		host.runUntilMenu(10);
		MainAct menu = host.game.menu;
		System.out.println("Screen: Menu");
		FruitBtn [] buttons = {menu.continueBtn, menu.easyBtn, menu.mediumBtn, menu.hardBtn, menu.moreBtn,
				menu.leaderBoardBtn, menu.rateBtn, menu.soundEnableBtn, menu.soundDisableBtn,
				menu.musicEnableBtn, menu.musicDisableBtn};
		String [] names = {"Continue", "Easy", "Medium", "Hard", "More", "Leaderboard", "Rate", "Sound on",
				"Sound off", "Music on", "Music off"};
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isVisible()) {
				System.out.println("  button " + names[i] + " at " + buttons[i].getCenterX() + ", "
						+ buttons[i].getCenterY());
			}
		}
	}
}
