/*
 * Drives the activity's pause and resume through GLThread.serve and checks that the game waits on
 * ST_PAUSE with music silenced until a single tap brings back ST_MENU.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tc.stubs.GLThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 系统暂停：Activity 暂停时游戏进入暂停界面并静音，回来后点一下恢复原界面 */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pausingTheActivityPausesTheGameUntilATap() throws Exception {
		Game.toMenu();
		// serve runs frames on a helper thread while pause() waits, so the lifecycle step can
		// finish on the test thread.
		GLThread.serve(() -> GLThread.controller.pause());
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		assertTrue(SSound.silence_music);
		GLThread.serve(() -> GLThread.controller.resume());
		// Frames after resume still show ST_PAUSE; only the tap below leaves it.
		Game.frames(2);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		Game.tap(400, 240);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertFalse(SSound.silence_music);
	}
}
