/*
 * A stage actor for a three-state button that keeps its centre fixed as its size changes. The
 * constructor sizes it from the down image; setState and setScale recompute width and height from
 * that image and a scale, then move the lower-left corner so the centre stays at centerX, centerY.
 * draw picks the image by state and stretches it to the current size, and hit accepts any local
 * point inside the actor's bounds.
 */
package com.miveto.fruitpopstar;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 游戏按钮
 */
public class FruitBtn extends Actor {
	
	public static final int BUTTON_DOWN = 1;
	public static final int BUTTON_UP = 2;
	public static final int BUTTON_DISABLED = 3;
	
	int state = BUTTON_UP;
	
	TextureRegion down = null;
	TextureRegion up = null;
	TextureRegion disabled = null;
	float width = 0, height = 0;
	
	float centerX = 0, centerY = 0;
	
	/**
	 * downScale is rate times upScale, so a pressed button draws 1.2 times larger; with upScale 1
	 * a 100-pixel-wide region becomes 120 wide.
	 */
	float rate = 1.2f; //按钮按下压缩比率
	float upScale = 1;
	/**
	 * Set once from the defaults here; setScale recomputes it whenever upScale changes.
	 */
	float downScale = rate*upScale;
	
	public FruitBtn(TextureRegion down, TextureRegion up,
			TextureRegion disabled){
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		
		// Size always comes from the down region, so the up and disabled images are drawn
		// stretched to the down region's dimensions.
		width = this.down.getRegionWidth();
		height = this.down.getRegionHeight();
        
		//设置位置 
        this.setX(centerX-width/2);  //x,y坐标
        // The centre is still 0,0 at this point, so the corner starts at minus half the size until
        // a centre setter is called.
        this.setY(centerY-height/2);
        
        //设置宽度、高度
        this.setWidth(width);
        this.setHeight(height);
       
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(state==BUTTON_DOWN){			
			batch.draw(down, this.getX(), this.getY(), width, height);
		}else if(state==BUTTON_UP){		
			batch.draw(up, this.getX(), this.getY(), width, height);
		}else{
			// Any state other than down or up, including values outside the three constants, draws
			// the disabled image.
			batch.draw(disabled, this.getX(), this.getY(), width, height);
		}
	}

	public void setState(int istate){
		this.state = istate;
		// Up and disabled both use upScale; every other value uses downScale.
		if(istate==BUTTON_UP){
			width = down.getRegionWidth()*upScale;
			height = down.getRegionHeight()*upScale;
		}else if(state == BUTTON_DISABLED){
			width = down.getRegionWidth()*upScale;
			height = down.getRegionHeight()*upScale;	
		}else{
			width = down.getRegionWidth()*downScale;
			height = down.getRegionHeight()*downScale;
		}
        //位置
        this.setX(centerX-width/2);  //x,y坐标
        // Re-centres on the stored centre, e.g. centre x 200 with width 120 puts the left edge at
        // 140.
        this.setY(centerY-height/2);
        //大小
        this.setWidth(width);
        this.setHeight(height);		
	}
	
	@Override
    public Actor hit(float x,float y,boolean touchable) {
        // x and y are local to the actor, edges count as hits, and the touchable flag is ignored.
        if (x >= 0 && x <= this.getWidth()) {      
            if (y >= 0 && y <= this.getHeight()) {
                //此处返回this，实际使用中需要根据业务需求进行处理
                return this;
            }
        }
        return null;
    }
	
	public void setScale(float scale){
		this.upScale = scale; //压缩比率
		this.downScale = rate*upScale;
		
		// The size is reset to the up size whatever the current state, so a pressed button shows
		// its up size until setState is called again.
		width = down.getRegionWidth()*upScale;
		height = down.getRegionHeight()*upScale;
		this.setWidth(width);
		this.setHeight(height);
		
        this.setX(centerX-width/2);  //x,y坐标
        this.setY(centerY-height/2);		
	}
	
	public int getState(){
		return state;
	}
	
	public void setCenterX(float x){
		this.centerX = x;
		// Uses the current width; later size changes re-centre on this stored value.
		this.setX(centerX-width/2);
	}
	
	public void setCenterY(float y){
		this.centerY = y;
		this.setY(centerY-height/2);
	}
	
	public void setCenterPosition(float x,float y){
		centerX = x;
		centerY = y;
		this.setX(centerX-width/2);
		this.setY(centerY-height/2);
	}
	
	public float getCenterX(){
		return centerX;
	}
	
	public float getCenterY(){
		return centerY;
	}

}
