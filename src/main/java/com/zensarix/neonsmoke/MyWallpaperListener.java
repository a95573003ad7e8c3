/*
 * Runs the wallpaper scene. create builds a Stage holding the background actor and, when the
 * preference allows, a MyParticle actor; render clears the screen and acts and draws the stage
 * each frame. resize re-reads settings and rebuilds the stage on a width change, and
 * CheckIsHavePar adds or removes the particle actor when that preference changes.
 */
package com.zensarix.neonsmoke;

import android.annotation.SuppressLint;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

@SuppressLint("HandlerLeak")
public class  MyWallpaperListener extends ApplicationAdapter implements AndroidWallpaperListener {
	Stage stage;

	Preferences preferences;

	MyBackground background;
	MyParticle myParticle;

	/**
	 * prevWidth keeps the width from before the latest resize, so a width change such as a
	 * rotation can be detected.
	 */
	int screenWidth,prevWidth;

	int screenHeight;


	public static String isHaveParS = "isHaveParS";

	/**
	 * isHavePar1 is the value applied last time; it starts false, so a default of true adds the
	 * particle actor on the first check.
	 */
	boolean isHavePar,isHavePar1;




	@Override
	public void create() {
		System.out.println("LWPcreate");
		preferences = Gdx.app.getPreferences("com.zensarix.neonsmoke");
		screenWidth=Gdx.graphics.getWidth();
		screenHeight=Gdx.graphics.getHeight();
		stage = new Stage();
		background=new MyBackground(preferences);
		stage.addActor(background);
		CheckIsHavePar();
		
	}
	@Override
	public void resize(int width, int height) {
		System.out.println("resize0");
		prevWidth=screenWidth;
		screenWidth=width;
		screenHeight=height;
		background.CheckPrefence();
		if(prevWidth!=screenWidth){
			System.out.println("屏幕发生了改变");
			// The stage is replaced so it matches the new screen size; the background actor is
			// carried over rather than recreated.
			stage.dispose();
			stage = new Stage();
			stage.addActor(background);
			if(isHavePar){
				if(myParticle == null){
					myParticle = new MyParticle(preferences);

				}

				myParticle.CheckParticleAttributes();
				stage.addActor(myParticle);

	    	  }
	    	  else{
	    		  stage.clear();
	    		  stage.addActor(background);
	    		  if(myParticle != null){
	    			  myParticle.dispos();
	    			  myParticle = null;
				  }
	    	  }	
		
		}
			
		CheckIsHavePar();
	}

	
	@Override
	public void render() {

        Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	
		stage.act();
		stage.draw();

	}
	void CheckIsHavePar(){
		isHavePar=preferences.getBoolean(isHaveParS,true);
		// Switching off clears the whole stage and re-adds only the background, then disposes the
		// particle actor, so switching on later creates a fresh one.
		if(isHavePar1!=isHavePar){
			System.out.println("有没有粒子发生了改变");
			if(isHavePar){
				if(myParticle == null){
					myParticle = new MyParticle(preferences);
				}
				myParticle.CheckParticleAttributes();
				stage.addActor(myParticle);
			}
			else{
				stage.clear();
				stage.addActor(background);
				if(myParticle != null){
					myParticle.dispos();
					myParticle = null;
				}
			}
		}
		else {
			// myParticle exists here because it was created when the preference last turned true.
			if(isHavePar) myParticle.CheckParticleAttributes();
		}
		isHavePar1=isHavePar;
	}

	@Override
	public void resume() {
		System.out.println("LWPresume");	
	}
	@Override
	public void dispose() {
		super.dispose();
		stage.dispose();
		stage = null;
		if(myParticle != null){
			myParticle.dispos();
		}
		if(background != null){
			background.dispose();
		}
		System.out.println("LWPdispose");
	}
	@Override
	public void pause() {
		super.pause();
		System.out.println("LWPpause");
	}




	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		System.out.println("LWoffsetChange");
		
	}
	@Override
	public void previewStateChange(boolean isPreview) {
		System.out.println("LWisPreview");
	}
	@Override
	public void iconDropped(int x, int y) {
		System.out.println("LWiconDropped");
	}
	


}
