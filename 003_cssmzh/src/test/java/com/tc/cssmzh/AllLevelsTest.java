/*
 * Plays the tutorial once, then loads each of ranks 0 to 49 the same way Start does. For each rank
 * it checks the sprite count, the chapter background, and that sprite 1 appears with its AI
 * running.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 关卡脚本包的每一项都能读入并开始它的关卡，敌车出场 */
@RunWith(RobolectricTestRunner.class)
public class AllLevelsTest {
	@Test
	public void everyEntryOfThePackStartsItsLevel() {
		Game.toLevel1();
		Game.playTutorial(); // 教学完成后第一关也直接出敌车
		for (int k = 0; k < 50; k++) {
			Engine.gameRank = k;
			Engine.toNextStatus(Engine.SM_TO_RANK); // 与“开始”“重玩”相同的载入
			Game.frames(2);
			assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
			// The sprite array holds four entries besides the enemies. For rank 0 that is 3 + 4 =
			// 7, as LevelStartTest checks.
			assertEquals(Rank.enemyNum + 4, Engine.sprite.length);
			assertEquals(k / 10, Map.mapBGIndex); // 每章用它的背景
			Game.untilRun();
			Game.untilVisible(1);
			assertTrue("level " + k, Engine.sprite[1].visible && Engine.sprite[1].runAI);
		}
	}
}
