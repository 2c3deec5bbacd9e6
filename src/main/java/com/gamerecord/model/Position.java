package com.gamerecord.model;

/**
 * A point on the stage, in stage units.
 */
public class Position {
	public float x;
	public float y;

	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
