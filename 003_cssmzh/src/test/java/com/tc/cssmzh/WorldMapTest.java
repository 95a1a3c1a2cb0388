/*
 * Moves between map chapters by an edge tap and by a touch drag, and hits locked level buttons. It
 * then enters level 0 in tutorial mode and uses Engine.bn to check which single button lacks
 * isHold, before and after buying gun 1.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 世界地图：箭头和拖动切换章节，未开启的关卡提示，开启的关卡进入武器界面；
 * 第一次进入时的教学只留“购买”，买下第一把枪后只留“开始”
 */
@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {
	/**
	 * Passes only if the button with this id has isHold false and every other button has it true.
	 */
	static void assertOnlyUnlocked(int id) {
		for (Button b : Engine.bn) {
			assertEquals(b.id != id, b.isHold);
		}
	}

	@Test
	public void chaptersLockedLevelsAndTheFirstVisitTutorial() {
		Game.start(70);
		Game.tapThrough(56);
		assertEquals(0, UI.bigRank);
		Game.tap(750, 150);
		assertEquals(1, UI.bigRank);
		Game.tapButton(26);
		assertEquals("未开启", GCanvas.infoStr[0].trim());
		Game.dismissInfo();
		// The drag is sent as down, a move of UI.MAPGAP to the right, and up, with frames between
		// them; it takes bigRank from 1 back to 0.
		Game.touch(android.view.MotionEvent.ACTION_DOWN, 200, 150);
		Game.frames(1);
		Game.touch(android.view.MotionEvent.ACTION_MOVE, 200 + UI.MAPGAP, 150);
		Game.frames(1);
		Game.touch(android.view.MotionEvent.ACTION_UP, 200 + UI.MAPGAP, 150);
		Game.frames(2);
		assertEquals(0, UI.bigRank);
		Game.tapButton(27);
		assertEquals("未开启", GCanvas.infoStr[0].trim());
		Game.dismissInfo();

		Game.tapThrough(26);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
		assertEquals(0, Engine.gameRank);
		assertTrue(Engine.isTeach);
		assertOnlyUnlocked(12);
		int money = Rank.money;
		// Button 10 has isHold set at this point, so the tap must leave the status at
		// ST_WEAPONANDCAR.
		Game.tapButton(10);
		assertEquals(GCanvas.ST_WEAPONANDCAR, GCanvas.gameStatus);
		Game.tapButton(12);
		// One tap on 12 deducts exactly Data.gun[1].price and also equips the gun, filling
		// gunList[1].
		assertEquals(money - Data.gun[1].price, Rank.money);
		assertTrue(Data.gun[1].isBuy && Data.gun[1].isEquip);
		assertEquals(1, Rank.gunList[1]);
		assertOnlyUnlocked(10);
	}
}
