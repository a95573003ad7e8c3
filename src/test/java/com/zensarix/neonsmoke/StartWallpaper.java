/*
 * show and close each run once per instance, in that order: close uses the service, engine and
 * holder that show stores, and fails if show has not run first.
 */
package com.zensarix.neonsmoke;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the wallpaper under Robolectric, doing the wallpaper system's part: binds the service,
 * asks it for its engine, gives the engine a 1080x1920 surface and shows it, lets the backend's GL
 * thread render for a few seconds, then hides the engine and destroys it and the service. Not a
 * test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

	MyLiveWallPaperService service;
	WallpaperService.Engine engine;
	SurfaceHolder holder;

	void show() {
		// create() runs the service's onCreate before any engine is asked for, as binding would on
		// a phone.
		service = Robolectric.buildService(MyLiveWallPaperService.class).create().get();
		engine = service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
	}

	void close() {
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		service.onDestroy();
	}

	@Test
	public void run() throws InterruptedException {
		show();
		// The sleep is the only wait; frames are drawn on the GL thread meanwhile, and the printed
		// frame count is read after close.
		Thread.sleep(3000);
		close();
		System.out.println("frames rendered: " + Gdx.graphics.getFrameId());
	}
}
