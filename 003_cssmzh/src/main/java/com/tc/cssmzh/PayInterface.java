/*
 * Declares the payment and menu actions a platform layer provides: about, sending message number
 * id, checking whether another send is allowed, more games and exit.
 */
package com.tc.cssmzh;

public abstract interface PayInterface
{
	/**
	 * 关于
	 */
	public abstract void about();

	/**
	 * 发送第id条信息
	 */
	public abstract void send(int id);
	
	/**
	 * 是否能继续发送下条信息
	 */
	public abstract boolean canSendAgain();
	/**
	 * 查看更多游戏
	 */
	public abstract void moreGame();
	
	/**
	 * 退出
	 */
	public abstract void exit();
}
