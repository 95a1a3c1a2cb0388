/*
 * Runs the weapon screen without the paid version. Button 12 toggles gun 1's equip state, then
 * fails to buy gun 2 for lack of money. Button 13 moves gunStart to 1, button 15 moves gunIndex to
 * 3, and button 5 must leave the status unchanged.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 武器界面：翻看枪支，钱不够买不了，装备和卸下；商店只对激活正版的玩家开放 */
@RunWith(RobolectricTestRunner.class)
public class WeaponScreenTest {
	@Test
	public void browseBuyEquipAndUnequip() {
		Game.toWeaponScreenUnpaid(); // 教学已完成
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
		assertFalse(Engine.isTeach);

		assertEquals(0, UI.gunIndex); // 选中已装备的一号枪
		Game.tapButton(12);
		assertFalse(Data.gun[1].isEquip);
		// Unequipping sets the gun's gunList slot to -1; equipping puts its id 1 back.
		assertEquals(-1, Rank.gunList[1]);
		Game.tapButton(12);
		assertTrue(Data.gun[1].isEquip);
		assertEquals(1, Rank.gunList[1]);

		Game.tapButton(16);
		assertEquals(1, UI.gunIndex);
		int money = Rank.money;
		Game.tapButton(12);
		assertEquals("金钱不足！", GCanvas.infoStr[0].trim());
		assertEquals(money, Rank.money);
		assertFalse(Data.gun[2].isBuy);
		Game.dismissInfo();

		Game.tapButton(13);
		Game.frames(20);
		assertEquals(1, UI.gunStart);
		Game.tapButton(15);
		assertEquals(3, UI.gunIndex);

		Game.tapButton(5); // 商店：未激活正版，不开
		Game.frames(2);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
	}
}
