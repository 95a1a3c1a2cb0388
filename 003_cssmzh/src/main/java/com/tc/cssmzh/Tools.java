/*
 * Collects 2D draw commands from game code into fixed-size parallel arrays and replays them on a
 * libGDX SpriteBatch, and also holds texture loading and small math helpers. Each add* call writes
 * one command through setDrawData into slot curIndex and queues that slot in drawObj. Extra arrays
 * such as frame data, chars or transform parameters go into arrayV and are referenced by their
 * position. The effect setters (setAlpha, setRotate, setScale, setSkew, setColor) write to
 * curIndex, so they must be called just before the add* call they are meant for. drawAll groups
 * the queued slots by drawLevel, draws them in ascending level, then empties the queue and arrayV,
 * so every command and arrayV index lasts one drawAll pass; textures live in imgGroup, filled by
 * loadImages from a directory's head.txt or by createImage from tile.pak.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pools;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;

public final class Tools {

	/** 填充标记. */
	public static final byte ISFILL = 99;

	/** 画图锚点. */
	public static final byte LEFT_TOP = 0;
	/** 画图锚点. */
	public static final byte LEFT_VCENTER = 1;
	/** 画图锚点. */
	public static final byte LEFT_BOTTOM = 2;
	/** 画图锚点. */
	public static final byte HCENTER_TOP = 3;
	/** 画图锚点. */
	public static final byte HCENTER_VCENTER = 4;
	/** 画图锚点. */
	public static final byte HCENTER_BOTTOM = 5;
	/** 画图锚点. */
	public static final byte RIGHT_TOP = 6;
	/** 画图锚点. */
	public static final byte RIGHT_VCENTER = 7;
	/** 画图锚点. */
	public static final byte RIGHT_BOTTOM = 8;

	/** 画图锚点. */
	public static final byte BOTTOM = 9;
	/** 画图锚点. */
	public static final byte LEFT = 10;
	/** 画图锚点. */
	public static final byte RIGHT = 11;
	/** 画图锚点. */
	public static final byte CENTER = 12;
	/** 画图锚点. */
	public static final byte TOP = 13;
	/** 画图锚点. */
	public static final byte HCENTER = 14;
	/** 画图锚点. */
	public static final byte VCENTER = 15;

	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_ROUND_RECT = 0;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_RECT = 1;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_ARC = 2;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_LINE = 3;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_STRING = 4;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_IMG = 5;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_NUM = 6;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_PANE = 7;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_FRAME = 8;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_COL_STRING = 9;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_CHARS = 10;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_CHARS2 = 12;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_CLIP = ISFILL;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_MESH = 13;
	/** type 中不同类型图形区分数据 */
	public static final byte TYPE_RESTORE_CLIP = 100;

	/** 图片变换方式. */
	public static final byte TRANS_NONE = 0;
	/**
	 * Values at TRANS_ROTATE and above make drawClipImage and drawFrame swap width and height when
	 * placing an image; drawClipImage maps HORIZONTAL, VERTICAL and CENTER to flipping X, Y or
	 * both.
	 */
	public static final byte TRANS_HORIZONTAL = 1;
	public static final byte TRANS_VERTICAL = 2;
	public static final byte TRANS_CENTER = 3;
	public static final byte TRANS_ROTATE = 4;
	public static final byte TRANS_ROTATE_H = 5;
	public static final byte TRANS_ROTATE_C = 6;
	public static final byte TRANS_ROTATE_V = 7;

	/** 移动轨迹数据下标. */
	public static final byte MOTION_ID = 0;
	/**
	 * These positions match the index cases of getMotionValue: 0 and 1 read bytes 0 and 1, 2 the
	 * signed delay field, and 3 to 6 the four packed 10-bit offsets.
	 */
	public static final byte MOTION_TRANS = 1;
	public static final byte MOTION_DELAY = 2;
	public static final byte MOTION_OFF_LEFT = 3;
	public static final byte MOTION_OFF_RIGHT = 4;
	public static final byte MOTION_OFF_TOP = 5;
	public static final byte MOTION_OFF_BOTTOM = 6;

	/** 地形类型. */
	public static final byte TILE_EMPTY = 0;
	public static final byte TILE_HIT = 1;
	public static final byte TILE_LD_REBOUND = 2;
	public static final byte TILE_NULL = 3;
	public static final byte TILE_RB_PASS_B = 4;
	public static final byte TILE_RB_PASS_T = 5;
	public static final byte TILE_RB_PASS_LR = 6;
	public static final byte TILE_RT_PASS_B = 7;
	public static final byte TILE_RT_PASS_T = 8;
	public static final byte TILE_RT_PASS_LR = 9;
	public static final byte TILE_LB_PASS_B = 10;
	public static final byte TILE_LB_PASS_T = 11;
	public static final byte TILE_PASS_DISPEAR = 12;
	public static final byte TILE_DECK = 13;
	public static final byte TILE_TOP = 14;
	public static final byte TILE_PASS = 15;

	/** 最大图形数量. */
	private static final int MAX = 400;

	static final short GROUP_MAX = 400;

	/** 地图图片组数量. */
	private static final int MAX_MAP = 5;

	/** 导入资源目录结构描述. */
	public static final String[] dirNames = { "sprite", // 0
			"effect", // 1
			"deck", // 2
			"bg1",// 3
			"open",// 4
			"rank",// 5
			"logo",// 6
			"public", // 7
			"gun",// 8
			"ui",// 9
			"sysweaponui",// 10
			"gunclip",// 11
			"worldmap",// 12
			"shop",// 13
			"bg2",// 14
			"teach",// 15
			"cg",// 16
			"get",// 17
			"cg1",// 18
			"bg3",// 19
			"bg4",// 20
			"pay",// 21
			"pay1",// 22
			"bg5",// 23
			"help",// 24
			"achievement",// 25
	};

	/**
	 * Each D_ value equals its directory's position in dirNames; positions 16, 18 and 21 have no
	 * constant.
	 */
	public static final byte D_SPRITE = 0;
	public static final byte D_EFFECT = 1;
	public static final byte D_DECK = 2;
	public static final byte D_BG1 = 3;
	public static final byte D_OPEN = 4;
	public static final byte D_RANK = 5;
	public static final byte D_LOGO = 6;
	public static final byte D_PUBLIC = 7;
	public static final byte D_GUN = 8;
	public static final byte D_UI = 9;
	public static final byte D_SYSWEAPONUI = 10;
	public static final byte D_GUNCLIP = 11;
	public static final byte D_WORLDMAP = 12;
	public static final byte D_SHOP = 13;
	public static final byte D_BG2 = 14;
	public static final byte D_TEACH = 15;
	public static final byte D_GET = 17;
	public static final byte D_BG3 = 19;
	public static final byte D_BG4 = 20;
	public static final byte D_PAY1 = 22;
	public static final byte D_BG5 = 23;
	public static final byte D_HELP = 24;
	public static final byte D_ACH = 25;

	static {
		// GraphicsInfo初始化
		GraphicsInfo.init();
		// Runs before the later field initializers; font has no initializer at its declaration, so
		// the value set here is kept. Both calls use Gdx.files, so the class must first be used
		// after libGDX has started. Linear filtering smooths the glyphs when drawString scales the
		// font.
		font = new BitmapFont(Gdx.files.internal("font/zx.fnt"), Gdx.files.internal("font/zx.png"), true);
		Tools.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	/**
	 * Rows 0 to dirNames.length - 1 of imgGroup hold directory images from loadImages; the MAX_MAP
	 * rows from mapGroup onward hold map tile images placed by createImage.
	 */
	static int mapGroup = dirNames.length;

	/** 图片加载容器. */
	public static Texture[][] imgGroup = new Texture[(mapGroup + MAX_MAP)][];

	static BitmapFont font;

	private static int[] anthors = { 1, 2, 3, 3, 6, 3, 5, 5, 7 };

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~系统数据~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	/** 当前存储数组下标. */
	public static int curIndex;
	/** 图片数量. */
	public static short max_obj;
	/** 待绘制图形的下标. */
	public static short[] drawObj;
	/**
	 * Per-command slots, all indexed by the same slot number; the clip fields also carry
	 * type-specific values, such as digit spacing for TYPE_NUM or an arrayV position for
	 * TYPE_FRAME, as drawMe reads them back.
	 */
	public static short[] clipX;
	public static short[] clipY;
	public static short[] clipW;
	public static short[] clipH;
	public static short[] x;
	public static short[] y;
	public static short[] drawLevel;

	/** 图片下标. */
	public static int[] imgIndex;
	/** 锚点. */
	public static byte[] anchor;
	/**
	 * Image transform mode; for TYPE_FRAME it holds 1 when mirrored, and for shapes it holds the
	 * ISFILL flag.
	 */
	public static byte[] trans;

	/** 字符串. */
	public static String[] str;
	/** 类型. */
	public static byte[] type;

	/** 绘图参数 */
	public static short[] alpha;
	/**
	 * Effect slots use -1 for not set: alpha holds 0..255, scale, rotate and skew hold arrayV
	 * positions of their parameter arrays, and color holds an ARGB value.
	 */
	public static short[] scale;
	public static short[] rotate;
	public static short[] skew;
	public static int[] color;
	/** 绘图参数容器 */
	static Vector arrayV = new Vector();

	static {
		// 初始化绘图数据
		clipX = new short[MAX];
		// Every array has MAX slots, matching the point where setIndex wraps curIndex back to 0.
		clipY = new short[MAX];
		clipW = new short[MAX];
		clipH = new short[MAX];
		x = new short[MAX];
		y = new short[MAX];
		drawObj = new short[MAX];
		drawLevel = new short[MAX];
		imgIndex = new int[MAX];
		anchor = new byte[MAX];
		trans = new byte[MAX];
		str = new String[MAX];
		type = new byte[MAX];

		// 初始化绘图效果
		alpha = new short[MAX];
		scale = new short[MAX];
		rotate = new short[MAX];
		skew = new short[MAX];
		color = new int[MAX];

		// 全部重置数据
		for (int i = 0; i < MAX; i++) {
			// Puts every effect slot into the -1 not-set state so drawMe applies nothing to a slot
			// that was never given an effect.
			reset(i);
		}
	}
	static Random rnd = new Random();

	/** 画图层级表. */
	static short[] layer = { //
	0, //
			1000, //
			1500, //
			2000, //
			3000, //
			4000, //
			5000, //
			6000, //
			7000, //
			8000 //
	};

	/** 组. */
	static short[][] group = new short[layer.length][700];
	/** 组下标. */
	static short[] gIndex = new short[layer.length];

	/** 正弦表（0~90度，放大65536倍）. */
	static final int[] SIN = { 0, 1143, 2287, 3429, 4571, 5711, 6850, 7986, 9120, 10252,
			// 0 ~ 9
			11380, 12504, 13625, 14742, 15854, 16961, 18064,
			19160, 20251, 21336, 22414, 23486, 24550, 25606,
			26655, 27696, 28729, 29752, 30767, 31772, 32767,
			33753, 34728, 35693, 36647, 37589, 38521, 39440,
			40347, 41243, 42125, 42995, 43852, 44695, 45525,
			46340, 47142, 47929, 48702, 49460, 50203, 50931,
			51643, 52339, 53019, 53683, 54331, 54963, 55577,
			56175, 56755, 57319, 57864, 58393, 58903, 59395,
			59870, 60326, 60763, 61183, 61583, 61965, 62328,
			62672, 62997, 63302, 63589, 63856, 64103, 64331,
			64540, 64729, 64898, 65047, 65176, 65286, 65376,
			65446, 65496, 65526, 65536 };

	// 任意二数字的几次方
	static int square(int base, int exponent) {

		// Plain repeated multiplication: exponent 0 or below returns 1 and large results wrap as
		// int, e.g. square(2, 10) gives 1024.
		int pro = 1;
		for (int i = 0; i < exponent; i++) {
			pro *= base;

		}
		return pro;
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	public static int getColor(char c) {
		// Maps a color letter from getChangeString's second row to ARGB: B, G, W, C and Y have
		// their own constants, T and A keep the initial 0xFFFFFFFF, and every other character gets
		// the default constant.
		int color = 0xFFFFFFFF;
		switch (c) {
		case 'B':
			color = 0xFFFF0000;
			break;
		case 'G':
			color = 0xFF00FF00;
			break;
		case 'W':
			color = 0xFFE6E8FA;
			break;
		case 'C':
			color = 0xFFFF6F18;
			break;
		case 'Y':
			color = 0xFFF6E09D;
			break;
		case 'T':
		case 'A':
			break;
		default:
			color = 0xFF6DFFFC;
			break;
		}
		return color;
	}

	/***********************************************************************************************************************/

	/*************************************************** 图片载入 ***********************************************************/
	/** 获取图像. */
	private static Texture getImage(int index) {
		// Splits the combined index the add methods build as path * MAX + imgIndex; 2812 gives
		// group 7 and image 12, so image numbers must stay below MAX.
		int group = index / MAX; // 图形种类
		int i = index % MAX; // 图片index
		return getImage(group, i);
	}

	/** 获取图像. */
	public static Texture getImage(int group, int index) {
		Texture image = null;
		// A missing group or slot only logs the pair and returns null; drawClipImage skips a null
		// image.
		if (imgGroup[group] == null || imgGroup[group][index] == null) {
			System.out.println("no image:  " + group + " , " + index);
		} else {

			image = imgGroup[group][index];
		}
		return image;
	}

	/**
	 * 读取pak数据文件.
	 * 
	 * @param fileName
	 *            文件名
	 * @return 打开的文件流
	 */
	public static DataInputStream openFile(String fileName) {
		// The stream may be absent; null is passed through, and loadImages notices it when the
		// following readInt fails.
		InputStream is = GRes.openInputStream(fileName);
		DataInputStream dataInputStream = (is == null) ? null : new DataInputStream(is);
		return dataInputStream;
	}

	/** 绘制框子 */
	private static void drawFrame(SpriteBatch g, int imgIndex, short[][] frameData, short[][] imgData, int x, int y,
			int index, boolean isMirror) {

		// Each frame row starts with the frame width and height, then holds 9-short module records
		// from offset 2: imgData row, x offset, y offset, mirrored x offset, packed transform and
		// angle, target width, target height, then two color shorts. Stepping i by 9 keeps it on a
		// record start.
		short[] data = frameData[index];

		// 一个或者一个以上的ModuleInfo对象
		for (int i = 2; i < data.length; i += 9) {
			// 模块偏移值index
			int offX = data[(isMirror ? 3 : 1) + i]; // hasMirror == true 镜像
			int offY = data[i + 2]; // y偏移 会修改顶部的y值
			// 模块数据
			int transMode = getTransMode(data[i + 4]);
			int angle = getAngle(data[i + 4]);
			int dw = data[i + 5];
			int dh = data[i + 6];
			int color = getARGB(data[i + 7], data[i + 8]);
			int alpha = getAlpha(data[i + 7]);

			// imgData rows hold x, y, w and h of the source rectangle; bToi maps a negative entry
			// v to v + 256, so values kept as signed bytes read back as 0..255.
			int clipX = bToi(imgData[data[i]][0]);
			int clipY = bToi(imgData[data[i]][1]);
			int clipW = bToi(imgData[data[i]][2]);
			int clipH = bToi(imgData[data[i]][3]);

			// Modes 4 and up swap the target width and height before they are compared with the
			// source size.
			if (transMode >= 4) {
				// 要处理角度
				int temp = dw;
				dw = dh;
				dh = temp;
			}

			// A transform is pushed only when the module is rotated or drawn at a size other than
			// its source rectangle, so plain modules use no save/restore pair.
			boolean needTransform = angle != 0 || dw != clipW || dh != clipH;

			if (needTransform) {
				GraphicsInfo.save();
				if (angle != 0) {
					// 处理角度
					GraphicsInfo.setRotate(x + offX + (dw / 2), y + offY + (dh / 2), angle);
				}
				// Scale is in percent of the source size about the module's top-left corner: a
				// 20-pixel-wide source with target width 40 gives 200, with integer division.
				if (dw != clipW || dh != clipH) {
					// scale
					GraphicsInfo.setScale(x + offX, y + offY, dw * 100 / clipW, dh * 100 / clipH);

				}
			}

			if (isMirror) {
				// XOR with 1 toggles the horizontal flip: NONE and HORIZONTAL swap, VERTICAL and
				// CENTER swap, and 4/5 and 6/7 pair up the same way.
				transMode ^= TRANS_HORIZONTAL; // 镜像：左右翻转
			}

			// 绘制-模块3：设置透明度
			GraphicsInfo.setAlpha(alpha);
			// Modules are placed LEFT_TOP because drawMe has already applied the frame's anchor to
			// x and y.
			drawClipImage(g, imgIndex, x + offX, y + offY, clipX, clipY, clipW, clipH, LEFT_TOP, transMode);

			if (needTransform) {
				GraphicsInfo.restore();
			}

		}

	}

	/**
	 * 加载全部图片
	 * 
	 * @param dir
	 *            图片目录
	 */
	public static void loadImages(int dir) {

		// 0.读取head数据文件
		String[] files = null;
		// head.txt holds a 4-byte big-endian length followed by that many UTF-8 bytes of '|'
		// separated decimal numbers; each number n is loaded from images/<dir>/n.png into slot n
		// of the group.
		DataInputStream dis = null;
		System.out.println("images/" + dirNames[dir] + "/head.txt");
		try {
			dis = Tools.openFile("images/" + dirNames[dir] + "/head.txt");
			int nameLen = dis.readInt();
			System.out.println("name  " + nameLen);
			byte[] contentBuff = new byte[nameLen];
			dis.read(contentBuff); // 读取本文件的全部内容
			files = Data.splitString(new String(contentBuff, "UTF-8"), "|");
			for(int i=0;i<files.length;i++){
				System.out.println("file: " + files[i]);
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 1.加载全部图片
		if (dis == null) {
			// 该目录下不存在这些文件
			return;
		}
		try {
			// 1.申请内存空间
			if (imgGroup[dir] == null) {
				// The row is allocated only on first load, sized by Data.getPackLen; later loads
				// into the same row reuse it, so their slot numbers must fit that first size.
				int max = Data.getPackLen(files);
				imgGroup[dir] = new Texture[max];
			}
			// 2.加载图片
			for (int i = 0; i < files.length; i++) {
				// Entries must be decimal numbers; a parse or load failure ends the loop through
				// the catch, keeping images already placed and leaving later ones absent.
				int imgIndex = Integer.parseInt(files[i]);
				Texture img = GRes.loadTexture("images/" + dirNames[dir] + "/" + imgIndex + ".png");
				System.out.println(dirNames[dir] + "/" + imgIndex + ".png");
				img.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				// 3.记录图片
				imgGroup[dir][imgIndex] = img;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***************************************** 载入局部图像 *****************************************/
	/**
	 * 加载需要的图片
	 * 
	 * @param dir
	 *            图片目录
	 * @param names
	 *            图片名
	 * @return 读取图片是否顺利
	 */
	public static boolean loadImages(int dir, String[] names) {
		// 0.读取head数据文件
		DataInputStream dis = null;
		String[] files = null;
		try {
			// Same head.txt format as the full loader above.
			dis = Tools.openFile("images/" + dirNames[dir] + "/head.txt");
			int nameLen = dis.readInt();
			System.out.println("name  " + nameLen);
			byte[] contentBuff = new byte[nameLen];
			dis.read(contentBuff); // 读取本文件的全部内容
			files = Data.splitString(new String(contentBuff, "UTF-8"), "|");
			for(int i=0;i<files.length;i++){
				System.out.println("file: " + files[i]);
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// True only when head.txt was read and every requested image loaded without an exception.
		boolean isSuccess = false;
		// 1.判断读取是否成功
		if (dis != null) {
			try {
				// 1.申请内存空间
				if (imgGroup[dir] == null) {
					// 1.1读取多少个图片
					int max = Data.getPackLen(files);
					imgGroup[dir] = new Texture[max];
				}
				// 2.加载裁剪好的图片
				int[] oIndex = Data.strOrder(files, names);
				// Data.strOrder chooses which entries of files to load from names; an empty result
				// returns false with nothing loaded.
				if (oIndex.length == 0) {
					return false;
				}
				for (int i = 0; i < oIndex.length; i++) {
					// 2.1索引
					int index = oIndex[i];
					// The chosen entry is still parsed as the numeric slot and file name, as in
					// the full loader.
					int imgIndex = Integer.parseInt(files[index]);
					// 2.2加载图片
					Texture img = GRes.loadTexture("images/" + dirNames[dir] + "/" + imgIndex + ".png");
					img.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					// 2.3记录图片
					imgGroup[dir][imgIndex] = img;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/*************************************** 资源加载用 ***************************************/
	/** 图片加载时候用到. */
	public static void skip(DataInputStream dis, long n) throws IOException {
		// DataInputStream.skip may skip fewer bytes than asked, so it is repeated until n bytes
		// are passed; n of 0 or less does nothing.
		while (n > 0) {
			n -= dis.skip(n);
		}
	}

	/** 将数据流读取到数组. */
	public static void readArray(DataInputStream dis, byte[] array) throws IOException {
		// 每次读取size个字节
		int len = array.length;
		int offset = 0;
		do {
			// read may return fewer bytes than requested, so offset and remaining length move by
			// each count until the array is full.
			int num = dis.read(array, offset, len);
			offset += num;
			len -= num;
		} while (len > 0);
		// 读取了全部数据
	}

	/**
	 * 删除指定图片
	 * 
	 * @param group
	 *            图片的组别
	 * @param index
	 *            图片的组内下标
	 */
	public static void removeImage(int group, int index) {
		// Only upper bounds are checked; an empty slot returns unchanged, otherwise the texture is
		// disposed and the slot cleared so it can be loaded again.
		if (group < imgGroup.length && index < imgGroup[group].length) {
			// 1.删除图片
			if (imgGroup[group][index] == null) {
				return;
			}
			imgGroup[group][index].dispose();
			imgGroup[group][index] = null;
		}
	}

	/**
	 * 删除全部图片
	 * 
	 * @param group
	 *            图片的组别
	 */
	public static void removeImageGroup(int group) {
		if (imgGroup[group] == null) {
			return;
		}
		for (int i = 0, len = imgGroup[group].length; i < len; i++) {
			if (imgGroup[group][i] == null) {
				continue;
			}
			imgGroup[group][i].dispose();
			imgGroup[group][i] = null;
		}
		// Clearing the row makes the next loadImages for this group allocate a fresh array.
		imgGroup[group] = null;
	}

	/*************************************** 绘图用 ***************************************/
	private static byte getIsFill(boolean isFill) {
		// ISFILL (99) in the trans slot marks a filled shape, -1 an outline.
		return isFill ? ISFILL : (byte) -1;
	}

	public static void setAlpha(int alpha) {
		// Takes percent 0..100 and stores 0..255 for the next command, e.g. 50 gives 127; 100
		// stores nothing, leaving the slot at -1.
		if (alpha != 100) {
			Tools.alpha[curIndex] = (short) (alpha * 0xff / 100);
		}
	}

	public static void setRotate(int px, int py, int angle) {
		// Pivot and angle go into arrayV and their position into the next command's slot; the
		// position is only valid until drawAll empties arrayV.
		rotate[curIndex] = (short) addArray(new short[] { (short) px, (short) py, (short) angle });
	}

	public static void setScale(int px, int py, int scaleX, int scaleY) {
		// Stored like setRotate; drawMe passes the two scale values on to GraphicsInfo.setScale,
		// which drawFrame calls with percentages.
		scale[curIndex] = (short) addArray(new short[] { (short) px, (short) py, (short) scaleX, (short) scaleY });
	}

	public static void setSkew(int px, int py, int skewX, int skewY) {
		skew[curIndex] = (short) addArray(new short[] { (short) px, (short) py, (short) skewX, (short) skewY });
	}

	/**
	 * Counts clips opened by addClip and closed by restore; the two checks expect it to stay at 0
	 * or 1.
	 */
	private static int clipCount;
	/**
	 * Set at replay by the TYPE_CLIP command and read by TYPE_RESTORE_CLIP, so clipEnd pops only a
	 * rectangle that was actually pushed.
	 */
	private static boolean isClipPushed; // 裁剪区是否真的开启了

	public static void addClip(int x, int y, int w, int h, int drawLevel) {
		// 裁剪区不能嵌套
		if (clipCount != 0) {
			// A nested clip is reported with a stack trace but not refused; the count still rises
			// and the command is still recorded.
			try {
				throw new Exception("addClip() error ****************** clipCount : " + clipCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		clipCount++;
		setDrawData(TYPE_CLIP, x, y, 0, 0, w, h, drawLevel, 0, LEFT_TOP, 0, null);
	}

	public static void restore(int drawLevel) {
		// 恢复前必须有一个裁剪区
		if (clipCount != 1) {
			try {
				throw new Exception("restore() error ****************** clipCount : " + clipCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both clip commands are ordinary entries sorted by drawLevel in drawAll, so the clip
		// covers whatever sorts between them; restore needs a level at or above the addClip level.
		clipCount--;
		setDrawData(TYPE_RESTORE_CLIP, 0, 0, 0, 0, 0, 0, drawLevel, 0, LEFT_TOP, 0, null);
	}

	public static void addChars(char[] chars, int x, int y, int offX, int offY, int max, byte anchor, int drawLevel) {
		// The char array goes into arrayV with its position in the imgIndex slot; start 0 goes in
		// clipX and chars.length in clipY.
		int cIndex = addArray(chars);
		setDrawData(TYPE_CHARS, x, y, 0, chars.length, offX, offY, drawLevel, cIndex, anchor, max, null);
	}

	public static void addString(String string, int x, int y, byte anchor, int color, int drawLevel) {
		// The color rides in the int imgIndex slot; clipX, which drawString reads as width, is 0,
		// so the font keeps its scale.
		setDrawData(TYPE_STRING, x, y, 0, 0, 0, 0, drawLevel, color, anchor, 0, string);
	}

	public static void addString(String string, int x, int y, byte anchor, int width, int height, int color,
			int drawLevel) {
		// width goes into clipX and becomes a font scale of width/16 when drawn; height goes into
		// clipY.
		setDrawData(TYPE_STRING, x, y, width, height, 0, 0, drawLevel, color, anchor, 0, string);
	}

	public static void addChars(char[] chars, int x, int y, int offX, int offY, int start, int end, int max,
			byte anchor, int drawLevel) {
		int cIndex = addArray(chars);
		setDrawData(TYPE_CHARS, x, y, start, end, offX, offY, drawLevel, cIndex, anchor, max, null);
	}

	public static void addARC(int x, int y, int w, int h, int rw, int rh, boolean isFill, byte anchor, int color,
			int drawLevel) {
		if (isDraw(x, y, w, h, anchor)) {
			// Corner radii go into clipX and clipY, the box size into clipW and clipH, and the
			// fill flag into trans.
			setDrawData(TYPE_ARC, x, y, rw, rh, w, h, drawLevel, color, anchor, getIsFill(isFill), null);
		}
	}

	public static void addRoundRect(int x, int y, int w, int h, int rw, int rh, boolean isFill, byte anchor, int color,
			int drawLevel) {
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_ROUND_RECT, x, y, rw, rh, w, h, drawLevel, color, anchor, getIsFill(isFill), null);
		}
	}

	public static void addNum(int num, int path, int imgIndex, int x, int y, int width, int space, byte anchor,
			int drawLevel) {
		// drawMe reads the number from the int imgIndex slot, the combined image index from clipX,
		// space from clipW and the value passed as width from clipH, which drawNum uses as the
		// glyph count of the strip. path * MAX + imgIndex must fit a short, so path stays at 81 or
		// less.
		int index = path * MAX + imgIndex;
		setDrawData(TYPE_NUM, x, y, index, 0, space, width, drawLevel, num, anchor, 0, null);
	}

	public static void addPane(int path, int imgIndex, int x, int y, int w, int h, boolean isFill, int drawLevel) {
		int index = path * MAX + imgIndex;
		// The combined image index uses the int imgIndex slot and the fill flag the trans slot.
		setDrawData(TYPE_PANE, x, y, 0, 0, w, h, drawLevel, index, LEFT_TOP, getIsFill(isFill), null);
	}

	public static void addFrame(int path, int imgIndex, short[][] frameData, short[][] clipData, int x, int y,
			int frameindex, boolean isMirror, byte anchor, int drawLevel) {
		int index = path * MAX + imgIndex;
		// Both arrays go into arrayV with their positions in clipX and clipY; clipW holds the row
		// of frameData to draw, and trans holds 1 for a mirrored frame.
		int frame = addArray(frameData);
		int clip = addArray(clipData);
		setDrawData(TYPE_FRAME, x, y, frame, clip, frameindex, 0, drawLevel, index, anchor, isMirror ? 1 : 0, null);
	}

	public static void addLine(int x, int y, int w, int h, byte anchor, int color, int drawLevel) {
		setDrawData(TYPE_LINE, x, y, 0, 0, w, h, drawLevel, color, anchor, 0, null);
	}

	public static void addRect(int x, int y, int w, int h, boolean isFill, byte anchor, int color, int drawLevel) {
		if (isDraw(x, y, w, h, anchor)) {
			setDrawData(TYPE_RECT, x, y, 0, 0, w, h, drawLevel, color, anchor, getIsFill(isFill), null);
		}
	}

	public static void addColorString(String str, int x, int y, byte anchor, int rgbRound, int rgb, int drawLevel) {
		// rgbRound is split into its high and low 16 bits to fit the two short clip slots; rgb
		// uses the int imgIndex slot.
		short rgbRound1 = (short) (rgbRound >> 16 & 0xffff);
		short rgbRound2 = (short) (rgbRound & 0xffff);
		setDrawData(TYPE_COL_STRING, x, y, rgbRound1, rgbRound2, 0, 0, drawLevel, rgb, anchor, 0, str);
	}

	public static void addImage(int path, int imgIndex, int x, int y, byte anchor, byte trans, int drawLevel) {
		int index = path * MAX + imgIndex;
		// The whole texture is the clip rectangle, so the image must already be loaded when the
		// command is added, not only when it is drawn.
		int cw = getImage(index).getWidth();
		int ch = getImage(index).getHeight();
		if (isDraw(x, y, cw, ch, anchor)) {
			setDrawData(TYPE_IMG, x, y, 0, 0, cw, ch, drawLevel, index, anchor, trans, null);
		}
	}

	public static void addImage(int path, int imgIndex, int x, int y, int clipX, int clipY, int clipW, int clipH,
			byte anchor, byte trans, int drawLevel) {
		int index = path * MAX + imgIndex;
		int cw = clipW;
		int ch = clipH;
		if (isDraw(x, y, cw, ch, anchor)) {
			setDrawData(TYPE_IMG, x, y, clipX, clipY, cw, ch, drawLevel, index, anchor, trans, null);
		}
	}

	public static void addImage(int path, int imgIndex, int x, int y, byte[] clipRect, byte anchor, byte trans,
			int drawLevel) {
		int index = path * MAX + imgIndex;
		// Rectangle bytes are read unsigned, so each value can be 0..255.
		int cx = bToi(clipRect[0]);
		int cy = bToi(clipRect[1]);
		int cw = bToi(clipRect[2]);
		int ch = bToi(clipRect[3]);
		if (isDraw(x, y, cw, ch, anchor)) {
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor, trans, null);
		}
	}

	public static void addImage(int path, int imgIndex, int x, int y, short[] clipRect, byte anchor, byte trans,
			int drawLevel) {
		int index = path * MAX + imgIndex;
		int cx = clipRect[0];
		int cy = clipRect[1];
		int cw = clipRect[2];
		int ch = clipRect[3];
		if (isDraw(x, y, cw, ch, anchor)) {
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor, trans, null);
		}
	}

	public static void addImage(int path, int imgIndex, int x, int y, int[] clipRect, byte anchor, byte trans,
			int drawLevel) {
		int index = path * MAX + imgIndex;
		int cx = clipRect[0];
		int cy = clipRect[1];
		int cw = clipRect[2];
		int ch = clipRect[3];
		if (isDraw(x, y, cw, ch, anchor)) {
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor, trans, null);
		}
	}

	// 按网格切分图片，绘制其中一格
	public static void addGridImage(int path, int imgIndex, int x, int y, int allCol, int allRow, int col, int row,
			byte anchor, byte trans, int drawLevel) {
		int index = path * MAX + imgIndex;
		int tempW = getImage(index).getWidth();
		int tempH = getImage(index).getHeight();
		// Cell size is the texture size divided by the grid: a 256x64 strip with allCol 4 and
		// allRow 1 gives 64x64 cells, and col 2 starts at x 128; remainder pixels are dropped.
		int cw = tempW / allCol;
		int ch = tempH / allRow;
		int cx = cw * col;
		int cy = ch * row;
		if (isDraw(x, y, cw, ch, anchor)) {
			setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, index, anchor, trans, null);
		}
	}

	public static void addMesh(int path, int imgIndex, int meshWidth, int meshHeight, float[] verts, int vertOffset,
			int[] colors, int colorOffset, int drawLevel) {
		int index = path * MAX + imgIndex;
		// The mesh size goes in the x and y slots; the vertex and color arrays go into arrayV with
		// positions in clipX and clipW and offsets in clipY and clipH.
		int vertsIndex = addArray(verts);
		int colIndex = addArray(colors);
		setDrawData(TYPE_MESH, meshWidth, meshHeight, vertsIndex, vertOffset, colIndex, colorOffset, drawLevel, index,
				LEFT_TOP, 0, null);
	}

	/** 绘制图片的裁剪区域. */
	public static void drawClipImage(SpriteBatch g, int index, int x, int y, int clipX, int clipY, int clipW, int clipH,
			byte anchor, int trans) {
		Texture img = getImage(index);
		// Nothing is drawn for a missing image, an empty size or a negative origin.
		if (img == null || clipW <= 0 || clipH <= 0 || clipX < 0 || clipY < 0) {
			return;
		}
		// 裁剪区不超出图片
		if (clipX + clipW > img.getWidth()) {
			// An oversize rectangle is trimmed at the texture edge: clipX 200 with clipW 100 on a
			// 256-wide image draws 56 pixels.
			clipW = img.getWidth() - clipX;
		}
		if (clipY + clipH > img.getHeight()) {
			clipH = img.getHeight() - clipY;
		}
		// The anchor is resolved against the drawn footprint, which for modes 4 and up has width
		// and height swapped.
		int x1 = getX(x, trans < TRANS_ROTATE ? clipW : clipH, anchor);
		int y1 = getY(y, trans < TRANS_ROTATE ? clipH : clipW, anchor);
		boolean flipX = false;
		boolean flipY = false;
		// Only HORIZONTAL, VERTICAL and CENTER set flips; the Y flip is then inverted, so an
		// untransformed image is drawn with flipY true and TRANS_VERTICAL with flipY false.
		switch (trans) {
		case TRANS_HORIZONTAL:
			flipX = true;
			break;
		case TRANS_VERTICAL:
			flipY = true;
			break;
		case TRANS_CENTER:
			flipX = true;
			flipY = true;
			break;
		default:
			break;
		}
		// y方向翻转取反
		flipY = !flipY;
		GraphicsInfo gInfo = GraphicsInfo.getInfo();
		g.setColor(gInfo.red, gInfo.green, gInfo.blue, gInfo.a);
		// The origin is GraphicsInfo's pivot made relative to the draw position, so scale and
		// rotation set by drawMe or drawFrame turn about that absolute point.
		g.draw(img, x1, y1, gInfo.ox - x1, gInfo.oy - y1, clipW, clipH, gInfo.scaleX, gInfo.scaleY, gInfo.angle,
				clipX, clipY, clipW, clipH, flipX, flipY);
		// Batch color goes back to opaque white so the tint taken from GraphicsInfo does not carry
		// over to later sprites.
		g.setColor(1f, 1f, 1f, 1f);
	}

	/** 角度规整到0~359. */
	public static int getRotate(int d) {
		// For d from -3600 upward the result is 0..359, e.g. -30 gives 330 and 725 gives 5.
		int angle = Math.abs((d + 3600) % 360);
		return angle;
	}

	public static void drawColorString(SpriteBatch g, String string, int x, int y, byte anchor, int color) {
	}

	// 判断是就当前的区域画
	public static final boolean isDraw(int dx, int dy, int dw, int dh, byte anchor) {
		return true;

	}

	public static void reset(int index) {
		// -1 in an effect slot means not set; drawMe tests each one against it.
		alpha[index] = -1;
		rotate[index] = -1;
		scale[index] = -1;
		skew[index] = -1;
		color[index] = -1;
	}

	private static int addArray(Object array) {
		// Returns the element's position, valid until drawAll removes all elements.
		arrayV.addElement(array);
		return arrayV.size() - 1;
	}

	/** 画图下标处理. */
	private static void setIndex() {
		// drawObj keeps slots in the order they were added; curIndex wraps to 0 at MAX so slots
		// are reused, while max_obj is cleared only by drawAll.
		drawObj[max_obj++] = (short) curIndex;
		if (++curIndex == MAX) {
			curIndex = 0;
		}
	}

	/** 添加画图数据. */
	private static void setDrawData(byte type, int x, int y, int cx, int cy, int cw, int ch, int drawLevel,
			int imgIndex, byte anchor, int trans, String str) {
		// 记录绘图数据
		Tools.type[curIndex] = type;
		// Every value but imgIndex is narrowed to short, or byte for trans, so inputs outside
		// those ranges wrap.
		clipX[curIndex] = (short) cx;
		clipY[curIndex] = (short) cy;
		clipW[curIndex] = (short) cw;
		clipH[curIndex] = (short) ch;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.drawLevel[curIndex] = (short) drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;

		// 后处理
		setIndex();
	}

	/*************************************** 画矩形 ***************************************/
	public static void drawRect(SpriteBatch g, int x, int y, int w, int h, boolean isFill, byte anchor, int color,
			int rotate, int rotateX, int rotateY) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int left, top;
		switch (anchor) {
		case LEFT_BOTTOM:
		case BOTTOM:
			left = x;
			top = y - h;
			break;
		case RIGHT_BOTTOM:
		case RIGHT:
			left = x - w;
			top = y - h;
			break;
		case RIGHT_TOP:
			left = x - w;
			top = y;
			break;
		case HCENTER_VCENTER:
		case CENTER:
			left = x - w / 2;
			top = y - h / 2;
			break;
		default:
			left = x;
			top = y;
			break;
		}
	}

	public static void drawString(SpriteBatch batch, String string, int x, int y) {
		font.draw(batch, string, x, y);
	}

	public static void drawString(SpriteBatch batch, String string, int x, int y, int width, int color) {
		// Unsigned shifts keep the alpha byte from sign-extending: 0x80FF0000 gives alpha about
		// 0.5, red 1, green and blue 0.
		float a = ((color & 0xFF000000) >>> 24) / 255f;
		float r = ((color & 0x00FF0000) >>> 16) / 255f;
		float g = ((color & 0x0000FF00) >>> 8) / 255f;
		float b = (color & 0x000000FF) / 255f;
		font.setColor(r, g, b, a); // 设置颜色
		if (width != 0) {
			// Font scale is width/16, so 16 draws at normal size and 24 at 1.5; 0 keeps the
			// current scale.
			font.getData().setScale(width / 16f); // 设置尺寸
		}
		font.draw(batch, string, x, y);
		// Scale and color are put back to 1 and white because the one font is shared by every
		// drawString call.
		font.getData().setScale(1);
		font.setColor(Color.WHITE);
	}

	public static void drawRect(SpriteBatch g, int x, int y, int w, int h, boolean isFill) {

	}

	public static void drawArc(SpriteBatch g, int x, int y, int w, int h, boolean isFill) {

	}

	public static void drawMe(SpriteBatch g, int index) {
		// 修改graphics绘图对象 绘图数据：x , y , clipX , clipY , clipW , clipH ,
		// isFill , rotate,rotateX,rotateY ,
		// angle , scale , scaleX , scaleY ,
		// skew , skewY , alpha , color , red , green , blue
		GraphicsInfo.getInfo().reset();
		// Positions are shifted by Map.setOffX and Map.setOffY, so commands are recorded in map
		// coordinates and drawn relative to that offset.
		int endx = x[index] - Map.setOffX;
		int endy = y[index] - Map.setOffY;
		// Only scale, rotate or skew need a GraphicsInfo save/restore pair; color and alpha are
		// set directly after the reset above.
		boolean isSave = (scale[index] != -1 || rotate[index] != -1 || skew[index] != -1);
		if (isSave) {
			GraphicsInfo.save();
		}

		// Color and alpha slots are cleared as soon as they are used so the reused slot does not
		// inherit them; the others are cleared by reset at the end.
		if (color[index] != -1) {
			GraphicsInfo.setColor(color[index]);
			color[index] = -1;
		}
		if (alpha[index] != -1) {
			GraphicsInfo.setAlpha(alpha[index]);
			alpha[index] = -1;
		}
		if (scale[index] != -1) {
			short[] temp = (short[]) arrayV.elementAt(scale[index]);
			// Pivots are shifted by the same map offset as the draw position so the transform
			// stays with the object.
			GraphicsInfo.setScale(temp[0] - Map.setOffX, temp[1] - Map.setOffY, temp[2], temp[3]);
		}
		if (rotate[index] != -1) {
			short[] temp = (short[]) arrayV.elementAt(rotate[index]);
			GraphicsInfo.setRotate(temp[0] - Map.setOffX, temp[1] - Map.setOffY, temp[2]);
		}

		switch (type[index]) {
		case TYPE_STRING:
			 // For strings clipX carries the font width and imgIndex the ARGB color; the string
			 // reference is dropped after drawing.
			 drawString(g, str[index], endx, endy, clipX[index], imgIndex[index]);
			str[index] = null;
			break;
		case TYPE_IMG:
			 drawClipImage(g, imgIndex[index], endx, endy, clipX[index], clipY[index], clipW[index], clipH[index],
			 anchor[index], trans[index]);
			break;
		case TYPE_NUM:
			// The number rides in the int imgIndex slot, so it is not narrowed to short like the
			// clip values.
			int number = imgIndex[index];
			int img = clipX[index];
			int spacing = clipW[index];
			int count = clipH[index];

			drawNum(g, number, img, endx, endy, spacing, count, anchor[index]);
			break;
		case TYPE_FRAME:
			short[][] frameDat = (short[][]) arrayV.elementAt(clipX[index]);
			short[][] clipDat = (short[][]) arrayV.elementAt(clipY[index]);
			int frameindex = clipW[index];
			boolean isMirror = (trans[index] == 1);
			// The frame's own width and height, the first two shorts of its row, are used to apply
			// the anchor before modules are drawn at offsets from that corner.
			short[] size = getFrameSize(frameDat[frameindex]);
			int x = getX(endx, size[0], anchor[index]);
			int y = getY(endy, size[1], anchor[index]);
			// 画框子
			 drawFrame(g, imgIndex[index], frameDat, clipDat, x, y, frameindex, isMirror);
			break;
		case TYPE_CLIP:
			// 开启剪裁
			g.end();
			// Ending and restarting the batch flushes sprites queued so far, so the scissor pushed
			// next affects only later commands; clipW and clipH hold the w and h given to addClip.
			g.begin();

			isClipPushed = clipBegin(g, endx, endy, clipW[index], clipH[index]);

			break;
		case TYPE_RESTORE_CLIP:
			// The batch is flushed before popping so sprites queued inside the clip are drawn
			// while the scissor is still active.
			g.end();
			if (isClipPushed)
				clipEnd();
			g.begin();
			break;
		}

		// reset clears scale, rotate and skew only for slots that used a transform, and this is
		// where they are cleared.
		if (isSave) {
			reset(index);
			GraphicsInfo.restore();
		}
	}

	public static void setColor(int color) {
		// Applies to the next command added, like the other effect setters; drawMe passes it to
		// GraphicsInfo.setColor.
		Tools.color[curIndex] = color;
	}

	public static boolean clipBegin(SpriteBatch g,float x, float y, float width, float height) {
				// Rectangle.tmp is a shared scratch rectangle, so its contents hold only until the
				// next use of it.
				Rectangle tableBounds = Rectangle.tmp;
				tableBounds.x = x;
				tableBounds.y = y;
				tableBounds.width = width;
				tableBounds.height = height;

				Rectangle scissorBounds = Pools.obtain(Rectangle.class);
				// Converts the rectangle to screen scissor coordinates with GMIDlet.camera and the
				// batch's transform matrix.
				ScissorStack.calculateScissors(GMIDlet.camera, g.getTransformMatrix(), tableBounds, scissorBounds);
				// pushScissors returns false when the result has no area, and the pooled rectangle
				// goes straight back; otherwise clipEnd returns it to the pool after popping.
				if (ScissorStack.pushScissors(scissorBounds)) {
						return true;
				} else Pools.free(scissorBounds);// 如果取消，就不开启裁剪
				return false;
	}
	
	public static void clipEnd(){
		
		// Must follow a successful clipBegin, which drawMe checks through isClipPushed.
		Pools.free(ScissorStack.popScissors());
	}

	/** 辅助函数：获取x. */
	private static int getX(int x, int w, int anchor) {
		// Horizontal-centre anchors subtract half the width and right anchors the whole width;
		// others leave x as is. For width 40, HCENTER_BOTTOM at x 100 gives 80.
		switch (anchor) {
		case CENTER:
		case HCENTER_TOP:
		case HCENTER_BOTTOM:
		case HCENTER_VCENTER:
			x -= w / 2;
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			x -= w;
			break;
		default:
			break;
		}
		return x;
	}

	/** 辅助函数：获取y.. */
	private static int getY(int y, int h, int anchor) {
		// Vertical-centre anchors subtract half the height, bottom anchors the whole height, top
		// and other anchors nothing; height 20 with HCENTER_BOTTOM at y 50 gives 30.
		switch (anchor) {
		case LEFT_VCENTER:
		case HCENTER_VCENTER:
		case RIGHT_VCENTER:
		case CENTER:
			y -= h / 2;
			break;
		case TOP:
		case HCENTER_TOP:
		case RIGHT_TOP:
			break;
		case LEFT_BOTTOM:
		case RIGHT_BOTTOM:
		case HCENTER_BOTTOM:
		case BOTTOM:
			y -= h;
			break;
		default:
			break;
		}
		return y;
	}

	/** 辅助函数. */
	private static boolean checkAnthor(int anchor, int dir) {
		// dir 0 to 5 tests bits 2, 4, 0, 5, 1 and 3 of anchor; any other dir gives false.
		boolean isSet = true;
		switch (dir) {
		case 0:
			isSet = ((anchor >> 2) & 1) == 1;
			break;
		case 1:
			isSet = ((anchor >> 4) & 1) == 1;
			break;
		case 2:
			isSet = ((anchor >> 0) & 1) == 1;
			break;
		case 3:
			isSet = ((anchor >> 5) & 1) == 1;
			break;
		case 4:
			isSet = ((anchor >> 1) & 1) == 1;
			break;
		case 5:
			isSet = ((anchor >> 3) & 1) == 1;
			break;
		default:
			isSet = false;
			break;
		}
		return isSet;
	}

	/** 辅助函数. */
	private static short[] getFrameSize(short[] dat) {
		// Copies only the first two shorts of a frame row, its width and height.
		short[] size = new short[] { dat[0], dat[1] };
		return size;
	}

	/** 绘制完成比例转换： 如: conversionRatio(100,50) => 50. */
	public static int conversionRatio(int vaule, int ratio) {
		// Percentage of a value with negative results clamped to 0: (80, 25) gives 20 and (-50,
		// 10) gives 0.
		return Math.max(0, vaule * ratio / 100);
	}

	/** 简单公式. */
	public static int simpleFormula(int base, int up, int level) {
		return base + up * level;
	}

	/** 数值限制在0~100以内. */
	public static byte limit(int value) {
		// Clamps to 0..100 before narrowing, so the byte cast cannot wrap.
		return (byte) Math.max(0, Math.min(value, 100));
	}

	// get DigitCounter
	public static int getDigitCounter(int num) {
		// Counts decimal digits by repeated division; 0 and negatives give 0, 12345 gives 5.
		int digitCounter = 0;
		while (num > 0) {
			num = num / 10;
			digitCounter++;
		}
		return digitCounter;
	}

	private static void drawNum(SpriteBatch g, int number, int imgIndex, int x, int y, int spacing, int count,
			byte anthor) {

		// 1.radix
		int digitCounter = 0;
		// Digits are stored least significant first; the do-while makes 0 produce one digit, and
		// ten places cover any positive int.
		int[] digits = new int[10];
		do {
			digits[digitCounter] = number % 10;
			number = number / 10;
			digitCounter++;
		} while (number > 0);
		// 2.获取宽, 高
		int numWidth = getImage(imgIndex).getWidth() / count;
		// The strip holds count glyphs of equal width, digit d at x d * numWidth, so glyphs must
		// be ordered from 0 upward. Anchors not listed in the switch below draw nothing.
		int numHeight = getImage(imgIndex).getHeight();
		// 3.显示, 不同对齐方式的处理
		switch (anthor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
		case TOP:
			// Left anchors draw the most significant digit first and step right by glyph width
			// plus spacing.
			for (int i = digitCounter - 1; i >= 0; i--) {
				// 3.1Drawing one digit
				drawClipImage(g, imgIndex, x, y, digits[i] * numWidth, 0, numWidth, numHeight, anthor, 0);
				// 3.2计算下一个X位置
				x += spacing + numWidth;
			}
			break;
		// Centre anchors move the start left by half the spread between the first and last glyph,
		// and each glyph is centred on its own x: for 305 with glyph width 10 and spacing 2, x
		// moves left 12 and digits land at x-12, x and x+12.
		case CENTER:
		case HCENTER_TOP:
		case HCENTER_BOTTOM:
		case HCENTER_VCENTER:
			// 3.3计算开始X位置
			x -= (numWidth + spacing) * (digitCounter - 1) / 2;
			for (int i = digitCounter - 1; i >= 0; i--) {
				// 3.1Drawing one digit
				drawClipImage(g, imgIndex, x, y, digits[i] * numWidth, 0, numWidth, numHeight, anthor, 0);
				// 3.2计算下一个X位置
				x += spacing + numWidth;
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			// Right anchors draw the last digit first at x and step left, so the number ends at x.
			for (int i = 0; i <= digitCounter - 1; i++) {
				// 3.1Drawing one digit
				drawClipImage(g, imgIndex, x, y, digits[i] * numWidth, 0, numWidth, numHeight, anthor, 0);
				// 3.2计算下一个X位置
				x -= spacing + numWidth;
			}
			break;
		}

	}

	public static boolean getProperties(short val, byte bit) {
		// True when that bit of val is set: (5, 2) is true and (5, 1) false.
		return (val >> bit & 1) == 1;
	}

	/**
	 * 设置属性
	 */
	public short setProperties(short value, int pos) {
		// Returns value with bit pos set, e.g. (1, 3) gives 9; pos 15 sets the sign bit of the
		// short.
		int var = 1;
		var <<= pos;
		return (short) (var | value);
	}

	static void createImage(String[][] mName) throws IOException {
		// 1.创建地图图片数组
		// 1.1加入图片名
		Vector v = new Vector();
		// Each row of mName gets its own imgGroup row from mapGroup on, sized to the row, while v
		// collects each distinct name once so a tile used in several rows is decoded once.
		for (int i = 0; i < mName.length; i++) {
			int len = mName[i].length;
			imgGroup[mapGroup + i] = new Texture[len];
			for (int j = 0; j < len; j++) {
				String name = mName[i][j];
				// 检索
				if (!v.contains(name)) {
					v.addElement(name);
				}
			}
		}
		// 1.2Vector转String[]
		String[] names = new String[v.size()];
		v.copyInto(names);
		// Data.openPack reads the pack header from dis; the code then uses Data.files for entry
		// names and Data.offsetArray for the end offset of each entry's bytes.
		DataInputStream dis = Tools.openFile("images/tile.pak");
		try {
			// a.1.打开pak数据文件
			Data.openPack(dis);
			// a.2.指定图片加载顺序，并读取
			int[] oIndex = Data.strOrder(Data.files, names);

			// skip holds the stream position, counted from where openPack left it, just after the
			// previous read; the stream only moves forward, so oIndex must be ascending.
			int skip = 0; // 上一次读取后的结束位置：
			for (int i = 0; i < oIndex.length; i++) {
				// a.2.1加载图片数据
				int index = oIndex[i];
				int i1;
				// An entry spans from the previous end offset, 0 for the first, to its own: with
				// offsets 100, 250, 400, entry 2 starts at 250 and is 150 bytes long.
				if (index == 0) {
					i1 = 0;
				} else {
					i1 = Data.offsetArray[index - 1];
				}

				int len = Data.offsetArray[index] - i1;
				byte[] imgData = new byte[len];
				// Skips only the gap since the last read: after entry 0 ends at 100, reaching
				// entry 2 skips 150 bytes.
				skip(dis, i1 - skip);
				readArray(dis, imgData);
				// a.3拿到图片
				Texture img = GRes.decodeByteArrayToTexture("createImage", index, imgData);
				// b.赋值给地图数组
				setMapImage(mName, Data.files[oIndex[i]], img);
				// 下一次流错位量

				skip = Data.offsetArray[index];
			}
			dis.close();
		} catch (Exception ex) {
			// Any failure ends the loop; images placed so far stay in imgGroup.
			ex.printStackTrace();
		}
	}

	// 放置图片
	private static void setMapImage(String[][] mName, String curName, Texture img) {
		// Gives the texture to every row containing curName, at its first position in that row;
		// rows share the same Texture object, so disposing it through one row affects the others.
		for (int i = 0; i < mName.length; i++) {
			for (int j = 0; j < mName[i].length; j++) {
				if (!curName.equals(mName[i][j])) {
					continue;
				}
				// 给数组指定位置放置图片
				imgGroup[mapGroup + i][j] = img;
				break;
			}
		}
	}

	/** byte转int. */
	public static int bToi(int byte0) {
		// Maps a negative byte value to 0..255, e.g. -1 gives 255; non-negative values pass
		// through.
		int i = byte0;
		if (byte0 < 0) {
			i += 256;
		}
		return i;
	}

	/**
	 * 百分比公式.
	 *
	 * @param per
	 *            几率0~100
	 * @return 是否中奖
	 */
	public static boolean percent(int per) {
		// nextInt(0, 99) gives 0..99, so per 30 is true 30 times in 100 on average; per 0 or less
		// is never true and 100 or more always.
		int rnd = Tools.nextInt(0, 99);
		return rnd < per;
	}

	// 取平方根
	public static final long sqrt(long v) {
		// Integer Newton iteration on v * 10000, so the result is about 100 times the square root:
		// 4 gives 200 and 2 gives 141. v must stay below Long.MAX_VALUE / 10000; 0 and negatives
		// give 0.
		if (v > 0) {
			long c;
			long l = v * 10000;
			long r = Math.max(v, 10000);
			// Starting from at least 10000 keeps the first guess at or above the root, and the
			// loop stops once the estimate no longer falls.
			do {
				c = r;
				r = (l / r + r) / 2;
			} while (r < c);
			return c;
		}
		return 0;
	}

	/************************************************** 碰撞判定 **************************************************/
	/**
	 * 判断2个矩形是否有交叉.
	 *
	 * @param x1
	 *            A左角x
	 * @param y1
	 *            A左角y
	 * @param w1
	 *            A宽度
	 * @param h1
	 *            A高度
	 * @param x2
	 *            B左角x
	 * @param y2
	 *            B左角y
	 * @param w2
	 *            B宽度
	 * @param h2
	 *            B高度
	 * @return 是否交叉
	 */
	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// y1 and y2 arrive as bottom edges and are turned into tops first; edges that only touch
		// do not count as overlap.
		y1 = y1 - h1;
		y2 = y2 - h2;
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * 判断点2个图形是否交叉.
	 *
	 * @param x1
	 *            点x
	 * @param y1
	 *            点y
	 * @param x2
	 *            B左角x
	 * @param y2
	 *            B左角y
	 * @param w2
	 *            图形宽度
	 * @param h2
	 *            图形高度
	 * @return 是否交叉
	 */
	public static boolean hit(int x1, int y1, int x2, int y2, int w2, int h2) {
		// Point test with y2 as the top edge; points on the border count as inside.
		return x1 >= x2 && x1 <= x2 + w2 && y1 >= y2 && y1 <= y2 + h2;
	}

	/*************************************************** 移动轨迹 ***************************************************/
	static int getMotionValue(byte[] motion, int index) {
		// Unpacks one field of a 7-byte motion record, indexed as the MOTION_ constants.
		switch (index) {
		case 0:
			return bToi(motion[0]);
		case 1:
			// Low two bits of byte 1.
			return motion[1] & 3;
		case 2:
			// Upper six bits of byte 1 are sign and magnitude, bit 5 the sign and the low five the
			// size, giving -31..31; 0b100011 reads as -3.
			int v1 = (motion[1] >> 2) & 63;
			int value = v1 & 31;
			if (((v1 >> 5) & 1) != 0) {
				value = -value;
			}
			return value;
		case 3:
		case 4:
		case 5:
		case 6:
			// Bytes 2 to 6 form a 40-bit value with four 10-bit fields, index 3 in the top ten
			// bits down to index 6 in the lowest.
			long d1 = Tools.bToi(motion[2]);
			long d2 = Tools.bToi(motion[3]);
			long d3 = Tools.bToi(motion[4]);
			long d4 = Tools.bToi(motion[5]);
			long d5 = Tools.bToi(motion[6]);
			long temp = d1 << 32 | d2 << 24 | d3 << 16 | d4 << 8 | d5;
			// Each field is sign and magnitude, bit 9 the sign and the low nine bits the size,
			// giving -511..511; a field of 0x205 reads as -5.
			int tmp = (int) ((temp >> (30 - (index - 3) * 10)) & 1023L);
			return ((tmp & (1 << 9)) == 0 ? (tmp & ((1 << 9) - 1))
					: -(tmp & ((1 << 9) - 1)));
		}
		// Any other index logs and returns Integer.MAX_VALUE.
		System.out.println("getMotionValue error!");
		return Integer.MAX_VALUE;
	}

	/**
	 * [description : 随机数范围：0~n]
	 *
	 * @param n
	 * @return
	 */
	public static int nextInt(int n) {
		// Result is 0..n inclusive, e.g. n 5 gives one of six values.
		return Math.abs(rnd.nextInt()) % (n + 1);
	}

	/**
	 * [description : 随机数范围：n~m]
	 */
	public static int nextInt(int n, int m) {
		// Bounds may come in either order; both ends are included.
		if (n == m) {
			return n;
		}
		if (n > m) {
			int temp = n;
			n = m;
			m = temp;
		}
		// Adds an offset of 0..(m - n) to the lower bound, so (3, 7) yields 3..7.
		n += Math.abs(rnd.nextInt()) % (m - n + 1);
		return n;
	}

	/********************************************
	 * 绘制处理.
	 * 
	 * @param g
	 *            图形类
	 ********************************************/
	static void drawAll(SpriteBatch g) {
		// 图片绘制顺序控制
		sort();
		// 按顺序依次绘制图像
		for (int i = 0; i < group.length; i++) {
			// Groups run from layer 0 upward, so higher drawLevel values are drawn later and
			// appear on top.
			for (int j = 0; j < gIndex[i]; j++) {
				drawMe(g, group[i][j]);
			}
		}
		// 恢复画图缓存
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}

		// Clearing max_obj and arrayV ends every command and arrayV position recorded this pass;
		// setters and add calls must be made again before the next drawAll.
		max_obj = 0;
		arrayV.removeAllElements();
	}

	/** 图片绘制顺序控制. */
	private static void sort() {
		// Each queued slot goes into the highest layer whose threshold does not exceed its
		// drawLevel, so 2500 lands in layer 3 (2000); a drawLevel below 0 matches no layer and is
		// not drawn.
		for (int i = 0; i < max_obj; i++) {
			// 比对出该物体不同层级
			for (int j = layer.length - 1; j >= 0; j--) {
				if (Tools.drawLevel[drawObj[i]] >= Tools.layer[j]) {
					// 插入组。
					group[j][gIndex[j]] = drawObj[i];
					gIndex[j]++;
					break;
				}
			}
		}
		for (int i = 0; i < group.length; i++) {
			sortIngroup(group[i], gIndex[i]);
		}
	}

	/**
	 * 组中排序.
	 * 
	 * @param array
	 *            组
	 * @param max
	 *            容量极限
	 */
	private static void sortIngroup(short[] array, int max) {
		// Insertion sort by drawLevel; the strict less-than keeps equal levels in the order they
		// were added.
		for (int i = 1; i < max; i++) {
			if (drawLevel[array[i]] < drawLevel[array[i - 1]]) {
				short temp = array[i];
				int j = i - 1;
				do {
					array[j + 1] = array[j];
				} while (--j >= 0 && drawLevel[temp] < drawLevel[array[j]]);
				array[j + 1] = temp;
			}
		}
	}

	/** 伪四舍五入. */
	public static int fac(int num, int baseNum) {
		// Rounds |num| to the nearest multiple of baseNum with halves going up, then restores the
		// sign: fac(17, 10) gives 20, fac(-14, 10) gives -10, fac(0, 10) gives 0.
		int numAbs = Math.abs(num);
		int beishu = numAbs / baseNum;
		int moshu = numAbs % baseNum;
		moshu = moshu >= baseNum / 2 ? 1 : 0;
		beishu += moshu;
		moshu = num <= 0 ? -1 : 1;
		return moshu * (beishu * baseNum);
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		// Squared distance; no square root is taken, so compare it with a squared limit.
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}
	
	// 解析程序中定义改变颜色的字符串
	public static void getChangeString(String str, char[][] outPut) {
		int strLen = str.length();
		int tempLen = strLen;
		int i;
		// The first pass counts each '#' as removing two characters, the marker and the color
		// letter after it.
		for (i = 0; i < strLen; i++) {
			if (str.charAt(i) == '#') {
				tempLen -= 2;
			}
		}
		outPut[0] = new char[tempLen];
		outPut[1] = new char[tempLen];
		tempLen = 0;
		char c;
		char col = 'A';

		for (i = 0; i < strLen; i++) {
			c = str.charAt(i);
			if (c == '#') {
				// The letter after '#' colors the characters that follow; text before any marker
				// gets 'A', which getColor leaves at 0xFFFFFFFF. For "ab#Bcd" row 0 is abcd and
				// row 1 AABB, and a trailing '#' makes charAt throw.
				col = str.charAt(++i);
			} else {
				outPut[0][tempLen] = c;
				outPut[1][tempLen] = col;
				tempLen++;
			}
		}
	}

	// 转换字符串数组为字符数组
	public static char[][] changeString(String[] str) {
		// Copies each string's characters into its own array, keeping the order.
		int strLen = str.length;
		char[][] outPut = new char[strLen][];
		for (int i = 0; i < strLen; i++) {
			outPut[i] = new char[str[i].length()];
			for (int j = 0; j < outPut[i].length; j++) {
				outPut[i][j] = str[i].charAt(j);
			}
		}
		return outPut;
	}

	/*
	 * @area area[0]：x area[1]：y area[2]：w area[3]：h ponit[0]：x ponit[1]：y
	 */
	public static boolean inArea(int[] area, int[] ponit) {
		// Strict comparisons, so points on the border count as outside.
		return (ponit[0] > area[0]) && (ponit[0] < area[0] + area[2])
				&& (ponit[1] > area[1]) && (ponit[1] < area[1] + area[3]);
	}

	/* 矩形圆求交 */
	public static boolean rectAndCircle(int[] rect, int[] circle) {
		// Tests only the four corners and the centre of the rectangle against the circle (x, y,
		// radius), returning true when one of them lies strictly inside the radius.
		int[][] point = { { rect[0], rect[1] },
				{ rect[0] + rect[2], rect[1] },
				{ rect[0], rect[1] + rect[3] },
				{ rect[0] + rect[2], rect[1] + rect[3] },
				{ rect[0] + rect[2] / 2, rect[1] + rect[3] / 2 } };
		for (int i = 0; i < point.length; i++) {
			int iSum = (circle[0] - point[i][0]) * (circle[0] - point[i][0])
					+ (circle[1] - point[i][1]) * (circle[1] - point[i][1]);
			if (iSum < circle[2] * circle[2]) {
				return true;
			}
		}
		return false;
	}

	/** 根据坐标获取象限. */
	static byte getQD(int x1, int y1, int x2, int y2) {
		byte dir;
		// 1 for x2 > x1 with y2 <= y1, 2 for x2 <= x1 with y2 <= y1, 3 for x2 <= x1 with y2 > y1,
		// 4 for x2 > x1 with y2 > y1.
		if (x2 > x1) {
			if (y2 > y1) {
				dir = 4;
			} else {
				dir = 1;
			}
		} else {
			if (y2 > y1) {
				dir = 3;
			} else {
				dir = 2;
			}
		}
		return dir;
	}

	static float PPDistance(float[] pos1, float[] pos2) {
		// Squared distance in float, without a root.
		float distance = (pos1[0] - pos2[0]) * (pos1[0] - pos2[0]) + (pos1[1] - pos2[1]) * (pos1[1] - pos2[1]);
		return distance;
	}

	/*************************************** 数据解析 ***************************************/
	/** 获取颜色. */
	public static int getARGB(short ar, short gb) {
		// Puts ar in the top 16 bits and gb in the bottom: 0xFF12 and 0x3456 give 0xFF123456.
		return (ar << 16) | gb;
	}

	/** 获取变换方式. */
	public static int getTransMode(short tranAndAngle) {
		return (tranAndAngle >> 12) & 7;
	}

	/** 获取旋转角度. */
	public static int getAngle(short tranAndAngle) {
		return tranAndAngle & 0xfff;
	}

	/** 获取方向. */
	public static int getDirId(short id) {
		// Top six bits of the id, 0..63.
		return (id >> 10) & 63;
	}

	/** 地形. */
	public static int getTileId(short id) {
		// Low ten bits, 0..1023; with getDirId this splits one short in two.
		return id & ((1 << 10) - 1);
	}

	/** 获取透明度. */
	public static int getAlpha(short ar) {
		// High byte of ar, so alpha shares a short with the red byte as getARGB packs it.
		return (ar >> 8) & 255;
	}

	/*************************************** 方向处理 ***************************************/
	/**
	 * 反sin函数.
	 *
	 * @param value
	 *            正弦值
	 * @param adx
	 *            x方向差值
	 * @param ady
	 *            y方向差值
	 * @return 角度
	 */
	public static int arcsin(int value, int adx, int ady) {
		// value is a sine scaled by 65536 as in SIN; its sign is dropped and the quadrant comes
		// from adx and ady instead.
		if (value < 0) {
			value = -value;
		}
		// The first table entry not below value gives the angle in degrees, so 32767 gives 30.
		for (int i = 0; i < SIN.length; i++) {
			if (value <= SIN[i]) {
				// ady < 0 gives 0..90 or 90..180 and ady > 0 gives 270..360 or 180..270: at 30
				// with adx 1, ady -1 gives 30 and ady 1 gives 330. ady of 0 matches no branch and
				// ends at 0.
				if (adx > 0 && ady < 0) {
					return i;
				}
				if (adx > 0 && ady > 0) {
					return 360 - i;
				}
				if (adx <= 0 && ady < 0) {
					return 180 - i;
				}
				if (adx <= 0 && ady > 0) {
					return 180 + i;
				}
			}
		}
		return 0;
	}

	/**
	 * sin函数.
	 *
	 * @param angle
	 *            角度
	 * @return 正弦值
	 */
	public static int sin(int angle) {
		// The angle is brought into 0..359, valid from -3600 up, and folded onto the 0..90 table:
		// 150 reads SIN[30] and 210 gives -SIN[30], -32767.
		int i = (angle + 3600) % 360;
		if (i <= 90) {
			return SIN[i]; // 第一象限
		}
		if (i <= 180) {
			return SIN[180 - i]; // 第二象限
		}
		if (i <= 270) {
			return -SIN[i - 180]; // 第三象限
		}
		return -SIN[360 - i]; // 第四象限
	}

	/**
	 * cos函数.
	 *
	 * @param angle
	 *            角度
	 * @return 余弦值
	 */
	public static int cos(int angle) {
		// Each branch rewrites cos as a shifted sine that holds for any angle, so no normalising
		// is done here; cos(120) is -sin(30), -32767.
		if (angle <= 90) {
			return sin(90 - angle); // 第一象限
		}
		if (angle <= 180) {
			return -sin(angle - 90); // 第二象限
		}
		if (angle <= 270) {
			return -sin(270 - angle); // 第三象限
		}
		return sin(angle - 270); // 第四象限
	}

	public static void drawPiercedMask(int x, int y, int w, int h, int color, int drawLevel) {
		
	}

	public static void addLineString(String info, int x, int y, byte anchor, int size, int strokeWidth, int color, int drawLevel, int num) {
		// Splits info into chunks of num characters, one line each, spaced size + 5 apart:
		// "abcdefg" with num 3 gives abc, def and g. A length that is an exact multiple of num
		// adds a final empty chunk, which is still queued.
		int length = info.length() / num + 1;
		String[] newStrings = new String[length];
		for (int i = 0; i < length; i++) {
			// size is passed as the width, so drawString scales the font by size/16; strokeWidth
			// goes into the height slot.
			newStrings[i] = info.substring(num * i, info.length() < ((i + 1) * num) ? info.length() : ((i + 1) * num));
			Tools.addString(newStrings[i], x, y + (size + 5) * i, anchor, size, strokeWidth, color, drawLevel);
		}
	}

}
