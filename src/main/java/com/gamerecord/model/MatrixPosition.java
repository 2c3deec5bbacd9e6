package com.gamerecord.model;

/**
 * A cell of the board: row 0 is the bottom row, col 0 the left column.
 */
public class MatrixPosition {
	public int row;
	public int col;

	public MatrixPosition(int row, int col) {
		this.row = row;
		this.col = col;
	}
}
