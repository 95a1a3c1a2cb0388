/*
 * Checks Gun.canUpdate against the rule that a part may not rise above the lower of the other two
 * by more than one level.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 部件升级规则：一个部件不能比另外两个中较低的高出一级以上 */
public class GunRulesTest {
	static Gun gun(int... parts) {
		Gun g = new Gun();
		g.gunparts = new byte[] { (byte) parts[0], (byte) parts[1], (byte) parts[2] };
		return g;
	}

	@Test
	public void aPartMayLeadTheOthersByOneLevelOnly() {
		assertTrue(gun(0, 0, 0).canUpdate(0));
		// With parts 1,0,0, part 0 may not go to 2 while the others are at 0. Part 1 may, reaching
		// 1,1,0.
		assertFalse(gun(1, 0, 0).canUpdate(0));
		assertTrue(gun(1, 0, 0).canUpdate(1));
		assertFalse(gun(1, 1, 0).canUpdate(1));
		assertTrue(gun(1, 1, 0).canUpdate(2));
		assertTrue(gun(1, 1, 1).canUpdate(0));
	}
}
