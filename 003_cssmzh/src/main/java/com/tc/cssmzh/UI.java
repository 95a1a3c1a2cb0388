/*
 * Static state and queued draw calls for the game's menu screens: the gun shop and gun-part
 * upgrade pages, the armour and weapon upgrade page, the world-map chapter picker, the item shop,
 * the achievement list and its popup, cutscene captions, the promotion animation and the
 * buy-confirmation dialog. Nothing is drawn directly; every routine hands sprites, numbers and
 * text to Tools with a layer number as the last argument. Touch handlers only record press points
 * and drag offsets (moveY, tempMapx, tempShopX) and set a reset flag, and the next draw call snaps
 * the view to the nearest slot. The replaceStatus slots, the waitID queue and the clip counters
 * step the part-swap animations by one frame per draw call.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.List;

public class UI {
	/**
	 * Which three-row page of the gun list is on screen. drawWeaponBuy treats 0 as the first page
	 * and 2 as the last when it chooses which scroll arrows to show.
	 */
	static byte gunStart;//武器列表当前页
	/**
	 * Number of shop items that drawShop loops over, counting from startItemIndex.
	 */
	static final int length=6;
	//buystatus
	static byte curstatus;
	/**
	 * Frame counter for the ST_RETURN bounce-back. Every finished scroll resets it to 0.
	 */
	static int index;
	/**
	 * States of the gun-list scroll machine in runBuyWeaponUI. ST_STOP, ST_AUTOLEFT and
	 * ST_AUTORIGHT have no case there, so the list stays still in those states.
	 */
	static final byte ST_STOP = 0;
	static final byte ST_UP = 1;
	static final byte ST_DOWN = 2;
	static final byte ST_RETURN = 3;
	static final byte ST_AUTOUP = 4;
	static final byte ST_AUTODOWN = 5;
	static final byte ST_AUTOLEFT = 6;
	static final byte ST_AUTORIGHT = 7;
	/**
	 * Positions used by the second cutscene. initAndIntoCg2 resets them to these same values.
	 */
	int[][] cg2CarXy={{299,104},{178,120}};
	/**
	 * Horizontal drag offset of the shop card row in pixels. resetShop rounds it to whole cards
	 * and sets it back to 0.
	 */
	static int tempShopX;
	/**
	 * In a list scroll, temp2 holds the pixels moved so far and temp3 holds the drag offset
	 * captured by checkUIclip. temp1 is set on release from the page height and the drag.
	 */
	static int temp1,temp2,temp3;     //所有暂时值
	/**
	 * Distance in pixels between neighbouring chapter icons on the world map. It is also the step
	 * size resetWorldMap uses when rounding a drag.
	 */
	static final int MAPGAP=290;
	/**
	 * Distance in pixels between neighbouring shop cards. It is also the step size resetShop uses
	 * when rounding a drag.
	 */
	static final int SHOPGAP=220;
	static boolean isBuyInfoPressed;
	/**
	 * Set once a world-map drag reaches 2 px. While it is set, drawWorldMap hides the chapter
	 * title and the centre marker.
	 */
	static boolean mapMove;
	/**
	 * Press flag shared by the world map, the shop and the achievement list. Their press handlers
	 * toggle it and their release handlers clear it.
	 */
	static boolean isPressed;
	static int pressedX,pressedY; //玩家按下的坐标
	/**
	 * Set on release. The next drawWorldMap call runs resetWorldMap, which snaps the map.
	 */
	static boolean resetWorldMap;
	/**
	 * Current horizontal drag offset of the world map, added to the x of every chapter icon.
	 */
	static int tempMapx;
	/**
	 * Whether the buy-info dialog is open. infoId chooses which Message.PPInfo text it shows.
	 */
	static boolean isShowInfo;
	static int infoId;
	/**
	 * Frame count for the growing stat bars on the gun list. The attack-bar check in
	 * isDrawWeaponCus0 increments it, and all three bars read it.
	 */
	static short attributeIndex;
	static int achShowIndex;
	static int cg2Carindex;
	static byte gunPage;
	static byte setScalePercentage;
	static int drawPayAimIndex;
	static int drawPayBombIndex;
	static int drawPayBoomIndex;
	static int drawPayGun1Index;
	static int drawPayGun2Index;
	static int drawPayWordsIndex;
	/**
	 * Draws the shared background and checks for new achievements. It queues the achievement popup
	 * on layer 7000 so the popup sits above the page. It then picks the page: isDrawWeapon 0 (gun
	 * list) and 1 (gun parts) both use isDrawWeaponCus0, and 2 uses the armour/weapon upgrade
	 * page, each with its own hint-text size.
	 */
	public void drawWeaponAndCar() {
		Tools.addImage(10,8,Map.setOffX,Map.setOffY,(byte)0,(byte)0,0);
		judgeGetAch();
		drawGetAch(7000);
		switch(isDrawWeapon) {
		
		case 0:
		case 1:
			isDrawWeaponCus0(Map.setOffX,Map.setOffY);
			Engine.drawMarkedWords(115, -10, 450, 32, 2);
			break;
		case 2:
			isDrawWeaponCus2(Map.setOffX, Map.setOffY);
			Engine.drawMarkedWords(100, -10, 463, 32, 2);
			break;	
			}		
	}




	/**
	 * Fills payXY with twenty rows of six ints. Rows 13 to 19 set only their first two values and
	 * leave the other four at 0.
	 */
	public UI(){
		payXY=new int[20][];
		payXY[0]=new int[]{120,193,254,41,492,286};
		payXY[1]=new int[]{145,123,218,134,492,197};
		payXY[2]=new int[]{177,77,181,173,519,182};
		payXY[3]=new int[]{190,41,147,268,521,107};
		payXY[4]=new int[]{206,14,125,306,525,77};
		payXY[5]=new int[]{217,3,113,312,526,61};
		payXY[6]=new int[]{-8,18,146,51,298,256};
		payXY[7]=new int[]{2,18,156,51,310,256};
		payXY[8]=new int[]{8,17,164,51,299,255};
		payXY[9]=new int[]{10,17,166,51,295,255};
		payXY[10]=new int[]{11,17,167,51,294,255};
		payXY[11]=new int[]{10,17,166,51,295,255};
		payXY[12]=new int[]{11,17,167,51,294,255};
		payXY[13]=new int[]{64,150,0,0,0,0};
		payXY[14]=new int[]{77,143,0,0,0,0};
		payXY[15]=new int[]{85,137,0,0,0,0};
		payXY[16]=new int[]{93,133,0,0,0,0};
		payXY[17]=new int[]{98,130,0,0,0,0};
		payXY[18]=new int[]{97,131,0,0,0,0};
		payXY[19]=new int[]{98,130,0,0,0,0};
	}	
	/**
	 * Shows Rank.hp next to the maximum, which is base hp plus the armour bonus for the current
	 * level. For example, armouredLevel 2 gives a maximum of 1000 + 750 = 1750.
	 */
	void drawHpAndHpMax(int x,int y,int lev) {
		Tools.addImage(10, 62, x+300, y+47, (byte)0, (byte)0, lev);
		Tools.addNum(Rank.hp, 10, 72, x+386, y+50, 10, -6, (byte)0, lev);
		Tools.addNum((hp+armouredAdd[armouredLevel]), 10, 72, x+436, y+50, 10, -6, (byte)0, lev);
	}
	public void isDrawWeaponCus2(int x,int y) {
		// Armour and weapon upgrade page. replaceStatus[0] animates the car and replaceStatus[1]
		// animates the mounted weapon. A slide moves 40 px per frame over six frames, counted by
		// carClipIndex, so a sprite offset by 200 px reaches its rest position on the sixth frame
		// (200 - 5*40 = 0).
		Tools.addImage(10, 59, x, y, (byte)0, (byte)0, 0);
		drawHpAndHpMax(x,y,3);
		
		Tools.addImage(10, 23, x + 700, y + 11, 0, 19, 76, 19, (byte)12, (byte)0, 2);
		Tools.addImage(10, 109, x+458, y+180, (byte)0, (byte)0, 3);
		Tools.addNum(Rank.money, 10, 32, x+490, y+380, 10, 0, (byte)0, 2);
		Tools.addImage(10, 34, x+460, y+380, (byte)0, (byte)0, 2);
		// Starts any upgrade queued in waitID before the state checks below read replaceStatus.
		checkreplaceStatus();
		//画车
		if((replaceStatus[0] ==0 || replaceStatus[0] == 4 || armouredLevel ==armouredLevelMax)) {
			// The car is drawn at rest when the car slot is idle (0 or 4) or the armour is maxed.
			// At armouredLevel 0 no car sprite is drawn here.
			if(armouredLevel > 0) //不是初始车
				Tools.addImage(10, 122+(armouredLevel - 1) * 2, x+377+carClipXY[armouredLevel-1][4], y+190+carClipXY[armouredLevel-1][5], (byte)0X0c, (byte)0, 3);
		} else if (replaceStatus[0] == 1 ){ //如果更换才更换车
			// State 1: the previous level's sprite and the next level's sprite (odd image index)
			// both slide left from 200 px right of rest. After six frames the slot moves to state
			// 2, the held state.
			if (armouredLevel> 0)
			Tools.addImage(10,122+(armouredLevel - 1) * 2+1, x+577+carClipXY[armouredLevel-1][4]-carClipIndex*40, y+190+carClipXY[armouredLevel-1][5], (byte)0X0c, (byte)0, 3);
			Tools.addImage(10,122+armouredLevel * 2+1, x+377+carClipXY[armouredLevel][4]+200 -carClipIndex*40, y+190+carClipXY[armouredLevel][5], (byte)0X0c, (byte)0, 3);
			if(++carClipIndex >=6){
				replaceStatus[0] = 2;
				isChanging = false;
				carClipIndex = 0;
			}
		} else if (replaceStatus[0] == 2){ //如果更换才更换车
			// State 2 holds the next level's sprite, at the even image index, at its rest
			// position.
			Tools.addImage(10,122+armouredLevel * 2, x+377+carClipXY[armouredLevel][4], y+190+carClipXY[armouredLevel][5], (byte)0X0c, (byte)0, 3);
		} else if (replaceStatus[0] == 3 ){ //如果更换才更换车
			// State 3 reverses the swap: the next level's sprite moves right by 40 px per frame.
			// After six frames the slot goes back to idle.
			if (armouredLevel> 0)
			Tools.addImage(10,122+(armouredLevel - 1) * 2+1, x+377+carClipXY[armouredLevel-1][4]+200 -carClipIndex*40, y+190+carClipXY[armouredLevel-1][5], (byte)0X0c, (byte)0, 3);
			Tools.addImage(10,122+armouredLevel * 2+1, x+377+carClipXY[armouredLevel][4]+carClipIndex*40, y+190+carClipXY[armouredLevel][5], (byte)0X0c,(byte) 0, 3);
			if(++carClipIndex >=6){
				replaceStatus[0] = 0;
				isChanging = false;
				carClipIndex = 0;
			}
		} 
		// The weapon is drawn at rest when idle or maxed. Up to three weapon sprites are stacked
		// for the levels at and below weaponLevel, one at the left mount (x+200) and one at the
		// right mount (x+350). Lower levels use layers 4 and 1.
		if((replaceStatus[1] ==0 || replaceStatus[1] == 4 || weaponLevel ==weaponLevelMax) && weaponLevel > 0) {
			//枪
			if (weaponLevel > 2) {
				Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+200+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7],(byte)0X0c,(byte)0,4);
				Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+350+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7], (byte)0X0c,(byte) 0, 1);
			}
			if (weaponLevel > 1) {
				Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+200+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7],(byte)0X0c,(byte)0,4);
				Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+350+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7], (byte)0X0c,(byte) 0, 1);
			}
			Tools.addImage(10,110+(weaponLevel - 1) * 2+1, x+200+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7],(byte)0X0c,(byte)0,3);
			if(weaponLevel != 3){
				Tools.addImage(10,110+(weaponLevel - 1) * 2+1, x+350+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7], (byte)0X0c, (byte)0,1);
			}
		}
		//枪的拿取
		if(replaceStatus[1] == 1) {
			// Weapon pick-up animation. At level 0 the two new sprites slide toward the mounts
			// from 200 px right and left. At levels 1 and 2 they drop from 200 px above, 40 px per
			// frame. checkreplaceStatus sets slot 1 straight to 2 and does not pass through this
			// state.
			if(weaponLevel > 0) {
				if (weaponLevel > 2) {
					Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+200+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7],(byte)0X0c,(byte)0,4);
					Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+350+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7], (byte)0X0c,(byte)0, 1);
				}
				if (weaponLevel > 1) {
					Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+200+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7],(byte)0X0c,(byte)0,4);
					Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+350+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7], (byte)0X0c,(byte)0, 1);
				}
			}
			if (weaponLevel== 0){
				Tools.addImage(10,110+weaponLevel * 2, x+350+carClipXY[weaponLevel][6]+200-carClipIndex*40, y+150+carClipXY[weaponLevel][7], (byte)0X0c, (byte)0,1);
				Tools.addImage(10,110+weaponLevel * 2, x+200+carClipXY[weaponLevel][6]-200+carClipIndex*40, y+150+carClipXY[weaponLevel][7],(byte)0X0c,(byte)0,2);
			}
			if(weaponLevel== 1) {
				Tools.addImage(10,110+(weaponLevel -1)* 2, x+200+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7],(byte)0X0c,(byte)0,2);
				Tools.addImage(10,110+(weaponLevel -1)* 2, x+350+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7], (byte)0X0c,(byte)0, 1);
				Tools.addImage(10,110+weaponLevel* 2, x+350+carClipXY[weaponLevel][6], y+150+carClipXY[weaponLevel][7]-200+carClipIndex*40, (byte)0X0c, (byte)0,1);
				Tools.addImage(10,110+weaponLevel* 2, x+200+carClipXY[weaponLevel][6], y+150+carClipXY[weaponLevel][7]-200+carClipIndex*40,(byte)0X0c,(byte)0,4);
			}
			if(weaponLevel== 2) {
				Tools.addImage(10,110+(weaponLevel -1)* 2, x+200+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7],(byte)0X0c,(byte)0,4);
				Tools.addImage(10,110+(weaponLevel -1)* 2, x+350+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7], (byte)0X0c,(byte)0, 1);
				Tools.addImage(10,110+weaponLevel* 2, x+200+carClipXY[weaponLevel][6], y+150+carClipXY[weaponLevel][7]-200+carClipIndex*40,(byte)0X0c,(byte)0,3);
			}
			if(++carClipIndex >=6){
				replaceStatus[1] = 2;
				isChanging = false;
				carClipIndex = 0;
			}
		} else if (replaceStatus[1] == 2) {
			// The held weapon state adds the next level's sprite at both mounts at rest. When
			// weaponLevel is 2 the right mount is skipped.
			if(weaponLevel > 0) {
				if (weaponLevel > 2) {
					Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+200+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7],(byte)0X0c,(byte)0,4);
					Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+350+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7], (byte)0X0c,(byte)0, 1);
				}
				if (weaponLevel > 1) {
					Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+200+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7],(byte)0X0c,(byte)0,4);
					Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+350+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7], (byte)0X0c,(byte)0, 1);
				}
				Tools.addImage(10,110+(weaponLevel - 1) * 2+1, x+200+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7],(byte)0X0c,(byte)0,4);
				if(weaponLevel != 3){
					Tools.addImage(10,110+(weaponLevel - 1) * 2+1, x+350+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7], (byte)0X0c,(byte)0, 1);
				}
			}
			Tools.addImage(10,110+weaponLevel* 2+1, x+200+carClipXY[weaponLevel][6], y+150+carClipXY[weaponLevel][7],(byte)0X0c,(byte)0,3);
			if(weaponLevel != 2) {
				Tools.addImage(10,110+weaponLevel* 2+1, x+350+carClipXY[weaponLevel][6], y+150+carClipXY[weaponLevel][7],(byte)0X0c,(byte)0,1);
			}
		} else if (replaceStatus[1] == 3) {
			// Weapon return animation: the new sprites move away (sideways at level 0, upward
			// otherwise). After six frames slot 1 returns to 0.
			if(weaponLevel > 0) {
				if (weaponLevel > 2) {
					Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+200+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7],(byte)0X0c,(byte)0,4);
					Tools.addImage(10,110+(weaponLevel - 3) * 2+1, x+350+carClipXY[weaponLevel - 3][6], y+150+carClipXY[weaponLevel - 3][7], (byte)0X0c,(byte)0, 1);
				}
				if (weaponLevel > 1) {
					Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+200+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7],(byte)0X0c,(byte)0,4);
					Tools.addImage(10,110+(weaponLevel - 2) * 2+1, x+350+carClipXY[weaponLevel - 2][6], y+150+carClipXY[weaponLevel - 2][7], (byte)0X0c,(byte)0, 1);
				}
				Tools.addImage(10,110+(weaponLevel - 1) * 2+1, x+200+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7],(byte)0X0c,(byte)0,3);
				Tools.addImage(10,110+(weaponLevel - 1) * 2+1, x+350+carClipXY[weaponLevel - 1][6], y+150+carClipXY[weaponLevel - 1][7], (byte)0X0c,(byte)0, 1);
			}
			if (weaponLevel== 0){
				Tools.addImage(10,110+weaponLevel * 2, x+200+carClipXY[weaponLevel][6]-carClipIndex*40, y+150+carClipXY[weaponLevel][7],(byte)0X0c,(byte)0,1);
				Tools.addImage(10,110+weaponLevel * 2, x+350+carClipXY[weaponLevel][6]+carClipIndex*40, y+150+carClipXY[weaponLevel][7], (byte)0X0c,(byte)0, 1);
			} else {
				if(weaponLevel != 2)
					Tools.addImage(10,110+weaponLevel* 2+1, x+350+carClipXY[weaponLevel][6], y+150+carClipXY[weaponLevel][7]-carClipIndex*40, (byte)0X0c, (byte)0,1);
				Tools.addImage(10,110+weaponLevel * 2, x+200+carClipXY[weaponLevel][6], y+150+carClipXY[weaponLevel][7]-carClipIndex*40,(byte)0X0c,(byte)0,1);
			}
			if(++carClipIndex >=6){
				replaceStatus[1] = 0;
				isChanging = false;
				carClipIndex = 0;
			}
		}
		// Two upgrade rows: i 0 is armour and i 1 is weapon. A row shows its panel, a level label
		// cut from image 81 at row level*17, a preview of the next level (or of the last level
		// when maxed), the next price or the maxed marker, and the stat value below.
		for (int i = 0; i <2; i++) {
			Tools.addImage(10,28, x+610, y+57+i*87, (byte)0,(byte)0,2);
			switch (i) {
			case 0:
				Tools.addImage(10, 81, x + 620, y + 63 + i * 87, 0, armouredLevel * 17, 41, 17, (byte)0, (byte)0,2);
				if(armouredLevel < armouredLevelMax) { 
					// The armour preview uses carClipXY row 0, columns 0 and 1. The weapon preview
					// uses row 1, columns 2 and 3.
					int dx=x + 700 - carClipXY[i][0];
					int dy=y + 100 +i* 87 - carClipXY[i][1];
					Tools.addImage(10, 116+armouredLevel*2, dx,dy, (byte)0X0, (byte)0, 2);
				} else {
					int dx=x + 700 - carClipXY[i][0];
					int dy=y + 100 +i* 87 - carClipXY[i][1];
					Tools.addImage(10, 116+(armouredLevelMax - 1)*2, dx,dy, (byte)0X0, (byte)0, 2);
				}
				break;
			case 1:
				Tools.addImage(10, 81, x + 620, y + 63 + i * 87, 0, weaponLevel * 17, 41, 17, (byte)0, (byte)0,2);
				if(weaponLevel < weaponLevelMax) { 
					int dx=x + 700 - carClipXY[i][2];
					int dy=y + 90 + i*87 - carClipXY[i][3];
					Tools.addImage(10, 116+weaponLevel*2 + 1, dx, dy, (byte)0X0, (byte)0, 2);
				} else {
					int dx=x + 700 - carClipXY[i][2];
					int dy=y + 90 + i*87 - carClipXY[i][3];
					Tools.addImage(10, 116+(weaponLevelMax - 1)*2 + 1, dx, dy, (byte)0X0, (byte)0, 2);
				}
				break;
			}	
			if(i==0) {
				if (armouredLevel < armouredLevelMax) {
					Tools.addImage(10, 33, x+712, y+124+i*87, (byte)0X0, (byte)0, 2);
					// Inside the i==0 branch, so the armour price is always picked. For example,
					// armouredLevel 1 shows armouredPrice[2] = 1500.
					int value=(i == 0 ? armouredPrice[armouredLevel+1] : weaponPrice[weaponLevel+1]);
					Tools.addNum(value, 10, 71, x+730, y+125+i*87, 10, 0, (byte)0X0, 2);
				} else {
					Tools.addImage(10, 22, x+720, y+120+i*87, (byte)0X0, (byte)0, 2);
					Tools.addImage(10, 60, x+720, y+125+i*87, (byte)0X0, (byte)0, 2);
				}
			}
			if(i==1) {
				if (weaponLevel < weaponLevelMax) {
					Tools.addImage(10, 33, x+712, y+124+i*87, (byte)0X0, (byte)0, 2);
					// Inside the i==1 branch, so the weapon price is always picked. For example,
					// weaponLevel 0 shows weaponPrice[1] = 500.
					int value=(i == 0 ? armouredPrice[armouredLevel+1] : weaponPrice[weaponLevel+1]);
					Tools.addNum(value, 10, 71, x+730,y+125+i*87, 10, 0, (byte)0X0, 2);	
				} else {
					Tools.addImage(10, 22, x+720, y+120+i*87, (byte)0X0, (byte)0, 2);
					Tools.addImage(10, 60, x+720, y+125+i*87, (byte)0X0, (byte)0, 2);
				}
			}
			Tools.addImage(10,130, x+90, y+320+i*30, (byte)0X0,(byte)0,2);
			Tools.addImage(10, 11, x+105, y+318+i*30, 0, (i+3)*21, 39, 21, (byte)0X0, (byte)0, 2);
			// The shown stat is the base plus the bonus for the current level. For example, weapon
			// level 2 shows attack + 18.
			int attrAdd = (i == 0 ? armouredAdd[armouredLevel] : weaponAdd[weaponLevel]);
			int attrbase = (i == 0 ? hp : attack);
			Tools.addNum(attrbase+attrAdd, 10, 72, x + 410, y+320+i*30, 10, 0, (byte)0X0, 2);
		}
		// The 244 px armour bar is scaled against drawArmoureMax. For example, level 1 gives
		// 1250*244/2500 = 122 px.
		Tools.addImage(10, 53, x+148, y+321, 0,0, (hp+armouredAdd[armouredLevel])*244/drawArmoureMax, 17, (byte)0, (byte)0,2);
		// When the armour row is selected and not maxed, a blinking segment shows the gain to the
		// next level. alfIndex goes back and forth between 0 and alfCol.length, and isLight holds
		// the direction. Level 0→1 adds 250*244/2500 = 24 px.
		if(isChoosegun && carChooseIndex == 0 && armouredLevel<armouredLevelMax) {
			Tools.setAlpha(GCanvas.alfIndex*100/GCanvas.alfCol.length+20);
			Tools.addImage(10, 54, x+148+(hp+armouredAdd[armouredLevel])*244/drawArmoureMax, y+321, 244-(armouredAdd[armouredLevel+1]-armouredAdd[armouredLevel])*244/drawArmoureMax, 0, (armouredAdd[armouredLevel+1]-armouredAdd[armouredLevel])*244/drawArmoureMax, 17,(byte)0,(byte)0,2);
			if (!isLight) {
				if(++GCanvas.alfIndex>=GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else {
				if(--GCanvas.alfIndex<=0) {
					isLight = !isLight;
				}
			}
			Tools.addImage(10, 37, x+485, y+325, (byte)0X0, (byte)0, 2);
			Tools.addNum(hp+armouredAdd[armouredLevel+1], 10, 38, x+505, y+321, 10, 0, (byte)0X0,2);
		}
		// Attack bar scaled against drawAttackMax 30. For example, weapon level 2 with attack 0
		// gives 18*244/30 = 146 px.
		Tools.addImage(10, 53, x+148, y+351, 0,0, (attack + weaponAdd[weaponLevel]) *244/drawAttackMax, 17, (byte)0X0, (byte)0,2);
		if(isChoosegun && carChooseIndex == 1 && weaponLevel<weaponLevelMax) {
			Tools.setAlpha(GCanvas.alfIndex*100/GCanvas.alfCol.length+20);
			Tools.addImage(10, 54, x+148+(attack+weaponAdd[weaponLevel])*244/drawAttackMax, y+351, 244-(weaponAdd[weaponLevel+1]- weaponAdd[weaponLevel])*244/drawAttackMax, 0, (weaponAdd[weaponLevel+1]- weaponAdd[weaponLevel])*244/drawAttackMax, 17,(byte)0,(byte)0,2);
			if (!isLight) {
				if(++GCanvas.alfIndex>=GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else {
				if(--GCanvas.alfIndex<=0) {
					isLight = !isLight;
				}	
			}
			Tools.addImage(10, 37, x+485, y+355, (byte)0X0, (byte)0, 2);
			Tools.addNum((attack + weaponAdd[weaponLevel+1]), 10, 38, x+505, y+351, 10, 0, (byte)0X0,2);		
		}
		// The selection frame follows carChooseIndex, with rows 87 px apart.
		if (isChoosegun) {
			Tools.addImage(10, 27, x+610, y+57+carChooseIndex*87, (byte)0X0, (byte)0, 2);
		}
	
	}

	//购买武器界面
	public void isDrawWeaponCus0(int x,int y) {
		// Gun list and gun-part page. gunIndex 0 to 8 selects Data.gun[gunIndex+1] throughout, so
		// index 0 of Data.gun is never shown here.
		Tools.addImage(10, 9, x+50, y+21, (byte)0, (byte)0, 2);
		drawWeaponBuy(x, y);
		drawWeaponGrade(x, y);
		if(Message.PPData[3] == 0 && Data.gun[gunIndex+1].id != 9) {
			Tools.addImage(10, 63, x+510, y+40, (byte)0, (byte)0, 2);
		} else {
			Tools.addNum(Data.gun[gunIndex+1].bulletNum, 10, 70, x+515, y+40, 10, 0, (byte)0, 2);
		}
		Tools.addNum(Rank.money, 10, 32, x+490, y+380, 10, 0, (byte)0, 2);
		Tools.addImage(10, 34, x+460, y+380, (byte)0, (byte)0, 2);
		drawBigGunclip(x, y);
		Tools.addImage(11, 42, x+150, y+37, 0, gunIndex*24, 93, 24, (byte)0, (byte)0, 2);
		byte[] motion = {0, 1, 2};
		//属性：攻击、范围、容量
		for(int i = 0; i < 3; i++) {
			// The rows are attack, range and capacity. Range is shown inverted as drawAreaMAX -
			// areaRange_max, so a smaller range value draws a longer bar.
			Tools.addImage(10, 130, x+90, y+240+i*30, (byte)0, (byte)0, 4);
			Tools.addImage(10, 11, x+110, y+250+i*30, 0, motion[i]*21, 35, 21, (byte)12, (byte)0, 2);
			Tools.addNum(i == 0 ? Data.gun[gunIndex+1].attack : (i == 1 ? drawAreaMAX - Data.gun[gunIndex+1].areaRange_max : Data.gun[gunIndex+1].capasity), 10, 72, x+410, y+250+i*30, 10, -5, (byte)12, 2);
		}
		//攻击条
		if(isDrawWeapon == 0 && ++attributeIndex < 5) {
			// While isDrawWeapon is 0, attributeIndex grows by one per frame, and below 5 the bar
			// shows that many quarters. The division by 4 comes before the multiply, so the
			// quarters truncate. For example, attack 35 gives 122/4 = 30, so step 2 is 60 px. The
			// capacity and range bars only read the counter.
			Tools.addImage(10, 53, x+148, y+241, 0, 0, Data.gun[gunIndex+1].attack*244/drawAttackMAX/4*attributeIndex, 17, (byte)0, (byte)0, 5);
		} else {
			Tools.addImage(10, 53, x+148, y+241, 0, 0, Data.gun[gunIndex+1].attack*244/drawAttackMAX, 17, (byte)0, (byte)0, 5);
		}
		// Selecting the muzzle row (gunChooseIndex 2) previews the attackadd gain as a blinking
		// segment. This stops once gunparts[2] reaches muzzleLevelMax - 1.
		if(isChoosegun && gunChooseIndex == 2 && isDrawWeapon == 1 && Data.gun[gunIndex+1].gunparts[2] < Data.gun[gunIndex+1].muzzleLevelMax - 1) {
			Tools.setAlpha(GCanvas.alfIndex*100/GCanvas.alfCol.length+20);
			Tools.addImage(10, 54, x+148+Data.gun[gunIndex+1].attack*244/drawAttackMAX, y+241, 244-Data.gun[gunIndex+1].attack*244/drawAttackMAX, 0, Data.gun[gunIndex+1].attackadd*244/drawAttackMAX, 17, (byte)0, (byte)0, 5);
			if (!isLight) {
				if(++GCanvas.alfIndex>=GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else {
				if(--GCanvas.alfIndex<=0) {
					isLight = !isLight;
				}
			}
			Tools.addImage(10, 37, x+422, y+245, (byte)0, (byte)0, 2);
			Tools.addNum(Data.gun[gunIndex+1].attack + Data.gun[gunIndex+1].attackadd, 10, 38, x+440, y+241, 10, -2, (byte)0, 2);
		}
		//容量条
		if(isDrawWeapon == 0 && attributeIndex < 5) {
			// Capacity bar against drawCAPMAX 200. For example, capacity 100 gives 100*244/200 =
			// 122 px.
			Tools.addImage(10, 53, x+148, y+301, 0, 0, Data.gun[gunIndex+1].capasity*244/drawCAPMAX/4*attributeIndex, 17, (byte)0, (byte)0, 2);
		} else {
			Tools.addImage(10, 53, x+148, y+301, 0, 0, Data.gun[gunIndex+1].capasity*244/drawCAPMAX, 17, (byte)0, (byte)0, 2);
		}
		// Selecting the body row (gunChooseIndex 1) previews capasityadd, limited by gunbodyMax.
		if(isChoosegun && gunChooseIndex == 1 && isDrawWeapon == 1 && Data.gun[gunIndex+1].gunparts[1] < Data.gun[gunIndex+1].gunbodyMax - 1) {
			Tools.setAlpha(GCanvas.alfIndex*100/GCanvas.alfCol.length+20);
			Tools.addImage(10, 54, x+148+Data.gun[gunIndex+1].capasity*244/drawCAPMAX, y+301, 135-Data.gun[gunIndex+1].capasity*244/drawCAPMAX, 0, Data.gun[gunIndex+1].capasityadd*244/drawCAPMAX, 17, (byte)0, (byte)0, 2);
			if (!isLight) {
				if(++GCanvas.alfIndex>=GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else {
				if(--GCanvas.alfIndex<=0) {
					isLight = !isLight;
				}
			}
			Tools.addImage(10, 37, x+422, y+305, (byte)0, (byte)0, 2);
			Tools.addNum(Data.gun[gunIndex+1].capasity + Data.gun[gunIndex+1].capasityadd, 10, 38, x+440, y+301, 10, -2, (byte)0, 2);
		}
		//范围条
		if(isDrawWeapon == 0 && attributeIndex < 5) {
			// Range bar. For example, areaRange_max 20 gives (40 - 20)*244/40 = 122 px.
			Tools.addImage(10, 53, x+148, y+271, 0, 0, (drawAreaMAX - Data.gun[gunIndex+1].areaRange_max)*244/drawAreaMAX/4*attributeIndex, 17, (byte)0, (byte)0, 2);
		} else {
			Tools.addImage(10, 53, x+148, y+271, 0, 0, (drawAreaMAX - Data.gun[gunIndex+1].areaRange_max)*244/drawAreaMAX, 17, (byte)0, (byte)0, 2);
		}
		// Selecting the spear row (gunChooseIndex 0) previews areaRangereduce, limited by
		// spearMax.
		if(isChoosegun && gunChooseIndex == 0 && isDrawWeapon == 1 && Data.gun[gunIndex+1].gunparts[0] < Data.gun[gunIndex+1].spearMax - 1) {
			Tools.setAlpha(GCanvas.alfIndex*100/GCanvas.alfCol.length+20);
			Tools.addImage(10, 54, x+148+(drawAreaMAX - Data.gun[gunIndex+1].areaRange_max)*244/drawAreaMAX, y+271, 135-(drawAreaMAX - Data.gun[gunIndex+1].areaRange_max)*244/drawAreaMAX, 0, Data.gun[gunIndex+1].areaRangereduce*244/drawAreaMAX, 17, (byte)0, (byte)0, 2);
			if (!isLight) {
				if(++GCanvas.alfIndex>=GCanvas.alfCol.length) {
					isLight = !isLight;
				}
			} else {
				if(--GCanvas.alfIndex<=0) {
					isLight = !isLight;
				}
			}
			Tools.addImage(10, 37, x+422, y+275, (byte)0, (byte)0, 2);
			Tools.addNum(drawAreaMAX - Data.gun[gunIndex+1].areaRange_max + Data.gun[gunIndex+1].areaRangereduce, 10, 38, x+440, y+271, 10, -2, (byte)0, 2);
		}
	}

	/**
	 * Armour level, from 0 to armouredLevelMax. The price and bonus arrays have four entries, so
	 * entry level+1 is read only while the level is below the maximum.
	 */
	static byte armouredLevel; 
	static byte armouredLevelMax = 3;
	static short hp = 1000;
	static short[] armouredPrice =  {0, 500, 1500, 2500};
	static short[] armouredAdd =  {0, 250, 750, 1500};
	static short priceAdd ;
	/**
	 * Full scale of the armour bar. 1000 base hp plus the top bonus of 1500 gives 2500, so a maxed
	 * armour fills the 244 px bar. drawAttackMax 30 likewise equals the top weaponAdd.
	 */
	static short drawArmoureMax = 2500;
	static short drawAttackMax = 30;
	//武器
	static byte weaponLevel;
	/**
	 * Highest weapon level; weaponPrice and weaponAdd have four entries, indexed by weaponLevel
	 * from 0 to 3.
	 */
	static byte weaponLevelMax = 3;
	static short[] weaponPrice =  {0, 500, 1500, 2500};
	static byte[] weaponAdd = {0, 8, 18, 30};
	static short attack;
	/**
	 * Animation slots. On the upgrade page slot 0 is the car and slot 1 the weapon; in
	 * drawBigGunclip slots 0, 1 and 2 are the spear, body and muzzle parts. The values are 0 idle,
	 * 1 sliding in, 2 held, 3 sliding back, and 4 drawn like idle.
	 */
	static byte[] replaceStatus = new byte[3];
	/**
	 * Frame counter, from 0 to 5, for the slides on the upgrade page.
	 */
	static int carClipIndex;
	/**
	 * Page selector read by drawWeaponAndCar: 0 is the gun list, 1 the gun parts, 2 the
	 * armour/weapon upgrades.
	 */
	static byte isDrawWeapon = 0; //判断现在是否购买武器界面
	/**
	 * Direction of the blink fade for the preview segments. It is shared by every preview bar with
	 * GCanvas.alfIndex.
	 */
	static boolean isLight;
	static boolean isChanging ; 
	/**
	 * Indexed by level. Columns 0 to 3 place the upgrade-row previews, columns 4 and 5 offset the
	 * car sprite, and columns 6 and 7 offset the weapon mounts.
	 */
	static short[][] carClipXY = {   //车更换界面的起始点和结束点的距离
			{40, 33 , 57, 20, 53, 75, 164, 70},
			{40, 33, 57, 20, 43, 55, 170, 30},
			{40, 33 , 57, 20, 43, 51, 230, -15},
			{40, 33 , 57, 20, 53, 83, 173, 27},
			{40, 33 , 57, 20, 53, 83, 173, 27}
	};
	
	/**
	 * Draws the large gun from three part strips. A strip is image gunIndex*3 + part, holding
	 * three frames stacked vertically, and the part's level picks the frame. For example, a 300 px
	 * strip has 100 px frames, so gunparts 1 uses source y 100. gunIndex 8 uses the single image
	 * 41 instead.
	 */
	static void drawBigGunclip(int x,int y) {
		checkreplaceStatus();
		if(gunIndex == 8) {
			Tools.addImage(11, 41, gunPlace[gunIndex][0]+x+50, gunPlace[gunIndex][1]+y+30, (byte)0X0, (byte)0, 2);
		} else {
			// Spear part. In state 1 the current frame slides left out of place while the next
			// frame comes in from 200 px left, 40 px per frame for six frames.
			if((replaceStatus[0] ==0 || replaceStatus[0] == 4 || Data.gun[gunIndex+1].gunparts[0] == Data.gun[gunIndex+1].spearMax-1)) {
					Tools.addImage(11, gunIndex*3 + 0, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0], gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1], 0, (Tools.getImage(11, gunIndex * 3 + 0).getHeight()) / 3 * (Data.gun[gunIndex + 1].gunparts[0]), Tools.getImage(11, gunIndex * 3 + 0).getWidth(), Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3, (byte)0X7, (byte)0, 2);
			} else { 
				if(replaceStatus[0]==1) {//替换原来的
					Tools.addImage(11, gunIndex*3 + 0, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0] - gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1], 0,(Tools.getImage(11, gunIndex * 3 + 0).getHeight()) / 3 * ( Data.gun[gunIndex+1].gunparts[0]), Tools.getImage(11, gunIndex * 3 + 0).getWidth(),  Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3, (byte)0X7, (byte)0, 2);
					Tools.addImage(11, gunIndex*3 + 0, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0] - 200 + gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1], 0,(Tools.getImage(11, gunIndex * 3 + 0).getHeight()) / 3 * (1+ Data.gun[gunIndex+1].gunparts[0]) , Tools.getImage(11, gunIndex * 3 + 0).getWidth(),  Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3, (byte)0X7, (byte)0, 2);
					if(++gunClipIndex >=6){
						replaceStatus[0] = 2;
						isChanging = false;
						gunClipIndex = 0;
					}
				} else if(replaceStatus[0] ==2) {//替换原来的
					// The held state shows the next frame at rest.
					Tools.addImage(11, gunIndex*3 + 0, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0], gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1], 0,(Tools.getImage(11, gunIndex * 3 + 0).getHeight()) / 3 * (1+ Data.gun[gunIndex+1].gunparts[0]) , Tools.getImage(11, gunIndex * 3 + 0).getWidth(),  Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3, (byte)0X7, (byte)0, 2);
				} else if(replaceStatus[0] ==3) {//替换原来的
					// State 3 draws the same two frames as state 1 with the frame numbers swapped
					// back, then returns to idle.
					Tools.addImage(11, gunIndex*3 + 0, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0] - gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1], 0, (Tools.getImage(11, gunIndex * 3 + 0).getHeight()) / 3 * (1+ Data.gun[gunIndex+1].gunparts[0]) , Tools.getImage(11, gunIndex * 3 + 0).getWidth(),  Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3, (byte)0X7, (byte)0, 2);
					Tools.addImage(11, gunIndex*3 + 0, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][0] - 200 + gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][1], 0,(Tools.getImage(11, gunIndex * 3 + 0).getHeight()) / 3 * ( Data.gun[gunIndex+1].gunparts[0]) , Tools.getImage(11, gunIndex * 3 + 0).getWidth(),  Tools.getImage(11, gunIndex * 3 + 0).getHeight() / 3, (byte)0X7, (byte)0, 2);
					if(++gunClipIndex >=6){
						replaceStatus[0] = 0;
						isChanging = false;
						gunClipIndex = 0;
					}
				} 
			}
			// The body part has no slide. checkreplaceStatus and resetreplaceStatus move slot 1
			// directly between 0 and 2, so only the held branch below draws a changed frame.
			if((replaceStatus[1] ==0 || replaceStatus[1] == 4 || Data.gun[gunIndex+1].gunparts[1] == Data.gun[gunIndex+1].gunbodyMax - 1)) {
				Tools.addImage(11, gunIndex*3 +1, gunPlace[gunIndex][0] +x +gunBigCXY[gunIndex][2], gunPlace[gunIndex][1]+y+gunBigCXY[gunIndex][3], 0,
						(Tools.getImage(11, gunIndex * 3 + 1).getHeight()) / 3 * (Data.gun[gunIndex + 1].gunparts[1]),
						Tools.getImage(11, gunIndex * 3 + 1).getWidth(), Tools.getImage(11, gunIndex * 3 + 1).getHeight() / 3, (byte) 0X0C, (byte) 0, 4);
			} else { 
				if(replaceStatus[1]==2) { //换上枪

					Tools.addImage(11, gunIndex*3 +1, gunPlace[gunIndex][0] +x +gunBigCXY[gunIndex][2], gunPlace[gunIndex][1]+y+gunBigCXY[gunIndex][3], 0,
							(Tools.getImage(11, gunIndex * 3 + 1).getHeight()) / 3 * (1+Data.gun[gunIndex + 1].gunparts[1]),
							Tools.getImage(11, gunIndex * 3 + 1).getWidth(), Tools.getImage(11, gunIndex * 3 + 1).getHeight() / 3, (byte) 0X0C, (byte) 0, 4);
				}
			} 
			//枪口
			if (
					replaceStatus[2] == 0 || replaceStatus[2] == 4 || Data.gun[gunIndex + 1].gunparts[2] == Data.gun[gunIndex + 1].muzzleLevelMax - 1 
					) { 
				// Muzzle part at rest. The slides below move it to the right instead of the left.
				Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][4], gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][5], 0, (Tools.getImage(11, gunIndex * 3+ 2).getHeight()) / 3 * (Data.gun[gunIndex + 1].gunparts[2]),Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3, (byte)0X1, (byte)0, 2);
			} else { //替换上去
				// The current muzzle frame moves right while the next frame slides in from 200 px
				// right. After six frames the slot is held.
				if(replaceStatus[2] == 1) {
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][4] +gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][5], 0, (Tools.getImage(11, gunIndex * 3+ 2).getHeight()) / 3 * (Data.gun[gunIndex + 1].gunparts[2]),Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3, (byte)0X1, (byte)0, 2);
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][4] + 200-gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][5], 0, (Tools.getImage(11, gunIndex * 3+ 2).getHeight()) / 3 * (1+Data.gun[gunIndex + 1].gunparts[2]),Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3, (byte)0X1, (byte)0, 2);
					if(++gunClipIndex >=6){
						replaceStatus[2] = 2;
						isChanging = false;
						gunClipIndex = 0;
					}
				} else if(replaceStatus[2] == 2) {
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][4], gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][5], 0, (Tools.getImage(11, gunIndex * 3+ 2).getHeight()) / 3 * (1+Data.gun[gunIndex + 1].gunparts[2]),Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3, (byte)0X1, (byte)0, 2);
				} else if(replaceStatus[2] == 3) {
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][4] +gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][5], 0, (Tools.getImage(11, gunIndex * 3+ 2).getHeight()) / 3 * (1+Data.gun[gunIndex + 1].gunparts[2]),Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3, (byte)0X1, (byte)0, 2);
					Tools.addImage(11, gunIndex * 3 + 2, gunPlace[gunIndex][0] + x + gunBigCXY[gunIndex][4] + 200-gunClipIndex*40, gunPlace[gunIndex][1] + y + gunBigCXY[gunIndex][5], 0, (Tools.getImage(11, gunIndex * 3+ 2).getHeight()) / 3 * (Data.gun[gunIndex + 1].gunparts[2]),Tools.getImage(11, gunIndex * 3 + 2).getWidth(), Tools.getImage(11, gunIndex * 3 + 2).getHeight() / 3, (byte)0X1, (byte)0, 2);
					if(++gunClipIndex >=6){
						replaceStatus[2] = 0;
						isChanging = false;
						gunClipIndex = 0;
					}
				}
			}
		}	
	}
	//更换动作闲置状态
	static void checkreplaceStatus(){
		// Starts the upgrade queued in waitID, but only when no slot is in state 3, so a new swap
		// waits until a return animation is done. Slot 1 goes straight to state 2 with the stock
		// sound; other slots enter state 1 with the other upgrade sound. waitID -1 means nothing
		// is queued.
		boolean b = false;
		for(int i = 0; i < replaceStatus.length; i++) //判断是否已经换好可以进入下一次动作
			if(replaceStatus[i] == 3)
				b = true;	
		if(waitID != -1 && !b) {
			replaceStatus[waitID] = 1; 
			if(waitID == 1) {
				replaceStatus[waitID] = 2; 
				SSound.playSound(SSound.effectName[SSound.UPGRADE_STOCK]);
			} else
				SSound.playSound(SSound.effectName[SSound.UPGRADE_OTHER]);			
			waitID = -1;
		}
	}
	static byte waitID = -1;
	static byte restID = -1;
	/**
	 * Finds a held slot (state 2); if several are held, the last index wins. When nowIsbuy is 2 it
	 * starts the return animation, except for slot 1, which goes straight back to idle because it
	 * has no slide.
	 */
	static void resetreplaceStatus() {
		boolean b = false;
		for(int i = 0; i < replaceStatus.length; i++) 
			if (replaceStatus[i] == 2) {  //判断其中对应的hold枪/车/枪口是否不同如果是就需要还回去
				restID = (byte) i;
				b = true;
			}
		if (restID != -1 && b && nowIsbuy ==2) {//开始还的动作
			replaceStatus[restID] =3; //进入还精灵枪的动作
			if(restID == 1)
				replaceStatus[restID] =0; 
			restID = -1;
		}
	}
	static byte nowIsbuy = 0; //0 都不是， 1是购买，2 取消购买//当前是否购买这个物品

	/**
	 * Returns the index of the first area that contains the point, or -1. Earlier areas win where
	 * they overlap.
	 */
	static int getTouchArea(int[][] touchArea,int[] touchPt) {
		for(int i = 0;i < touchArea.length;i++) {
			if(Tools.inArea(touchArea[i], touchPt))
				return i;
		}
		return -1;
	}

	//买枪枪械
	static byte gunNum=9;
	static byte gunListCurstatus=0;
	static byte gunListPAGEUP=0;
	/**
	 * Selected row on the upgrade page: 0 is armour, 1 is weapon.
	 */
	static byte carChooseIndex;
	/**
	 * Selected part row on the gun-part page: 0 spear, 1 body, 2 muzzle. The same order is used as
	 * the index into gunparts.
	 */
	static byte gunChooseIndex;
	static boolean isChoosegun=false;
	void setBuyWeaponuistatus(byte s) {
		curstatus=s;
	}
	/**
	 * Selected gun, from 0 to 8. Data.gun and Data.gunclip are read at gunIndex+1.
	 */
	static byte gunIndex;

	//选择武器零件UI
	void drawWeaponGrade(int x,int y) {
		// Part rows show the next part's frame as a thumbnail, clamped to the last frame. For
		// example, with spearMax 3, gunparts 0 shows frame 1, and gunparts 1 shows frame 2 because
		// 2 is not below 2. The thumbnails are images 52 + gunIndex*3 + part.
		if(isDrawWeapon==1) {
			Tools.addImage(10, 23, x+700, y+11, 0, 38, 76, 19, (byte)12, (byte)0,2);
			for(int i=0;i<3;i++) {
				Tools.addImage(10, 28, x + 610, y + 57 + i * 87, (byte)0, (byte)0, 2);
				switch(i) {
				case 0:
				{
					Texture img = Tools.getImage(11, gunIndex * 3 + 0 + 52);
					int w = img.getWidth();
					int h = img.getHeight();
					int clipIndex = gunIndex * 3 + 52;
					int clipX = x + 685 - littlegunCXY[gunIndex][0];
					int clipY = y + 100 + i * 87 - littlegunCXY[gunIndex][1];
					int frameH = h / 3;
					int showFrame = Data.gun[gunIndex + 1].gunparts[0] + 1 < Data.gun[gunIndex + 1].spearMax - 1? Data.gun[gunIndex + 1].gunparts[0] + 1 : Data.gun[gunIndex + 1].spearMax - 1;
					int y0 = showFrame * frameH;
					Tools.addImage(11, clipIndex, clipX, clipY, 0, y0, w, h / 3, (byte)0X0c, (byte)0, 2);
					break;
				}
				case 1:
				{
					Texture img = Tools.getImage(11, gunIndex * 3 + 1 + 52);
					int w = img.getWidth();
					int h = img.getHeight();
					int clipIndex = gunIndex * 3 + 1 + 52;
					int clipX = x + 685 - littlegunCXY[gunIndex][4];
					int clipY = y + 100 + i * 87 - littlegunCXY[gunIndex][5];
					int frameH = h / 3;
					int showFrame = Data.gun[gunIndex + 1].gunparts[1] + 1 < Data.gun[gunIndex + 1].gunbodyMax - 1? Data.gun[gunIndex + 1].gunparts[1] + 1 : Data.gun[gunIndex + 1].gunbodyMax - 1;
					int y0 = showFrame * frameH;
					Tools.addImage(11, clipIndex, clipX, clipY, 0, y0, w, h / 3, (byte)0X0c, (byte)0, 2);
					break;
				}
				case 2:
				{
					Texture img = Tools.getImage(11, gunIndex * 3 + 2 + 52);
					int w = img.getWidth();
					int h = img.getHeight();
					int clipIndex = gunIndex * 3 + 2 + 52;
					int clipX = x + 685 - littlegunCXY[gunIndex][2];
					int clipY = y + 100 + i * 87 - littlegunCXY[gunIndex][3];
					int frameH = h / 3;
					int showFrame = Data.gun[gunIndex + 1].gunparts[2] + 1 < Data.gun[gunIndex + 1].muzzleLevelMax - 1? Data.gun[gunIndex + 1].gunparts[2] + 1 : Data.gun[gunIndex + 1].muzzleLevelMax - 1;
					int y0 = showFrame * frameH;
					Tools.addImage(11, clipIndex, clipX, clipY, 0, y0, w, h / 3, (byte)0X0c, (byte)0, 2);
					break;
				}
				}
				// The price from Data.gunclip is shown until the part reaches its last level;
				// after that the maxed marker is drawn.
				if(Data.gun[gunIndex+1].gunparts[i] < (i == 0 ? Data.gun[gunIndex+1].spearMax - 1 : (i == 1 ? Data.gun[gunIndex+1].gunbodyMax - 1 : Data.gun[gunIndex+1].muzzleLevelMax - 1))) {
					Tools.addImage(10, 33, x+712, y+120+i*87, (byte)0X0, (byte)0, 2);
					int value=Data.gunclip[gunIndex+1].gunclipPrice[i];
					Tools.addNum(value, 10, 71, x+730, y+123+i*87, 10, 0, (byte)0X0,2);
				}else {
					Tools.addImage(10, 60, x+725, y+123+i*87, (byte)0X0, (byte)0, 2);
				}		
			}
			if(isChoosegun) {
				Tools.addImage(10,27, x+606, y+55 + gunChooseIndex*87, (byte)0X0, (byte)0, 2);
			}
		}
	}
	void drawWeaponBuy(int x,int y){
		// Nine gun rows 87 px apart inside a 164×260 clip. One page is pageH 261 = 3 rows, so
		// gunStart 1 shifts every row up by 261 and row 3 appears at the top. moveY adds the live
		// drag or animation offset.
		if(isDrawWeapon==0) {
			Tools.addImage(10, 23, x + 700, y + 11, 0, 0, 76, 19, (byte)12, (byte)0, 2);
			if(gunStart != 2)
				Tools.addImage(10, 30, x+680, y+29, (byte)0X0, (byte)0X2, 2);
			if(gunStart != 0)
				Tools.addImage(10, 30, x+680, y+320, (byte)0X0, (byte)0X0, 2);
			Tools.addClip(x + 610, y + 55,164,  260, 2);
			for (int i = 0; i <9; i++) {
				Tools.addImage(10, 28, x + 610, y + 57 + i * 87 + moveY - gunStart * pageH, (byte)0, (byte)0, 2);
				Tools.addImage(11, i + 24, x + 705 - gunCXY[i][0] , y + 95 + i * 87 - gunCXY[i][1]+moveY - gunStart * pageH, (byte)0, (byte)0, 2);

				Tools.addImage(11, 76, x + 620, y + 123 + i * 87+moveY - gunStart * pageH, 0, i * 19, 75, 19, (byte)0X0, (byte)0, 2);
				if(!Data.gun[i+1].isBuy){
					Tools.addImage(10, 33, x+712, y+120+i*87+moveY - gunStart * pageH, (byte)0X0, (byte)0, 2);
					int value=Data.gun[i+1].price;
					Tools.addNum(value, 10, 71, x+727, y+123+i*87+moveY - gunStart * pageH, 10, -2, (byte)0X0,2);	
				}
				if(Data.gun[i+1].isBuy){
					Tools.addImage(10, 22, x+720, y+120+i*87+moveY - gunStart * pageH,(byte)0, (byte)0, 2);
				}
				if (Data.gun[i+1].isEquip) {
					Tools.addImage(10, 21, x + 620, y + 65+ i * 87 + moveY - gunStart * pageH, (byte)0, (byte)0, 2);
				}
			}	
			if (isChoosegun) {
				Tools.addImage(10, 27, x + 606, y +55 + gunIndex * 87+moveY-gunStart * pageH, (byte)0, (byte)0, 2);
			}
			// Ends the clip opened by addClip above; later draws on layer 2 would be cut without
			// it.
			Tools.restore(2);
		} 
		// Runs every frame, whatever isDrawWeapon is, so a scroll animation keeps moving.
		runBuyWeaponUI();
	}

	/**
	 * On the upgrade screen, with no horizontal drag, a touch outside the list window (600–780 ×
	 * 50–360) returns four -1 values. Otherwise it stores the drag as clip minus touch. For
	 * example, touchY 200 and clipY 150 give moveY -50, copied to temp3 and moveLen for the
	 * release animation.
	 */
	static public int[] checkUIclip(int touchX,int touchY,int clipX,int clipY){
		if(GCanvas.gameStatus == GCanvas.ST_WEAPONANDCAR && (touchX < 600 || touchX > 780 || touchY < 50 || touchY > 360) && moveX == 0) {
			return new int[] {
					-1, -1, -1, -1
			};
		} else {
			moveYtemp = touchY;
			moveXtemp = touchX;
			moveX = clipX-touchX;
			moveY = clipY-touchY;
			nextY = clipY;
			temp3=moveY;
			moveLen=moveY;
			return new int[] {
					touchX, touchY, clipX, clipY
			};
		}
	}

	/**
	 * Records the press in GCanvas only when it falls inside the gun list window.
	 */
	void pressed(int x, int y) {
		if(x >= 600 && x <= 780 && y >= 50 && y <= 360) {
			GCanvas.pressX = x;
			GCanvas.pressY = y;
		}
	}

	//松开后根据滑动距离决定翻页或回弹
	void releasePressed() {
		// A release within 29 px of rest, or a downward drag on the first page, bounces back. For
		// example, moveY -40 on page 0 sets temp1 = 261 + 40 = 301 and scrolls up. moveY +40 on
		// page 1 scrolls down, and -40 on page 2 bounces. moveY 0 leaves the state unchanged.
		if(moveY > 0 && (gunStart == 0 || moveY < 29)) {
			setBuyWeaponuistatus(ST_RETURN);
		} else {
			if(moveY < 0 && moveY >= -29)
				setBuyWeaponuistatus(ST_RETURN);
			if(moveY < 0 && moveY < -29) {
				if(gunStart < 2) {
					temp1 = pageH - moveY;
					temp2 = 0;
					setBuyWeaponuistatus(ST_UP);
				} else
					setBuyWeaponuistatus(ST_RETURN);
			}
			if(moveY > 0 && moveY > 29 && gunStart > 0) {
				temp1 = tempy - moveY;
				temp2 = 0;
				setBuyWeaponuistatus(ST_DOWN);
			}
		}
	}

	/**
	 * Advances the active scroll by 20 px per frame. temp2 counts the distance, and the page index
	 * changes only when the target is reached, at which point moveY and nextY return to 0.
	 */
	void runBuyWeaponUI() {
		switch(curstatus) {
		// Short drag: for example, temp3 -100 needs 261 - 100 = 161 more px, so nine frames (180 ≥
		// 161) and then the next page. A drag of exactly pageH matches neither branch, so nothing
		// moves.
		case ST_UP:
			if(Math.abs(temp3) < pageH) {
				temp2 += 20;
				moveY -= 20;
				if(Math.abs(temp2) >= pageH - Math.abs(temp3)) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart += Math.abs(temp3) / pageH + 1;
					setBuyWeaponuistatus(ST_STOP);
				}
				break;
			}
			// Dragged past a whole page. If the list was not on page 0 it slides back to page 2;
			// from page 0 it continues forward by the pages dragged plus one.
			if(Math.abs(temp3) > pageH) {
				if(gunStart != 0) {
					temp2 += 20;
					moveY += 20;
					if(temp2 > Math.abs(temp3) - pageH) {
						index = 0;
						moveY = 0;
						nextY = 0;
						gunStart = 2;
						setBuyWeaponuistatus(ST_STOP);
					}
					break;
				}
				temp2 += 20;
				moveY -= 20;
				if(Math.abs(temp2) >= pageH - (Math.abs(temp3) - pageH)) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart += Math.abs(temp3) / pageH + 1;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		// For example, moveY 40: after six frames temp2 is 120 and moveY 160, and 120 ≥ 261 - 160,
		// so the list drops one page.
		case ST_DOWN:
			if(Math.abs(temp3) < pageH) {
				temp2 += 20;
				moveY += 20;
				if(temp2 >= pageH - moveY) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart--;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			if(Math.abs(temp3) > pageH) {
				if(gunStart == 2) {
					temp2 += 20;
					moveY += 20;
					if(temp2 >= pageH - (Math.abs(temp3) - pageH)) {
						index = 0;
						moveY = 0;
						nextY = 0;
						gunStart -= 2;
						setBuyWeaponuistatus(ST_STOP);
					}
					break;
				}
				temp2 += 20;
				moveY -= 20;
				if(temp2 >= Math.abs(temp3) - pageH) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart = 0;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		// Removes moveLen/5 over five frames, then forces moveY to 0 to clear the remainder. For
		// example, moveLen 23 removes 4 per frame, 20 in total, and the last 3 are cleared.
		case ST_RETURN:
			moveY -= moveLen / 5;
			if(++index >= 5) {
				index = 0;
				moveY = 0;
				setBuyWeaponuistatus(ST_STOP);
			}
			break;
		// One page takes 14 frames (13*20 = 260 < 261 ≤ 280). temp2 has to start at 0;
		// releasePressed zeroes it only for ST_UP and ST_DOWN.
		case ST_AUTOUP:
			if(gunStart != 2) {
				temp2 += 20;
				moveY -= 20;
				if(Math.abs(temp2) >= pageH) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart++;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		case ST_AUTODOWN:
			if(gunStart != 0) {
				temp2 += 20;
				moveY += 20;
				if(temp2 >= pageH) {
					index = 0;
					moveY = 0;
					nextY = 0;
					gunStart--;
					setBuyWeaponuistatus(ST_STOP);
				}
			}
			break;
		}
	}
	
	/**
	 * Base position of the big gun, by gunIndex. drawBigGunclip adds gunBigCXY offsets for each
	 * part.
	 */
	static short[][] gunPlace={
			{100,60},{100,104},{100,104},{100,104},{100,104},{154,104},{154,104},{154,104},{56,56}
	};
	/**
	 * Offset of the gun icon in the list row, by gun.
	 */
	static short[][] gunCXY={   
			{78,26},{78,26},{78,26},{78,26},{78,26},{78,26},{78,26},{78,26},{78,26}
	};
	/**
	 * Thumbnail offsets on the part page: columns 0 and 1 for the spear, 4 and 5 for the body, 2
	 * and 3 for the muzzle.
	 */
	static short[][] littlegunCXY={
			{0,0,-10,3,10,2},{0,0,-10,8,0,2},{0,0,-10,3,0,2},{0,0,0,3,10,7},{0,0,-10,3,10,2},{0,0,-10,3,0,2},{0,0,-10,3,0,2},{0,0,-10,3,-3,2},{0,0,-10,3,0,2},
	};
	/**
	 * Offsets of the three parts within the big gun: columns 0–1 spear, 2–3 body, 4–5 muzzle.
	 */
	static short[][] gunBigCXY={
			{152,67,202,91,300,50},{125,36,206,35,300,16},{106,53,180,35,240,30},{105,51,185,60,276,32},{107,52,216,40,290,29},{102,38,185,45,275,5},{37,63,185,50,310,38},{112,58,151,50,120,50},{43,51,141,55,248,29}
	};
	static int gunClipIndex ; //枪械替换的动画效果实现
	/**
	 * Full scales for the part page bars. They are separate from drawAttackMax (30), which differs
	 * only in case and serves the upgrade page.
	 */
	static short drawAttackMAX=70;
	static short drawCAPMAX=200;
	static short drawAreaMAX=40;
	/**
	 * 261 = three list rows of 87 px.
	 */
	static int pageH=261;	//页的高度
	static int moveX;//左右滑动记录
	/**
	 * Shared by the gun list and the achievement list; both reset it to 0 when they snap.
	 */
	static int moveY;//上下滑动记录
	static int moveXtemp;
	static int moveYtemp;
	/**
	 * Drag distance kept at press time, so ST_RETURN removes equal steps while moveY shrinks.
	 */
	static int moveLen;
	static int startY;
	/**
	 * Added to the page step as temp1 when a drag down triggers ST_DOWN.
	 */
	static int tempy=47;
	static int nextY;

	/**
	 * Frame counters for the promotion screens. payIndex stages when each element first appears.
	 */
	static int pay1Index;
	static int payIndex;
	int[][] payXY ;
	/**
	 * Twelve horizontal offsets that rise to 6, fall to -6 and return toward 0.
	 */
	static int[] moneyX = {
			0, 3, 5, 6, 3,1,0,-3,-5,-6,-3,-1
	};
	/**
	 * Cutscene positions; initFirstCGData puts robberXY and robMoneyXY back to their start values.
	 */
	static int robberIndex;
	static int[] robberXY = {
		294, 144, 386, 114
	};
	static int[] robMoneyXY = {
		395, 136, 353, 120, 145, 28, 199, 62, 352, 102, 274, 34, 446, 200
	};
	static int[][] robberTempXY = {
		{461, 182, 89, 173}, {394, 148, 216, 128}, {361, 143, 307, 118},
		{343, 140, 355, 118}, {319, 142, 375, 116}, {304, 146, 370, 117}
	};
	/**
	 * Caption characters, one row per line. cgInfoIndex holds how many characters of each row are
	 * revealed, and cgInfoRowIndex is the row now being revealed.
	 */
	static char[][] cgInfo;
	static int[] cgInfoIndex;
	static int cgInfoRowIndex;
	/**
	 * Caption lines for the first cutscene. An '@' takes a reveal step and a 20 px cell but is
	 * never drawn.
	 */
	static String[] cg1Info = {
			"2015年5月29日 10：04AM@@@@@"
			, "纽约证卷交易中心被劫1.2亿美元@@@@@"
			, "所有一切仅在两分钟之内完成@@@@@" 
			, "该犯罪团伙只有4人@@代号@@霸金"
	};
	static String[] cg2Info = {
		"据最新消息报道@@"
		, "纽约市警方第一次抓捕行动宣告失败@@"
		, "警方表示将会不惜一切代价@@"
		, "继续追捕“霸金”团伙"
	};
	static int[] isGet = new int[7];
	static boolean haveGet =false;
	/**
	 * Best score per level: 5 chapters by 10 levels, where -1 means locked. Engine.gameRank 23
	 * maps to rankScore[2][3].
	 */
	static int[][] rankScore = new int[5][10];
	static {
		//-1表示关卡未开启
		for(int i = 0; i < rankScore.length; i++)
			for(int j = 0; j < rankScore[i].length; j++)
				rankScore[i][j] = -1;
		// Only the very first level starts unlocked.
		rankScore[0][0] = 0;
	}
	
	/**
	 * Selected shop card counted from itemIndex, or -1 after a drag.
	 */
	static int touchID=-1;
	/**
	 * First visible shop item. Cards sit at 110, 330 and 550 px, so three fit in the clip, and
	 * itemIndex stops at 3 to show items 3 to 5.
	 */
	static int startItemIndex = 0;
	static int itemIndex;
	static boolean resetShop;
	/**
	 * Description text for the shop items, indexed by itemIndex + touchID.
	 */
	static String[] info =new String[] {
		"200金币购买200发子弹"
		, "立即获得5000金币"
		, "立即获得15000金币,买大枪,改豪车不再是梦想"
		, "所有枪支子弹无限（火箭筒除外）"
		, "立即获得手雷X10"
		, "立即获得火箭弹X30"
		, ""
	};
	static List<Achievement> mAchievements = new ArrayList<>();

	/**
	 * Icon scale in percent from the distance to screen centre x 400: 100 within 9 px, then
	 * falling 40 points over the next 281 px, with a floor of 60. For example, x 545 gives 100 -
	 * 136*40/281 = 81, and a neighbour 290 px away gets 60.
	 */
	public static int getMapScale(int x){
		int dis = Math.abs(400 - x);
		return dis <= 9 ? 100 : Math.max(100 - (dis - 9) * 40 / 281, 60);
	}
	/**
	 * Chapter centred on the world map, from 0 to rankScore.length - 1.
	 */
	static int bigRank;
	
	/**
	 * Opens the shop with the first selectable card chosen and no drag pending, then registers the
	 * shop buttons.
	 */
	void initShop(){
		itemIndex = startItemIndex;
		isPressed = false;
		touchID = 0;
		tempShopX = 0;
		resetShop = false;
		GCanvas.setST(GCanvas.ST_SHOP, 0);
		Engine.initButton(new short[] {42, 43, 44, 65, 66, 67, 68, 69});	
	}
	
	/**
	 * Acts only when the tapped id matches the selected card. Item 0 sells 200 bullets for 200
	 * money. Items 1 to 5 go through Message.send, and item 3 first checks Message.canSendAgian.
	 */
	static void shouBuy(int id){
		if(touchID == id){
			// When money is at least 200 but Engine.isBulletTop reports the limit, nothing changes
			// and no message is shown.
			switch(itemIndex + touchID){
			case 0:
				 if(Rank.gun.id == 0)
					 GCanvas.setInfo(new String[]{"无需购买！"});		
				 else if (Rank.gun.id == 9) 
					 GCanvas.setInfo(new String[]{"不可购买！"});						
				 else if(Rank.money >= 200) {
					 if(!Engine.isBulletTop()){
						 Rank.money -=200;
						 Rank.gun.bulletNum += 200;
						 GCanvas.setInfo(new String[]{"获得200子弹！"});
					 }
				 } else if(Rank.money > 2) { //自动给出买得起的数目
					 // Between 3 and 199 money, all of it becomes bullets, one per coin, on
					 // Data.gun[gunIndex+1] rather than Rank.gun. For example, 150 money gives 150
					 // bullets and leaves 0.
					 if (!Engine.isBulletTop2()){
					 	Data.gun[gunIndex + 1].bulletNum += Rank.money;
					 	Rank.money -= Rank.money;
					 }
				 } else 
					 GCanvas.setInfo(new String[]{"金钱不足！"});
				 break;
			case 1:
				Message.send(1);
				break;
			case 2:
				Message.send(2);
				break;
			case 3:
				if(Message.canSendAgian(3))
					Message.send(3);
				else
					GCanvas.setInfo(new String[] {"已购买，无须再购买！"});
				break;
			case 4:
				Message.send(4);
				break;
			case 5:
				Message.send(5);
				break;
			}
		}
	}
	
	/**
	 * Splits a string into characters (row 0) and a colour code for each (row 1). '#' and the
	 * character after it set the colour and are dropped. For example, "ab#Rcd" gives abcd with
	 * codes AARR. A trailing '#' makes charAt throw StringIndexOutOfBoundsException. outPut needs
	 * at least two rows.
	 */
	public static void changeString(String str, char[][] outPut){
		int strLen = str.length();
		int tempLen = strLen;
		// 统计颜色标记的个数
		for(int i = 0; i < strLen; i++)
			if(str.charAt(i) == '#')
				tempLen -= 2;
		outPut[0] = new char[tempLen];
		outPut[1] = new char[tempLen];
		tempLen = 0;
		char col = 'A';
		for(int i = 0; i < strLen; i++){
			char c = str.charAt(i);
			if(c == '#'){
				col = str.charAt(++i);
			} else{
				outPut[0][tempLen] = c;
				outPut[1][tempLen] = col;
				tempLen ++;
			}
		}
	}
	
	// 初始化第一段过场的数据
	public static void initFirstCGData(){
		// Puts the first cutscene's positions back to their starting values and loads its
		// captions, using the Tools version of changeString, so the text starts unrevealed.
		robberIndex = 0;
		robberXY = new int[]{
				294, 144, 386, 114
		};
		robMoneyXY = new int[]{
				395, 136, 353, 120, 145, 28, 199, 62, 352, 102, 274, 34, 446, 200
		};
		cgInfo = Tools.changeString(cg1Info);
		cgInfoIndex = new int[cgInfo.length];
		cgInfoRowIndex = 0;
	}
	public void drawFirstCg(int lev) {
	}
	/**
	 * Draws the revealed characters in a 20×22 px grid, twice with a 1 px offset for the outline.
	 * Every second gameTime tick reveals one more character and plays a sound unless it is '@', so
	 * an n-character row takes 2n ticks.
	 */
	static void drawCGWord(int x, int y, int lev){
		// 绘制文字
		for(int i = 0; i < cgInfo.length; i ++){
			for(int j = 0; j < cgInfoIndex[i]; j ++){
				if(cgInfo[i][j] != '@'){
					// 绘制文字描边
					Tools.addString(cgInfo[i][j] + "", j * 20 + x, i * 22 + y, (byte)0X0d, 18, 0, -1, lev);
					Tools.addString(cgInfo[i][j] + "", j * 20 + x + 1, i * 22 + y + 1, (byte)0X0d, 18, 0, 0, lev);
				}
			}
		}
		int speed = 2;
		if(GCanvas.gameTime % speed == 0){
			if(cgInfoIndex[cgInfoRowIndex] < cgInfo[cgInfoRowIndex].length){
				cgInfoIndex[cgInfoRowIndex] ++;
				if(cgInfo[cgInfoRowIndex][cgInfoIndex[cgInfoRowIndex] - 1] != '@'){
					SSound.playSound(SSound.effectName[SSound.WORD]);
				}
			}
		}
		// A finished row moves on to the next one; the last row stays selected once complete.
		if(cgInfoIndex[cgInfoRowIndex] >= cgInfo[cgInfoRowIndex].length)
			if(cgInfoRowIndex < cgInfo.length - 1)
				cgInfoRowIndex ++;
	}
	/**
	 * Fixed layout of the reward panels, with the frame around them animated.
	 */
	public void drawGet(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage(17, 6, x, y, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 1, x + 90, y + 100, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 1, x + 250, y + 100, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 1, x + 410, y + 100, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 1, x + 570, y + 100, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 1, x + 90, y + 280, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 1, x + 250, y + 280, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 13, x + 410, y + 280, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 11, x + 270, y + 110, 0, 24, 72, 24, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 11, x + 430, y + 110, 0, 48, 72, 24, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 11, x + 590, y + 110, 0, 72, 72, 24, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 11, x + 110, y + 290, 0, 96, 72, 24, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 11, x + 270, y + 290, 0, 120, 72, 24, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 11, x + 110, y + 110, 0, 0, 72, 24, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 7, x + 100, y + 140, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 8, x + 255, y + 140, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 10, x + 410, y + 140, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 27, x + 575, y + 140, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 12, x + 100, y + 320, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 9, x + 260, y + 320, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 27, x + 420, y + 340, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 2, x + 520, y + 320, (byte)0X0, (byte)0, lev);
		// (gameTime % 6) / 2 gives 0,0,1,1,2,2, so images 19 to 21 cycle every two ticks.
		Tools.addImage(17, (GCanvas.gameTime % 6) / 2 + 19, x + 220, y, (byte)0X0, (byte)0, lev);
		Tools.addImage(17, 18, x + 220, y + 5, (byte)0X0, (byte)0, lev);
	}
	/**
	 * Centres the map on the count of open chapters after chapter 0. For example, chapters 1 and 2
	 * open gives bigRank 2. It also clears any pending drag.
	 */
	public static void initWorldMap() {
		int temp = 0;
		for(int i = 1; i < rankScore.length; i++) {
			if(isRankOpen(i))
				temp++;
		}
		bigRank = temp;
		tempMapx=0;
		resetWorldMap=false;
		mapMove=false;
		isPressed = false;
		Engine.initButton(new short[] {
				19, 26, 27,28,29,30,31,32,33,34,35
		});
	}
	/**
	 * A chapter counts as open once its first level's score is above -1.
	 */
	public static boolean isRankOpen(int id) {
		return rankScore[id][0] > -1;
	}
	/**
	 * Snaps any released drag before drawing. Chapter i sits at x = tempMapx + 400 + (i -
	 * bigRank)*290, so the centred chapter is at 400; with bigRank 1, chapter 0 sits at 110 and
	 * chapter 2 at 690, at scale 60. Locked chapters get the lock image and a grey colour.
	 */
	public static void drawWorldMap(int lev) {
		resetWorldMap();
		Tools.addImage(12,0,0,0,(byte)0X0,(byte)0,lev); //地图的背景
		Tools.addClip(0,60,800, 200, lev);
		final int y = 150;
		for (int i = 0; i < rankScore.length; i++) {
			int x = tempMapx+400+i*MAPGAP-bigRank*MAPGAP;
			if(!isRankOpen(i)) {
				Tools.addImage(12, 2, x, y, (byte)0X0c, (byte)0, lev + 2);
				Tools.setColor(0x484848);				
			}
			Tools.setScale(x, y, getMapScale(x), getMapScale(x));
			Tools.addImage(12,i+10,x,y,(byte)0X0c,(byte)0,lev+1);
			Tools.setScale(x, y, getMapScale(x), getMapScale(x));
			Tools.addImage(12, 1, x, y, (byte)0X0c, (byte)0, lev);
		}
		Tools.restore(lev);
		// The title strip for bigRank and the marker are hidden while the map is being dragged.
		if(!mapMove) {
			Tools.addImage(12,4,420,20,0,bigRank*47,217, 47,(byte)0X0c,(byte)0,lev);
			Tools.addImage(12,3,396,147,(byte)0X0c,(byte)0,lev+2);			
		}
		// Five page dots 18 px apart, with the current one drawn over them at bigRank.
		for(int i = 0; i < 5; i++)
			Tools.addImage(12, 18, i * 18 + 380, 250, (byte)0X0c, (byte)0, lev);
		Tools.addImage(12, 5, bigRank * 18 + 380, 250, (byte)0x0c, (byte)0, lev);
		// Arrows appear only where a further chapter exists on that side.
		if(bigRank < rankScore.length - 1) 
			Tools.addImage(7, 5, 754, y, (byte)0X0c, (byte)0X1, lev + 2);
		if(bigRank > 0) 
			Tools.addImage(7, 5, 30, y, (byte)0X0c, (byte)0, lev + 2);
		Engine.drawButton(lev);
	}
	
	public static void drawArrow(int x, int y, int lev, boolean mir) {		
		Tools.addImage(7, 5, x, y, (byte)0X0c, (mir ? (byte)0X1 : (byte)0), lev + 2);
	}
	
	/**
	 * Rounds the drag to whole gaps. For example, +160 gives 0 + 1 because 160 ≥ 145, so bigRank
	 * goes down one; -400 gives -1 because -110 is not ≤ -145, so bigRank goes up one. The result
	 * is clamped to 0–4, and the sound plays even when nothing moves.
	 */
	public static void resetWorldMap() {
		if(resetWorldMap) {
			int temp;
			if(tempMapx > 0) 
				temp = tempMapx / MAPGAP + (tempMapx % MAPGAP >= MAPGAP/2 ? 1 : 0);
			else
				temp = tempMapx / MAPGAP + (tempMapx % MAPGAP <= -MAPGAP/2 ? -1 : 0);
			bigRank -= temp;
			bigRank = Math.max(0, bigRank);
			bigRank = Math.min(rankScore.length - 1, bigRank);
			tempMapx = 0;
			resetWorldMap = false;
			mapMove = false;
			SSound.playSound(SSound.effectName[SSound.SURE2]);
		}
	}
	
	/**
	 * Taps in the edge zones step one chapter. The press flag toggles rather than being set, so a
	 * second press without a release clears it. Everything here is skipped while Engine.isTeach is
	 * set.
	 */
	public static void ctrlPressed_worldMap(int x, int y){
		if(!Engine.isTeach){
			if(y > 38 && y < 270) {
				if(x > 10 && x < 48) 
					bigRank = Math.max(0, --bigRank);
				else if(x > 736 && x < 772) 
					bigRank = Math.min(rankScore.length - 1, ++bigRank);
			}
			isPressed = !isPressed;
			if(isPressed) {
				pressedX = x;
				tempMapx = 0;
			}
		}
	}
	/**
	 * Drags under 2 px leave tempMapx unchanged and do not count as a move.
	 */
	public static void ctrlMove_worldMap(int x, int y){
		if(y >= 38 && y <= 270)
			if(!Engine.isTeach)
				if(isPressed) {	
					int moveX = x - pressedX;
					if(Math.abs(moveX) >= 2) {
						tempMapx = moveX;
						mapMove = true;
					}
				}
	}
	/**
	 * Only flags the snap; drawWorldMap applies it on the next frame.
	 */
	public static void ctrlReleased_worldMap(int x, int y){
		isPressed = false;
		resetWorldMap = true;
	}
	
	/**
	 * Keeps the best score for the current level and unlocks the next one if it was locked. For
	 * example, gameRank 19 stores [1][9] and sets [2][0] to 0, which opens chapter 2. At 49
	 * nothing is unlocked, since [5] is past the table.
	 */
	public static void setRankSocre(int score){
		int big, small;
		big = Engine.gameRank / 10;
		small = Engine.gameRank % 10;
		if(rankScore[big][small] < score)
			rankScore[big][small] = score;
		big = (Engine.gameRank + 1) / 10;
		small = (Engine.gameRank + 1) % 10;
		if(Engine.gameRank < 49)
			if(rankScore[big][small] == -1)
				rankScore[big][small] = 0;
	}

	/**
	 * Caps at 49, the last entry of the 5×10 table.
	 */
	public static void addGameRank(){
		if(Engine.gameRank < 49)
			Engine.gameRank++;
	}

	public void drawSecondCg(int lev) {
	}

	/**
	 * Resets the car positions, switches to the second cutscene with its one button and loads its
	 * captions unrevealed.
	 */
	void initAndIntoCg2(){
		cg2Carindex = 0;
		cg2CarXy = new int[][]{{299,104},{178,120}};
		GCanvas.setST(GCanvas.ST_SECONDCG, 0);
		Engine.initButton(new short[] {64});
		cgInfo = Tools.changeString(cg2Info);
		cgInfoIndex = new int[cgInfo.length];
		cgInfoRowIndex = 0;
	}

	void initPay(){
		payIndex = 0;
		GCanvas.setST(GCanvas.ST_PAY, 1);
	}

	/**
	 * Stages the promotion: payIndex goes up by one per call, and elements start after 0, 5, 10,
	 * 12 and 14 frames. The sub-animations keep their own counters, which only initPay1 resets.
	 */
	static void payDraw(int lev){
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage(22, 0, x, y, (byte)0, (byte)0, lev);
		payIndex++;
		if(payIndex > 0)
			drawBoom(lev, x + 800, y + 480);
		if(payIndex > 5)
			drawWord(lev, x + 800 - 203, y + 480);
		if(payIndex > 10)
			drawGun1(lev, x + 836, y + 380);
		if(payIndex > 12)
			drawGun2(lev, x + 760, y + 410);
		if(payIndex > 14)
			drawBomb(lev, x + 680, y + 455);
	}

	/**
	 * Rows are x offset, y offset and alpha for a frame. The counter stops at 6, so the last row
	 * stays on screen.
	 */
	static void drawBoom(int lev, int x, int y){
		//每帧的偏移x、y和透明度
		int[][] moveXY = {
				{0, 0, 0}, {100, 80, 0}, {200, 160, 50}, {300, 240, 50},
				{419, 342, 80}, {300, 240, 80}, {419, 342, 100}
		};
		Tools.setAlpha(moveXY[drawPayBoomIndex][2]);
		Tools.addImage(22, 1, x - moveXY[drawPayBoomIndex][0], y - moveXY[drawPayBoomIndex][1], (byte)0, (byte)0, lev);
		drawPayBoomIndex++;
		if(drawPayBoomIndex > 6)
			drawPayBoomIndex = 6;
	}

	/**
	 * Fades in over six steps while rising 137/7 px per step. For example, step 3 gives alpha 50
	 * and an offset of 4*137/7 = 78 px.
	 */
	static void drawWord(int lev, int x, int y){
		Tools.setAlpha(drawPayWordsIndex * 100 / 6);
		Tools.addImage(22, 4, x, y - (drawPayWordsIndex + 1) * 137 / 7, (byte)0, (byte)0, lev);
		drawPayWordsIndex++;
		if(drawPayWordsIndex > 6)
			drawPayWordsIndex = 6;
	}

	/**
	 * Alpha and scale grow from 0 to 100 over four steps while moving 18 px left and 10 px up per
	 * step; step 2 gives 50% at x - 36, y - 20.
	 */
	static void drawGun1(int lev, int x, int y){
		Tools.setAlpha(drawPayGun1Index * 100 / 4);
		Tools.setScale(x - drawPayGun1Index * 18, y - drawPayGun1Index * 10, drawPayGun1Index * 100 / 4, drawPayGun1Index * 100 / 4);
		Tools.addImage(22, 5, x - drawPayGun1Index * 18, y - drawPayGun1Index * 10, (byte)8, (byte)0, lev);
		drawPayGun1Index++;
		if(drawPayGun1Index > 4)
			drawPayGun1Index = 4;
	}

	/**
	 * The scale anchor moves 18/10 px per step, but the image moves 25/5 px.
	 */
	static void drawGun2(int lev, int x, int y){
		Tools.setAlpha(drawPayGun2Index * 100 / 4);
		Tools.setScale(x - drawPayGun2Index * 18, y - drawPayGun2Index * 10, drawPayGun2Index * 100 / 4, drawPayGun2Index * 100 / 4);
		Tools.addImage(22, 6, x - drawPayGun2Index * 25, y - drawPayGun2Index * 5, (byte)8, (byte)0, lev);
		drawPayGun2Index++;
		if(drawPayGun2Index > 4)
			drawPayGun2Index = 4;
	}

	/**
	 * The image moves 30 px left per step with no vertical movement.
	 */
	static void drawBomb(int lev, int x, int y){
		Tools.setAlpha(drawPayBombIndex * 100 / 4);
		Tools.setScale(x - drawPayBombIndex * 18, y - drawPayBombIndex * 10, drawPayBombIndex * 100 / 4, drawPayBombIndex * 100 / 4);
		Tools.addImage(22, 7, x - drawPayBombIndex * 30, y, (byte)8, (byte)0, lev);
		drawPayBombIndex++;
		if(drawPayBombIndex > 4)
			drawPayBombIndex = 4;
	}

	/**
	 * Eleven crosshair positions, each held for two frames, so the cycle restarts after 22 frames.
	 */
	static void drawAim(int lev, int x, int y){
		int[][] moveXY = {
				{124, 425}, {100, 425}, {60, 400}, {80, 450}, {124, 459}, {148, 440},
				{234, 430}, {200, 407}, {176, 400}, {250, 407}, {134, 425}
		};
		Tools.addImage(22, 9, moveXY[drawPayAimIndex / 2][0] + x, moveXY[drawPayAimIndex / 2][1] + y, (byte)12, (byte)0, lev + 1);
		if(++drawPayAimIndex >= moveXY.length * 2)
			drawPayAimIndex = 0;
	}

	/**
	 * initPay sets payIndex to 0, so the first call raises it to 1 and goes straight to ST_PAY1
	 * after one black frame.
	 */
	public void drawPay(int lev){
		Engine.drawColorScreenBG(0xff000000, lev);
		payIndex++;
		if(payIndex > 0) {
			GCanvas.setST(GCanvas.ST_PAY1, 0);
			initPay1();
		}
	}

	/**
	 * Same staging as payDraw, plus the crosshair from frame 15.
	 */
	void drawPay1(int lev){
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage(22, 0, x, y, (byte)0, (byte)0, lev);
		payIndex++;
		if(payIndex > 0)
			drawBoom(lev, x + 800, y + 480);
		if(payIndex > 5)
			drawWord(lev, x + 800 - 203, y + 480);
		if(payIndex > 10)
			drawGun1(lev, x + 836, y + 380);
		if(payIndex > 12)
			drawGun2(lev, x + 760, y + 410);
		if(payIndex > 14) {
			drawBomb(lev, x + 680, y + 455);
			drawAim(lev, x, y);
		}
		// Engine.bn is null only until the button is registered, so button 74 is created once.
		if(payIndex > 14 && Engine.bn == null)
			Engine.initButton(new short[] {74});
		Engine.drawButton(lev);
	}

	/**
	 * Clears the buttons and every promotion counter, so the animation replays from its first
	 * frame.
	 */
	void initPay1(){
		Engine.clearButton();
		drawPayWordsIndex = 0;
		drawPayBombIndex = 0;
		drawPayGun1Index = 0;
		drawPayGun2Index = 0;
		drawPayBoomIndex = 0;
		drawPayAimIndex = 0;
		payIndex = 0;
	}

	/**
	 * Card x = tempShopX + 110 + (i - itemIndex)*220 inside a clip from x 57 to 737. The selected
	 * card gets a highlight, and its label row is (itemIndex + touchID)*36 in the label strip.
	 */
	public void drawShop(int x, int y, int lev){
		Tools.addImage(13, 1, x, y, (byte)13, (byte)0, lev);
		Tools.addImage(13, GCanvas.gameTime % 4 / 2 == 0 ? 19 : 20, 400, 30, (byte)12, (byte)0, lev);
		Tools.addNum(Rank.money, 13, 13, x + 630, y + 10, 10, -3, (byte)0, lev);
		Tools.addImage(13, 14, x + 600, y + 10, (byte)13, (byte)0, lev);
		Tools.addClip(57, 52, 680, 250, lev);
		resetShop();
		// For example, itemIndex 1 puts item 1 at 110, item 2 at 330 and item 3 at 550.
		for(int i = startItemIndex; i < length; i++) {
			int itemX = tempShopX + 110 + i * SHOPGAP - itemIndex * SHOPGAP;
			Tools.addImage(13, 2, itemX, 100, (byte)13, (byte)0, lev);
			Tools.addImage(13, i + 4, itemX + 10, 120, (byte)13, (byte)0, lev);
			Tools.addImage(13, 21, itemX + 15, 250, 0, i * 31, 122, 31, (byte)0, (byte)0, lev);
		}
		if(touchID > -1) {
			Tools.addImage(13, 3, Map.setOffX + 105 + touchID * SHOPGAP, Map.setOffY + 95, (byte)13, (byte)0, lev);
			Tools.addImage(13, 22, touchID * SHOPGAP + 123, 248, 0, (itemIndex + touchID) * 36, 128, 36, (byte)0, (byte)0, lev);
		}
		// Ends the clip, so the description text and arrows below are drawn unclipped.
		Tools.restore(lev);
		if(touchID > -1)
			drawString(info[itemIndex + touchID], x + 200, y + 400, 80, -256, lev, 40, (byte)0, 20);
		if(itemIndex > startItemIndex)
			drawArrow(60, y + 180, lev, false);
		// The right arrow stays until itemIndex reaches its cap of 3.
		if(itemIndex < 3)
			drawArrow(740, y + 180, lev, true);
		Engine.drawButton(lev);
	}

	//按每行最多maxNum个字符分行绘制，返回行数
	static int drawString(String str, int x, int y, int off, int col, int lev, int maxNum, byte anchor, int size){
		// At least one line is always drawn, even for an empty string. For example, 85 characters
		// with maxNum 40 gives three lines of 40, 40 and 5, off pixels apart.
		int start = 0;
		int count = 0;
		int len = str.length();
		int end;
		do {
			end = Math.min(start + maxNum, len);
			String content = str.substring(start, end);
			Tools.addString(content, x, y + count * off, anchor, size, 0, col, lev);
			start = end;
			count++;
		} while(end < len);
		return count;
	}

	/**
	 * Same rounding as the map, with 220 px cards. For example, a drag of -250 gives -1 because
	 * -30 is not ≤ -110, so itemIndex goes up one. The result is clamped to startItemIndex..3.
	 */
	public static void resetShop(){
		if(resetShop) {
			int temp;
			if(tempShopX > 0)
				temp = tempShopX / SHOPGAP + (tempShopX % SHOPGAP >= SHOPGAP/2 ? 1 : 0);
			else
				temp = tempShopX / SHOPGAP + (tempShopX % SHOPGAP <= -SHOPGAP/2 ? -1 : 0);
			itemIndex -= temp;
			itemIndex = Math.max(startItemIndex, itemIndex);
			itemIndex = Math.min(3, itemIndex);
			tempShopX = 0;
			resetShop = false;
			SSound.playSound(SSound.effectName[SSound.SURE2]);
		}
	}

	/**
	 * Taps in the arrow zones step one card. As on the map, the press flag toggles.
	 */
	public static void ctrlPressed_shop(int x, int y){
		if(y >= 160 && y <= 200) {
			if(x > 42 && x < 76)
				itemIndex = Math.max(startItemIndex, --itemIndex);
			else if(x > 722 && x < 758)
				itemIndex = Math.min(3, ++itemIndex);
		}
		isPressed = !isPressed;
		if(isPressed) {
			pressedX = x;
			tempShopX = 0;
		}
	}

	/**
	 * Only flags the snap; drawShop applies it through resetShop.
	 */
	public static void ctrlReleased_shop(int x, int y){
		isPressed = false;
		resetShop = true;
	}

	public static void ctrlMove_shop(int x, int y){
		if(y >= 100 && y <= 300 && isPressed) {
			// Dragging clears the selection, so shouBuy then ignores taps until touchID is set
			// again.
			touchID = -1;
			int moveX = x - pressedX;
			if(Math.abs(moveX) >= 2)
				tempShopX = moveX;
		}
	}

	public void drawHelp(int lev){
		int x = Map.setOffX;
		int y = Map.setOffY;
		// gameTime % 10 / 5 shows the prompt for five ticks out of every ten.
		Tools.addImage(24, 0, x, y, (byte)0, (byte)0, lev);
		if(GCanvas.gameTime % 10 / 5 == 0)
			Tools.addImage(24, 1, x + 400, y + 350, (byte)12, (byte)0, lev);
	}

	public void drawAbout(){
		GMIDlet.pay.about();
	}
	
	/**
	 * Row height of the achievement list in pixels.
	 */
	static final int ACHGAP = 70;
	/**
	 * achIndex is both the first visible row of the list and the achievement shown in the popup;
	 * judgeGetAch overwrites it when it awards one.
	 */
	static int achIndex, drawAchIndex;
	static boolean achievementing;
	
	/**
	 * Row i is at y + 100 + moveY + (i - achIndex)*70. The 275 px clip holds about four rows,
	 * which is why resetAch keeps achIndex at least four rows before the end.
	 */
	static void drawAchievement(int lev) {
		int x = Map.setOffX;
		int y = Map.setOffY;
		Tools.addImage(25, 0, x, y, (byte)0, (byte)0, lev);
		resetAch();
		Tools.addClip(18, 80, 800, 275, lev);
		// The highlight and the reward line follow achTouchIndex; it is -1 after a drag, which
		// hides both.
		if(achTouchIndex > -1)
			Tools.addImage(25, 1, x+75, y+77+achTouchIndex*ACHGAP, (byte)0, (byte)0, lev);
		for(int i = 0; i < Data.ach.length; i++) {
			int rowY = y + 100 +moveY + (i-achIndex)*ACHGAP;
			Tools.addImage(25,  Data.ach[i].isGet ? 4 : 5, x+135, rowY + 8, (byte)12, (byte)0, lev);
			Tools.addString(Data.ach[i].name, x+220, rowY, (byte)1, 35, 0, Data.ach[i].isGet ? -926426 : -6845925, lev);
			Tools.addString(Data.ach[i].condition, x+390, rowY, (byte)1, 30, 0, Data.ach[i].isGet ? -1 : -5263443, lev);
			Tools.addImage(25, 2, 400, rowY + 38, (byte)12, (byte)0, lev);
		} 
		Tools.restore(lev);
		if(achTouchIndex > -1)
			Tools.addString("奖励" + (int) Data.ach[achIndex + achTouchIndex].money +"金币", x + 400 - 150, y + 400, (byte)12, -1, lev);
		Engine.drawButton(lev);
	}
	/**
	 * Thirty y positions for the popup, one per call: it slides down, holds at 100 and slides back
	 * out.
	 */
	static int[] achY = new int[]{
			5, 30, 60, 80, 100, 105, 95, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 80, 60, 40, 5
	};
	/**
	 * Alternates images 16 and 17 every two frames. It stops after drawing the last achY entry,
	 * when drawAchIndex is 29.
	 */
	static void drawGetAch(int lev) {
		if(achievementing) {
			int x = Map.setOffX;
			int y = Map.setOffY;
			Tools.addImage(7, drawAchIndex / 2 % 2 == 0 ? 16 : 17, x+400, achY[drawAchIndex] + y, (byte)12, (byte)0, lev);
			Tools.addImage(7, 18, x+400, achY[drawAchIndex] + y, (byte)12, (byte)0, lev);
			Tools.addString(Data.ach[achIndex].name , x+400 - 80, achY[drawAchIndex] + y + 15, (byte)12, 35, 0, -256, lev);
			if(drawAchIndex == achY.length - 1) 
				achievementing = false;
			drawAchIndex ++;
		}
	}
	
	/**
	 * Refreshes progress values, then awards at most one achievement per call, adding its money
	 * and bombs and starting the popup. For example, 5400 money sets the three money values to 5.
	 * Because this runs every frame, a second qualifying achievement restarts the popup on the
	 * next frame.
	 */
	static void judgeGetAch() {
		//money
		Data.ach[8].value = (short) (Rank.money / 1000);
		Data.ach[9].value = (short) (Rank.money / 1000);
		Data.ach[10].value = (short) (Rank.money / 1000);
		//bomb
		Data.ach[11].value = Rank.bombNum;
		// A chapter counts as cleared once its tenth level has a score above 0.
		if (rankScore[0][9] > 0) 
			Data.ach[1].value = 10;
		if (rankScore[1][9] > 0) 
			Data.ach[2].value = 20;
		if (rankScore[2][9] > 0) 
			Data.ach[3].value = 30;
		if(rankScore[3][9] > 0)
			Data.ach[4].value = 40;
		if(rankScore[4][9] > 0) {
			Data.ach[5].value = 50;
			Data.ach[6].value = 50;
		}
				//upgrade
		if (weaponLevel >= weaponLevelMax && armouredLevel >= armouredLevelMax)
			Data.ach[13].value =  3;
				//gungetall
		int num = 0, gunNum = 0;
		// The local gunNum hides the static field. It counts bought guns across the whole Data.gun
		// array, index 0 included, while num counts guns 1–8 at level 2.
		for (int i = 0; i < Data.gun.length; i++){
			if (Data.gun[i].isBuy)
				gunNum++;
			if (i > 0 && i < 9 && Data.gun[i].level == 2) 
				num++;
		}
		if(gunNum == 9)
			Data.ach[7].value = 9;
		if(num == 8)
			Data.ach[12].value = 3;
		for(int i = 0; i < Data.ach.length; i++) {
			if(Data.ach[i].isGet || Data.ach[i].value < Data.ach[i].requireValue)
				continue;
			Data.ach[i].isGet = true;
			achIndex = i;
			drawAchIndex = 0;
			achievementing = true;
			Rank.money += Data.ach[i].money;
			Rank.bombNum += Data.ach[i].bombNum;
			break;
		}
	}
	
	static boolean resetAch;
	/**
	 * Rounds the drag to whole rows. For example, moveY 100 gives 1 + 0 because 30 < 35, so the
	 * list shows one earlier row; -120 gives -1 - 1 = -2, so it moves two rows on. With fewer than
	 * four achievements the upper bound is negative and wins over 0.
	 */
	static void resetAch() {
		if(resetAch) {
			int tempAchIndex;
			if(moveY > 0)
				tempAchIndex = moveY/ACHGAP + ((moveY%ACHGAP < ACHGAP/2)?0 : 1);
			else
				tempAchIndex = moveY/ACHGAP - ((-moveY%ACHGAP < ACHGAP/2)?0 : 1);
			achIndex -= tempAchIndex;
			achIndex=Math.max(0, achIndex);
			achIndex=Math.min(achIndex, Data.ach.length - 4);
			moveY = 0;
			resetAch = false;
		}
	}
	/**
	 * Row under the touch, counted from achIndex, or -1 after a drag.
	 */
	static int achTouchIndex;
	/**
	 * Presses between y 48 and 400 toggle the press flag and store its point.
	 */
	static void ach_Pressed(int id, int x, int y) {
		if((y <= 400 && y >= 48)) {
			isPressed = !isPressed;
			if(isPressed) {
				pressedX = x;
				pressedY = y;
			}
		}
	}
	
	/**
	 * Moves of 5 px or less are ignored; a larger one clears the row selection.
	 */
	static void ach_Move(int id, int x, int y) {
		if((y <= 400 && y >= 48))
			if(isPressed) {	
				achTouchIndex = -1;
				int tempY = y - pressedY;
				if(Math.abs(tempY) > 5)
					moveY = tempY;
			}
	}
	/**
	 * Only flags the snap; drawAchievement applies it through resetAch.
	 */
	static void ach_released(int id, int x, int y) {
		isPressed = false;
		resetAch = true;
	}
	
	/**
	 * While the dialog is open, new requests are ignored and the first id stays.
	 */
	public static void setBuyInfo(int id){
		if(!isShowInfo){
			infoId = id;
			isShowInfo = true;
		}
	}
	/**
	 * In the ST_RANK state it calls GCanvas.me.showNotify instead of drawing the mask. The dialog
	 * is drawn at 150% around the screen centre (400, 240).
	 */
	public static void drawBuyInfo(int lev){
		if(isShowInfo){
			int x = Map.setOffX + 400;
			int y = Map.setOffY + 240;
			if(GCanvas.gameStatus == GCanvas.ST_RANK)
				GCanvas.me.showNotify();
			else
				drawMask(lev);
			Tools.setScale(x, y, 150, 150);
			Tools.addImage(7, 0, x, y, (byte)12, (byte)0, lev);
			Tools.addLineString(Message.PPInfo[infoId], x - 200, y - 55, (byte)12, 19, 0, -1, lev + 1, 22);
			Tools.addImage(7, 19, x, y + 85, (byte)12, (byte)0, lev);
			Tools.addImage(7, 20, x + 40 * 5 + 20, y - 70, (byte)12, (byte)0, lev);
		}
	}
	
	
	static int touchInfoID=-1;
	/**
	 * Touch areas of the dialog: area 0 leads to Message.sendSucess and area 1 to
	 * Message.sendfaile.
	 */
	static int[][] touchBuyInfoArea={
			{344, 281, 112, 52},
			{592, 146, 55, 48}
	};
	
	/**
	 * Remembers which dialog area the press landed in, or -1.
	 */
	static void ctrl_BuyInfoPressed(int x, int y){
		if(Tools.inArea(touchBuyInfoArea[0], new int[]{x, y}))
			touchInfoID = 0;
		else if(Tools.inArea(touchBuyInfoArea[1], new int[]{x, y}))
			touchInfoID = 1;
		else
			touchInfoID = -1;
	}
	
	/**
	 * Acts only when the release lands in the same area as the press; any other release just
	 * clears the pressed area.
	 */
	static void ctrl_BuyInfoReleased(int x, int y){
		if(Tools.inArea(touchBuyInfoArea[0], new int[]{x, y}) && touchInfoID == 0){
			isShowInfo = false;
			Message.sendSucess(infoId);
		} else if(Tools.inArea(touchBuyInfoArea[1], new int[]{x, y}) && touchInfoID == 1){
			isShowInfo = false;
			Message.sendfaile(infoId);
		}
		touchInfoID = -1;
	}
	/**
	 * Covers the 800×480 screen with a 10×4 grid of image 14, in 80×120 px steps.
	 */
	static void drawMask(int lev){
		for(int i = 0; i < 10; i ++){
			Tools.addImage(7, 14, Map.setOffX + i * 80, Map.setOffY, (byte)0, (byte)0, lev);
			Tools.addImage(7, 14, Map.setOffX + i * 80, Map.setOffY + 120, (byte)0, (byte)0, lev);
			Tools.addImage(7, 14, Map.setOffX + i * 80, Map.setOffY + 240, (byte)0, (byte)0, lev);
			Tools.addImage(7, 14, Map.setOffX + i * 80, Map.setOffY + 360, (byte)0, (byte)0, lev);
		}
	}
}
