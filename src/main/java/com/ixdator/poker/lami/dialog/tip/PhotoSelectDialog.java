/*
 * Lets the user pick a new profile image from the gallery or take one with the camera. Either
 * choice dismisses the dialog and starts an activity for result on the host activity. Request code
 * 1 means a gallery pick and 2 means a camera capture, so the host's onActivityResult tells them
 * apart by those codes. The camera writes to icon.jpg in the app's external cache directory. The
 * ProfileDialog passed in is kept in listener.
 */
package com.ixdator.poker.lami.dialog.tip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.profile.ProfileDialog;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.io.File;

public class PhotoSelectDialog extends BaseDialog implements
		View.OnClickListener {
	private View closeButton;
	private View fromPhotoButton;
	private View fromCameraButton;
	private ProfileDialog listener;

	@Override
	public int getLayoutId() {
		return R.layout.dlg_photo_select;
	}

	public PhotoSelectDialog(Activity activity, ProfileDialog profileDialog) {
		super(activity);
		this.listener = profileDialog;
	}

	@Override
	public void initViews() {
		this.closeButton = findViewById(R.id.close);
		this.fromPhotoButton = findViewById(R.id.from_photo);
		this.fromCameraButton = findViewById(R.id.from_camera);

		GameApp.getInstance().bindClickWidget(closeButton, this);
		GameApp.getInstance().bindClickDefault(fromCameraButton, this);
		GameApp.getInstance().bindClickDefault(fromPhotoButton, this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == closeButton.getId()) {
			dismiss();
		} else {
			if (vId == fromPhotoButton.getId()) {
				dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				activity.startActivityForResult(intent, 1);
			} else if (vId == fromCameraButton.getId()) {
				dismiss();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera app save the full picture to this file rather than
				// return a small bitmap in the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(GameApp.getInstance().getExternalCacheDir(), "/icon.jpg")));
				activity.startActivityForResult(intent, 2);
			}
		}	
	}
}
