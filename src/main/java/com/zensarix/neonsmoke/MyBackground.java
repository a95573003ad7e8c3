/*
 * Keeps one full-screen background texture in step with an integer in the given Preferences: the
 * constructor loads it, CheckPrefence reloads it only when the stored index has changed since its
 * last call, and draw stretches it over the screen every frame.
 */
package com.zensarix.neonsmoke;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that draws the chosen background, data/bg<bgIndex>.png, over the whole screen.
 */
public class MyBackground extends Actor {

	Preferences preferences;

	Texture texture;
	/**
	 * bgIndex1 holds the last applied index. It starts at -1, so the first check always loads.
	 */
	int bgIndex, bgIndex1 = -1;

	public static String bgIndexS = "bgIndexS";

	public MyBackground(Preferences preferences) {

		this.preferences = preferences;
		CheckPrefence();
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(texture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Re-reads the index and loads its image only when it differs from the last applied one.
	 */
	void CheckPrefence(){
		bgIndex = preferences.getInteger(bgIndexS,0);
		if(bgIndex != bgIndex1){
			// Frees the old texture's GPU memory before the field is overwritten; on the first
			// call the field is still null and nothing is freed.
			dispose();
			texture = new Texture(Gdx.files.internal("data/bg" + bgIndex + ".png"));
			System.out.println("背景发生了变化");
		}
		bgIndex1 = bgIndex;
	}

	void dispose(){
		if(texture != null){
			texture.dispose();
		}
	}

}
