/*
 * Holds the current level's scrolling scene in static fields and queues its images each frame
 * through Tools.addImage. initMapData reads seven script values, then getMapData lets fileName
 * override the background set, the mirror flag and the loop width, and fixes scrollSpeed at 12 or
 * -12. init then loads the background folder, the decoration table for fileName and the images it
 * references, and resets scrollIndex. drawMap queues one to four background strips and two looping
 * copies of the decorations. The frame counter scrollIndex, advanced inside drawDecorations,
 * drives both.
 */
package com.tc.cssmzh;

import java.util.Vector;

public final class Map
{
	/**
	 * Values of mapBGIndex, which indexes folder, so any value outside 0..4 fails in init.
	 */
	static final byte BG1 = 0;
	static final byte BG2 = 1;
	static final byte BG3 = 2;
	static final byte BG4 = 3;
	static final byte BG5 = 4;
	static final byte SS_STOP = 0;
	static final byte SS_MOVE = 1;
	static byte BGM;
	static boolean mapMir = false;
	static byte tileWidth;
	static byte tileHight;
	static int mapW;
	static String fileName;
	/**
	 * OBJ_* are column indices into objData rows, and ITEM_* are column indices into decData rows.
	 */
	public static final byte OBJ_ID = 0;
	public static final byte OBJ_IMG = 1;
	public static final byte OBJ_ADDX = 3;
	public static final byte OBJ_ADDY = 4;
	public static final byte OBJ_W = 5;
	public static final byte OBJ_H = 6;
	public static final byte ITEM_TYPE = 0;
	public static final byte ITEM_X = 1;
	public static final byte ITEM_Y = 2;
	public static final byte ITEM_TR = 3;
	public static final byte ITEM_LEV = 4;
	
	static int loopMapW;
	static int scrollIndex;
	static int scrollSpeed;
	static byte mapID;
	static int setOffX;
	static int setOffY;
	static int mapSize_width;
	static int mapSize_hight;
	static byte sceneState;
	static short[][] decData;
	static byte mapBGIndex;
	static short[][] objData;
	static String mapName;
	static int mapH;
	static byte[] folder;
	
	static
	{
		folder=new byte[]{Tools.D_BG1,Tools.D_BG2,Tools.D_BG3,Tools.D_BG4,Tools.D_BG5};
	}
	static int screenWidth;
	static int screenHeight;

	/**
	 * Maps a layer number to a depth base: 0 gives 0, 1 gives 1000, 2 gives 2000, and any other
	 * value gives 8000.
	 */
	public static short getLayer(int dl)
	{
		short i;
		switch(dl)
		{
		case 0:
			i = 0;
			break;
		case 1:
			i = 1000;
			break;
		case 2:
			i = 2000;
			break;
		default:
			i = 8000;
			break;
		}
		return i;
	}
		
	
	/**
	 * The screen size goes into static fields, so each new Map replaces it for all users. The
	 * camera offset is reset to 0,0.
	 */
	public Map(int gw, int gh)
	{
		screenWidth = gw;
		screenHeight = gh;
		setOff(0, 0);
	}
	
	
	
	public static void free()
	{
		System.gc();
	}

	static void loadDecorationDat(String decDat)
	{
		decData=null;
		decData=Data.readArray("data/deck.dat", decDat);
		loadDeckImg();
	}
	
	/**
	 * Linear scan that returns the first objData row whose OBJ_ID equals id, or -1 when none
	 * matches. objData must already be filled.
	 */
	static int getObjIndex(int id)
	{
		for(int i=0;i<objData.length;i++)
		{
			if(objData[i][OBJ_ID]==id)return i;
		}
		return -1;
	}
	
	public static void drawDecorations()//绘制装饰物
	{
		if(decData!=null)
		{
			// dis is how far the scene has scrolled and start is the loop copy at the left edge.
			// Example: scrollIndex 200, scrollSpeed 12 and loopMapW 1900 give dis 2400 and start
			// 1, so copies j=1 and j=2 are drawn at x offsets -500 and 1400.
			int dis=scrollIndex*scrollSpeed;
			int start=dis/loopMapW;
			if(mapMir)
			{
				// When mirrored, scrollSpeed is negative, so dis is negative and Java division
				// truncates toward zero. Example: scrollIndex 200 and loopMapW 1548 give dis -2400
				// and start -1, so copies j=-3 and j=-2 land at offsets -696 and 852.
				for(int j=start-2;j<start;j++)
					for(int i=0;i<decData.length;i++)
					{
						short type=decData[i][ITEM_TYPE];
						short x=decData[i][ITEM_X];
						short y=decData[i][ITEM_Y];
						byte trans=(byte)decData[i][ITEM_TR];
						int id=getObjIndex(type);
						// A row whose type has no objData entry is skipped rather than drawn.
						if(id==-1){
							continue;
							}
						
						short addx=objData[id][OBJ_ADDX];
						short addy=objData[id][OBJ_ADDY];
						short img=objData[id][OBJ_IMG];
						short drawLevel=100;
						Tools.addImage(2, img, x+addx+loopMapW*j+loopMapW-dis, setOffY+y+addy, (byte)2, trans, drawLevel);
					}
			}
			else
			{
				for(int j=start;j<start+2;j++)
					for(int i=0;i<decData.length;i++)
					{
						short type=decData[i][ITEM_TYPE];//这个类别是取objData的第一个元素，这样取与这个元素相同的行的一组数，找到后取如下 的定义值
						short x=decData[i][ITEM_X];
						short y=decData[i][ITEM_Y];
						byte trans=(byte)decData[i][ITEM_TR];
						int id=getObjIndex(type);
						if(id==-1){
							continue;
							}
						short addx=objData[id][OBJ_ADDX];
						short addy=objData[id][OBJ_ADDY];
						short img=objData[id][OBJ_IMG];
						short drawLevel=100;
						Tools.addImage(2, img, x+addx+loopMapW*j-dis, setOffY+y+addy, (byte)2, trans, drawLevel);
					}
			}
			// scrollIndex advances only here, and only while decData is non-null. drawLoopBG reads
			// the same counter.
			scrollIndex++;
		}
	}
	static void getMapData()
	{
		// Each known fileName fixes the background set, the mirror flag and the loop width. An
		// unknown name keeps the values that initMapData read.
		if(fileName.equals("000"))
		{
			mapBGIndex=BG1;
			mapMir=false;
			loopMapW=1900;
		}
		else if(fileName.equals("001"))
		{
			mapBGIndex=BG1;
			mapMir=false;
			loopMapW=1500;
		}
		else if(fileName.equals("002"))
		{
			mapBGIndex=BG1;
			mapMir=false;
			loopMapW=1242;
		}
		else if(fileName.equals("003"))
		{
			mapBGIndex=BG1;
			mapMir=true;
			loopMapW=1548;
		}
		else if(fileName.equals("004"))
		{
			mapBGIndex=BG1;
			mapMir=true;
			loopMapW=1664;
		}
		else if(fileName.equals("005"))
		{
			mapBGIndex=BG1;
			mapMir=true;
			loopMapW=1670;
		}
		else if(fileName.equals("006"))
		{
			mapBGIndex=BG2;
			mapMir=false;
			loopMapW=1869;
		}
		else if(fileName.equals("007"))
		{
			mapBGIndex=BG2;
			mapMir=false;
			loopMapW=1863;
		}
		else if(fileName.equals("008"))
		{
			mapBGIndex=BG2;
			mapMir=false;
			loopMapW=1843;
		}
		else if(fileName.equals("009"))
		{
			mapBGIndex=BG2;
			mapMir=true;
			loopMapW=1872;
		}
		else if(fileName.equals("010"))
		{
			mapBGIndex=BG2;
			mapMir=true;
			loopMapW=1872;
		}
		else if(fileName.equals("011"))
		{
			mapBGIndex=BG2;
			mapMir=true;
			loopMapW=1408;
		}
		else if(fileName.equals("012"))
		{
			mapBGIndex=BG4;
			mapMir=false;
			loopMapW=2082;
		}
		else if(fileName.equals("013"))
		{
			mapBGIndex=BG4;
			mapMir=false;
			loopMapW=1700;
		}
		else if(fileName.equals("014"))
		{
			mapBGIndex=BG4;
			mapMir=false;
			loopMapW=2070;
		}
		// the remaining maps are only looked up while mirroring is off
		else if(!mapMir)
		{
			if(fileName.equals("015"))
			{
				mapBGIndex=BG4;
				mapMir=true;
				loopMapW=2110;
			}
			else if(fileName.equals("016"))
			{
				mapBGIndex=BG4;
				mapMir=true;
				loopMapW=2103;
			}
			else if(fileName.equals("017"))
			{
				mapBGIndex=BG4;
				mapMir=true;
				loopMapW=1765;
			}
			else if(fileName.equals("018"))
			{
				mapBGIndex=BG3;
				mapMir=false;
				loopMapW=2958;
			}
			else if(fileName.equals("019"))
			{
				mapBGIndex=BG3;
				mapMir=false;
				loopMapW=2958;
			}
			else if(fileName.equals("020"))
			{
				mapBGIndex=BG3;
				mapMir=false;
				loopMapW=2958;
			}
			else if(fileName.equals("021"))
			{
				mapBGIndex=BG3;
				mapMir=true;
				loopMapW=2958;
			}
			else if(fileName.equals("022"))
			{
				mapBGIndex=BG3;
				mapMir=true;
				loopMapW=2958;
			}
			else if(fileName.equals("023"))
			{
				mapBGIndex=BG3;
				mapMir=true;
				loopMapW=2958;
			}
			else if(fileName.equals("024"))
			{
				mapBGIndex=BG5;
				mapMir=false;
				loopMapW=1800;
				
			}
			else if(fileName.equals("025"))
			{
				mapBGIndex=BG5;
				mapMir=false;
				loopMapW=2538;
			}
			else if(fileName.equals("026"))
			{
				mapBGIndex=BG5;
				mapMir=false;
				loopMapW=2538;
			}
			else if(fileName.equals("027"))
			{
				mapBGIndex=BG5;
				mapMir=true;
				loopMapW=2538;
			}
			else if(fileName.equals("028"))
			{
				mapBGIndex=BG5;
				mapMir=true;
				loopMapW=2538;
			}
			else if(fileName.equals("029"))
			{
				mapBGIndex=BG5;
				mapMir=true;
				loopMapW=2538;
			}
			else if(fileName.equals("030"))
			{
				mapBGIndex=BG5;
				mapMir=false;
				loopMapW=1800;
			}
		}
		
		// Mirrored maps get a negative speed, which the mirror branches of both draw methods rely
		// on.
		scrollSpeed=mapMir?-12:12;
	}
	
	static void loadDeckImg()
	{
		if(decData!=null)
		{
			// Collects each distinct OBJ_IMG id referenced by decData, as a string, so every image
			// is requested once even when many decorations share it.
			Vector<String> v=new Vector<String>();
			for(int i=0;i<decData.length;i++)
			{
				int index=getObjIndex(decData[i][ITEM_TYPE]);
				if(index>=0){
					String type=objData[index][OBJ_IMG]+"";
					if(!v.contains(type))
						v.addElement(objData[index][OBJ_IMG]+"");
				}
			}
			String[] str=new String[v.size()];
			v.copyInto(str);
			Tools.loadImages(Tools.D_DECK, str);//这里是根据deck的id内容来加载到tile中
		}
	}

	public static void setOff(int x, int y)
	{
		//摄像机视角的修正值，本质为相对位移
		setOffX = x;
		setOffY = y;
	}
	
	/**
	 * dat holds seven expression ids, evaluated through Variable against Script.exp: map id, name,
	 * file name, background index, BGM, loop width and mirror flag, where non-zero means mirrored.
	 */
	public static void initMapData(short[] dat)
	{
		//存好地图信息
		mapID=(byte)Variable.getInt(dat[0], Script.exp, Script.bInt);
		mapName=Variable.getString(dat[1], Script.exp);
		fileName=Variable.getString(dat[2], Script.exp);
		mapBGIndex=(byte)Variable.getInt(dat[3], Script.exp, Script.bInt);
		BGM=(byte)Variable.getInt(dat[4], Script.exp, Script.bInt);
		loopMapW=Variable.getInt(dat[5], Script.exp, Script.bInt);
		mapMir=Variable.getInt(dat[6], Script.exp, Script.bInt)!=0;
		getMapData();
		
	}
	
	/**
	 * Must follow initMapData, because it reads mapBGIndex and fileName.
	 */
	static void init()
	{
		free();
		Tools.loadImages(folder[mapBGIndex]);
		loadDecorationDat(fileName);
		scrollIndex=0;
		
		
	}
	
	static void drawMap()
	{
		drawMapBG();
		drawDecorations();
	}

	static void drawMapBG()
	{
		switch(mapBGIndex)
		{
		case 0:
			// Layer speeds differ to give parallax. With scrollSpeed 12, /2 gives 6 and *5/6 gives
			// 10; with -12 they become -6 and -10.
			drawLoopBG(0, 428, setOffX, setOffY+249, scrollSpeed, 0);
			drawLoopBG(1, 256, setOffX, setOffY, scrollSpeed/2, 0);
			drawLoopBG(2, 815, setOffX, setOffY, scrollSpeed*5/6, 0);
			break;
		case 1:
			drawLoopBG(2, 128, setOffX, setOffY+120, scrollSpeed, 0);
			drawLoopBG(0, 500, setOffX, setOffY+170, scrollSpeed, 0);
			drawLoopBG(1, 500, setOffX, setOffY, scrollSpeed/2, 0);
			drawLoopBG(3, 512, setOffX+50, setOffY+83, scrollSpeed*5/6, 0);
			break;
		case 2:
			drawLoopBG(0, 423, setOffX, setOffY, scrollSpeed, 0);
			break;
		case 3:
			drawLoopBG(0, 500, setOffX, setOffY+210, scrollSpeed, 0);
			drawLoopBG(1, 500, setOffX, setOffY, scrollSpeed/2, 0);
			drawLoopBG(2, 799, setOffX, setOffY+34, scrollSpeed*5/6, 0);
			drawLoopBG(3, 500, setOffX, setOffY+142, scrollSpeed, 0);
			break;
		case 4:
			drawLoopBG(2, 512, setOffX, setOffY, scrollSpeed/2, 0);
			drawLoopBG(1, 665, setOffX, setOffY, scrollSpeed*5/6, 0);
			drawLoopBG(0, 512, setOffX, setOffY+164, scrollSpeed, 0);
			break;
		}
	}
	
	//底图循环
	static void drawLoopBG(int imageIndex, int w, int x, int y, int speed, int lev)
	{
		// len is twice the count of w-wide strips spanning 800 pixels plus one. Example: w 428
		// gives 800/428 = 1, so len is 4. start is the strip index already scrolled past.
		int len=(800/w+1)*2;
		int start=(scrollIndex*speed)/w;
		if(mapMir)
		{
			// Example: scrollIndex 100, speed -12 and w 428 give start -1200/428 = -2, so strips
			// -6..-3 sit at x-568, x-140, x+288 and x+716.
			for(int i=start-len;i<start;i++)
				Tools.addImage(
					folder[mapBGIndex], imageIndex,
					i*w+(x+800-scrollIndex*speed), y, (byte)13,
					(byte)0, lev);
		}
		else
		{
			// Example: scrollIndex 100, speed 12 and w 428 give start 2, so strips 2..5 sit at
			// x-344, x+84, x+512 and x+940.
			for(int i=start;i<start+len;i++)
				Tools.addImage(
					folder[mapBGIndex], imageIndex,
					i*w+(x-scrollIndex*speed), y, (byte)13,
					(byte)0, lev);	
		}
	}
	
}
