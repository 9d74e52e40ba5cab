/*
 * Shows the game settings dialog and writes each change straight to PrefStorage. initViews looks
 * up the views, binds the buttons and attaches listeners. show reloads every displayed value from
 * UserProfile and PrefStorage each time it opens. Each volume drag and each dismiss calls
 * syncSettings, which copies the two stored volumes into SoundManager's static fields and applies
 * them. Which volume gets applied depends on whether the host activity is the hall. The
 * account-exit and image buttons both close the dialog and hand control to the hall's account
 * switch and login dialog, while rate and update open the app's store page.
 */
package com.ixdator.poker.lami.dialog.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.NetConfig;
import com.ixdator.poker.lami.dialog.DialogHelper;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.DeviceInfo;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

public class SettingsDialog extends BaseDialog implements View.OnClickListener{

	private View closeButton;
	private StrokeTextView accountExit;
	private StrokeTextView goUpdate;
	private StrokeTextView goRate;
	private StrokeTextView goFb;
	private TextView version;
	private TextView channel;
	private View fbLayout;
	private TextView uid;
	private TextView nick;
	private CheckBox vibToggle;
	private SeekBar musicSeekBar;
	private SeekBar effectSeekBar;
	private ImageView facebookButton;
	private TextView tipFacebook;
	
	public SettingsDialog(Activity activity) {
		super(activity);
	}
	@Override
	public int getLayoutId() {
		return R.layout.dlg_game_set;
	}

	@Override
	public void initViews() {
		closeButton = this.findViewById(R.id.close);
		accountExit = (StrokeTextView) this.findViewById(R.id.account_exit);
		goUpdate = (StrokeTextView)findViewById(R.id.go_update);
		version = (TextView) findViewById(R.id.version);
		channel = (TextView) findViewById(R.id.channel);
		fbLayout = findViewById(R.id.fb_lay);
		uid = (TextView) findViewById(R.id.uid);
		nick = (TextView) findViewById(R.id.nick);
		vibToggle = (CheckBox) findViewById(R.id.vib_toggle);
		musicSeekBar = (SeekBar) findViewById(R.id.yinyue_seekbar);
		effectSeekBar = (SeekBar) findViewById(R.id.yinxiao_seekbar);
		goRate = (StrokeTextView) findViewById(R.id.go_rate);
		goFb =(StrokeTextView) findViewById(R.id.go_fb);
		facebookButton = (ImageView) findViewById(R.id.bt_facebook);
		tipFacebook = (TextView) findViewById(R.id.tip_facebook);
		//注册按钮事件
		GameApp.getInstance().bindClickWidget(closeButton, this);
		GameApp.getInstance().bindClickWidget(accountExit, this);
		GameApp.getInstance().bindClickDefault(goUpdate, this);
		GameApp.getInstance().bindClickDefault(goRate, this);
		GameApp.getInstance().bindClickDefault(goFb, this);
		GameApp.getInstance().bindClickWidget(facebookButton, this);
		//初始化值
		version.setText(DeviceInfo.getInstance().versionName);
		channel.setText(DeviceInfo.getInstance().channel);
		TextView tipFacebook = (TextView)findViewById(R.id.tip_facebook);
		// The tip inserts NetConfig.timeout formatted by MoneyFormatter.formatWithSeparator; show
		// refreshes the same text through the tipFacebook field each time it opens.
		tipFacebook.setText(GameApp.getInstance().getString(R.string.dlg_tip_facebook_free,MoneyFormatter.formatWithSeparator(NetConfig.timeout)));
		//监听事件
		vibToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preference is saved the moment the box changes, so it takes effect without
				// any confirm step.
				PrefStorage.setVibrate(isChecked);
			}
		});
		musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so the setProgress calls in show also land here, storing
				// the same value again and re-syncing sound; during a drag the volume follows the
				// thumb live.
				PrefStorage.setJingyinYy(progress);
				syncSettings(activity);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		effectSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same flow as the music bar, but stored as the effect volume through
				// setJingyinYx.
				PrefStorage.setJingyinYx(progress);
				syncSettings(activity);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}
	@Override
	public void dismiss() {
		// After closing, the stored volumes are applied once more and the hall's settings red dot
		// is refreshed through HallActivity.getInstance(), whichever activity hosts the dialog.
		super.dismiss();

		//同步音量设置
		syncSettings(activity);

		//通知大厅刷新设置红点
		HallActivity.getInstance().updateSettingRedDot();
	}

	/**
	 * Static, so volumes can be applied without an open dialog. In the hall, applyEffectVolume
	 * runs, and a stored music value below 5 (for example 4) pauses effect playback while 5 or
	 * more resumes it. In any other activity only applyMusicVolume runs.
	 */
	public static void syncSettings(Activity activity) {
		SoundManager.volume = PrefStorage.getJingyinYy();
		SoundManager.soundVolume = PrefStorage.getJingyinYx();
		if (activity instanceof HallActivity) {
			SoundManager.applyEffectVolume();
			if(SoundManager.volume<5)
				SoundManager.pauseEffect();
			else
				SoundManager.resumeEffect();
		}else {
			SoundManager.applyMusicVolume();
		}
	}
	private void openStorePage(){
		String pkgName = GameApp.getInstance().getPackageName();
		try {
			Intent intent=new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="+pkgName));
			activity.startActivity(intent);
		} catch (Exception e) {
			//如果上一种方式跳转失败，则尝试浏览器来打开链接
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse("https://play.google.com/store/apps/details?id="+pkgName));
			activity.startActivity(intent);
		}
	}
	public void onClick(View v) {
		// Dispatches by comparing the clicked view's id with each field's id.
		final int vId=v.getId();

		if(vId == accountExit.getId()){
			// Dismissing first syncs volumes and removes this dialog before the hall switches
			// account and shows its login dialog.
			dismiss();
				DialogHelper.onAccountSwitch(HallActivity.getInstance());
				HallActivity.getInstance().showLoginDialog(true);
			
		}else if(vId == closeButton.getId()){
			dismiss();
		}else if(vId==goRate.getId()){
			openStorePage();
		}else if(vId==goFb.getId()){

		}else if(vId == goUpdate.getId()){
			openStorePage();
		}else if(vId==this.facebookButton.getId()){
			dismiss();
			
				DialogHelper.onAccountSwitch(HallActivity.getInstance());
				HallActivity.getInstance().showLoginDialog(true);
			
		}
	}

	public void show(){
		super.show();

		//刷新显示状态
		int uid = UserProfile.getInstance().getPid();
		nick.setText(UserProfile.getInstance().nick);
		this.uid.setText("ID:"+uid);
		this.vibToggle.setChecked(PrefStorage.isVibrateEnabled());
		// Setting progress fires the seek bar listeners above, which write the value back and call
		// syncSettings.
		this.effectSeekBar.setProgress(PrefStorage.getJingyinYx());
		this.musicSeekBar.setProgress(PrefStorage.getJingyinYy());
		
		// The update link is visible only when the profile's remark is non-empty.
		if(UserProfile.getInstance().remark.length()>0){
			goUpdate.setVisibility(View.VISIBLE);
		}else{
			goUpdate.setVisibility(View.GONE);
		}
		
		version.setText(DeviceInfo.getInstance().versionName);

		tipFacebook.setText(GameApp.getInstance().getString(R.string.dlg_tip_facebook_free,	MoneyFormatter.formatWithSeparator(NetConfig.timeout)));

		// One login type hides the link area and shows id and nickname, "fast" does the reverse,
		// using INVISIBLE so their space is kept; any other type leaves visibility as the previous
		// show set it.
		if ("facebook".equals(PrefStorage.getLoginType())) {
			fbLayout.setVisibility(View.GONE);
			this.uid.setVisibility(View.VISIBLE);
			this.nick.setVisibility(View.VISIBLE);
		}else if ("fast".equals(PrefStorage.getLoginType())) {
			fbLayout.setVisibility(View.VISIBLE);
			this.uid.setVisibility(View.INVISIBLE);
			this.nick.setVisibility(View.INVISIBLE);
		}
		
		// The channel is shown only for player ids below 100, so id 42 shows it and id 100 hides
		// it.
		if ((uid < 100)) {
			channel.setText(DeviceInfo.getInstance().channel);
			channel.setVisibility(View.VISIBLE);
		}else {
			channel.setVisibility(View.INVISIBLE);
		}
	}
}
