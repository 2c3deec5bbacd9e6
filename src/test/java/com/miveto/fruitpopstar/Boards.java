package com.miveto.fruitpopstar;

/**
 * Test helper: starts a level from the menu and lays out or reads the board, top row first, one
 * digit a cell (0 empty, 1 to 5 the fruit types).
 */
final class Boards {
	private Boards() {
	}

	/**
	 * Taps a grade's button and waits until the banners have passed and the fruits have landed.
	 */
	static Main2Act play(GameHost host, FruitBtn gradeBtn) {
		host.tap(gradeBtn);
		return waitForLevel(host);
	}

	static Main2Act waitForLevel(GameHost host) {
		Main2Act board = host.game.board;
		host.runUntil(() -> host.screen() == board && !board.bPlayAnimation, 10);
		return board;
	}

	/**
	 * Lays out the bottom rows; the rows above them and the cells past a row's end are emptied.
	 */
	static void set(Main2Act board, String... rowsTopFirst) {
		for (int row = 0; row < board.candyMatrixRows; row++) {
			int k = rowsTopFirst.length - 1 - row;
			String line = k >= 0 ? rowsTopFirst[k] : "";
			for (int col = 0; col < board.candyMatrixCols; col++) {
				int type = col < line.length() ? line.charAt(col) - '0' : 0;
				board.candyMatrix[row][col] = type;
				if (type == 0) {
					board.stage.getActors().removeValue(board.candyActorMatrix[row][col], false);
					board.candyActorMatrix[row][col] = null;
				}
				else {
					board.candyActorMatrix[row][col].setType(type);
				}
			}
		}
	}

	static String get(Main2Act board, int rows) {
		StringBuilder text = new StringBuilder();
		for (int row = rows - 1; row >= 0; row--) {
			for (int col = 0; col < board.candyMatrixCols; col++) {
				text.append(board.candyMatrix[row][col]);
			}
			text.append(row > 0 ? "/" : "");
		}
		return text.toString();
	}

	static void tapCell(GameHost host, Main2Act board, int row, int col) {
		float cell = GameHost.WIDTH / board.candyMatrixCols;
		host.tap((col + 0.5f) * cell, (row + 0.5f) * cell);
	}

	static boolean levelEnded(Main2Act board) {
		return board.stage.getActors().contains(board.candySet, false);
	}
}
