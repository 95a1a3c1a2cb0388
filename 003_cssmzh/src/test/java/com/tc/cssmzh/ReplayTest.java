/*
 * Wins level 1, taps button 46 on the result, and checks that level 0 restarts in ST_RANK and
 * ST_READY. It then checks that no aim marker, teach area or fire lock appears before the first
 * enemy sprite shows, and that three enemies are counted.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 过关后重玩同一关；教学已完成，不再出现 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
	@Test
	public void replayRestartsTheLevelWithoutTheTutorial() {
		Game.winLevel1();
		Game.tapButton(46);
		Game.frames(1);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(Rank.ST_READY, Rank.status);
		assertEquals(0, Engine.gameRank);
		assertFalse(Engine.sprite[1].visible);
		Game.untilRun();
		// The 300-frame cap ends the loop if sprite 1 never becomes visible; the checks run on
		// every frame spent waiting.
		for (int n = 0; n < 300 && !Engine.sprite[1].visible; n++) {
			assertNull(Rank.aimPos);
			assertNull(Rank.teachArea);
			assertFalse(Rank.locked[Rank.B_FIRE]);
			Game.frames(1);
		}
		assertEquals(3, Rank.enemyNum);
	}
}
