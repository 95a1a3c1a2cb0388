/*
 * Keeps a fixed stack of ten draw states, each holding an origin, scale, rotation, alpha and RGB
 * tint. save pushes a copy of the top entry, restore pops it, and the static setters change only
 * the top entry. init must run before any other call.
 */
package com.tc.cssmzh;

public class GraphicsInfo {

	public static GraphicsInfo[] gInfo;
	/**
	 * Index of the top stack entry; it starts at 0.
	 */
	private static int index;

	int ox = 0, oy = 0;
	float scaleX = 1;
	float scaleY = 1;
	float angle = 0;
	float a = 1;
	float red = 1;
	float green = 1;
	float blue = 1;

	private GraphicsInfo() {
	}

	private void setAlpha_(int alpha) {
		// Converts alpha from 0 to 255 into 0 to 1, so 128 becomes about 0.502.
		this.a = (float) alpha / 255;
	}

	private void setRotate_(int x, int y, int degres) {
		this.ox = x;
		this.oy = y;
		this.angle = degres;
	}

	private void setScale_(int x, int y, int scaleX, int scaleY) {
		this.ox = x;
		this.oy = y;
		// Scales are given in percent, so 110 becomes 1.1.
		this.scaleX = (float) scaleX / 100;
		this.scaleY = (float) scaleY / 100;
	}

	private void setColor_(int color) {
		// Unpacks 0xRRGGBB and ignores the top byte, so 0xFF8000 gives red 1, green about 0.502
		// and blue 0.
		this.red = (float) ((color >> 16) & 0xff) / 255;
		this.green = (float) ((color >> 8) & 0xff) / 255;
		this.blue = (float) ((color >> 0) & 0xff) / 255;
	}

	public void reset() {
		ox = 0;
		oy = 0;
		scaleX = 1;
		scaleY = 1;
		angle = 0;
		a = 1;
		red = 1;
		green = 1;
		blue = 1;
	}

	public static void init() {
		gInfo = new GraphicsInfo[10];
		for (int i = 0; i < gInfo.length; i++) {
			gInfo[i] = new GraphicsInfo();
		}
	}

	public static void save() {
		// There is no bound check, so with ten entries at most nine saves may be open at once.
		index++;
		gInfo[index].ox = gInfo[index - 1].ox;
		gInfo[index].oy = gInfo[index - 1].oy;
		gInfo[index].scaleX = gInfo[index - 1].scaleX;
		gInfo[index].scaleY = gInfo[index - 1].scaleY;
		gInfo[index].angle = gInfo[index - 1].angle;
		gInfo[index].a = gInfo[index - 1].a;
		gInfo[index].red = gInfo[index - 1].red;
		gInfo[index].green = gInfo[index - 1].green;
		gInfo[index].blue = gInfo[index - 1].blue;
	}

	public static void restore() {
		// Restoring at the bottom does nothing, so entry 0 is never popped.
		if (index > 0) {
			index--;
		}
	}

	public static GraphicsInfo getInfo() {
		return gInfo[index];
	}

	public static void setAlpha(int alpha) {
		GraphicsInfo.getInfo().setAlpha_(alpha);
	}

	public static void setRotate(int x, int y, int degres) {
		GraphicsInfo.getInfo().setRotate_(x, y, degres);
	}

	public static void setScale(int x, int y, int scaleX, int scaleY) {
		GraphicsInfo.getInfo().setScale_(x, y, scaleX, scaleY);
	}

	public static void setColor(int color) {
		GraphicsInfo.getInfo().setColor_(color);
	}

}
