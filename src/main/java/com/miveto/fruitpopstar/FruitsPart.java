/*
 * A container actor that draws its FruitPart list in insertion order, so later additions paint
 * over earlier ones, and drops parts from the front or all at once; clear and removeAll do the
 * same.
 */
package com.miveto.fruitpopstar;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class FruitsPart extends Actor {
	
	ArrayList<FruitPart> candyList = new ArrayList<FruitPart>();
	
	public void draw(SpriteBatch batch, float parentAlpha) {
		for(int i=0; i<candyList.size(); i++){
			candyList.get(i).draw(batch, parentAlpha);
		}
	}
	
	public void AddCandy(FruitPart candy){
		candyList.add(candy);
	}
	
	public void clear(){
		candyList.clear();
	}
	
	public void removeFront(){
		// On an empty list this does nothing.
		if(candyList.size()>0){
			candyList.remove(0);	
		}
	}
	
	public void removeAll(){
		candyList.clear();
	}
	

}
