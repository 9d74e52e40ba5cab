/*
 * Shows and edits the signed-in player's profile: identity, coin, bank and gem balances, win/loss
 * record, charm, points, level progress, gift and tool counts, and nickname and sex. Every view
 * reads the shared UserProfile singleton, so each refresh method redraws from whatever that object
 * holds at the moment. show first draws the cached profile, then syncProfile fetches it from the
 * server, writes it back into UserProfile and redraws. Changing the icon is a chain of activity
 * results: a picked or captured image goes to the system crop activity, and the cropped result is
 * shown and then uploaded through uploadIcon. Nickname and sex edits both go through saveNick,
 * which updates UserProfile only after the request succeeds.
 */
package com.ixdator.poker.lami.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.ItemInfo;
import com.ixdator.poker.lami.b.LevelConfig;
import com.ixdator.poker.lami.dialog.tip.PhotoSelectDialog;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDialog extends BaseDialog implements View.OnClickListener {

    private View closeView;
    private ImageView iconView;
    private TextView uidText;
    private TextView coinText;
    private TextView bankText;
    private TextView gemText;
    private TextView levelText;
    private EditText nickText;
    private TextView loseCountText;
    private TextView winCountText;
    private TextView winPercentText;
    private TextView jifenText;
    private ImageView vipView;
    private RadioGroup radioGroup;
    private RadioButton manRadio;
    private RadioButton girlRadio;
    private TextView charmText;
    private ImageView editNickButton;

    private View giftButton;
    private View toolButton;
    private View giftLayout;
    private View toolLayout;
    private View jifenExchangeButton;
    private View bottomTitleView;
    private View gift1View;
    private View gift2View;
    private View gift3View;
    private View gift4View;
    private View gift5View;

    private TextView tool1NumText;
    private TextView tool2NumText;
    /**
     * Keys are display slots 1 to 5, filled in initViews, not item ids; refreshGiftCounts looks
     * these slots up and would fail if it ran before initViews.
     */
    private HashMap<Integer, TextView> giftNumTexts = new HashMap<>();

    private ProgressBar expProgressbar;
    private TextView expText;

    public ProfileDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_info_own;
    }

    /**
     * Item 3 only shows a toast naming the item; any other id opens a GiftSellDialog that is given
     * this dialog as well as the item id.
     */
    private void showItemDetail(int itemId) {
        if (itemId == 3) {
            ToastUtil.showToast(ItemInfo.getItemName(itemId) + " can't be sold!");
        } else {
            new GiftSellDialog(activity, itemId, this).show();
        }
    }

    /**
     * Static so callers outside this dialog can use it. The request shows the loading text from
     * R.string.tip_net_loading while it runs, encodes the bitmap inside getResult, and handles the
     * server's JSON reply in parse.
     */
    public static void uploadIcon(final Activity activity, final Bitmap bitmap) {
        RequestSender.sendByResId(activity, R.string.tip_net_loading, true, new Request() {
            @Override
            public Object getResult() {
                return encodeBitmap();
            }

            @Override
            public void parse(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                // A reply with no "code" field reads as -1, so only an explicit code of 1 counts
                // as success.
                int code = json.optInt("code", -1);
                String tip = json.optString("msg");
                String icon = json.optString("icon");
                // Only on success is the new icon URL stored and the hall screen refreshed; on any
                // other code the old icon URL stays in UserProfile.
                if (code == 1) {
                    UserProfile.getInstance().icon = icon;
                    HallActivity.getInstance().refreshCoins();
                }
                // The server message is shown in a tip dialog whenever it is non-empty, on success
                // and failure alike.
                if (tip.length() > 0) {
                    TipDialogs.createCommTip(activity, null, tip).show();
                }
            }

            // Compresses the bitmap to JPEG at quality 80, Base64-encodes the bytes with default
            // flags, which include line breaks, and sends the text through
            // WalletApi.uploadPicture, whose return value becomes the request result.
            public String encodeBitmap() {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] buffer = stream.toByteArray();
                return WalletApi.uploadPicture(new String(Base64.encode(buffer, Base64.DEFAULT)));
            }
        });
    }

    /**
     * Handles the crop result. A bitmap in the "data" extra, requested by cropIcon through
     * return-data, is used when extras exist; otherwise the image is read from icon.jpg in the
     * external cache directory. In both cases the image is shown at once as the icon's background
     * and then uploaded. A null intent does nothing.
     */
    private void applyPickedIcon(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bm = extras.getParcelable("data");
                BitmapDrawable drawable = new BitmapDrawable(bm);
                iconView.setBackground(drawable);

                uploadIcon(activity, bm);

            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(GameApp.getInstance().getExternalCacheDir() + "/icon.jpg");
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                iconView.setBackground(drawable);
                uploadIcon(activity, bitmap);
            }
        }
    }

    /**
     * Sends the image to the system crop action, asking for a square crop returned inline as a
     * bitmap. A null URI skips the crop, so no icon change follows.
     */
    private void cropIcon(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //设置图片的输出大小
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            // Request code 3 brings the result back to onActivityResult, which passes it to
            // applyPickedIcon.
            activity.startActivityForResult(intent, 3);
        }
    }


    /**
     * Redraws every profile field from UserProfile. Setting the radio buttons here fires the group
     * listener, but that listener saves only when the checked state differs from the stored sex,
     * so this step never sends a save.
     */
    private void refreshInfo() {
        uidText.setText("ID: " + UserProfile.getInstance().getPid());
        IconLoader.loadIcon(iconView, UserProfile.getInstance().icon, UserProfile.getInstance().isMale());
        nickText.setText(UserProfile.getInstance().nick);

        coinText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().coin));
        gemText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().diamond));
        bankText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().bank));
        VipUtil.setInfoVipIcon(vipView, UserProfile.getInstance().vlevel);

        if (UserProfile.getInstance().isMale()) {
            manRadio.setChecked(true);
            girlRadio.setChecked(false);
        } else {
            manRadio.setChecked(false);
            girlRadio.setChecked(true);
        }
        loseCountText.setText(GameApp.getInstance().getString(R.string.dlg_info_lose, UserProfile.getInstance().lcount));
        winCountText.setText(GameApp.getInstance().getString(R.string.dlg_info_win, UserProfile.getInstance().wcount));
        // Win rate is an integer percentage, rounded down: 3 wins and 1 loss give 300 / 4 = 75.
        // With no games played it shows 100.
        int rate = 0;
        if ((UserProfile.getInstance().wcount + UserProfile.getInstance().lcount) > 0) {
            rate = UserProfile.getInstance().wcount * 100 / (UserProfile.getInstance().wcount + UserProfile.getInstance().lcount);
        } else {
            rate = 100;
        }
        winPercentText.setText(GameApp.getInstance().getString(R.string.dlg_info_percent, rate + "%"));
        refreshCharm();
        jifenText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().pcount));
        final int level = UserProfile.getInstance().getRankLevel();
        levelText.setText(GameApp.getInstance().getString(R.string.dlg_info_level, level));

        if (level >= 60) {//满级不需要经验
            expProgressbar.setProgress(100);
        } else {
            // Progress is the experience divided by the amount stored for the next level, for
            // example 150 / 600 = 0.25, which sets the bar to 25. If the lookup or the division
            // throws, the error is printed and the text and bar keep their earlier values.
            try {
                expText.setText(UserProfile.getInstance().ecount + "/" + String.valueOf(LevelConfig.levelExp.get(level + 1)));
                float percent = (float) UserProfile.getInstance().ecount / (float) LevelConfig.levelExp.get(level + 1);
                expProgressbar.setProgress((int) (percent * 100));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the player's record by pid, loads it into UserProfile through applyProfile, then
     * redraws info and gift counts; tool counts are not redrawn here.
     */
    private void syncProfile() {
        RequestSender.sendByText(activity, null, true, new Request() {
            @Override
            public Object getResult() {
                return WalletApi.getUserInfo(UserProfile.getInstance().getPid());
            }

            @Override
            public void parse(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                UserProfile.getInstance().applyProfile(json);
                refreshInfo();
                refreshGiftCounts();
            }
        });
    }

    /**
     * A negative charm uses a separate text color from zero or positive values; the number is
     * formatted with separators in both cases.
     */
    private void refreshCharm() {
        if (UserProfile.getInstance().charm < 0) {
            charmText.setTextColor(0xFF888888);
        } else {
            charmText.setTextColor(0xFFDE7321);
        }
        charmText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().charm));
    }

    /**
     * The gift and tool panels are exclusive, and the bottom title is visible only with the gift
     * panel.
     */
    private void showGiftPanel() {
        bottomTitleView.setVisibility(View.VISIBLE);
        toolLayout.setVisibility(View.GONE);
        giftLayout.setVisibility(View.VISIBLE);
    }

    private void showToolPanel() {
        bottomTitleView.setVisibility(View.GONE);
        toolLayout.setVisibility(View.VISIBLE);
        giftLayout.setVisibility(View.GONE);
    }

    // 1: picked image, 2: image written to icon.jpg, 3: cropped result
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch runs inside a Throwable catch, so an error such as a null intent from a
        // cancelled pick is printed rather than thrown.
        try {
            // Code 1 does not check the result code; code 2 continues only on RESULT_OK and crops
            // the file the capture wrote to the cache directory.
            if (requestCode == 1) {
                cropIcon(data.getData());
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                File tempFile = new File(GameApp.getInstance().getExternalCacheDir() + "/icon.jpg");
                cropIcon(Uri.fromFile(tempFile));
            } else if (requestCode == 3) {
                applyPickedIcon(data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up all views and wires clicks. The gift and tool tabs, the close view and the other
     * buttons go through three different GameApp binding helpers, each with this dialog as the
     * listener.
     */
    @Override
    public void initViews() {
        closeView = findViewById(R.id.close);
        vipView = (ImageView)findViewById(R.id.vip);
        iconView = (ImageView)findViewById(R.id.icon);
        editNickButton = (ImageView)findViewById(R.id.edit_nick_bt);
        nickText = findViewById(R.id.edit_nick);
        // The nickname starts read-only; the edit button in onClick switches it between editing
        // and saved.
        nickText.setEnabled(false);
        uidText = (TextView)findViewById(R.id.uid);
        coinText = (TextView)findViewById(R.id.coin);
        bankText = (TextView)findViewById(R.id.bank);
        gemText = (TextView)findViewById(R.id.gem);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        manRadio = (RadioButton) findViewById(R.id.radio_man);
        girlRadio = (RadioButton) findViewById(R.id.radio_girl);
        tool1NumText = (TextView)findViewById(R.id.tool1_num);
        tool2NumText = (TextView)findViewById(R.id.tool2_num);
        jifenText = (TextView)findViewById(R.id.jifen);
        jifenExchangeButton = findViewById(R.id.bt_exchange);
        charmText =(TextView) findViewById(R.id.charm);
        levelText = (TextView) findViewById(R.id.level);
        expProgressbar = findViewById(R.id.progress_bar);
        expText = (TextView) findViewById(R.id.level_exp);
        gift1View =  findViewById(R.id.gift1);
        gift2View =  findViewById(R.id.gift2);
        gift3View =  findViewById(R.id.gift3);
        gift4View =  findViewById(R.id.gift4);
        gift5View =  findViewById(R.id.gift5);
        giftNumTexts.put(1, (TextView) findViewById(R.id.gift1_num));
        giftNumTexts.put(2, (TextView) findViewById(R.id.gift2_num));
        giftNumTexts.put(3, (TextView) findViewById(R.id.gift3_num));
        giftNumTexts.put(4, (TextView) findViewById(R.id.gift4_num));
        giftNumTexts.put(5, (TextView) findViewById(R.id.gift5_num));

        loseCountText = (TextView) findViewById(R.id.win_lose);
        winCountText = (TextView) findViewById(R.id.win_win);
        winPercentText = (TextView) findViewById(R.id.win_percent);

        toolLayout = findViewById(R.id.tool_lay);
        giftLayout = findViewById(R.id.gift_lay);

        bottomTitleView = findViewById(R.id.bottom_title);
        giftButton = findViewById(R.id.bt_gift);
        toolButton = findViewById(R.id.bt_tool);

        GameApp.getInstance().bindClickAlt(giftButton, this);
        GameApp.getInstance().bindClickAlt(toolButton, this);
        // The gift panel is the first panel shown.
        showGiftPanel();

        GameApp.getInstance().bindClickDefault(editNickButton, this);
        GameApp.getInstance().bindClickWidget(closeView, this);
        GameApp.getInstance().bindClickDefault(vipView, this);
        GameApp.getInstance().bindClickDefault(jifenExchangeButton, this);

        GameApp.getInstance().bindClickDefault(gift1View, this);
        GameApp.getInstance().bindClickDefault(gift2View, this);
        GameApp.getInstance().bindClickDefault(gift3View, this);
        GameApp.getInstance().bindClickDefault(gift4View, this);
        GameApp.getInstance().bindClickDefault(gift5View, this);

        // A sex change is saved through saveNick, which sends the nickname text as well; the
        // comparison with the stored sex stops redraws from refreshInfo from sending a save.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (UserProfile.getInstance().isMale() != manRadio.isChecked()) {
                    saveNick();
                }
            }
        });
    }

    /**
     * Redraws info and gift counts during setup; tool counts are drawn only by show.
     */
    @Override
    public void onSetup() {
        super.onSetup();
        refreshInfo();
        refreshGiftCounts();
    }
    /**
     * Each slot shows its count, in one color when the count is zero or below and in another when
     * it is above zero.
     */
    public void refreshGiftCounts() {
        // Slot 1 shows bag2 and slot 2 shows bag1, while slots 3 to 5 show bag3 to bag5.
        giftNumTexts.get(1).setText(""+UserProfile.getInstance().bag2);
        giftNumTexts.get(2).setText(""+UserProfile.getInstance().bag1);
        giftNumTexts.get(3).setText(""+UserProfile.getInstance().bag3);
        giftNumTexts.get(4).setText(""+UserProfile.getInstance().bag4);
        giftNumTexts.get(5).setText(""+UserProfile.getInstance().bag5);
        if (UserProfile.getInstance().bag2 <= 0) {
            giftNumTexts.get(1).setTextColor(0xFF888888);
        } else {
            giftNumTexts.get(1).setTextColor(0xFFD24C2B);
        }
        if (UserProfile.getInstance().bag1 <= 0) {
            giftNumTexts.get(2).setTextColor(0xFF888888);
        } else {
            giftNumTexts.get(2).setTextColor(0xFFD24C2B);
        }
        if (UserProfile.getInstance().bag3 <= 0) {
            giftNumTexts.get(3).setTextColor(0xFF888888);
        } else {
            giftNumTexts.get(3).setTextColor(0xFFD24C2B);
        }
        if (UserProfile.getInstance().bag4 <= 0) {
            giftNumTexts.get(4).setTextColor(0xFF888888);
        } else {
            giftNumTexts.get(4).setTextColor(0xFFD24C2B);
        }
        if (UserProfile.getInstance().bag5 <= 0) {
            giftNumTexts.get(5).setTextColor(0xFF888888);
        } else {
            giftNumTexts.get(5).setTextColor(0xFFD24C2B);
        }
    }

    /**
     * After closing, the hall's nickname label is set from UserProfile, so a nickname saved here
     * also appears there.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        HallActivity.getInstance().nickText.setText(UserProfile.getInstance().nick);
    }

    /**
     * Same pattern as refreshGiftCounts, for the labaCount and kickCount tools.
     */
    public void refreshToolCounts() {
        tool1NumText.setText(""+UserProfile.getInstance().labaCount);
        tool2NumText.setText(""+UserProfile.getInstance().kickCount);
        if (UserProfile.getInstance().labaCount <= 0) {
            tool1NumText.setTextColor(0xFF888888);
        } else {
            tool1NumText.setTextColor(0xFFD24C2B);
        }
        if (UserProfile.getInstance().kickCount <= 0) {
            tool2NumText.setTextColor(0xFF888888);
        } else {
            tool2NumText.setTextColor(0xFFD24C2B);
        }
    }


    /**
     * Sends the current nickname text and the checked sex in one request. The callback updates
     * UserProfile from values captured before sending, not from the response.
     */
    public void saveNick() {
        final String nick = nickText.getText().toString();
        // 1 when the man radio is checked, 2 otherwise; this is the value stored into
        // UserProfile.sex on success.
        final int sexValue = manRadio.isChecked() ? 1 : 2;
        WalletApi.sendStringIntRequest(activity, nick, manRadio.isChecked() ?1:2, new JsonCallback() {
            @Override
            public void onResult(JSONObject result) {
                ToastUtil.showToast("Update Success");
                UserProfile.getInstance().nick = nick;
                // The hall is refreshed only when the sex changed and no custom icon URL is set,
                // checked against the old sex before it is overwritten.
                boolean needRefresh = sexValue != UserProfile.getInstance().sex
                    && UserProfile.getInstance().icon.length() <= 0;
                UserProfile.getInstance().sex = sexValue;
                if (needRefresh) {
                    HallActivity.getInstance().refreshCoins();
                }
                // The icon is reloaded with the new sex flag, since IconLoader takes that flag
                // with the URL.
                IconLoader.loadIcon(iconView, UserProfile.getInstance().icon, UserProfile.getInstance().isMale());
            }
        });
    }

    /**
     * Views are told apart by comparing ids, so every view bound in initViews needs an id of its
     * own in the layout.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == closeView.getId()) {
            dismiss();
        } else if (viewID == vipView.getId()) {
            PhotoSelectDialog dlg = new PhotoSelectDialog(activity, this);
            dlg.show();
        } else if (viewID == editNickButton.getId()) {
            // The enabled state of the nickname field stands for edit mode: a tap while editing
            // saves and locks the field, and a tap otherwise unlocks it, moves the cursor to the
            // end, toggles the soft keyboard and shows the save icon.
            if (nickText.isEnabled()) {
                saveNick();
                nickText.setEnabled(false);
                editNickButton.setBackgroundResource(R.drawable.edit_edit_ico);
            } else {
                nickText.setEnabled(true);
                nickText.setFocusableInTouchMode(true);
                nickText.requestFocus();
                nickText.setSelection(nickText.getText().length());
                InputMethodManager imm = (InputMethodManager)GameApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editNickButton.setBackgroundResource(R.drawable.edit_save_ico);
            }
        } else if (viewID == gift1View.getId()) {
            // Gift slots map to item ids 4, 3, 5, 6 and 7 in order, so slot 2 is item 3, which
            // showItemDetail refuses to sell.
            showItemDetail(4);
        } else if (viewID == gift2View.getId()) {
            showItemDetail(3);
        } else if (viewID == gift3View.getId()) {
            showItemDetail(5);
        } else if (viewID == gift4View.getId()) {
            showItemDetail(6);
        } else if (viewID == gift5View.getId()) {
            showItemDetail(7);
        } else if (viewID == giftButton.getId()) {
            showGiftPanel();
        } else if (viewID == toolButton.getId()) {
            showToolPanel();
        } else if (viewID == jifenExchangeButton.getId()) {
            HallActivity.getInstance().showRewardDialog(3);
        }
    }

    /**
     * Shows the dialog and draws the cached profile, including tool counts, before the server
     * fetch.
     */
    @Override
    public void show() {
        super.show();
        refreshInfo();
        refreshGiftCounts();
        refreshToolCounts();
        // The fetch draws the profile a second time once the server reply is parsed, replacing the
        // cached values drawn above.
        syncProfile();
    }
}
