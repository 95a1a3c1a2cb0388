/*
 * In level 1 after the tutorial, the pause spot (25,25) opens ST_MIDMENU with buttons 70 to 72. 70
 * toggles music off and back on, 71 continues the level, and 72 returns to the main menu after the
 * transition.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 关卡内的暂停菜单：声音开关，继续，回主菜单 */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {
	@Test
	public void thePauseMenuTogglesSoundContinuesAndLeaves() {
		Game.toLevel1();
		Game.playTutorial();
		Game.tap(25, 25);
		assertEquals(GCanvas.ST_MIDMENU, GCanvas.gameStatus);
		assertArrayEquals(new short[] { 70, 71, 72 }, Game.buttons());
		// The first press silences and stops the music. The second clears the flag and plays it
		// again.
		Game.tapButton(70);
		assertTrue(SSound.silence_music);
		assertFalse(SSound.music.isPlaying());
		Game.tapButton(70);
		assertFalse(SSound.silence_music);
		assertTrue(SSound.music.isPlaying());
		Game.tapButton(71);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);

		// Pause again, this time to leave with 72.
		Game.tap(25, 25);
		Game.tapButton(72);
		Game.frames(16);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
