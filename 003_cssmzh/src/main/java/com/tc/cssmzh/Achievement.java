package com.tc.cssmzh;

/**
 * Plain record with no logic; progress in value is compared against requireValue elsewhere.
 */
public class Achievement {
				public byte id; // 成就编号
				public String name; // 成就名称
				public String condition; // 成就条件
				public String reward; // 成就奖励
				boolean isGet; // 是否已获得成就

				public short requireValue; // 成就值
				short money; // 奖励封印石
				short bombNum; // 奖励炸弹

				int isShow; // 是否显示
				short value; // 当前进度，达到 requireValue 即获得
			}
