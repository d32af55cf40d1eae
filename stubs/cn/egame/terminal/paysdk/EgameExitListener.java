package cn.egame.terminal.paysdk;

/**
 * Stand-in for the EgamePay billing SDK's exit listener: the answer of its exit dialog.
 */
public interface EgameExitListener {
	public void exit();

	public void cancel();
}
