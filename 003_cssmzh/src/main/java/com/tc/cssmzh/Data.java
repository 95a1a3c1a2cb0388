/*
 * Loads the program's binary data packs into static arrays and objects that the rest of the
 * program shares. openPack reads a pack header into the shared files and offsetArray fields, so it
 * must run before anything reads them. loadSpriteData, loadEffData, loadDB and searchFile then
 * walk the entries that follow, and each pack loader clears those two fields when it finishes.
 * Sprite and effect entries go through getSpecialData, which sends tagged parts to the clip,
 * frame, motion and frame-script readers. Database entries are routed by name to record parsers
 * that fill the gun, achievement, car and Message tables, and script parameters pack a 3-bit type
 * and a 13-bit value into one short, which getInt decodes.
 */
package com.tc.cssmzh;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Data {
	// --------------- part var ---------------
	public static final byte PERFRAME = 24;
	// --------------- sprite ---------------
	// clip frame scriptFrame motion
	static short[][][] spriteClipData;
	/**
	 * Sprite arrays are indexed by the numeric name of the pack entry; this one holds what
	 * readFrame returns.
	 */
	static short[][][] spriteFrameData;
	/**
	 * Indexed [entry][state][frame][command][parameter]; state slots a script does not list stay
	 * null, as do frames whose script length is zero.
	 */
	static short[][][][][] frameScript;
	/**
	 * Per entry, the 4x4 area that readFrameScript leaves in tempArea, with each row's first two
	 * values already shifted by the entry's base point.
	 */
	static short[][][] defaultArea;
	/**
	 * Indexed [entry][state][row][7 bytes], with 20 state slots per entry as allocated by
	 * readMotionData.
	 */
	static byte[][][][] spriteMotionData;

	// button areas, four values each
	static short[][] buttonData = {
			{ 490, 250, 228, 61 }, { 90, 8, 76, 59 }, { 655, 294, 145, 146 },
			{ 0, 0, 0, 0 }, { 0, 417, 107, 63 }, { 0, 0, 100, 76 },
			{ 27, 322, 151, 55 }, { 178, 322, 151, 55 }, { 100, 430, 100, 46 },
			{ 190, 430, 100, 46 }, { 572, 379, 228, 91 }, { 300, 417, 209, 63 },
			{ 470, 270, 112, 52 }, { 680, 29, 26, 24 }, { 680, 29, 26, 24 },
			{ 610, 57, 164, 87 }, { 610, 144, 164, 87 }, { 610, 231, 164, 87 },
			{ 678, 250, 122, 48 }, { 0, 0, 105, 60 }, { 764, 342, 21, 40 },
			{ 254, 60, 46, 42 }, { 293, 113, 46, 42 }, { 390, 91, 46, 42 },
			{ 318, 27, 46, 42 }, { 219, 23, 46, 42 }, { 85, 300, 85, 69 },
			{ 225, 300, 85, 69 }, { 365, 300, 85, 69 }, { 505, 300, 85, 69 },
			{ 645, 300, 85, 69 }, { 85, 390, 85, 69 }, { 225, 390, 85, 69 },
			{ 365, 390, 85, 69 }, { 505, 390, 85, 69 }, { 645, 390, 85, 69 },
			{ 130, 350, 110, 42 }, { 350, 350, 110, 42 }, { 570, 350, 110, 42 },
			{ 790, 350, 110, 42 }, { 60, 180, 36, 39 }, { 740, 180, 36, 39 },
			{ 110, 100, 143, 192 }, { 330, 100, 143, 192 }, { 550, 100, 143, 190 },
			{ 770, 100, 143, 192 }, { 170, 330, 154, 50 }, { 292, 330, 154, 50 },
			{ 450, 339, 205, 75 }, { 430, 100, 202, 48 }, { 450, 339, 205, 75 },
			{ 160, 265, 212, 51 }, { 80, 420, 74, 51 }, { 150, 420, 74, 51 },
			{ 10, 8, 76, 59 }, { 695, 420, 105, 60 }, { 720, 45, 55, 48 },
			{ 100, 225, 104, 31 }, { 260, 225, 104, 31 }, { 420, 225, 104, 31 },
			{ 580, 225, 104, 31 }, { 100, 405, 104, 31 }, { 260, 405, 104, 31 },
			{ 500, 395, 180, 42 }, { 478, 290, 51, 26 }, { 120, 290, 110, 50 },
			{ 340, 290, 110, 50 }, { 560, 290, 110, 50 }, { 780, 290, 110, 50 },
			{ 0, 0, 105, 60 }, { 290, 280, 170, 39 }, { 290, 127, 219, 62 },
			{ 290, 200, 219, 62 }, { 292, 330, 154, 50 }, { 10, 380, 228, 91 },
			{ 644, 300, 156, 50 }, { 220, 420, 74, 51 }, { 10, 420, 74, 51 },
			{ 50, 100, 652, 66 }, { 50, 170, 652, 66 }, { 50, 240, 652, 66 },
			{ 50, 310, 652, 66 }, { 0, 0, 105, 60 }, { 0, 0, 800, 480 } };

	/**
	 * Drops only the clip, frame and motion arrays; frameScript and defaultArea stay, but the next
	 * loadSpriteData sees spriteClipData null and reallocates all five arrays.
	 */
	static void freeSpriteData() {
		spriteClipData = null;
		spriteFrameData = null;
		spriteMotionData = null;
	}

	// --------------- effect ---------------
	// clip frame scriptFrame motion
	static short[][][] effectClipData;
	/**
	 * Effect arrays are indexed by numeric entry name and filled by loadEffData.
	 */
	static short[][][] effectFrameData;
	static byte[][][][] effectMotionData;

	// --------------- DB ---------------
	public static final byte EMPTY = -1;
	// layers
	static final short L_BG = 0, L_DECOR = 100, L_ROLE = 1000, L_GUN = 1500,
			L_EFECT = 2000, L_FG = 3000, L_MASK = 4000, L_INTERFACE = 5000,
			L_TALK = 6000, L_INFO = 7000, L_MAX = 8000;

	// --------------- pack ---------------
	static int[] offsetArray;
	/**
	 * Filled by openPack and read by the loaders and searchFile; offsetArray[i] is the end offset
	 * of entry i counted from the byte after the header, so entry i spans offsetArray[i-1] (0 for
	 * the first) to offsetArray[i].
	 */
	static String files[];

	/**
	 * With effectClipData null, the next loadEffData sizes and allocates the three effect arrays
	 * again.
	 */
	static void freeEffectData() {
		effectClipData = null;
		effectFrameData = null;
		effectMotionData = null;
	}

	// --------------- data type ---------------
	static final byte DATA_CLIP = 0, DATA_FRAME = 1, DATA_MOTION = 2,
			DATA_OFFSET = 3, DATA_SCRIPT = 4;

	// --------------- script param type ---------------
	static final short T_IEXP = 0, T_BEXP = 1, T_STR = 2, T_ARRAY = 3,
			T_INT_B = 4, T_INT = 5, T_INT_M = 6, T_BOOL = 7;

	// --------------- read data methods ---------------
	// /////////////////////////////////////////////////////

	static void loadSpriteData() {
		// A null stream from openFile fails on the first read inside the try and is reported by
		// the catch, since try-with-resources skips closing a null resource.
		DataInputStream is = Tools.openFile("data/sprite.dat");
		try (is) {
			openPack(is);

			Object[] obj;
			// Arrays are sized only when none exist yet, to the largest numeric entry name plus
			// one, e.g. names 0, 2 and 5 give 6 slots.
			if (spriteClipData == null) {
				int len = getPackLen(files);
	            spriteClipData = new short[len][][];
				spriteFrameData = new short[len][][];
				spriteMotionData = new byte[len][][][];
				frameScript = new short[len][][][][];
				defaultArea = new short[len][][];
				System.out.println("len  " + len);
			}

			// objIndex lists 0 to len-1 as strings, so strOrder returns the position of every
			// entry whose name parses to a value in that range, in ascending pack order.
			String objIndex[] = new String[spriteClipData.length];
			for (int i = 0; i < objIndex.length; i++)
				objIndex[i] = "" + i;
			int orderArray[] = strOrder(files, objIndex);

			int skip = 0;
			for (int i = 0; i < orderArray.length; i++) {
				int index = orderArray[i];

				int oi = Integer.parseInt(files[index]);
				// Moves from the recorded end of the previous entry (skip) to the start of this
				// one; for contiguous entries in pack order the distance is 0, e.g. an entry
				// ending at 300 followed by one starting at 300. This relies on getSpecialData
				// having consumed the previous entry up to its recorded end.
				is.skip((index == 0 ? 0 : offsetArray[index - 1]) - skip);
				obj = getSpecialData(is);
				spriteClipData[oi] = (short[][]) obj[DATA_CLIP];
				spriteFrameData[oi] = (short[][]) obj[DATA_FRAME];
				spriteMotionData[oi] = (byte[][][]) obj[DATA_MOTION];
				frameScript[oi] = (short[][][][]) obj[DATA_SCRIPT];
				// readFrameScript sets tempArea as a side effect of the 's' part; clearing it
				// after the copy keeps an entry without a script part from inheriting the previous
				// entry's area.
				defaultArea[oi] = tempArea;
				tempArea = null;
				skip = offsetArray[index];
			}

		} catch (Exception ex) {
			System.out.println("read sprite.pak error!");
			ex.printStackTrace();
		}

		// Runs whether or not loading failed, after the stream has been closed.
		files = null;
		offsetArray = null;
	}

	static void loadEffData() {
		DataInputStream is = Tools.openFile("data/effect.dat");
		try (is) {
			openPack(is);

			Object[] obj;
			if (effectClipData == null) {
				int len = getPackLen(files);
				effectClipData = new short[len][][];
				effectFrameData = new short[len][][];
				effectMotionData = new byte[len][][][];
			}

			// Entries are read back to back with no skip, so each must be consumed exactly for the
			// next to line up; script and offset parts are parsed but not stored.
			for (int i = 0; i < files.length; i++) {
				obj = getSpecialData(is);
				int oi = Integer.parseInt(files[i]);
				effectClipData[oi] = (short[][]) obj[DATA_CLIP];
				effectFrameData[oi] = (short[][]) obj[DATA_FRAME];
				effectMotionData[oi] = (byte[][][]) obj[DATA_MOTION];
			}
		} catch (Exception ex) {
			System.out.println("read effect.pak error!");
			ex.printStackTrace();
		}
		files = null;
		offsetArray = null;
	}

	static void loadDB() {
		DataInputStream is = Tools.openFile("data/db.dat");
		try (is) {
			openPack(is);
			// Named entries go to their parser, which must read exactly that entry's bytes since
			// no skip follows; any other entry is skipped by its length, offsetArray[i] minus the
			// previous end offset, e.g. 520 - 400 = 120 bytes.
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals("sms")) {
					initSMS(is);
				}
				else if (files[i].equals("gun")) {
					initGun(is);
				} 
				else if (files[i].equals("carattribute")) {
					loadCarattribute(is);
				} 
				else if (files[i].equals("cartype")) {
					loadCarType(is);
				} 
				else if (files[i].equals("gunclip")) {
					initGunClip(is);
				} 
				else if (files[i].equals("achievement")) {
					initAchievement(is);
				}
				else {
					int ofs1 = (i == 0 ? 0 : offsetArray[i - 1]);
					is.skip(offsetArray[i] - ofs1);
				}
			}
		} catch (Exception ex) {
			System.out.println("read db.pak error!");
			ex.printStackTrace();
		}
		files = null;
		offsetArray = null;
	}
	
	static Achievement[] ach;

	//成就数据
	static void initAchievement(DataInputStream dis) {
		try {
			// Layout: a short count, then per record three strings (name, condition, reward), each
			// a short byte length plus UTF-8 bytes, then three shorts. On a read error the message
			// is printed and ach keeps the records built so far, with later slots null.
			short len = dis.readShort();
			
			ach = new Achievement[len];
			
			for(int i=0;i<len;i++){
				ach[i] = new Achievement();
				// id is the record's position, cast to byte.
				ach[i].id = (byte)i;
				byte[] str = new byte[dis.readShort()];
				dis.read(str);
				ach[i].name = new String(str,"UTF-8");
				str = new byte[dis.readShort()];
				dis.read(str);
				ach[i].condition = new String(str,"UTF-8");
				
				str = new byte[dis.readShort()];
				dis.read(str);
				ach[i].reward = new String(str,"UTF-8");
				
				ach[i].requireValue = dis.readShort();
				ach[i].money = dis.readShort();
				ach[i].bombNum = dis.readShort();
			}
			
		} catch (Exception ex) {
			System.out.println("ach data error!");
		}
	}
	
	static void initSMS(DataInputStream dis) {
		try {
			// Each record is a short-prefixed UTF-8 context string, an int kept only in its low
			// byte as reBuy, then short-prefixed name and info strings; PPData is set to 1 for
			// every record read.
			short len =(short) dis.readShort();//计费点数量
			Message.PPData = new byte[len];
			Message.PPContext = new String[len];
			Message.reBuy =new byte[len];
			Message.PPName =new String[len];
			Message.PPInfo =new String[len];
			for (int i = 0; i < len; i++) {
				byte[] str = new byte[dis.readShort()];
	            dis.read(str);
				Message.PPContext[i] = new String(str,"UTF-8");
				Message.reBuy[i] = (byte) dis.readInt();			
				str = new byte[dis.readShort()];
	            dis.read(str);
				Message.PPName[i] = new String(str,"UTF-8");	
				str = new byte[dis.readShort()];
	            dis.read(str);
				Message.PPInfo[i] = new String(str,"UTF-8");
				Message.PPData[i] = 1;
			}

		} catch (Exception ex) {
			System.out.println("sms data error!");
		}
	}
	
	static int carsType[][];
	static int carsattribute[][];

	static void loadCarattribute(DataInputStream dis) {
		try {
			short len = dis.readShort();
			// Each record is 18 bytes (short, short, byte, int, four shorts, byte), widened into
			// the nine int columns in that order; bytes are read signed.
			carsattribute = new int[len][9];
			for (int i = 0; i < len; i++) {
				carsattribute[i][0] = dis.readShort();
				carsattribute[i][1] = dis.readShort();
				carsattribute[i][2] = dis.readByte();
            	carsattribute[i][3] = dis.readInt();
            	carsattribute[i][4] = dis.readShort();
            	carsattribute[i][5] = dis.readShort();
            	carsattribute[i][6] = dis.readShort();
            	carsattribute[i][7] = dis.readShort();
            	carsattribute[i][8] = dis.readByte();
			}

		} catch (Exception ex) {
			System.out.println("carsattribute data error!!=="+ex);
		}
	}
	
	static void loadCarType(DataInputStream dis) {
		try {
			short len = dis.readShort();
			// Each record is 11 bytes: three shorts, a byte and two shorts, stored in columns 0 to
			// 5.
			carsType = new int[len][6];
			for (int i = 0; i < len; i++) {
				carsType[i][0] = dis.readShort();
				carsType[i][1] = dis.readShort();
				carsType[i][2] = dis.readShort();
            	carsType[i][3] = dis.readByte();
            	carsType[i][4] = dis.readShort();
            	carsType[i][5] = dis.readShort();
			}

		} catch (Exception ex) {
			System.out.println("carsType data error!!=="+ex);
		}
	}
	
	
	static void initGunClip(DataInputStream dis) {
		try {
			short len = dis.readShort();
			// Each record is three shorts stored as gunclipPrice[0..2] of its own Gun, 6 bytes per
			// record; only IOException is caught here.
			gunclip=new Gun[len];
			for (int i = 0; i < len; i++) {
				gunclip[i]=new Gun();
				gunclip[i].gunclipPrice=new short[3];
				gunclip[i].gunclipPrice[0]=dis.readShort();
				gunclip[i].gunclipPrice[1]=dis.readShort();
				gunclip[i].gunclipPrice[2]=dis.readShort();
				System.out.println("gunclip[" + i + "].gunclipPrice[0]==" + gunclip[i].gunclipPrice[0]);
				System.out.println("gunclip[" + i + "].gunclipPrice[1]==" + gunclip[i].gunclipPrice[1]);
				System.out.println("gunclip[" + i + "].gunclipPrice[2]==" + gunclip[i].gunclipPrice[2]);
			}

		} catch (IOException e) {
			System.out.println("gunclip   data error!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}

	static Gun gun[];static Gun gunclip[];

	static void initGun(DataInputStream dis) {
		try {
			// After its short-prefixed UTF-8 name, each gun record has a fixed 52 bytes (23 shorts
			// and 6 bytes in the order below), e.g. a 6-byte name makes a record of 2 + 6 + 52 =
			// 60 bytes.
			short len = dis.readShort();
			gun = new Gun[len];
			for (int i = 0; i < len; i++) {
				gun[i] = new Gun();
				gun[i].id = i;
				
				byte[] str = new byte[dis.readShort()];
	            dis.read(str);
				gun[i].name=new String(str,"UTF-8");
			
				gun[i].attack=dis.readShort();
				gun[i].capasity=dis.readShort();
				// The cartridge starts full, equal to the capacity just read.
				gun[i].cartridge=gun[i].capasity;
            	gun[i].cx=dis.readShort();
            	gun[i].cy=dis.readShort();
            	gun[i].reloadTime=dis.readByte();
            	gun[i].frequency=dis.readByte();
            	gun[i].areaRange_max=dis.readShort();
            	gun[i].areaRange_min=dis.readShort();
            	gun[i].gunReload=dis.readShort();
            	gun[i].imageIndex=dis.readShort();
            	
            	gun[i].sound=dis.readByte();
            	
            	gun[i].cartridgex=dis.readShort();
            	gun[i].cartridgey=dis.readShort();
            	gun[i].gunpointx=dis.readShort();
            	gun[i].gunpointy=dis.readShort();
            	
            	gun[i].muzzleLevelMax=dis.readByte();
            	gun[i].gunbodyMax=dis.readByte();
            	gun[i].spearMax=dis.readByte();
            	

            	gun[i].attackadd=dis.readShort();
            	gun[i].areaRangereduce=dis.readShort();
            	gun[i].frequencyreduce=dis.readShort();
            	gun[i].capasityadd=dis.readShort();
            	
            	
            	gun[i].price=dis.readShort();
            	gun[i].gunpointx1=dis.readShort();
            	gun[i].gunpointy1=dis.readShort();
            	gun[i].gunpointx2=dis.readShort();
            	gun[i].gunpointy2=dis.readShort();
            	gun[i].gunpointx3=dis.readShort();
            	gun[i].gunpointy3=dis.readShort();
            	// init runs only after every field of the record is filled.
            	gun[i].init();
            	
			}
			// Reached only if all records parse; a failure skips the dump and leaves later gun
			// slots null.
			print_gun();
		} catch (Exception ex) {
			System.out.println("gun data error!");
		}
	}

	private static void print_gun() {
		for (int i = 0; i < gun.length; i++) {
			System.out.println("gun[" + i + "].name: " + gun[i].name);
			System.out.println("gun[" + i + "].attack: " + gun[i].attack);
			System.out.println("gun[" + i + "].capasity : " + gun[i].capasity);
			System.out.println("gun[" + i + "].cx: " + gun[i].cx);
			System.out.println("gun[" + i + "].cy: " + gun[i].cy);
			System.out.println("gun[" + i + "].reloadTime: " + gun[i].reloadTime);
			System.out.println("gun[" + i + "].frequency: " + gun[i].frequency);
			System.out.println("gun[" + i + "].areaRange_max: " + gun[i].areaRange_max);
			System.out.println("gun[" + i + "].areaRange_min: " + gun[i].areaRange_min);
			System.out.println("gun[" + i + "].gunReload: " + gun[i].gunReload);
			System.out.println("gun[" + i + "].imageIndex: " + gun[i].imageIndex);
			System.out.println("gun[" + i + "].sound: " + gun[i].sound);
			System.out.println("gun[" + i + "].cartridgex: " + gun[i].cartridgex);
			System.out.println("gun[" + i + "].cartridgey: " + gun[i].cartridgey);
			System.out.println("gun[" + i + "].gunpointx: " + gun[i].gunpointx);
			System.out.println("gun[" + i + "].gunpointy: " + gun[i].gunpointy);
			System.out.println("gun[" + i + "].price: " + gun[i].price);
			System.out.println("gun[" + i + "].muzzleLevelMax: " + gun[i].muzzleLevelMax);
			System.out.println("gun[" + i + "].gunbodyMax: " + gun[i].gunbodyMax);
			System.out.println("gun[" + i + "].spearMax: " + gun[i].spearMax);
			System.out.println("-------------< next gun >---------------");
		}
	}

	

	private static short tempArea[][];

	/**
	 * Header layout: a short that must equal 'A', a short entry count, each name as an unsigned
	 * length byte plus UTF-8 bytes, then one int end offset per entry. On a wrong tag it returns
	 * -1 without touching files or offsetArray.
	 */
	public static int openPack(DataInputStream is) throws Exception {
		if ((char) is.readShort() != 'A') {
			System.out.println("file format error");
			return -1;
		}

		int num = is.readShort();// num files;
		files = new String[num];
		offsetArray = new int[num];

		for (int i = 0; i < num; i++) {
			// read() returns the byte unsigned, so a name can be up to 255 bytes.
			int len = is.read();
			byte[] fn = new byte[len];
			is.read(fn);
			files[i] = new String(fn,"UTF-8");
		}

		for (int i = 0; i < num; i++) {
			offsetArray[i] = is.readInt();
		}

		return num;
	}

	/**
	 * Every name must parse as an integer; e.g. names 0, 3 and 7 give 8, and an empty array gives
	 * 1.
	 */
	static int getPackLen(String[] name) {
		int v = 0;
		for (int i = 0; i < name.length; i++) {
			int iv = Integer.parseInt(name[i]);
			if (iv > v)
				v = iv;
		}
		return v + 1;
	}

	/**
	 * For each value in str, collects the positions in modle whose integer value matches, then
	 * sorts the positions ascending; e.g. modle {"2","0","1"} and str {"0","1","2"} collect 1, 2,
	 * 0 and return {0, 1, 2}.
	 */
	static int[] strOrder(String[] modle, String[] str) {
		Vector v = new Vector();
		for (int i = 0; i < str.length; i++) {
			for (int j = 0; j < modle.length; j++) {
				if (Integer.parseInt(modle[j]) == Integer.parseInt(str[i]))
					v.addElement("" + j);
			}
		}

		int[] index = new int[v.size()];
		for (int i = 0; i < index.length; i++)
			index[i] = Integer.parseInt(v.elementAt(i).toString());

		for (int i = 0; i < index.length; i++) {
			for (int j = i + 1; j < index.length; j++) {
				if (index[i] > index[j]) {
					// The XOR exchange swaps index[i] and index[j]; it works here because i and j
					// always differ.
					index[i] = index[i] ^ index[j];
					index[j] = index[i] ^ index[j];
					index[i] = index[i] ^ index[j];
				}
			}
		}

		return index;

	}

	/**
	 * Returns the byte length of the first entry called name, after handing its start offset to
	 * Tools.skip so the caller reads that entry next; e.g. offsets {40, 100, 130} with a match at
	 * position 1 give start 40 and length 60. Returns -1 when the name is absent or any exception
	 * occurs.
	 */
	public static int searchFile(DataInputStream is, String name) {
		try {
			openPack(is);
			int index = -1;
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(name)) {
					index = i;
					break;
				}
			}
			if (index == -1)
				return -1;
			int ofs1 = (index == 0 ? 0 : offsetArray[index - 1]);
			int fileLen = offsetArray[index] - ofs1;
			Tools.skip(is, ofs1);
			return fileLen;
		} catch (Exception ex) {
		}
		return -1;

	}

	/**
	 * A count byte is followed by that many parts, each a 2-byte char tag and its data; the result
	 * is indexed by the DATA_ constants, parts not present stay null, and an unknown tag consumes
	 * only the tag itself.
	 */
	public static Object[] getSpecialData(DataInputStream is) throws Exception {
		int num = is.readByte();
		Object[] obj = new Object[5];
		for (int i = 0; i < num; i++) {
			char type = is.readChar();
		
			switch (type) {
			case 'c':
				obj[DATA_CLIP] = readClipData(is);
				break;
			case 'f':
				obj[DATA_FRAME] = readFrame(is);
				break;
			case 'm':
				obj[DATA_MOTION] = readMotionData(is);
				break;
			case 'o':
				obj[DATA_OFFSET] = readClipData(is);
				break;
			case 's':
				obj[DATA_SCRIPT] = readFrameScript(is);
				break;
			default:
				break;
			}
		}
		return obj;
	}

	static short[][] readClipData(DataInputStream is) {
		short[][] clip = null;
		try {
			// A flag byte of 0 means 4 bytes per clip; any other value means 8 bytes, which are
			// later paired into four 16-bit values.
			int perlen = (is.readByte() == 0) ? 4 : 8;

			clip = new short[is.readShort()][perlen];

			for (int i = 0; i < clip.length; i++)
				for (int j = 0; j < perlen; j++) {
					clip[i][j] = (short) Tools.bToi(is.readByte());
				}

			// combine byte pairs into shorts
			int[] newCilp = new int[4];
			// Each 8-byte row becomes four shorts built from high/low byte pairs, e.g. bytes 1 and
			// 44 give 1 * 256 + 44 = 300; since perlen is the same for all rows, either every row
			// is combined or none is.
			for (int i = 0; i < clip.length; i++) {
				if(clip[i].length==8){
					for (int j = 0; j < newCilp.length; j++)
						newCilp[j] = (Tools.bToi(clip[i][j * 2]) << 8)
								+ Tools.bToi(clip[i][j * 2 + 1]);
	
					clip[i] = new short[4];
					for (int j = 0; j < newCilp.length; j++)
						clip[i][j] = (short) newCilp[j];
				}
			}

			return clip;

		} catch (Exception ex) {
			// On error the partly filled array is returned, or null if the failure came before
			// allocation.
			System.out.println("read ClipData error!");
			ex.printStackTrace();
		}
		return clip;
	}

	static byte[][] readFrameData(DataInputStream is) {
		byte[][] frame = null;
		try {

			frame = new byte[is.readByte()][];

			for (int i = 0; i < frame.length; i++) {
				int gLen = is.readByte();
				// A group header g expands to 4 + (g - 4) * 5 bytes, e.g. g = 6 reads 14 bytes.
				gLen = 4 + (gLen - 4) * 5;

				frame[i] = new byte[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readByte();
				}
			}

			return frame;
		} catch (Exception ex) {
			System.out.println("read frameData error!");
			ex.printStackTrace();
		}
		return frame;
	}

	static short[][] readFrame(DataInputStream is) {
		short[][] frame = null;
		try {

			    // The first short is read and discarded.
			    is.readShort();
			    
				frame = new short[is.readShort()][];

			for (int i = 0; i < frame.length; i++) {
				int gLen = (is.readShort()) ;
				// A frame header g expands to g * 9 + 2 shorts, e.g. g = 3 reads 29 shorts into
				// that frame's array.
				gLen = 1 + ((gLen * 9) + 1);

				frame[i] = new short[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readShort();
				}
			}

			return frame;
		} catch (Exception ex) {
			System.out.println("read frameData error!");
			ex.printStackTrace();
		}
		return frame;
	}

	static byte[][][] readMotionData(DataInputStream is) {
		byte[][][] motion = null;
		try {
			int motionLen = is.readByte();
			// 20 state slots are allocated whatever motionLen is; each listed state byte st picks
			// its slot, so st must be 0 to 19, unlisted states stay null, and a repeated st
			// replaces the earlier rows.
			motion = new byte[20][][];
			for (int i = 0; i < motionLen; i++) {
				byte st = is.readByte();
				byte zs = is.readByte();
				// Each state holds zs rows of 7 bytes.
				motion[st] = new byte[zs][7];
				for (int j = 0; j < zs; j++) {
					for (int m = 0; m < 7; m++) {//加载动作数据数组
						motion[st][j][m] = is.readByte();
					}
				}
			}

			return motion;
		} catch (Exception ex) {
			System.out.println("read motionData error!");
			ex.printStackTrace();
		}
		return motion;
	}

	/**
	 * Returns null when the file cannot be opened or the entry is not found; the entry holds a
	 * short row count, then per row a length byte followed by that many shorts.
	 */
	static short[][] readArray(String fileName, String str) {
		short[][] dat = null;
		DataInputStream is = Tools.openFile(fileName);
		if (is == null)
			return dat;
		else if (searchFile(is, str) != -1) {
			dat = null;
			try {
				int len = is.readShort();
				dat = new short[len][];
				for (int i = 0; i < len; i++) {
					int gLen = is.readByte();
					dat[i] = new short[gLen];
					for (int j = 0; j < gLen; j++)
						dat[i][j] = is.readShort();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			is.close(); // 找不到或读取出错时也关闭
		} catch (IOException e) {
		}
		return dat;
	}

	/**
	 * Reads a rectangular table: a row-count byte, a column-count byte, then rows times columns
	 * shorts in row-major order, e.g. bytes 2 and 3 read six shorts; a null stream or an
	 * IOException gives null.
	 */
	static short[][] readArray(String filePath) {
		DataInputStream dis = Tools.openFile(filePath);
		short temp[][] = null;
		try (dis) {
			if (dis != null) {
				// Java evaluates dimension expressions left to right, so the first byte read is
				// the row count.
				temp = new short[dis.readByte()][dis.readByte()];
				for (int i = 0; i < temp.length; i++)
					for (int j = 0; j < temp[i].length; j++)
						temp[i][j] = dis.readShort();
			} else {
				temp = null;
			}//end if
		} catch (java.io.IOException io) {
			temp = null;
		}
		return temp;
	}

	/**
	 * Looks up the tile indices for curMapFileName, which must be set before the call; the file
	 * holds a short entry count, then pairs of a map short and an end offset counted in shorts,
	 * then all index data.
	 */
	public static short[] getMIndex() throws java.io.IOException {
		short tileIndices[] = null;
		DataInputStream dis = Tools.openFile("data/tileIndices.dat");
		try (dis) {
			short len = dis.readShort();
			int curOffset = 0;
			short offset = 0;
			int arrayLen = 0;

			for (int i = 0; i < len; i++) {
				short mapName = dis.readShort();
				// A matching entry's short is its end offset, and its length is that end minus the
				// end of the last non-matching entry read before it; e.g. pairs (1,10), (2,25),
				// (3,40) with curMapFileName 2 give curOffset 25 and arrayLen 15.
				if (curMapFileName == mapName) {
					curOffset = dis.readShort();
					arrayLen = curOffset - offset;
				} else {
					offset = dis.readShort();
				}
			}
			// All pairs have been read, so the stream sits at the start of the index data; in that
			// example (25 - 15) * 2 = 20 bytes are skipped to reach short 10. With no match
			// arrayLen is 0 and an empty array is returned.
			dis.skip((curOffset - arrayLen) * 2);
			tileIndices = new short[arrayLen];
			for (int i = 0; i < arrayLen; i++) {
				tileIndices[i] = dis.readShort();
			}
			return tileIndices;
		} catch (Exception ex) {
			// Whatever tileIndices holds is returned: null before allocation, a partly filled
			// array after.
			System.out.println("tileIndices error!!!!!");
			ex.printStackTrace();
		}
		return tileIndices;
	}

	/**
	 * Compared against each map short in the index table by getMIndex.
	 */
	static short curMapFileName;

	// --------------- sup tools methods ---------------
	// /////////////////////////////////////////////////////

	static String[] splitString(String str, String split) {
		// Splits at each occurrence of split, trims every piece and drops empty ones, e.g. "a,
		// b,,c" on "," gives {"a", "b", "c"}; the next search starts one character past each
		// match.
		Vector vt = new Vector();
		int posEnd = 0, posBegin = 0;
		boolean end = false;

		while (!end) {
			posEnd = str.indexOf(split, posBegin);
			if (posEnd == -1) {
				posEnd = str.length();
				end = true;
			}
			int end1 = posEnd;
			// A carriage return just before the delimiter is cut from the piece.
			if (posEnd > 0 && str.charAt(posEnd - 1) == '\r')
				end1 = posEnd - 1;

			String sub = str.substring(posBegin, end1).trim();
			if (!sub.equals(""))
				vt.addElement(sub);
			posBegin = posEnd + 1;
		}// end while

		String[] cs;
		cs = new String[vt.size()];
		vt.copyInto(cs);
		return cs;
	}// end split

	// --------- frameScript data ---------
	// 'A', base x, base y, two skipped shorts, 4x4 area, motion part, three trailing shorts

	static short[][][][] readFrameScript(DataInputStream dis) {
		// Any exception yields null, but tempArea may already be set by then, and loadSpriteData
		// still stores it.
		short[][][][] fs;
		try {
			char dataType = dis.readChar();

			if (dataType != 'A') {
				System.out.println("错误的数据格式");
				return null;
			}
			short baseX = dis.readShort();
			short baseY = dis.readShort();
			dis.readShort();
			dis.readShort();
			tempArea = new short[4][4];
			for (int i = 0; i < tempArea.length; i++) {
				for (int j = 0; j < tempArea[i].length; j++)
					tempArea[i][j] = dis.readShort();
				// Each area row's x is made relative to baseX and its y to baseY minus the row's
				// fourth value, e.g. baseX 100, baseY 200 and row {120, 180, 30, 40} become {20,
				// 20, 30, 40}.
				tempArea[i][0] -= baseX;
				tempArea[i][1] -= (baseY - tempArea[i][3]);
			}

			int motionLen = dis.readByte();

			// 30 state slots are allocated; each listed state byte must fall in 0 to 29, and a
			// frame with script length 0 keeps a null slot.
			fs = new short[30][][][];
			for (int i = 0; i < motionLen; i++) {
				byte st = dis.readByte();
				byte zs = dis.readByte();
				fs[st] = new short[zs][][];
				for (int j = 0; j < zs; j++) {
					short scriptLen = dis.readShort();

					if (scriptLen == 0)
						continue;
					fs[st][j] = new short[scriptLen][];

					for (int k = 0; k < scriptLen; k++) {
						short paramLen = dis.readShort();
						fs[st][j][k] = new short[paramLen];
						for (int m = 0; m < paramLen; m++) {
							int value = dis.readShort();
							// Parameter 0 is kept raw as the command code; later ones go through
							// getInt, whose Integer.MAX_VALUE for an unhandled type becomes -1
							// after the cast to short.
							fs[st][j][k][m] = (short) ((m == 0) ? value
									: getInt((short) value)); 
						}

						// Commands 0 and 1 get the same rebasing as the area rows, so they need at
						// least five parameters; a command with no parameters throws here and the
						// whole script returns null.
						switch (fs[st][j][k][0]) {
						case 0:
						case 1:
							fs[st][j][k][1] -= baseX;
							fs[st][j][k][2] -= baseY
									- fs[st][j][k][4]; // setpos
							break;
						}

					}
				}
			}

			dis.readShort();
			dis.readShort();
			dis.readShort();
			System.out.println(new StringBuilder("fs========================================").append(fs).toString());

		} catch (Exception ex) {
			System.out.println("动作脚本载入错误!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			return null;
		}
		return fs;
	}

	// top 3 bits of a script param hold its type
	static int getParamType(short param) {
		// Shift binds tighter than &, so this is (param >> 13) & 7, and the mask removes sign
		// extension; e.g. the short -16372 (bits 0xC00C) gives 6.
		return param >> 13 & 7;
	}

	// low 13 bits of a script param hold its value
	static int getParamValue(short param) {
		// e.g. -16372 (0xC00C) gives 12.
		return param & 0x1fff;
	}

	/**
	 * Type T_INT returns the value as it is, T_INT_M its negation, and any other type
	 * Integer.MAX_VALUE; e.g. 0xA00C gives 12 and 0xC00C gives -12.
	 */
	static int getInt(short param) {
		int type = getParamType(param);
		int value = getParamValue(param);
		switch (type) {
		case T_INT:
			break;
		case T_INT_M:
			value = -value;
			break;
		default:
			value = Integer.MAX_VALUE;
			break;
		}
		return value;
	}

}
