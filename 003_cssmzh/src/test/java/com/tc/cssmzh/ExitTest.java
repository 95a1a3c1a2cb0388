/*
 * Opens the quit question twice, once with the menu's quit button (54) and once with the back key.
 * Each time it checks the question and the paused status, cancels, and checks that one tap returns
 * to the menu.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 退出：菜单按钮和返回键都暂停游戏并询问；“取消”后点一下回到游戏(“确认”会结束进程，不点) */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/**
	 * Cancel closes the dialog but leaves the game in ST_PAUSE. Only the tap at the screen centre
	 * brings back ST_MENU.
	 */
	static void cancelExitAndResume() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Game.frames(1);
		assertFalse(dialog.isShowing());
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		Game.tap(400, 240);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void quitAndBackAskBeforeExitingAndCancelReturnsToTheGame() {
		Game.toMenu();
		Game.tapButton(54);
		cancelExitAndResume();

		// Down and up are both sent, then one frame is run, so the back key raises the same dialog
		// as button 54.
		Game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Game.frames(1);
		cancelExitAndResume();
	}
}
