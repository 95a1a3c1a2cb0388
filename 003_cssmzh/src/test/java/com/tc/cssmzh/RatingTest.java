/*
 * Sets the globals that Rank.getEvaluate reads (level, shot and hit counts, HP lost) and checks
 * the star count on each side of the hit-rate and damage thresholds.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 评星：第一关总是三星；其余关一星起，命中率达 75% 和损伤不超过 35% 各加一星 */
public class RatingTest {
	/**
	 * hp_max is fixed at 1000, so a loss of 350 is 35% damage and 360 is 36%.
	 */
	static int rate(int rank, int shots, int hits, int loss) {
		Engine.gameRank = rank;
		Engine.sprite = new Sprite[] { new Sprite() };
		Engine.sprite[0].hp_max = 1000;
		Rank.shotNum = shots;
		Rank.hitNum = hits;
		Rank.lossHP = loss;
		return Rank.getEvaluate();
	}

	@Test
	public void starsComeFromHitRateAndDamage() {
		assertEquals(3, rate(0, 10, 0, 1000));
		assertEquals(3, rate(5, 100, 75, 350));
		// 74 hits out of 100 falls under 75%, which costs one star.
		assertEquals(2, rate(5, 100, 74, 350));
		assertEquals(2, rate(5, 100, 75, 360));
		assertEquals(1, rate(5, 0, 0, 1000));
	}
}
