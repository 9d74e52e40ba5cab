/*
 * Shows a reward popup: showReward opens the dialog, runs the reward_light animation on the light
 * image, plays the reward sound once and sets the message. Two seconds later a task posted to
 * GameApp's handler stops the animation and hides the light, even if the dialog stays open.
 * Tapping outside the dialog or pressing the confirm button closes it.
 */
package com.ixdator.poker.lami.dialog.tip;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

public class RewardDialog extends BaseDialog implements View.OnClickListener{
	private StrokeTextView sureButton;
	private ImageView iconView;
	private TextView msgText;
	private ImageView lightView;

	@Override
	public int getLayoutId() {
		return R.layout.dlg_reward_tip;
	}
	public RewardDialog(Activity activity) {
		super(activity);
	}
	
	public void showReward( String msg){
		super.show();

		//开启动画
		Animation anim = AnimationUtils.loadAnimation(GameApp.getInstance(), R.anim.reward_light);
		if(anim!=null){
			// A linear interpolator keeps the animation's rate constant instead of easing in and
			// out.
			anim.setInterpolator(new LinearInterpolator());
			lightView.startAnimation(anim);
		}
		// The delayed task runs even if the dialog was already dismissed; it only touches
		// lightView.
		GameApp.getInstance().handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lightView.clearAnimation();
				lightView.setVisibility(View.INVISIBLE);
			}
		}, 2000);
		SoundManager.playSoundOnce(AssetPaths.SoundPaths.commRewardTip);
		msgText.setText(msg);
	}
	
	@Override
	public void initViews() {
		// Set in initViews so a tap outside the dialog closes it as well as the confirm button.
		this.setCanceledOnTouchOutside(true);
		iconView = (ImageView) findViewById(R.id.icon);
		lightView = (ImageView) findViewById(R.id.light);
		sureButton = (StrokeTextView) findViewById(R.id.sure);
		msgText = (TextView) findViewById(R.id.msg);
		sureButton.setStroke();
		GameApp.getInstance().bindClickWidget(sureButton, this);
	}
	@Override
	public void onClick(View v) {
		final int vId=v.getId();
		if(vId==sureButton.getId()){
			dismiss();
		}
	}
}
