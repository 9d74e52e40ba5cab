/*
 * Shows a player's profile card from the PlayerInfo passed to showUser: currency, charm, level,
 * win record, five gift counters and the avatar. showUser draws the cached data at once and then
 * calls loadProfile, which fetches fresh data over HTTP at most once every 8 seconds per
 * PlayerInfo and redraws only if that player is still shown. Buttons and gift tiles behave one way
 * for the local player (sell gifts, see the bank balance, no friend or kick button) and another
 * for other players (give gifts, add as friend, kick only on certain game tables).
 */
package com.ixdator.poker.lami.profile;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.b.ItemInfo;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.friend.FriendRequestDialog;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息对话框。
 */
public class UserInfoDialog extends BaseDialog implements View.OnClickListener {

    public PlayerInfo user;
    private View closeButton;
    private View vipIcon;
    private TextView nickText;
    private ImageView sexIcon;
    private TextView coinText;
    private TextView gemText;
    private TextView jifenText;
    private TextView charmText;

    private View avatarView;
    private TextView uidText;
    private TextView levelText;
    private View friendButton;
    private View kickButton;
    private TextView giftTipText;
    private View gift1View;
    private View gift2View;
    private View gift3View;
    private View gift4View;
    private View gift5View;
    /**
     * Maps gift slots 1 to 5 to their count labels. initViews fills it and refreshGiftCounts reads
     * every slot, so all five label ids must be in the layout.
     */
    private HashMap<Integer, TextView> giftNumViews = new HashMap<Integer, TextView>();
    private TextView bankText;
    private TextView winLoseText, winWinText, winPercentText;

    public UserInfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_info_user;
    }

    /**
     * The bank line is hidden first and shown again only for the local player, so it never carries
     * over when the dialog is reused for someone else. Cached data is drawn before loadProfile can
     * replace it.
     */
    public void showUser(PlayerInfo user) {
        this.user = user;
        super.show();
        this.bankText.setVisibility(View.GONE);
        refreshInfo();
        refreshGiftCounts();

        updateFriendButtons();
        
        loadProfile();
        
        if(user.userId == UserProfile.getInstance().getPid() ) {
            giftTipText.setText("Click to sell gift");
            this.bankText.setVisibility(View.VISIBLE);
            this.bankText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().bank));
        } else {
            giftTipText.setText("Click to give a gift");
        }
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        vipIcon = findViewById(R.id.vip);
        nickText = (TextView) findViewById(R.id.nick);
        coinText = (TextView) findViewById(R.id.coin);
        avatarView = findViewById(R.id.icon);
        gemText = (TextView) findViewById(R.id.gem);
        jifenText = (TextView) findViewById(R.id.jifen);
        charmText = (TextView) findViewById(R.id.charm);
        levelText = (TextView) findViewById(R.id.level);
        uidText = (TextView) findViewById(R.id.uid);
        sexIcon = (ImageView) findViewById(R.id.sex);
        friendButton = findViewById(R.id.bt_friend);
        kickButton = findViewById(R.id.bt_kick);
        giftTipText = (TextView) findViewById(R.id.gift_tip);
        gift1View = findViewById(R.id.gift1);
        gift2View = findViewById(R.id.gift2);
        gift3View = findViewById(R.id.gift3);
        gift4View = findViewById(R.id.gift4);
        gift5View = findViewById(R.id.gift5);
        bankText = (TextView) findViewById(R.id.bank);
        giftNumViews.put(1, (TextView) findViewById(R.id.gift1_num));
        giftNumViews.put(2, (TextView) findViewById(R.id.gift2_num));
        giftNumViews.put(3, (TextView) findViewById(R.id.gift3_num));
        giftNumViews.put(4, (TextView) findViewById(R.id.gift4_num));
        giftNumViews.put(5, (TextView) findViewById(R.id.gift5_num));
        winLoseText = (TextView) findViewById(R.id.win_lose);
        winWinText = (TextView) findViewById(R.id.win_win);
        winPercentText = (TextView) findViewById(R.id.win_percent);
        
        GameApp.getInstance().bindClickDefault(gift1View, this);
        GameApp.getInstance().bindClickDefault(gift2View, this);
        GameApp.getInstance().bindClickDefault(gift3View, this);
        GameApp.getInstance().bindClickDefault(gift4View, this);
        GameApp.getInstance().bindClickDefault(gift5View, this);
        GameApp.getInstance().bindClickWidget(friendButton, this);
        GameApp.getInstance().bindClickWidget(kickButton, this);
        GameApp.getInstance().bindClickWidget(closeButton, this);
        GameApp.getInstance().bindClickDefault(vipIcon, this);
    }

    /**
     * 距上次更新不足 8 秒时不再请求。
     */
    public void loadProfile() {
        // lastUpdate is compared in milliseconds, so a profile refreshed 5 seconds ago is drawn
        // from cache alone and no request goes out.
        if( System.currentTimeMillis() - user.lastUpdate < 8 * 1000) {
            return;
        }
        final PlayerInfo target = user;
        RequestSender.sendByText(activity, null, true, new Request() {

            @Override
            public Object getResult() {
                // Both callbacks use the player that was shown when the request was queued.
                return WalletApi.getUserInfo(target.userId);
            }

            @Override
            public void parse(String data) throws JSONException {
                // The response must be a JSON object; if it fails to parse, JSONException leaves
                // parse before any view changes.
                JSONObject obj = new JSONObject(data);
                // applyInfo updates the same PlayerInfo in place, and both views are then redrawn
                // from it while that player is still shown.
                target.applyInfo(obj);
                // If showUser moved to another player before the reply came in, the old PlayerInfo
                // is still updated but the views, which now show the new player, are left alone.
                if (target != user) {
                    return;
                }
                refreshInfo();
                refreshGiftCounts();
            }
        }  );
    }

    /**
     * For the local player both buttons are hidden and disabled. For anyone else the add-friend
     * button is enabled unless the id is found in the friend list, which disables it and switches
     * it to the already-friends look. The kick button shows only inside a GameActivity whose table
     * is one of the two TableScreen types.
     */
    private void updateFriendButtons() {
        if (user.userId == UserProfile.getInstance().getPid()) {
            friendButton.setEnabled(false);
            kickButton.setEnabled(false);
            kickButton.setVisibility(View.INVISIBLE);
            friendButton.setVisibility(View.INVISIBLE);
        } else {
            // 好友按钮显示
            try {
                friendButton.setVisibility(View.VISIBLE);
                friendButton.setEnabled(true);
                friendButton.setBackgroundResource(R.drawable.info_bt_addfriend);
                for (int i = 0; i < FriendDataManager.getInstance().friendList.size(); i++) {
                    if (FriendDataManager.getInstance().friendList.get(i).userId == user.userId) {
                        friendButton.setEnabled(false);
                        friendButton.setBackgroundResource(R.drawable.info_bt_myfriend);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // kick 按钮 默认隐藏即可
            kickButton.setEnabled(false);
            kickButton.setVisibility(View.INVISIBLE);
            if (activity instanceof GameActivity) {
                GameActivity ga = (GameActivity) activity;
                GameTable table = ga.getTable();
                if (table != null) {
                    if (table instanceof TableScreen || table instanceof com.ixdator.poker.lami.table3.TableScreen) {
                        kickButton.setEnabled(true);
                        kickButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    
    /**
     * Slot 1 shows bag2 and slot 2 shows bag1, while slots 3 to 5 show bag3 to bag5. A count of
     * zero or less is greyed, and anything above uses the highlight color.
     */
    public void refreshGiftCounts() {
        giftNumViews.get(1).setText((user.bag2)+ "");
        giftNumViews.get(2).setText((user.bag1)+ "");
        giftNumViews.get(3).setText((user.bag3)+ "");
        giftNumViews.get(4).setText((user.bag4)+ "");
        giftNumViews.get(5).setText((user.bag5)+ "");
        refreshCharm();
        
        if (user.bag2 <=0) {
            giftNumViews.get(1).setTextColor(0xFF888888);
        }else {
            giftNumViews.get(1).setTextColor(0xFFD24C2B);
        }
        
        if (user.bag1 <=0) {
            giftNumViews.get(2).setTextColor(0xFF888888);
        }else {
            giftNumViews.get(2).setTextColor(0xFFD24C2B);
        }
        
        if (user.bag3 <=0) {
            giftNumViews.get(3).setTextColor(0xFF888888);
        }else {
            giftNumViews.get(3).setTextColor(0xFFD24C2B);
        }
        
        if (user.bag4 <=0) {
            giftNumViews.get(4).setTextColor(0xFF888888);
        }else {
            giftNumViews.get(4).setTextColor(0xFFD24C2B);
        }
        
        if (user.bag5 <=0) {
            giftNumViews.get(5).setTextColor(0xFF888888);
        }else {
            giftNumViews.get(5).setTextColor(0xFFD24C2B);
        }
        
    }

    /**
     * Draws everything except gift counts from user: coin, diamond, vexp and charm go through
     * MoneyFormatter.formatWithSeparator, and the nick color and VIP badge follow vlevel.
     */
    private void refreshInfo() {
        nickText.setText(user.nick);
        sexIcon.setBackgroundResource(user.isMale() ? R.drawable.icon_sex_m : R.drawable.icon_sex_w);
        coinText.setText(MoneyFormatter.formatWithSeparator(user.coin));
        gemText.setText(MoneyFormatter.formatWithSeparator(user.diamond));
        jifenText.setText(MoneyFormatter.formatWithSeparator(user.vexp));
        uidText.setText("ID: " + user.userId);
        
        refreshCharm();
        
        levelText.setText(GameApp.getInstance().getString(R.string.dlg_info_level, user.getDisplayLevel()));

        IconLoader.loadIcon(avatarView, user.icon, user.isMale());

        VipUtil.setOtherInfoVipIcon(vipIcon, user.vlevel);
        VipUtil.setDefaultVipTextColor(nickText, user.vlevel);
        winLoseText.setText(GameApp.getInstance().getString(R.string.dlg_info_lose,  user.lcount));
        winWinText.setText(GameApp.getInstance().getString(R.string.dlg_info_win,  user.wcount));
        // The win rate is a truncated integer percent and shows 100 when no games are recorded;
        // with 2 wins and 1 loss, 200 / 3 gives 66%.
        int per = 100;
        if (user.wcount + user.lcount > 0) {
            per = user.wcount * 100 / (user.wcount + user.lcount);
        }
        winPercentText.setText(GameApp.getInstance().getString(R.string.dlg_info_percent,  per + "%"));
    }
    
    /**
     * 设置魅力值
     */
    private void refreshCharm() {
        // Negative charm is greyed; zero and above use the highlight color.
        if (user.charm < 0) {
            charmText.setTextColor(0xFF888888);
        } else {
            charmText.setTextColor(0xFFDE7321);
        }
        charmText.setText(MoneyFormatter.formatWithSeparator(user.charm));
        
    }

    /**
     * Tiles map to item ids: gift1 to 4, gift2 to 3, gift3 to 5, gift4 to 6 and gift5 to 7, which
     * is not the slot order used for the counts.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == closeButton.getId()) {
            dismiss();
        } else if (vid == gift1View.getId()) {
            giftOrSell(4);
        } else if (vid == gift2View.getId()) {
            giftOrSell(3);
        } else if (vid == gift3View.getId()) {
            giftOrSell(5);
        } else if (vid == gift4View.getId()) {
            giftOrSell(6);
        } else if (vid == gift5View.getId()) {
            giftOrSell(7);
        } else if (vid == this.kickButton.getId()) {
            try {
                if (activity instanceof GameActivity) {
                    GameActivity ga = (GameActivity) activity;
                    // A missing table or model shows up as an exception, which is logged, and the
                    // dialog closes whether or not the kick was sent.
                    ga.getTable().getModel().kickPlayer(user.userId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dismiss();
        } else if (vid == this.friendButton.getId()) {
            try {
                if (activity instanceof GameActivity) {
                    GameActivity ga = (GameActivity) activity;
                    // Inside a game the request goes through the table model; anywhere else a
                    // request dialog opens with the default message. The profile dialog closes
                    // either way.
                    ga.getTable().getModel().addFriend(user.userId);
                } else {
                    new FriendRequestDialog(activity, user.userId, user.nick, GameApp.getInstance().getString(R.string.fri_req_msg_def_profile)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dismiss();
        } else if (vid == vipIcon.getId()) {
            // The VIP icon opens the avatar preview, and only when the player has a non-empty
            // icon.
            if( user.icon != null && user.icon.length() > 0 ) {
                showAvatarDialog();
            }
        }
    }

    /**
     * Ignores players whose id is zero or below. For the local player it closes and opens the sell
     * dialog, except for item 3, which only gets a cannot-be-sold toast. For other players it
     * opens the send dialog, closing this one first only inside a GameActivity.
     */
    private void giftOrSell(int gifId) {
        if (user.userId > 0) {
            if (user.userId == UserProfile.getInstance().getPid()) {
                this.dismiss();
                if (gifId == 3) {
                    ToastUtil.showToast(ItemInfo.getItemName(gifId) + " can't be sold!");
                } else {
                    new GiftSellDialog(activity, gifId, this).show();
                }
            } else {
                if (activity instanceof GameActivity) {
                    this.dismiss();
                }
                new GiftSendDialog(activity, this).showGift(user.userId, gifId);
            }
        }
    }

    /**
     * Created on first use and then reused, so every later preview shares one dialog instance.
     */
    private IconPreviewDialog avatarDialog;
    
    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new IconPreviewDialog(activity);
        }
        // Reads the current user on each call, so the preview always matches the player shown now.
        avatarDialog.showIcon(user.icon, user.isMale());
    }
    
}
