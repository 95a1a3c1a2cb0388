/*
 * Plays frame-timed sprite effects, each stored as an int[11] record indexed by the EFT_ constants
 * and kept in a shared vector. The add methods fill a slot from a 400-entry reusable ring and
 * append it. drawEffect, called once per frame, counts down delays, queues frames through Tools
 * and advances them by their timings. Finished records go to sub, which restarts or removes them.
 */
package com.tc.cssmzh;

import java.util.Vector;

public final class Effect {
	/**
	 * A stored type is group * GROUP_MAX + position: the group picks the image and data set, and
	 * the position picks the motion within that group.
	 */
	static final short GROUP_MAX = 200; // 效果图分组存储时每组的数量
	public static final byte EFF_FIRE = 0;
	public static final byte EFF_CARTRIDGE = 1;
	public static final byte EFF_DUST = 2;
	public static final byte EFF_BOOM1 = 3;
	public static final byte EFF_BOOM2 = 4;
	public static final byte EFF_SPARKS = 5;
	public static final byte EFF_DesertEagleCARTRIDGE = 6;
	public static final byte EFF_DesertEagleFIRE = 7;

	public static final byte EFF_ROLEISINJURE = 8;

	public static final byte EFF_ENEMYFIRE = 9;
	public static final byte EFF_APAQIFIRE = 10;
	public static final byte EFF_TEACHRING = 11;
	public static final byte EFF_GETMONEY = 12;
	public static final byte EFF_GETITEM = 13;
	public static final byte EFF_SPEEDLINE = 14; //--速度线
	public static final byte EFF_DIS = 0;
	// -- 效果图数据项
	public static final byte EFT_X = 0;
	public static final byte EFT_Y = 1;
	public static final byte EFT_INDEX = 2;
	public static final byte EFT_TYPE = 3;
	public static final byte EFT_TRANS = 4;
	public static final byte EFT_LEVEL = 5;
	public static final byte EFT_FRAME = 6;
	public static final byte EFT_COUNT = 7;
	public static final byte EFT_DELFLAG = 8;
	public static final byte EFT_DELAY = 9;
	public static final byte EFT_TIME = 10;

	public static Vector<int[]> EffectV = new Vector<int[]>();

	static final int EFFECTMAX = 400;
	static int[][] tempEffect = new int[EFFECTMAX][11]; // 效果图数据
	static int curEffect; // 循环使用的效果图下标

	/** 删除效果图 */
	private static int sub(int[] temp, int i) {
		// A count of -1 repeats forever; otherwise the count is the number of plays left, so a
		// count of 2 restarts once and is removed after its second play.
		if (temp[EFT_COUNT] == -1) {
			temp[EFT_INDEX] = 0;
		} else if (--temp[EFT_COUNT] == 0) {
			if (temp[EFT_TYPE] == 4400 || temp[EFT_TYPE] == 4600) {
				addEffect(temp[EFT_X], temp[EFT_Y], EFF_BOOM1, 0, temp[EFT_TRANS], temp[EFT_LEVEL]);
				addEffect(temp[EFT_X], temp[EFT_Y], EFF_BOOM2, 0, temp[EFT_TRANS], temp[EFT_LEVEL]);
			}
			EffectV.removeElementAt(i);
			i--;
		} else {
			temp[EFT_INDEX] = 0;
		}
		return i;
	}

	/** 绘制效果图 */
	// *******************************效果图********************************
	public static void drawEffect() {
		int i, j;
		for (i = 0; i < EffectV.size(); i++) {
			int[] temp = EffectV.elementAt(i);
			if (temp[EFT_DELAY] > 0)
				temp[EFT_DELAY]--; // 延时
			else {
				j = temp[EFT_TYPE] / GROUP_MAX;
				int pos = temp[EFT_TYPE] % GROUP_MAX;
				byte[][] data = Data.effectMotionData[j][pos];
				// Past the last data frame, the index rises once per call until it reaches
				// EFT_TIME. With 5 frames and a time of 8, the next three calls raise it to 6, 7
				// and 8, and it finishes at 8.
				if (temp[EFT_INDEX] >= data.length) // 超出数据帧后等待到指定时间
				{
					temp[EFT_INDEX]++;
					if (temp[EFT_INDEX] >= temp[EFT_TIME]) {
						i = sub(temp, i);
					}
				} else {
					if (Tools.getImage(1, j) == null) {
						EffectV.removeElementAt(i--);
						continue;
					}
					int drawLevel = temp[EFT_LEVEL];
					int curIndex = Tools.getMotionValue(data[temp[EFT_INDEX]], Sprite.M_CURINDEX);
					byte trans = (byte) Tools.getMotionValue(data[temp[EFT_INDEX]], Sprite.M_TRANS);
					// A mirrored record flips bit 0 of the frame's transform and uses the mirrored
					// x adjustment.
					if (temp[EFT_TRANS] == 1)
						trans ^= 1;
					int offX = Tools.getMotionValue(data[temp[EFT_INDEX]], Sprite.M_ADJUSTX) * -1;
					int mirrorOffX = Tools.getMotionValue(data[temp[EFT_INDEX]], Sprite.M_ADJUSTXDGX) * -1;
					int offY = Tools.getMotionValue(data[temp[EFT_INDEX]], Sprite.M_ADJUSTY) * -1;
					// Without clip data the whole image is drawn; clip data alone draws the clip
					// chosen by the current index; clip and frame data together draw a composed
					// frame.
					if ((Data.effectClipData[j]) == null) {
						Tools.addImage(1, j, temp[EFT_X] + ((temp[EFT_TRANS] == 0) ? offX : mirrorOffX), temp[EFT_Y] + offY, (byte) 2, trans, drawLevel);
					} else if (Data.effectFrameData[j] == null) {
						Tools.addImage(1, j, temp[EFT_X] + ((temp[EFT_TRANS] == 0) ? offX : mirrorOffX), temp[EFT_Y] + offY, Data.effectClipData[j][curIndex], (byte) 2, trans,
								drawLevel);
					} else {
						Tools.addFrame(1, j, Data.effectFrameData[j], Data.effectClipData[j], temp[EFT_X] + ((temp[EFT_TRANS] == 0) ? offX : mirrorOffX), temp[EFT_Y] + offY, curIndex,
								trans != 0, (byte) 2, drawLevel);
					}
					// A frame time of 3 is counted down over three calls before the index
					// advances, while a frame time of 0 or 1 advances the index on every call.
					if (temp[EFT_FRAME] <= 0)
						temp[EFT_FRAME] = Tools.getMotionValue(data[temp[EFT_INDEX]], Sprite.M_FRAMETIMES);
					temp[EFT_FRAME]--;
					if (temp[EFT_FRAME] <= 0) {
						temp[EFT_INDEX]++;
						// Because the longer of the two is used, a time of 0 ends right after the
						// last frame.
						if (temp[EFT_INDEX] >= Math.max(temp[EFT_TIME], data.length)) // 播放完成
						{
							i = sub(temp, i);
						}
					}
				}
			}
		}
	}

	/** 在x y点添加效果图 */
	public static void addEffect(int x, int y, int type, int index, int trans, int drawLevel) {
		// Plays once with no delete flag and no delay; type 3 with index 0 is stored as 600, which
		// is group 3, position 0.
		addEffect(x, y, type * GROUP_MAX + index, trans, drawLevel, 1, -1, 0, 0);
	}

	/** 添加带计数、删除标记和延时的效果图 */
	public static void addEffect(int x, int y, int type, int index, int trans, int drawLevel, int count, int delFlag, int delay, int times) {
		addEffect(x, y, type * GROUP_MAX + index, trans, drawLevel, count, delFlag, delay, times);
	}

	/** 增加一个效果图 */
	private static void addEffect(int x, int y, int type, int trans, int drawLevel, int count, int delFlag, int delay, int times) {
		if (Event.isSkiping)
			return; // 跳过时不添加
		// After the ring wraps, this slot's array may still be playing, so a fresh array replaces
		// it rather than overwriting a live effect.
		if (EffectV.contains(tempEffect[curEffect]))
			tempEffect[curEffect] = new int[11]; // 这一格还在播放，不能覆盖
		tempEffect[curEffect][EFT_X] = x;
		tempEffect[curEffect][EFT_Y] = y;
		tempEffect[curEffect][EFT_INDEX] = 0;
		tempEffect[curEffect][EFT_TYPE] = type;
		tempEffect[curEffect][EFT_TRANS] = trans;
		tempEffect[curEffect][EFT_LEVEL] = drawLevel;
		tempEffect[curEffect][EFT_FRAME] = 0;
		tempEffect[curEffect][EFT_COUNT] = count;
		tempEffect[curEffect][EFT_DELFLAG] = delFlag;
		tempEffect[curEffect][EFT_DELAY] = delay;
		tempEffect[curEffect][EFT_TIME] = times;
		EffectV.addElement(tempEffect[curEffect]);
		curEffect++;
		if (curEffect >= EFFECTMAX)
			curEffect = 0;
	}

	/** 按删除标记删除效果图 */
	public static void removeEff(int flag) {
		// Walks backward so that removals do not shift elements that have not been checked yet.
		for (int i = EffectV.size() - 1; i >= 0; i--)
			if (EffectV.elementAt(i)[EFT_DELFLAG] == flag)
				EffectV.removeElementAt(i);
	}

}
