/*
 * Starts the game so that Tools is loaded, then checks that Tools.sqrt returns 100 times the
 * square root as an int; for 20000 the root is 141.42..., which gives 14142.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 取平方根：返回 v 的平方根的 100 倍(Tools 随游戏启动载入字体) */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void sqrtHoldsAboveAndBelowTenThousand() {
		Game.start(1);
		assertEquals(200, Tools.sqrt(4));
		assertEquals(10000, Tools.sqrt(10000));
		assertEquals(14142, Tools.sqrt(20000));
		assertEquals(0, Tools.sqrt(0));
	}
}
