/*
 * A single launch must load all tables (10 guns, 9 PPData slots, 19 achievements, sprite motion
 * data) and stop on ST_GET showing buttons 56 to 63.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 游戏从 MainActivity 启动，经过 logo，读入全部数据，到达第一个界面 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartArrivesAtTheDailyReward() {
		Game.start(70);
		assertEquals(10, Data.gun.length);
		assertEquals(9, Message.PPData.length);
		assertEquals(19, Data.ach.length);
		assertNotNull(Data.spriteMotionData[0]);
		assertEquals(GCanvas.ST_GET, GCanvas.gameStatus);
		assertArrayEquals(new short[] { 56, 57, 58, 59, 60, 61, 62, 63 }, Game.buttons());
		// Prints the first screen's status and buttons to the test output; it asserts nothing.
		System.out.println("first screen: gameStatus " + GCanvas.gameStatus + " (ST_GET), buttons " + java.util.Arrays.toString(Game.buttons()));
	}
}
