/*
 * A poolable tile actor that draws the selected image when bSelected is true and the normal image
 * otherwise, stretched to the actor's bounds. type is an integer tag the caller sets and reads
 * back. reset returns it to a blank state so a Pool can reuse it.
 */
package com.miveto.fruitpopstar;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class FruitPart extends Actor implements Pool.Poolable{
	
	TextureAtlas.AtlasRegion candyImage = null;
	TextureAtlas.AtlasRegion candyImageSelect = null;
	
	boolean bSelected = false;
	int type = 0;
	
	public FruitPart(){
		
	}
	
	public FruitPart(TextureAtlas.AtlasRegion img,TextureAtlas.AtlasRegion imgSelect){
		candyImage = img;
		candyImageSelect = imgSelect;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(bSelected){
			// A missing region for the current selection state just skips drawing, so a reset part
			// draws nothing until setCandyImage is called.
			if(candyImageSelect != null)
				batch.draw(candyImageSelect, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}else{
			if(candyImage != null)
				batch.draw(candyImage, this.getX(), this.getY(), this.getWidth(), this.getHeight());			
		}
	}
	
	public void setCandyImage(TextureAtlas.AtlasRegion img,TextureAtlas.AtlasRegion imgSelect){
		candyImage = img;
		candyImageSelect = imgSelect;
	}	
	
	public boolean isSelected(){
		return bSelected;
	}
	
	public void setSelected(boolean bIsSelected){
		bSelected = bIsSelected;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return type;
	}

	@Override
	public void reset() {
		candyImage = null;
		candyImageSelect = null;
		bSelected = false;
		type = 0;
		
		// Actions and visibility are reset too, so a reused part doesn't inherit a running
		// animation or a hidden state from its last use.
		this.clearActions();
		this.setVisible(true);
	}

}
