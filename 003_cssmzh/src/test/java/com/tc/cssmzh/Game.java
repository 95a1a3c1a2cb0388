package com.tc.cssmzh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tc.stubs.GLThread;

/** 测试用：经 MainActivity 启动游戏，用帧泵驱动，并像玩家一样触摸 */
final class Game {
	static MainActivity activity;

	/** 启动游戏并跑 n 帧(不限速) */
	static MainActivity start(int n) {
		GMIDlet.sleepTime = 0;
		activity = GLThread.start(MainActivity.class);
		frames(n);
		return activity;
	}

	/**
	 * 像进程被杀后再启动：一个测试类一个进程，此处只还原新进程启动时才有的状态(启动画面、未读存档的日期)，
	 * 其余的只能从存档读回
	 */
	static MainActivity relaunch(int n) {
		GCanvas.gameStatus = GCanvas.ST_SP;
		GCanvas.index = 0;
		GCanvas.isSkip = false;
		GMIDlet.lastYear = GMIDlet.lastMonth = GMIDlet.lastDay = 0;
		UI.haveGet = false;
		return start(n);
	}

	/** 跑 n 帧，每帧之后处理主线程上的消息 */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			GLThread.frames(1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** 在 (x, y) 按下并抬起，每个动作之后一帧 */
	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** 点按钮 id 的中心 */
	static void tapButton(int id) {
		short[] b = Data.buttonData[id];
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	static short[] buttons() {
		short[] ids = new short[Engine.bn == null ? 0 : Engine.bn.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Engine.bn[i].id;
		}
		return ids;
	}
}
