package com.miveto.fruitpopstar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.miveto.fruitpopstar.device.GLDevice;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Does the host's part that a phone does for the game, under Robolectric: starts the activity,
 * hands the GL device stand-in to libGDX's AndroidGraphics as the GL thread would, draws frames
 * about 20 times a second, and passes touches and Back on.
 */
public class GameHost {
	static final int WIDTH = 480;
	static final int HEIGHT = 800;

	final FruitPopStarAct activity;
	final FruitPopStar game;
	final AndroidGraphics graphics;
	final GL10 gl = GLDevice.create();

	GameHost() throws Exception {
		Assume.assumeTrue("libGDX 0.9.9 ships desktop natives for x86_64 only; this machine is "
				+ System.getProperty("os.arch"), "amd64".equals(System.getProperty("os.arch")));
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));

		activity = Robolectric.buildActivity(FruitPopStarAct.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		Field listener = AndroidApplication.class.getDeclaredField("listener");
		listener.setAccessible(true);
		game = (FruitPopStar) listener.get(activity);

		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frame();
	}

	/**
	 * Starts the game and draws frames until the menu has been drawn once.
	 */
	static GameHost startToMenu() throws Exception {
		GameHost host = new GameHost();
		host.runUntilMenu(10);
		host.frame();
		return host;
	}

	/**
	 * One frame of the GL thread, then what the UI thread has queued.
	 */
	void frame() {
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Draws frames until the condition holds; fails after the given seconds.
	 */
	void runUntil(BooleanSupplier condition, float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("not reached in " + seconds + " s");
			}
			sleepFrame();
		}
	}

	void runUntilMenu(float seconds) {
		runUntil(() -> screen() == game.menu, seconds);
	}

	private void sleepFrame() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		frame();
	}

	/**
	 * A tap at a stage point: the screen's y runs down.
	 */
	void tap(float stageX, float stageY) {
		touch(MotionEvent.ACTION_DOWN, stageX, stageY);
		touch(MotionEvent.ACTION_UP, stageX, stageY);
	}

	void touch(int action, float stageX, float stageY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, stageX, HEIGHT - stageY, 0);
		View view = graphics.getView();
		view.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/**
	 * Taps the centre of a menu button.
	 */
	void tap(FruitBtn button) {
		tap(button.getCenterX(), button.getCenterY());
	}

	Screen screen() {
		return game.getScreen();
	}
}
