/*
 * Opens help from the menu with button 52. It checks that 83 is the only button listed and that a
 * tap anywhere returns to the menu after the transition.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 主菜单的帮助：点任意处返回主菜单 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Test
	public void helpOpensFromTheMenuAndAnyTapGoesBack() {
		Game.toMenu();
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		Game.tapButton(52);
		Game.frames(2);
		assertEquals(GCanvas.ST_HELP, GCanvas.gameStatus);
		assertArrayEquals(new short[] { 83 }, Game.buttons());
		// 700,100 is not on any listed button. Any tap is enough to go back.
		Game.tap(700, 100);
		Game.frames(16);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
