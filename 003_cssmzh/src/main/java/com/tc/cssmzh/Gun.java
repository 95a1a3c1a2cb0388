/*
 * Holds one weapon's stats, its three upgrade-part counts, and the logic to fire and draw it each
 * frame. The gunparts counts, in order range, capacity and attack, may only be raised while no
 * count gets more than one level ahead of the lowest other count. shot uses up a round, starts the
 * cooldown, widens the spread and queues effects. draw, called each frame, counts the cooldown and
 * spread back down and queues the gun image and tracer line. Both read and write shared Rank
 * state.
 */
package com.tc.cssmzh;

public class Gun {

	/**
	 * Lower limit for the gun's x position; shot, draw and drawGunShot all clamp to it.
	 */
	static final int MIN_LENGTH = 400;

	int id;

	String name;
	short attack;
	short attackadd;
	byte muzzleLevelMax;

	byte reloadTime;
	short capasity;
	short capasityadd;
	byte spearMax;

	short areaRange_min;
	short areaRange_max;
	short areaRangereduce;
	short areaRange;

	boolean isEquip;
	boolean isBuy;
	boolean isDrawShotLine = false;

	/**
	 * Index 0 counts range upgrades, which lower areaRange_max; 1 counts capacity upgrades; 2
	 * counts attack upgrades.
	 */
	byte[] gunparts = new byte[3];
	byte[] gunpartstemp = new byte[3];
	short[] gunclipPrice;
	short price;
	byte level;
	byte gunbodyMax;
	byte sound;
	byte frequency;
	short frequencyreduce;

	short cartridgex;
	short cartridgey;
	short imageIndex;
	short gunpointx;
	short gunpointy;
	short gunpointx1;
	short gunpointy1;
	short gunpointx2;
	short gunpointy2;
	short gunpointx3;
	short gunpointy3;

	short bulletNum;

	short cx;
	short cy;

	short gunReload;

	// 子弹数目
	int cartridge;
	// 攻速间隔
	byte delay;

	int angleTemp;
	int actemp;

	public void init() {
		// Fills the magazine, resets the spread, and sets the reserve to ten times capacity capped
		// at 999, so a capasity of 120 gives 1200, then 999.
		cartridge = capasity;
		areaRange = areaRange_min;
		delay = 0;
		bulletNum = (short) (capasity * 10);
		if (bulletNum > 999) {
			bulletNum = 999;
		}

	}

	public void updataGun() {
		// Each add call may refuse, so one call raises each part by at most one level.
		addAREA();
		addCAP();
		addAtt();
	}

	public void getPropertyFromDB() {
		// Adds the stored part counts onto the stats without changing the counts, so it must be
		// applied to base values only once; each call adds the bonuses again.
		if (gunparts[0] > 0) {
			for (int i = 0; i < gunparts[0]; i++) {
				areaRange_max -= areaRangereduce;
			}
		}
		if (gunparts[1] > 0) {
			for (int i = 0; i < gunparts[1]; i++) {
				capasity += capasityadd;
			}
		}
		if (gunparts[2] > 0) {
			for (int i = 0; i < gunparts[2]; i++) {
				attack += attackadd;
			}
		}

	}

	public void updateToLevel(int toLevel) {
		isBuy = true;
		// For each level i, parts whose count is below i are raised, each still checked against
		// its own rule. Example: {1,1,0} to level 2: i=1 raises attack to {1,1,1}, then i=2 raises
		// range, capacity and attack in turn to {2,2,2}.
		for (int i = 1; i < toLevel + 1; i++) {
			if (i > gunparts[0]) {
				addAREA();
			}
			if (i > gunparts[1]) {
				addCAP();
			}
			if (i > gunparts[2]) {
				addAtt();
			}

		}
		// level only ever goes up.
		if (toLevel > level) {
			level = (byte) toLevel;
		}
	}

	public boolean canUpdate(int id) {
		// (id+1)%3 and (id+2)%3 pick the other two parts; {2,1,1} with id 0 gives 2-1=1, so it
		// returns false.
		return gunparts[id] - Math.min(gunparts[(id + 1) % 3], gunparts[(id + 2) % 3]) < 1;
	}

	public void addAREA() {
		// Upgrades are capped by spearMax here, gunbodyMax for capacity and muzzleLevelMax for
		// attack.
		if (gunparts[0] >= spearMax
				|| gunparts[0] - Math.min(gunparts[1], gunparts[2]) >= 1) {
			return;
		}
		gunparts[0]++;
		areaRange_max -= areaRangereduce;

	}

	public void addCAP() {
		if (gunparts[1] >= gunbodyMax
				|| gunparts[1] - Math.min(gunparts[0], gunparts[2]) >= 1) {
			return;
		}
		gunparts[1]++;
		capasity += capasityadd;

	}

	public void addAtt() {
		if (gunparts[2] >= muzzleLevelMax
				|| gunparts[2] - Math.min(gunparts[1], gunparts[0]) >= 1) {
			return;
		}
		gunparts[2]++;
		attack += attackadd;

	}

	// 枪械发射时调用
	public void shot() {
		// delay is a cooldown set to frequency on each shot and lowered once per draw call, so the
		// fire rate depends on how often draw is called.
		if (delay > 0) {
			return;
		}
		if (Rank.gunX < MIN_LENGTH) {
			Rank.gunX = MIN_LENGTH;
		}
		if (cartridge > 0) {
			if (id == 9) {
				Rank.launchTime = 4;
			}
			cartridge--;
			Rank.shotNum++;
			isDrawShotLine = true;
			// The spread grows by 2 or 3 per shot up to areaRange_max; draw shrinks it by 1 on
			// every even frame down to areaRange_min.
			areaRange += getAreaRangeAdd();
			areaRange = (short) Math.min(areaRange_max, areaRange);
			delay = frequency;
			SSound.playSound(SSound.effectName[sound]);

			// Queues the ejected-cartridge effect at the gun position, shifted by the cartridge
			// offset.
			Effect.addEffect(Rank.gunX - cx + cartridgex, Rank.gunY - cy + cartridgey,
					Rank.gun.id != 0 ? Effect.EFF_CARTRIDGE : Effect.EFF_DesertEagleCARTRIDGE, Rank.gun.id != 0 ? (GCanvas.gameTime % 4) / 2 : 0, 0,
					1499, 1, -1, 0, 0);
			Tools.setRotate(Rank.gunX, Rank.gunY, (int) Rank.gunAngletemp);
			Effect.addEffect(Rank.gunX, Rank.gunY,
					Rank.gun.id != 0 ? id == 9 ? 17 : Effect.EFF_FIRE : Effect.EFF_DesertEagleFIRE, (GCanvas.gameTime % 4) / 2, 0, 1499, 1,
					-1, 0, 0);
			actemp = Tools.nextInt(3) * 90;
		} else if (bulletNum <= 0
				&& (Message.PPData[3] != 0 || id == 9)) {
			if (id == 9) {
				GCanvas.setInfo(new String[] { "火箭弹不足！" });
			} else {
				GCanvas.setInfo(new String[] { "子弹不足！" });
			}

			Rank.isFiring = false;
			Rank.resetAllKey();
			SSound.playSound(SSound.effectName[SSound.BLOCK]);
		} else {
			Rank.toReload();
		}
	}

	public int getAreaRangeAdd() {
		int areaadd = 0;
		switch (id) {
		case 9:
		case 0:
		case 3:
		case 2:
		case 1:
			areaadd = 2;
			break;
		default:
			areaadd = 3;
		}
		return areaadd;
	}

	// 枪械绘制
	public void draw(int x, int y, int lev, int angle) {

		if (x < MIN_LENGTH) {
			x = MIN_LENGTH;
		}
		if (areaRange > areaRange_min && GCanvas.gameTime % 2 == 0) {
			areaRange--;
		}
		if (delay > 0) {
			delay--;
		}
		// Random index into Tools.SIN, used by drawGunShot to jitter the tracer's end point.
		angleTemp = Tools.nextInt(0, 90);
		Tools.setRotate(x, y, angle);
		Tools.setScale(x, y, 110, 110);
		// Gun id 0 uses one fixed image; other guns take the muzzle offset set for level 0, level
		// 1, or higher, and shake by 10 px for id 9 or 5 px otherwise on odd frames while firing.
		if (Rank.gun.id != 0) {
			int gpx, gpy;
			if (id == 9) {
				if (level == 0) {
					gpx = gunpointx1;
					gpy = gunpointy1;
				} else if (level == 1) {
					gpx = gunpointx2;
					gpy = gunpointy2;
				} else {
					gpx = gunpointx3;
					gpy = gunpointy3;
				}
				Tools.addImage(8, imageIndex + level, x + (Rank.isFiring ? (GCanvas.gameTime % 2)
						* 10 : 0)
						- gpx, y + (Rank.isFiring ? (GCanvas.gameTime % 2) * 10 : 0)
						- gpy + Map.setOffY, (byte) 13, (byte) 0, lev);
			} else {
				if (level == 0) {
					gpx = gunpointx1;
					gpy = gunpointy1;
				} else if (level == 1) {
					gpx = gunpointx2;
					gpy = gunpointy2;
				} else {
					gpx = gunpointx3;
					gpy = gunpointy3;
				}
				Tools.addImage(8, imageIndex + level, x + (Rank.isFiring ? (GCanvas.gameTime % 2)
						* 5 : 0)
						- gpx, y + (Rank.isFiring ? (GCanvas.gameTime % 2) * 5 : 0) - gpy
						+ Map.setOffY, (byte) 13, (byte) 0, lev);
			}
		} else {
			Tools.addImage(8, imageIndex, x - gunpointx, y - gunpointy,
					isDrawShotLine ? 156 : 1, 0, 156, 206, (byte) 13, (byte) 0,
					lev);
		}

		// The tracer is drawn only on the frame after a shot sets isDrawShotLine.
		if (isDrawShotLine) {
			drawGunShot(Rank.gunX, Rank.gunY, (int) Rank.gunLineAngle, lev);
		}

	}

	void getGunXY() {

	}

	void drawGunShot(int x, int y, int angle, int lev) {
		if (x < MIN_LENGTH) {
			x = MIN_LENGTH;
		}
		// Distance from the gun to the aim point, with that point moved by areaRange in the
		// direction given by Tools.SIN[angleTemp], which is passed to cos and sin.
		int high = (int) Math.sqrt((Rank.aimX
				+ (int) (areaRange * Math.cos(Tools.SIN[angleTemp])) - Rank.gunX)
				* (Rank.aimX + (int) (areaRange * Math.cos(Tools.SIN[angleTemp])) - Rank.gunX)
				+ (Rank.aimY + (int) (areaRange * Math.sin(Tools.SIN[angleTemp])) - Rank.gunY)
				* (Rank.aimY + (int) (areaRange * Math.sin(Tools.SIN[angleTemp])) - Rank.gunY));

		int HIGHMAX = 75;
		int HIGHMIN = 0;
		// If the distance is above 75, the random length starts at 75; it is capped at 99. So a
		// distance of 150 gives rm from Tools.nextInt(75, 99).
		if (high > HIGHMAX) {
			HIGHMIN = HIGHMAX;
		}
		if (high > 99) {
			high = 99;
		}
		int rm = Tools.nextInt(HIGHMIN, high);

		// Gun id 9 draws no tracer line.
		if (id != 9) {
			Tools.setRotate(x, y, angle);
			Tools.addImage(5, 2, x, y, 99 - rm, 0, rm, 9, (byte) 1, (byte) 0,
					lev - 1);
		}
		// Clearing the flag keeps the tracer from being drawn again until the next shot.
		isDrawShotLine = false;
	}
}
