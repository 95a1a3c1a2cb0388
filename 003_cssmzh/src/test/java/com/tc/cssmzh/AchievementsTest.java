/*
 * Opens the achievements screen from the menu and checks its five buttons and the listed texts. It
 * checks that tapping the second row shows that row's coin reward, and that button 82 returns to
 * the menu.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 成就界面列出全部成就，点一行显示其奖励；返回主菜单 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
	@Test
	public void theScreenListsAchievementsAndShowsARowsReward() {
		Game.toMenu();
		Game.tapButton(77);
		Game.frames(16);
		assertEquals(GCanvas.ST_ACH, GCanvas.gameStatus);
		// Button 79 is the second of these, which is why achTouchIndex becomes 1 below.
		assertArrayEquals(new short[] { 78, 79, 80, 81, 82 }, Game.buttons());
		assertTrue(Game.texts().containsAll(java.util.Arrays.asList(Data.ach[0].name, Data.ach[18].condition)));

		Game.tapButton(79);
		assertEquals(1, UI.achTouchIndex);
		// The shown row is the scroll offset achIndex plus the touched index 1.
		Achievement row = Data.ach[UI.achIndex + 1];
		assertTrue(Game.texts().contains("奖励" + row.money + "金币"));
		assertEquals("没有尺寸的文字不沿用前面的缩放", 1f, Game.scales.get("奖励" + row.money + "金币"), 0f);

		Game.tapButton(82);
		Game.frames(16);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
