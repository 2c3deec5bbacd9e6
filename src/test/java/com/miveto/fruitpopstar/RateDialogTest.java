/*
 * Ends a level with a score over 25000 and follows the rate dialog. It is shown, put off with
 * Later, held back for the rest of the day, shown again once RATEDAY is removed, and never shown
 * again after Rate.
 */
package com.miveto.fruitpopstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
	@Test
	public void levelEndOver25000AsksOnceADayUntilRated() throws Exception {
		GameHost host = GameHost.startToMenu();
		SharedPreferences prefs = host.activity.getSharedPreferences("CandyCrash", 0);
		Main2Act board = Boards.play(host, host.game.menu.easyBtn);
		board.curScore = 30000;
		// The pair pops and leaves one lone fruit, so the level ends with the score set above
		// 25000.
		Boards.set(board, "112");
		Boards.tapCell(host, board, 0, 0);
		Boards.tapCell(host, board, 0, 0);
		host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_later).performClick();
		assertFalse(dialog.isShowing());
		// RATEDAY now holds today, so showRate does not reopen the dialog.
		host.activity.showRate();
		assertFalse(dialog.isShowing());

		prefs.edit().remove("RATEDAY").commit();
		host.activity.showRate();
		assertTrue(dialog.isShowing());
		// Rate opens the store page and stores RATE, which stops every later request.
		dialog.findViewById(R.id.btn_rate).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.miveto.fruitpopstar",
				shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean("RATE", false));

		prefs.edit().remove("RATEDAY").commit();
		host.activity.showRate();
		assertFalse(dialog.isShowing());
	}
}
