/*
 * Starts level 1 from the weapon screen and checks it loads map "000" with three enemies while in
 * ST_READY. Once in ST_RUN, one frame runs s_wait 24. It then checks that the tutorial's aim
 * target stays null for those 24 frames and appears 8 frames later, with fire locked and aim
 * movement open.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 武器界面开始关卡：读入脚本，开始事件先运行完，关卡名横幅之后玩家可以操作；
 * s_wait 暂停全部事件，第一关的教学只在 t2==0 时运行
 */
@RunWith(RobolectricTestRunner.class)
public class LevelStartTest {
	@Test
	public void theButtonLoadsTheScriptAndHandsControlToThePlayer() {
		Game.startLevel1();
		Game.frames(1);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(Rank.ST_READY, Rank.status);
		assertEquals("000", Map.fileName);
		assertTrue(Engine.sprite[0].visible); // 开始事件：运钞车出场
		assertEquals(3, Rank.enemyNum);
		assertEquals(1 + 3 + 3, Engine.sprite.length);

		Game.untilRun();
		assertTrue(Script.isUserCtrl);
		Game.frames(1);
		assertEquals(24, Event.waitTime); // s_wait 24：之后 24 帧事件暂停
		for (int i = 0; i < 24; i++) {
			Game.frames(1);
			// During the wait no event runs, so the tutorial cannot set aimPos.
			assertNull(Rank.aimPos);
		}
		Game.frames(8);
		assertNotNull(Rank.aimPos); // 教学：把准星拖到提示处
		assertTrue(Rank.locked[Rank.B_FIRE]);
		assertFalse(Rank.locked[Rank.B_MOVEAIM]);
	}
}
