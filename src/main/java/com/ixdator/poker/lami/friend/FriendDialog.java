/*
 * Tabbed friends dialog. initViews builds the four pages once, gives them to a PageAdapter on the
 * pager, and binds the close, add and tab buttons to onClick. showPage moves the pager without
 * animation and tells that page it was selected, which makes its list redraw. show displays the
 * dialog and then calls onSetup, which reselects every page so that all four lists match the
 * current data.
 */
package com.ixdator.poker.lami.friend;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PageAdapter;

import java.util.ArrayList;

/**
 * The lobby's friends dialog. The pager holds FriendPage at index 0, FriendRequestPage at 1,
 * FriendInvitePage at 2 and RecordPage at 3; the tabs and FriendDataManager.showHallDialog rely
 * on this order.
 */
public class FriendDialog extends BaseDialog implements View.OnClickListener {

    public FriendDialog(Activity activity) {
        super(activity);
    }

    private View closeView;
    private View addView;
    private RadioButton friendTab;
    private RadioButton requestTab;
    private RadioButton inviteTab;
    private RadioButton recordTab;
    private ViewPager pager;
    /**
     * showPage reads this list by index, so an index outside 0 to 3 throws.
     */
    protected ArrayList<Page> pages = new ArrayList<Page>();

    public void showPage(int i) {
        pager.setCurrentItem(i, false);
        pages.get(i).onSelected();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_friend;
    }

    @Override
    public void initViews() {
        closeView = findViewById(R.id.close);
        addView = findViewById(R.id.bt_add);
        friendTab = (RadioButton) findViewById(R.id.bt_friend);
        requestTab = (RadioButton) findViewById(R.id.bt_request);
        inviteTab = (RadioButton) findViewById(R.id.bt_invite);
        recordTab = (RadioButton) findViewById(R.id.bt_record);
        pager = (ViewPager) findViewById(R.id.pager);

        LayoutInflater inf = LayoutInflater.from(GameApp.getInstance());
        pages.add(new FriendPage(this, inf));
        pages.add(new FriendRequestPage(this, inf));
        pages.add(new FriendInvitePage(this, inf));
        pages.add(new RecordPage(this, inf));
        pager.setAdapter(new PageAdapter(pages));

        GameApp.getInstance().bindClickWidget(closeView, this);
        GameApp.getInstance().bindClickWidget(addView, this);
        GameApp.getInstance().bindClickAlt(friendTab, this);
        GameApp.getInstance().bindClickAlt(requestTab, this);
        GameApp.getInstance().bindClickAlt(inviteTab, this);
        GameApp.getInstance().bindClickAlt(recordTab, this);
        // With four pages, a limit of 4 keeps every page's view alive, so switching tabs never
        // rebuilds a page.
        pager.setOffscreenPageLimit(4);

        // The dialog opens on the friend list, and selecting it also redraws that list.
        showPage(0);
    }

    /**
     * The friend data changed (DialogManager.refreshAll): every page redraws its list.
     */
    @Override
    public void onSetup() {
        super.onSetup();
        // Every page is refreshed, not only the visible one, because the pager keeps all four
        // built.
        for (Page page : pages) {
            page.onSelected();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeView.getId()) {
            dismiss();
        } else if (id == addView.getId()) {
            // Each tap creates a new add dialog.
            new FriendAddDialog(activity).show();
        } else if (id == friendTab.getId()) {
            showPage(0);
        } else if (id == requestTab.getId()) {
            showPage(1);
        } else if (id == inviteTab.getId()) {
            showPage(2);
        } else if (id == recordTab.getId()) {
            showPage(3);
        }
    }

    @Override
    public void show() {
        super.show();
        // onSetup runs after super.show, so every time the dialog is shown, its pages redraw from
        // the current data.
        onSetup();
    }
}
