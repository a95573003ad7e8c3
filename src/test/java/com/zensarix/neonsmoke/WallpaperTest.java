/*
 * Checks the wallpaper end to end from the Android side only. Preferences go to the app's
 * SharedPreferences, and surface changes and sensor events go to the engine. Every read of the
 * listener's state is posted through gl, so it runs on the GL thread between frames. Each test
 * gets a fresh StartWallpaper, shown in show and closed in close, with System.out captured so that
 * printed lifecycle names can be matched. The tests show that stored settings are read again only
 * when the surface changes, which is why put calls are followed by resize.
 */
package com.zensarix.neonsmoke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** What the wallpaper does, started as StartWallpaper starts it: libGDX's GL thread calls the listener. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	StartWallpaper wallpaper = new StartWallpaper();
	/**
	 * Puts made through this editor reach the wallpaper only after commit, and resize commits
	 * before it reports the surface change.
	 */
	SharedPreferences.Editor preferences = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.zensarix.neonsmoke", 0).edit();
	SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
	ByteArrayOutputStream log = new ByteArrayOutputStream();
	PrintStream console = System.out;
	MyWallpaperListener listener;

	/** Shows the wallpaper on a phone with an accelerometer and waits for its first frame. */
	@Before
	public void show() throws Exception {
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Captured before show, so messages printed while the wallpaper starts, such as the
		// preview check, also land in log.
		System.setOut(new PrintStream(log, true));
		wallpaper.show();
		// Posting to the GL thread makes this wait until its render loop runs, for at most ten
		// seconds, so the listener read is the one set up by then.
		listener = gl(() -> wallpaper.service.myWallpaperListener);
	}

	@After
	public void close() {
		System.setOut(console);
		if (wallpaper != null) wallpaper.close();
	}

	/** Runs on the GL thread, between frames, and hands back the result. */
	<T> T gl(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Gdx.app.postRunnable(task);
		// FutureTask runs the call and carries its result or exception; get rethrows a failure
		// wrapped in ExecutionException, or throws TimeoutException after ten seconds.
		return task.get(10, TimeUnit.SECONDS);
	}

	/** The system reports a surface change; the GL thread resizes by the second frame after. */
	void resize(int width, int height) throws Exception {
		// Committed first so that the listener sees the new values when it handles the size
		// change.
		preferences.commit();
		wallpaper.engine.onSurfaceChanged(wallpaper.holder, PixelFormat.RGBA_8888, width, height);
		gl(() -> null);
		gl(() -> null);
	}

	Actor[] actors() throws Exception {
		return gl(() -> listener.stage.getActors().toArray(Actor.class));
	}

	@Test
	public void startRendersBackgroundAndSmoke() throws Exception {
		// Half a second of frames gives the effect time to emit, so its active particle count is
		// above zero.
		Thread.sleep(500);
		// Order matters: the stage draws its actors in this order, so the background is drawn
		// first and the smoke over it.
		assertArrayEquals(new Actor[] {listener.background, listener.myParticle}, actors());
		assertTrue(gl(() -> listener.myParticle.emitter.getActiveCount()) > 0);
	}

	/** The background's image and the red of the effect's tint: ok0.p is cyan, ok1.p magenta. */
	String chosen() throws Exception {
		// For index 0 this gives "data/bg0.png 0.0": the loaded file path, then the red channel of
		// the tint's first color.
		return gl(() -> ((FileTextureData) listener.background.texture.getTextureData()).getFileHandle().path()
				+ " " + listener.myParticle.emitter.getTint().getColors()[0]);
	}

	@Test
	public void backgroundIndexChoosesImageAndEffectAtNextResize() throws Exception {
		Texture texture = listener.background.texture;
		Texture smoke = gl(() -> listener.myParticle.emitter.getSprites().first().getTexture());
		assertEquals("data/bg0.png 0.0", chosen());
		preferences.putInt(MyBackground.bgIndexS, 1).commit();
		// Committed but not yet resized, so nothing has changed yet.
		assertEquals("data/bg0.png 0.0", chosen());
		resize(1080, 1920);
		assertEquals("data/bg1.png 1.0", chosen());
		// A disposed libGDX texture has handle 0, so both old textures, background and smoke, were
		// freed by the switch.
		assertEquals(0, texture.getTextureObjectHandle());
		assertEquals(0, smoke.getTextureObjectHandle());
		texture = listener.background.texture;
		resize(1080, 1920);
		// The same index again keeps the very same Texture object, so an unchanged index causes no
		// reload.
		assertSame(texture, listener.background.texture);
	}

	@Test
	public void levelsSetCountSizeAndSpeed() throws Exception {
		// Rows for levels 0, 1 and 2: count, highest and lowest X scale, highest speed. Level 1 is
		// the base; level 0 halves the count, divides size by 1.4 and speed by 1.5; level 2
		// doubles the count and multiplies, e.g. 85 × 1.4 = 119 and 185 × 1.5 = 277.5.
		float[][] expected = {{5, 85 / 1.4f, 40 / 1.4f, 185 / 1.5f}, {10, 85, 40, 185}, {20, 119, 56, 277.5f}};
		for (int level : new int[] {0, 1, 2, 3}) {
			preferences.putInt(MyParticle.particleNumS, level).putInt(MyParticle.particleSizeS, level)
					.putInt(MyParticle.particleSpeedS, level);
			resize(1080, 1920);
			// Math.min maps level 3 to the level 2 row, so levels above 2 are expected to act as
			// level 2.
			assertArrayEquals(expected[Math.min(level, 2)], gl(() -> {
				ParticleEmitter emitter = listener.myParticle.emitter;
				return new float[] {emitter.getMaxParticleCount(), emitter.getXScale().getHighMax(),
						emitter.getXScale().getHighMin(), emitter.getVelocity().getHighMax()};
			}), 0.01f);
		}
	}

	float[] tilt(float x, float y, long wait) throws Exception {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, 0}).build());
		// The wait gives the GL thread frames in which to move the actor before its position is
		// read there.
		Thread.sleep(wait);
		Actor smoke = listener.myParticle;
		return gl(() -> new float[] {smoke.getX(), smoke.getY()});
	}

	@Test
	public void accelerometerMovesSmokeUntilTurnedOff() throws Exception {
		// A tilt of (5, 2) held three seconds settles the smoke at (81, 57.6); a later tilt of
		// (5.2, 12.5) held a second leaves it at the same point.
		assertArrayEquals(new float[] {81, 57.6f}, tilt(5, 2, 3000), 0.01f);
		assertArrayEquals(new float[] {81, 57.6f}, tilt(5.2f, 12.5f, 1000), 0.01f);
		preferences.putBoolean(MyParticle.isParMoveS, false);
		resize(1080, 1920);
		// With movement off the smoke must sit at exactly (0, 0), with no tolerance, whatever the
		// tilt.
		assertArrayEquals(new float[] {0, 0}, tilt(-5, -2, 1000), 0);
	}

	@Test
	public void particlesTurnOffAndBackOn() throws Exception {
		MyParticle smoke = listener.myParticle;
		preferences.putBoolean(MyWallpaperListener.isHaveParS, false);
		resize(1080, 1920);
		assertArrayEquals(new Actor[] {listener.background}, actors());
		// The old MyParticle object still exists after being removed, but its effect has been
		// released to null.
		assertNull(smoke.effect);

		preferences.putBoolean(MyWallpaperListener.isHaveParS, true);
		resize(1080, 1920);
		// Turning particles back on builds a new MyParticle rather than reusing the old one.
		assertNotSame(smoke, listener.myParticle);
		assertArrayEquals(new Actor[] {listener.background, listener.myParticle}, actors());
	}

	@Test
	public void newWidthRebuildsStageNewHeightKeepsIt() throws Exception {
		Stage stage = listener.stage;
		resize(1920, 1080);
		// Width 1080 to 1920 gives a new Stage refilled with both actors; 1920 by 1000 afterward
		// changes only the height and keeps that Stage.
		assertNotSame(stage, listener.stage);
		assertArrayEquals(new Actor[] {listener.background, listener.myParticle}, actors());
		stage = listener.stage;
		resize(1920, 1000);
		assertSame(stage, listener.stage);
	}

	@Test
	public void lifecycleReachesListenerAndReleases() throws Exception {
		wallpaper.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -540, 0);
		wallpaper.engine.onCommand("android.home.drop", 100, 200, 0, null, false);
		// The empty task lets the GL thread run once more, so the offset and drop events reach the
		// listener before close.
		gl(() -> null);
		wallpaper.close();
		// Set to null so that close in @After does not close the engine a second time.
		wallpaper = null;
		// (?s) lets .* span lines; the five names must appear in this order in the captured
		// output.
		assertTrue(log.toString().matches("(?s).*LWisPreview.*LWoffsetChange.*LWiconDropped.*LWPpause.*LWPdispose.*"));
		assertNull(listener.stage);
		assertNull(listener.myParticle.effect);
		// Handle 0 shows the background texture was disposed, while the listener still holds the
		// reference.
		assertEquals(0, listener.background.texture.getTextureObjectHandle());
	}
}
