/*
 * Draws a configurable particle effect as a scene2d actor whose position drifts with device tilt.
 * CheckParticleAttributes reads the settings from the shared Preferences and compares each against
 * the value it applied last time (the fields ending in 1), reapplying only what changed.
 * loadPartice must run before any setter, because the setters all work on the single kept emitter.
 * When movement is on, a Timer samples the accelerometer every 0.2 s and ParticleMove retargets a
 * MoveToAction that the actor runs; draw then places the effect relative to the actor's resulting
 * x and y.
 */
package com.zensarix.neonsmoke;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

public class MyParticle extends Actor {

	Preferences preferences;

	ParticleEffect effect;
	ParticleEmitter emitter;
	Array<ParticleEmitter> emitters;
	float MyScale;
	int width, height;
	/**
	 * The fields ending in 1 hold the last applied setting; bgIndex1 starts at -1, so the first
	 * check always loads an effect.
	 */
	int bgIndex, bgIndex1 = -1;
	boolean isParMove, isParMove1;

	float particleX, particleY;
	int particleNum, particleNum1;
	int particleSpeed, particleSpeed1 = -1;//快慢
	int particleSize, particleSize1 = -1;//大小



	public static String particleSpeedS = "particleSpeedS";
	public static String particleSizeS = "particleSizeS";
	public static String isParMoveS = "isParMoveS";
	public static String particleNumS = "particleNumS";
	private MoveToAction moveToAction;

	/**
	 * Setting 1 uses this count as is, setting 0 halves it to 5 and setting 2 doubles it to 20.
	 */
	int parMaxCount = 10;//记录一开始粒子数量，把这个除以2就是最少
	float particleMaxSize = 85;//记录一开始粒子大小，就是on
	float particleMinSize = 40;
	float particleMaxSpeed = 185; //记录粒子一开始速度，这个除以1.5就是最慢
	
	
	float prevAccelX,prevAccelY,accelX,accelY;

	
	float transx,transy;
	/**
	 * Samples the accelerometer and stores how far each axis changed since the previous sample,
	 * which ParticleMove uses to ignore small jitter.
	 */
	Timer.Task task = new Timer.Task() {

		@Override
		public void run() {

			prevAccelX = accelX;
			prevAccelY = accelY;
			accelX = Gdx.input.getAccelerometerX();
			accelY = Gdx.input.getAccelerometerY();
			transx = Math.abs(accelX - prevAccelX);
			transy = Math.abs(accelY - prevAccelY);

			ParticleMove();
		}
	};
	Timer timer;
	
	public MyParticle(Preferences preferences) {

		this.preferences=preferences;

		effect = new ParticleEffect();
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		//竖屏
		if (width < height) {
		    if(height < 1920 && height > 1000){
                particleMaxSize = 60;
                particleMinSize = 35;
            }else if(height < 1000){
		        particleMaxSize = 40;
		        particleMinSize = 15;
            }
            System.out.println("执行了");
		} else {
            if(width < 1920 && width > 1000){
                particleMaxSize = 60;
                particleMinSize = 35;
            }else if(width < 1000){
                particleMaxSize = 40;
                particleMinSize = 20;
            }
		}

		// Created once and reused: ParticleMove changes its target and restarts it, so this must
		// stay the same instance that the repeat action holds.
		moveToAction = Actions.moveTo(0, 0, 2);
		timer = new Timer();
		CheckParticleAttributes();
		System.out.println("创建了");

	}


	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		float delta = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The effect sits at 80% of the width and 10% of the height, shifted by the actor's tilt
		// offset; for example, 1080 wide with x = 81 puts it at 945.
		particleX = getX() + width * 0.8F;
		particleY = getY() + height * 0.1F;
		effect.setPosition(particleX, particleY);
		
		effect.draw(batch, delta);

	}

	
	/**
	 * Settings 0, 1 and 2 give a top velocity of about 123.3, 185 and 277.5; any other value
	 * leaves the emitter unchanged. Each setter ends by making the kept emitter the effect's only
	 * emitter.
	 */
	public void setParticleSpeed()
	{

		if(particleSpeed == 0){
			emitter.getVelocity().setHighMax(particleMaxSpeed/1.5f);
		}else if(particleSpeed == 1){
			emitter.getVelocity().setHighMax(particleMaxSpeed);
		}else if(particleSpeed == 2){
			emitter.getVelocity().setHighMax(particleMaxSpeed * 1.5f);
		}

		effect.getEmitters().clear();
		effect.getEmitters().add(emitter);

	}

	
	/**
	 * With the default 85/40 range, setting 0 gives about 60.7/28.6, setting 1 gives 85/40 and
	 * setting 2 gives 119/56 as the high scale bounds.
	 */
	public void setParticleSize()
	{

		if(particleSize == 0){
			emitter.getXScale().setHighMax(particleMaxSize/1.4f);
			emitter.getXScale().setHighMin(particleMinSize/1.4f);
		}
		else if(particleSize == 1){
			emitter.getXScale().setHighMax(particleMaxSize);
			emitter.getXScale().setHighMin(particleMinSize);
		}
		else if(particleSize == 2){
			emitter.getXScale().setHighMax(particleMaxSize *1.4f);
			emitter.getXScale().setHighMin(particleMinSize *1.4f);
		}
		System.out.println(particleSize+"大小"+particleMaxSize);
		effect.getEmitters().clear();
		effect.getEmitters().add(emitter);
	}
	

	//设置粒子数量

	public void setParticleNum()
	{

		if(particleNum == 0){
			emitter.setMaxParticleCount(parMaxCount/2);
		}else if(particleNum == 1){
			emitter.setMaxParticleCount(parMaxCount);
		}else if(particleNum == 2){
			emitter.setMaxParticleCount(parMaxCount*2);
		}

		effect.getEmitters().clear();
		effect.getEmitters().add(emitter);

	}

	/**
	 * Screen size is read again here because the listener calls this method again after a width
	 * change.
	 */
	void CheckParticleAttributes(){
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();

		bgIndex = preferences.getInteger(MyBackground.bgIndexS,0);
		particleNum = preferences.getInteger(particleNumS,1);
		particleSize = preferences.getInteger(particleSizeS,1);
		particleSpeed = preferences.getInteger(particleSpeedS,1);
		isParMove = preferences.getBoolean(isParMoveS,true);
		//加载粒子
		if(bgIndex != bgIndex1){
			loadPartice();
			System.out.println("粒子发生了变化");
		}

		if(particleNum != particleNum1){
			setParticleNum();
		}
		if(particleSize != particleSize1){
			setParticleSize();
		}
		if(particleSpeed != particleSpeed1){
			setParticleSpeed();
		}
		if(isParMove != isParMove1){
			if (isParMove){
				// The move action runs inside a forever loop so that ParticleMove's restarts keep
				// taking effect. The timer is cleared before scheduling so the task is never
				// scheduled twice; it first fires after 2 s and then every 0.2 s.
				RepeatAction repeatAction = Actions.forever(Actions.repeat(2,moveToAction));
				addAction(repeatAction);
				timer.clear();
				timer.scheduleTask(task, 2,0.2f);
				timer.start();//启动定时器
			}else{
				// Turning movement off stops sampling and actions and puts the actor back at 0,0,
				// so draw returns to the base position.
				timer.clear();
				task.cancel();
				clearActions();
				setX(0);
				setY(0);
			}

		}


		// Recorded only after all the comparisons, so each check above sees the values from the
		// previous pass.
		bgIndex1 = bgIndex;
		isParMove1 = isParMove;
		particleNum1 = particleNum;
		particleSize1 = particleSize;
		particleSpeed1 = particleSpeed;
	}

	void ParticleMove(){

		if (isParMove){
			// A target is set only for axes whose reading changed by at least 0.3 and less than
			// 10. The offset is 15% of that screen side per 10 units of tilt; for example, accelX
			// 5 on a 1080-wide screen gives x = 81.
			if (transx >= 0.3f || transy >= 0.3f){

				if(transx >= 0.3f && transx < 10.0f){
					moveToAction.setX(accelX * ( width * 0.15f /10.0f));
				}
				if(transy >= 0.3f && transy < 10.0f){
					moveToAction.setY(accelY * ( height * 0.15f /10.0f));
				}
				moveToAction.setDuration(0.2f);
				moveToAction.restart();
			}
		}

	}
	
	/**
	 * Loads data/ok<bgIndex>.p with images from data, keeping only the first emitter. The textures
	 * of the previous load, dropped emitters included, are released first.
	 */
	void loadPartice(){
		if (emitters != null) {
			effect.getEmitters().clear();
			effect.getEmitters().addAll(emitters);
			effect.dispose();
		}
		effect.load(Gdx.files.internal("data/ok" + bgIndex + ".p"),
				Gdx.files.internal("data"));
		effect.setPosition(Gdx.graphics.getWidth(), 0);
		// A copy of the full list is kept because the effect's own list is cut down to the first
		// emitter, and disposal restores from this copy.
		emitters = new Array<ParticleEmitter>(effect.getEmitters());
		emitter = emitters.get(0);
		setParticleNum();
		setParticleSize();
		setParticleSpeed();
		effect.getEmitters().clear();
		effect.getEmitters().add(emitter);
	}
    void dispos(){

		// Puts every loaded emitter back so dispose releases all their textures. Afterwards
		// effect, timer and task are null, so draw and the other methods cannot run on this
		// instance.
		effect.getEmitters().clear();
		effect.getEmitters().addAll(emitters);
		effect.dispose();
		effect = null;
		timer.clear();
		task.cancel();
		timer = null;
		task = null;
		isParMove = false;
	}


}
