package com.zensarix.neonsmoke;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * Live wallpaper service that runs MyWallpaperListener through the libGDX wallpaper backend. The
 * lifecycle overrides log and defer to the superclass; onDestroy also pauses and disposes the
 * listener, which the backend never does for a live wallpaper.
 */
public class  MyLiveWallPaperService extends AndroidLiveWallpaperService {

	
	MyWallpaperListener  myWallpaperListener;

	SQLiteDatabase db;




	@Override
	public void onCreate() {
		super.onCreate();
		Syso("MyLiveWallPaperService","创建壁纸了");

	}
	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		config.getTouchEventsForLiveWallpaper = true; //让壁纸能够滑动

		Syso("MyLiveWallPaperService","onCreateApplication");
		myWallpaperListener = new MyWallpaperListener();

		// The listener passed here receives create, resize and render for every wallpaper engine
		// this service makes.
		initialize(myWallpaperListener, config);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myWallpaperListener != null) {
			myWallpaperListener.pause();
			myWallpaperListener.dispose();
		}
		Syso("MyLiveWallPaperService","退出壁纸了");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		Syso("MyLiveWallPaperService","onCreateEngine");
		return super.onCreateEngine();
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Syso("MyLiveWallPaperService","onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Prints to standard output as key------message, for example
	 * "MyLiveWallPaperService------onCreateEngine".
	 */
	public static void Syso(String key,String str){
		System.out.println(key+"------"+str);
	}
	

	
	
}
