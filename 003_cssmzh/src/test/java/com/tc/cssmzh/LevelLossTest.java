/*
 * Lets enemies hit the truck in level 1 until its hp is 0. It checks that the level fails with no
 * stars (-1 in rankScore) and that the truck keeps a third of max hp. It also checks the second
 * results screen's buttons and that repair there costs 300 and sets hp to 500.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 敌车把运钞车打到 0 血即失败；失败不评星，运钞车恢复三分之一血；结算界面可修理 */
@RunWith(RobolectricTestRunner.class)
public class LevelLossTest {
	@Test
	public void theLevelIsLostWhenTheTruckIsDestroyed() {
		Game.toLevel1();
		Game.playTutorial();
		int frames = 0;
		// Each frame until the truck's hp reaches 0, at most 3000 frames, the level must still be
		// in ST_RUN.
		while (Engine.sprite[0].hp > 0 && frames++ < 3000) {
			assertEquals(Rank.ST_RUN, Rank.status);
			Game.frames(1);
		}
		Game.frames(1);
		assertEquals(Rank.ST_FAIL, Rank.status);
		Game.untilButtons();
		assertEquals(Rank.ST_STATISTICS2, Rank.status);
		assertArrayEquals(new short[] { 46, 73, 50, 49 }, Game.buttons());
		// A third of max hp, by integer division.
		assertEquals(Engine.sprite[0].hp_max / 3, Rank.hp);
		assertEquals(0, UI.rankScore[0][0]);
		assertEquals(-1, UI.rankScore[0][1]);

		int money = Rank.money;
		Game.tapButton(49); // 结算界面修理
		// Both the saved hp and the truck sprite's hp are updated.
		assertEquals(500, Rank.hp);
		assertEquals(500, Engine.sprite[0].hp);
		assertEquals(money - 300, Rank.money);
	}
}
