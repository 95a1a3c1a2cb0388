/*
 * Starts fresh and claims day one's reward, which makes money 1300. It checks that day two cannot
 * be claimed that day and that claiming again changes nothing, then closes to the world map. It
 * then moves the calendar one day on and relaunches to claim day two's grenade, and that closing
 * now goes to the menu.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 每日签到：按顺序每天领一次；首次关闭去世界地图，以后去主菜单 */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {
	@Test
	public void rewardsAreClaimedInOrderOncePerDay() {
		Game.start(70);
		Game.tapButton(58); // 第二天的奖励还不能领
		assertEquals(0, Rank.bombNum);
		Game.tapButton(57);
		assertEquals(1300, Rank.money);
		// isGet[0] at 1 marks day one as claimed, so the second tap of 57 below leaves money at
		// 1300.
		assertEquals(1, UI.isGet[0]);
		Game.dismissInfo();
		Game.tapButton(57);
		Game.tapButton(58);
		assertEquals(1300, Rank.money);
		assertEquals(0, Rank.bombNum);
		Game.tapButton(56);
		Game.frames(16);
		assertEquals(GCanvas.ST_WORLDMAP, GCanvas.gameStatus);

		GMIDlet.c.add(Calendar.DAY_OF_MONTH, 1); // 第二天
		// relaunch resets what a new process would reset. With the date now a day later, the
		// reward screen ST_GET comes back.
		Game.relaunch(70);
		assertEquals(GCanvas.ST_GET, GCanvas.gameStatus);
		Game.tapButton(58);
		assertEquals(1, Rank.bombNum);
		Game.dismissInfo();
		Game.tapButton(56);
		Game.frames(16);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
