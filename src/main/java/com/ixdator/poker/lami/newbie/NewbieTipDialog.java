/*
 * Shows one step of the newcomer tip sequence as a dialog page by loading one of five tip
 * pictures, chosen by index, into the image view of the item layout.
 */
package com.ixdator.poker.lami.newbie;

import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;

public class NewbieTipDialog extends Page {

    private int tipIndex;
    private ImageView tipImage;

    public NewbieTipDialog(BaseDialog dlg, LayoutInflater inflater,int index) {
        super(dlg, inflater);
        this.tipIndex = index;
        // Relies on the inherited view already holding the layout from getLayoutId once the Page
        // constructor returns.
        tipImage = (ImageView) view.findViewById(R.id.img);
        // Indexes run from 1 to 5. Any other value sets no picture, so the image keeps whatever
        // the layout gives it.
        switch (index){
            case 1:
                tipImage.setImageResource(R.drawable.newbie_tip1);
                break;
            case 2:
                tipImage.setImageResource(R.drawable.newbie_tip2);
                break;
            case 3:
                tipImage.setImageResource(R.drawable.newbie_tip3);
                break;
            case 4:
                tipImage.setImageResource(R.drawable.newbie_tip4);
                break;
            case 5:
                tipImage.setImageResource(R.drawable.newbie_tip5);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_newbie_item;
    }

    @Override
    public void onSelected() {
        super.onSelected();
    }
}
