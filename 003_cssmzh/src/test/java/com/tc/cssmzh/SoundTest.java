/*
 * Taps menu button 1 twice: the first tap sets both silence flags and stops the music, and the
 * second clears silence_music and plays again.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 主菜单的声音开关：关掉音乐和音效，再打开 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void theMenuButtonTurnsSoundOffAndOn() {
		Game.toMenu();
		// Music must already be playing on the menu, or the stop below would prove nothing.
		assertTrue(SSound.music.isPlaying());
		Game.tapButton(1);
		assertTrue(SSound.silence_music);
		assertTrue(SSound.silence_sound);
		assertFalse(SSound.music.isPlaying());
		Game.tapButton(1);
		assertFalse(SSound.silence_music);
		assertTrue(SSound.music.isPlaying());
	}
}
