/*
 * Taps the about button (id 53) from the main menu. It checks that the dialog has the title 关于 and
 * contains the version text, and that the game stays on ST_MENU instead of pausing. The negative
 * button must close the dialog.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 关于：经 AndroidPay 和 MainActivity.handler 弹出关于对话框，游戏不暂停 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void aboutShowsTheGamesDialog() {
		Game.toMenu();
		Game.tapButton(53);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关于", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("version:1.07"));
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// One frame, with the main looper drained, lets the dismissal take effect before isShowing
		// is read.
		Game.frames(1);
		assertFalse(dialog.isShowing());
	}
}
