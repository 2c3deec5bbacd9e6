package com.gamerecord.model;

/**
 * The settings the screens read while the game runs; FruitPopStar fills them from the GameRecord.
 */
public class GameContext {
	public boolean bIsPlaySound = true;
	/**
	 * True until a first game is started; the menu hides Continue while it is set.
	 */
	public boolean bIsFirstPlayGame = true;
}
