/*
 * A player who unlocked level 2 without paying goes back through the world map to rank 0's weapon
 * screen. There, paying at the pay screen starts level 1 itself, with map "000", rather than level
 * 2.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 第二关已开启而未激活正版的玩家从世界地图选第一关：付费界面付费成功后，第一关开始 */
@RunWith(RobolectricTestRunner.class)
public class PaidAtLevel1GateTest {
	@Test
	public void payingAtTheGateOfLevel1StartsIt() {
		Game.toWeaponScreenUnpaid();
		// 4 then 26 lead to the weapon screen with gameRank 0.
		Game.tapThrough(4);
		Game.tapThrough(26);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
		assertEquals(0, Engine.gameRank);

		EgamePay.setPaying(true);
		NextLevelTest.throughThePayScreen();
		EgamePay.setPaying(false);
		Game.untilRun();
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(Rank.ST_RUN, Rank.status);
		assertEquals("000", Map.fileName);
	}
}
