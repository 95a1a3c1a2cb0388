/*
 * Manages one background music stream and a pool of short sound effects, all loaded from the
 * packaged sound/ folder. Effects are keyed by file name in soundPool, and each int constant
 * equals the position of its file in effectName, so a caller plays effectName[ID]. Looping effects
 * are also tracked by play id in loopSound, which lets volume changes, pause and resume reach
 * them. loadAllSound or loadSound must run for a name before it is played or stopped, and clear
 * disposes everything.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map.Entry;

/* 
此类主要对背景音乐与音效的调用进行管理
*/
public class SSound 
{
	/**
	 * The single current stream; loadMusic replaces it and stopMusic sets it to null.
	 */
	public static Music music;									//可以是MP3或者是OGG格式的音频
	/**
	 * While true, playMusic does nothing, but the loaded stream is kept so unsilencing can start
	 * it.
	 */
	public static boolean silence_music= false;				//是否静音播放
	/**
	 * While true, playSound and playLoopSound return -1 without playing.
	 */
	public static boolean silence_sound= false;
	/**
	 * Kept within 0 to 1 by setMusicVolume.
	 */
	private static float volume_music= 1f;						//音量大小
	private static float volume_sound= 1f;
	
	//以下定义音效与音乐文件的编号
	public static final int BACK=0,
	BLOCK=1,
	BUY_BULLET=2,
	COIN=3,
	ENEMY_CAR=4,
	ENEMY_MARINE=5,
	ENEMY_MOTO=6,
	EXPLODE1=7,
	EXPLODE2=8,
	GAMEOVER=9,
	GUN_ARC=10,
	GUN_AK=11,
	GUN_AUG=12,
	GUN_FAMAS=13,
	GUN_M16=14,
	GUN_M249=15,
	GUN_MP5=16,
	GUN_RPG=17,
	GUN_SCAR=18,
	GUN_SHAYING=19,
	HIT_METAL1=20,
	HIT_METAL2=21,
	HIT_METAL3=22,
	HIT_METAL4=23,
	HITSHOT=24,
	LEIDA=25,
	PASSRANK=26,
	RELOAD_AK=27,
	RELOAD_AUG=28,
	RELOAD_M249=29,
	RELOAD_MP5=30,
	RELOAD_SY=31,
	REPAIR=32,
	STAR=33,
	SURE=34,
	SURE2=35,
	UPGRADE_BARREL=36,
	UPGRADE_CARTRIDGE=37,
	UPGRADE_OTHER=38,
	UPGRADE_STOCK=39,
	WARNNING=40,
	WORD=41,
	ZSJ=42,
	HITITEM_BOMB=43,
	HITITEM_BULLET=44,
	POLICEWAVE=45,
	
	RADIO_AFFIRM=46,		//肯定
	RADIO_BOMB=47,		//需要炸弹
	RADIO_COVERME=48,		//掩护我
	RADIO_ENEMYDOWN=49,	//敌人被摧毁
	RADIO_FOLLOWME=50,	//跟我走
	RADIO_GETINPOS=51,	//就位
	RADIO_GO=52,			//GO  GO  GO
	RADIO_WIN=53,			//任务完成
	ROLEINJURE=54,
	TANKMOVE=55,
	RADIO_TAKEPOINT=56,
	EXPLODE3=57
	;
	
	/**
	 * Prefix for internal asset paths; for example, COIN resolves to sound/coin.ogg.
	 */
	private static final String FILE_PATH_SOUND="sound/";
	//音效文件名
	public static String[] effectName= {
			"back.ogg",				//0
			"block.ogg", 			//1
			"buy_bullet.ogg", 		//2
			"coin.ogg", 			//3
			"enemy_car.ogg", 		//4
			"enemy_marine.ogg", 	//5
			"enemy_moto.ogg", 		//6
			"explode1.ogg", 			//7
			"explode2.ogg", 			//8
			"gameover.ogg", 			//9
			"gun_acr.ogg", 			//10
			"gun_ak.ogg", 			//11
			"gun_aug.ogg", 			//12
			"gun_famas.ogg", 		//13
			"gun_m16.mp3", 			//14
			"gun_m249.ogg", 			//15
			"gun_mp5.ogg", 			//16
			"gun_rpg.ogg", 			//17
			"gun_scar.ogg", 			//18
			"gun_shaying.mp3", 	//19
			"hit_metal1.ogg", 		//20
			"hit_metal2.ogg",		//21
			"hit_metal3.ogg", 		//22
			"hit_metal4.ogg", 		//23
			"hitshot.ogg", 			//24
			"leida.ogg", 				//25
			"passrank.ogg", 		//26
			"reload_ak.ogg", 		//27
			"reload_aug.ogg", 		//28
			"reload_m249.ogg", 	//29
			"reload_mp5.ogg", 		//30
			"reload_sy.ogg", 		//31
			"repair.ogg", 				//32
			"star.ogg", 				//33
			"sure.ogg", 				//34
			"sure2.ogg", 			//35
			"upgrade_barrel.ogg", 	//36
			"upgrade_cartridge.ogg", 	//37
			"upgrade_other.ogg", 	//38
			"upgrade_stock.ogg", 	//39
			"warnning.ogg", 			//40
			"word.ogg", 				//41
			"zsj.ogg",					//42
			"hititem_bomb.ogg",		//43
			"hititem_bullet.ogg",	//44
			"policewave.ogg",		//45
			
			"radio_affirm.ogg",		//46
			"radio_bomb.ogg",		//47
			"radio_coverme.ogg",	//48
			"radio_enemydown.ogg",	//49
			"radio_followme.ogg",	//50
			"radio_getinpos.ogg",	//51
			"radio_go.ogg",			//52
			"radio_win.ogg",			//53
			"roleinjure.ogg",		//54
			"tank_move.ogg",		//55
			"radio_takepoint.ogg",	//56
			"explode3.ogg"				//57
			};
	/**
	 * One Sound per file name, filled by loadSound.
	 */
	private static HashMap<String, Sound> soundPool = new HashMap<String, Sound>();
	/**
	 * Maps play ids returned by Sound.loop to file names, so each running loop can be found again.
	 */
	private static HashMap<Long, String> loopSound = new HashMap<Long, String>();

	//音乐文件
	static String[] bgMusic = {"rank1.ogg", "rank2.ogg", "bgm_boss.ogg"};
	
	//音乐加载
	public static void loadMusic(String soundName) 
	{
		 music= Gdx.audio.newMusic(Gdx.files.internal(FILE_PATH_SOUND+soundName));
	}
	
	//播放音乐
	public static void playMusic(String soundName) 
	{
		// Loads a new stream for the name and starts it looping through playMusic().
		loadMusic(soundName);
		playMusic();
	}
	
	//播放音乐
	public static void playMusic() 
	{
		if (null!=music && !silence_music) 
		{
			music.setVolume(volume_music);
			music.setLooping(true);
			music.play();
		}
	}
	
	//停止播放
	public static void stopMusic() {
		if (null!=music) {
			music.stop();
			// A disposed Music cannot be reused, so the reference is cleared and a later play
			// needs loadMusic again.
			music.dispose();
			music=null;
		}
	}
	
	//设置音乐声音强度（0到1之间的float类型）
	public static float setMusicVolume(float volume){
		// Clamps to the range 0 to 1; for example, 1.5 becomes 1 and -0.2 becomes 0.
		volume_music= Math.max(0, volume);
		volume_music= Math.min(volume_music, 1);
		if (null!=music) {
			music.setVolume(volume_music);
		}
		return volume_music;
	}
	
	//获取音乐播放的音量大小
	public float getMusicVolume() {
		return volume_music;
	}
	
	//设置音乐静音( true->设置静音播放 false->恢复正常播放)
	public static void setMusicSilence(boolean isSilence) {
		silence_music= isSilence;
		if (null!= music) {
			// libGDX stop rewinds the stream, so unsilencing through playMusic starts it from the
			// beginning.
			if (silence_music) {
				music.stop();
			}else {
				playMusic();
			}
		}
	}
	//音效加载
	public static void loadSound(String soundName) {
		soundPool.put(soundName, Gdx.audio.newSound(Gdx.files.internal(FILE_PATH_SOUND+soundName)));
	}
	
	//播放音效,返回播放ID
	public static long playSound(String soundName) {
		long l;
		// -1 is returned as the id when silenced, so callers get no usable id.
		if (silence_sound) {
			l=-1L;
		}else{
			// The name must already be loaded through loadSound, since it is looked up by file
			// name.
			Sound sound=soundPool.get(soundName);
			l=(sound.play(volume_sound));
		}
		return l;
	}
	public static long playLoopSound(String soundName) {
		final long soundID;
		if (silence_sound) {
			soundID=-1L;          
		}else {
		final Sound sound=soundPool.get(soundName);
		soundID=(sound.loop(volume_sound));
		// Recording the id lets setSoundVolume, pause and resume adjust this loop; loops skipped
		// while silenced are not recorded.
		loopSound.put(soundID, soundName);
		}

		return soundID;
	}
	//停止所有音效
	public static void stopSound() {
		// Stops every playing instance of each loaded effect, loops included.
		for (Entry<String, Sound> entry:soundPool.entrySet()) {
			stopSound(entry.getKey());
		}
	}
	//停止一个音效
	public static void stopSound(String soundName) {
		Sound sound=soundPool.get(soundName);
		sound.stop();
	}
	//停止一个循环音效
	public static void stopSound(String soundName, long soundID) {
		Sound sound=soundPool.get(soundName);
		sound.stop(soundID);
		// Drops the id from loopSound so later volume changes skip it; the loop breaks right after
		// remove, so the iterator is never advanced on the changed map.
		for( Entry<Long,String> entry:loopSound.entrySet()) {
			if (entry.getKey()==soundID && entry.getValue()==soundName) {
				loopSound.remove(soundID);
				break;
			}
		}
	}
	
	//设置音效声音强度（0到1之间的float类型）
	public static float setSoundVolume(float volume){
		volume_sound= Math.max(0, volume);
		volume_sound= Math.min(volume_sound, 1);
		// Only tracked loops change at once; one-shot sounds already playing keep their volume,
		// and new plays use volume_sound.
		for (Entry<Long,String> entry : loopSound.entrySet()) {
			final Sound sound=soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(), volume_sound);
		}
		
		return volume_sound;
	}
	
	//获取音效播放的音量大小
	public float getSoundVolume() {
		return volume_sound;
	}
	
	//设置音效静音( true->设置静音播放 false->恢复正常播放)
	public static void setSoundSilence(boolean isSilence) {
		silence_sound= isSilence;
		// Only silencing acts here; unsilencing does not restart stopped loops.
		if (silence_sound) {
			stopSound();
		}
	}
	public static void pause() {
		
		if (null!= music) {
			music.pause();
		}
		// Loops are muted with volume 0 instead of being stopped, so their ids stay valid and
		// resume can restore them.
		for (Entry<Long,String> entry:loopSound.entrySet()) {
			final Sound sound= soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(), 0f);
		}
		
	}
	public static void resume() {
		// Music restarts only if it is loaded and not silenced.
		playMusic();
		for (Entry<Long,String> entry:loopSound.entrySet()) {
			final Sound sound= soundPool.get(entry.getValue());
			sound.setVolume(entry.getKey(), volume_sound);
		}
	}
	
	//清除音乐
	public static void clearMusic() {
		if (null != music) {
			music.dispose();
		}
	}
	
	//清除所有音频文件
	public static void clear() {
		
		if (null != music) {
			music.dispose();
		}
		
		// Every pooled sound is disposed, then both maps are emptied, so sounds must be loaded
		// again before playing.
		for (Entry<String, Sound> entry: soundPool.entrySet()) {
			Sound sound=entry.getValue();
			sound.dispose();
		}
		
		soundPool.clear();
		loopSound.clear();
	}
	public static void loadAllSound() {
		// Loads every entry of effectName, so the keys are exactly those file names.
		for (int i= 0;i< effectName.length;i++) {
			loadSound(effectName[i]);
		}
		
	}

}
