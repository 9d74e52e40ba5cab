/*
 * Shows a chat message as a custom toast bubble placed near a seat on the game table.
 * showChatToast posts its work to the app handler, inflates the toast_game_chat layout and
 * measures the padded message. It then picks one of three seat layouts by the table's concrete
 * TableScreen class. Each layout method maps a seat index to a bottom-left offset, scaled by
 * GameTable.getScaleX and getScaleY, and sets the bubble background as a side effect. Right-side
 * seats subtract the measured width from x so the bubble ends at the anchor, while left-side seats
 * start at it.
 */
package com.ixdator.poker.lami.chat2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameTable;

public class ChatToast {

    private static void setChatBackground(GameTable table, TextView textView, int bgResourceId) {
        textView.setBackgroundResource(bgResourceId);
    }

    public static void showChatToast(final GameTable table, final String message, final int seat) {
        // All inflation and toast work runs inside this Runnable on GameApp's handler, not on the
        // caller's thread.
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                // Stays at (0,0) when the table matches none of the four classes, so the toast
                // then sits in the bottom-left corner with the layout's own background.
                Vector2 pos = new Vector2();
                Toast toast = Toast.makeText(GameApp.getInstance(), "", Toast.LENGTH_SHORT);
                LayoutInflater inflater = LayoutInflater.from(GameApp.getInstance());
                View view = inflater.inflate(R.layout.toast_game_chat, null);
                TextView chatTextView = (TextView) view.findViewById(R.id.game_chat_msg_view);
                // The same two-space padding is measured here and used for the text set below, so
                // the width subtracted for right-side seats matches what is drawn.
                float msgLen = chatTextView.getPaint().measureText("  " + message + "  ");
                // table2 and table share layoutPositionA, table3 uses layoutPositionB and table4
                // uses layoutPositionC.
                if (table instanceof com.ixdator.poker.lami.table2.TableScreen) {
                    pos = layoutPositionA(chatTextView, msgLen, table, seat);
                } else if (table instanceof com.ixdator.poker.lami.table.TableScreen) {
                    pos = layoutPositionA(chatTextView, msgLen, table, seat);
                } else if (table instanceof com.ixdator.poker.lami.table3.TableScreen) {
                    pos = layoutPositionB(chatTextView, msgLen, table, seat);
                } else if (table instanceof com.ixdator.poker.lami.table4.TableScreen) {
                    pos = layoutPositionC(chatTextView, msgLen, table, seat);
                }
                chatTextView.setText("  " + message + "  ");
                toast.setView(view);
                // With BOTTOM|LEFT gravity the offsets count from the left and bottom screen
                // edges, so a larger y places the bubble higher.
                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, (int) pos.x, (int) pos.y);
                toast.show();
            }
        });
    }

    /**
     * Bottom-left toast offset and bubble background for a seat, on a 1280-wide design layout.
     */
    private static Vector2 layoutPositionA(TextView textView, float msgLen, GameTable table, int seat) {
        Vector2 vector2 = new Vector2();
        // An unmatched seat keeps chat_bg_2 and an offset of (0,0).
        int bgResid = R.drawable.chat_bg_2;
        switch (seat) {
            case 0:
                // Right-anchored: with scaleX 1.5 and msgLen 120, x = 1080 * 1.5 - 120 = 1500, so
                // the bubble's right edge lands at 1620.
                vector2.set(1080f * GameTable.getScaleX() - msgLen, 210f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_0;
                break;
            case 1:
                vector2.set(1100f * GameTable.getScaleX() - msgLen, 390f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_0;
                break;
            case 2:
                vector2.set(1080f * GameTable.getScaleX() - msgLen, 560f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_0;
                break;
            case 3:
                // Left-side seats subtract nothing, so the bubble starts at the anchor and grows
                // to the right.
                vector2.set(180f * GameTable.getScaleX() - 0, 560f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 4:
                vector2.set(160f * GameTable.getScaleX() - 0, 390f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 5:
                vector2.set(180f * GameTable.getScaleX() - 0, 210f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 6:
                vector2.set(680f * GameTable.getScaleX(), 600 * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 7:
                vector2.set(250f * GameTable.getScaleX(), 100f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_2;
                break;
            case 8:
                vector2.set(30f * GameTable.getScaleX(), 55f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
        }
        setChatBackground(table, textView, bgResid);
        return vector2;
    }

    /**
     * 0 = 1070,290
     * 1 = 1070,510
     * 2 = 200,510
     * 3 = 200,290
     * 4 = centered, 210
     */
    private static Vector2 layoutPositionB(TextView textView, float msgLen, GameTable table, int seat) {
        Vector2 vector2 = new Vector2();
        // An unmatched seat keeps chat_bg_1 and an offset of (0,0).
        int bgResid = R.drawable.chat_bg_1;
        switch (seat) {
            case 0:
                vector2.set(1070f * GameTable.getScaleX() - msgLen, 290f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_0;
                break;
            case 1:
                vector2.set(1070f * GameTable.getScaleX() - msgLen, 510f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_0;
                break;
            case 2:
                vector2.set(200f * GameTable.getScaleX() - 0, 510f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 3:
                vector2.set(200f * GameTable.getScaleX() - 0, 290f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 4:
                // Centred horizontally: with scaleX 1 and msgLen 200, x = (1280 - 200) / 2 = 540.
                vector2.set((1280f * GameTable.getScaleX() - msgLen) / 2, 210f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_2;
                break;
        }
        setChatBackground(table, textView, bgResid);
        return vector2;
    }

    /**
     * Five-seat layout used for table4: seat 0 is right-anchored by subtracting msgLen, and seats
     * 1 to 4 start at their anchors; an unmatched seat keeps chat_bg_1 at (0,0).
     */
    private static Vector2 layoutPositionC(TextView textView, float msgLen, GameTable table, int seat) {
        Vector2 vector2 = new Vector2();
        int bgResid = R.drawable.chat_bg_1;
        switch (seat) {
            case 0:
                vector2.set(1170f * GameTable.getScaleX() - msgLen, 450f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_0;
                break;
            case 1:
                vector2.set(870f * GameTable.getScaleX() - 0, 610f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 2:
                vector2.set(400f * GameTable.getScaleX() - 0, 610f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 3:
                vector2.set(120f * GameTable.getScaleX() - 0, 450f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_1;
                break;
            case 4:
                vector2.set(200f * GameTable.getScaleX() - 0, 290f * GameTable.getScaleY());
                bgResid = R.drawable.chat_bg_2;
                break;
        }
        setChatBackground(table, textView, bgResid);
        return vector2;
    }
}
