/*
 * From a paid level 2, opens the shop and buys item 0 for gold. It then tries item 1 through
 * EgamePay twice: unpaid, money stays put and a failure toast shows; paid, 5000 gold is added and
 * the local "cssms" file is written. Button 69 then returns to ST_RANK.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 商店(只对激活正版的玩家)：用金币买子弹；付费项目交给付费 SDK，替身不付费时什么也得不到，
 * 测试让它付费时得到 5000 金币并存档；返回关卡
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void bulletsForGoldAndGoldThroughThePaySdk() {
		Game.toPaidLevel2();
		Game.tap(30, 440); // 关卡中的商店
		Game.frames(2);
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);
		assertArrayEquals(new short[] { 42, 43, 44, 65, 66, 67, 68, 69 }, Game.buttons());
		assertEquals(0, UI.itemIndex);

		int money = Rank.money;
		int bullets = Rank.gun.bulletNum;
		Game.tapButton(42);
		Game.tapThrough(65);
		assertEquals(money - 200, Rank.money);
		assertEquals(bullets + 200, Rank.gun.bulletNum);

		// This tap moves the selection to the next item; buttons 42 and 65 then act on item 1.
		Game.tap(740, 180); // 下一项：5000 金币
		assertEquals(1, UI.itemIndex);
		Game.tapButton(42);
		Game.tapThrough(65);
		// The toast ends with NOT_PAID, the code EgamePay passes to payFailed while paying is off.
		assertEquals("支付失败" + EgamePay.NOT_PAID, ShadowToast.getTextOfLatestToast());
		assertEquals(money - 200, Rank.money);

		EgamePay.setPaying(true);
		Game.tapThrough(65);
		EgamePay.setPaying(false);
		// The 200 already spent on bullets stays deducted, so the expected total is money - 200 +
		// 5000.
		assertEquals(money - 200 + 5000, Rank.money);
		assertTrue(Gdx.files.local("cssms").exists());
		assertEquals(1, Message.PPData[1]); // 可重复购买

		Game.tapButton(69);
		Game.frames(2);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
	}
}
