/*
 * Enters level 10 (gameRank 9) holding gun 9, then fires at enemy sprite 1 until its HP is gone,
 * and checks that rockets were spent and achievement 0 was set.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 第十关开始时玩家得到火箭筒：火箭弹击毁敌车，并获得成就“获得火箭筒” */
@RunWith(RobolectricTestRunner.class)
public class RocketLauncherTest {
	@Test
	public void level10HandsOverTheRocketLauncher() {
		Game.toPaidLevel2();
		UI.rankScore[0][9] = 0; // 如已过前九关
		Game.levelToWeaponScreen(9);
		Game.tapButton(10);
		Game.untilRun();
		assertEquals(9, Engine.gameRank);
		assertEquals(Rank.ST_RUN, Rank.status);
		assertEquals(9, Rank.gun.id);
		assertTrue(Data.gun[9].isEquip);
		assertEquals(9, Rank.gunList[9]);
		// Loaded plus carried rockets, so the later check sees the use whichever count drops.
		int rockets = Rank.gun.bulletNum + Rank.gun.cartridge;
		Game.untilVisible(1);
		Sprite s = Engine.sprite[1];
		// At most 20 rounds of aim, six shots and 20 frames; the loop stops as soon as hp is 0 or
		// below.
		for (int n = 0; n < 20 && s.hp > 0; n++) {
			Game.aimAt(s.x, s.y - 30);
			Game.fire(6);
			Game.frames(20); // 火箭弹飞到目标
		}
		assertTrue(s.hp <= 0);
		assertTrue(Rank.gun.bulletNum + Rank.gun.cartridge < rockets);
		// The achievement is read one frame after the kill rather than in the same frame.
		Game.frames(1);
		assertTrue(Data.ach[0].isGet);
	}
}
