/*
 * Keeps one touch point's latest phase and position: press also records the pointer id, move and
 * release only change phase and coordinates, and executed marks the event consumed.
 */
package com.tc.cssmzh;

/**
 * 一个触点的事件：按下、移动或抬起。GCanvas.touch 按状态分发给 Engine 后调用 executed()，
 * 已执行的事件不再分发。
 */
public class TouchEvent {
	static final int ST_PRESS = 0;
	static final int ST_MOVE = 1;
	static final int ST_RELEASE = 2;
	static final int ST_EXECUTED = -1;

	private int id;
	private int x;
	private int y;
	/**
	 * Starts consumed, so nothing is dispatched before the first press.
	 */
	private int state = ST_EXECUTED;

	void press(int id, int x, int y) {
		this.id = id;
		set(ST_PRESS, x, y);
	}

	void move(int x, int y) {
		set(ST_MOVE, x, y);
	}

	void release(int x, int y) {
		set(ST_RELEASE, x, y);
	}

	void executed() {
		state = ST_EXECUTED;
	}

	private void set(int state, int x, int y) {
		this.state = state;
		this.x = x;
		this.y = y;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	int getId() {
		return id;
	}

	int getState() {
		return state;
	}
}
