/*
 * Starts the game, closes the daily reward, and enters the first level's weapon screen. The
 * achievement at index 8 must then be awarded once, adding its coins and grenades, and no other
 * achievement may be set.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 进度达到要求的成就只颁发一次，奖励金币和手雷 */
@RunWith(RobolectricTestRunner.class)
public class AchievementAwardTest {
	@Test
	public void anAchievementReachedIsAwardedOnce() {
		Game.start(70);
		Game.tapButton(56);
		Game.frames(16);
		Achievement rich = Data.ach[8]; // 拥有 1000 金币
		assertFalse(rich.isGet);
		Game.tapButton(26); // 第一关，进入武器界面，每帧判断成就
		Game.frames(30);
		assertTrue(rich.isGet);
		assertEquals(1, rich.value);
		// 1200 is the money held before the award. A second award would add rich.money again, and
		// this equality would fail.
		assertEquals(1200 + rich.money, Rank.money);
		assertEquals(rich.bombNum, Rank.bombNum);
		for (int i = 0; i < Data.ach.length; i++) {
			assertEquals(i == 8, Data.ach[i].isGet);
		}
	}
}
