/*
 * Models one game unit (the player's vehicle, an enemy, a bystander or a boss): its stats come
 * from the Data tables, and it keeps a status machine, a frame animation, AI, damage and death
 * handling. The constructor or reset loads stats from Data.carsattribute by id and geometry from
 * Data.carsType by model. Each tick run applies the pending status, reads the current motion frame
 * (which also fires that frame's scripted events), moves, advances the frame, then runs AI and
 * auto-move. paint draws at sx/sy as computed by run, so run must come first in a tick. Status
 * changes go through setStatus and take effect on the next run.
 */
package com.tc.cssmzh;

public class Sprite{



	/**
	 * Status codes held in curStatus/nextStatus; they also index the second level of
	 * Data.spriteMotionData and Data.frameScript, so their values must match those tables.
	 */
	public final static byte	ST_STOP=0;
	public final static byte	ST_MOVE=1;
	public final static byte	ST_ACTSPE=2;
	public final static byte	ST_ACT=3;
	public final static byte	ST_DEAD=4;
	public final static byte	ST_SHOT=5;
	public final static byte	ST_WAIT=6;	
	public final static byte	ST_MOVE2=7;	


	
	
	/**
	 * Event codes found in the first column of each frame-script entry; runFrameEvent acts on
	 * FE_DEFAREA, FE_ADDEFF, FE_SCALE, FE_MUSIC, FE_ADDEFF2, FE_ATTACK and FE_SHOT, and any other
	 * code is ignored.
	 */
	public final static byte FE_AREA=0;			//修改碰撞区参数
	public final static byte FE_DEFAREA=1;
	public final static byte FE_ADDEFF=2;		//释放特效
	public final static byte FE_SCALE=3;		//缩放参数
	public final static byte FE_ROTATE=4;		//旋转参数	
	public final static byte FE_MUSIC=5;		//播放声音	
	public final static byte FE_ADDEFF2=6;		//循环绑定特效
	public final static byte FE_ATTACK=7;		//攻击
	public final static byte FE_SHOT=8;		//近距离攻击
	/**
	 * Field selectors passed to Tools.getMotionValue to pick one value out of a packed motion
	 * frame entry.
	 */
	public final static byte M_CURINDEX=0;			//当前帧
	public final static byte M_TRANS=1;				//翻转
	public final static byte M_FRAMETIMES=2;		//帧代码
	public final static byte M_ADJUSTX=3;			//x偏移
	public final static byte M_ADJUSTXDGX=4;		//x偏移
	public final static byte M_ADJUSTY=5;			//y偏移
	public final static byte M_ADJUSTYDGX=6;		//y偏移



	/**
	 * Only DIR_RIGHT and DIR_LEFT load motion values or change x in run; with the other two the
	 * sprite keeps its previous frame values and does not move sideways.
	 */
	public final static byte	DIR_UP=0;
	public final static byte DIR_RIGHT=1;
	public final static byte DIR_DOWN=2;
	public final static byte DIR_LEFT=3;

	/**
	 * Values for carTeam; checkDead counts kills per team, and hitNearest only targets CAR_ENEMY.
	 */
	static final byte	CAR_ENEMY=0;
	static final byte	CAR_ROLE=1;
	static final byte	CAR_NPC=3;
	/**
	 * Slot of the player in Engine.sprite; FE_ATTACK and the loops in checkNearCar and hitNearest
	 * also treat slot 0 as the player.
	 */
	static final byte ROLEINDEX=0;
	
	/**
	 * AIType values come from column 8 of Data.carsattribute and are dispatched by runAI.
	 */
	static final byte AI_ROLE=0;		//玩家
	static final byte AI_NPC=1;			//群众
	static final byte AI_NORMAL=2;		//普通敌人
	static final byte	AI_APQ1=3;		//第一关boss
	static final byte	AI_APQ2=4;		//第二关boss
	static final byte AI_FLY=5;			//卧底老鼠
	static final byte AI_TQ=6;			//盾牌
	static final byte AI_JLF=7;			//巨轮炮


	/**
	 * id selects a row of Data.carsattribute, while model selects Data.carsType and every
	 * per-model motion, clip, area and script table.
	 */
	int id;
	short model;
	/**
	 * x and y are the logical anchor; sx and sy are the draw position, rebuilt each tick in run
	 * from x and y, the frame adjustments and Map.setOffY.
	 */
	short x;
	short y;
	byte dir;
	/**
	 * curIndex and trans hold the clip index and flip flag of the shown frame; frameTimes counts
	 * the ticks left on it.
	 */
	byte curIndex;
	byte trans ;
	byte sound;		
	/**
	 * nextStatus is written by setStatus and copied into curStatus at the start of the next run,
	 * which also restarts the animation.
	 */
	byte curStatus;
	byte nextStatus;
	byte frameTimes;
	int index;
	/**
	 * dx..dh is the body box relative to x,y, used for overlap tests in checkNearCar; dx1..dh1 is
	 * the second box from Data.defaultArea.
	 */
	int	dx;
	int	dy;
	int	dw;
	int	dh;
	int	dx1;
	int	dy1;
	int	dw1;
	int	dh1;
	int sx;
	int sy;
	byte carTeam;
	int hp;
	int hp_max;
	short	pathIndex;
	
	short fireX;
	short fireY;
	Event event;
	boolean visible;

	/**
	 * While isLock is set, run does nothing and drawLock draws a marker; lockIndex counts the
	 * ticks since locking, and injure clears both.
	 */
	boolean isLock;
	int lockIndex;
	
	
	
	short	w,h;
	/**
	 * Number of frames in the current motion, refreshed each tick; run wraps index to 0 on
	 * reaching it.
	 */
	private int motionLen;
	/**
	 * act is the damage per hit; frequency is the reload interval in ticks and frequencytemp
	 * counts down to the next shot or attack; attackWait is a timer whose use differs per AI
	 * routine.
	 */
	short act;
	short money;
	int times;
	short speed;
	short frequency;
	int attackWait;
	short frequencytemp;
	short imgID;
	short type;
	short dropType;
	short dropPercent;
	/**
	 * Vertical step per tick applied during ST_MOVE and ST_MOVE2; setAutoMove sets it and autoMove
	 * resets it to 0.
	 */
	int	speedY;
	byte AIType;
	boolean runAI;
	// 自动移动
	boolean autoMove;
	/**
	 * Target point and remaining ticks of an auto-move started by setAutoMove.
	 */
	int	toX;
	int	toY;
	int autoFrame;
	
	/**
	 * Tints the next paint red after a hit; paint clears it, so the tint lasts one drawn frame per
	 * hit.
	 */
	boolean isRed;
	
	boolean isDrawHP;

	
	
	/**
	 * Scratch buffer for random targets handed to setAutoMove.
	 */
	short pos[]=new short[2];
	/**
	 * x at which runNormalEnemy stops moving and attacks; when Map.mapMir is set, it is reached
	 * from the right (x <= stopx), otherwise from the left.
	 */
	int stopx;
	
	//盾牌参数
	
	static int[][] armouredXY={{8,15},{8,15},{8,15}};
	
//==================================================================	
	
	static int FlashBombProbability=100;	//闪光弹
	/**
	 * Scale percentages indexed by lockIndex for the lock marker's zoom-in, e.g. tick 0 draws at
	 * 250% and tick 12 at 100%; after the last entry the marker blinks.
	 */
	static int[] scaleIn={250,200,160,130,110,90,105,95,100,100,100,100,100};
//==================================================================	
	
	int[][] bankCarFireXY={{-160,-32},{-165,-72},{-158,-71}};
	/**
	 * Offsets of the second muzzle flash per weapon level; row UI.weaponLevel-1 is used, with x
	 * negated unless facing right.
	 */
	int[][] bankCarFireXY1={{-180,-25},{-180,-60},{-163,-75}};
	
	boolean isRocketLock;
	/**
	 * Clip rectangles cycled one per tick by drawRocketLock, wrapping with rocketLockIndex modulo
	 * 12.
	 */
	static int[][] rocketLockClip={
				{300,0,100,100},{300,0,100,100},{200,0,100,100},{200,0,100,100},
				{100,0,100,100},{100,0,100,100},{0,0,100,100},{0,0,100,100},
				{100,0,100,100},{100,0,100,100},{200,0,100,100},{200,0,100,100},
				};
	int rocketLockIndex;

	/**
	 * spriteData holds script references: [0] the id, [1] a placement array, [2] the team. x is
	 * the horizontal centre of the placement, e.g. placement[1]=100 and width placement[3]=40 give
	 * x=120; for y, placement[2]=300 and placement[4]=40 give 300-40+16-20=256.
	 */
	public Sprite( short[] spriteData){
		id=Variable.getInt(spriteData[0], Script.exp, Script.bInt);
		short[] placement=Variable.getArray(spriteData[1], Script.array);
		model=placement[0];
		x=(short) ( placement[1]+ (placement[3]/2));
		y=(short)( placement[2]-placement[4]+16-(placement[4]/2));
		dir=(byte) (placement[5]);
		carTeam=(byte) Variable.getInt(spriteData[2], Script.exp, Script.bInt);
		reset(id, model,x,y,carTeam,dir);
	}
	
	
	public  Sprite(){
	
	}
	
	
	/**
	 * Percent of extra HP per rank level, using integer division: at gameRank 25, enemies get
	 * 6+2=8 and others 3+2=5.
	 */
	byte getHpPercent(){
		if(carTeam==CAR_ENEMY){
			return (byte) (6+Engine.gameRank/10);
		}
		return (byte) (3+Engine.gameRank/10);
	}


	
	/**
	 * Reloads every stat from the tables, so a pooled sprite can be reused. It leaves visible
	 * false, so run and paint skip the sprite until a caller shows it.
	 */
	void reset(int id,int model,int x,int y,int carTeam,int dir){
		this.id=id;
		this.model=(short) model;
		this.x=(short) x;
		this.y=(short) y;
		this.carTeam=(byte) carTeam;
		this.nextStatus=ST_STOP;
		this.curStatus=ST_STOP;
		// Columns of carsattribute: 0 damage, 1 speed, 2 reload, 3 HP, 4 money, 5 type, 6 drop
		// type, 7 drop percent, 8 AI type.
		act=(short) Data.carsattribute[id][0];
		speed=(short) Data.carsattribute[id][1];
		frequency=(frequencytemp=(short) Data.carsattribute[id][2]);
		hp_max=Data.carsattribute[id][3];
		
		// Only id 0 keeps base HP; for the others, e.g. base 1000 at gameRank 10 for an enemy
		// gives 1000*(100+7*10)/100 = 1700.
		if(id!=0){
			hp_max=hp_max*(100+getHpPercent()*Engine.gameRank)/100;
		}
		money=(short) Data.carsattribute[id][4];
		type=(short) Data.carsattribute[id][5];
		dropType=(short) Data.carsattribute[id][6];
		dropPercent=(short) Data.carsattribute[id][7];
		AIType=(byte) Data.carsattribute[id][8];
		hp=hp_max;
		fireX=(short) Data.carsType[model][0];
		fireY=(short) Data.carsType[model][1];
		sound=(byte) Data.carsType[model][3];	
		w=(short) Data.carsType[model][4];
		h=(short) Data.carsType[model][5];
		index=0;
		frameTimes=0;
		visible=false;
	
		initArea();
		isLock=false;
		lockIndex=0;
		this.dir=(byte) dir;
	}
	

	void run(){
		if(!visible || isLock)return;
	
		// checkDead runs first; a death found here sets nextStatus, and the lines below switch
		// curStatus to ST_DEAD within this same tick.
		checkDead();
		// Cleared so that the frame adjustments subtracted in setMotionVaules plus x and y below
		// give the draw position.
		sx=0;
		sy=0;
		if(curStatus!=nextStatus){
			curStatus=nextStatus;
			frameTimes=0;
			index=0;
		}
		
		
		// setMotionVaules runs every tick, so the scripted events of a frame fire on each tick
		// that frame is shown, not just once.
		switch(dir){
		case DIR_RIGHT:
			this.setMotionVaules(curStatus, false);
			break;
		case DIR_LEFT:
			this.setMotionVaules(curStatus, true);
			break;
		}
		
		switch(curStatus){
		
		case ST_MOVE:
		case ST_MOVE2:
			switch(dir){
			case DIR_RIGHT:
				x+=speed;			
				break;
				
				
			case DIR_LEFT:
				x-=speed;
				break;
			}
			
			y+=speedY;
			break;

			

		// Moves at a quarter of speed with integer division, e.g. speed 10 gives 2 and speed 3
		// gives 0.
		case ST_ACTSPE:	
			switch(dir){
			case DIR_RIGHT:
				x+=speed/4;			
				break;
				
				
			case DIR_LEFT:
				x-=speed/4;
				break;
			}


			break;
			
		// The player's shooting happens every tick it is in ST_ACT; roleCarshot handles the
		// reload.
		case ST_ACT:
			if(model==0){
				roleCarshot();				
			}
			break;
		}	
		
		// When a frame's ticks run out, index advances; setMotionVaules loads the new frame's
		// duration next tick because frameTimes is now at or below 0.
		if(--frameTimes<=0){
			if(++index>=motionLen){
				index=0;
				frameTimes=0;
				// At the end of a full motion cycle: a dying sprite notifies its event and hides,
				// a non-player attack returns to ST_WAIT, and an AI_TQ sprite goes back to
				// ST_MOVE2 whatever it was doing.
				if(curStatus==ST_DEAD){
					finish();
					visible=false;
				}
				
				if(curStatus==ST_ACT && model!=0){				
					setStatus(ST_WAIT);
				}

				if(AIType==AI_TQ){				
					setStatus(ST_MOVE2);
				}

			}
		}
		sx+=x;
		sy+=y+Map.setOffY;
		// AI runs after movement, so its status changes take effect on the next tick.
		this.runAI();
		this.autoMove();
	}
	
	/*************************************/
/**
 * 设置精灵动作
 * @param status
 * @param mir
 */
	private void setMotionVaules(byte status, boolean mir) {
		// When mirrored, the flip flag is inverted with XOR 1 and the mirrored x adjustment column
		// is used.
		curIndex =(byte) getMotinVaule(model, status, M_CURINDEX, index);
		trans = (byte) (mir?getMotinVaule(model, status, M_TRANS, index)^1:getMotinVaule(model, status, M_TRANS, index)); // 镜像表现逻辑取反
		sx-= getMotinVaule(model, status, mir?M_ADJUSTXDGX:M_ADJUSTX, index);
		sy-= getMotinVaule(model, status, M_ADJUSTY, index);
		// The frame duration is read only when the previous one has run out, so one read covers
		// all ticks of a frame.
		if (frameTimes <= 0) {
			frameTimes = (byte) getMotinVaule(model, status, M_FRAMETIMES, index);
		}
		motionLen = getMotionLength(model, status);
		runFrameEvent(status,index,mir);
	}
	
	/**
	 * A model without a table for status st falls back to status 0 with the same index, and a
	 * model with no motion data yields 0, so index must also fit the status 0 motion.
	 */
	public static short getMotinVaule(short motionIndex, byte st, byte quality, int index) {

		if (Data.spriteMotionData[motionIndex] != null) {
			if (Data.spriteMotionData[motionIndex][st] != null) {
				return (short) Tools.getMotionValue(Data.spriteMotionData[motionIndex][st][index], quality);
			} else {
				return getMotinVaule(motionIndex, (byte) 0, quality, index);
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Uses the same fallback as getMotinVaule: status 0 when st has no motion, and 0 frames when
	 * the model has no data.
	 */
	public static int getMotionLength(short motionIndex, byte st) {
		if (Data.spriteMotionData[motionIndex] != null) {
			if (Data.spriteMotionData[motionIndex][st] != null) {
				return Data.spriteMotionData[motionIndex][st].length;
			} else {
				return Data.spriteMotionData[motionIndex][0].length;
			}
		} else {
			return 0;
		}
		
	}
	
	
	/**
	 * Deferred; run applies it and restarts the animation only if it differs from curStatus.
	 */
	void setStatus(byte st){
		this.nextStatus=st;
	}



	/**
	 * Picks how to draw from the data that exists: the whole image when there are no clips, a
	 * single clip when there are no frames, otherwise a composed frame. For model 0 it also
	 * overlays armour and weapon images chosen by UI levels, placed to the other side when not
	 * facing right.
	 */
	void paint(int drawLevel){
		if(visible){
			if(Data.spriteClipData[model]==null){
				Tools.addImage(0, this.model, sx, sy,(byte)2 ,(byte)0, drawLevel);
			}else if(Data.spriteFrameData[model]==null){
				Tools.addImage(0, this.model, sx, sy, Data.spriteClipData[model][curIndex],(byte)2,(byte)(trans==0?0:1) , drawLevel);
			}else{
				if(isRed){
					Tools.setColor(-65536);
				}
				Tools.addFrame(0, model, Data.spriteFrameData[model],Data.spriteClipData[model], sx, sy, curIndex, trans!=0,(byte)2 , drawLevel);
				
				if(model==0){//绘制逻辑
					
					if(UI.armouredLevel>0){
						if(this.dir==1){
							// armouredXY row armouredLevel-1 gives the overlay's offset from the
							// draw point.
							Tools.addImage( 5, 81+(UI.armouredLevel-1), sx-armouredXY[UI.armouredLevel-1][0], sy-armouredXY[UI.armouredLevel-1][1],(byte)2, (byte)0, drawLevel);
						}else{
							Tools.addImage( 5, 81+(UI.armouredLevel-1), sx+w+armouredXY[UI.armouredLevel-1][0]+145, sy-armouredXY[UI.armouredLevel-1][1],(byte)8, (byte)1, drawLevel);

						}

					}
					
					if(UI.weaponLevel>0){
						
					
						if(this.dir==1){			
							if(UI.weaponLevel==1){
								Tools.addImage( 5,78, sx-40, sy-15,(byte)2, (byte)0, drawLevel);
							}
							if(UI.weaponLevel==2){
								Tools.addImage( 5,79, sx-40, sy-50,(byte)2, (byte)0, drawLevel);
							}
							if(UI.weaponLevel==3){
								Tools.addImage( 5,80, sx-20, sy-55,(byte)2, (byte)0, drawLevel);
							}

						}else{
							if(UI.weaponLevel==1){
								Tools.addImage( 5,78, sx+270, sy-16,(byte)2, (byte)1, drawLevel);
							}
							
							if(UI.weaponLevel==2){
								Tools.addImage( 5,79, sx+240, sy-50,(byte)2, (byte)1, drawLevel);
							}
							
							if(UI.weaponLevel==3){
								Tools.addImage( 5,80, sx+240, sy-55,(byte)2, (byte)1, drawLevel);
							}
						}
					}
				}
			}
			
			// Only non-player sprites get the small HP bar above their top edge (y-h-14).
			if(model!=0){
				drawHpLine(x, y-h-14,hp, hp_max,drawLevel);

			}

			drawLock(drawLevel);

			drawBossHP(2000);
			isRed=false;
		}
		
	}
	
	/**
	 * The fill width scales with hp over 235 pixels, e.g. hp 500 of hp_max 1000 draws 117 pixels.
	 */
	private void drawBossHP(int lev){
		if(isDrawHP){
			Tools.addImage(5, 24, Map.setOffX+175+90, Map.setOffY+54,(byte)13 ,(byte)0, lev);
			Tools.addImage(5, 74, Map.setOffX+427+90, Map.setOffY+71,0, 0,hp*235/hp_max, 17,(byte)6 , (byte)0, lev);
			
		}
	}
	
	/**
	 * Hidden at zero HP and at full HP; otherwise the fill is hp*54/hpMax pixels wide, e.g. 30 of
	 * 60 gives 27.
	 */
	static void drawHpLine(int x,int y,int hp,int hpMax,int lev){
		if(hp<=0 || hp>=hpMax){return;}
	
			Tools.setScale(x, y, 150, 200);
			Tools.addImage(5, 18, x-28, y-26, 0, 0, 56, 5, (byte)13, (byte)0, lev);
			Tools.setScale(x, y, 150, 200);
			Tools.addImage(5, 18, x-27, y-25, 1, 5, hp*54/hpMax, 3, (byte)13, (byte)0, lev);		

		
	}
	
	

	void drawShandow(){
		
	}
	

	/***********************************************************/
	void initArea() {
		// 获取默认攻击区域
		if (Data.defaultArea[model] != null) {
			// 身体区域

			dx = Data.defaultArea[model][0][0];
			// Row 0 of Data.defaultArea fills the body box and row 1 fills dx1..dh1; without an
			// entry both boxes keep their earlier values.
			dy = Data.defaultArea[model][0][1];
			dw = Data.defaultArea[model][0][2];
			dh = Data.defaultArea[model][0][3];
			// 攻击区域
			dx1 = Data.defaultArea[model][1][0];
			dy1 = Data.defaultArea[model][1][1];
			dw1 = Data.defaultArea[model][1][2];
			dh1 = Data.defaultArea[model][1][3];
			
		}
	}

	/**
	 * 创建特效 参数如下 frameIndex 时间轴frameIndex 攻击区域id 特效id 特效动作id x 特效x偏差 特效y偏差 特效镜像代码
	 * 0-正常镜像 1-左右镜像 2-上下镜像 3-四向镜像
	 * 
	 * @param state
	 * @param index
	 * @param isMirror
	 */
	void runFrameEvent(int state, int index, boolean isMirror) {
		// The player's model and models without a default area never run frame scripts.
		if (!visible || model==0) {
			return;
		}
		if (Data.defaultArea[model] == null ) {
			return;
		}
		
		if (Data.frameScript[model][state] == null) {
			return;
		}
		// One list of events per frame of this status; each entry starts with an FE_ code followed
		// by its arguments.
		short[][] fEvent = Data.frameScript[model][state][index];
		if (fEvent == null) {
			return;
		}
		for (int i = 0; i < fEvent.length; i++) {
			switch (fEvent[i][0]) {
			// Mirroring reflects the box around x: offset 10 and width 30 give dx = -40, so the
			// box spans -40..-10 instead of 10..40.
			case FE_DEFAREA:
				dw = fEvent[i][3];
				dh = fEvent[i][4];
				dx = isMirror ? -fEvent[i][1] - dw : fEvent[i][1];
				dy = fEvent[i][2];
				break;
			
				

			// The effect's x offset and mirror code (0/1) are inverted when mirrored, and its draw
			// layer is the sprite's y plus Map.getLayer of the scripted value.
			case FE_ADDEFF: {
				int index1 = fEvent[i][1];
				int index2 = fEvent[i][2];
				int toX = x + (isMirror ? -fEvent[i][3] : fEvent[i][3]);
				int toY = y + fEvent[i][4];
				int mir = isMirror ? 1 - fEvent[i][5] : fEvent[i][5];
				int dl=Map.getLayer(fEvent[i][6]);
				Effect.addEffect(toX, toY, index1, index2, mir, y+dl);
			}
				break;
				
			case FE_SCALE:
				Tools.setScale(x, y, fEvent[i][1], fEvent[i][2]);
				break;
				

			
			
			case FE_MUSIC:
				SSound.playSound(SSound.effectName[fEvent[i][1]]);
				break;				
				
			// Same as FE_ADDEFF but passes the extra arguments, including a delay from column 7.
			case FE_ADDEFF2: {
				int index1 = fEvent[i][1];
				int index2 = fEvent[i][2];
				int toX = x + (isMirror ? -fEvent[i][3] : fEvent[i][3]);
				int toY = y + fEvent[i][4];
				int mir = isMirror ? 1 - fEvent[i][5] : fEvent[i][5];
				int dl=Map.getLayer(fEvent[i][6]);
				int delay=fEvent[i][7];
				Effect.addEffect(toX, toY, index1, index2,mir, y+dl, 1, -1, delay, 0);
			}
				break;
				
				
				

			// Damages the player slot directly with act, adds it to Rank.lossHP and restarts this
			// sprite's reload countdown.
			case FE_ATTACK:
				Engine.sprite[0].injure(act);
				Rank.lossHP+=act;
				frequencytemp=frequency;
				break;
				
			// The sign of the x offset picks the landing band: positive offsets aim at x from
			// Tools.nextInt(280,423), others from Tools.nextInt(80,240), with y between the muzzle
			// and 220.
			case FE_SHOT:
				if(fEvent[i][1]>0){
					
					Rank.addShot(x+fEvent[i][1],y+fEvent[i][2],Tools.nextInt(280,423),Tools.nextInt(y+fEvent[i][2]+10,220),fEvent[i][3],300);
				}else{
					Rank.addShot(x+fEvent[i][1],y+fEvent[i][2],Tools.nextInt(80,240),Tools.nextInt(y+fEvent[i][2]+10,220),fEvent[i][3],300);
				}
				
				break;	
				
				
				
			default:
				break;

			}
		}
		
		
	}

	/************AI部分***********/
	public void runAI(){
		// Dead sprites and sprites without runAI set take no decisions.
		if(!runAI || hp<=0){
			return;
		}
		
		switch(AIType){
		case AI_ROLE:
			runRole();
			break;
			
		case AI_NPC:
			runNpc();
			break;
			
			
		case AI_NORMAL:
			runNormalEnemy();
			break;			
			
			
		case AI_APQ1:
			// The first boss switches to the second boss's pattern once hp drops below 800.
			if(hp<800){
				runAPQ2();
			}else{
				runAPQ1();				
			}
			break;
			
		case AI_APQ2:
			runAPQ2();
			break;
			
			
			
		case AI_FLY:
			ai_flyBoss();
			break;
			
		case AI_TQ:
			ai_tq();
			break;
			
		case AI_JLF:
			ai_jlf();			
			break;
			
		}
		
	}

	
	/**
	 * A negative speed reverses motion, so the sprite backs off screen. Facing right, it reappears
	 * at x=1300 facing left at speed 4 and stops at x<=700; facing left, it reappears at x=-500
	 * facing right at speed 3 and stops at x>=100.
	 */
	private void ai_jlf(){
		
		switch(curStatus){
		case ST_MOVE:
			
			if(dir==DIR_RIGHT){
				if(speed<0){
					if(x<=-500){
						dir=DIR_LEFT;
						x=1300;
						speed=4;
					}			
				}else{
					if(x>=100){
						setStatus(ST_STOP);
					}
				}
			}else{
				if(speed<0){
					if(x>=1300){
						dir=DIR_RIGHT;
						x=-500;
						speed=3;
					}			

				}else{
					if(x<=700){
						setStatus(ST_STOP);
					}
				}
			}
			
			break;
			
		case ST_STOP:
		case ST_WAIT:
			// Attacks when the reload countdown reaches exactly 0; FE_ATTACK restarts it.
			if(frequencytemp>0){
				frequencytemp--;
				if(frequencytemp==0){
					this.setStatus(ST_ACT);
				}
			}
	
			// After more than 120 ticks stopped or waiting, it retreats with speed -3 and cycles
			// back in.
			attackWait++;
			if(attackWait>120){
				speed=-3;
				setStatus(ST_MOVE);
				attackWait=0;
			}
			
			
			
			break;
		}
		
	}
	
	
	/**
	 * A bystander starts moving as soon as it is stopped and then keeps going.
	 */
	public void runNpc(){
		switch(curStatus){
		case ST_STOP:
			setStatus(ST_MOVE);
			break;
		}
	}
	
	private void runNormalEnemy(){
		switch(curStatus){
		case ST_STOP:
			setStatus(ST_MOVE);
			break;
		
		case ST_MOVE:
			
			if(Map.mapMir){
				if(x<=stopx){
					setStatus(ST_ACT);
				}
			}else{
				if(x>=stopx){
					setStatus(ST_ACT);
				}
			}
			
			break;
			
		case ST_WAIT:
			// Waits out the reload countdown, then attacks again; after the attack motion, run
			// puts it back into ST_WAIT.
			if(frequencytemp>0){
				frequencytemp--;
				if(frequencytemp==0){
					this.setStatus(ST_ACT);
				}
			}
		
			break;
		}
	}
	
	/**
	 * Patrols between x 97 and 697 by flipping the sign of speed. When attackWait reaches 0 it
	 * does a special attack and re-arms to a random 120..192; after that motion, run returns it to
	 * ST_MOVE2.
	 */
	public void ai_tq(){

		switch(curStatus){

		case ST_MOVE2:
			if(attackWait>0){
				attackWait--;
			}
			if(attackWait==0){
				setStatus(ST_ACTSPE);
				attackWait=Tools.nextInt(120, 192);
			}
			if(x>=697){
				speed=-4;
			}
			if(x<=97){
				speed=4;
			}

			break;
			
		}
		
	}
	
	

	
	
	public void ai_flyBoss(){
		switch(this.curStatus){
		
		case Sprite.ST_STOP:

			// A positive attackWait or a position off screen means move: the target x is redrawn
			// until it is outside 180..619, so it lands near a side edge.
			if(attackWait>0 || x<=0 || x>=800){
			
				pos[0]=(short) Tools.nextInt(37,762);
				pos[1]=(short) Tools.nextInt(90,315);
				while(pos[0]>=180 && pos[0]<=619){
					pos[0]=(short) Tools.nextInt(37,762);
				}
				
				if( pos[0]<x ){
					dir=Sprite.DIR_LEFT;
				}else{
					dir=Sprite.DIR_RIGHT;
				}
				speed=(short) Tools.nextInt(12,24);
				this.setAutoMove(pos);
			}else{
				// Faces the sprite at Engine.spriteIndex and attacks; the 36 set here is counted
				// down in ST_WAIT after the attack motion ends.
				dir=Engine.sprite[Engine.spriteIndex].x<x?Sprite.DIR_LEFT:Sprite.DIR_RIGHT;				
				this.setStatus(Sprite.ST_ACT);
				attackWait=36;
			}
			
			break;
			
		case Sprite.ST_MOVE:
			// While flying with time left on attackWait, it has a Tools.percent(2) chance per tick
			// to fire a rocket.
			if(attackWait>0){
				
				attackWait--;
				if(Tools.percent(2)){
					SSound.playSound(SSound.effectName[SSound.GUN_RPG]);
					
					Rank.addShot(x,y,Tools.nextInt(270, 634),Tools.nextInt(y+15, 450),1,100);
				}
			}	
			
			
			break;
		case Sprite.ST_WAIT:
			if(attackWait>0){
				attackWait--;
				if(attackWait==0){
					
					setStatus(ST_STOP);
					// Returning to ST_STOP with a positive attackWait forces the move branch
					// there, so the boss relocates before the next attack.
					attackWait=Tools.nextInt(64, 96);
				}
			}

			break;
		}
	}

	
	public void runAPQ1(){
		switch(this.curStatus){
		
		case Sprite.ST_STOP:

			// Off screen it flies back in to a random point on the side it faces; on screen it
			// attacks for 48..72 ticks.
			if(x< 0 || x>800){
				switch(dir){
				case DIR_LEFT:
					
					pos[0]=(short) Tools.nextInt(665, 712);
					pos[1]=(short) Tools.nextInt(128,192);
					break;
					
				case DIR_RIGHT:
					pos[0]=(short) Tools.nextInt(27, 135);					
					pos[1]=(short) Tools.nextInt(120,192);
					break;
				}
				speed=(short) Tools.nextInt(9,18);
				this.setAutoMove(pos);
			}else{
				attackWait=Tools.nextInt(48, 72);
				this.setStatus(Sprite.ST_ACT);
			}
			
			break;
		
		case Sprite.ST_MOVE:
			// After a charge it turns and stops once past 1170 or -375, which is off screen, so
			// the ST_STOP branch brings it back in.
			switch(dir){
			case DIR_RIGHT:
				if(x>=1170){
					dir=DIR_LEFT;
					setStatus(ST_STOP);
				}		
				break;
			case DIR_LEFT:
				if(x<=-375){
					dir=DIR_RIGHT;
					setStatus(ST_STOP);
				}
					
				break;
			}
			break;
			
			
			
		case Sprite.ST_ACT:

			// The countdown only advances in ST_ACT; ST_WAIT turns straight back into ST_ACT, so
			// attacks repeat until it runs out, then a fast charge at speed 22..45 starts.
			if(--attackWait<0){				
				speed=(short) Tools.nextInt(22,45);
				setStatus(ST_MOVE);
			}
			break;	
			
		case ST_WAIT:
			setStatus(ST_ACT);
			break;
			
	
		}			
		
	}
	
	
	
	
	
	public void runAPQ2(){
		switch(this.curStatus){
		
		case Sprite.ST_STOP:

			if(x< 0 || x>800){
				
				pos[0]=(short) Tools.nextInt(120, 679);					
				pos[1]=(short) Tools.nextInt(144,216);
				
				speed=(short) Tools.nextInt(9,15);
				this.setAutoMove(pos);
			}else{
				// times goes 0, 2, 4, 2, 4..., giving attack lengths of 11, 23, 35, 23, 35...,
				// capped at 35.
				attackWait=(times+2)/2*12-1;
				attackWait=Math.min(35, attackWait);
				this.setStatus(ST_ACTSPE);
			}

			break;
		
		case Sprite.ST_MOVE:
			switch(dir){
			case DIR_RIGHT:
				if(x>=1170){
					dir=DIR_LEFT;
					setStatus(ST_STOP);
				}		
				break;
			case DIR_LEFT:
				if(x<=-375){
					dir=DIR_RIGHT;
					setStatus(ST_STOP);
				}
					
				break;
			}
			break;
			
		case ST_ACTSPE:
			
			if(--attackWait<0){				
				
				speed=(short) Tools.nextInt(6,10);
				setStatus(ST_MOVE);
				times=times==2?4:2;
			}
			// Fires whenever the remaining count is a multiple of 12, e.g. from 23 at 12 and 0;
			// below 400 hp it stops shooting.
			if(attackWait%12==0 && hp>=400){
				Rank.addShot(x,y-36,Tools.nextInt(180, 423),Tools.nextInt(y-26,300),0,50);
				SSound.playSound(SSound.effectName[SSound.GUN_RPG]);
			}
			
			break;	
			
		}
		
	
	}

	
	
	
	
	public void runRole(){

		// The player stays in ST_ACT: run does not move model 0 to ST_WAIT, so roleCarshot runs
		// every tick.
		switch(curStatus){
		case ST_STOP:
			setStatus(ST_ACT);
			break;
		}
	}

	/******************攻击逻辑部分********************/
	public void injure(int ack){
		// No effect once hp is 0 or less; each hit also clears the lock marker and sets the red
		// tint, and the player plays a random hit sound.
		if(hp>0){
			hp-=ack;
			isLock=false;
			lockIndex=0;
			this.isRed=true;
			if(model==0){
				SSound.playSound(SSound.effectName[Tools.nextInt(20, 23)]);
			}
		}		
	}




	void checkDead(){
		// Runs once per death: hp is clamped to 0 and curStatus becomes ST_DEAD in the same tick.
		if(hp<=0 && curStatus!=ST_DEAD){
			hp=0;
			SSound.playSound(SSound.effectName[SSound.EXPLODE1]);
			if(money>0){
				Rank.addMoney(x, y-h, money,110,12);
			}

			// A dropType of -1 disables drops; otherwise Tools.percent decides with dropPercent.
			if(dropType>-1 && Tools.percent(dropPercent)){

				switch(dropType){
				case 0:
				case 3:
					Rank.addDropList(x,y-h/2,0,dropType,0,54,47,100);				
					break;

				case 1:
					Rank.addDropList(x,y-h/2,0,dropType,0,54,47,200);				
					break;


				case 2:
					Rank.addDropList(x,y-h/2,0,dropType,0,54,47,1);				
					break;
				}
			}
			// The wreck damages nearby sprites through checkNearCar, and models 0 and 1 also shake
			// the screen.
			checkNearCar();
			if(model==0 || model==1){
				Engine.setShake(5, 3);
			}
			Rank.killNum++;

			if(carTeam==CAR_ENEMY){
				Rank.enemyNum--;
				Data.ach[14].value++;
				Data.ach[15].value++;
				Data.ach[16].value++;
				Data.ach[17].value++;
			}else if(carTeam==CAR_NPC){
				Data.ach[18].value++;

			}
			this.setStatus(ST_DEAD);
		}
	}
	
	void checkNearCar(){
		// Starts at 1, so the player is never hurt. The damage is 8, or 50 when the exploding
		// model is 8. It hits only living sprites within 50 in sy whose body box overlaps this
		// sprite's box.
		for(int i=1;i<Engine.sprite.length;i++){ 
			if(Engine.sprite[i]==null || Engine.sprite[i].hp<=0){continue;}
			if(Math.abs(Engine.sprite[i].sy-sy)<50){
			if(Tools.hit(Engine.sprite[i].x+Engine.sprite[i].dx, Engine.sprite[i].y+Engine.sprite[i].dy, Engine.sprite[i].dw, Engine.sprite[i].dh, x+dx, y+dy, dw, dh)){
				if(model!=8){
					Engine.sprite[i].injure(8);	
				}else{
					Engine.sprite[i].injure(50);
				}
				
			}
			}
		}
	}
	
	
	 
	 void drawLock(int lev){
		 if(isLock){
			 // For the first scaleIn.length ticks the marker zooms in; afterwards it is drawn only
			 // on even GCanvas.gameTime, so it blinks.
			 if(lockIndex<scaleIn.length){
				 Tools.setScale(x, y-h/2, scaleIn[Math.min(lockIndex, this.scaleIn.length-1)], scaleIn[Math.min(lockIndex, scaleIn.length-1)]);
				 Tools.addImage( 5, 27, x, y-h/2, (byte) 12, (byte)0, lev);
			 }else{
				 if(GCanvas.gameTime%2==0){
					 Tools.addImage( 5, 27, x, y-h/2, (byte) 12, (byte)0, lev);
				 }
				 
			 }
			 lockIndex++;
		 }
	 }
	 
	 
	 

	void drawRocketLock(int lev){
		if(this.isRocketLock){
			Tools.addImage(5, 46, x, y-h/2, this.rocketLockClip[rocketLockIndex%rocketLockClip.length], (byte)12, (byte)0, lev);
			rocketLockIndex++;
		}
	}
	
	
	
	/********************剧情相关****************************/

	public void sender(Event event, short pathIndex) {
		// The event is told when the sprite finishes its death animation or an auto-move; finish
		// clears it, so it is notified once.
		this.event = event;
		this.pathIndex = pathIndex;
	}

	public void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}
	// 设置自动移动
	public void setAutoMove(short pos[]){
		// Sets only the tick count and vertical step; run supplies the horizontal step from dir
		// and speed, and this method does not change dir.
		toX=pos[0];
		toY=pos[1];
		// speed must be nonzero. For example x=900, toX=700, speed 10 gives 20 ticks, and
		// speedY=(toY-y)/20; it never uses fewer than 2 ticks.
		autoFrame=Math.max(Math.abs((toX-x)/speed), 2);
		speedY=(toY-y)/autoFrame;
		autoMove=true;
		setStatus(ST_MOVE);
	}
	// 自动移动
	public void autoMove(){
		if(autoMove){
			// When the ticks run out the sprite stops, vertical drift is cleared and any linked
			// event is notified.
			if(--autoFrame<=0){//此时赋值为0；下次切换状态开启ST_STOP
				this.setStatus(ST_STOP);
				autoMove=false;
				speedY=0;
				finish();
			}
		}
	}	
	
	
	
	
	void roleCarshot(){
		// Does not fire while the player is dead.
		if(Engine.sprite[ROLEINDEX].hp<=0){
			return;
		}
		if(frequencytemp>0){
			frequencytemp--;
		}else{
		
		
			// The reload restarts even when hitNearest finds no target.
			if(act>0){
			
					frequencytemp=frequency;
					int index=hitNearest();
					if(index>=0){
						
						// Two muzzle flashes use rows UI.weaponLevel-1 of the offset tables, so a
						// weapon level of at least 1 is needed.
						Effect.addEffect(x+ (dir==1?bankCarFireXY[UI.weaponLevel-1][0]:-bankCarFireXY[UI.weaponLevel-1][0]), y+bankCarFireXY[UI.weaponLevel-1][1], 9, 1, dir==1?1:0, y+fireY+100+h,1,-1,0,0);
						
						Effect.addEffect(x+ (dir==1?bankCarFireXY1[UI.weaponLevel-1][0]:-bankCarFireXY1[UI.weaponLevel-1][0]), y+bankCarFireXY1[UI.weaponLevel-1][1], 9, 1, dir==1?1:0, y+fireY+100+h,1,-1,0,0);
			
						Engine.sprite[index].injure(act);
						SSound.playSound(SSound.effectName[SSound.HIT_METAL1]);
						// The impact effect appears at a random point inside the target's body
						// box.
						Effect.addEffect(Engine.sprite[index].sx+Tools.nextInt(Engine.sprite[index].dw),Engine.sprite[index].sy-Engine.sprite[index].h+Tools.nextInt(Engine.sprite[index].dh), 8, 0, dir==1?0:1, 3999,1,-1,0,0);
					}
				}
			
		}
	}
	
	
	int hitNearest(){
		if(Engine.sprite==null){
			return -1;
		}
		int range=800;
		int index=-1;

		// Picks the visible enemy with the smallest horizontal distance under 800; with a strict
		// comparison, ties keep the lower slot, and -1 means none.
		for(int i=1;i<Engine.sprite.length;i++){
			
				if(Engine.sprite[i].visible && Engine.sprite[i].carTeam==CAR_ENEMY && Math.min(range,Math.abs(Engine.sprite[i].x-x))<range){
					range=Math.min(range,Math.abs(Engine.sprite[i].x-x));
					index=i;					
				}
			}
			
			
			return index;
	}
	
	
	
}
