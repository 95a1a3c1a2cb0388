/*
 * Saves progress twice, once by tapping button 56 and once by a paid Message.send. It then wipes
 * the in-memory values and relaunches to check that money, the first daily reward, a level score,
 * achievements and PPData come back.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 存档：writeDB 和 writeSmsDB 写下的进度(成就在内)由下次启动读回 */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
	@Test
	public void theNextStartReadsBackWhatWasSaved() {
		Game.start(70);
		Game.tapButton(57);
		Game.dismissInfo();
		Data.ach[14].value = 7; // 击毁了 7 辆敌车
		Data.ach[3].isGet = true;
		UI.rankScore[0][1] = 2;
		Game.tapButton(56); // 关闭签到时存档
		Game.frames(16);
		// setPaying(true) makes EgamePay report success; it is switched back off afterwards so
		// later pay calls fail again.
		EgamePay.setPaying(true);
		Message.send(Message.PP_MOSTBULLETNUM); // 付费成功时 writeSmsDB
		// Idling the main Looper runs any tasks queued by Message.send before the state is wiped.
		shadowOf(Looper.getMainLooper()).idle();
		EgamePay.setPaying(false);

		// With these values cleared in memory, the checks below pass only if the relaunch reads
		// them back from storage.
		Data.ach[14].value = 0;
		Data.ach[3].isGet = false;
		UI.rankScore[0][1] = -1;
		Rank.money = 0;
		Game.relaunch(70);
		assertEquals(1300, Rank.money);
		assertEquals(1, UI.isGet[0]);
		assertEquals(2, UI.rankScore[0][1]);
		assertEquals(7, Data.ach[14].value);
		assertTrue(Data.ach[3].isGet);
		assertEquals(0, Message.PPData[Message.PP_MOSTBULLETNUM]);
		assertEquals(1, Message.PPData[0]);
	}
}
