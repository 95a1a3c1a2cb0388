package com.tc.stubs;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's GL thread, which Robolectric never runs: the frame pump. start() builds the
 * activity, stops the surface-less GL thread that GLSurfaceView started, installs the StandInGL and
 * reports an 800x480 surface once (which calls the game's create()); frames(n) then runs one frame per
 * call as the GL thread would: queued runnables and touches, then render().
 */
public final class GLThread {
	public static ActivityController<? extends Activity> controller;

	private GLThread() {
	}

	public static <T extends Activity> T start(Class<T> activity) {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<T> c = Robolectric.buildActivity(activity).setup();
		controller = c;
		Object glThread = ReflectionHelpers.getField(graphics().getView(), "mGLThread");
		ReflectionHelpers.callInstanceMethod(glThread, "requestExitAndWait");
		Gdx.gl = Gdx.gl20 = StandInGL.GL20;
		graphics().onSurfaceChanged(StandInGL.GL10, 800, 480);
		return c.get();
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			graphics().onDrawFrame(StandInGL.GL10);
		}
	}

	private static AndroidGraphics graphics() {
		return (AndroidGraphics) Gdx.graphics;
	}
}
