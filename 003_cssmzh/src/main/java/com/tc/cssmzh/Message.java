/*
 * Keeps purchase state for numbered products and applies each purchase's outcome. send records the
 * product index, hands it to GMIDlet.pay and sets isSend. sendSucess grants the reward for that
 * index, updates PPData from reBuy and saves both records. sendfaile acts only while isSend is
 * set, clears it, and for some products moves the game to a follow-up status. smsOK, smsCancel and
 * smsFail ignore their arguments and reuse the last stored index.
 */
package com.tc.cssmzh;

public class Message
{
	/**
	 * Several constants share values: PP_OPENRANK and PP_CONTEXT are 0, PP_GOLD and PP_REBUY are
	 * 1, PP_MOREGOLD and PP_NAME are 2, and PP_MOSTBULLETNUM and PP_INFO are 3. The switches use
	 * product numbers 0 to 8.
	 */
	static final byte PP_OPENRANK = 0;
	public static final byte PP_CONTEXT = 0;
	public static final byte PP_REBUY = 1;

	static final byte PP_SECONDOPEN = 6;
	static final byte PP_THIRDOPEN = 7;

	static final byte PP_GOLD = 1;
	static final byte PP_MOREGOLD = 2;
	public static final byte PP_NAME = 2;
	static final byte PP_MOSTBULLETNUM = 3;
	public static final byte PP_INFO = 3;
	static final byte PP_BOMB = 4;
	static final byte PP_ROCKET = 5;
	
	static final byte PP_OVERCUSTOM = 8;
	static boolean isSend;

	static byte[] PPData;

	static byte[] reBuy;

	static String[] PPContext;
	static String[] PPName;
	static String[] PPInfo;

	static int index;

	static Message me;

	static final String filename_pp = "PLDRSMS";
	public Message()
	{
		me = this;
	}
	public void toSendState(int index)
	{
		return;
	}
	public static void send(int index)
	{
		Message.index = index;
		GMIDlet.pay.send(index);
		isSend = true;
		byte reBuyValue = reBuy[Message.index];
		String name = PPName[Message.index];
		String context = PPContext[Message.index];
		String info = PPInfo[Message.index];
	}
	
	private static void reSetPP()
	{
		// A product with reBuy 0 keeps the 0 that sendSucess wrote, so canSendAgian then returns
		// false. Any other product is set back to 1.
		if (Message.reBuy[Message.index] == 0) return;
		PPData[Message.index] = 1;
	}

	static boolean canSendAgian(int index)
	{
		return (PPData[index] == 1);
	}
	//无论如何都解锁三级UMP45
	static void getAndEquipGoldMP5()
	{
		Data.gun[1].updateToLevel(2);
	}
	//短信支付成功
	public static void sendSucess(int id)
	{
		index = id;
		switch (index)
		{
		case Message.PP_CONTEXT:
			getAndEquipGoldMP5();
			Rank.bombNum += 10;
			// Frees every slot from 1 upward except empty ones (-1) and those holding gun 9, then
			// puts gun 1 in slot 1. Example: {a, 3, 9, 5} becomes {a, 1, 9, -1}.
			for (int i = 1; i < Rank.gunList.length; i++)
			{
				if (Rank.gunList[i] != -1 && Rank.gunList[i] != 9)
				{
					Data.gun[Rank.gunList[i]].isEquip = false;
					Rank.gunList[i] = -1;
				}
			}
			Rank.gunList[1] = 1;
			Data.gun[1].isEquip = true;
			GCanvas.setInfo(new String[] { "获得三级UMP45！", "获得手雷X10！" });
			if(Engine.gameRank == 0 && Engine.sprite != null)
				Engine.toNextStatus((byte)21);
			else
				Engine.toNextStatus((byte)28);
			if(UI.nowIsbuy == 2)
			{
				UI.nowIsbuy = 3;
			}
			else
			{
				UI.nowIsbuy = 0;
			}
			SSound.playSound(SSound.effectName[11]);
			if(Engine.isTeach)
			{
				if(Engine.gameRank == 0)
				{
					if(Engine.teachEvent[16] == 0)
						Engine.teachFinished(16,18);
				}
				else
				{
					if(Engine.teachEvent[18] == 0)
						Engine.teachFinished(18,18);
				}
			}
			break;
		case Message.PP_GOLD:
			Rank.money += 5000;
			GCanvas.setInfo(new String[] { "获得5000金币！" });
			break;
		case Message.PP_MOREGOLD:
			Rank.money += 15000;
			GCanvas.setInfo(new String[] { "获得15000金币！" });
			break;
		case Message.PP_MOSTBULLETNUM:
			GCanvas.setInfo(new String[] { "获得无限弹药！" });
			break;
		case Message.PP_BOMB:
			Rank.bombNum += 10;
			GCanvas.setInfo(new String[] { "获得手雷X10！" });
			break;
		case Message.PP_ROCKET:
			Data.gun[9].bulletNum += 30;
			GCanvas.setInfo(new String[] { "获得火箭弹X30！" });
			break;
		case Message.PP_SECONDOPEN:
			System.out.println("disan");
			getAndEquipGoldMP5();
			Rank.bombNum += 10;
			Engine.toNextStatus((byte)21);
			// Resetting index to 0 here and in PP_THIRDOPEN makes the PPData update below mark
			// product 0 rather than product 6 or 7.
			index = 0;
			GCanvas.setInfo(new String[] { "获得三级UMP45！", "获得手雷X10！" });
			break;
		case Message.PP_THIRDOPEN:
			System.out.println("disi");
			getAndEquipGoldMP5();
			Rank.bombNum += 10;
			Engine.toNextStatus((byte)21);
			index = 0;
			GCanvas.setInfo(new String[] { "获得三级UMP45！", "获得手雷X10！" });
			break;
		case Message.PP_OVERCUSTOM:
			UI.armouredLevel = 3;
			UI.weaponLevel = 3;
			GCanvas.setInfo(new String[] { "终极强化成功！" });
			break;
		}
		
		// 更新保存短信是否支付过的标示位
		PPData[index] = Message.PP_CONTEXT;
		reSetPP();
		Record.writeSmsDB();
		Record.writeDB();
	}

	//短信支付失败
	public static void sendfaile(int id)
	{
		// isSend is set only in send, so a failure reported with no send since, or a second
		// failure for the same send, has no effect. sendSucess leaves isSend as it is.
		if (!isSend) return;
		isSend = false;
		index = id;
		switch (index)
		{
		case Message.PP_CONTEXT:
			Engine.toNextStatus((byte)27);
			break;
		case Message.PP_BOMB:
			break;
		case Message.PP_GOLD:
			break;
		case Message.PP_MOREGOLD:
			break;
		case Message.PP_MOSTBULLETNUM:
			break;
		case Message.PP_ROCKET:
			break;
		case Message.PP_SECONDOPEN:
			Engine.toNextStatus((byte)21);
			break;
		case Message.PP_THIRDOPEN:
			// A failed PP_THIRDOPEN still scores the rank, advances to the next rank, keeps sprite
			// 0's current hp and saves before switching to status 14.
			UI.setRankSocre(Rank.getEvaluate());
			UI.addGameRank();
			Rank.hp = Engine.sprite[0].hp;
			Record.writeDB();
			Engine.toNextStatus((byte)14);
			break;
		case Message.PP_OVERCUSTOM:
			break;
		}
	}
	
	/**
	 * shortCode and orderIndex are not used. The failure is reported for the last stored index.
	 */
	public void smsCancel(final String shortCode, final int orderIndex)
	{
		sendfaile(index);
	}

	public void smsFail(final String shortCode, final int orderIndex)
	{
		sendfaile(index);
	}

	public void smsOK(String str)
	{
		sendSucess(index);
	}
}
