/*
 * Engine is a static hub for screen changes, touch routing, tutorial steps and small screen
 * effects. toNextStatus stores a transition code in SM_type and puts the canvas into its loading
 * status. sourceManager takes such a code and runs the matching sm_* routine, which frees and
 * loads image groups, rebuilds the button set and picks the next canvas status; loadCompleted is
 * false while that routine runs. The shared button array bn is built by initButton and hit-tested
 * by buttonPressed, buttonMove and buttonReleased after they route the touch to the active screen.
 * Tutorial steps lock every button but one until teachFinished records the step in teachEvent.
 */
package com.tc.cssmzh;

import java.util.Calendar;

public final class Engine {

	static final byte F_MAP = 0;
	static final byte F_SPRITE = 1;
	static final byte F_BOMB = 2;
	static final byte F_EFF = 3;
	static final byte F_FG = 4;

	/**
	 * Transition codes dispatched by sourceManager; SM_FIRSTCG_RANK and SM_RANK_RANK have no case
	 * there, so passing either loads nothing but still ends with loadCompleted true.
	 */
	static final byte SM_OPEN = 0;
	static final byte SM_GET_MENU = 0x1;
	static final byte SM_WAIT_MENU = 0x2;
	static final byte SM_MENU_WORLDMAP = 0x3;
	static final byte SM_WORLDMAP_MENU = 0x4;
	static final byte SM_WORLDMAP_WEAPON = 0x5;
	static final byte SM_WEAPON_WORLDMAP = 0x6;
	static final byte SM_WEAPON_SHOP = 0x7;
	static final byte SM_SHOP_WEAPON = 0x8;
	static final byte SM_WEAPON_FIRSTCG = 0x9;//武器转战役
	static final byte SM_WEAPON_RANK = 0xa;
	static final byte SM_FIRSTCG_RANK = 0xb;//战役转战斗
	static final byte SM_RANK_RANK = 0xc;
	static final byte SM_RANK_WEAPON = 0xd;
	static final byte SM_RANK_MENU = 0xe;
	static final byte SM_TO_RANK = 0xf;
	static final byte SM_RANK_SECONDCG = 0x10;
	static final byte SM_SECONDCG_RANK = 0x11;
	static final byte SM_SHOP_RANK = 0x12;
	static final byte SM_RANK_SHOP = 0x13;
	static final byte SM_RANK_PAY = 0x14;
	static final byte SM_PAY_RANK = 0x15;
	static final byte SM_WAIT_GET = 0x16;
	static final byte SM_GET_WORLDMAP = 0x17;
	static final byte SM_TO_MENU = 0x18;
	static final byte SM_SECONDCG_PAY = 0x19;
	static final byte SM_WEAPON_PAY = 0x1a;
	static final byte SM_PAY_WEAPON = 0x1b;
	static final byte SM_PAYTO_RANK = 0x1c;
	static final byte SM_RANK_CAR = 0x1d;
	static final byte SM_MENU_HELP = 0x1e;
	static final byte SM_HELP_MENU = 0x1f;
	static final byte SM_PAYTO_FIRSTCG = 0x20;
	static final byte SM_MENU_ACH = 0x21;
	static final byte SM_ACH_MENU = 0x22;

	/**
	 * Tutorial step ids, used both as teachType in teach() and as indexes into teachEvent, whose
	 * 20 slots cover ids 0 to 18.
	 */
	static final byte T_WORLDMAP = 0;
	static final byte T_WEAPON = 1;
	static final byte T_RANK1 = 2;
	static final byte T_RANK2 = 3;
	static final byte T_RANK3 = 4;
	static final byte T_TO_WEAPON = 5;
	static final byte T_SELECT_MP5 = 6;
	static final byte T_BUY = 7;
	static final byte T_EQUIP = 8;
	static final byte T_UPDATEUI = 9;
	static final byte T_CHECK_GUN1 = 10;
	static final byte T_BUY_GUN1 = 11;
	static final byte T_CHECK_GUN2 = 12;
	static final byte T_BUY_GUN2 = 13;
	static final byte T_CHECK_GUN3 = 14;
	static final byte T_BUY_GUN3 = 15;
	static final byte T_TO_RANK = 16;
	static final byte T_BUYBULLET = 17;
	static final byte T_TO_RANKA = 18;

	public static byte SM_type;
	private static byte nextState;
	public static Engine me;
	
	/**
	 * False while sourceManager is running an sm_* routine, true once that routine returns.
	 */
	static boolean loadCompleted;
	
	GCanvas canvas;
	static boolean[] layer = new boolean[10];
	static Sprite[] sprite;
	/**
	 * Press position, copied into dragx/dragy on press; buttonMove updates only dragx/dragy, and
	 * both pairs change only while bn is non-null.
	 */
	static int px, py;
	static int dragx, dragy;
	static int spriteIndex;
	/**
	 * Buttons of the current screen in hit-test order, null after clearButton.
	 */
	static Button[] bn;
	static int gameRank = 0;
	public static boolean gameFinish = false;
	/**
	 * Countdown set by setScreenFlash to twice the requested time and lowered once per
	 * drawScreenFlash call.
	 */
	static byte screenFlashTime = 0;
	static int screenFlashColor = 0xff000000;
    static int shakeTime;
	static int shakeWave = 2;
	/**
	 * Id of the button hit by the last press, or -1; release and move events fire only on a button
	 * with this same id.
	 */
	static byte pressButtonId = -1;
	static int teachType, teachIndex;
	static boolean isTeach;
	/**
	 * One flag per tutorial step id; teachFinished sets it to 1, and toTeach refuses any step
	 * whose flag is non-zero.
	 */
	static int[] teachEvent = new int[20];
	/**
	 * Ticker state for drawMarkedWords: chosen tip index, scroll offset in pixels, and the chosen
	 * tip's character count.
	 */
	static int markedWordsIndex, markedWordsDrawIndex, markedWordLen;
	static String[] markedWords = { 
		"首次完成该关卡的最高评价会有额外的奖金。",
		"枪支只有装备在身上才能在关卡中使用。", 
		"可以重复玩之前较为简单的关卡来获得金钱。",
		"当你感觉游戏有难度的时候，就需要购买新的枪支或者强化己方运钞车。",
		"要随时留意子弹数量和己方运钞车的生命。",
		"把握好换弹夹的时机相当重要，有时候换枪比换弹夹实用。",
		"火箭筒的威力巨大，但要算好落点。",
		"强化枪支要比买新枪划算。",
		"连续射击时，枪支的命中率会快速下降，而提升枪支准度可以提高命中率。",
		"命中率和损伤度影响到最后的关卡评价。" };

	/**
	 * Registers the instance in me and takes the canvas from GCanvas.me, so canvas is null if
	 * GCanvas.me is not yet set.
	 */
	public Engine() {
		me = this;
		canvas = GCanvas.me;
	}

	/**
	 * Only clears gameFinish; the dat argument is not read.
	 */
	static void initGame(short[] dat) {
		gameFinish = false;
	}

	static void initSprite(short[][] dat) {

	}

	/**
	 * Draws a full-screen rectangle at level 4000 on odd counts only, giving a blink. Example:
	 * setScreenFlash(3, 1) stores 6; successive calls count 5 (draw), 4, 3 (draw), 2, 1 (draw), 0,
	 * giving three red blinks over six calls.
	 */
	static void drawScreenFlash() {
		if (screenFlashTime != 0) {
			if (screenFlashTime > 0) {
				screenFlashTime--;
			}
			if (screenFlashTime % 2 != 0) {
				Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0,
						screenFlashColor, 4000);
			}
		}
	}

	/**
	 * color picks white, red, blue, yellow, green or black for 0 to 5; any other index throws
	 * ArrayIndexOutOfBoundsException. time is doubled into a byte, so values above 63 overflow,
	 * e.g. 64 becomes -128, which drawScreenFlash never counts down.
	 */
	static void setScreenFlash(int time, int color) {
		screenFlashTime = (byte) (time * 2);
		screenFlashColor = (new int[] { 0xffffffff, 0xffff0000, 0xff0000ff, 0xffffff00,
				0xff00ff00, 0xff000000 })[color];
	}

	static void setShake(int time, int wave) {
		shakeTime = time;
		shakeWave = wave;
	}

	/**
	 * Each call lowers shakeTime and moves the map by plus or minus shakeWave on alternate calls,
	 * zeroing the offset on the last one. Example: setShake(4, 3) yields +3, -3, +3, then 0.
	 */
	static void screenShake() {
		if (shakeTime > 0) {
			if (--shakeTime <= 0) {
				shakeTime = 0;
				Map.setOffY = 0;
			} else {
				if (shakeTime % 2 == 0) {
					Map.setOffY = -shakeWave;
				} else {
					Map.setOffY = +shakeWave;
				}
			}
		}
	}

	/**
	 * The sign follows the parity of GMIDlet.gameIndex and ignores shakeTime, so a value of size
	 * shakeWave is returned even when no shake is running.
	 */
	public static int getShakeY() {
		return GMIDlet.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
	}

	static void free() {

	}

	/**
	 * Subtracts half the width and height so the filled ellipse is centred on x, y.
	 */
	static void drawShandow(int x, int y, int w, int h, int color, int drawLevel) {
		Tools.addARC(x - (w / 2), y - (h / 2), w, h, 0, 360, true, (byte) 0, color, drawLevel);
	}

	static void drawColorScreenBG(int color, int drawLevel) {
		Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, color,
				drawLevel);
	}

	/**
	 * Only records the code and switches the canvas status; no loading happens here.
	 */
	public static void toNextStatus(byte type) {
		GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
		SM_type = type;
	}

	/**
	 * Unknown codes fall through the switch untouched, so loadCompleted still becomes true.
	 */
	public static void sourceManager(int type) {
		loadCompleted = false;
		switch (type) {
		case SM_OPEN:
			sm_open();
			break;
		case SM_GET_MENU:
			sm_get_menu();
			break;
		case SM_WAIT_MENU:
			sm_wait_menu();
			break;
		case SM_MENU_WORLDMAP:
			sm_menu_worldMap();
			break;
		case SM_WORLDMAP_MENU:
			sm_worldMap_menu();
			break;
		case SM_WORLDMAP_WEAPON:
			sm_worldMap_weapon();
			break;
		case SM_WEAPON_WORLDMAP:
			sm_weapon_worldMap();
			break;
		case SM_WEAPON_SHOP:
			sm_weapon_shop();
			break;
		case SM_SHOP_WEAPON:
			sm_shop_weapon();
			break;
		case SM_WEAPON_FIRSTCG:
			sm_weapon_cg();
			break;
		case SM_WEAPON_RANK:
			sm_weapon_rank();
			break;
		case SM_RANK_WEAPON:
			sm_rank_weapon();
			break;
		case SM_RANK_MENU:
			sm_rank_menu();
			break;
		case SM_TO_RANK:
			sm_rank();
			break;
		case SM_RANK_SECONDCG:
			sm_rank_secondCg();
			break;
		case SM_SECONDCG_RANK:
			sm_secondCg_rank();
			break;
		case SM_SHOP_RANK:
			sm_shop_rank();
			break;
		case SM_RANK_SHOP:
			sm_rank_shop();
			break;
		case SM_RANK_PAY:
			sm_rank_pay();
			break;
		case SM_PAY_RANK:
			sm_pay_rank();
			break;
		case SM_WAIT_GET:
			sm_wait_get();
			break;
		case SM_GET_WORLDMAP:
			sm_get_worldMap();
			break;
		case SM_TO_MENU:
			sm_to_menu();
			break;
		case SM_SECONDCG_PAY:
			sm_secondcg_pay();
			break;
		case SM_WEAPON_PAY:
			sm_weapon_pay();
			break;
		case SM_PAY_WEAPON:
			sm_pay_weapon();
			break;
		case SM_PAYTO_RANK:
			sm_payto_rank();
			break;
		case SM_RANK_CAR:
			sm_rank_car();
			break;
		case SM_MENU_HELP:
			sm_menu_help();
			break;
		case SM_HELP_MENU:
			sm_help_menu();
			break;
		case SM_PAYTO_FIRSTCG:
			sm_payto_cg();
			break;
		case SM_MENU_ACH:
			sm_menu_ach();
			break;
		case SM_ACH_MENU:
			sm_ach_menu();
			break;
		}
		loadCompleted = true;
	}

	/**
	 * Button ids here and in the other routines are row indexes into Data.buttonData, read by
	 * initButton.
	 */
	public static void sm_menu_ach() {
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.loadImages(Tools.D_ACH);
		clearButton();
		GCanvas.setST(GCanvas.ST_ACH, 1);
		initButton(new short[] { 78, 79, 80, 81, 82 });
	}

	public static void sm_ach_menu() {
		Tools.removeImageGroup(Tools.D_ACH);
		Tools.loadImages(Tools.D_OPEN);
		clearButton();
		GCanvas.setST(GCanvas.ST_MENU, 1);
		initButton(new short[] { 0, 1, 52, 53, 54, 76, 77 });
	}

	/**
	 * No clearButton call is needed for the CG screen because initButton replaces bn outright.
	 */
	public static void sm_weapon_cg() {
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		GCanvas.setST(GCanvas.ST_FIRSTCG, 1);
		initButton(new short[] { 55 });
	}

	/**
	 * Unlike sm_weapon_cg, this path resets the first-CG data before entering the CG screen.
	 */
	public static void sm_payto_cg() {
		Tools.removeImageGroup(Tools.D_PAY1);
		UI.initFirstCGData();
		GCanvas.setST(GCanvas.ST_FIRSTCG, 1);
		initButton(new short[] { 55 });
	}

	/**
	 * Sets no canvas status itself; initWeaponAndCarUI builds the screen. On the first visit the
	 * tutorial images "12" and "18" are loaded before toTeach(7), and step 7 draws image 12 as its
	 * hint.
	 */
	public static void sm_worldMap_weapon() {
		clearButton();
		Tools.removeImageGroup(Tools.D_WORLDMAP);
		GCanvas.me.initWeaponAndCarUI();
		if (teachEvent[7] == 0) {
			Tools.loadImages(Tools.D_TEACH, new String[] { "12", "18" });
			toTeach(7);
		}
	}

	public static void sm_menu_help() {
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.loadImages(Tools.D_HELP);
		GCanvas.setST(GCanvas.ST_HELP, 0);
		initButton(new short[] { 83 });
	}

	public static void sm_help_menu() {
		clearButton();
		Tools.removeImageGroup(Tools.D_HELP);
		Tools.loadImages(Tools.D_OPEN);
		GCanvas.setST(GCanvas.ST_MENU, 1);
		initButton(new short[] { 0, 1, 52, 53, 54, 76, 77 });
	}

	/**
	 * Clears rank input state before leaving the rank screen. The shop's first item is 1 when
	 * Message.PPData[3] is 0 and 0 otherwise, while sm_weapon_shop always starts at 1.
	 */
	public static void sm_rank_shop() {
		Rank.resetAllKey();
		clearButton();
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.loadImages(Tools.D_SHOP);
		if (Message.PPData[3] == 0) {
			UI.startItemIndex = 1;
		} else {
			UI.startItemIndex = 0;
		}
		GCanvas.ui.initShop();
	}

	/**
	 * The button set depends on Rank.status: 4 and 5 differ in the third button; any other status
	 * leaves bn null after clearButton.
	 */
	public static void sm_shop_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SHOP);
		loadGunImage();
		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		switch (Rank.status) {
		case 4:
			initButton(new short[] { 46, 47, 48, 49 });
			break;
		case 5:
			initButton(new short[] { 46, 47, 50, 49 });
			break;
		}
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	/**
	 * Frees the rank image groups for the second CG; sm_secondCg_rank loads them back.
	 */
	public static void sm_rank_secondCg() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		GCanvas.ui.initAndIntoCg2();
	}

	public static void sm_secondCg_rank() {
		clearButton();
		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		loadGunImage();
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	/**
	 * Adds the pay images without freeing any group.
	 */
	public static void sm_secondcg_pay() {
		clearButton();
		Tools.loadImages(Tools.D_PAY1);
		GCanvas.ui.initPay();
	}

	public static void sm_weapon_pay() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.loadImages(Tools.D_PAY1);
		GCanvas.ui.initPay();
	}

	public static void sm_pay_weapon() {
		clearButton();
		Tools.removeImageGroup(Tools.D_PAY1);
		GCanvas.me.initWeaponAndCarUI();
	}

	public static void sm_rank_pay() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.loadImages(Tools.D_PAY1);
		GCanvas.ui.initPay();
	}

	public static void sm_pay_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_PAY1);
		Tools.loadImages(Tools.D_RANK);
		Tools.loadImages(Tools.D_UI);
		loadGunImage();
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	public static void sm_pay_rank1() {
		clearButton();
		Tools.removeImageGroup(Tools.D_PAY1);
		Rank.initRank();
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	public static void sm_weapon_worldMap() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.loadImages(Tools.D_WORLDMAP);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP, 1);
	}

	public static void sm_worldMap_menu() {
		clearButton();
		Tools.removeImageGroup(Tools.D_WORLDMAP);
		Tools.loadImages(Tools.D_OPEN);
		GCanvas.setST(GCanvas.ST_MENU, 1);
		initButton(new short[] { 0, 1, 52, 53, 54, 76, 77 });
	}

	public static void sm_menu_worldMap() {
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_SPRITE);
		Tools.loadImages(Tools.D_WORLDMAP);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP, 1);
	}

	/**
	 * Saves the record before the teardown, then empties bullet holes and effects so they do not
	 * carry onto the world map.
	 */
	public static void sm_get_worldMap() {
		Record.writeDB();
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_GET);
		Tools.removeImageGroup(Tools.D_SPRITE);
		Tools.loadImages(Tools.D_WORLDMAP);
		UI.initWorldMap();
		GCanvas.setST(GCanvas.ST_WORLDMAP, 1);
	}

	/**
	 * Eight buttons, 56 to 63, make up the reward screen.
	 */
	public static void sm_wait_get() {
		clearButton();
		Tools.loadImages(Tools.D_GET);
		GCanvas.setST(GCanvas.ST_GET, 1);
		initButton(new short[] { 56, 57, 58, 59, 60, 61, 62, 63 });
	}

	/**
	 * Button 76 is offered only when GCanvas.channel is 0.
	 */
	public static void sm_wait_menu() {
		clearButton();
		GCanvas.vBulletHole.clear();
		Effect.EffectV.removeAllElements();
		GCanvas.setST(GCanvas.ST_MENU, 1);
		if (GCanvas.channel == 0) {
			initButton(new short[] { 0, 1, 52, 53, 54, 76 });
		} else {
			initButton(new short[] { 0, 1, 52, 53, 54 });
		}
	}

	public static void sm_to_menu() {
		clearButton();
		SSound.clearMusic();
		SSound.loadMusic("rank1.ogg");
		SSound.playMusic();
		GCanvas.setST(GCanvas.ST_MENU, 1);
		initButton(new short[] { 0, 1, 52, 53, 54, 76, 77 });
	}

	/**
	 * Saves the record first; here 77 is always present and 76 only on channel 0, the reverse of
	 * sm_wait_menu, which drops 77.
	 */
	public static void sm_get_menu() {
		Record.writeDB();
		clearButton();
		Tools.removeImageGroup(Tools.D_GET);
		GCanvas.setST(GCanvas.ST_MENU, 1);
		if (GCanvas.channel == 0) {
			initButton(new short[] { 0, 1, 52, 53, 54, 76, 77 });
		} else {
			initButton(new short[] { 0, 1, 52, 53, 54, 77 });
		}
	}

	/**
	 * Loads the shared images, sprite, effect and database data and both records, then sets the
	 * daily reward flags from checkDay. A result of 2 or more clears haveGet and replaces isGet
	 * with seven zeroed slots; 1 clears haveGet only; 0 or less sets haveGet true.
	 */
	public static void sm_open() {
		Tools.loadImages(Tools.D_OPEN);
		Tools.loadImages(Tools.D_PUBLIC);
		Tools.loadImages(Tools.D_EFFECT);
		Data.loadSpriteData();
		Data.loadEffData();
		Data.loadDB();
		Record.readDB();
		Record.readSmsDB();
		Map.objData = Data.readArray("data/Def_Obj.dat"); // 地图对象
		if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth, GMIDlet.lastDay) >= 2) {
			UI.haveGet = false;
			UI.isGet = new int[7];
		} else {
			if (GMIDlet.checkDay(GMIDlet.c, GMIDlet.lastYear, GMIDlet.lastMonth, GMIDlet.lastDay) > 0) {
				UI.haveGet = false;
			} else {
				UI.haveGet = true;
			}
		}
		// Calendar.MONTH counts from zero, hence the +1 on the stored month.
		GMIDlet.lastYear = GMIDlet.c.get(Calendar.YEAR); // 记住今天的年、月、日到程序保存里
		GMIDlet.lastMonth = GMIDlet.c.get(Calendar.MONTH) + 1;
		GMIDlet.lastDay = GMIDlet.c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A script load exception is only printed, and rank setup continues anyway.
	 */
	public static void sm_payto_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_LOGO);
		Tools.removeImageGroup(Tools.D_PAY1);
		try {
			Script.loadScript(gameRank);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Rank.initRank();
		// run the script's init events until they report completion
		while (!Script.runInitEvent()) {
		}
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}

	/**
	 * Same rank entry as sm_payto_rank but from the weapon or world-map screens, so it frees those
	 * groups and stops the music first.
	 */
	public static void sm_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.removeImageGroup(Tools.D_OPEN);
		Tools.removeImageGroup(Tools.D_LOGO);
		Tools.removeImageGroup(Tools.D_WORLDMAP);
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		SSound.clearMusic();
		try {
			Script.loadScript(gameRank);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Rank.initRank();
		// Spins on the calling thread until runInitEvent returns true.
		while (!Script.runInitEvent()) {
		}
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}

	/**
	 * Player sprite 0 gets base HP plus the armour-level bonus and base attack plus the
	 * weapon-level bonus; sprite must already hold sprite 0. Status 5 uses button 73 where
	 * sm_shop_rank uses 47.
	 */
	public static void sm_weapon_rank() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.loadImages(Tools.D_RANK);
		loadGunImage();
		Tools.loadImages(Tools.D_UI);
		sprite[0].hp_max = UI.hp + UI.armouredAdd[UI.armouredLevel];
		sprite[0].act = (short) (UI.attack + UI.weaponAdd[UI.weaponLevel]);
		switch (Rank.status) {
		case 4:
			initButton(new short[] { 46, 47, 48, 49 });
			break;
		case 5:
			initButton(new short[] { 46, 73, 50, 49 });
			break;
		}
		GCanvas.setST(GCanvas.ST_RANK, 0);
	}

	/**
	 * A gun 1 level above 0 marks step 9 done, so returning players skip it. Music is loaded
	 * before the UI build and started last.
	 */
	public static void sm_rank_weapon() {
		clearButton();
		Rank.free();
		SSound.loadMusic("rank1.ogg");
		GCanvas.me.initWeaponAndCarUI();
		if (Data.gun[1].level > 0) {
			teachEvent[9] = 1;
		}
		if (teachEvent[9] == 0) {
			Tools.loadImages(Tools.D_TEACH, new String[] { "11", "12", "13", "14", "15", "16", "17", "18",
					"21" });
			toTeach(9);
		}
		SSound.playMusic();
	}

	/**
	 * Clears any rank music before loading the menu track, then may start tutorial step 7 with the
	 * full hint image set.
	 */
	public static void sm_rank_car() {
		clearButton();
		Rank.free();
		GCanvas.me.initCarUI();
		SSound.clearMusic();
		SSound.loadMusic("rank1.ogg");
		if (teachEvent[7] == 0) {
			Tools.loadImages(Tools.D_TEACH, new String[] { "11", "12", "13", "14", "15", "16", "17", "18",
					"21" });
			toTeach(7);
		}
		SSound.playMusic();
	}

	public static void sm_rank_menu() {
		clearButton();
		Rank.free();
		Tools.removeImageGroup(Tools.D_PAY1);
		SSound.loadMusic("rank1.ogg");
		SSound.playMusic();
		Tools.loadImages(Tools.D_OPEN);
		GCanvas.setST(GCanvas.ST_MENU, 1);
		initButton(new short[] { 0, 1, 52, 53, 54, 76, 77 });
	}

	public static void sm_shop_weapon() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SHOP);
		GCanvas.me.initWeaponAndCarUI();
	}

	public static void sm_weapon_shop() {
		clearButton();
		Tools.removeImageGroup(Tools.D_SYSWEAPONUI);
		Tools.removeImageGroup(Tools.D_GUNCLIP);
		Tools.loadImages(Tools.D_SHOP);
		UI.startItemIndex = 1;
		GCanvas.ui.initShop();

	}

	/**
	 * Replaces bn outright; array order is the hit-test order, so with overlapping areas the
	 * earlier id takes the press.
	 */
	public static void initButton(short[] buttonList) {

		bn = new Button[buttonList.length];

		for (int i = 0; i < buttonList.length; i++) {
			short id = buttonList[i];
			short x = Data.buttonData[id][0];
			short y = Data.buttonData[id][1];
			short w = Data.buttonData[id][2];
			short h = Data.buttonData[id][3];
			bn[i] = new Button(id, x, y, w, h);
		}
	}

	public static void clearButton() {
		bn = null;
	}

	public static void drawButton(int lev) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				bn[i].drawButton(lev);
			}
		}
	}

	/**
	 * Priority order: buy-info popup, then pause (any touch inside the screen restores pauseSt and
	 * sets both music and sound silence from isMusicSinlenced), then a waiting system message,
	 * which is dismissed and acted on. Otherwise the active screen's handler runs first and the
	 * buttons are hit-tested next.
	 */
	static void buttonPressed(int id, int x, int y) {
		if (UI.isShowInfo) {
			UI.ctrl_BuyInfoPressed(x, y);
		} else if (GCanvas.gameStatus == GCanvas.ST_PAUSE) {
			int[] area = new int[4];
			area[2] = GCanvas.SCREEN_WIDTH;
			area[3] = GCanvas.SCREEN_HEIGHT;
			if (Tools.inArea(area, new int[] { x, y })) {
				GCanvas.gameStatus = GCanvas.pauseSt;
				SSound.setMusicSilence(GCanvas.isMusicSinlenced);
				SSound.setSoundSilence(GCanvas.isMusicSinlenced);
			}
		} else if (GCanvas.SYS_INFO == GCanvas.systemEvent) {
			if (GCanvas.infoStatus == GCanvas.INFOST_WAIT) {
				GCanvas.setInfoStatus(GCanvas.INFOST_DIS);
				toSend();
				SSound.playSound(SSound.effectName[SSound.SURE2]);
			}
		} else {
			switch (GCanvas.gameStatus) {
			case GCanvas.ST_RANK:
				Rank.ctrl_pressed(id, x, y);
				break;
			case GCanvas.ST_WORLDMAP:
				UI.ctrlPressed_worldMap(x, y);
				break;
			case GCanvas.ST_SHOP:
				UI.ctrlPressed_shop(x, y);
				break;
			case GCanvas.ST_WAIT:
				GCanvas.ctrl_pressed(id, x, y);
				break;
			case GCanvas.ST_ACH:
				UI.ach_Pressed(id, x, y);
				break;
			}
			if (bn != null) {

				dragx = px = x;
				dragy = py = y;

				for (int i = 0; i < bn.length; i++) {
					// The first button reporting an id takes the press and ends the search.
					pressButtonId = bn[i].getButtonId(x, y);
					if (pressButtonId != -1) {
						bn[i].pressedEvent(id, x, y);
						return;
					}
				}
				// Needed when bn is empty, since the loop then never overwrites the previous
				// pressButtonId.
				pressButtonId = -1;
			}
		}
	}

	/**
	 * Acts only when Message.PPData[0] is 0, matching the trimmed first info line against fixed
	 * texts. Not enough money sends 1, grenades 4, rockets 5. Game cleared goes back to the menu.
	 * Not enough bullets sends 3 once per Rank.isSendMostBulletNum and only when canSendAgian(3)
	 * allows.
	 */
	private static void toSend() {
		if (Message.PPData[0] == 0)
		{
			if (GCanvas.infoStr[0].trim().equals("金钱不足！")) {
				Message.send(1);
			}
			if (GCanvas.infoStr[0].trim().equals("恭喜通关！")) {
				Engine.toNextStatus(Engine.SM_RANK_MENU);
			}
			if (GCanvas.infoStr[0].trim().equals("手雷不足！")) {
				Message.send(4);
			}
			if (GCanvas.infoStr[0].trim().equals("火箭弹不足！")) {
				Message.send(5);
			}
			if (GCanvas.infoStr[0].trim().equals("子弹不足！") && !Rank.isSendMostBulletNum
					&& Message.canSendAgian(3)) {
				Rank.isSendMostBulletNum = true;
				Message.send(3);
			}
		}
	}

	/**
	 * Ignored during pause or any system event. ST_WEAPONANDCAR is handled here but not on press,
	 * and only outside a tutorial.
	 */
	static void buttonReleased(int id, int x, int y) {
		if (UI.isShowInfo) {
			UI.ctrl_BuyInfoReleased(x, y);
		} else if (GCanvas.gameStatus != GCanvas.ST_PAUSE && GCanvas.systemEvent == GCanvas.SYS_NULL) {

			switch (GCanvas.gameStatus) {
			case GCanvas.ST_RANK:
				Rank.ctrl_released(id, x, y);
				break;
			case GCanvas.ST_WEAPONANDCAR:
				if (!isTeach) {
					GCanvas.ui.releasePressed();
				}
				break;
			case GCanvas.ST_WORLDMAP:
				UI.ctrlReleased_worldMap(x, y);
				break;
			case GCanvas.ST_SHOP:
				UI.ctrlReleased_shop(x, y);
				break;
			case GCanvas.ST_ACH:
				UI.ach_released(id, x, y);
				break;
			}
			if (bn != null) {
				for (int i = 0; i < bn.length; i++) {
					final int bnId = bn[i].getButtonId(x, y);
					// A release fires only if the finger is still on the button that took the
					// press.
					if (bnId != -1 && bnId == pressButtonId) {
						bn[i].releasedEvent(id, x, y);
						return;
					}
				}
				// Dragging off the button cancels it: the pressed button is found by id and
				// returned to ST_NORMAL without a released event.
				if (pressButtonId != -1) {
					int bnId = getButtonIndex(pressButtonId);
					if (bnId != -1) {
						bn[bnId].status = Button.ST_NORMAL;
					}
				}
				pressButtonId = -1;
			}
		}
	}
	
	/**
	 * Position in bn of the first button with this id, or -1 when bn is null or no button matches.
	 */
	static byte getButtonIndex(int id) {
		byte index = -1;
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				if (bn[i].id == id) {
					return (byte) i;
				}
			}
			return index;
		}
		return index;
	}

	/**
	 * Unlike release, moves are also dropped while the buy-info popup is shown.
	 */
	static void buttonMove(int id, int x, int y) {
		if (GCanvas.gameStatus != GCanvas.ST_PAUSE && GCanvas.systemEvent == GCanvas.SYS_NULL && !UI.isShowInfo) {
			switch (GCanvas.gameStatus) {
			case GCanvas.ST_RANK:
				Rank.ctrl_move(id, x, y);
				break;
			case GCanvas.ST_WEAPONANDCAR:
				if (!isTeach) {
					UI.checkUIclip(GCanvas.pressX, GCanvas.pressY, x, y);
				}
				break;
			case GCanvas.ST_WORLDMAP:
				UI.ctrlMove_worldMap(x, y);
				break;
			case GCanvas.ST_SHOP:
				UI.ctrlMove_shop(x, y);
				break;
			case GCanvas.ST_ACH:
				UI.ach_Move(id, x, y);
				break;
			}
			if (bn != null) {
				dragx = x;
				dragy = y;
				for (int i = 0; i < bn.length; i++) {
					int bnId = bn[i].getButtonId(x, y);
					if (bnId != -1 && bnId == pressButtonId) {
						bn[i].moveEvent(id, x, y);
						return;
					}
				}
			}
		}
	}

	/**
	 * Ignored while another step is running or once this step's flag is set, so each step starts
	 * at most once per teachEvent state.
	 */
	static void toTeach(int id) {
		if (!isTeach && teachEvent[id] == 0) { // 未首次玩
			isTeach = true;
			teachType = id;
			teachIndex = 0;
			teach();
		}
	}

	/**
	 * Most steps lock all buttons and unlock one target id, so only it can be used, then add a
	 * hint image and a ring effect. T_EQUIP changes no lock, keeping the previous step's state.
	 * T_TO_WEAPON also grants 1200 money each time it runs.
	 */
	static void teach() {
		switch (teachType) {
		case T_WORLDMAP:
			lockedButtonAll(true);
			lockedButton(26, false);
			Rank.addTeachImage(20, 6, 71, 0);
			Effect.addEffect(85, 215, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_WEAPON:
			lockedButtonAll(true);
			lockedButton(10, false);
			Rank.addTeachImage(18, 680, 260, 0);
			Effect.addEffect(720, 300, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_TO_WEAPON:
			Rank.money += 1200;
			lockedButtonAll(true);
			lockedButton(48, false);
			Rank.addTeachImage(10, 380, 220, 0);
			Effect.addEffect(520, 380, Effect.EFF_TEACHRING, 0, 0, 7000, -1, 0, 0, 0);
			break;
		case T_SELECT_MP5:
			lockedButtonAll(true);
			lockedButton(15, false);
			Rank.addTeachImage(11, 292, 15, 0);
			Effect.addEffect(467, 79, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 440, 160, 0);
			Effect.addEffect(525, 295, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_EQUIP:
			Rank.addTeachImage(13, 240, 60, 0);
			Effect.addEffect(321, 216, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_UPDATEUI:
			lockedButtonAll(true);
			lockedButton(7, false);
			Rank.addTeachImage(14, 200, 190, 0);
			Effect.addEffect(285, 345, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_CHECK_GUN1:
			lockedButtonAll(true);
			lockedButton(15, false);
			Rank.addTeachImage(15, 492, 55, 0);
			Effect.addEffect(667, 89, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY_GUN1:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 440, 160, 0);
			Effect.addEffect(525, 295, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_CHECK_GUN2:
			lockedButtonAll(true);
			lockedButton(16, false);
			Rank.addTeachImage(16, 492, 130, 0);
			Effect.addEffect(667, 180, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY_GUN2:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 440, 160, 0);
			Effect.addEffect(525, 295, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_CHECK_GUN3:
			lockedButtonAll(true);
			lockedButton(17, false);
			Rank.addTeachImage(17, 492, 230, 0);
			Effect.addEffect(667, 268, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUY_GUN3:
			lockedButtonAll(true);
			lockedButton(12, false);
			Rank.addTeachImage(12, 440, 160, 0);
			Effect.addEffect(525, 295, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_TO_RANK:
			lockedButtonAll(true);
			lockedButton(10, false);
			Rank.addTeachImage(18, 600, 300, 0);
			Effect.addEffect(680, 420, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_BUYBULLET:
			lockedButtonAll(true);
			lockedButton(11, false);
			Rank.addTeachImage(21, 350, 310, 0);
			Effect.addEffect(430, 450, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		case T_TO_RANKA:
			lockedButtonAll(true);
			lockedButton(10, false);
			Rank.addTeachImage(18, 600, 300, 0);
			Effect.addEffect(680, 420, Effect.EFF_TEACHRING, 0, 0, 2000, -1, 0, 0, 0);
			break;
		}
	}

	/**
	 * Removes effect 0, the slot the tutorial ring is taken to occupy; pass imgID -1 to keep the
	 * hint image.
	 */
	static void teachFinished(int id, int imgID) {
		teachEvent[id] = 1; // 首次玩标记
		isTeach = false;
		Effect.removeEff(0);
		if (imgID != -1) { // 删除提示图片
			Rank.removeTeachImage(imgID);
		}
	}

	/**
	 * isHold is the per-button lock set by the tutorial steps; this applies it to every button.
	 */
	static void lockedButtonAll(boolean locked) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				bn[i].isHold = locked;
			}
		}
	}

	static void lockedButton(int id, boolean locked) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				if (bn[i].id == id) {
					bn[i].isHold = locked;
				}
			}
		}
	}

	static void SetButtonVisible(int id, boolean visible) {
		if (bn != null) {
			for (int i = 0; i < bn.length; i++) {
				if (bn[i].id == id) {
					bn[i].visible = visible;
				}
			}
		}
	}

	/**
	 * When 200 more bullets would pass 999, fills the gun to 999, charges half the missing count
	 * and returns true; otherwise changes nothing and returns false. Example: 900 bullets gives
	 * money -= 99 / 2 = 49. The gun is Data.gun[UI.gunIndex + 1].
	 */
	static boolean isBulletTop() {
		boolean result = true;
		if (Data.gun[UI.gunIndex + 1].bulletNum + 200 > 999) {
			Rank.money -= (999 - Data.gun[UI.gunIndex + 1].bulletNum) / 2;
			Data.gun[UI.gunIndex + 1].bulletNum = 999;
			GCanvas.setInfo(new String[] { "子弹达到上限!" });
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Same as isBulletTop but charges the full missing count, e.g. 99 for 900 bullets.
	 */
	static boolean isBulletTop2() {
		boolean result = true;
		if (Data.gun[UI.gunIndex + 1].bulletNum + 200 > 999) {
			Rank.money -= (999 - Data.gun[UI.gunIndex + 1].bulletNum);
			Data.gun[UI.gunIndex + 1].bulletNum = 999;
			GCanvas.setInfo(new String[] { "子弹达到上限!" });
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Scrolls a random tip leftward 2 pixels per call inside a clip; a new tip is chosen whenever
	 * the offset is 0. It stops after len * 24 + w pixels, e.g. a 20-character tip in a 300-pixel
	 * box runs 391 calls, then draws nothing until markedWordsDrawIndex is set back to 0.
	 */
	static void drawMarkedWords(int x, int y, int w, int h, int lev) {
		if (markedWordsDrawIndex <= markedWordLen * 24 + w) {
			if (markedWordsDrawIndex == 0) {
				markedWordsIndex = Tools.nextInt(0, markedWords.length - 1);
				markedWordLen = markedWords[markedWordsIndex].length();
			}
			Tools.addClip(x, y, w, h, lev);
			Tools.addString(markedWords[markedWordsIndex], x + w - markedWordsDrawIndex, h / 2 + y,
					(byte) 0, 15, 0, -1, lev);
			Tools.restore(lev);
			markedWordsDrawIndex += 2;
		}
	}

	/**
	 * Scans Rank.gunList from index 1 for the first entry other than -1 or 9, and uses that gun's
	 * image index plus its level. Groups "0" and "25" always load; the computed image loads only
	 * if it is above 0.
	 */
	static void loadGunImage() {
		int gunImg = 0;
		if (Rank.gunList != null) {
			for (int i = 1; i < Rank.gunList.length; i++) {
				if (Rank.gunList[i] != -1 && Rank.gunList[i] != 9) {
					gunImg = Data.gun[Rank.gunList[i]].imageIndex + Data.gun[Rank.gunList[i]].level;
					break;
				}
			}
		}
		Tools.loadImages(Tools.D_GUN, new String[] { "0", "25" });
		if (gunImg > 0) {
			Tools.loadImages(Tools.D_GUN, new String[] { "" + gunImg });
		}
	}
}
