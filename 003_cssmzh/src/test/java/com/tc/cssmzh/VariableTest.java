/*
 * Tests Variable with no Robolectric runner. A script parameter is a short with the type above bit
 * 13 and the value in the low 13 bits; it is decoded against the EXP string table and the BINT int
 * table. Expressions read v (scriptVar), t (teachEvent) and enemyNum, and set writes to the same
 * three stores.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 脚本参数的解码、表达式与 s_set 的规则 */
public class VariableTest {
	/**
	 * Index 0 is a plain literal, index 1 a condition on v1 and index 2 arithmetic on t2.
	 */
	static final String[] EXP = { "7", "v1 == 3", "t2+1" };
	/**
	 * 100000 does not fit in the 13-bit value field, so it can only be reached through this table
	 * by T_INT_B.
	 */
	static final int[] BINT = { 100000 };
	static final short[][] ARRAY = { { 1, 2 } };

	/**
	 * Packs a parameter. A value of 8192 or more spills into the type bits. Example: type 1 with
	 * value 2 gives 0x2002.
	 */
	static short p(int type, int value) {
		return (short) (type << 13 | value);
	}

	@Test
	public void decodesEveryParameterType() {
		Variable.scriptVar[1] = 3;
		Engine.teachEvent[2] = 4;
		// 原始的 0 是表达式 exp[0]，不是整数 0
		assertEquals(7, Variable.getInt((short) 0, EXP, BINT));
		// Evaluates "t2+1" with teachEvent[2] = 4, giving 5.
		assertEquals(5, Variable.getInt(p(Data.T_IEXP, 2), EXP, BINT));
		// "v1 == 3" holds because scriptVar[1] = 3, and getInt reports true as 1.
		assertEquals(1, Variable.getInt(p(Data.T_BEXP, 1), EXP, BINT));
		// Entry 0 is the string "7", which getInt reads as the number 7.
		assertEquals(7, Variable.getInt(p(Data.T_STR, 0), EXP, BINT));
		assertEquals(100000, Variable.getInt(p(Data.T_INT_B, 0), EXP, BINT));
		assertEquals(1900, Variable.getInt(p(Data.T_INT, 1900), EXP, BINT));
		// 0xC001 carries type bits 6 and value 1, and it decodes to -1.
		assertEquals(-1, Variable.getInt((short) 0xC001, EXP, BINT));
		assertEquals(1, Variable.getInt(p(Data.T_BOOL, 1), EXP, BINT));

		assertTrue(Variable.getBool(p(Data.T_BEXP, 1), EXP));
		assertFalse(Variable.getBool(p(Data.T_INT, 0), EXP));
		// A nonzero T_INT_M value counts as true.
		assertTrue(Variable.getBool(p(Data.T_INT_M, 2), EXP));
		assertFalse(Variable.getBool(p(Data.T_BOOL, 0), EXP));

		assertEquals("v1 == 3", Variable.getString(p(Data.T_STR, 1), EXP));
		assertEquals("12", Variable.getString(p(Data.T_INT, 12), EXP));
		// T_INT_M gives the negated value, so 12 becomes "-12".
		assertEquals("-12", Variable.getString(p(Data.T_INT_M, 12), EXP));
		assertEquals("1", Variable.getString(p(Data.T_BOOL, 1), EXP));

		assertArrayEquals(ARRAY[0], Variable.getArray(p(Data.T_ARRAY, 0), ARRAY));
		assertNull(Variable.getArray(p(Data.T_INT, 0), ARRAY));
	}

	@Test
	public void evaluatesExpressionsAndConditions() {
		Variable.scriptVar[5] = 2;
		Engine.teachEvent[2] = 0;
		Rank.enemyNum = 3;
		assertEquals(3, Variable.getIntValue("3"));
		assertEquals(-14, Variable.getIntValue("-14"));
		// With scriptVar[5] = 2 and enemyNum = 3: 2 + 3 - 1 = 4.
		assertEquals(4, Variable.getIntValue("v5 + enemyNum - 1"));
		// A unary minus after a binary minus is accepted: 2 - (-1) = 3.
		assertEquals(3, Variable.getIntValue("v5 - -1"));

		assertTrue(Variable.conditionIsTrue("v5 == 2"));
		assertTrue(Variable.conditionIsTrue("t2==0"));
		assertTrue(Variable.conditionIsTrue("v5 != 1"));
		assertTrue(Variable.conditionIsTrue("enemyNum <= 3"));
		assertFalse(Variable.conditionIsTrue("enemyNum < 3"));
		assertTrue(Variable.conditionIsTrue("enemyNum >= 3"));
		assertFalse(Variable.conditionIsTrue("v5 > 2"));
		assertFalse(Variable.conditionIsTrue("v5 == 2 && t2 == 1"));
		// && binds tighter than ||: v5 == 1 is false, but t2 == 0 && enemyNum == 3 is true, so the
		// whole condition holds.
		assertTrue(Variable.conditionIsTrue("v5 == 1 || t2 == 0 && enemyNum == 3"));
		assertTrue(Variable.conditionIsTrue("true"));
		assertFalse(Variable.conditionIsTrue("false"));
		// A bare variable is a condition that is true when nonzero; v5 is 2 here.
		assertTrue(Variable.conditionIsTrue("v5"));
	}

	@Test
	public void setsScriptVariablesTeachFlagsAndEnemyNum() {
		Variable.set("v3", "5");
		// The right side is evaluated after the first set, so t4 gets 5 + 1 = 6.
		Variable.set("t4", "v3 + 1");
		Variable.set("enemyNum", "-2");
		assertEquals(5, Variable.scriptVar[3]);
		assertEquals(6, Engine.teachEvent[4]);
		assertEquals(-2, Rank.enemyNum);
	}
}
