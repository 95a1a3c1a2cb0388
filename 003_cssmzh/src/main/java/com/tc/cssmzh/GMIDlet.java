/*
 * Runs the libGDX application loop and receives its input, owning the canvas, the sprite batch and
 * an orthographic camera whose y axis points down. Each render clears the screen, has the canvas
 * paint inside one batch, then sleeps so frames are spaced at least sleepTime milliseconds apart.
 * Touch events go to canvas.onTouch with action code 0 for down, 1 for up and 2 for drag. Both
 * pause and resume call GCanvas.me.showNotify. create must run before render, because the camera
 * and batch are built there.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Calendar;

public class GMIDlet implements ApplicationListener, InputProcessor {

	/**
	 * Minimum frame interval in milliseconds; at 55 a fast frame is stretched so the loop runs at
	 * about 18 frames per second.
	 */
	static short sleepTime = 55;

	public static int screenHeight = 0;
	public static int screenWidth = 0;

	public static long[] pattern = {0L, 300L, 300L, 0L};
	static GMIDlet me;
	static PayInterface pay;

	GCanvas canvas;
	SpriteBatch spriteBatch;

	@Override
	public void create() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();

		me = this;
		canvas = new GCanvas();

		spriteBatch = new SpriteBatch();
		Gdx.input.setInputProcessor(this); // 注册输入处理器
		camera = new OrthographicCamera(); // 创建个正投影相机
		// Passing true flips the y axis so the origin is top-left; the viewport uses the fixed
		// GCanvas size, not the real screen size, so drawing scales to fit the window.
		camera.setToOrtho(true, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT); // 主窗口的大小是固定的(WIDTH, HEIGHT)，因为我们使用了像素坐标系
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		// Sound resources are released along with the batch.
		SSound.clear();
	}

	@Override
	public void pause() {
		GCanvas.me.showNotify();
	}

	static OrthographicCamera camera;

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update(); // 矫正下相机的内部矩阵
		spriteBatch.setProjectionMatrix(camera.combined); // 用相机的组合矩阵来渲染，这也是再正常不过的用法了。

		spriteBatch.begin();
		canvas.paintAll(spriteBatch);
		spriteBatch.end();

		// gameIndex counts rendered frames.
		gameIndex++;
		curTime = System.currentTimeMillis();
		frameTime = curTime - lastTime;
		lastTime = curTime;

		// Example: with sleepTime 55 and a 20 ms frame, the thread sleeps 35 ms.
		if (frameTime < sleepTime) {
			try {
				Thread.sleep(sleepTime - frameTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// lastTime is moved to roughly the end of the sleep, so the next frameTime measures
			// only that frame's work, not this sleep.
			lastTime += (sleepTime - frameTime);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		GCanvas.me.showNotify();
	}

	public void download() {

	}

	public void download(int index) {

	}

	public void dialog() {

	}

	public void showToast() {

	}

	public void smsMessage(String content, int leftKey) {

	}

	public static void cancel() {

	}

	static void vibrate() {

	}

	static int keyKode;
	static int downIndex;
	static int upIndex;
	static int LongPressIndex;
	static int multipleIndex;
	static int multipleCount;

	@Override
	public boolean keyDown(int key) {
		// Back goes to dialog; volume-down lowers GCanvas.currentVol by 2 and clamps it at 0.
		// Every key returns true, so it counts as consumed.
		if (key == Input.Keys.BACK) {
			dialog();
		} else if (key == Input.Keys.VOLUME_DOWN) {
			GCanvas.currentVol -= 2;
			if (GCanvas.currentVol <= 0) {
				GCanvas.currentVol = 0;
			}
		}

		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Releasing up increments upIndex; releasing enter sets all five press counters back to
		// zero.
		switch (keycode) {
		case Input.Keys.DPAD_UP:
			upIndex++;
			break;
		case Input.Keys.ENTER:
			downIndex = 0;
			upIndex = 0;
			LongPressIndex = 0;
			multipleIndex = 0;
			multipleCount = 0;
			break;
		}

		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Before create builds the canvas, touches return false and are not consumed.
		return canvas != null ? canvas.onTouch(0, x, y, pointer) : false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return canvas == null ? false : canvas.onTouch(1, x, y, pointer);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return canvas == null ? false : canvas.onTouch(2, x, y, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	static long gameIndex;

	private long lastTime;
	private long curTime;
	private long frameTime;

	float deltaTime;

	static int lastYear;
	static int lastMonth;
	static int lastDay;

	/**
	 * 获取两次日期之间的天数，只在月份相差小于两个月时计算，否则返回100
	 *
	 */
	static int checkDay(Calendar c, int lastYear, int lastMonth, int lastDay) {
		int iYear, iMonth, iDay;
		iYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to compare with lastMonth in the range 1 to
		// 12.
		iMonth = c.get(Calendar.MONTH) + 1;
		iDay = c.get(Calendar.DAY_OF_MONTH);
		// Counts days only if the year difference and then the month difference are both under 2.
		// It uses the length of lastMonth, e.g. lastMonth 12, lastDay 30, now month 1 day 2 of the
		// next year: monthDiff = 12 + 1 - 12 = 1, giving 31 + 2 - 30 = 3. A current date earlier
		// than the last gives a zero or negative result.
		if (iYear - lastYear < 2) {
			int monthDiff = (iYear - lastYear) * 12 + iMonth - lastMonth;
			if (monthDiff < 2) {
				if (lastMonth == 1 || lastMonth == 3 || lastMonth == 5 || lastMonth == 7
						|| lastMonth == 8 || lastMonth == 10 || lastMonth == 12) {
					return monthDiff * 31 + iDay - lastDay;
				} else if (lastMonth == 4 || lastMonth == 6 || lastMonth == 8 || lastMonth == 9
						|| lastMonth == 11) {
					return monthDiff * 30 + iDay - lastDay;
				} else {
					// Any other month, including 2, is taken as 28 days long.
					return monthDiff * 28 + iDay - lastDay;
				}
			}
		}
		// Reached when two or more months or years have passed.
		return 100;
	}

	/**
	 * Calendar holding the time at class load; it does not advance by itself.
	 */
	public static Calendar c = Calendar.getInstance();

}
