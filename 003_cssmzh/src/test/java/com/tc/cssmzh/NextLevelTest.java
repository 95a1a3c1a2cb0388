/*
 * After winning level 1, Next (47) goes to the car tab of rank 1's weapon screen. Start leads to
 * the pay screen. Unpaid, it shows a failure toast, keeps PPData[0] at 1, and returns to the
 * weapon screen. Paid, it shows success, clears PPData[0], and starts level 2 with map "001".
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 过关后“下一关”到改装界面；未激活正版的玩家开始第二关前先到付费界面：
 * 未付费回到武器界面，付费成功则第二关开始
 */
@RunWith(RobolectricTestRunner.class)
public class NextLevelTest {
	/**
	 * Shared by other tests. Start (10), 20 frames to reach ST_PAY1, then the pay button 74. What
	 * follows depends on whether EgamePay is set to pay.
	 */
	static void throughThePayScreen() {
		Game.tapButton(10);
		Game.frames(20);
		assertEquals(GCanvas.ST_PAY1, GCanvas.gameStatus);
		Game.tapButton(74);
	}

	@Test
	public void nextGoesToTheCarTabAndThroughThePayGateToLevel2() {
		Game.winLevel1();
		Game.tapButton(47);
		Game.frames(16);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
		assertEquals(2, UI.isDrawWeapon);
		assertEquals(1, Engine.gameRank);

		throughThePayScreen();
		assertEquals("支付失败" + EgamePay.NOT_PAID, ShadowToast.getTextOfLatestToast());
		Game.frames(16);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
		// PPData[0] stays 1 while unpaid. Once it is 0, GateTest shows that Start skips the pay
		// screen.
		assertEquals(1, Message.PPData[0]);

		EgamePay.setPaying(true);
		throughThePayScreen();
		EgamePay.setPaying(false);
		assertEquals("支付成功。", ShadowToast.getTextOfLatestToast());
		Game.frames(2);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(0, Message.PPData[0]);
		assertEquals("001", Map.fileName);
		Game.untilRun();
		assertEquals(Rank.ST_RUN, Rank.status);
	}
}
