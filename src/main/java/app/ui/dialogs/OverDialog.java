package app.ui.dialogs;

import app.ui.ImageNumView;
import app.ui.ShowObject;
import app.ui.UIView;

import com.ralrilia.socket.Configure;

import platform.uibase.GraphicsWrap;

public class OverDialog extends Dialog{
	int score;
	ImageNumView invGameOverScore;
	int intGameOverScore;
	ShowObject soCJ;
	public OverDialog(ShowObject.OnClickListener listener,int newScore){
		score = newScore;
		setUiFileName("jsjm");
		initGUI();
		
		invGameOverScore = (ImageNumView)getUiView().findShowObject("score");
		invGameOverScore.setText("0");
		intGameOverScore = 0;
		// Only a strictly higher score becomes the new record; a tie or lower score keeps the old
		// record and hides "his".
		if(Configure.maxScore < score){
			Configure.maxScore = score;
		}else{
			getUiView().findShowObject("his").setVisible(false);
		}
		ImageNumView max = (ImageNumView)getUiView().findShowObject("his_score");
		max.setText(Configure.maxScore + "");
		
		//获取成就的位置 空间
		soCJ = uiView.findShowObject("cj");
		soCJ.bolTouchable = true;
		soCJ.setOnClickListener(listener);
		makeViews();
		UIView dialogUIView = getUiView();
		
		dialogUIView.findShowObject("back").setOnClickListener(listener);
		ShowObject so = dialogUIView.findShowObject("add10");
		so.setOnClickListener(listener);
		so.strName = "over_add10";
		dialogUIView.findShowObject("again").setOnClickListener(listener);
	}
	@Override
	public void drawScreen(GraphicsWrap gw) {
		super.drawScreen(gw);
		// Counts the shown score up by a tenth of the final score per frame (at least 1), clamped
		// to it. For example, with score 95 it steps by 9, and the eleventh step (99) is clamped
		// to 95.
		if(intGameOverScore < score){
			intGameOverScore += Math.max(score/10, 1);
			if(intGameOverScore > score){
				intGameOverScore = score;
			}
			invGameOverScore.setText(intGameOverScore + "");
			invGameOverScore.makeView();
		}
	}
}
