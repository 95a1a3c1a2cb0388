/*
 * After paying on the way to level 2, choosing rank 1 from the world map and pressing Start enters
 * the level within one frame, with no pay screen.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 开始关卡：激活正版的玩家不经付费界面，直接进入关卡 */
@RunWith(RobolectricTestRunner.class)
public class GateTest {
	@Test
	public void aPlayerHoldingPayPoint0GoesStraightIntoTheLevel() {
		Game.toPaidLevel2();
		Game.levelToWeaponScreen(1);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
		// A single frame is enough because no pay screen comes in between.
		Game.tapButton(10);
		Game.frames(1);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(1, Engine.gameRank);
	}
}
