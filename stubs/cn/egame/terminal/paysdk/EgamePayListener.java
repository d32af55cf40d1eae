package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the EgamePay billing SDK's payment listener (the SDK is not served by any
 * registry): the three answers that EgamePay.pay gives.
 */
public interface EgamePayListener {
	public void paySuccess(Map<String, String> payParams);

	public void payFailed(Map<String, String> payParams, int errorCode);

	public void payCancel(Map<String, String> payParams);
}
