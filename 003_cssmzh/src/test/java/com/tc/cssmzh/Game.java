/*
 * Plays the game in tests as a player would. start launches MainActivity on the stub GL thread
 * with no frame delay. frames advances the game one frame at a time and drains the main looper
 * after each one. touch, tap and tapButton send motion events to the stored activity, so start or
 * relaunch must run first. The remaining helpers chain these into the paths the tests share: menu,
 * level 1, a won level, the paid second level. The until helpers cap their frame loops.
 */
package com.tc.cssmzh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.tc.stubs.GLThread;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
			// Draining the main looper after every frame lets work posted to the main thread, such
			// as dialogs and toasts, run before the next frame.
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
		// buttonData rows are x, y, width, height. A button at 100,200 of size 80x40 is tapped at
		// 140,220.
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	/** 首次启动，关闭每日奖励到世界地图，返回主菜单 */
	static void toMenu() {
		start(70);
		tapButton(56);
		frames(16);
		// 56 closes the daily reward, which goes to the world map on first start. 19 then leads to
		// the menu.
		tapButton(19);
		frames(16);
	}

	/** 首次启动，走教学买下第一把枪，按“开始”进入第一关 */
	static void startLevel1() {
		start(70);
		tapButton(56);
		frames(16);
		tapButton(26);
		frames(16);
		tapButton(12);
		// Buying the first gun with 12 raises an info box that must be cleared before Start (10)
		// responds.
		dismissInfo();
		tapButton(10);
	}

	/** 开始第一关，等到玩家可以操作 */
	static void toLevel1() {
		startLevel1();
		untilRun();
	}

	/** 赢下第一关，等结算界面的按钮出现 */
	static void winLevel1() {
		toLevel1();
		playTutorial();
		untilVisible(3);
		for (int i = 1; i <= 3; i++) {
			shootDown(i);
		}
		untilButtons();
	}

	/** 点按钮 id，等过渡画面结束，点掉弹出的提示 */
	static void tapThrough(int id) {
		tapButton(id);
		frames(15);
		if (GCanvas.isInfo) {
			dismissInfo();
		}
	}

	/** 第一关之后到武器界面的升级教学：升级一号枪的三个部件，买子弹，开始下一关 */
	static void upgradeTutorial() {
		// Every tap goes through tapThrough, so each transition and info box is gone before the
		// next tap. The order follows the tutorial's steps.
		for (int id : new int[] { 48, 7, 15, 12, 16, 12, 17, 12, 11 }) {
			tapThrough(id);
		}
	}

	/** 过第一关和升级教学，按“开始”到付费界面，未付费回到武器界面 */
	static void toWeaponScreenUnpaid() {
		winLevel1();
		upgradeTutorial();
		// Paying is off here, so the pay screen fails, and 16 frames bring back the weapon screen.
		NextLevelTest.throughThePayScreen();
		frames(16);
	}

	/** 过第一关，“下一关”到改装界面，付费激活正版(测试自己让替身付费)，第二关开始，点掉获得奖励的提示 */
	static void toPaidLevel2() {
		winLevel1();
		tapThrough(47);
		// Paying is on only for Start and the pay button (74), and is off again before the level
		// runs.
		EgamePay.setPaying(true);
		tapButton(10);
		frames(20);
		tapButton(74);
		EgamePay.setPaying(false);
		untilRun();
		dismissInfo(); // “获得三级UMP45！”
	}

	/** 关卡中暂停，回主菜单，进世界地图，选第 k 关到武器界面 */
	static void levelToWeaponScreen(int k) {
		tap(25, 25);
		tapThrough(72);
		tapThrough(0);
		tapThrough(26 + k);
	}

	/** 跑帧直到关卡进入 ST_RUN */
	static void untilRun() {
		// At most 200 frames. If ST_RUN never comes, the loop just ends and the caller's
		// assertions decide.
		for (int i = 0; i < 200 && Rank.status != Rank.ST_RUN; i++) {
			frames(1);
		}
	}

	/** 第一关的教学：把准星拖到提示处，按开火，再按手雷 */
	static void playTutorial() {
		// These waits have no frame cap. They end when the tutorial sets its aim target and then
		// its prompt area.
		while (Rank.aimPos == null) {
			frames(1);
		}
		aimAt(250, 330);
		while (Rank.teachArea == null) {
			frames(1);
		}
		// 720,400 is the fire button, as in fire. 618,427 below is the grenade.
		tap(720, 400);
		frames(1);
		while (Rank.teachArea == null) {
			frames(1);
		}
		tap(618, 427);
		untilRun();
	}

	/** 在空处按下，拖动使准星到 (x, y)，抬起 */
	static void aimAt(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		frames(1);
		// A drag moves the aim by the finger's offset, so moving by target minus current aim lands
		// on the target. With aim at 300,300 and target 250,330, the finger goes to 350,270.
		touch(MotionEvent.ACTION_MOVE, 400 + x - Rank.aimX, 240 + y - Rank.aimY);
		frames(1);
		touch(MotionEvent.ACTION_UP, 400 + x - Rank.aimX, 240 + y - Rank.aimY);
		frames(1);
	}

	/** 按住开火 n 帧 */
	static void fire(int n) {
		touch(MotionEvent.ACTION_DOWN, 720, 400);
		frames(n);
		touch(MotionEvent.ACTION_UP, 720, 400);
		frames(1);
	}

	/** 瞄准精灵 i 的车身开火，直到它被击毁 */
	static void shootDown(int i) {
		Sprite s = Engine.sprite[i];
		for (int n = 0; n < 100 && s.hp > 0; n++) {
			// Aims 30 above the sprite's position and fires for 6 frames, for up to 100 rounds or
			// until hp reaches 0.
			aimAt(s.x, s.y - 30);
			fire(6);
		}
	}

	/** 跑帧直到界面上有按钮(结算界面的按钮最后出现) */
	static void untilButtons() {
		// At most 600 frames.
		for (int n = 0; n < 600 && Engine.bn == null; n++) {
			frames(1);
		}
	}

	/** 跑帧直到第 i 个精灵出现 */
	static void untilVisible(int i) {
		for (int n = 0; n < 300 && !Engine.sprite[i].visible; n++) {
			frames(1);
		}
	}

	/** 等提示框出现后点掉它 */
	static void dismissInfo() {
		// Three frames for the box to appear, a tap at the centre, then four frames for it to
		// close.
		frames(3);
		tap(400, 240);
		frames(4);
	}

	/** texts() 画出每段文字时字体的缩放 */
	static final Map<String, Float> scales = new HashMap<String, Float>();

	/** 跑一帧，返回这一帧画出的文字 */
	static List<String> texts() {
		final List<String> seen = new ArrayList<String>();
		BitmapFont font = Tools.font;
		// For exactly one frame, an anonymous BitmapFont replaces Tools.font and records each
		// drawn string with its x scale. The game's font is put back right after.
		Tools.font = new BitmapFont(Gdx.files.internal("font/zx.fnt"), Gdx.files.internal("font/zx.png"), true) {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
				seen.add(str.toString());
				scales.put(str.toString(), getScaleX());
				return super.draw(batch, str, x, y);
			}
		};
		frames(1);
		Tools.font = font;
		return seen;
	}

	static short[] buttons() {
		// With no buttons the result is an empty array, not null.
		short[] ids = new short[Engine.bn == null ? 0 : Engine.bn.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Engine.bn[i].id;
		}
		return ids;
	}
}
