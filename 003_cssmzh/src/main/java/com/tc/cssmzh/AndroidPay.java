/*
 * Implements the payment interface by posting messages to the main activity's shared handler: code
 * 0 with the pay id for a purchase, 1 for exit and 2 for about. The more-games option opens a view
 * intent instead.
 */
package com.tc.cssmzh;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

public class AndroidPay implements PayInterface {

	public AndroidPay(Context context) {
		this.context = context;
	}

	public Context context;

	@Override
	public boolean canSendAgain() {
		// Always reports that a payment cannot be sent again.
		return false;

	}

	@Override
	public void send(int payId) {
		android.os.Message message = MainActivity.handler.obtainMessage(0, payId);
		MainActivity.handler.sendMessage(message);
	}

	@Override
	public void exit() {
		Message message = MainActivity.handler.obtainMessage(1);
		MainActivity.handler.sendMessage(message);
	}

	@Override
	public void about() {
		Message message = MainActivity.handler.obtainMessage(2);
		MainActivity.handler.sendMessage(message);
	}

	@Override
	public void moreGame() {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wapgame.189.cn"));
		MainActivity.me.startActivity(it);
	}

}
