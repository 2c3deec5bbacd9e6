package com.gamerecord.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The saved game, kept in the Preferences "CandyCrash": level, score, grade, high score, the
 * board of a level left unfinished, and the sound, music and first-game settings. The setters
 * change the record in memory; save() writes it.
 */
public class GameRecord {
	private final Preferences prefs = Gdx.app.getPreferences("CandyCrash");

	private int level;
	private int score;
	private int grade;
	private int highScore;
	private int [][] candyMatrix = null;
	private boolean soundEnable;
	private boolean musicEnable;
	private boolean firstPlayGame;

	public GameRecord() {
		level = prefs.getInteger("LEVEL", 1);
		score = prefs.getInteger("SCORE", 0);
		grade = prefs.getInteger("GRADE", 0);
		highScore = prefs.getInteger("HIGHSCORE", 0);
		soundEnable = prefs.getBoolean("SOUND", true);
		musicEnable = prefs.getBoolean("MUSIC", true);
		firstPlayGame = prefs.getBoolean("FIRSTPLAY", true);

		// The board is kept as one digit a cell, rows parted by ';'.
		String matrix = prefs.getString("MATRIX", "");
		if (matrix.length() > 0) {
			String [] rows = matrix.split(";");
			candyMatrix = new int [rows.length][];
			for (int i = 0; i < rows.length; i++) {
				candyMatrix[i] = new int [rows[i].length()];
				for (int j = 0; j < rows[i].length(); j++) {
					candyMatrix[i][j] = rows[i].charAt(j) - '0';
				}
			}
		}
	}

	public void save() {
		StringBuilder matrix = new StringBuilder();
		if (candyMatrix != null) {
			for (int i = 0; i < candyMatrix.length; i++) {
				if (i > 0) {
					matrix.append(';');
				}
				for (int j = 0; j < candyMatrix[i].length; j++) {
					matrix.append(candyMatrix[i][j]);
				}
			}
		}
		prefs.putInteger("LEVEL", level);
		prefs.putInteger("SCORE", score);
		prefs.putInteger("GRADE", grade);
		prefs.putInteger("HIGHSCORE", highScore);
		prefs.putBoolean("SOUND", soundEnable);
		prefs.putBoolean("MUSIC", musicEnable);
		prefs.putBoolean("FIRSTPLAY", firstPlayGame);
		prefs.putString("MATRIX", matrix.toString());
		prefs.flush();
	}

	/**
	 * Keeps a copy of the first rows x cols cells; null clears the saved board.
	 */
	public void setCandyMatrix(int [][] matrix, int rows, int cols) {
		if (matrix == null) {
			candyMatrix = null;
			return;
		}
		candyMatrix = new int [rows][cols];
		for (int i = 0; i < rows; i++) {
			System.arraycopy(matrix[i], 0, candyMatrix[i], 0, cols);
		}
	}

	public int [][] getCandyMatrix() {
		return candyMatrix;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getHighScore() {
		return highScore;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	public boolean isSoundEnable() {
		return soundEnable;
	}

	public void setSoundEnable(boolean soundEnable) {
		this.soundEnable = soundEnable;
	}

	public boolean isMusicEnable() {
		return musicEnable;
	}

	public void setMusicEnable(boolean musicEnable) {
		this.musicEnable = musicEnable;
	}

	public boolean isFirstPlayGame() {
		return firstPlayGame;
	}

	public void setFirstPlayGame(boolean firstPlayGame) {
		this.firstPlayGame = firstPlayGame;
	}
}
