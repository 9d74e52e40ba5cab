/*
 * Routes each incoming socket packet by command tag. A chain of protocol handlers gets the first
 * chance, and each returns true when it consumed the packet. Only the leftover tags reach the
 * switch here: broadcast chat messages, server tips and an account-abnormal signal. Packet fields
 * are read before dispatch returns, because GameSocket recycles the packet afterwards. Anything
 * that touches the UI is posted to GameApp's handler.
 */
package com.ixdator.poker.lami.net.handler;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.chat3.ChatMessage;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.ToastUtil;

import org.json.JSONObject;

public class MessageHandler {
    /**
     * Passed as the result in showMessage; nothing in this class adds to it.
     */
    JSONObject params = new JSONObject();

    private void showMessage(int mp, Packet packet) {
        JSONObject data = new JSONObject();
        // The leading short is read and discarded to reach the type byte and the text.
        packet.readShort();
        byte mt = packet.readByte();
        final String m = packet.readString();
        Logger.logError(" all tip  ", m);
        // Completes any LoadingManager waiting on request id mp, so a pending loading dialog
        // closes when this tip arrives.
        LoadingManager.dispatchResult(mp, params);
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = GameApp.getInstance().currentActivity;
                if (activity == null || activity.isFinishing())
                    activity = HallActivity.getInstance();
                // Type 1 shows a toast, 2 shows a tip dialog, and 3 clears the profile and shows a
                // finish dialog. Any other value falls back to a toast.
                if (mt == 1) {
                    ToastUtil.showToast(m);
                } else if (mt == 2) {
                    TipDialogs.showTipDialog(activity, m);
                } else if (mt == 3) {
                    UserProfile.release();
                    TipDialogs.showFinishDialog(activity, m);
                } else {
                    ToastUtil.showToast(m);
                }
            }
        });
    }

    private void onTableUpdate(Packet packet) {
        byte mt = packet.readByte();
        int sid = packet.readInt();
        String sn = packet.readString();
        String m = packet.readString();
        byte vip = packet.readByte();
        int rid = packet.readInt();
        int color = packet.readInt();
        String rn = packet.readString();
        byte vgrank = packet.readByte();
        // The trailing string is read and dropped so the whole record is consumed.
        packet.readString();
        final ChatMessage msg = new ChatMessage(mt, sid, sn, vip, rid, rn, m, color);
        msg.rank = vgrank;
        // A message sent by the player spends one labaCount. The count is clamped at zero, so a
        // count already at 0 stays 0.
        if (msg.senderId == UserProfile.getInstance().getPid()) {
            --UserProfile.getInstance().labaCount;
            if (UserProfile.getInstance().labaCount < 0) UserProfile.getInstance().labaCount = 0;
        }
        GameApp.getInstance().postBroadcast(msg);
    }

    /**
     * Same display rules as showMessage, but without the leading short and without completing a
     * pending request.
     */
    private void showAlert(int mp, Packet packet) {
        final byte mt = packet.readByte();
        final String m = packet.readString();
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = GameApp.getInstance().currentActivity;
                if (activity == null || activity.isFinishing())
                    activity = HallActivity.getInstance();
                if (mt == 1)
                    ToastUtil.showToast(m);
                else if (mt == 2)
                    TipDialogs.showTipDialog(activity, m);
                else if (mt == 3) {
                    UserProfile.release();
                    TipDialogs.showFinishDialog(activity, m);
                } else
                    ToastUtil.showToast(m);
            }
        });
    }

    /**
     * Order matters: a tag claimed by an earlier handler never reaches a later handler or the
     * switch. A tag matched by no handler and no case is ignored.
     */
    public void dispatch(Packet packet, int tag) {
        int mp = packet.getRequestId();
        if (FriendProtocol.handleFriend(tag, mp, packet)) return;
        if (MarketHandler.dispatchMarketMessage(tag, mp, packet)) return;
        if (LoginProtocol.handleLogin(tag, mp, packet)) return;
        if (PushHandler.dispatch(tag, mp, packet)) return;
        if (ConfigProtocol.handleConfig(tag, mp, packet)) return;
        if (RankHandler.dispatchRankMessage(tag, mp, packet)) return;
        if (TradeHandler.dispatchTradeMessage(tag, mp, packet)) return;
        switch (tag) {
            case 0x0438:
                onTableUpdate(packet);
                break;
            case 0x0335:
                showAlert(mp, packet);
                break;
            case 0x0330:
                showMessage(mp, packet);
                break;
            case 0x0334:
                showError("The account is abnormal, please login again");
                break;
        }
    }

    /**
     * The socket is closed and the profile cleared at once on the calling thread; only the dialog
     * is posted. If no socket exists yet, getDefault creates one first and it is then closed.
     */
    public void showError(final String m) {
        GameSocket.getDefault().close();
        UserProfile.release();
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {

                Activity activity = GameApp.getInstance().currentActivity;
                TipDialogs.showFinishDialog(
                        activity == null || activity.isFinishing() ? HallActivity.getInstance() : activity,
                        m);
            }
        });
    }
}
