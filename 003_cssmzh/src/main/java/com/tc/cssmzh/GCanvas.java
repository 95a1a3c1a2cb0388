/*
 * Runs the game's per-frame screen state machine. paintAll advances a frame counter and plays any
 * pending fade transition, then dispatches on gameStatus to the current screen's drawing routine
 * and finally renders the queued draw calls through Tools.drawAll. setST moves between screens
 * immediately or through a fade, recording the two previous screens. showNotify, hideNotify and
 * pauseCtrl swap gameStatus with the saved pause state. Touches arrive through onTouch, are scaled
 * from device pixels to the 800x480 design space, buffered in fixed TouchEvent slots and forwarded
 * to Engine's button handlers. Nearly all state is static, and the constructor stores the instance
 * in me.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Vector;

public final class GCanvas {
	static boolean isFree = true;
	static byte channel = 0;

	int curFps;
	long curTime;
	static Message msg;

	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;

	/**
	 * Device size divided by design size, set in the constructor; onTouch divides raw coordinates
	 * by these, so on a 1600-pixel-wide screen the factor is 2.0 and a touch at x 800 maps to 400.
	 */
	static float scaleWidthPercent;
	static float scaleHeightPercent;

	public static int strHeight = 30;
	protected static final byte ST_CP = -3;
	protected static final byte ST_SP = -4;
	protected static final byte ST_LOADOPEN = -1;
	protected static final byte ST_LOADING = 1;
	protected static final byte ST_MENU = 2;
	protected static final byte ST_MIDMENU = 3;
	protected static final byte ST_SETUP = 4;
	protected static final byte ST_HELP = 5;
	protected static final byte ST_ABOUT = 6;
	protected static final byte ST_BUYINFO = 26;

	protected static final byte ST_LOADNEXT = 13;
	protected static final byte ST_RANK = 14;
	protected static final byte ST_WEAPONANDCAR = 15;
	protected static final byte ST_WORLDMAP = 16;
	protected final static byte ST_OPEN = 0; // 开启动画
	protected final static byte ST_SHOP = 18;
	protected static final byte ST_FIRSTCG = 19;
	protected static final byte ST_GET = 20;
	protected static final byte ST_WAIT = 21;
	protected static final byte ST_SECONDCG = 22;
	protected static final byte ST_PAY = 23;
	protected static final byte ST_ACH = 25;

	protected final static byte ST_PAY1 = 24; // 购买界面

	protected final static byte ST_PLAY = 7; // 游戏场景
	protected final static byte ST_OVER = 8; // GAME OVER
	protected final static byte ST_PAUSE = 9; // 暂停
	protected final static byte ST_SAVE = 12; // 存储界面
	protected final static byte ST_ISSOUND = -2;

	/**
	 * The machine starts on the ST_SP splash screen; setST shifts the previous values into
	 * lastStatus and lastLastStatus.
	 */
	static byte gameStatus = ST_SP;
	static byte lastStatus = ST_SP;
	static byte nextStatus = ST_SP;
	static byte lastLastStatus = ST_SP;
	
	/**
	 * Per-screen frame counter that setST resets to 0; the splash screens use it to hold each
	 * image for 30 frames.
	 */
	static int index = 0;

	// 游戏的时间 0 开始记时
	static int gameTime = 0;

	static UI ui = new UI();

	static int ScreenW = 0;
	static int ScreenH = 0;
	static boolean isSkip;
	static byte alfIndex;
	static byte withStatus;
	static int currentVol = 8;
	static int MaxVol;
	static int CurVol = 8;

	static GCanvas me;
	Engine engine;

	int[] bgMoveX = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0 };

	static boolean confirmKey; // 确认键

	/**
	 * me is assigned first so static code can reach this instance; the scale factors read
	 * GMIDlet.screenWidth and screenHeight, so those must already hold the device size.
	 */
	public GCanvas() {
		me = this;
		engine = new Engine();

		scaleWidthPercent = GMIDlet.screenWidth / 1f / SCREEN_WIDTH;
		scaleHeightPercent = GMIDlet.screenHeight / 1f / SCREEN_HEIGHT;

		msg = new Message();
		initTouchEvent();
		Tools.loadImages(Tools.D_LOGO);
	}

	protected void paintAll(SpriteBatch batch) {
		// 游戏时间
		gameTime++;
		UI.drawBuyInfo(8001);
		Engine.drawScreenFlash(); // 闪屏效果
		// While a transition is pending, one fade rectangle is queued each frame; when it
		// completes, nextStatus takes effect. In mode 1 gameStatus already equals nextStatus, so
		// the assignment changes nothing.
		if (isSkip) {
			if (drawChangeStatusEffect()) {
				gameStatus = nextStatus;
				isSkip = false;
				alfIndex = 0;
			}
		}
		// Effects and the teaching image are skipped on the loading screen and during a fade.
		if (gameStatus != ST_LOADNEXT && !isSkip) {
			Effect.drawEffect();
			Rank.drawTeachImage(7000);
		}
		switch (gameStatus) {
		case ST_SP:
			drawSP();
			break;

		case ST_CP:
			drawCP();
			break;
			// Engine.sourceManager(Engine.SM_type) is called on every frame in which
			// Engine.loadCompleted is true while this screen is shown.
			case ST_LOADNEXT:
				drawLoad();
				if(Engine.loadCompleted)
					Engine.sourceManager(Engine.SM_type);
				break;
		case ST_MENU:
			menuDraw(0);
			break;
		case ST_MIDMENU:
			Rank.draw();
			midMenuDraw(4000);
			break;

		case ST_RANK:
			Rank.run();
			Rank.draw();
			break;

		case ST_WEAPONANDCAR:
			ui.drawWeaponAndCar();
			Engine.drawButton(0);
			break;
		case ST_WORLDMAP:
			UI.drawWorldMap(0);
			break;
		case ST_GET:
			ui.drawGet(0);
			Engine.drawButton(0);
			break;


		case ST_WAIT:
			waitDraw(0);
			break;
		case ST_BUYINFO:
			break;

		case ST_SAVE:
			break;

		case ST_SHOP:
			ui.drawShop(Map.setOffX, Map.setOffY, 0);
			break;

		case ST_FIRSTCG:
			ui.drawFirstCg(0);
			break;
		case ST_SECONDCG:
			ui.drawSecondCg(0);
			break;
		case ST_ACH:
			UI.drawAchievement(0);
			break;
			case ST_HELP:
			ui.drawHelp(0);
			break;
			case ST_PAY:
			ui.drawPay(0);
			break;

		case ST_PAY1:
			ui.drawPay1(0);
			break;

		case ST_PAUSE:
			drawPause(8000);
			break;

		}

		// The info box is not drawn while paused, though its state is kept.
		if (gameStatus != ST_PAUSE) {
			systemEventDraw();
		}
		// The calls above only queue drawing; this call renders the queue with the given batch.
		Tools.drawAll(batch);
	}

	/**
	 * Debug output listing the index of each non-null slot in Tools.imgGroup.
	 */
	void checkImageNull() {
		if (Tools.imgGroup != null) {
			for (int i = 0; i < Tools.imgGroup.length; i++) {
				if (Tools.imgGroup[i] != null)
					System.out.println("checkImageNull imguse:" + i);
			}
		}
	}

	void midMenuDraw(int lev) {
		UI.drawMask(lev);
		Tools.addImage(7, 7, 400, 86, (byte)12, (byte)0, lev);
		Engine.drawButton(lev);
	}

	/**
	 * Tiles the same image in 4 rows of 10, spaced 80 across and 120 down, which spans 800x480
	 * from the map offset, then adds two images centred horizontally at x 400.
	 */
	void drawPause(int lev) {
		for(int i=0;i<10;i++)
		{
			Tools.addImage(7, 21, Map.setOffX+i*80, Map.setOffY, (byte)0,(byte)0,lev);
			Tools.addImage(7, 21, Map.setOffX+i*80, Map.setOffY+120, (byte)0,(byte)0,lev);
			Tools.addImage(7, 21, Map.setOffX+i*80, Map.setOffY+240, (byte)0,(byte)0,lev);
			Tools.addImage(7, 21, Map.setOffX+i*80, Map.setOffY+360, (byte)0,(byte)0,lev);
		}
		Tools.addImage(7, 7, 400, 86, (byte)12, (byte)0, lev);
		Tools.addImage(7, 8, 400,200,(byte)12,(byte)0,lev);
	}

	private void drawLoad() {
		Tools.addString("Loading......", Map.setOffX + 400, Map.setOffY + 240, (byte)12, -1, 7000);
		index++;
	}

	/**
	 * Mode 0 switches at once with no fade. Mode 1 switches now and fades in from black. Mode 2
	 * keeps drawing the old screen while fading to black, and paintAll switches afterwards. Any
	 * other value only resets index and stores withStatus. History is not shifted when leaving
	 * ST_LOADNEXT or ST_PAUSE, so neither is recorded as the previous screen.
	 */
	public static void setST(byte st, int with) {
		index = 0;
		if (gameStatus != ST_LOADNEXT && gameStatus != ST_PAUSE) {
			lastLastStatus = lastStatus;
			lastStatus = gameStatus;
		}
		withStatus = (byte) with;
		switch (withStatus) {
		case 0:
			gameStatus = st;
			isSkip = false;
			break;
		case 1:
			gameStatus = st;
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;
		case 2:
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
			break;

		}
	}

	// 画 闪屏的效果
	/**
	 * 绘制切换状态时的效果
	 * **/
	static int alfCol[] = { 0x11000000, 0x22000000, 0x33000000, 0x44000000, 0x55000000, 0x66000000, 0x77000000,
			0x88000000, 0x99000000, 0xaa000000, 0xbb000000, 0xcc000000, 0xdd000000, 0xee000000, 0xff000000 };

	/**
	 * Takes 15 frames, one alfCol entry per call, and returns true on the 15th. With withStatus 1
	 * the index runs backwards, so alpha goes from 0xff to 0x11 (fade in). Otherwise it runs from
	 * 0x11 to 0xff (fade out).
	 */
	public static boolean drawChangeStatusEffect() {
		boolean flag = false;
		int col = alfCol[withStatus == 1 ? alfCol.length - 1 - alfIndex : alfIndex];
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte)13,col,8000);
		if (++alfIndex >= alfCol.length) {
			alfIndex = 0;
			flag = true;
		}
		return flag;

	}

	/**
	 * On the first frame (index 0) resource set 0 is requested. After 30 frames the CP screen
	 * starts with a mode 1 fade, and setST resets index for it.
	 */
	private void drawSP() {
		if (index == 0)
			Engine.sourceManager(0);
		drawCleanScreen(0xffffffff);
		Tools.addImage(6, 0, 400, 240,(byte)12, (byte)0, 0);
		index++;
		if (index >= 30) {
			setST(ST_CP, 1);
		}

	}

	// 画CP界面--------------------------------------------------
	private void drawCP() {
		drawCleanScreen(0xffffffff);
		Tools.addImage(6, 1, 400, 240,(byte)12, (byte)0, 0);
		index++;
		// Both 30 frames and Engine.loadCompleted are required, so the logo stays up as long as
		// loading takes. The sounds are then loaded, and the menu opens if UI.haveGet is set,
		// otherwise the get screen.
		if (index >= 30 && Engine.loadCompleted) {
			SSound.loadAllSound();
			if (UI.haveGet) {
				initMenu();
			} else {
				initGet();
			}
		}

	}

	/**
	 * Loads the get-screen images, starts the music, fades into ST_GET and registers the listed
	 * button ids with Engine.
	 */
	public static void initGet(){
			Tools.loadImages(Tools.D_GET);
		SSound.loadMusic("rank1.ogg");
		SSound.playMusic();
		setST(ST_GET, 1);
		short ui[] ={56, 57, 58, 59, 60, 61, 62, 63};// 初始化UI
		Engine.initButton(ui);
			}

	/**
	 * The logo image group is released after Engine.toNextStatus(Engine.SM_TO_MENU) is called.
	 */
	public static void initMenu() {
		Engine.toNextStatus(Engine.SM_TO_MENU);

		Tools.removeImageGroup(Tools.D_LOGO);
	}

	/**
	 * Must run before addBulletHole or menuRun, which dereference menuCar. The sprite starts
	 * hidden with its AI off.
	 */
	public static void initMenuCar() {
		menuCar = new Sprite();
		menuCar.reset(0, 17, 459, 268, 0, 1);
		menuCar.visible = false;
		menuCar.runAI = false;
	}

	private void waitDraw(int lev) {
		drawMenuBG();
		int x = Map.setOffX ;
		int y = Map.setOffY ;
		Tools.addImage(4, 0, x, y,(byte)0, (byte)0,lev);
	}

	void menuRun() {
		// 显示menuCar的逻辑
		if (menuCarHitted > 5) {
			menuCar.setStatus(Sprite.ST_DEAD);
			menuCar.x = 680;
			menuCarIndex = menuCarAppearX.length - 1;
			disappearTime = gameTime;
			menuCarHitted = 0;
		}
		if (gameTime - disappearTime > 120 && !menuCar.visible) {
			menuCar.visible = false;
			// 回来时改变car的状态
			menuCar.setStatus(Sprite.ST_STOP);
		}
		// On each frame the car is right of x 459, it takes the table entry at menuCarIndex, and
		// the index then moves one lower.
		if (menuCar.x > 459) {
			menuCar.x = (short) menuCarAppearX[menuCarIndex];
			menuCarIndex--;
		}
	}

	public void menuDraw(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		// The background image is stretched to the full 800x480 at the map offset, and the buttons
		// are queued on the same level.
		Tools.addImage(4, 0, x, y,0, 0,SCREEN_WIDTH, SCREEN_HEIGHT, (byte)0,(byte)0,lev);
		Engine.drawButton(lev);
	}

	/**
	 * 用指定的 ARGB 颜色清屏
	 * 
	 * @param col
	 */
	public void drawCleanScreen(int col) {
		// Unpacks ARGB with alpha in the top byte, so 0xffffffff gives (1, 1, 1, 1) and 0x80ff0000
		// gives red 1, green 0, blue 0, alpha about 0.5.
		Gdx.gl.glClearColor(
				(col >> 16 & 0xFF) / 255f, 
				(col >> 8 & 0xFF) / 255f, 
				(col & 0xFF) / 255f, 
				(col >> 24 & 0xFF) / 255f
		);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * 设置菜单界面的背景
	 */
	public void drawMenuBG() {
		// 红色开场
		Engine.drawColorScreenBG(0xffff0000, 0);
	}

	public static String[] changeString(String str, int linechars) {
		// The ceiling division gives the chunk count: "abcdefg" with 3 gives "abc", "def", "g",
		// and an empty string gives an empty array. A linechars of zero throws
		// ArithmeticException.
		String temp[] = new String[(byte) ((str.length() + linechars - 1) / linechars)];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = str.substring(i * linechars, Math.min(i * linechars + linechars, str.length()));
		}
		return temp;
	}

	static final byte SYS_NULL = 0; // 无系统事件

	static final byte SYS_INFO = 1; // INFO
	static byte systemEvent = SYS_NULL;

	private void systemEventDraw() // 系统事件绘制
	{
		// Only SYS_INFO draws anything.
		switch (systemEvent) {
		case SYS_INFO:
			drawInfo(7000);
			break;
		}
	}

	static String infoStr[];
	public static boolean isInfo;// 是否有文字需要显示

	public static int infoStatus;

	public static int infoIndex;
	public static final int INFOST_SHOW = 0;

	public static final int INFOST_WAIT = 1;

	public static final int INFOST_DIS = 2;
	public final static int INFO_MAX = 13;
	
	public static void setInfo(String str[]) {
		// Calls made while a box is already showing are dropped, not queued.
		if (!isInfo) {
			setInfoStatus(INFOST_SHOW);
			infoStr = str;
			isInfo = true;
			systemEvent = SYS_INFO;
		}
	}

	public static void setInfoStatus(int st) {
		infoIndex = 0;
		infoStatus = st;
	}

	public void drawInfo(int lev) {
		if (isInfo) {
			int maxLine = infoStr.length;
			int infoX = 400;
			int infoY = 240;
			// A single line is drawn at y 229. With more lines each is 24 below the last, starting
			// at 217, so two lines sit at 217 and 241.
			int y0 = maxLine == 1 ? 239 : 227;
			switch (infoStatus) {
			// Two frames grow the box from 50 to 100 percent scale. On the second frame the text
			// is added, the state becomes INFOST_WAIT and a confirm sound plays.
			case INFOST_SHOW:
				int scale[] = { 50, 100 };
				Tools.setScale(infoX, infoY, scale[infoIndex], scale[infoIndex]);
				Tools.addImage(7, 0, infoX, infoY,(byte)12,(byte)0, lev);
				if (++infoIndex >= scale.length) {
					for (int i = 0; i < infoStr.length; i++) {
						Tools.addString(infoStr[i], infoX - 90, y0 + i * 24 - 10, (byte)12, 0x19, 0, -1, lev);
					}

					infoIndex = scale.length - 1;
					setInfoStatus(INFOST_WAIT);
					SSound.playSound(SSound.effectName[SSound.SURE2]);
				}
				break;
			// Repeats every frame until setInfoStatus(INFOST_DIS) is called. The marker bobs by 0,
			// 1, 2, 1 pixels as gameTime advances.
			case INFOST_WAIT:
				Tools.addImage(7, 0, infoX, infoY,(byte)12,(byte)0, lev);
				for (int i = 0; i < infoStr.length; i++) {
					Tools.addString(infoStr[i], infoX - 90, y0 + i * 24 - 10, (byte)12, 0x19, 0, -1, lev);
				}
				int rol[] = { 0, 1, 2, 1 };
				Tools.addImage(7, 1, infoX + 130, infoY + 35 + rol[gameTime % rol.length], (byte)0, (byte)0, lev);
				break;
			// Three frames fade the alpha through 80, 40 and 0 and the text colour alpha through
			// 0xcc, 0x66 and 0. The box is then cleared so setInfo accepts a new one.
			case INFOST_DIS:
				int al[] = { 80, 40, 0 };
				int col[] = { 0xccffffff, 0x66ffffff, 0x00ffffff };
				Tools.setAlpha(al[infoIndex]);
				Tools.addImage(7, 0, infoX, infoY,(byte)12,(byte)0, lev);
				for (int i = 0; i < infoStr.length; i++) {
					Tools.addString(infoStr[i], infoX - 90, y0 + i * 24 - 10, (byte)12, 0x19, 0, col[infoIndex], lev);
				}
				if (++infoIndex >= al.length) {
					infoIndex = al.length - 1;
					isInfo = false;
					systemEvent = SYS_NULL;
					infoStr = null;
				}
				break;
			}
		}
	}

	public void showNotify() {
		// Only positive statuses pause, so the splash, CP and open screens keep running, as do
		// loading and an existing pause. isMusicSinlenced records whether music was already off
		// before this pause.
		if (gameStatus != ST_PAUSE && gameStatus > 0 && gameStatus != ST_LOADNEXT) {
			if (gameStatus == ST_RANK) {
				Rank.resetAllKey();
			}
			pauseSt = gameStatus;
			gameStatus = ST_PAUSE;
			if (SSound.silence_music) {
				isMusicSinlenced = true;
			} else {
				SSound.setMusicSilence(true);
				SSound.setSoundSilence(true);
				isMusicSinlenced = false;
			}
		}

	}

	public void hideNotify() {
		// Unlike showNotify, this also pauses the loading screen and always mutes both music and
		// sound.
		if (gameStatus != ST_PAUSE && gameStatus > 0) {
			pauseSt = gameStatus;
			gameStatus = ST_PAUSE;
			SSound.setMusicSilence(true);
			SSound.setSoundSilence(true);
		}

	}

	void pauseDraw() {

	}

	/**
	 * Any key restores the saved screen; sound is not unmuted here.
	 */
	void pauseCtrl(int key) {
		gameStatus = pauseSt;
	}

	static boolean isMusicSinlenced;
	static byte pauseSt;

	//多人触屏的点
	 void addPoint(int index, int x, int y) {
	 }
	 void removePoint(int index, int x, int y) {
	 }
	 void movePoint(int index, int x, int y) {
	 }

	/**
	 * Returns bits 8 to 15, so 0x0105 gives 1.
	 */
	public static int getActionIndex(int action) {
		return (0xff00 & action) >> 8;
	}

	static int pressX;
	static int pressY;
	static int[] menuCarAppearX = { 580, 530, 500, 480, 470, 464, 461, 460, 459, 458 };
	static int menuCarIndex = menuCarAppearX.length - 1;
	static byte tempKey = -1;
	int disappearTime;

	/**
	 * Each slot's state chooses the Engine handler, called with the slot's id and design-space
	 * coordinates.
	 */
	public void touch(TouchEvent events[]) {
		for (int i = 0; i < events.length; i++) {
			int x = events[i].getX();
			int y = events[i].getY();
			int id = events[i].getId();
			int state = events[i].getState();
			switch (state) {
			case TouchEvent.ST_PRESS:
				Engine.buttonPressed(id, x, y);
				break;
			case TouchEvent.ST_MOVE:
				Engine.buttonMove(id, x, y);
				break;
			case TouchEvent.ST_RELEASE:
				Engine.buttonReleased(id, x, y);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Coordinates are divided by the scale factors before storage. Ids of TOUCH_MAX or more are
	 * not stored but still return true. touchEvents runs after every call, whatever the action.
	 */
	public boolean onTouch(int action, int x, int y, int id) {
		int groupid = id;
		boolean ret = false;
		switch (action) {
		case ACTION_DOWN:{
			int x1 = (int) (x / scaleWidthPercent);
			int y1 = (int) (y / scaleHeightPercent);

			pressX = x1;
			pressY = y1;
			if (id < TOUCH_MAX)
				events[id].press(groupid, x1, y1);
			ret = true;
		}
			break;
		case ACTION_UP:{
			int x1 = (int) (x / scaleWidthPercent);
			int y1 = (int) (y / scaleHeightPercent);
			if (id < TOUCH_MAX)
				events[id].release(x1, y1);
			ret = true;
		}
			break;
		case ACTION_MOVE:{
			int x1 = (int) (x / scaleWidthPercent);
			int y1 = (int) (y / scaleHeightPercent);
			if (id < TOUCH_MAX)
				events[id].move(x1, y1);
			// Dragging below the press point sets gunListPAGEUP to 2 and above it to 1; an equal y
			// leaves it unchanged.
			if (y1 > pressY) {
				UI.gunListPAGEUP = 2;
			} else if (y1 < pressY) {
				UI.gunListPAGEUP = 1;
			}
			ret = true;
		}
			break;
		default:
			break;
		}
		touchEvents();
		return ret;
	}
	private TouchEvent events[];

	public static final int TOUCH_MAX = 5;

	/**
	 * Scans Data.gun from index 1 up to but not including the last entry, keeping i - 1 for the
	 * highest equipped gun; returns 0 if none in that range is equipped.
	 */
	byte getCurBestGun() {
		byte bst = 0;
		for (int i = 1; i < Data.gun.length - 1; i++) {
			if (Data.gun[i].isEquip) {
				bst = (byte) (i - 1);
			}
		}
		return bst;

	}
	/**
	 * Every press leaves a bullet hole lasting 48 frames and plays the gun sound.
	 */
	static void ctrl_pressed(int id, int x, int y) {
		addBulletHole(x, y, 48);
		SSound.playSound(SSound.effectName[SSound.GUN_AK]);
	}

	/**
	 * Called from the constructor, because onTouch indexes this array directly.
	 */
	public void initTouchEvent() {
		events = new TouchEvent[TOUCH_MAX];
		for (int i = 0; i < events.length; i++) {
			events[i] = new TouchEvent();
		}
	}

	/**
	 * After dispatching, each slot is told it has been handled.
	 */
	public void touchEvents() {
		touch(events);
		for (int i = 0; i < events.length; i++) {
			events[i].executed();
		}
	}

	public void initWeaponAndCarUI() {
		UI.gunIndex = getCurBestGun();
		// The list starts on the page of three that holds the current gun, so gun 4 gives start 1.
		UI.gunStart = (byte) (UI.gunIndex / 3);
		UI.curstatus = 0;
		UI.replaceStatus = new byte[3];
		UI.isChoosegun = true;
		UI.isDrawWeapon = 0;
		Engine.markedWordsDrawIndex = 0;
		Tools.loadImages(Tools.D_SYSWEAPONUI);
		Tools.loadImages(Tools.D_GUNCLIP);
		setST(ST_WEAPONANDCAR, 1);
		short ui[] = { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 75 };// 初始化UI
		Engine.initButton(ui);
	}

	/**
	 * Same setup as initWeaponAndCarUI, but with gun choice off, draw mode 2, the index at 0 and
	 * the third weapon slot button hidden.
	 */
	public void initCarUI() {
		UI.gunIndex = 0;
		UI.gunStart = 0;
		UI.curstatus = 0;
		UI.replaceStatus = new byte[3];
		UI.isChoosegun = false;
		UI.isDrawWeapon = 2;
		Engine.markedWordsDrawIndex = 0;
		Tools.loadImages(Tools.D_SYSWEAPONUI);
		Tools.loadImages(Tools.D_GUNCLIP);
		setST(ST_WEAPONANDCAR, 1);
		short ui[] = { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 75 };// 初始化UI
		Engine.initButton(ui);
		Engine.SetButtonVisible(Button.BUTTON_WEAPON_PLACE3, false);
	}

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;

	static void addBulletHole(int x, int y, int time) {
		// The hit box treats the car's x as its horizontal centre and y as its bottom edge, so a
		// car at (500, 300) sized 100x50 covers x 450 to 550 and y 250 to 300. Hits count only
		// while the car is visible.
		if (Tools.hit(x, y, menuCar.x - menuCar.w / 2, menuCar.y - menuCar.h, menuCar.w, menuCar.h)
				&& menuCar.visible)
			menuCarHitted++;
		vBulletHole.addElement(new int[] { x, y, time });
	}

	static int menuCarHitted;
	static Vector<int[]> vBulletHole = new Vector<int[]>();

	void drawBulletHole(int lev) {
		if (vBulletHole == null || vBulletHole.size() == 0) {
			return;
		}
		// Each frame lowers a hole's life by one. In its last 10 frames alpha is life times 10, so
		// life 5 draws at 50. At 0 the hole is removed, and i is stepped back so the next entry is
		// not skipped.
		for (int i = 0; i < vBulletHole.size(); i++) {
			int temp[] = vBulletHole.elementAt(i);
			if (temp[2] <= 10) {
				Tools.setAlpha(temp[2] * 10);
			}
			Tools.addImage(7, 2, temp[0], temp[1], (byte)12, (byte)0, lev);
			temp[2]--;
			if (temp[2] == 0) {
				vBulletHole.removeElementAt(i);
				i--;
			}
		}

	}

	static Sprite menuCar;

}
