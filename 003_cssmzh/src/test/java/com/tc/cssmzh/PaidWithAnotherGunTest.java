/*
 * With money set to 3000, the player buys gun 2 into the main slot, so gunList holds 0 and 2.
 * Paying then puts the level-3 UMP45 (id 1) in slot 1 and clears slot 2. Gun 2 is unequipped, and
 * switching guns alternates between ids 0 and 1.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 装备了另一把主枪的玩家付费激活正版：三级UMP45成为唯一的主枪，第二关开始，可在手枪和UMP45间切换 */
@RunWith(RobolectricTestRunner.class)
public class PaidWithAnotherGunTest {
	@Test
	public void theUmp45ReplacesTheOtherMainGun() {
		Game.toWeaponScreenUnpaid();
		Rank.money = 3000; // 如重玩几次第一关后的金币
		Game.tapButton(16);
		Game.tapButton(12);
		// Slot 1 is empty and gun 2 sits in slot 2 after 16 and 12 buy and equip it.
		assertArrayEquals(new int[] { 0, -1, 2, -1, -1, -1, -1, -1, -1, -1 }, Rank.gunList);

		EgamePay.setPaying(true);
		NextLevelTest.throughThePayScreen();
		EgamePay.setPaying(false);
		Game.untilRun();
		assertEquals(Rank.ST_RUN, Rank.status);
		assertArrayEquals(new int[] { 0, 1, -1, -1, -1, -1, -1, -1, -1, -1 }, Rank.gunList);
		assertTrue(Data.gun[1].isEquip);
		assertFalse(Data.gun[2].isEquip);
		assertEquals(2, Data.gun[1].level); // 三级(从 0 数起)
		assertEquals(1, Rank.gun.id);
		Game.dismissInfo();
		Game.tap(700, 50); // 换枪
		Game.frames(40);
		// Only 0 and 1 are in the list, so each switch toggles between them.
		assertEquals(0, Rank.gun.id);
		Game.tap(700, 50);
		Game.frames(40);
		assertEquals(1, Rank.gun.id);
	}
}
