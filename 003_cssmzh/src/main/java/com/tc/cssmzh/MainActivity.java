/*
 * Hosts the libGDX game on Android and connects it to the EgamePay SDK and to native dialogs.
 * onCreate builds GMIDlet, gives it an AndroidPay bound to this activity, starts libGDX, and then
 * stores the instance in me, which every static helper and the handler depend on. Messages posted
 * to handler select an action: what 0 with an Integer index starts a purchase through send1, 1
 * opens the exit confirmation and 2 opens the about box. Purchase and dialog outcomes go back to
 * Message.sendSucess or Message.sendfaile with the same index.
 */
package com.tc.cssmzh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.HashMap;

public class MainActivity extends AndroidApplication {
		static MainActivity me;
	 	 /**
	 	  * Each what value is tested on its own. For what 0, obj must be an Integer: another type
	 	  * fails the cast, and null fails on intValue.
	 	  */
	 	 public static Handler handler = new Handler()
	    {
	    	public void handleMessage(android.os.Message msg) {
	    		 
				if(msg.what == 0)
				{	
					int t = ((Integer)msg.obj).intValue();
					me.send1(t);
				}
				if(msg.what == 1)
				{
					exitGame();
				}
				if(msg.what == 2)
				{
					aboutDialog();
				}
	    	};
	    };
	   /**
	    * Indexed by the purchase index passed to send1, and the value is handed to EgamePay as
	    * toolsAlias, so valid indices are 0 to 8.
	    */
	   private static String[] payCode = {"99555", "99556", "99557", "99558", "99559", "99560", "99555", "99555", "99561"};
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
			GMIDlet midlet = new GMIDlet();
			// AndroidPay is set before initialize, so it is already in place when libGDX starts
			// the game.
			GMIDlet.pay = new AndroidPay(this);
			initialize(midlet, cfg);
			me = this;
	        EgamePay.init(me);
		}
    
	/**
	 * The back press does not finish the activity. If gameStatus is not ST_PAUSE it first calls
	 * GCanvas.me.showNotify. It then shows a non-cancelable prompt: the positive button ends the
	 * process with System.exit(0) and the negative button only closes the dialog.
	 */
	public void  onBackPressed() 
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(this );   
	        builder.setCancelable(false); 
	        if(GCanvas.gameStatus != GCanvas.ST_PAUSE) GCanvas.me.showNotify();
	        builder.setMessage("确定要退出吗?" );     
	        builder.setTitle("提示" );   
	        builder.setPositiveButton("确认" , new DialogInterface. OnClickListener() {     
	            @Override    
	            public void onClick( DialogInterface dialog, int which) {       
	                  dialog.dismiss();     
	                 System.exit(0);
	             }    
	        });   
	        builder.setNegativeButton("取消" , new  DialogInterface.OnClickListener() {     
	            @Override    
	            public void onClick( DialogInterface dialog, int which) {       
	                 dialog.dismiss();     
	            }    
	        });   
	        builder.create().show();  
	}
	
	
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	protected void onPause()
	{
		super.onPause();
	}
	
	protected void onResume()
	{
		// Music and sound silence are both restored from the single isMusicSinlenced flag.
		SSound.setMusicSilence(GCanvas.isMusicSinlenced);
	    SSound.setSoundSilence(GCanvas.isMusicSinlenced);
		super.onResume();
	}
	
	protected void onStop()
	{
		super.onStop();
	}
	
		/**
		 * An index t outside 0..8 throws ArrayIndexOutOfBoundsException before any payment starts.
		 */
		public void send1(int t)
		{
			HashMap<String,String> payParams=new HashMap<String,String>();
			payParams.put("toolsAlias", payCode[t]);
			
			pay(payParams, t);
		}
	  /**
	   * index is captured for the callbacks. Success shows a toast and calls
	   * Message.sendSucess(index). Failure, with errorInt shown in the toast, and cancel both call
	   * Message.sendfaile(index).
	   */
	  public static void pay(java.util.Map<String,String> alias, final int index)
	    {
	        // me在Activity完成初始化
	       EgamePay.pay(me,alias,new EgamePayListener(){
	           // toolsAlias这个参数根据开始设置的支付参数来获取
	           @Override
	           public void paySuccess( java.util.Map<String,String> alias )
	           {
	               Toast.makeText(me, "支付成功。" , Toast. LENGTH_LONG).show();
	               Message.sendSucess(index);
	           }
	           @Override
	           public void payFailed( java.util.Map<String,String> alias,int errorInt)
	           {
	               Toast.makeText(me, "支付失败"+errorInt , Toast. LENGTH_LONG).show();
	               Message.sendfaile(index);
	           }
	           @Override
	           public void payCancel( java.util.Map<String,String> alias )
	           {
	               Toast.makeText(me, "支付操作被取消。" , Toast. LENGTH_LONG).show();
	               Message.sendfaile(index);
	           }
	       });
	    }
	  
	/**
	 * Confirming calls Message.sendSucess(id) directly and cancelling calls Message.sendfaile(id),
	 * with no EgamePay call in between.
	 */
	public static void sendDialog(final int id) {
		if(GCanvas.gameStatus != GCanvas.ST_PAUSE) GCanvas.me.showNotify();
		AlertDialog.Builder builder2 = new AlertDialog.Builder(me);
		builder2.setMessage(Message.PPInfo[id]);
		builder2.setCancelable(false);
		builder2.setTitle(Message.PPName[id]);
		builder2.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
						Message.sendSucess(id);
					}
				});
		builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Message.sendfaile(id);
				dialog.dismiss();
			}
		});
		builder2.create().show();
	}

	/**
	 * Same prompt as onBackPressed, but static and built on me so the handler can open it.
	 */
	public static void exitGame()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(me);
		if(GCanvas.gameStatus != GCanvas.ST_PAUSE) GCanvas.me.showNotify();
		builder.setCancelable(false);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	public static void aboutDialog() {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(me);
		builder2.setMessage("游戏名称:CS反恐精英-使命召唤\n游戏类型:射击\n开发商:示例游戏工作室\n客服电话:000-00000000\n本游戏的版权归示例游戏工作室\n所有,游戏中的文字、图片等内容均为游\n戏版权所有者的个人态度或立场，中国电\n信对此不承担任何法律责任。" +
				"\n version:1.07");
		builder2.setTitle("关于");
		builder2.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder2.create().show();
	}
}
