package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Egame pay SDK, which no registry serves: a billing service is not rebuilt here.
 * It takes no payment. Every pay() answers unpaid (payFailed) unless a test's own call to
 * setPaying(true) has told it to pay.
 */
public class EgamePay {
	/** The code that payFailed reports: this stand-in never reached a billing service. */
	public static final int NOT_PAID = -1;

	private static boolean paying;

	/** Only a test's own call may set this. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (paying) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}
}
