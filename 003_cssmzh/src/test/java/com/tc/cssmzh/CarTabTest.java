/*
 * Reaches the paid second level, goes back to rank 1's weapon screen, and buys 5000 coins with
 * paying switched on. It then checks that armour and car weapon each go up one level at their
 * listed prices, that repair costs 300, and that the ultimate upgrade changes nothing while the
 * SDK reports unpaid.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 改装界面：按价格升级装甲和车载武器，修理运钞车；终极强化交给付费 SDK */
@RunWith(RobolectricTestRunner.class)
public class CarTabTest {
	@Test
	public void armourCarGunAndRepairAtTheirPrices() {
		Game.toPaidLevel2();
		Game.tap(30, 440);
		Game.frames(2);
		Game.tap(740, 180);
		Game.tapButton(42);
		// Paying is on only around the one coin purchase, so the later tap on 75 sees an unpaid
		// SDK.
		EgamePay.setPaying(true);
		Game.tapThrough(65); // 5000 金币
		EgamePay.setPaying(false);
		Game.tapButton(69);
		Game.frames(2);
		Game.levelToWeaponScreen(1);
		Game.tapThrough(9);
		assertEquals(2, UI.isDrawWeapon);

		int money = Rank.money;
		Game.tapButton(15);
		Game.tapThrough(18);
		assertEquals(1, UI.armouredLevel);
		assertEquals(money - UI.armouredPrice[1], Rank.money);
		Game.tapButton(16);
		Game.tapThrough(18);
		assertEquals(1, UI.weaponLevel);
		// From here on, money tracks both purchases so later checks compare against it.
		money -= UI.armouredPrice[1] + UI.weaponPrice[1];
		assertEquals(money, Rank.money);

		assertEquals(1000, Rank.hp);
		Game.tapThrough(11); // 修理：最多到装甲后的上限
		assertEquals(UI.hp + UI.armouredAdd[1], Rank.hp);
		// Repair costs 300 here, the same as on the results screen in LevelLossTest.
		assertEquals(money - 300, Rank.money);

		Game.tapThrough(75); // 终极强化：未付费
		assertEquals(1, UI.armouredLevel);
		assertEquals(1, UI.weaponLevel);
	}
}
