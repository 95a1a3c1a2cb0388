/*
 * Runs one battle stage of a touch shooting game through static state shared by every method, so
 * only one stage can be live at a time. initRank resets the counters and queues, loads images and
 * music, and picks the starting gun; run advances the script and, while status is ST_RUN, fires
 * the gun, resolves the hit, checks for the end of the stage and spawns traffic. draw renders the
 * map, gun, sprites, HUD, projectiles and pickups, then the overlay for the current status (ready,
 * succeed, fail, the two statistics screens, or the bomb strike). Touch input arrives through
 * ctrl_pressed, ctrl_move and ctrl_released, which give each on-screen button to one pointer id
 * through pointId. Several steps, such as banners, tutorial targets and clear checks, end by
 * calling finish so the script event recorded by sender can continue.
 */
package com.tc.cssmzh;

import java.util.Vector;

/**
 * Holds only static members, so callers use it as a single shared stage controller, not as
 * instances.
 */
public class Rank {
	static boolean firstComing = true;

	/**
	 * Slots in pointId; each one holds the pointer id that currently owns that control, or -1 when
	 * it is free, and ID_MAX sizes the array.
	 */
	final static byte ID_AIMMOVE = 0;
	final static byte ID_FIRE = 1;
	final static byte ID_CHANGE = 2;
	final static byte ID_PAUSE = 3;
	final static byte ID_SHOP = 4;
	final static byte ID_BULLET = 5;
	final static byte ID_BOMB = 6;
	final static byte ID_FORCETORELOAD = 7;
	final static byte ID_MAX = 8;

	/**
	 * drawGun places gunY between these values: aimY 480 gives per 100 and gunY 371 + 29 = 400,
	 * and aimY 0 gives per -100 and gunY 371 - 61 = 310.
	 */
	final static int GUNYMIN = 310;
	final static int GUNYMAX = 400;
	final static int GUNYMID = 371;

	/**
	 * hitEnemy adds a dust effect on a miss only when the shot point lies below this y.
	 */
	final static int ROADLINE = 192;

	/**
	 * Number of spare sprite slots at the end of Engine.sprite that refreshNPC cycles through;
	 * initSprite adds the same count of slots.
	 */
	final static byte NPCCAR_MAX = 3;

	/**
	 * Item types stored in a drop entry's slot 3; afterHitDropList turns 0 into ammo, 1 into
	 * repair, 2 into bombs and 3 into money.
	 */
	final static byte TYPE_BULLETNUM = 0;
	final static byte TYPE_HPNUM = 1;
	final static byte TYPE_BOMBNUM = 2;
	final static byte TYPE_MONEYBOX = 3;

	static byte[] fix = { 0, 2, 3 };
	/**
	 * Copied into the player sprite's hp by initRank; the statistics screens overwrite it before
	 * the next attempt.
	 */
	static int hp = 1000;
	/**
	 * Percentage applied to drag distance in moveAim; initRank sets it to 180 or 100 depending on
	 * the screen scale.
	 */
	static int sensitivity = 500;

	/**
	 * One of the ST_ values; change it through setStatus so the index frame counter restarts.
	 */
	static byte status;

	final static byte ST_READY = 0;
	final static byte ST_RUN = 1;
	final static byte ST_SUCCEED = 2;
	final static byte ST_FAIL = 3;
	final static byte ST_STATISTICS = 4;
	final static byte ST_STATISTICS2 = 5;
	final static byte ST_BOMB = 6;

	static Event event;
	static short pathIndex;
	/**
	 * Frame counter for the current status, reset to 0 by setStatus and stepped by drawReady,
	 * drawSucceed, drawFail, drawBomb and the statistics screens.
	 */
	static int index;
	/**
	 * Grows when a flying coin reaches the HUD in drawMoneyFly.
	 */
	static int money = 1200;
	/**
	 * Star count from getEvaluate, between 1 and 3, used by drawStatistics.
	 */
	static int evaluate;

	/**
	 * Stage statistics; the hit percentage is hitNum * 100 / shotNum.
	 */
	static int killNum;
	static int hitNum;
	static int shotNum;
	/**
	 * Repair animation state for drawTempHp: getTempHp is the amount gained, curtempHp the hp when
	 * the repair item was hit, and tempHp the bar width drawn so far.
	 */
	static int getTempHp;
	static int curtempHp;
	static int tempHp;
	static int tempHpIndex;
	/**
	 * Pop-in steps for the statistics numbers and panel, each clamped at the end of its scale
	 * table.
	 */
	static int killNumIndex;
	static int statisticsFromIndex;
	static int hitNumIndex;
	static int hpNumIndex;
	/**
	 * Indexes into rankTouchArea and locked; index 4 has no constant, so a press inside that area
	 * matches no case in ctrl_pressed and does nothing.
	 */
	final static byte B_FIRE = 0;
	final static byte B_CHANGE_GUN = 1;
	final static byte B_PAUSE = 2;
	final static byte B_SHOP = 3;
	final static byte B_BOMB = 5;
	final static byte B_RELOAD = 6;
	final static byte B_MOVEAIM = 7;

	/**
	 * Remembers that the fire button was held when a reload began, so gunBack turns firing back on
	 * when the gun returns.
	 */
	static boolean isHoldGunchange = false;
	static Gun gun;
	/**
	 * Subtracted from the computed aim angle before the gun image is rotated.
	 */
	final static float CENTER_ANGLE = 45f;
	/**
	 * Equal to 180 / pi, used to turn atan results into degrees and back.
	 */
	final static double DEGREES_PER_RADIAN = 57.2957795131;
	static double gunAngle;
	static double gunLineAngle;
	static int gunX, gunY;
	final static byte MINRANGE = 17;
	/**
	 * Pose drawn while ischangeing is set; gunDown and gunBack animate these copies so the live
	 * gunX, gunY and gunAngle stay as the target pose.
	 */
	static double gunAngletemp;
	static int gunYtemp, gunXtemp;

	/**
	 * Countdown that gunDown runs once the gun is off screen; it also shows the reload spinner in
	 * drawReload while it is above 0.
	 */
	static int reloadTime;
	/**
	 * Offsets added to tutorial images and gesture hints.
	 */
	static int offX, offY;
	/**
	 * Frames left until the reload spinner gains its next segment.
	 */
	static int offTime;
	/**
	 * Banner types passed to initInfo, each drawn by its own drawInfo_ method.
	 */
	final static byte IT_WAVE = 0;
	final static byte IT_SUCCEED = 1;
	final static byte IT_WARNNING = 2;
	final static byte IT_FAIL = 3;
	final static byte IT_STAGE = 4;
	/**
	 * Gun swap phase: 0 idle, 1 lowering in gunDown, 2 raising in gunBack.
	 */
	static byte gunisdown = 0;
	/**
	 * Banner state: infoFromIndex steps the backdrop scale, infoWordIndex counts content frames,
	 * and infoDisIndex steps the fade out.
	 */
	static boolean isInfo;
	static int infoType;
	static int infoIndex;
	static int infoDisIndex;
	static int infoFromIndex;
	static int infoWordIndex;
	/**
	 * Frames a banner holds at full view before it starts to fade.
	 */
	final static int INFOWAIT = 36;
	/**
	 * Scroll step for the warning stripes, wrapped at 17.
	 */
	static int sideIndex;
	/**
	 * While above 0, the money counter pops through scaleIn one step per frame; setting it to 1
	 * restarts the pop.
	 */
	static int moneyIndex = 1;
	/**
	 * Scale percent of the gun icon during a weapon switch; drawUI_changeGun raises it by 2 per
	 * frame until it reaches 100.
	 */
	static int changeIndex = 50;
	static int bulletIndex = 1;
	static int rankID;
	/**
	 * Range of y values that refreshNPC draws from for a new car.
	 */
	final static short NPC_LANE1 = 420;
	final static short NPC_LANE2 = 450;
	/**
	 * Percent scale sequences for pop-in effects; scaleIn overshoots from 250 and settles at 100,
	 * scaleOut grows to 110 and settles at 100.
	 */
	static int[] scaleIn = { 250, 200, 160, 130, 110, 90, 105, 95, 100 };
	static int[] scaleOut = { 20, 30, 40, 60, 80, 110, 85, 100 };
	static int[] scaleInfast = { 200, 160, 100, 100 };

	/**
	 * Number of extra spinner segments shown by drawReload; reloadDistance is their radius from
	 * the centre.
	 */
	static int reloadIndex;
	static int reloadDistance = 60;
	/**
	 * Frames left of the red-edge damage overlay; drawShot sets it to 4 when a type 0 or 2 shot
	 * lands.
	 */
	static int injureTime;

	/**
	 * Pop counter for the bomb number, restarted at 1 when bombs are collected.
	 */
	static byte bombIndex = 1;
	/**
	 * While above 0, rocketLaunch draws its overlay and counts this down by one per frame.
	 */
	static int launchTime;
	static int rankBGIndex;
	/**
	 * When set, the next rankEndCheck moves the stage to ST_SUCCEED.
	 */
	static boolean rankOver;
	/**
	 * Frames until checkRefresh spawns the next traffic car.
	 */
	static int refreshNpcCD;

	static short bombNum = 0;
	static boolean isBombing;

	/**
	 * When set, the HUD shows roleHp pips instead of the car hp bar.
	 */
	static boolean vsMode;
	static int roleHp;

	/**
	 * Number shown in the HUD wave counter.
	 */
	static int enemyNum;
	static int liveCar;
	/**
	 * Tutorial hotspot as x, y, w, h; while it is set, moves and releases are ignored and a press
	 * inside it ends the tutorial step.
	 */
	static int[] teachArea;
	/**
	 * Tutorial target box of 40 by 40 around a point; checkAimPos ends the step once the aim
	 * enters it.
	 */
	static int[] aimPos;
	/**
	 * When set, drawPiercedMask draws the UI mask over the scene.
	 */
	static boolean isPiercedMask;
	static int pmx, pmy, pmw, pmh;

	static byte[][] aimCilp = { { 34, 20, 14, 14 }, { 0, 0, 34, 34 }, { 34, 0, 16, 6 }, { 50, 18, 6, 16 } };

	/**
	 * Per-button lock flags indexed by the B_ constants; a locked button ignores presses.
	 */
	static boolean[] locked = new boolean[8];
	static boolean isFiring;
	static boolean isReloading;
	static boolean isPausing;
	static boolean isShoping;
	static boolean isGesture;
	static int gestureType;
	static int gestureIndex;
	static int[] gesturePos = new int[4];

	// touch areas indexed by the B_* button ids: x, y, w, h
	static int[][] rankTouchArea = { { 658, 337, 124, 125 },
			{ 629, 2, 171, 110 },
			{ 0, 0, 50, 49 },
			{ 2, 410, 71, 63 },
			{ 443, 59, 87, 38 },
			{ 575, 383, 87, 88 },
			{ 689, 250, 85, 83 } };

	/**
	 * Touch position and aim position saved at the start of a drag; moveAim adds the scaled drag
	 * to tempX and tempY.
	 */
	static int pressedX, pressedY;
	static int tempX, tempY;
	/**
	 * Pointer id owning each ID_ slot, -1 when free; it is created in initRank, and resetAllKey
	 * skips its work while it is null.
	 */
	static int[] pointId;

	static int aimX, aimY;
	/**
	 * Horizontal distance from the aim point to the gun's pivot.
	 */
	static int GAPX = 113;

	/**
	 * Frames left of the white flash; drawShot sets it to the length of flashWhiteColor minus one
	 * when a type 1 shot lands.
	 */
	static int flashTime = 0;

	/**
	 * Star burst particles in the layout described at addMiniStar.
	 */
	static Vector<int[]> vMiniStar = new Vector();
	/**
	 * Gun ids by slot, -1 for an empty slot; gunIndex is the slot in use.
	 */
	static int[] gunList = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int gunNum = 1;
	static int gunIndex = 1; 
	/**
	 * True while the gun is lowered and raised for a reload or a switch; it blocks firing and
	 * freezes the drawn pose.
	 */
	static boolean ischangeing = false;
	/**
	 * Marks the lowering as a weapon switch, so gunDown moves to the next slot and drawReload
	 * shows no spinner.
	 */
	static boolean huanqiang = false;
	static int moveBackTime = 0;

	/**
	 * Which spare slot, counted from the end of Engine.sprite, receives the next traffic car; it
	 * runs from 1 to NPCCAR_MAX.
	 */
	static int refreshNpcIndex = 1;
	static Vector<int[]> vDropList = new Vector<int[]>();
	/**
	 * Bobbing offsets for drop items, one cycle every 20 frames.
	 */
	static int[] dropMoveY = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0 };
	/**
	 * Pickups flying toward the HUD; entries are built by addBullet and moved in drawBulletFly.
	 */
	static Vector<double[]> vBullet = new Vector<double[]>();
	/**
	 * Coins flying toward the money counter; entries are built by addMoney.
	 */
	static Vector<double[]> vMoney = new Vector<double[]>();
	static int[] flashWhiteColor = { 0xffffff, 0x11ffffff, 0x22ffffff, 0x33ffffff, 0x44ffffff, 0x55ffffff, 0x66ffffff,
			0x77ffffff, 0x88ffffff, 0x99ffffff, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0x99ffffff, 0x88ffffff, 0x77ffffff, 0x66ffffff, 0x55ffffff,
			0x44ffffff, 0x33ffffff, 0x22ffffff, 0x11ffffff, 0xffffff };

	/**
	 * Source rectangles for the four frames of an incoming shot.
	 */
	static int[][] shotCilpData = { { 0, 0, 246, 273 }, { 249, 0, 246, 273 }, { 0, 275, 246, 268 },
			{ 246, 274, 246, 267 } };

	public static Vector<float[]> vShot = new Vector();
	static byte framTime = 0;
	/**
	 * Last animation frame chosen by drawShot; drawRocket reads it before picking its own frame.
	 */
	static int frameIndex;

	/**
	 * Cleared while the rocket launcher is locked on a target under the aim.
	 */
	static boolean idDrawAim = true;

	/**
	 * Source rectangles for the five smoke frames used by type 1 shots and bomb rockets.
	 */
	static int[][] fogCilpData = { { 207, 351, 96, 123 }, { 207, 189, 134, 162 }, { 206, 0, 164, 189 },
			{ 0, 153, 124, 221 }, { 0, 0, 206, 229 } };

	/**
	 * Tutorial images, each stored as id, x, y and rotation.
	 */
	static Vector<int[]> vTeachImage = new Vector<int[]>();

	// entry: x, y, speedY, targetX, targetY, frameOffset, time, type, scaleStep, timeLeft, hp, maxHp
	public static void addShot(float x, float y, float tx, float ty, int id, int _hp) {
		// Random flight time in frames; the vertical step is the distance divided by it, and slot
		// 8 stores 250 / time so the scale grows as slot 9 counts down.
		float time = Tools.nextInt(100, 108);
		float sy = (ty - y) / time;

		vShot.addElement(new float[] { x, y, sy, tx, ty, Tools.nextInt(2), time, id, 250 / time, time, _hp, _hp });
	}

	public static void drawShot(int lp) {
		float sx;
		int frame = frameIndex;
		float[] g;
		if (vShot == null || vShot.size() == 0)
			return;
		for (int i = 0; i < vShot.size(); i++) {
			g = vShot.elementAt(i);
			// Horizontal step is recomputed from the remaining distance over the remaining time,
			// so when slot 6 reaches 1 the step closes the gap exactly.
			sx = (g[3] - g[0]) / 1f / g[6];
			// Motion only advances while the stage runs inside the rank screen, so a paused shot
			// stays frozen but is still drawn.
			if (status == ST_RUN && GCanvas.gameStatus == GCanvas.ST_RANK)
				g[0] += sx;
			if (status == ST_RUN && GCanvas.gameStatus == GCanvas.ST_RANK)
				g[1] += g[2];
			// A downward shot that reaches or passes its target y is snapped onto the target,
			// which the arrival test further down relies on.
			if (g[2] > 0 && g[1] >= g[4]) {
				g[1] = g[4];
				g[0] = g[3];
			}
			if (g[6] > 1)
				g[6]--;
			int x = (int) g[0];
			int y = (int) g[1];

			// Scale rises as slot 9 falls: with time 100, slot 8 is 2.5, so 280 - 250 = 30 is
			// raised to 50 at launch and reaches 280 when slot 9 is 0.
			int scale2 = (int) Math.max(50, 280 - g[8] * g[9]);
			// Types 0 and 2 share the four shot frames with different overlays; type 1 uses the
			// five smoke frames.
			switch ((int) g[7]) {
			case 0:
				frame = (int) ((GCanvas.gameTime + g[5]) % 4);
				frameIndex = frame;
				Tools.setScale(x, y, scale2, scale2);
				Tools.addImage(5, 29, x, y, shotCilpData[frame], (byte) 12, (byte) 0, lp);
				Tools.setScale(x - 10, y - 1, scale2, scale2);
				Tools.setRotate(x - 10, y - 1, (GCanvas.gameTime % 12) * 30);
				Tools.addImage(5, 25, x - 10, y - 1, (byte) 12, (byte) 0, lp);
				break;
			case 1:
				frame = (int) ((GCanvas.gameTime + g[5]) % 5);
				frameIndex = frame;
				Tools.setScale(x, y, scale2, scale2);
				Tools.addImage(5, 28, x, y, fogCilpData[frame], (byte) 12, (byte) 0, lp);
				Tools.setScale(x - 10, y - 1, scale2, scale2);
				Tools.setRotate(x - 10, y - 1, (GCanvas.gameTime % 12) * 30);
				Tools.addImage(5, 30, x - 10, y - 1, (byte) 12, (byte) 0, lp);

				break;
			case 2:
				frame = (int) ((GCanvas.gameTime + g[5]) % 4);
				frameIndex = frame;
				Tools.setScale(x, y, scale2, scale2);
				Tools.addImage(5, 29, x, y, shotCilpData[frame], (byte) 12, (byte) 0, lp);
				Tools.setScale(x - 10, y - 1, scale2, scale2);
				Tools.setRotate(x - 10, y - 1, (GCanvas.gameTime % 12) * 30);
				Tools.addImage(5, 60, x - 10, y - 1, (byte) 12, (byte) 0, lp);
				break;
			}
			Sprite.drawHpLine(x, y - 82 - 14, (int) g[10], (int) g[11], lp);
			// A landed shot takes effect once: types 0 and 2 start the damage overlay, type 1
			// starts the full white flash, then the entry is removed and i steps back so the next
			// entry is not skipped.
			if (g[2] > 0 && g[1] == g[4] && g[0] == g[3]) {
				switch ((int) g[7]) {
				case 0:
				case 2:
					injureTime = 4;
					break;
				case 1:
					Rank.flashTime = Rank.flashWhiteColor.length - 1;
					break;
				}
				vShot.removeElementAt(i);
				i--;
			}
			if (status == ST_RUN && GCanvas.gameStatus == GCanvas.ST_RANK)
				g[9]--;
		}
	}

	public static Vector<float[]> vRocketBullet = new Vector();

	/**
	 * Flies in a straight line at constant speed; slot 10 holds the horizontal step, slot 7 the
	 * target sprite index or -1, and slot 9 counts the frames down to impact.
	 */
	public static void addRocketBullet(float x, float y, float tx, float ty, float id) {
		float time = Tools.nextInt(25, 30);
		float sy = (ty - y) / time;
		float sx = (tx - x) / time;
		vRocketBullet
				.addElement(new float[] { x, y, sy, tx, ty, Tools.nextInt(2), time, id, 250 / time, time, sx });
	}

	static void drawRocketBullet(int lp) {

		if (vRocketBullet != null) {
			for (int i = 0; i < vRocketBullet.size(); i++) {
				float[] g = vRocketBullet.elementAt(i);
				g[1] += g[2];
				g[0] += g[10];
				// Scale starts small and is capped at 160: with time 25, slot 8 is 10, so it is 30
				// at launch and reaches the cap when slot 9 is 12.
				int movescale = (int) Math.min(160, (280 - g[8] * g[9]));
				Tools.setRotate((int) g[0], (int) g[1], (GCanvas.gameTime % 12) * 30);
				Tools.setScale((int) g[0], (int) g[1], movescale, movescale);
				Tools.addImage(5, 61, (int) g[0], (int) g[1], (GCanvas.gameTime % 3) * 120, 0, 120, 120,
						(byte) 12, (byte) 0, lp);
				// trail drawn five steps behind the rocket
				Tools.setRotate((int) (g[0] - 5 * g[10]), (int) (g[1] - 5 * g[2]), (GCanvas.gameTime % 12) * 30);
				Tools.setScale((int) (g[0] - 5 * g[10]), (int) (g[1] - 5 * g[2]), movescale, movescale);
				Tools.addImage(5, 62, (int) (g[0] - 5 * g[10]), (int) (g[1] - 5 * g[2]),
						(GCanvas.gameTime % 3) * 109, 0, 109, 84, (byte) 12, (byte) 0, lp);
				// On the last frame the rocket damages everything in a 50 by 50 box through
				// rocketHitEnemy, places an explosion 80 px below the target, and shakes the
				// screen.
				if (g[9] == 0) {
					rocketHitEnemy((int) g[0], (int) g[1], 50, 50);
					Effect.addEffect((int) g[3], (int) g[4] + 80, Effect.EFF_BOOM1, 0, 0, 2000);
					Engine.setShake(5, 3);
					SSound.playSound(SSound.effectName[SSound.EXPLODE1]);
					vRocketBullet.removeElementAt(i);
					i--;
				}
				g[9]--;
			}
		}
	}

	/**
	 * With the rocket launcher and outside the bomb strike, locks the enemy under the aim and
	 * hides the crosshair; with nothing under the aim it clears every lock on visible sprites
	 * outside team 1.
	 */
	static void drawRocket1(int lp) {

		if (gun.id == 9 && status != ST_BOMB) {
			int hiti = 0;
			hiti = getHitEnemyIndex(aimX, aimY);
			if (hiti == -1) {
				for (int i = 0; i < Engine.sprite.length; i++) {
					if (Engine.sprite[i] != null && Engine.sprite[i].visible
							&& Engine.sprite[i].carTeam != 1) {
						Engine.sprite[i].isRocketLock = false;
					}
				}
				idDrawAim = true;

			} else {
				if (Engine.sprite[hiti].visible && Engine.sprite[hiti].hp > 0) {
					idDrawAim = false;
					Engine.sprite[hiti].isRocketLock = true;
				}
			}
		}
	}

	/**
	 * Tests the point offset from the aim by gun.areaRange along the angle read from
	 * Tools.SIN[gun.angleTemp], and only when the gun reports a shot line this frame. The rocket
	 * launcher launches a rocket whether or not it hits, other guns damage the enemy directly, and
	 * the result is true only when an enemy was under the point.
	 */
	static boolean hitEnemy() {
		boolean res = false;
		if (gun.isDrawShotLine) {
			int x = (int) (aimX + gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp]));
			int y = (int) (aimY + gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp]));
			int hiti = 0;
			hiti = getHitEnemyIndex(x, y);
			if (hiti == -1) {
				if (y > ROADLINE && gun.id != 9)
					Effect.addEffect(x, y, Effect.EFF_DUST, 0, 0, 2000);
				if (gun.id == 9)
					addRocketBullet(gunX, gunY, x, y, -1);

			} else {
				hitNum++;
				if (gun.id == 9) {
					addRocketBullet(gunX, gunY, x, y, hiti);
					res = true;
				} else {
					Engine.sprite[hiti].injure(gun.attack);
					Effect.addEffect(x, y, Effect.EFF_SPARKS, 0, 0, 2000);
					res = true;
				}

			}

		}
		return res;
	}

	/**
	 * Uses the same shot point as hitEnemy; the frontmost incoming shot under it loses gun.attack
	 * from its hp in slot 10 and explodes at 0 or less, and a true result makes hit skip drops and
	 * enemies for this frame.
	 */
	static boolean hitShot() {
		boolean res = false;
		if (gun.isDrawShotLine && vShot != null && vShot.size() != 0) {
			int ax = (int) (aimX + gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp]));
			int ay = (int) (aimY + gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp]));
			int index = getHitShotIndex(ax, ay);
			if (index != -1) {
				float[] g = vShot.elementAt(index);
				g[10] -= gun.attack;
				if (g[10] <= 0) {
					Effect.addEffect((int) g[0], (int) g[1], Effect.EFF_BOOM2, 0, 0, 2000);
					Effect.addEffect((int) g[0], (int) g[1], Effect.EFF_BOOM1, 2, 0, 2000);
					vShot.removeElementAt(index);
					SSound.playSound(SSound.effectName[SSound.HITSHOT]);
				}
				Effect.addEffect(ax, ay, Effect.EFF_SPARKS, 0, 0, 2000);
				res = true;
			}
		}
		return res;
	}

	/**
	 * Both checks run in order, so if the player dies on the same frame that rankOver is set, the
	 * later ST_SUCCEED replaces ST_FAIL.
	 */
	static void rankEndCheck() {
		if (Engine.sprite[0].hp <= 0) {
			isFiring = false;
			isHoldGunchange = false;
			setStatus(ST_FAIL);
			SSound.playSound(SSound.effectName[SSound.GAMEOVER]);
		}

		if (rankOver) {
			isFiring = false;
			isHoldGunchange = false;
			setStatus(ST_SUCCEED);

			SSound.playSound(SSound.effectName[SSound.RADIO_WIN]);
			SSound.playSound(SSound.effectName[SSound.PASSRANK]);

		}
	}

	/**
	 * Records the script event and path that finish will end later.
	 */
	public static void sender(Event event, short id) {
		Rank.event = event;
		Rank.pathIndex = id;
	}

	/**
	 * Ends the recorded event once and clears it, so further calls do nothing until sender is
	 * called again.
	 */
	public static void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}

	/**
	 * Every status change restarts the shared index counter that the status screens use as their
	 * timeline.
	 */
	static void setStatus(byte st) {
		status = st;
		index = 0;
	}

	/**
	 * Reuses a spare slot counted back from the end of the sprite array, so refreshNpcIndex 1
	 * fills the last slot. The car appears just off screen, 20 px plus half of
	 * Data.carsType[tempID][4] beyond the edge, on the left with dir 3 when the map is mirrored
	 * and on the right with dir 1 otherwise.
	 */
	static void refreshNPC() {
		int tempID = Tools.nextInt(8, 14);
		int index = Engine.sprite.length - refreshNpcIndex;
		int tempY = Tools.nextInt(NPC_LANE1, NPC_LANE2);
		int dir;
		int tempX;
		if (Map.mapMir) {
			dir = 3;
			tempX = Map.setOffX - 20 - Data.carsType[tempID][4] / 2;

		} else {
			dir = 1;
			tempX = Map.setOffX + 800 + 20 + Data.carsType[tempID][4] / 2;
		}
		Engine.sprite[index].reset(tempID, tempID, tempX, tempY, 3, dir);
		Engine.sprite[index].runAI = true;
		Engine.sprite[index].visible = true;
	}

	/**
	 * Ranks 0 and 2 spawn no traffic; elsewhere a car appears when the countdown runs out, the
	 * spare slot advances and wraps after NPCCAR_MAX, and a new random delay is drawn.
	 */
	static void checkRefresh() {
		if (Engine.gameRank == 0 || Engine.gameRank == 2)
			return;
		if (refreshNpcCD > 0) {
			refreshNpcCD--;
		} else {
			refreshNPC();
			refreshNpcIndex++;
			if (refreshNpcIndex > NPCCAR_MAX)
				refreshNpcIndex = 1;
			refreshNpcCD = Tools.nextInt(200, 300);
		}

	}

	/**
	 * Ignored while a banner is already showing, so a second banner cannot restart the first; the
	 * wave and warning banners also play their sound here.
	 */
	static void initInfo(int type) {
		if (!isInfo) {
			infoDisIndex = 0;
			infoFromIndex = 0;
			infoWordIndex = 0;
			infoType = type;
			sideIndex = 0;

			isInfo = true;
			infoIndex = 0;
			switch (infoType) {
			case IT_WAVE:
				SSound.playSound(SSound.effectName[SSound.POLICEWAVE]);
				break;
			case IT_WARNNING:
				SSound.playSound(SSound.effectName[SSound.WARNNING]);
				break;
			}
		}
	}

	/**
	 * Stretches the backdrop vertically through 30 to 100 percent over six frames and returns
	 * false until then; afterwards it returns true every frame and adds the scrolling stripes for
	 * wave and warning banners.
	 */
	static boolean drawInfoFrom(int x, int y, int lp, int alpha) {
		boolean finish = true;
		int imageIndex = 0;
		switch (infoType) {
		case IT_WAVE:
		case IT_WARNNING:
			imageIndex = 11;
			break;
		case IT_SUCCEED:
			imageIndex = 11;
			break;
		case IT_FAIL:
		case IT_STAGE:
			imageIndex = 11;
			break;
		}
		int[] scale = { 30, 55, 75, 90, 95, 100 };
		Tools.setAlpha(alpha);
		Tools.setScale(x + 400, y + 240, 100, scale[infoFromIndex]);
		Tools.addImage(5, imageIndex, x + 400, y + 240, (byte) 12, (byte) 1, lp);

		if (++infoFromIndex >= scale.length) {
			infoFromIndex = scale.length - 1;
			if (infoType == IT_WAVE || infoType == IT_WARNNING)
				drawWarnningSide(x, y, lp, alpha);
		} else
			finish = false;
		return finish;
	}

	/**
	 * Draws two rows of seven tiles spaced 305 px apart that scroll 30 px per frame in opposite
	 * directions.
	 */
	static void drawWarnningSide(int x, int y, int lp, int alpha) {
		for (int i = 0; i < 7; i++) {
			Tools.setAlpha(alpha);
			Tools.addImage(5, 22, i * 305 + x + sideIndex * 30 - 610, y + 240 - 70, (byte) 0,
					(byte) 0, lp);
		}
		for (int i = 0; i < 7; i++) {
			Tools.setAlpha(alpha);
			Tools.addImage(5, 22, i * 305 + x - sideIndex * 30, y + 240 + 55, (byte) 0, (byte) 0,
					lp);
		}

		if (++sideIndex >= 17)
			sideIndex = 0;
	}

	/**
	 * Slides the stage title in from x + 667 to x + 266 over seven frames and shows the stage as
	 * gameRank / 10 + 1 and gameRank % 10 + 1, so gameRank 23 reads 3 and 4. The fade starts at
	 * content frame 43 (7 + INFOWAIT) and the banner finishes at 54.
	 */
	static boolean drawInfo_IT_STAGE(int x, int y, int lp) {
		boolean finish = false;
		// Only slots 0 to 9 are filled, so slot 10 stays 0 and the last fade step is fully
		// transparent.
		int[] alpha = new int[11];
		alpha[0] = 100;
		alpha[1] = 90;
		alpha[2] = 80;
		alpha[3] = 70;
		alpha[4] = 60;
		alpha[5] = 50;
		alpha[6] = 40;
		alpha[7] = 30;
		alpha[8] = 20;
		alpha[9] = 10;

		if (drawInfoFrom(x, y, lp, alpha[Math.min(infoDisIndex, alpha.length - 1)])) {
			int[] moveX = { 667, 520, 427, 353, 300, 280, 266 };

			int dx = x + moveX[Math.min(infoWordIndex, moveX.length - 1)];
			int dy = y + 240;
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addImage(5, 3, dx, dy, (byte) 12, (byte) 0, lp);
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addNum(Engine.gameRank / 10 + 1, 5, 20, dx+150, dy, 11, 0, (byte) 12, lp);
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addGridImage(5, 20, dx + 180, dy - 30, 11, 1, 10, 0, (byte) 0, (byte) 0, lp);
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addNum(Engine.gameRank % 10 + 1, 5, 20, dx + 250, dy, 11, 0, (byte) 12, lp);
			if (infoWordIndex >= moveX.length + INFOWAIT)
				infoDisIndex++;
			if (++infoWordIndex >= moveX.length + INFOWAIT + alpha.length )
				finish = true;

		}
		return finish;
	}

	/**
	 * Uses the same timing as the stage banner; moveX only supplies its length, so the fade starts
	 * at content frame 43 and the banner ends at 54.
	 */
	static boolean drawInfo_IT_SUCCEED(int x, int y, int lp) {
		boolean finish = false;
		int[] alpha = new int[11];
		alpha[0] = 100;
		alpha[1] = 90;
		alpha[2] = 80;
		alpha[3] = 70;
		alpha[4] = 60;
		alpha[5] = 50;
		alpha[6] = 40;
		alpha[7] = 30;
		alpha[8] = 20;
		alpha[9] = 10;

		if (drawInfoFrom(x, y, lp, alpha[Math.min(infoDisIndex, alpha.length - 1)])) {
			int[] moveX = { 667, 520, 427, 353, 300, 280, 266 };

			int dy = y + 240;
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addImage(5, 4, 400, dy, (byte) 12, (byte) 0, lp);
			if (infoWordIndex >= moveX.length + INFOWAIT)
				infoDisIndex++;
			if (++infoWordIndex >= moveX.length + INFOWAIT + alpha.length)
				finish = true;

		}
		return finish;
	}

	/**
	 * Zooms the text in through scaleIn; with nine steps the fade starts at content frame 45 and
	 * the banner ends at 56.
	 */
	static boolean drawInfo_IT_FAIL(int x, int y, int lp) {
		boolean finish = false;
		int[] alpha = new int[11];
		alpha[0] = 100;
		alpha[1] = 90;
		alpha[2] = 80;
		alpha[3] = 70;
		alpha[4] = 60;
		alpha[5] = 50;
		alpha[6] = 40;
		alpha[7] = 30;
		alpha[8] = 20;
		alpha[9] = 10;

		if (drawInfoFrom(x, y, lp, alpha[Math.min(infoDisIndex, alpha.length - 1)])) {
			int dx = x + 400;
			int dy = y + 240;
			Tools.setScale(dx, dy, scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)],
					scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)]);
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addImage(5, 13, dx, dy, (byte) 12, (byte) 0, lp);
			if (infoWordIndex >= scaleIn.length + INFOWAIT)
				infoDisIndex++;
			if (++infoWordIndex >= scaleIn.length + INFOWAIT + alpha.length)
				finish = true;

		}
		return finish;
	}

	/**
	 * Draws the warning image three times, 200 px apart, with the same 45 and 56 frame timing as
	 * the fail banner.
	 */
	static boolean drawInfo_IT_WARNNING(int x, int y, int lp) {
		boolean finish = false;
		int[] alpha = new int[11];
		alpha[0] = 100;
		alpha[1] = 90;
		alpha[2] = 80;
		alpha[3] = 70;
		alpha[4] = 60;
		alpha[5] = 50;
		alpha[6] = 40;
		alpha[7] = 30;
		alpha[8] = 20;
		alpha[9] = 10;
		if (drawInfoFrom(x, y, lp, alpha[Math.min(infoDisIndex, alpha.length - 1)])) {
			int dx = x + 400;
			int dy = y + 240;
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addImage(5, 12, dx, dy, (byte) 12, (byte) 0, lp);
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addImage(5, 12, dx + 200, dy, (byte) 12, (byte) 0, lp);
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addImage(5, 12, dx - 200, dy, (byte) 12, (byte) 0, lp);
			if (infoWordIndex >= scaleIn.length + INFOWAIT)
				infoDisIndex++;
			if (++infoWordIndex >= scaleIn.length + INFOWAIT + alpha.length)
				finish = true;
		}
		return finish;
	}

	/**
	 * Zooms the wave text through scaleIn with the same timing as the fail banner.
	 */
	static boolean drawInfo_IT_WAVE(int x, int y, int lp) {

		boolean finish = false;
		int[] alpha = new int[11];
		alpha[0] = 100;
		alpha[1] = 90;
		alpha[2] = 80;
		alpha[3] = 70;
		alpha[4] = 60;
		alpha[5] = 50;
		alpha[6] = 40;
		alpha[7] = 30;
		alpha[8] = 20;
		alpha[9] = 10;
		if (drawInfoFrom(x, y, lp, alpha[Math.min(infoDisIndex, alpha.length - 1)])) {
			int dx = x + 400;
			int dy = y + 240;
			Tools.setScale(dx, dy, scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)],
					scaleIn[Math.min(infoWordIndex, scaleIn.length - 1)]);
			Tools.setAlpha(alpha[Math.min(infoDisIndex, alpha.length - 1)]);
			Tools.addImage(5, 21, dx, dy, (byte) 12, (byte) 0, lp);
			if (infoWordIndex >= scaleIn.length + INFOWAIT)
				infoDisIndex++;
			if (++infoWordIndex >= scaleIn.length + INFOWAIT + alpha.length)
				finish = true;

		}
		return finish;
	}

	/**
	 * When the active banner reports it is done, clears isInfo and calls finish so a script
	 * waiting on the banner can continue.
	 */
	static void drawInfo(int x, int y, int lp) {
		if (!isInfo)
			return;
		switch (infoType) {
		case IT_WAVE:

			if (drawInfo_IT_WAVE(x, y, lp)) {
				isInfo = false;
				finish();
			}
			break;
		case IT_SUCCEED:
			if (drawInfo_IT_SUCCEED(x, y, lp)) {
				isInfo = false;
				finish();
			}
			break;
		case IT_WARNNING:
			if (drawInfo_IT_WARNNING(x, y, lp)) {
				isInfo = false;
				finish();
			}
			break;
		case IT_FAIL:
			if (drawInfo_IT_FAIL(x, y, lp)) {
				isInfo = false;
				finish();
			}
			break;
		case IT_STAGE:
			if (drawInfo_IT_STAGE(x, y, lp)) {
				isInfo = false;
				finish();
			}
			break;
		}

	}

	/**
	 * Script variables 0 to 9 are zeroed and the player's hp is taken from hp before the rest of
	 * the stage is set up.
	 */
	static void initRank() {
		for (int i = 0; i < 10; i++) {
			Variable.scriptVar[i] = 0;
		}

		Engine.sprite[0].hp = hp;
		isCheckClear = false;
		isSendMostBulletNum = false;
		vMoney.removeAllElements();
		vShot.removeAllElements();
		vBullet.removeAllElements();
		vRocket.removeAllElements();
		vRocketBullet.removeAllElements();
		vDropList.removeAllElements();
		aimX = 400;
		aimY = 240;
		setStatus(ST_READY);
		// Larger screens get a higher drag sensitivity so the aim covers the same logical distance
		// for the same finger movement.
		if (GCanvas.scaleWidthPercent > 1) {
			sensitivity = 180;
		} else {
			sensitivity = 100;
		}
		reloadTime = 0;
		Tools.loadImages(Tools.D_RANK);
		Engine.loadGunImage();
		Tools.loadImages(Tools.D_UI);
		SSound.clearMusic();
		SSound.loadMusic(SSound.bgMusic[Map.BGM]);
		SSound.playMusic();
		loadTeachRes();
		loadSpriteRes();
		Map.init();
		rankOver = false;
		// pointId has to exist before lockedAll, whose resetAllKey does nothing while it is null.
		pointId = new int[ID_MAX];
		for (int i = 0; i < pointId.length; i++)
			pointId[i] = -1;
		// Starts on the last slot holding a gun other than the rocket launcher (id 9), or slot 0
		// if none; gunList {0, 3, 9, -1, ...} gives slot 1.
		int m = 0;
		for (int i = 0; i < gunList.length; i++) {
			if (gunList[i] != -1 && gunList[i] != 9) {
				m = i;
			}
		}
		changeGun(m);
		initBulletNum();

		killNum = 0;
		hitNum = 0;
		shotNum = 0;
		initStatistics();

		isInfo = false;
		vsMode = false;
		roleHp = 5;
		lockedAll(false);

		playBGM(Map.BGM);
		lossHP = 0;
	}

	static void playBGM(int m) {
	}

	/**
	 * Collects each sprite model name once, plus models 8 to 14 for the traffic cars refreshNPC
	 * may create, and loads them in one call; every Engine.sprite entry must be non-null.
	 */
	public static void loadSpriteRes() {
		Vector models = new Vector();
		for (int i = 0; i < Engine.sprite.length; i++) {
			String modle = Engine.sprite[i].model + "";
			if (!models.contains(modle))
				models.addElement(modle);
		}
		for (int i = 8; i < 15; i++) {
			String modle = i + "";
			if (!models.contains(modle))
				models.addElement(modle);
		}
		String[] modelArray = new String[models.size()];
		models.copyInto(modelArray);
		Tools.loadImages(Tools.D_SPRITE, modelArray);
	}

	/**
	 * Loads tutorial images only for ranks 0 to 2, and only while the matching Engine.teachEvent
	 * flag is still 0.
	 */
	static void loadTeachRes() {
		switch (Engine.gameRank) {
		case 0:

			if (Engine.teachEvent[2] == 0)
				Tools.loadImages(Tools.D_TEACH, new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "10" });
			break;
		case 1:
			if (Engine.teachEvent[3] == 0)
				Tools.loadImages(Tools.D_TEACH, new String[] { "9" });
			break;
		case 2:
			if (Engine.teachEvent[4] == 0)
				Tools.loadImages(Tools.D_TEACH, new String[] { "19", "22" });
			break;
		}
	}

	/**
	 * The script runs during play and during the bomb strike, but firing, hits, end checks,
	 * traffic and reloads advance only in ST_RUN; sprites, shake, the aim target and the clear
	 * check run every frame. Shooting comes before hit so the shot fired this frame is resolved in
	 * the same frame.
	 */
	static void run() {
		if (status == ST_BOMB || status == ST_RUN)
			Script.runScript();
		switch (status) {
		case ST_READY:
			break;
		case ST_RUN:
			shot();
			hit();
			rankEndCheck();
			checkRefresh();
			reload();
			UI.judgeGetAch();
			break;
		case ST_BOMB:
			break;
		}
		runSprite();
		Engine.screenShake();
		checkAimPos();
		runCheckClear();
	}

	/**
	 * One shot point hits one thing, in priority order: an incoming shot, then a drop item, then
	 * an enemy.
	 */
	static void hit() {
		if (!hitShot() && !hitDropList())
			hitEnemy();
	}

	/**
	 * Layer rises with y so sprites lower on the screen are drawn over higher ones; sprites with
	 * AIType 5 are placed on layer 1400.
	 */
	static void drawSprite() {
		for (int i = 0; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] != null && Engine.sprite[i].visible) {
				int lev = Engine.sprite[i].y + 1000;
				if (Engine.sprite[i].AIType == 5)
					lev = 1400;
				Engine.sprite[i].paint(lev);
			}
		}
	}

	static boolean isCheckClear;
	static boolean isSendMostBulletNum;
	static boolean isHelicopter;
	static boolean isTank;

	/**
	 * Sprites stand still on the fail statistics screen and during the bomb strike. The helicopter
	 * and tank flags are rebuilt every frame and drive sounds that repeat every 96 and 70 frames.
	 */
	static void runSprite() {
		if (status == ST_STATISTICS2 || status == ST_BOMB)
			return;
		isHelicopter = false;
		isTank = false;
		for (int i = 0; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] != null) {
				Engine.sprite[i].run();
				if (Engine.sprite[i].visible && (Engine.sprite[i].model == 15 || Engine.sprite[i].model == 7))
					isHelicopter = true;
				if (Engine.sprite[i].visible && (Engine.sprite[i].model == 6))
					isTank = true;
			}
		}

		if (isHelicopter && GCanvas.gameTime % 96 == 0)
			SSound.playSound(SSound.effectName[SSound.ZSJ]);
		if (isTank && GCanvas.gameTime % 70 == 0)
			SSound.playSound(SSound.effectName[SSound.RADIO_ENEMYDOWN]);

	}

	/**
	 * Draws the parts shared by every status, then the overlay for the current status, then the
	 * mask, gesture hint and edge overlays.
	 */
	static void draw() {

		Engine.drawColorScreenBG(0xff000000, 0);
		Map.drawMap();
		drawBrick(Map.setOffX, Map.setOffY, 1000);

		drawGun(1500);
		drawSprite();
		drawUI(Map.setOffX, Map.setOffY, 2000);
		drawShot(2000);
		drawAim(3000);
		drawRocketBullet(2000);
		drawInfo(Map.setOffX, Map.setOffY, 4000);
		drawMoneyFly(4000);
		drawBulletFly(4000);
		drawFlashWhite(8000);
		drawDropList(0);
		drawRocket1(3000);
		drawReload(Map.setOffX + 400, Map.setOffY + 240, 3000);

		UI.drawGetAch(7000);
		switch (status) {
		case ST_READY:
			drawReady(Map.setOffX, Map.setOffY, 2000);
			break;

		case ST_SUCCEED:
			drawSucceed(Map.setOffX, Map.setOffY, 3000);
			break;

		case ST_FAIL:
			drawFail(Map.setOffX, Map.setOffY, 3000);
			break;

		case ST_STATISTICS:
			drawStatistics(Map.setOffX, Map.setOffY, 3000);
			Engine.drawMarkedWords(250, -10, 370, 32, 3000);
			break;

		case ST_STATISTICS2:
			drawStatistics2(Map.setOffX, Map.setOffY, 3000);
			Engine.drawMarkedWords(250, -10, 370, 32, 3000);
			break;
		case ST_BOMB:
			drawBomb(3000);
			break;
		}
		drawPiercedMask(4000);
		drawGesture(7000);
		injure(7000);
		rocketLaunch(7000);
	}
	
	/**
	 * Shows a spinner only during a reload, not a weapon switch; it gains a 45 degree segment
	 * every gun.reloadTime / 8 frames after a first wait of reloadTime / 12, and is reset once
	 * reloadTime is 0.
	 */
	static void drawReload(int x, int y, int lp) {
		if (reloadTime > 0 && !huanqiang) {

			offTime--;
			if (offTime <= 0) {
				offTime = gun.reloadTime / 8;
				reloadIndex++;
			}
			for (int i = 0; i < reloadIndex + 1; i++) {
				Tools.setRotate(x, y, i * 45);
				Tools.addImage(5, 47, x, y - reloadDistance, (byte) 12, (byte) 0, lp);
			}
		} else {
			reloadIndex = 0;
		}
	}

	/**
	 * Bobs the image through the eight-frame addY cycle, moving at most 2 px up or down.
	 */
	static void drawBrick(int x, int y, int lp) {
		byte[] addY = { 0, 1, 2, 1, 0, -1, -2, -1 };
		Tools.addImage(5, 19, x + 370, y + 480 + 2 + addY[GCanvas.gameTime % addY.length], (byte) 2, (byte) 0,
				lp);
	}

	/**
	 * Steps the lower or raise animation once per run frame while a reload or switch is in
	 * progress.
	 */
	static void reload() {
		if (ischangeing) {
			switch (gunisdown) {
			case 1:
				gunDown();
				break;
			case 2:
				gunBack();
				break;
			}
		}
	}

	static void drawUI_fireButton(int x, int y, int lp) {
		if (isFiring) {
			Tools.addImage(9, 5, x + 727 , y + 407, (byte) 12, (byte) 0, lp);
		} else {
			Tools.addImage(9, 25, x + 727, y + 407, (byte) 12, (byte) 0, lp);
		}
	}

	/**
	 * While moneyIndex is above 0, the number pops through the nine scaleIn steps and then stops
	 * at 0.
	 */
	static void drawUI_money(int x, int y, int lp) {
		Tools.addImage(9, 1, x + 30, y + 1, (byte) 0, (byte) 0, lp);

		if (moneyIndex > 0) {
			Tools.setScale(x + 110, y + 20, scaleIn[moneyIndex], scaleIn[moneyIndex]);
			if (++moneyIndex >= scaleIn.length)
				moneyIndex = 0;
		}
		Tools.addNum(money, 9, 20, x + 110, y + 20, 10,-6, (byte) 12, lp);
	}

	static void drawUI_pause(int x, int y, int lp) {
		if (isPausing) {
			Tools.addImage(9, 2, x, y, (byte) 0, (byte) 0, lp);
		} else {
			Tools.addImage(9, 29, x, y, (byte) 0, (byte) 0, lp);
		}
	}

	/**
	 * During a switch the new gun icon grows; the two post-increments give x and y scales one
	 * apart (50 and 51 on the first frame) and raise changeIndex by 2.
	 */
	static void drawUI_changeGun(int x, int y, int lp) {
		if (huanqiang) {
			Tools.addImage(9, 4, x +716 , y +55 , (byte) 12, (byte) 0, lp);
			if (changeIndex < 100) {
				Tools.setScale(x + 710, y + 36, changeIndex++, changeIndex++);
			}
			Tools.addImage(5, gun.id + 31, x + 710 , y +36, (byte) 12, (byte) 0, lp);

		} else {
			Tools.addImage(9, 26, x +716, y +55, (byte) 12, (byte) 0, lp);
			Tools.addImage(5, gun.id + 31, x + 728, y +35, (byte) 12, (byte) 0, lp);
		}
		// Gun names are stacked 28 px apart in one image, so gun.id selects the row.
		Tools.addImage(5, 43, x + 700, y + 65, 0, gun.id * 28,101, 28, (byte) 12, (byte) 0, lp);
	}

	/**
	 * The full bar is 252 px, so hp 500 of 1000 gives 126; below a third of max, the source row
	 * alternates every four frames so the bar blinks.
	 */
	static void drawUI_roleCar(int x, int y, int lp) {
		x = x + 270;
		y = y + 6;
		int hpLen = Engine.sprite[0].hp * 252 / Engine.sprite[0].hp_max;
		Tools.addImage(9, 16, x - 2, y, (byte) 0, (byte) 0, lp);
		if (Engine.sprite[0].hp > Engine.sprite[0].hp_max / 3)
			Tools.addImage(9, 22, x +115, y + 7, 0, 0, hpLen, 16,
					(byte) 0, (byte) 0, lp);
		else
			Tools.addImage(9, 22, x +115, y + 7, 0, (GCanvas.gameTime % 8) / 4 * 16, hpLen, 16,
					(byte) 0, (byte) 0, lp);

		drawTempHp(x, y, lp);
	}

	/**
	 * The gain is first capped so curtempHp plus the gain cannot exceed hp_max. Each frame the bar
	 * grows by a tenth of its target width and hp rises by a tenth of the gain, capped at hp_max;
	 * then the bar fades over five frames at alpha 100, 80, 60, 40 and 20 and all repair state is
	 * cleared. With max 1000, curtempHp 400 and a gain of 300, the target is 54 + 73 = 127 px and
	 * hp rises 30 per frame until it reaches 700.
	 */
	static void drawTempHp(int x, int y, int lp) {
		getTempHp = Math.min(getTempHp, Engine.sprite[0].hp_max - curtempHp);
		if (getTempHp > 0) {

			int tempHpLen = (getTempHp * 183) / Engine.sprite[0].hp_max;
			int hpLen = curtempHp * 183 / Engine.sprite[0].hp_max;
			if (tempHp < (tempHpLen + hpLen)) {
				Tools.addImage(9, 22, x + 115 , y + 8, 0, 0, tempHp, 16, (byte) 0, (byte) 0, lp);
				tempHp += (tempHpLen + hpLen) / 10;
				if (Engine.sprite[0].hp < curtempHp + getTempHp) {
					Engine.sprite[0].hp += (getTempHp) / 10;
					Engine.sprite[0].hp = Math.min(Engine.sprite[0].hp, Engine.sprite[0].hp_max);
				}
			} else {
				Tools.setAlpha(100 - tempHpIndex * 20);
				Tools.addImage(9, 22, x +115, y + 8, 0, 0, tempHp, 16, (byte) 0, (byte) 0, lp);
				tempHpIndex++;
				if (tempHpIndex >= 5) {
					tempHpIndex = 0;
					getTempHp = 0;
					curtempHp = 0;
					tempHp = 0;
				}
			}
		}

	}

	/**
	 * Each remaining roleHp pip is 46 px of the bar, so 5 shows 230 px.
	 */
	static void drawUI_role(int x, int y, int lp) {
		x = x + 277;
		y = y + 20;
		Tools.addImage(9, 11, x -35+ 9, y , (byte) 0, (byte) 0, lp);
		Tools.addImage(9, 12, x + 93, y + 8, 0, 0, roleHp * 46, 16, (byte) 0, (byte) 0, lp);

	}

	/**
	 * Gun 0, and guns other than the rocket launcher when PPData[3] is 0, show an image instead of
	 * a reserve count. Otherwise the reserve blinks two frames on and two off while it holds at
	 * most three magazines; the cartridge count is drawn in every case.
	 */
	static void drawUI_bullet(int x, int y, int lp) {
		x = x + 752;
		y = y + 99;

		Tools.addGridImage(9, 13, x, y, 11, 1, 10, 0, (byte) 12, (byte) 0, lp + 1);
		if (gun.id == 0 || (Message.PPData[3] == 0 && gun.id != 9)) {
			Tools.addImage(9, 10, x + 20, y, (byte) 12, (byte) 0, lp + 1);
		} else {
			if (bulletIndex > 0) {
				if (++bulletIndex >= scaleIn.length)
					bulletIndex = 0;
			}
			if (gun.bulletNum <= gun.capasity * 3) {
				if (GCanvas.gameTime % 4 < 2)
					Tools.addNum(gun.bulletNum, 9, 8, x + 20, y, 10, -5, (byte) 12, lp + 1);
			} else if (gun.bulletNum > gun.capasity * 3)
				Tools.addNum(gun.bulletNum, 9, 13, x + 20, y, 11, -5, (byte) 12, lp + 1);
		}
		Tools.addNum(gun.cartridge, 9, 13, x - 20, y, 11, -5, (byte) 12, lp + 1);

	}

	static void drawUI_wave(int x, int y, int lp) {
		x = x + 120;
		y = y + 1;
		Tools.addNum(enemyNum, 9, 20, x + 68, y + 20 , 10, -5, (byte) 12, lp);
	}

	static void drawUI_bomb(int x, int y, int lp) {

		// While the bomb button is held only the pressed image is drawn; otherwise the image
		// changes on pop step 2 and the count is shown.
		if (isBombing) {
			Tools.addImage(9, 30, x + 619, y + 427, (byte) 12, (byte) 0, lp);
		} else {
			Tools.addImage(9, bombIndex == 2 ? 30 : 3, x + 619, y + 427, (byte) 12, (byte) 0, lp);
			if (bombIndex > 0) {
				if (++bombIndex >= scaleIn.length)
					bombIndex = 0;
			}
			Tools.addNum(bombNum, 9, 20, x + 620, y + 440, 10, -2, (byte) 12, lp);
		}
	}

	static void drawUI_reload(int x, int y, int lp) {
		if (isReloading) {
			Tools.addImage(9, 31, x + 689, y +250, (byte) 0, (byte) 0, lp);
		} else {
			Tools.addImage(9, 6, x + 689, y +250, (byte) 0, (byte) 0, lp);
		}
	}

	static int lossHP;

	/**
	 * Starts the lower and raise animation and keeps the fire hold so gunBack can resume firing.
	 * The cartridge is set to a full magazine taken from the reserve, and rounds left in the
	 * cartridge are not added back: capacity 30 with reserve 20 gives cartridge 20 and reserve 0.
	 * Gun 0 and the free-ammo case refill without using the reserve.
	 */
	static void toReload() {
		isHoldGunchange = true;
		isFiring = false;
		ischangeing = true;
		gunisdown = 1;
		gunAngletemp = gunAngle;
		gunYtemp = gunY;
		gunXtemp = gunX;
		SSound.playSound(SSound.effectName[gun.gunReload]);
		reloadTime = gun.reloadTime;
		offTime = reloadTime / 12;

		if (gun.id != 0 && (Message.PPData[3] != 0 || gun.id == 9)) {
			if (gun.bulletNum >= gun.capasity) {
				gun.bulletNum -= gun.capasity;
				gun.cartridge = gun.capasity;
			} else {
				gun.cartridge = gun.bulletNum;
				gun.bulletNum = 0;
			}
		} else {
			gun.cartridge = gun.capasity;
		}
	}

	/**
	 * Unlike toReload, this tops up what is already in the cartridge and leaves the fire hold
	 * alone: capacity 30, cartridge 12 and reserve 50 give reserve 32; with reserve 10 the
	 * cartridge becomes 22 and the reserve 0.
	 */
	static void forceToReload() {
		isFiring = false;
		ischangeing = true;
		gunisdown = 1;
		gunAngletemp = gunAngle;
		gunYtemp = gunY;
		gunXtemp = gunX;
		SSound.playSound(SSound.effectName[gun.gunReload]);
		reloadTime = gun.reloadTime;
		offTime = reloadTime / 12;

		if (gun.id != 0 && (Message.PPData[3] != 0 || gun.id == 9)) {
			if (gun.bulletNum + gun.cartridge >= gun.capasity) {
				gun.bulletNum -= gun.capasity - gun.cartridge;
				gun.cartridge = gun.capasity;
			} else {
				gun.cartridge += gun.bulletNum;
				gun.bulletNum = 0;
			}
		} else {
			gun.cartridge = gun.capasity;
		}
	}

	/**
	 * Frees every control slot and releases fire and reload, so a finger still on the screen has
	 * to press again; isHoldGunchange is left as it is.
	 */
	static void resetAllKey() {
		if (pointId != null) {
			for (int i = 0; i < pointId.length; i++) {
				pointId[i] = -1;
			}
			if (isFiring)
				isFiring = false;
			if (isReloading)
				isReloading = false;
		}
	}

	static void drawUI_shop(int x, int y, int lp) {
		if (isShoping) {
			 Tools.addImage(9, 14, x , y +410, (byte)0, (byte) 0, lp);
		} else {
			 Tools.addImage(9, 14, x , y +410, (byte)0, (byte) 0, lp);
		}
	}

	/**
	 * vsMode picks pips or the car hp bar, and the shop button appears only when PPData[0] is 0.
	 */
	static void drawUI(int x, int y, int lp) {
		drawUI_fireButton(x, y, lp);
		drawUI_money(x, y, lp);
		drawUI_pause(x, y, lp);
		if (vsMode)
			drawUI_role(x, y, lp);
		else
			drawUI_roleCar(x, y, lp);
		drawUI_bullet(x, y, lp);
		drawUI_changeGun(x, y, lp);
		drawUI_wave(x, y, lp);
		drawUI_bomb(x, y, lp);
		drawUI_reload(x, y, lp);
		if (Message.PPData[0] == 0) {
			drawUI_shop(x, y, lp);
		}
	}



	public static Vector<float[]> vRocket = new Vector<float[]>();

	/**
	 * Launches an arcing rocket whose starting vertical speed comes from initSpeedY so that
	 * gravity of 1 per frame brings it down on ty after time frames; slot 9 counts frames upward.
	 */
	public static void addRocket(float x, float y, float tx, float ty, int id) {
		float time = Tools.nextInt(24, 48);
		float sy = initSpeedY(y, ty, time);
		vRocket.addElement(new float[] { x, y, sy, tx, ty, Tools.nextInt(2), time, id, 250 / time, 0 });
	}

	/**
	 * Frame 0 locks every visible living sprite from slot 1 on, and frame 24 fires one rocket per
	 * locked sprite from below the centre of the screen at half the target's height. Play resumes
	 * once index passes 24 and every rocket has landed.
	 */
	static void drawBomb(int lp) {
		
		drawRocket(lp);
		if (index == 0) {
			
			for (int i = 1; i < Engine.sprite.length; i++) {
				if (Engine.sprite[i].visible && Engine.sprite[i].hp > 0) {
					Engine.sprite[i].isLock = true;
					Engine.sprite[i].lockIndex = 0;
				}
			}
			SSound.playSound(SSound.effectName[SSound.LEIDA]);
		}
		if (index == 24) {
			for (int i = 1; i < Engine.sprite.length; i++) {
				if (Engine.sprite[i].isLock) {
					addRocket(Map.setOffX + 400, Map.setOffY + 480 + 100, Engine.sprite[i].x,
							Engine.sprite[i].y - Engine.sprite[i].h / 2, i);
				}
			}

			SSound.playSound(SSound.effectName[SSound.GUN_RPG]);
		}
		if (++index > 24 && vRocket.size() == 0)
			setStatus(ST_RUN);
	}

	/**
	 * Each frame the horizontal step closes the remaining gap over the remaining time while
	 * vertical speed gains 1 (gravity); a descending rocket is snapped to its target. The scale
	 * shrinks from 300 as slot 9 counts up: with time 24, slot 8 is about 10.4 and the scale
	 * reaches 50 on landing.
	 */
	public static void drawRocket(int lp) {
		float sx;
		int frame = frameIndex;
		float[] g;
		if (vRocket == null || vRocket.size() == 0)
			return;
		for (int i = 0; i < vRocket.size(); i++) {
			g = vRocket.elementAt(i);
			sx = (g[3] - g[0]) / 1f / g[6];
			g[0] += sx;
			g[1] += g[2];
			g[2] = g[2] + 1f;
			if (g[2] > 0 && g[1] >= g[4]) {
				g[1] = g[4];
				g[0] = g[3];
			}
			if (g[6] > 1)
				g[6]--;
			int x = (int) g[0];
			int y = (int) g[1];

			int scale = (int) Math.max(50, 300 - g[8] * g[9]);
			Tools.setScale(x, y, scale, scale);
			Tools.setRotate(x, y, (GCanvas.gameTime % 12) * 30);
			Tools.addImage(5, 30, x, y, (byte) 12, (byte) 0, lp);
			frame = (int) ((GCanvas.gameTime + g[5]) % 5);
			Tools.setScale(x, y, scale, scale);
			Tools.addImage(5, 28, x, y, fogCilpData[frame], (byte) 12, (byte) 0, lp);
			if (g[2] > 0 && g[1] == g[4] && g[0] == g[3]) {

				// these models only lose part of their maximum hp
				if (Engine.sprite[(int) g[7]].model != 15 && Engine.sprite[(int) g[7]].model != 16
						&& Engine.sprite[(int) g[7]].model != 18 && Engine.sprite[(int) g[7]].model != 19) {
					
					// Other models lose all their remaining hp, so one rocket destroys them.
					Engine.sprite[(int) g[7]].injure(Engine.sprite[(int) g[7]].hp);
				}
				else
					Engine.sprite[(int) g[7]].injure(Engine.sprite[(int) g[7]].hp_max * 15 / 100);
				vRocket.removeElementAt(i);
				i--;
			}
			g[9]++;
		}
	}

	/**
	 * Gun 0 uses corner brackets, the rocket launcher a fixed reticle, and every other gun a
	 * reticle scaled by its spread.
	 */
	static void drawAim(int lp) {
		if (gun.id == 0)
			drawAim_pistol(lp);
		else if (gun.id == 9)
			drawAim_RPG(lp);
		else
			drawAim_machinegun(lp);

	}

	/**
	 * Places one corner image at each corner of a square reaching areaRange from the aim, each
	 * with its own anchor and transform.
	 */
	static void drawAim_pistol(int lp) {
		Tools.addImage(5, 26, aimX - gun.areaRange + 1, aimY - gun.areaRange + 1, (byte) 8, (byte) 0, lp);
		Tools.addImage(5, 26, aimX - gun.areaRange + 1, aimY + gun.areaRange - 1, (byte) 6, (byte) 2, lp);
		Tools.addImage(5, 26, aimX + gun.areaRange - 1, aimY + gun.areaRange - 1, (byte) 0, (byte) 3, lp);
		Tools.addImage(5, 26, aimX + gun.areaRange - 1, aimY - gun.areaRange + 1, (byte) 2, (byte) 1, lp);
	}

	static void drawAim_RPG(int lp) {
		Tools.addImage(5, 27, aimX, aimY, (byte) 12, (byte) 0, lp);

	}

	/**
	 * With gravity 1 per frame, the fall after t frames is about v0 * t + t * t / 2, so v0 = -(t *
	 * t - 2d) / (2t) with d = y2 - y1. For y1 580, y2 300 and t 24, d is -280 and the result is
	 * about -23.7, an upward launch.
	 */
	public static float initSpeedY(float y1, float y2, float time) {
		float speedy = (time * time - (y2 - y1) * 2) / 1f / (2 * time);
		return -speedy;
	}

	/**
	 * Scales the reticle with spread: areaRange 10 gives 17 * 100 / 17 = 100 percent.
	 */
	static void drawAim_machinegun(int lp) {
		Tools.setScale(aimX, aimY, (gun.areaRange + 7) * 100 / 17, (gun.areaRange + 7) * 100 / 17);
		Tools.addImage(5, 27, aimX, aimY, (byte) 12, (byte) 0, lp);

	}

	/**
	 * Same bookkeeping as the aim drag press, so the next moveAim moves the aim relative to this
	 * point.
	 */
	static void setAim(int x, int y) {
		pressedX = x;
		pressedY = y;
		tempX = aimX;
		tempY = aimY;
	}

	/**
	 * Moves the aim by the drag distance times sensitivity percent, kept inside 800 by 480; with
	 * sensitivity 180 a 50 px drag moves the aim 90 px.
	 */
	static void moveAim(int x, int y) {
		aimX = tempX + (x - pressedX) * sensitivity / 100;
		aimY = tempY + (y - pressedY) * sensitivity / 100;
		aimX = Math.min(aimX, 800);
		aimX = Math.max(aimX, 0);
		aimY = Math.min(aimY, 480);
		aimY = Math.max(aimY, 0);
	}

	/**
	 * Outside a swap, the gun follows the aim horizontally and its height is taken from the aim's
	 * vertical position. Its angle is not updated while the aim is in the lower-right corner (aimX
	 * 770 or more and aimY 310 or more). gunLineAngle is the direction in degrees from the gun to
	 * the shot point, and the saved pose is drawn while a swap is in progress.
	 */
	static void drawGun(int lp) {

		if (!ischangeing) {
			gunX = aimX + GAPX;
			if(gunAngle >= -30)
				gunX = Math.min(gunX, 800);
			gunX = Math.max(gunX, 0);
		}
		int per = (aimY - 240) * 100 / 240;
		if (!ischangeing) {
			int range;
			if (per > 0) {
				if (gunX > 770)
					range = 470 - GUNYMID;
				else
					range = GUNYMAX - GUNYMID;
			} else {
				range = 61;
			}
			gunY = range * per / 100 + GUNYMID;
		}
		if(!ischangeing &&( aimX < 770 || aimY < 310))
			gunAngle = Math.atan((gunY - aimY) / 1f / (gunX - aimX)) * DEGREES_PER_RADIAN - CENTER_ANGLE;
		gunLineAngle = Math.atan2(aimY + (int) (gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp]))- gunY ,
				aimX + (int) (gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp]))
						- gunX);
		gunLineAngle = Math.toDegrees(gunLineAngle);
		gun.draw(!ischangeing ? gunX : gunXtemp, !ischangeing ? gunY
				: gunYtemp, lp, (int) (!ischangeing ? gunAngle : gunAngletemp));
	}

	/**
	 * Only the first pointer to press a control takes its slot; later presses on it are ignored
	 * until that pointer is released. A press on a tutorial hotspot ends the step and can also act
	 * on a button in the same call, and a locked button ignores presses.
	 */
	static void ctrl_pressed(int id, int x, int y) {
		if (!Script.isUserCtrl)
			return;
		if (teachArea != null && Tools.inArea(teachArea, new int[] { x, y })) {
			SSound.playSound(SSound.effectName[SSound.SURE2]);
			removeTeachArea();
			finish();
		}
		if (status == ST_RUN) {
			int touchID = getTouchArea(new int[] { x, y });
			if (touchID == -1 || !locked[touchID])
				switch (touchID) {
				// outside every button: drag the aim
				case -1:
					// A press away from the buttons starts an aim drag unless aiming is locked or
					// another pointer is already dragging.
					if (!locked[B_MOVEAIM] && pointId[ID_AIMMOVE] == -1) {
						pointId[ID_AIMMOVE] = id;
						pressedX = x;
						pressedY = y;
						tempX = aimX;
						tempY = aimY;
					}
					break;

				case B_FIRE:
					if (pointId[ID_FIRE] == -1) {
						pointId[ID_FIRE] = id;
						isFiring = true;
						
					}
					break;

				// A switch cannot start while a reload or switch is already running.
				case B_CHANGE_GUN:
					if (gunList.length > 1 && !ischangeing) {
						if (pointId[ID_CHANGE] == -1) {
							pointId[ID_CHANGE] = id;
							huanqiang = true;
							changeIndex = 50;
							toChangeGun();
						}
					}
					break;

				case B_PAUSE:
					if (pointId[ID_PAUSE] == -1) {
						pointId[ID_PAUSE] = id;
						isPausing = true;
					}
					break;
				case B_SHOP:
					if (Message.PPData[0] == 0) {
						if (pointId[ID_SHOP] == -1) {
							pointId[ID_SHOP] = id;
							Engine.toNextStatus((byte) 19);
							SSound.playSound(SSound.effectName[SSound.SURE]);
						}
					}

					break;

				case B_BOMB:
					
					// Firing is cancelled so the bomb strike does not start with the trigger held;
					// with no bombs left a message is shown and all keys are freed.
					if (pointId[ID_BOMB] == -1) {
						if (pointId[ID_FIRE] != -1) {
							pointId[ID_FIRE] = -1;
							isFiring = false;
							isHoldGunchange = false;	
						}			
						isBombing = true;
						pointId[ID_BOMB] = id;
						if (bombNum > 0) {
							bombNum--;
							setStatus(ST_BOMB);
							removeTeachImage(8);
							setPiercedMask(0, 0, 0, 0, false);
							SSound.playSound(SSound.effectName[SSound.RADIO_BOMB]);
						} else {
							GCanvas.setInfo(new String[] { "   手雷不足！" });
							resetAllKey();
							isBombing = false;
						}
					}
					break;

				case B_RELOAD:
					// Reload does nothing when the cartridge is already full. With an empty
					// reserve the rocket launcher shows a message, the free-ammo case still
					// reloads, and other guns show a message; in each of these cases all keys are
					// freed.
					if (gun.cartridge != gun.capasity) {
						if (pointId[ID_FORCETORELOAD] == -1) {
							isReloading = true;

							pointId[ID_FORCETORELOAD] = id;
							if (gun.bulletNum != 0) {
								forceToReload();
							} else {

								if (gun.id == 9) {
									GCanvas.setInfo(new String[] { "  火箭弹不足！" });
								} else if (Message.PPData[3] == 0) {
									forceToReload();
								} else {
									GCanvas.setInfo(new String[] { "   子弹不足！" });
								}

								isFiring = false;
								resetAllKey();
								isReloading = false;

							}
						}
					}
					break;
				}
		}
	}

	/**
	 * A switch waits 4 frames at the bottom, where a reload waits gun.reloadTime frames.
	 */
	static void toChangeGun() {
		ischangeing = true;
		gunisdown = 1;
		gunAngletemp = gunAngle;
		gunYtemp = gunY;
		gunXtemp = gunX;
		SSound.playSound(SSound.effectName[gun.gunReload]);
		reloadTime = 4;
	}

	/**
	 * Loads the first magazine at stage start with the same rules as toReload.
	 */
	static void initBulletNum() {
		if (gun.id != 0 && (Message.PPData[3] != 0 || gun.id == 9)) {
			if (gun.bulletNum >= gun.capasity) {
				gun.bulletNum -= gun.capasity;
				gun.cartridge = gun.capasity;
			} else {
				gun.cartridge = gun.bulletNum;
				gun.bulletNum = 0;
			}
		} else {
			gun.cartridge = gun.capasity;
		}
	}

	/**
	 * Only the pointer that started the aim drag moves the aim, and only during play.
	 */
	static void ctrl_move(int id, int x, int y) {
		if (!Script.isUserCtrl)
			return;
		if (teachArea != null)
			return;
		if (status == ST_RUN) {
			if (id == pointId[ID_AIMMOVE]) {
				moveAim(x, y);
			}

		}

	}


	/**
	 * Works during play and the bomb strike; releasing pause opens the mid-game menu with its
	 * three buttons. resetKey afterwards frees every slot this pointer held.
	 */
	static void ctrl_released(int id, int x, int y) {
		if (!Script.isUserCtrl)
			return;
		if (teachArea != null)
			return;
		if (status == ST_RUN || status == ST_BOMB) {
			if (id == pointId[ID_FIRE]) {
				isFiring = false;
				isHoldGunchange = false;
				
			}
			if (id == pointId[ID_FORCETORELOAD]) {
				isReloading = false;
			}

			if (id == pointId[ID_PAUSE]) {
				isPausing = false;
				Engine.initButton(new short[] { 70, 71, 72 });
				GCanvas.setST(GCanvas.ST_MIDMENU, 0);
			}
			if (id == pointId[ID_SHOP]) {
				isShoping = false;
			}
			if (id == pointId[ID_BOMB]) {
				isBombing = false;
			}
			resetKey(id);

		}

	}

	/**
	 * Clears every slot owned by this pointer, not only the first match.
	 */
	static void resetKey(int id) {
		for (int i = 0; i < pointId.length; i++) {
			if (pointId[i] == id) {
				pointId[i] = -1;
			}
		}
	}

	/**
	 * Returns the first area in B_ order that contains the point, or -1 when none does.
	 */
	static int getTouchArea(int[] point) {
		for (int i = 0; i < rankTouchArea.length; i++) {
			if (Tools.inArea(rankTouchArea[i], point))
				return i;
		}
		return -1;
	}

	/**
	 * The slot has to hold a gun id; a -1 slot would index Data.gun with -1.
	 */
	static void changeGun(int index) {
		gunIndex = index;
		gun = Data.gun[gunList[gunIndex]];
	}


	/**
	 * Each frame the saved pose rotates 15 degrees down, drops 50 px and moves 40 px left until it
	 * is at y 680 or below; from y 371 this takes seven frames. After reloadTime more frames, a
	 * switch moves to the next non-empty slot, wrapping to 0, the live pose is recomputed from the
	 * aim, and phase 2 raises the gun toward it. With gunList {0, 3, -1, ...} and gunIndex 1, the
	 * search passes the empty slots and ends at slot 0.
	 */
	static void gunDown() {

		if (gunisdown == 1 && gunYtemp < 680) {
			gunAngletemp -= 15;
			gunYtemp += 50;
			gunXtemp -= 40;
		}
		if (gunYtemp >= 680) {
			if (--reloadTime <= 0) {
				int gunLen = gunList.length;
				if (huanqiang) {
					do {
						gunIndex++;
						if (gunIndex + 1 > gunLen)
							gunIndex = 0;
					} while (gunList[gunIndex] == -1);
				}
				huanqiang = false;
				gun = Data.gun[gunList[gunIndex]];
				gunX = aimX + GAPX;
				if(gunAngle >= -30)
					gunX = Math.min(gunX, 790);
				gunX = Math.max(gunX, 0);
				int per = (aimY - 240) * 100 / 240;
				int range;
				if (per > 0) {
					if (gunX > 770)
						range = 470 - GUNYMID;
					else
						range = GUNYMAX - GUNYMID;
				} else {
					range = 61;
				}
				gunY = range * per / 100 + GUNYMID;
				if(aimX >= 770 && aimY >= 310)
					 {}
				else
				gunAngle = Math.atan((gunY - aimY) / 1f / (gunX - aimX +10)) * DEGREES_PER_RADIAN
						- CENTER_ANGLE;
				gunAngletemp = gunAngle;
				gunYtemp = gunY;
				gunXtemp = gunX;
				gunisdown = 2;
			}
		}
	}

	/**
	 * Reverses the lowering steps and stops as soon as the angle, y or x reaches the target, then
	 * snaps all three to it; firing resumes if the button was held when the reload began.
	 */
	static void gunBack() {
		moveBackTime++;
		gunAngletemp += 15;
		gunYtemp -= 50;
		gunXtemp += 40;
		if (gunAngletemp >= gunAngle || gunYtemp <= gunY || gunXtemp >= gunX) {
			gunAngletemp = gunAngle;
			gunYtemp = gunY;
			gunXtemp = gunX;
			ischangeing = false;
			gunisdown = 0;
			moveBackTime = 0;
			if (isHoldGunchange)
				isFiring = true;
		}
	}

	/**
	 * Firing is attempted each run frame while the button is held and no swap is in progress.
	 */
	static void shot() {
		if (!ischangeing) {
			if (isFiring) {
				gun.shot();
			}
		}

	}
	
	/**
	 * Drop items younger than 6 frames cannot be hit, as the age check in getHitDropListIndex
	 * requires slot 4 above 5.
	 */
	static boolean hitDropList() {
		boolean res = false;
		if (gun.isDrawShotLine) {
			int ax = (int) (aimX + gun.areaRange * Math.cos(Tools.SIN[gun.angleTemp]));
			int ay = (int) (aimY + gun.areaRange * Math.sin(Tools.SIN[gun.angleTemp]));
			int index = -1;
			index = getHitDropListIndex(ax, ay);
			if (index != -1) {
				Effect.addEffect(vDropList.elementAt(index)[0], vDropList.elementAt(index)[1], Effect.EFF_BOOM2, 0, 0, 2000);
				afterHitDropList(index);
				Effect.addEffect(ax, ay, Effect.EFF_SPARKS, 0, 0, 2000);
				res = true;

			}

		}
		return res;
	}

	/**
	 * Bullets and bombs fly to the HUD as pickups of the item's amount, repair also starts the hp
	 * bar animation from the current hp, and money flies to (190, 12). The entry is removed last,
	 * so index has to be valid on entry.
	 */
	static void afterHitDropList(int index) {
		if (vDropList.elementAt(index)[3] == 0) {
			addBullet(vDropList.elementAt(index)[0], vDropList.elementAt(index)[1],
					vDropList.elementAt(index)[7], vDropList.elementAt(index)[0], 0, 0);
			SSound.playSound(SSound.effectName[SSound.HITITEM_BULLET]);
		}
		if (vDropList.elementAt(index)[3] == 1) {
			addBullet(vDropList.elementAt(index)[0], vDropList.elementAt(index)[1],
					vDropList.elementAt(index)[7], vDropList.elementAt(index)[0], 0, 1);
			getTempHp = vDropList.elementAt(index)[7];
			curtempHp = Engine.sprite[0].hp;
			SSound.playSound(SSound.effectName[SSound.REPAIR]);
		}
		if (vDropList.elementAt(index)[3] == 2) {
			addBullet(vDropList.elementAt(index)[0], vDropList.elementAt(index)[1],
					vDropList.elementAt(index)[7], vDropList.elementAt(index)[0], 0, 2);
			SSound.playSound(SSound.effectName[SSound.HITITEM_BOMB]);
		}
		if (vDropList.elementAt(index)[3] == 3) {
			addMoney(vDropList.elementAt(index)[0], vDropList.elementAt(index)[1],
					vDropList.elementAt(index)[7], 190, 12);
			SSound.playSound(SSound.effectName[SSound.COIN]);
		}

		Effect.addEffect(vDropList.elementAt(index)[0], vDropList.elementAt(index)[1], 18, 0,
				0, 2000);
		vDropList.removeElementAt(index);
	}

	/**
	 * Uses a 100 by 100 box around each shot and picks the one with the largest y, the frontmost;
	 * max starts at 0, so only shots below y 0 can be chosen.
	 */
	static int getHitShotIndex(int x, int y) {
		int index = -1;
		int max = 0;
		for (int i = 0; i < vShot.size(); i++) {
			float[] g = vShot.elementAt(i);
			int x1 = (int) g[0] - 50;
			int y1 = (int) g[1] - 50;
			int w1 = 100;
			int h1 = 100;
			if (Tools.hit(x, y, x1, y1, w1, h1)) {
				if ((int) g[1] > max) {
					max = (int) g[1];
					index = i;
				}
			}
		}
		return index;
	}

	/**
	 * Uses each item's own width and height centred on its position, and picks the lowest item on
	 * screen among those hit.
	 */
	static int getHitDropListIndex(int x, int y) {
		int index = -1;
		int max = 0;
		for (int i = 0; i < vDropList.size(); i++) {
			int[] g = vDropList.elementAt(i);
			int x1 = g[0] - g[5] / 2;
			int y1 = g[1] - g[6] / 2;
			int w1 = g[5];
			int h1 = g[6];
			if (Tools.hit(x, y, x1, y1, w1, h1)&& g[4] > 5) {
				if (g[1] > max) {
					max = g[1];
					index = i;
				}
			}
		}
		return index;
	}

	/**
	 * Each sprite has two hit boxes built upward from its y, and team 1 sprites are skipped. When
	 * boxes overlap, the sprite with the largest y, the one nearest the viewer, wins.
	 */
	static int getHitEnemyIndex(int x, int y) {
		int index = -1;
		int max = 0;
		for (int i = 0; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] != null && Engine.sprite[i].visible && Engine.sprite[i].carTeam != 1) {
				int x1 = Engine.sprite[i].x + Engine.sprite[i].dx;
				int y1 = Engine.sprite[i].y + Engine.sprite[i].dy - Engine.sprite[i].dh;
				int w1 = Engine.sprite[i].dw;
				int h1 = Engine.sprite[i].dh;
				int x2 = Engine.sprite[i].x + Engine.sprite[i].dx1;
				int y2 = Engine.sprite[i].y + Engine.sprite[i].dy1 - Engine.sprite[i].dh1;
				int w2 = Engine.sprite[i].dw1;
				int h2 = Engine.sprite[i].dh1;
				if (Tools.hit(x, y, x1, y1, w1, h1) || Tools.hit(x, y, x2, y2, w2, h2)) {
					if (Engine.sprite[i].y > max) {
						max = Engine.sprite[i].y;
						index = i;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Unlike the single-target checks, every enemy whose box overlaps the w by h area placed at
	 * (tx - w / 2, ty + h / 2) takes gun.attack damage.
	 */
	static void rocketHitEnemy(int tx, int ty, int w, int h) {

		for (int i = 0; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i] != null && Engine.sprite[i].visible && Engine.sprite[i].carTeam != 1) {
				int x1 = Engine.sprite[i].x + Engine.sprite[i].dx;
				int y1 = Engine.sprite[i].y + Engine.sprite[i].dy;
				int w1 = Engine.sprite[i].dw;
				int h1 = Engine.sprite[i].dh;
				int x2 = Engine.sprite[i].x + Engine.sprite[i].dx1;
				int y2 = Engine.sprite[i].y + Engine.sprite[i].dy1;
				int w2 = Engine.sprite[i].dw1;
				int h2 = Engine.sprite[i].dh1;
				if (Tools.hit(tx - w / 2, h / 2 + ty, w, h, x1, y1, w1, h1)
						|| Tools.hit(tx - w / 2, ty + h / 2, w, h, x2, y2, w2, h2)) {
					Engine.sprite[i].injure(gun.attack);
				}
			}
		}
	}

	/**
	 * Slot 4 is the item's age: it is drawn for the first 69 frames, then blinks three frames on
	 * and three off, and is removed once its age passes 100.
	 */
	static void drawDropList(int lp) {
		if (vDropList != null || vDropList.size() != 0) {
			for (int i = 0; i < vDropList.size(); i++) {
				int[] t = vDropList.elementAt(i);
				// blinks after 70 frames, removed after 100
				if (++t[4] < 70 || t[4] > 70 && GCanvas.gameTime % 6 / 3 == 0) {
					switch (t[3]) {
					case 0:
						Tools.addImage(5, 49, t[0], t[1] + 30, (byte) 12, (byte) 0, t[1] + lp);
						Tools.addImage(5, 54, t[0], t[1] + dropMoveY[(GCanvas.gameTime + 2) % dropMoveY.length],
								(byte) 12, (byte) 0, t[1] + lp);
						break;
					case 1:
						Tools.addImage(5, 49, t[0], t[1] + 30, (byte) 12, (byte) 0, t[1] + lp);
						Tools.addImage(5, 44, t[0], t[1] + dropMoveY[GCanvas.gameTime % dropMoveY.length],
								(byte) 12, (byte) 0, t[1] + lp);
						break;
					case 2:
						Tools.addImage(5, 51, t[0], t[1] + 30, (byte) 12, (byte) 0, t[1] + lp);
						Tools.addImage(5, 50, t[0], t[1] + dropMoveY[(GCanvas.gameTime + 1) % dropMoveY.length],
								(byte) 12, (byte) 0, t[1] + lp);
						break;
					case 3:
						Tools.addImage(5, 49, t[0], t[1] + 30, (byte) 12, (byte) 0, t[1] + lp);
						Tools.addImage(5, 45, t[0], t[1] + dropMoveY[(GCanvas.gameTime + 1) % dropMoveY.length],
								(byte) 12, (byte) 0, t[1] + lp);
						break;
					}
				}
				if (t[4] > 100) {
					vDropList.removeElementAt(i);
					i--;
				}
			}
		}
	}

	// entry: x, y, value, type, time, w, h, amount
	static void addDropList(int x, int y, int v, int type, int time, int w, int h, int add) {
		vDropList.addElement(new int[] { x, y, v, type, time, w, h, add });
	}

	/**
	 * A pickup first pops through scaleIn in place; once the scale step passes 7 and the age
	 * passes 12 it rises 6 px per frame. After rising 36 px it fades, at alpha (10 - rise / 6) *
	 * 25, and after 60 px the target y in slot 7 is set to the current y, which makes the arrival
	 * test below true. Ammo is added to the reserve up to 999 unless the rocket launcher is held,
	 * bombs go to bombNum, and repair pickups only play the sound.
	 */
	static void drawBulletFly(int lp) {
		if (vBullet == null || vBullet.size() == 0)
			return;
		for (int i = 0; i < vBullet.size(); i++) {
			double[] t = vBullet.elementAt(i);
			if ((int) t[12] > scaleIn.length - 2 && (int) t[4] > 12) {
				t[1] = t[1] + t[5];
				if (Math.abs(t[1] - t[3]) >= Math.abs(t[5] * 10)) {
					t[7] = t[1];
				}

			} else {
				t[5] = -6;
				t[3] = t[1];
			}
			if (Math.abs(t[1] - t[3]) > Math.abs(t[5] * 6)) {
				Tools.setAlpha((10 - (int) Math.abs((t[1] - t[3]) / t[5])) * 25);
			}
			t[4]++;
			if ((int) t[12] < scaleIn.length - 1)
				t[12]++;
			Tools.setScale((int) t[0], (int) t[1], scaleIn[(int) t[12]], scaleIn[(int) t[12]]);
			switch ((int) t[11]) {
			case 0:
				Tools.addImage(5, 55, (int) t[0], (int) t[1], (byte) 12, (byte) 0, lp);
				break;
			case 1:
				Tools.addImage(5, 52, (int) t[0], (int) t[1], (byte) 12, (byte) 0, lp);
				break;
			case 2:
				Tools.addImage(5, 56, (int) t[0], (int) t[1], (byte) 12, (byte) 0, lp);
				break;
			}
			if (t[1] == t[7]) {
				switch ((int) t[11]) {
				case 0:
					if (gun.id != 9) {
						gun.bulletNum += t[2];
						gun.bulletNum = (short) Math.min(999, gun.bulletNum);
						bulletIndex = 1;
					}
					break;
				case 2:
					bombNum += t[2];
					bombIndex = 1;
					Effect.addEffect(394 + Map.setOffX, 295 + Map.setOffY, 19, 0, 0, 2000);
					break;
				}
				
					SSound.playSound(SSound.effectName[SSound.COIN]);
				vBullet.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Slot 11 holds the type, slot 2 the amount, slot 4 the age and slot 12 the scale step; the
	 * rest are filled in by drawBulletFly.
	 */
	static void addBullet(int x, int y, int count, int aimX, int aimY, int type) {
		vBullet.addElement(new double[] { x, y, count, 0, 0, 0, 0, 0, aimX, aimY, 0, type, 0 });
	}

	/**
	 * For seven frames the coin rises a total of 71 px. On the next frame the heading to the
	 * target is fixed, with 180 degrees added when the target is to the left, and after that the
	 * coin speeds up by 2 per frame, so the distance after n frames is n(n + 1). It is collected
	 * when its y is clamped onto the target y.
	 */
	static void drawMoneyFly(int lp) {
		if (vMoney == null || vMoney.size() == 0)
			return;
		int[] addY = { -30, -20, -10, -5, -3, -2, -1 };
		for (int i = 0; i < vMoney.size(); i++) {
			double[] t = vMoney.elementAt(i);
			if (t[3] < addY.length) {
				t[1] += addY[(int) t[3]];
			} else if (t[3] == addY.length) {
				t[4] = Math.atan((t[9] - t[1]) / 1f / (t[8] - t[0])) * DEGREES_PER_RADIAN;
				if (t[0] >= t[8])
					t[4] += 180;
				t[6] = t[0];
				t[7] = t[1];
				t[10] = t[5];
			} else {
				t[5] += 2;
				t[10] += t[5];
				t[0] = t[6] + t[10] * Math.cos(t[4] / 1f / DEGREES_PER_RADIAN);
				t[1] = t[7] + t[10] * Math.sin(t[4] / 1f / DEGREES_PER_RADIAN);
				if ((t[9] < t[7] && t[1] <= t[9]) || (t[9] >= t[7] && t[1] >= t[9])) {
					t[1] = t[9];
				}
			}
			Tools.addImage(5, 84, (int) (t[0] - 16), (int) (t[1] - 11), 23, 0, 23, 30, (byte) 13, (byte) 0, lp);
			Tools.addNum((int) t[2], 5, 23, (int) (t[0] + 1), (int) (t[1] - 11) + 2, 10, 0, (byte) 13, lp);

			t[3]++;
			if (t[1] == t[9]) {
				money += t[2];
				moneyIndex = 1;
				SSound.playSound(SSound.effectName[SSound.COIN]);
				vMoney.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Slot 2 holds the amount and slots 8 and 9 the target point; drawMoneyFly fills in the
	 * heading and distance.
	 */
	static void addMoney(int x, int y, int count, int aimX, int aimY) {
		vMoney.addElement(new double[] { x, y, count, 0, 0, 0, 0, 0, aimX, aimY, 0 });
	}

	/**
	 * Pops the total on the statistics panel through scaleIn, the same way drawUI_money does on
	 * the HUD.
	 */
	static void drawAddMoney(int x, int y, int lp) {
		x = x + 145;
		y = y + 300;

		if (moneyIndex > 0) {
			Tools.setScale(x + 120, y, scaleIn[moneyIndex], scaleIn[moneyIndex]);

			if (++moneyIndex >= scaleIn.length)
				moneyIndex = 0;
		}
		Tools.addNum(money, 5, 14, x + 120, y, 10, 0, (byte) 12, lp);
	}

	/**
	 * Starts the stage banner on frame 0 and enters play after 58 frames, so the banner is still
	 * fading in for its last frames during play.
	 */
	static void drawReady(int x, int y, int lp) {
		if (index == 0) {
			SSound.playSound(SSound.effectName[SSound.HITITEM_BULLET]);
			initInfo(IT_STAGE);
		}
		if (++index >= INFOWAIT + 22) {
			setStatus(ST_RUN);

		}
	}

	/**
	 * Tiles eight columns of 100 px by four rows of 120 px to cover the 800 by 480 screen; alpha
	 * stays at 100 until the last 60 frames and then falls linearly.
	 */
	static void drawFlashWhite(int lp) {
		if (flashTime > 0) {
			if (flashTime < 60)
				Tools.setAlpha(flashTime * 100 / 60);
			else
				Tools.setAlpha(100);
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 4; j++) {
					if (flashTime < 60)
						Tools.setAlpha(flashTime * 100 / 60);
					else
						Tools.setAlpha(100);
					Tools.addImage(7, 15, Map.setOffX + i * 100, Map.setOffY + j * 120, (byte) 0, (byte) 0, lp);
				}
			}
			flashTime--;
		}
	}

	/**
	 * Reaching ranks 9, 19, 29, 39 and 49 sets achievement values each frame. The car drives on
	 * from frame 0, the screen dims from frame 24, the car stops and the banner starts at frame
	 * 36, and at frame 100 the statistics screen opens with the stars worked out.
	 */
	static void drawSucceed(int x, int y, int lp) {

		if (Engine.gameRank == 9)
			Data.ach[1].value = 10;
		if (Engine.gameRank == 19)
			Data.ach[2].value = 20;
		if (Engine.gameRank == 29)
			Data.ach[3].value = 30;
		if (Engine.gameRank == 39)
			Data.ach[4].value = 40;
		if (Engine.gameRank == 49) {
			Data.ach[5].value = 50;
			Data.ach[6].value = 50;
		}
		if (index == 0) {
			Engine.sprite[0].setStatus(Sprite.ST_MOVE);
		}
		if (index >= 24)
			Tools.addRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 13, 0x55000000, lp);
		if (index == 36) {
			Engine.sprite[0].setStatus(Sprite.ST_STOP);
			initInfo(IT_SUCCEED);
		}
		if (++index >= 100) {
			Engine.markedWordsDrawIndex = 0;
			setStatus(ST_STATISTICS);
			initStatistics();
			evaluate = getEvaluate();
		}
	}

	/**
	 * Shows the fail banner at frame 15 and opens the fail statistics screen at frame 80.
	 */
	static void drawFail(int x, int y, int lp) {
		if (index == 15) {
			initInfo(IT_FAIL);
		}
		if (++index >= 80) {
			Engine.markedWordsDrawIndex = 0;
			setStatus(ST_STATISTICS2);
			statisticsFromIndex = 0;
			Engine.clearButton();
		}
	}

	/**
	 * Rank 0 always gives 3 stars; otherwise there is 1 star plus one for a hit rate of 75 percent
	 * or more and one for losing at most 35 percent of max hp, so 80 hits from 100 shots with
	 * little damage gives 3.
	 */
	static int getEvaluate() {
		int temp;
		if (Engine.gameRank == 0) {
			temp = 3;
		} else {
			temp = 1;
			if (getHitPercent() >= 75)
				temp++;
			if (((lossHP) * 100 / Engine.sprite[Engine.spriteIndex].hp_max) <= 35)
				temp++;
		}
		return temp;
	}

	/**
	 * Also clears the buttons, so the statistics screens can create theirs once Engine.bn is null.
	 */
	static void initStatistics() {
		statisticsFromIndex = 0;
		killNumIndex = 0;
		hitNumIndex = 0;
		hpNumIndex = 0;
		starIndex = 0;
		vMiniStar.clear();
		Engine.clearButton();
	}

	/**
	 * Once the panel settles, creates the buttons a single time, gated by Engine.bn being null,
	 * and sets hp to a third of max for the next initRank.
	 */
	static void drawStatistics2(int x, int y, int lp) {
		UI.drawMask(lp);
		if (drawStatistics_from(x, y, lp)) {
			if (Engine.bn == null) {
				Engine.initButton(new short[] { 46, 73, 50, 49 });
				hp = Engine.sprite[0].hp_max / 3;
			}
			int i = shotNum == 0 ? 0 : hitNum * 100 / shotNum;
			drawAddMoney(x, y, lp);
			Tools.addNum(killNum, 5, 14, x + 280, y + 73, 10, 0, (byte) 12, lp);
			Tools.addNum(i, 5, 14, x + 550, y + 73, 10, 0, (byte) 12, lp);
			Tools.addNum(Engine.sprite[0].hp, 5, 14, x + 320, y + 125, 10, 0, (byte) 12, lp);
			Tools.addNum(Engine.sprite[0].hp_max, 5, 14, x + 395, y + 125, 10, -2, (byte) 12, lp);
			Engine.drawButton(lp);
		}
	}

	/**
	 * The three numbers pop in one after another, because && stops at the first animation still
	 * running. index then drives the stars: steps 0 to 2 each animate one star, and a lower
	 * evaluate jumps to 3. From 3 on index counts up each frame, and at 15 the buttons are
	 * created, the score recorded, and the record saved when Message.canSendAgian(0) is false. The
	 * final rank leaves out button 48.
	 */
	static void drawStatistics(int x, int y, int lp) {
		UI.drawMask(lp);

		int[] starX = { 355, 465, 575 };
		if (drawStatistics_from(x, y, lp)) {
			drawAddMoney(x, y, lp);
			if (drawKillNum(x, y, lp) && drawHitNum(x, y, lp) && drawHPNum(x, y, lp)) {
				drawMiniStar(lp);
				switch (index) {
				case 0:
					drawStatistics_star(starX[0] + x, y + 250, lp);
					break;

				case 1:
					Tools.addImage(5, 6, starX[0] + x, y + 250, (byte) 12, (byte) 0, lp);
					if (evaluate > 1) {
						drawStatistics_star(starX[1] + x, y + 250, lp);
					} else {
						index = 3;
					}
					break;

				case 2:
					Tools.addImage(5, 6, starX[0] + x, y + 250, (byte) 12, (byte) 0, lp);
					Tools.addImage(5, 6, starX[1] + x, y + 250, (byte) 12, (byte) 0, lp);
					if (evaluate > 2) {
						drawStatistics_star(starX[2] + x, y + 250, lp);
					} else {
						index = 3;
					}
					break;

				case 15:
					if (Engine.bn == null) {
						if (Engine.gameRank == 49) {
							Engine.initButton(new short[] { 46,  47,  49 });
							GCanvas.setInfo(new String[] { "恭喜通关！" });
						} else {
						
							Engine.initButton(new short[] { 46,  47, 48, 49 });
						}
						UI.setRankSocre(evaluate);
						index++;

						if (!Message.canSendAgian(0)) {
							hp = Engine.sprite[0].hp;
							Record.writeDB();
						}
					}

					break;
				}

				if (index >= 3) {
					index++;
					for (int i = 0; i < evaluate; i++) {
						Tools.addImage(5, 6, starX[i] + x, y + 250, (byte) 12, (byte) 0, lp);
					}
				}

				if (index >= 16) {
					Engine.drawButton(lp);
				}

			}
		}
	}

	/**
	 * Grows the panel through the eight scaleOut steps, then waits 12 frames, and returns true
	 * from the 20th call on.
	 */
	static boolean drawStatistics_from(int x, int y, int lp) {
		boolean finish = false;
		int xx = x + 400;
		int yy = y + 240;
		Tools.setScale(xx, yy, scaleOut[Math.min(scaleOut.length - 1, statisticsFromIndex)],
				scaleOut[Math.min(scaleOut.length - 1, statisticsFromIndex)]);
		Tools.addImage(5, 5, xx, yy, (byte) 12, (byte) 0, lp);

		int wait = 12;
		if (++statisticsFromIndex >= scaleOut.length + wait)
			finish = true;
		return finish;
	}

	/**
	 * Pops the number over four frames and plays the sound on step 2; the step is then held at its
	 * last value, so later calls return true.
	 */
	static boolean drawKillNum(int x, int y, int lp) {
		boolean finish = false;
		int xx = x + 280;
		int yy = y + 73;
		Tools.setScale(xx, yy, scaleInfast[killNumIndex], scaleInfast[killNumIndex]);
		Tools.addNum(killNum, 5, 14, xx, yy, 10, 0, (byte) 12, lp);
		if (killNumIndex == 2)
			SSound.playSound(SSound.effectName[SSound.GUN_AK]);
		if (++killNumIndex >= scaleInfast.length) {
			killNumIndex = scaleInfast.length - 1;
			finish = true;
		}
		return finish;
	}

	/**
	 * Integer percent that rounds down, and 0 when no shots were counted.
	 */
	static int getHitPercent() {
		return shotNum == 0 ? 0 : hitNum * 100 / shotNum;
	}

	static boolean drawHitNum(int x, int y, int lp) {
		boolean finish = false;
		int hit = getHitPercent();
		int xx = x + 550;
		int yy = y + 73;
		Tools.setScale(xx, yy, scaleInfast[hitNumIndex], scaleInfast[hitNumIndex]);
		Tools.addNum(hit, 5, 14, xx, yy, 10, 0, (byte) 12, lp);
		if (hitNumIndex == 2)
			SSound.playSound(SSound.effectName[SSound.GUN_AK]);
		if (++hitNumIndex >= scaleInfast.length) {
			hitNumIndex = scaleInfast.length - 1;
			finish = true;
		}
		return finish;
	}

	/**
	 * Pops the current and max hp together with the same four-step timing and sound as the other
	 * numbers.
	 */
	static boolean drawHPNum(int x, int y, int lp) {
		int xx = x + 340;
		int yy = y + 125;
		Tools.setScale(xx, yy, scaleInfast[hpNumIndex], scaleInfast[hpNumIndex]);
		Tools.setScale(xx - 25, yy, scaleInfast[hpNumIndex], scaleInfast[hpNumIndex]);
		Tools.addNum(Engine.sprite[0].hp, 5, 14, xx - 25, yy, 10, 0, (byte) 12, lp);
		Tools.setScale(xx + 25, yy, scaleInfast[hpNumIndex], scaleInfast[hpNumIndex]);
		Tools.addNum(Engine.sprite[0].hp_max, 5, 14, xx + 55, yy, 10, -1, (byte) 12, lp);
		boolean finish = false;
		if (hpNumIndex == 2)
			SSound.playSound(SSound.effectName[SSound.GUN_AK]);
		if (++hpNumIndex >= scaleInfast.length) {
			hpNumIndex = scaleInfast.length - 1;
			finish = true;
		}
		return finish;
	}

	static int starIndex;

	/**
	 * On step 2 the star lands with sound, shake and a burst, and pays 50, 100 or 200 coins for
	 * stars 1, 2 and 3, but only if the rank's saved score is below that star. A previous best of
	 * 1 star now beaten with 3 pays 100 + 200. After nine steps it moves index to the next star.
	 */
	static void drawStatistics_star(int x, int y, int lp) {
		int[] starStep = { 540, 330, 100, 100 };
		Tools.addImage(5, 6, x, y, (byte) 12, (byte) 0, lp);
		if (starIndex == 2) {
			SSound.playSound(SSound.effectName[SSound.STAR]);
			Engine.setShake(5, 3);
			addMiniStar(x, y);

			int n = Engine.gameRank / 10;
			int rank = Engine.gameRank % 10;
			switch (index) {
			case 0:
				if (UI.rankScore[n][rank] < 1)
					addMoney(x, y, 50, 245, 238);
				break;
			case 1:
				if (UI.rankScore[n][rank] < 2)
					addMoney(x, y, 100, 245, 238);
				break;
			case 2:
				if (UI.rankScore[n][rank] < 3)
					addMoney(x, y, 200, 245, 238);
				break;
			}

		}
		int wait = 5;
		if (++starIndex >= starStep.length + wait) {
			index++;
			starIndex = 0;
		}
	}

	/**
	 * Speed in slot 5 drops by 1 per frame, and the distance from the origin adds it up along a
	 * fixed angle; alpha falls by 100 / life per frame and the particle is removed when its age
	 * reaches its life.
	 */
	static void drawMiniStar(int lp) {
		if (vMiniStar == null || vMiniStar.size() == 0)
			return;
		for (int i = 0; i < vMiniStar.size(); i++) {
			int[] t = vMiniStar.elementAt(i);
			t[8] += t[5];
			t[2] = (int) (t[8] * Math.cos(t[4] / 1f / DEGREES_PER_RADIAN) + t[0]);
			t[3] = (int) (t[8] * Math.sin(t[4] / 1f / DEGREES_PER_RADIAN) + t[1]);
			int alpha = 100 / t[6];
			Tools.setAlpha(100 - t[7] * alpha);
			Tools.addImage(5, 15, t[2], t[3], t[9] * 19, 0, 19, 21,
					(byte) 12, (byte) 0, lp);
			if (t[5] > 0)
				t[5]--;
			if (++t[7] >= t[6]) {
				vMiniStar.removeElementAt(i);
				i--;
			}
		}
	}

	// entry: originX, originY, x, y, angle, speed, life, age, distance, frame
	static void addMiniStar(int x, int y) {
		// Life is set equal to the starting speed, so a particle keeps moving until it fades.
		int[][] temp = new int[25][10];
		for (int i = 0; i < temp.length; i++) {
			temp[i][0] = x;
			temp[i][1] = y;
			temp[i][2] = x;
			temp[i][3] = y;
			temp[i][4] =Tools.nextInt(0, 359);
			temp[i][5] =Tools.nextInt(15, 30);
			temp[i][6] = temp[i][5];
			temp[i][7] = 0;
			temp[i][8] = 0;
			temp[i][9] =Tools.nextInt(0, 2);
			vMiniStar.addElement(temp[i]);
		}
	}

	/**
	 * Keeps the non-empty gun ids in their original order.
	 */
	static int[] checkGunlist(int[] gunlist) {
		int[] temp = new int[3];
		int templen = 0;
		for (int i = 0; i < gunlist.length; i++) {
			if (gunlist[i] != -1) {
				temp[templen] = gunlist[i];
				templen++;
			}
		}
		int[] list = new int[templen];
		for (int i = 0; i < list.length; i++) {
			list[i] = temp[i];
		}
		return list;
	}

	static void addTeachImage(int id, int x, int y, int angle) {
		vTeachImage.addElement(new int[] { id, x, y, angle });
	}

	/**
	 * Removes only the first image with the given id.
	 */
	static void removeTeachImage(int id) {
		if (vTeachImage != null) {
			for (int i = 0; i < vTeachImage.size(); i++) {
				if (id == vTeachImage.elementAt(i)[0]) {
					vTeachImage.removeElementAt(i);
					return;
				}
			}
		}
	}

	static void drawTeachImage(int lp) {
		if (vTeachImage != null) {
			for (int i = 0; i < vTeachImage.size(); i++) {
				int[] temp = vTeachImage.elementAt(i);
				Tools.setRotate(temp[1] + offX, temp[2] + offY, temp[3]);
				Tools.addImage(15, temp[0], temp[1] + offX, temp[2] + offY, (byte) 13, (byte) 0, lp);
			}
		}
	}

	static void setTeachArea(int x, int y, int w, int h) {
		teachArea = new int[] { x, y, w, h };
	}

	static void removeTeachArea() {
		teachArea = null;
	}

	static void setGesture(int x1, int y1, int x2, int y2, int type) {
		gestureType = type;
		gesturePos[0] = x1;
		gesturePos[1] = y1;
		gesturePos[2] = x2;
		gesturePos[3] = y2;
		gestureIndex = 0;
		isGesture = true;
	}

	static void removeGestrue() {
		isGesture = false;
	}

	/**
	 * Type 0 bobs the finger over 11 frames. Type 1 slides it from the first point to the second
	 * in eight integer steps and then holds at the end, so dx 100 steps by 12 to 96 and reaches
	 * 100 on frame 9. Both loop forever until removeGestrue.
	 */
	static void drawGesture(int lp) {
		if (isGesture) {
			int addX = -8;
			int addY = -8;
			int[][] moveXY = null;
			byte[] motion = null;
			switch (gestureType) {
			case 0:
				// tap: finger bobs up and down
				moveXY = new int[][] { new int[11], { -21, -14, -7, 0, 0, 0, 0, 0, 0, -7, -14 } };
				motion = new byte[11];
				break;
			case 1: {
				// slide from the first point to the second in eight steps
				int dx = gesturePos[2] - gesturePos[0];
				int dy = gesturePos[3] - gesturePos[1];
				int stepX = dx / 8;
				int stepY = dy / 8;
				moveXY = new int[][] {
						{ 0, stepX, stepX * 2, stepX * 3, stepX * 4, stepX * 5, stepX * 6, stepX * 7, stepX * 8, dx,
								dx, dx, dx, dx, dx },
						{ 0, stepY, stepY * 2, stepY * 3, stepY * 4, stepY * 5, stepY * 6, stepY * 7, stepY * 8, dy,
								dy, dy, dy, dy, dy } };
				motion = new byte[15];
				break;
			}
			}
			Tools.addImage(15, 0, offX + moveXY[0][gestureIndex] + gesturePos[0] + addX,
					offY + moveXY[1][gestureIndex] + gesturePos[1] + addY, (byte) 0, (byte) 0, lp);
			if (++gestureIndex >= motion.length)
				gestureIndex = 0;
		}
	}

	/**
	 * Also frees all keys, so a control held when the locks change does not stay active.
	 */
	static void lockedAll(boolean is) {
		for (int i = 0; i < locked.length; i++) {
			locked[i] = is;
		}
		resetAllKey();
	}

	static void locked(int id, boolean is) {
		locked[id] = is;
	}

	/**
	 * Stores a 40 by 40 box centred on the point.
	 */
	static void setAimPos(int x, int y) {
		aimPos = new int[] { x - 20, y - 20, 40, 40 };
	}

	/**
	 * Once the aim enters the box, it is snapped to the box centre, the drag is ended, and the
	 * tutorial step finishes.
	 */
	static void checkAimPos() {
		if (aimPos != null
				&& Tools.inArea(new int[] { aimPos[0], aimPos[1], aimPos[2], aimPos[3] }, new int[] { aimX, aimY })) {
			aimX = aimPos[0] + 20;
			aimY = aimPos[1] + 20;
			SSound.playSound(SSound.effectName[SSound.SURE2]);
			resetAllKey();
			aimPos = null;
			finish();
		}
	}

	/**
	 * After a script sets isCheckClear, this reports once, when no visible team 0 sprite with hp
	 * remains in slots 1 and up.
	 */
	static void runCheckClear() {
		if (isCheckClear && checkClear()) {
			isCheckClear = false;
			SSound.playSound(SSound.effectName[SSound.RADIO_ENEMYDOWN]);
			finish();
		}
	}

	static boolean checkClear() {
		for (int i = 1; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i].visible && Engine.sprite[i].carTeam == 0 && Engine.sprite[i].hp > 0)
				return false;
		}
		return true;
	}

	/**
	 * Only the first frame of the overlay, injureTime 4, costs a roleHp point and can fail the
	 * stage; the red edges then stay for four frames.
	 */
	static void injure(int lp) {
		if (injureTime > 0) {
			if (injureTime == 4) {
				roleHp--;
				roleHp = Math.max(0, roleHp);
				Engine.setShake(5, 4);
				if (roleHp == 0) {
					isFiring = false;
					isHoldGunchange = false;
					setStatus(ST_FAIL);
					SSound.playSound(SSound.effectName[SSound.GAMEOVER]);
				}
			}
			if (injureTime > 0)
				injureTime--;
			Tools.addImage(5, 58, Map.setOffX, Map.setOffY, (byte) 13, (byte) 1, lp);
			Tools.addImage(5, 58, Map.setOffX + 800 - 210, Map.setOffY, (byte) 13, (byte) 0, lp);
		}
	}

	/**
	 * Draws the overlay in all four screen corners, each mirrored through its own anchor and
	 * transform.
	 */
	static void rocketLaunch(int lp) {
		if (launchTime > 0) {
			if (launchTime > 0)
				launchTime--;
			Tools.addImage(5, 57, Map.setOffX, Map.setOffY, (byte) 13, (byte) 0, lp);
			Tools.addImage(5, 57, Map.setOffX + 800 - 1, Map.setOffY, (byte) 6, (byte) 1, lp);
			Tools.addImage(5, 57, Map.setOffX, Map.setOffY + 480, (byte) 2, (byte) 2, lp);
			Tools.addImage(5, 57, Map.setOffX + 800 - 1, Map.setOffY + 480, (byte) 8, (byte) 3, lp);
		}
	}

	static void setPiercedMask(int x, int y, int w, int h, boolean is) {
		pmx = x;
		pmy = y;
		pmw = w;
		pmh = h;
		isPiercedMask = is;
	}

	static void drawPiercedMask(int lp) {
		if (isPiercedMask) {
			UI.drawMask(lp);
		}
	}

	/**
	 * Counts team 0 sprites with hp left from slot 1 on, whether visible or not.
	 */
	static int getLiveCar() {
		int num = 0;
		for (int i = 1; i < Engine.sprite.length; i++) {
			if (Engine.sprite[i].carTeam == 0 && Engine.sprite[i].hp > 0)
				num++;
		}
		return num;
	}

	/**
	 * Null data leaves Engine.sprite null. Otherwise slot 0 is the player, with attack and max hp
	 * taken from the UI upgrade levels, and three empty sprites are added at the end for traffic
	 * cars.
	 */
	public static void initSprite(short[][] _data) {
		Engine.sprite = null;
		if (_data == null) {
			System.out.println("Load npc Data Fail");
		} else {
			// three spare slots at the end are used for refreshed npc cars
			Engine.sprite = new Sprite[_data.length + 3];

			for (int i = 0; i < Engine.sprite.length; i++) {
				if (i < Engine.sprite.length - 3) {
					Engine.sprite[i] = new Sprite(_data[i]);
					if (i == 0) {
						Engine.sprite[i].act = (short) (UI.attack + UI.weaponAdd[UI.weaponLevel]);
						Engine.sprite[i].hp_max = UI.hp + UI.armouredAdd[UI.armouredLevel];
					}
				} else
					Engine.sprite[i] = new Sprite();
			}
		}
	}

	/**
	 * Releases every image group, the music, the sprite array and the script events, so initSprite
	 * and initRank have to run again before another stage.
	 */
	static void free() {
		Tools.removeImageGroup(Tools.D_RANK);
		Tools.removeImageGroup(Tools.D_GUN);
		Tools.removeImageGroup(Tools.D_UI);
		Tools.removeImageGroup(Tools.D_TEACH);

		Tools.removeImageGroup(Tools.D_SPRITE);
		Tools.removeImageGroup(Tools.D_BG1);
		Tools.removeImageGroup(Tools.D_BG2);
		Tools.removeImageGroup(Tools.D_BG3);
		Tools.removeImageGroup(Tools.D_BG4);
		Tools.removeImageGroup(Tools.D_BG5);

		SSound.clearMusic();
		Engine.sprite = null;
		Script.events = null;
	}

}
