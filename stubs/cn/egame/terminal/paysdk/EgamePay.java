package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the EgamePay billing SDK (no billing service is rebuilt here). Every purchase is
 * answered unpaid unless a test's own call to setAnswer says otherwise; its exit dialog always
 * confirms, and its page of other games shows nothing.
 */
public class EgamePay {
	public static final int ANSWER_FAILED = 0;
	public static final int ANSWER_PAID = 1;
	public static final int ANSWER_CANCELLED = 2;
	/** The error code of an unpaid answer. */
	public static final int ERROR_NOT_PAID = -1;

	private static int answer = ANSWER_FAILED;

	/**
	 * For tests only: how the following purchases are answered.
	 */
	public static void setAnswer(int testAnswer) {
		answer = testAnswer;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> payParams,
			EgamePayListener listener) {
		if (answer == ANSWER_PAID) {
			listener.paySuccess(payParams);
		} else if (answer == ANSWER_CANCELLED) {
			listener.payCancel(payParams);
		} else {
			listener.payFailed(payParams, ERROR_NOT_PAID);
		}
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		listener.exit();
	}

	public static void moreGame(Activity activity) {
	}
}
