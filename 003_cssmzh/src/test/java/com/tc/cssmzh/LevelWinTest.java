/*
 * Wins level 1 after the tutorial by shooting down enemies 1 to 3 in turn, checking that the level
 * is not over before each. Then it checks ST_SUCCEED, three stars, the saved score, and the four
 * results buttons.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 第一关：教学之后敌车驶来，全部击毁才过关；结算评星并开启下一关 */
@RunWith(RobolectricTestRunner.class)
public class LevelWinTest {
	@Test
	public void level1IsWonByShootingDownEveryEnemy() {
		Game.toLevel1();
		Game.playTutorial();
		// playTutorial leaves teachEvent[2] at 1.
		assertEquals(1, Engine.teachEvent[2]);
		Game.untilVisible(3);
		assertEquals(3, Rank.enemyNum);
		for (int i = 1; i <= 3; i++) {
			assertFalse(Rank.rankOver);
			Game.shootDown(i);
		}
		Game.frames(5);
		assertEquals(Rank.ST_SUCCEED, Rank.status);
		assertEquals(0, Rank.enemyNum);
		Game.untilButtons();
		assertEquals(Rank.ST_STATISTICS, Rank.status);
		assertEquals(3, Rank.evaluate);
		assertEquals(3, UI.rankScore[0][0]);
		// Slot 1 is 0 on a win. LevelLossTest sees -1 there after a loss.
		assertEquals(0, UI.rankScore[0][1]);
		assertTrue(java.util.Arrays.equals(new short[] { 46, 47, 48, 49 }, Game.buttons()));
	}
}
