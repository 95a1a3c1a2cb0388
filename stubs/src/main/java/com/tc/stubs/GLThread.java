package com.tc.stubs;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the device's GL thread, which Robolectric never runs: the frame pump. start() builds the
 * activity, stops the surface-less GL thread that GLSurfaceView started, installs the StandInGL and
 * reports an 800x480 surface once (which calls the game's create()); frames(n) then runs one frame per
 * call as the GL thread would: queued runnables and touches, then render(). serve(step) runs an activity
 * lifecycle step (pause, resume) while serving the frames that libGDX waits for in it.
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

	/** Runs the step on this thread; while it waits, this stand-in runs the frames it waits for. */
	public static void serve(Runnable step) throws InterruptedException {
		final Thread caller = Thread.currentThread();
		final AtomicBoolean done = new AtomicBoolean();
		Thread gl = new Thread(() -> {
			while (!done.get()) {
				Thread.State state = caller.getState();
				if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
					frames(1);
				} else {
					Thread.yield();
				}
			}
		}, "GLThread stand-in");
		gl.start();
		try {
			step.run();
		} finally {
			done.set(true);
			gl.join();
		}
	}

	private static AndroidGraphics graphics() {
		return (AndroidGraphics) Gdx.graphics;
	}
}
