/*
 * Loads one level's script and runs its events frame by frame. loadScript reads the global entry
 * once, then the level's entry. It gives the first map row to Map and the sprite rows to Rank, and
 * splits the events into start events and per-frame events. It then resets control and wait state.
 * Callers poll runInitEvent until it returns true, then call runScript once per frame; global
 * events run before level events.
 */
package com.tc.cssmzh;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 关卡脚本。data/script.dat 是一个包(Data.openPack)，每关一项，名为 "" + 关卡号，另有可选的全局项 "g"。
 * 每项：字符串表、大整数表、数组表、地图行、精灵行、事件(第 0 行为属性 prop，其余为指令行)。
 */
public final class Script {
	private static final String FILE = "data/script.dat";

	static String[] exp, gExp;
	static int[] bInt, gBInt;
	static short[][] array, gArray;
	/** 每帧运行的事件 */
	static Event[] events, gEvents;
	/** 开始关卡时运行到结束的事件(prop[0] 为 1) */
	private static Event[] initEvents;
	/** 玩家是否可以操作 */
	static boolean isUserCtrl = true;

	static void loadScript(int rank) throws IOException {
		// gEvents doubles as the read-once flag. It is set to an empty array before the search, so
		// a pack without "g" still counts as read.
		if (gEvents == null) {
			gEvents = new Event[0];
			try (DataInputStream is = Tools.openFile(FILE)) {
				if (Data.searchFile(is, "g") != -1) {
					gExp = readStrings(is);
					gBInt = readInts(is);
					gArray = readTable(is);
					readTable(is); // 全局项没有地图行
					readTable(is); // 也没有精灵行
					gEvents = readEvents(is, Event.DT_1)[1];
				}
			}
		}
		try (DataInputStream is = Tools.openFile(FILE)) {
			// An entry name is the rank as decimal text, so rank 3 looks up "3". A missing entry
			// throws instead of giving an empty level.
			if (Data.searchFile(is, "" + rank) == -1) {
				throw new IOException("no script for rank " + rank);
			}
			exp = readStrings(is);
			bInt = readInts(is);
			array = readTable(is);
			// Only the first row of the map table is used.
			Map.initMapData(readTable(is)[0]);
			Rank.initSprite(readTable(is));
			Event[][] ev = readEvents(is, Event.DT_0);
			initEvents = ev[0];
			events = ev[1];
		}
		Data.files = null;
		Data.offsetArray = null;

		// These are reset for each level, so a wait or skip state left from the previous level
		// does not carry over.
		isUserCtrl = true;
		Event.waitTime = 0;
		Event.isSkiping = false;
		Event.canSkip = false;
	}

	/** 运行一步开始事件，全部结束时返回 true */
	static boolean runInitEvent() {
		// over starts true and is ANDed with each result. Because &= does not short-circuit, every
		// start event still takes its step after one reports that it is unfinished.
		boolean over = true;
		for (int i = 0; i < initEvents.length; i++) {
			over &= initEvents[i].runInitEvent();
		}
		return over;
	}

	/** 每帧运行一次：s_wait 的等待时间未到时所有事件暂停 */
	static void runScript() {
		// While the wait counts down, no event runs, global ones included. A wait of 24 skips
		// exactly 24 frames.
		if (Event.waitTime > 0) {
			Event.waitTime--;
			return;
		}
		for (int i = 0; i < gEvents.length; i++) {
			gEvents[i].run();
		}
		for (int i = 0; i < events.length; i++) {
			events[i].run();
		}
	}

	/** 读入事件，返回 {开始事件, 每帧事件} */
	private static Event[][] readEvents(DataInputStream is, byte dataType) throws IOException {
		Vector<Event> init = new Vector<Event>();
		Vector<Event> run = new Vector<Event>();
		int len = is.readShort();
		for (int i = 0; i < len; i++) {
			short[][] rows = readTable(is);
			// Row 0 is prop, so orders has one row fewer. Every event table must therefore hold at
			// least the prop row.
			short[][] orders = new short[rows.length - 1][];
			System.arraycopy(rows, 1, orders, 0, orders.length);
			Event e = new Event();
			e.dataType = dataType;
			e.prop = rows[0];
			// The value that getInt gives for prop[0] picks the list: 1 puts the event in init,
			// anything else puts it in run.
			boolean isInit = e.getInt(e.prop[0]) == 1;
			e.typeName = isInit ? "init" : "event";
			e.init(orders);
			e.endInit();
			(isInit ? init : run).addElement(e);
		}
		return new Event[][] { init.toArray(new Event[init.size()]), run.toArray(new Event[run.size()]) };
	}

	private static String[] readStrings(DataInputStream is) throws IOException {
		// Every table starts with a signed short count. Strings use readUTF's length-prefixed
		// modified UTF-8.
		String[] str = new String[is.readShort()];
		for (int i = 0; i < str.length; i++) {
			str[i] = is.readUTF();
		}
		return str;
	}

	private static int[] readInts(DataInputStream is) throws IOException {
		int[] ints = new int[is.readShort()];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = is.readInt();
		}
		return ints;
	}

	private static short[][] readTable(DataInputStream is) throws IOException {
		short[][] table = new short[is.readShort()][];
		for (int i = 0; i < table.length; i++) {
			// Row length is one unsigned byte, so a row holds 0 to 255 shorts. The row count is a
			// signed short.
			table[i] = new short[is.readUnsignedByte()];
			for (int j = 0; j < table[i].length; j++) {
				table[i][j] = is.readShort();
			}
		}
		return table;
	}
}
