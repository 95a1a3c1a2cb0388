/*
 * Holds one pooled draw request, and reset returns every field to zero or null so that a reused
 * instance carries nothing over from its last use.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.utils.Pool;

public class DrawObject implements Pool.Poolable {
	short x, y;
	short clipX, clipY, clipW, clipH;
	short drawLevel;
	int imgIndex;
	byte anchor;
	byte trans;
	String str;
	byte type;
	short alpha;
	short scale;
	short rotate;
	short skew;
	int color;

	@Override
	public void reset() {
		clipX = 0;
		clipY = 0;
		clipW = 0;
		clipH = 0;
		x = 0;
		y = 0;
		drawLevel = 0;
		imgIndex = 0;
		anchor = 0;
		trans = 0;
		str = null;
		type = 0;
		alpha = 0;
		scale = 0;
		rotate = 0;
		skew = 0;
		color = 0;
	}

}
