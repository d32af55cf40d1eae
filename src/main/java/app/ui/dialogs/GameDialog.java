/*
 * Shows a dialog with one of six fixed lines, picked by index, and reports each pointer release to
 * an optional listener under the name dialog.
 */
package app.ui.dialogs;

import app.ui.ShowObject;
import app.ui.ShowObject.OnClickListener;
import app.ui.TextBox;

public class GameDialog extends Dialog {

	OnClickListener onClickListener;

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public GameDialog(int pet) {
		uiFileName = "zd-dj-tsk";
		initGUI();
		// This constructor does not call makeViews, so the caller must, to build and register the
		// dialog; pet must be 0 to 5.
		DialogManager.centerDialog(this, "bj");
		String[] texts = { "我要吃neinei!", "姐不是电视机，不要盯着姐看！",
				"别回头，哥恋的只是你的背影！", "风萧萧兮易水寒，欠了钱兮你要还！",
				"谁对我能像对人民币那样的坚定啊！", "爷不卖房了，改卖鱼了！", };
		TextBox textBox = (TextBox) uiView.findShowObject("des");
		textBox.setText(texts[pet]);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (onClickListener != null) {
			ShowObject so = uiView.findShowObject("bj");
			so.strName = "dialog";
			onClickListener.onClick(so);
		}

	}
}
