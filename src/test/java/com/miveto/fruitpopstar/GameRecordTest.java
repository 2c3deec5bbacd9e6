/*
 * Writes a GameRecord to Preferences and reads it back through a fresh instance, including the
 * copy-on-set board and the clearing of the board.
 */
package com.miveto.fruitpopstar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gamerecord.model.GameRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRecordTest {
	@Test
	public void recordIsWrittenAndReadBack() throws Exception {
		// The host is made only so that Gdx.app exists, since GameRecord asks it for its
		// Preferences.
		new GameHost();
		GameRecord record = new GameRecord();
		assertEquals(1, record.getLevel());
		assertNull(record.getCandyMatrix());

		int [][] board = {{1, 0, 2, 4}, {3, 4, 5, 4}, {5, 5, 5, 5}};
		record.setLevel(3);
		record.setScore(1500);
		record.setGrade(2);
		record.setHighScore(4000);
		// Only the top-left 2 x 3 cells are kept. The change in the next line shows they were
		// copied.
		record.setCandyMatrix(board, 2, 3);
		board[0][0] = 5;
		record.save();

		GameRecord read = new GameRecord();
		assertEquals(3, read.getLevel());
		assertEquals(1500, read.getScore());
		assertEquals(2, read.getGrade());
		assertEquals(4000, read.getHighScore());
		assertArrayEquals(new int [][] {{1, 0, 2}, {3, 4, 5}}, read.getCandyMatrix());

		read.setCandyMatrix(null, 0, 0);
		read.save();
		// A null board is saved as an empty string, which reads back as null.
		assertNull(new GameRecord().getCandyMatrix());
	}
}
