/*
 * In level 1 after the tutorial, shoots down enemy 1, then shoots its ammo box to gain bullets. It
 * then reloads at 730,290 to refill the magazine, switches to gun 0 at 700,50, and throws the
 * single grenade, which destroys enemies 2 and 3 and wins the level.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 关卡内的操作：击毁敌车后射中掉落的弹药箱，换弹夹，换枪，扔手雷 */
@RunWith(RobolectricTestRunner.class)
public class LevelControlsTest {
	@Test
	public void dropsReloadGunSwitchAndGrenade() {
		Game.toLevel1();
		Game.playTutorial();
		Game.untilVisible(3);
		Gun ump = Rank.gun;
		assertEquals(1, ump.id);
		Sprite first = Engine.sprite[1]; // 一号敌车必掉弹药箱
		Game.shootDown(1);
		int bullets = ump.bulletNum;
		// Fire where the first enemy stood, for up to 10 rounds, until the drop list is empty.
		for (int n = 0; n < 10 && !Rank.vDropList.isEmpty(); n++) {
			Game.aimAt(first.x, first.y - first.h / 2);
			Game.fire(4);
		}
		Game.frames(40);
		// The box adds 100 bullets. The bound leaves room for up to one magazine's worth moving
		// out of bulletNum during the shooting.
		assertTrue(ump.bulletNum >= bullets + 100 - ump.capasity);

		// Firing for 4 frames leaves the magazine below capacity, so the reload has something to
		// refill.
		Game.fire(4);
		assertTrue(ump.cartridge < ump.capasity);
		Game.tap(730, 290); // 换弹夹
		Game.frames(40);
		assertEquals(ump.capasity, ump.cartridge);

		Game.tap(700, 50); // 换枪
		Game.frames(40);
		assertEquals(0, Rank.gun.id);

		assertEquals(1, Rank.bombNum);
		Game.tap(618, 427); // 手雷：锁定全部敌车并击毁
		assertEquals(Rank.ST_BOMB, Rank.status);
		Game.frames(80);
		assertEquals(0, Engine.sprite[2].hp);
		assertEquals(0, Engine.sprite[3].hp);
		assertEquals(0, Rank.bombNum);
		assertEquals(Rank.ST_SUCCEED, Rank.status);
	}
}
