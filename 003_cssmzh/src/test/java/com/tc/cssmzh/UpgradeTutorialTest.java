/*
 * After winning level 1, runs the upgrade tutorial on gun 1. It checks three parts at level 1,
 * capacity grown by capasityadd, 200 more bullets, money reduced by the three gunclip prices plus
 * 100, and teachType T_TO_RANKA. Button 10 then leads to ST_PAY1.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 第一关之后的升级教学：按 gunclip 的价格升级三个部件，枪升一级；买子弹；然后开始下一关 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTutorialTest {
	@Test
	public void partsAreBoughtAtTheirPricesThenAmmo() {
		Game.winLevel1();
		// Everything is captured before the tutorial runs, so each check below measures a change
		// against these values.
		Gun ump = Data.gun[1];
		short[] price = Data.gunclip[1].gunclipPrice;
		int money = Rank.money;
		int bullets = ump.bulletNum;
		short capasity = ump.capasity;
		Game.upgradeTutorial();
		assertArrayEquals(new byte[] { 1, 1, 1 }, ump.gunparts);
		assertEquals(1, ump.level);
		assertEquals(capasity + ump.capasityadd, ump.capasity);
		assertEquals(bullets + 200, ump.bulletNum);
		assertEquals(money - price[0] - price[1] - price[2] - 100, Rank.money);
		assertEquals(Engine.T_TO_RANKA, Engine.teachType);

		Game.tapButton(10); // 已过第一关、未激活正版：先到付费界面
		Game.frames(20);
		assertEquals(GCanvas.ST_PAY1, GCanvas.gameStatus);
	}
}
