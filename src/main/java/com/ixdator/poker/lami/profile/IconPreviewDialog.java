/*
 * Shows one user's icon in a dialog with a 75% dim behind it that closes on an outside touch;
 * showIcon shows the dialog first, then loads the image for the given URL and gender flag into the
 * image view that initViews looked up.
 */
package com.ixdator.poker.lami.profile;

import android.app.Activity;
import android.widget.ImageView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.widget.BaseDialog;

public class IconPreviewDialog extends BaseDialog {
    ImageView iconView;

    public IconPreviewDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_user_icon;
    }
    public void showIcon(String url, boolean isMale) {
        super.show();

        IconLoader.loadIcon(iconView, url, isMale);
    }

    @Override
    public void initViews() {
        getWindow().setDimAmount(0.75f);
        iconView = (ImageView)findViewById(R.id.icon);
        setCanceledOnTouchOutside(true);
    }
}
