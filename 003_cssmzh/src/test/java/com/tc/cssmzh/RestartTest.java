/*
 * A first launch leaves the daily screen through button 56 and reaches ST_WORLDMAP; a relaunch
 * with the same argument must land on ST_MENU with exactly these seven buttons.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 首次运行关闭每日奖励时存档；同一天再启动时读回日期，直接到主菜单 */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
	@Test
	public void sameDayStartArrivesAtTheMenu() {
		Game.start(70);
		Game.tapButton(56);
		Game.frames(2);
		assertEquals(GCanvas.ST_WORLDMAP, GCanvas.gameStatus);

		Game.relaunch(70);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertArrayEquals(new short[] { 0, 1, 52, 53, 54, 76, 77 }, Game.buttons());
	}
}
