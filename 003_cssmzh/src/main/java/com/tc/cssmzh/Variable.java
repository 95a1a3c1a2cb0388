/*
 * Decodes packed script parameters by their type bits into ints, booleans, strings or arrays,
 * indexing the caller's expression strings, int table or array table, and evaluates expression
 * strings against scriptVar, Engine.teachEvent and Rank.enemyNum. Conditions reduce through
 * conditionIsTrue to getIntValue sums, which read single terms through getTerm; set writes the
 * same three stores that getTerm reads.
 */
package com.tc.cssmzh;

/**
 * 脚本变量与参数解码。参数为一个 short：高 3 位为类型(Data.T_*)，低 13 位为值。
 * 表达式：整数、vN(脚本变量)、tN(教学标记)、enemyNum，可用 + - 连接；
 * 条件：表达式之间的 == != <= >= < >，以 && 和 || 组合，以及 true、false。
 */
public final class Variable {
	/** 脚本变量，0..9 在每关开始时清零，全局事件用 10 以后 */
	static byte[] scriptVar = new byte[20];

	/**
	 * Only T_INT_B reads bInt, so callers may pass null when the parameter has another type; types
	 * without a case here are decoded by Data.getInt.
	 */
	static int getInt(short param, String[] exp, int[] bInt) {
		int value = Data.getParamValue(param);
		switch (Data.getParamType(param)) {
		case Data.T_IEXP:
		case Data.T_STR:
			return getIntValue(exp[value]);
		case Data.T_BEXP:
			return conditionIsTrue(exp[value]) ? 1 : 0;
		case Data.T_INT_B:
			return bInt[value];
		case Data.T_BOOL:
			return value != 0 ? 1 : 0;
		default:
			return Data.getInt(param);
		}
	}

	static boolean getBool(short param, String[] exp) {
		int value = Data.getParamValue(param);
		switch (Data.getParamType(param)) {
		case Data.T_IEXP:
		case Data.T_BEXP:
		case Data.T_STR:
			return conditionIsTrue(exp[value]);
		case Data.T_INT:
		case Data.T_INT_M:
		case Data.T_BOOL:
			return value != 0;
		default:
			return false;
		}
	}

	static String getString(short param, String[] exp) {
		switch (Data.getParamType(param)) {
		case Data.T_IEXP:
		case Data.T_BEXP:
		case Data.T_STR:
			return exp[Data.getParamValue(param)];
		case Data.T_INT:
		case Data.T_INT_M:
		case Data.T_BOOL:
			// Passing null for bInt holds because these types never reach the T_INT_B branch.
			return "" + getInt(param, exp, null);
		default:
			return null;
		}
	}

	static short[] getArray(short param, short[][] array) {
		return Data.getParamType(param) == Data.T_ARRAY ? array[Data.getParamValue(param)] : null;
	}

	/** 整数表达式的值；事件的状态串("0"、"2"、"3"…)是其最简单的情形 */
	static int getIntValue(String str) {
		int sum = 0, sign = 1, start = 0;
		for (int i = 0, len = str.length(); i <= len; i++) {
			// Past the end, a virtual '+' flushes the last term; with v1 = 5, "v1 - 3 + 2" sums 5,
			// then -3, then +2, giving 4.
			char c = i < len ? str.charAt(i) : '+';
			if (c == '+' || c == '-') {
				String term = str.substring(start, i).trim();
				if (term.length() > 0) {
					sum += sign * getTerm(term);
					sign = 1;
				}
				// An empty term leaves the sign pending, so a leading "-3" yields -3 and "5--2"
				// yields 7.
				if (c == '-') {
					sign = -sign;
				}
				start = i + 1;
			}
		}
		return sum;
	}

	private static int getTerm(String term) {
		switch (term.charAt(0)) {
		case 'v':
			return scriptVar[Integer.parseInt(term.substring(1))];
		case 't':
			return Engine.teachEvent[Integer.parseInt(term.substring(1))];
		// Other words starting with e fall through to Integer.parseInt.
		case 'e':
			if (term.equals("enemyNum")) {
				return Rank.enemyNum;
			}
		}
		return Integer.parseInt(term);
	}

	static String[] splitString(String str, String split) {
		return Data.splitString(str, split);
	}

	private static final String[] OPERATORS = { "==", "!=", "<=", ">=", "<", ">" };

	static boolean conditionIsTrue(String condition) {
		// Splitting at the first || before looking for && makes && bind tighter: "a&&b||c" is
		// evaluated as (a&&b)||c.
		int or = condition.indexOf("||");
		if (or >= 0) {
			return conditionIsTrue(condition.substring(0, or)) || conditionIsTrue(condition.substring(or + 2));
		}
		int and = condition.indexOf("&&");
		if (and >= 0) {
			return conditionIsTrue(condition.substring(0, and)) && conditionIsTrue(condition.substring(and + 2));
		}
		condition = condition.trim();
		if (condition.equals("true") || condition.equals("false")) {
			return condition.equals("true");
		}
		// Two-character operators are tried first, so "x<=3" is split at <= rather than at <,
		// which would leave "=3" unparsable.
		for (int i = 0; i < OPERATORS.length; i++) {
			int at = condition.indexOf(OPERATORS[i]);
			if (at >= 0) {
				int a = getIntValue(condition.substring(0, at));
				int b = getIntValue(condition.substring(at + OPERATORS[i].length()));
				switch (i) {
				case 0:
					return a == b;
				case 1:
					return a != b;
				case 2:
					return a <= b;
				case 3:
					return a >= b;
				case 4:
					return a < b;
				default:
					return a > b;
				}
			}
		}
		return getIntValue(condition) != 0;
	}

	/** s_set：name 为 vN、tN 或 enemyNum，value 为整数表达式 */
	static void set(String name, String value) {
		int v = getIntValue(value);
		name = name.trim();
		if (name.equals("enemyNum")) {
			Rank.enemyNum = v;
		} else if (name.charAt(0) == 'v') {
			// The byte cast wraps values outside -128..127; setting 200 stores -56.
			scriptVar[Integer.parseInt(name.substring(1))] = (byte) v;
		} else if (name.charAt(0) == 't') {
			Engine.teachEvent[Integer.parseInt(name.substring(1))] = v;
		}
	}
}
