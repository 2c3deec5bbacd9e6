/*
 * Plays the board through real taps via GameHost and the Boards helper. The tests check board size
 * and fruit types for each grade, group selection, popping, falling and column closing, scoring,
 * level end and game over, and saving on Back followed by resuming with Continue.
 */
package com.miveto.fruitpopstar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gamerecord.model.MatrixPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	/**
	 * Back on the board only posts a runnable that goes to the menu, so frames must be drawn
	 * before the menu and the saved record appear.
	 */
	private static void backToMenu(GameHost host) {
		host.activity.onBackPressed();
		host.runUntilMenu(2);
	}

	@Test
	public void easyMediumAndHardStartLevelOneOnTheirBoards() throws Exception {
		GameHost host = GameHost.startToMenu();
		MainAct menu = host.game.menu;
		FruitBtn [] buttons = {menu.easyBtn, menu.mediumBtn, menu.hardBtn};
		for (int grade = 0; grade < 3; grade++) {
			Main2Act board = Boards.play(host, buttons[grade]);
			// Easy gives a 6 x 6 board with types 1 to 3, and hard gives 8 x 8 with types 1 to 5.
			int size = 6 + grade;
			assertEquals(size, board.candyMatrixRows);
			assertEquals(size, board.candyMatrixCols);
			TreeSet<Integer> types = new TreeSet<Integer>();
			for (int [] row : board.candyMatrix) {
				for (int type : row) {
					types.add(type);
				}
			}
			assertEquals(3 + grade, types.size());
			assertEquals(1, (int) types.first());
			assertEquals(3 + grade, (int) types.last());
			assertEquals(1, board.level);
			assertEquals(1000, board.targetScore);
			assertEquals("Stage 1", board.levelInfoLabel.getText().toString());
			assertEquals("Your target score is 1000", board.targetInfoLabel.getText().toString());
			backToMenu(host);
		}
	}

	@Test
	public void aGroupIsHighlightedThenPoppedAndTheBoardFallsAndCloses() throws Exception {
		GameHost host = GameHost.startToMenu();
		Main2Act board = Boards.play(host, host.game.menu.easyBtn);
		Boards.set(board,
				"001000",
				"210000",
				"110300",
				"213220");

		// Cell 1,3 holds a 3 with no like neighbour, so tapping it selects nothing.
		Boards.tapCell(host, board, 1, 3);
		assertFalse(board.bSelected);
		assertFalse(board.candyActorMatrix[1][3].isSelected());

		// The four 1s at 0,1, 1,0, 1,1 and 2,1 touch edge to edge. The 1 at 3,2 touches only
		// diagonally and stays unselected.
		Boards.tapCell(host, board, 1, 1);
		assertTrue(board.bSelected);
		TreeSet<String> group = new TreeSet<String>();
		for (MatrixPosition pos : board.sameCandyPosList) {
			group.add(pos.row + "," + pos.col);
			assertTrue(board.candyActorMatrix[pos.row][pos.col].isSelected());
		}
		assertEquals("[0,1, 1,0, 1,1, 2,1]", group.toString());
		assertFalse(board.candyActorMatrix[3][2].isSelected());

		// Tapping a cell of the highlighted group pops that group.
		Boards.tapCell(host, board, 0, 1);
		// The fruits fall 0, 1 and 2 cells; taps open again only when the last one has landed.
		host.runUntil(() -> !board.bPlayAnimation, 3);
		// Once the fall ends, each fruit must sit at its cell's place, with col times the cell
		// width as x and row times the cell height as y.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				FruitPart fruit = board.candyActorMatrix[row][col];
				if (fruit != null) {
					assertEquals(row * board.candyHeight, fruit.getY(), 0);
					assertEquals(col * board.candyWidth, fruit.getX(), 0);
				}
			}
		}
		// A popped group of 4 scores 5 x 4 x 4 = 80.
		host.runUntil(() -> board.curScore == 5 * 4 * 4 && !board.bPlayAnimation, 3);
		// After the fall, column 1 is empty, so the columns to its right move one place left. For
		// example, row 0 goes from 2_3220 to 232200.
		assertEquals("000000/000000/000000/000000/213000/232200", Boards.get(board, 6));
		// The two adjacent 2s in row 0 still form a move, so the level goes on.
		assertFalse(Boards.levelEnded(board));
	}

	@Test
	public void levelEndPaysTheBonusThenGoesOnOrEndsTheGame() throws Exception {
		GameHost host = GameHost.startToMenu();
		Main2Act board = Boards.play(host, host.game.menu.easyBtn);
		// Two leftovers after the pair: bonus 2000 - 150 - 250, past the target of 1000.
		Boards.set(board, "1123");
		Boards.tapCell(host, board, 0, 0);
		Boards.tapCell(host, board, 0, 0);
		// The level has ended once candySet is on the stage.
		host.runUntil(() -> Boards.levelEnded(board), 2);
		host.runUntil(() -> board.level == 2, 10);
		// The pair scores 20, and the bonus of 1600 is added.
		assertEquals(20 + 1600, board.curScore);
		assertEquals(2000, board.targetScore);

		// Eight leftovers, diagonal neighbours alike: the level ends, the bonus is 0, the score
		// stays under 2000.
		Boards.waitForLevel(host);
		Boards.set(board,
				"003232",
				"112323");
		Boards.tapCell(host, board, 0, 0);
		Boards.tapCell(host, board, 0, 0);
		// The game over label appears because 1640 stays under the target of 2000.
		host.runUntil(() -> board.stage.getActors().contains(board.gameoverLabel, false), 12);
		assertEquals(1640, board.curScore);
		host.runUntilMenu(7);
		// After game over, the record keeps the high score and resets the level to 1 and the score
		// to 0.
		assertEquals(1640, FruitPopStar.gameRecord.getHighScore());
		assertEquals(1, FruitPopStar.gameRecord.getLevel());
		assertEquals(0, FruitPopStar.gameRecord.getScore());
	}

	/**
	 * Continue is visible because a game has already been started. The record must bring back
	 * grade, level, score and board exactly.
	 */
	private static void continueResumes(GameHost host, int [][] saved) {
		assertTrue(host.game.menu.continueBtn.isVisible());
		host.tap(host.game.menu.continueBtn);
		// A pair tapped twice while the banners show stays on the board.
		host.runUntil(() -> host.screen() == host.game.board, 2);
		Boards.tapCell(host, host.game.board, 0, 0);
		Boards.tapCell(host, host.game.board, 0, 0);
		Main2Act resumed = Boards.waitForLevel(host);
		assertEquals(1, resumed.grade);
		assertEquals(3, resumed.level);
		assertEquals(3000, resumed.targetScore);
		assertEquals(2500, resumed.curScore);
		assertArrayEquals(saved, resumed.candyMatrix);
	}

	@Test
	public void backSavesTheLevelAndContinueResumesItAlsoInANewActivity() throws Exception {
		GameHost host = GameHost.startToMenu();
		Main2Act board = Boards.play(host, host.game.menu.mediumBtn);
		// The level and score are set just before Back, so the save on the way to the menu is what
		// gets checked.
		board.level = 3;
		board.curScore = 2500;
		Boards.set(board, "1123");
		int [][] saved = new int [7][];
		for (int i = 0; i < 7; i++) {
			saved[i] = board.candyMatrix[i].clone();
		}
		backToMenu(host);
		continueResumes(host, saved);
		backToMenu(host);
		// A second GameHost makes a new activity and game. They read the same Preferences, so the
		// resumed level proves the record was written.
		continueResumes(GameHost.startToMenu(), saved);
	}
}
