/*
 * The more-games button (76) on the main menu starts an ACTION_VIEW intent for the games page.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 更多游戏：打开浏览页面 */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
	@Test
	public void moreGamesOpensTheGamesPage() {
		Game.toMenu();
		Game.tapButton(76);
		Intent intent = shadowOf(Game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wapgame.189.cn", intent.getDataString());
	}
}
