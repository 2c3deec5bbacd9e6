/*
 * An actor that draws a list of particle effects, advancing each by the frame delta as it draws,
 * and reports completion only when every effect in the list has finished.
 */
package com.miveto.fruitpopstar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class Particle extends Actor {
	ArrayList<ParticleEffect> particleList = null;
	
	int type = 0; 
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(particleList!=null){
			for(int i=0; i<particleList.size(); i++){
				// Effects update and draw in the same call, so they advance only while this actor
				// is being drawn.
				particleList.get(i).draw(batch, Gdx.graphics.getDeltaTime());
			}			
		}
	}

	public void setParticleList(ArrayList<ParticleEffect> particleList){
		this.particleList = particleList;
		
			for(int i=0; i<particleList.size(); i++){
				// Each effect's emitters get a duration of 80, which libGDX counts in
				// milliseconds.
				particleList.get(i).setDuration(80);
		}
	}
	
	public boolean isComplete(){
		boolean bret = true;
		
		// An empty list counts as complete; setParticleList must be called first, since
		// particleList starts null.
		for(int i=0; i<particleList.size(); i++){
			if(!particleList.get(i).isComplete()){
				bret = false;
				break;
			}
		}
		return bret;
	}
	
}
