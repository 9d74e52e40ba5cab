/*
 * Runs a reward-chest countdown widget: an icon button with a timer label under it that counts
 * down chestDuration seconds while the group is visible. The time state is held in static fields,
 * so every instance shares one elapsed count and one duration. act feeds frame deltas to tick,
 * which rewrites the label only when the whole-second value changes. formatTime also switches the
 * icon to the open-chest image once time runs out. A tap either shows the remaining time as a tip
 * or, when the chest is ready, requests the reward for the current duration and then resets the
 * timer with a longer next cycle.
 */
package com.ixdator.poker.lami.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table3.TableScreen;
import com.badlogic.gdx.utils.Align;

public class ChestCountdown extends Group implements PressableButton.SelectListener {
    /**
     * Cached minute part of the countdown. Each tick compares the new value against it to decide
     * whether the label needs new text.
     */
    public static int remainingMinutes; // 剩余分钟数
    public static int remainingSeconds; // 剩余秒数部分
    /**
     * Frame time added up since the last reset. It only grows while a visible instance acts, so
     * time spent hidden is not counted.
     */
    static float elapsedSeconds;        // 已经过去的秒数
    /**
     * Current cycle length in seconds. It steps 60, 180, 300, 480, 600 and then wraps to 300, and
     * it also selects the reward amount.
     */
    private static int chestDuration = 60;// 宝箱持续时间，单位：秒
    GameTable table;
    private Label timerLabel; // 显示倒计时的标签
    private PressableButton chestIcon;
    private String chestKey;
    private String rewardKey;

    public ChestCountdown(GameTable table, String chestKey, String rewardKey) {
        this.table = table;
        this.chestKey = chestKey;
        this.rewardKey = rewardKey;
        this.timerLabel = new Label("", this.table.goldLabelStyle);
        this.chestIcon = AssetCache.createDrawableActor(rewardKey);
        this.addActor(this.chestIcon);
        this.addActor(this.timerLabel);
        this.timerLabel.setColor(new Color(0xa98f55ff));
        this.timerLabel.setFontScale(0.65f);
        // Alignment 1 is Align.center in libGDX.
        this.timerLabel.setAlignment(1);
        this.chestIcon.setPosition(0, 0, Align.center);
        this.timerLabel.setPosition(0, -43, Align.center);
        this.chestIcon.setSelectListener(this);
        // Seeding the static cache here means the first tick only rewrites the label when the
        // shown second actually changes.
        remainingMinutes = this.getRemainingMinutes();
        remainingSeconds = this.getRemainingSeconds();
        this.timerLabel.setText(this.formatTime());
        // Starts hidden, and act only ticks while visible, so the countdown does not advance until
        // something shows this group.
        this.setVisible(false);
    }

    private void tick(float delta) {
        elapsedSeconds += delta; // 计算已经过去的秒数
        int oldRemainingMinutes = remainingMinutes;
        int oldRemainingSeconds = remainingSeconds;
        remainingMinutes = this.getRemainingMinutes();
        remainingSeconds = this.getRemainingSeconds();
        // 只有当剩余时间发生变化时才更新文本
        if (oldRemainingMinutes != remainingMinutes || oldRemainingSeconds != remainingSeconds) {
            this.timerLabel.setText(this.formatTime()); // 更新倒计时文本
        }
    }

    private String formatTime() {
        String timeText;
        // Once elapsed time reaches the duration, the label reads Reward and the icon switches to
        // the chestKey image, so formatting also drives the ready look.
        if ((chestDuration - elapsedSeconds) <= 0) {
            this.chestIcon.setUpDrawable(AssetCache.createRegionDrawable(this.chestKey));
            timeText = "Reward";
        } else {
            // Both parts are truncated from the float remainder. For example, duration 180 with
            // 65.4 s elapsed leaves 114.6, which gives 1 and 54, shown as 01:54.
            int remainingMinutes = (int) ((chestDuration - elapsedSeconds) / 60);
            int remainingSeconds = (int) ((chestDuration - elapsedSeconds) % 60);
            timeText = (remainingMinutes < 10) ?
                ((remainingSeconds < 10) ? ("0" + remainingMinutes + ":0" + remainingSeconds) :
                    ("0" + remainingMinutes + ":" + remainingSeconds)) :
                ((remainingSeconds < 10) ? (remainingMinutes + ":0" + remainingSeconds) :
                    (remainingMinutes + ":" + remainingSeconds));
        }
        return timeText;
    }


    private void advanceChestLevel() {
        // From 600, or any other unlisted value, the default branch sets 300, so after the longest
        // chest the cycle continues at five minutes.
        switch (chestDuration) {
            case 60:
                chestDuration = 180;
                break;
            case 180:
                chestDuration = 300;
                break;
            case 300:
                chestDuration = 480;
                break;
            case 480:
                chestDuration = 600;
                break;
            default:
                chestDuration = 300;
                break;
        }
    }


    private void openChest() {
        // Only a TableScreen table can request the reward. On other tables, a tap on a ready chest
        // does nothing and the timer is not reset.
        if (this.table instanceof TableScreen) {
            ((TableScreen) this.table).room.requestChestReward((byte) this.getRewardAmount()); // 打开宝箱
            this.reset(); // 重置计时器，开始下一个周期
        }
    }


    @Override
    public void onSelected(PressableButton button) {
        // Ids are compared so that only presses on this widget's own icon count.
        if (button.getButtonId() == this.chestIcon.getButtonId()) {
            this.onClick();
        }
    }


    public boolean isReady() {
        return (chestDuration - elapsedSeconds) <= 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Hidden instances skip tick, so elapsedSeconds stays frozen while the widget is not
        // shown.
        if (this.isVisible()) {
            this.tick(delta);
        }
    }


    public int getRemainingMinutes() {
        // Once elapsed time passes the duration, this returns zero or a negative value, because
        // elapsedSeconds keeps growing.
        return (int) ((chestDuration - elapsedSeconds) / 60);
    }


    public int getRemainingSeconds() {
        return (int) ((chestDuration - elapsedSeconds) % 60);
    }


    public void reset() {
        elapsedSeconds = 0;
        this.chestIcon.setUpDrawable(AssetCache.createRegionDrawable(this.rewardKey)); // 重置宝箱为未打开状态
        // The icon is put back to the rewardKey image before advancing, because formatTime only
        // ever switches it the other way.
        this.advanceChestLevel();
    }

    // 返回宝箱的奖励数量
    public int getRewardAmount() {
        // The 60 s first cycle, and any unlisted duration, fall through with 1.
        int amount = 1;
        switch (chestDuration) {
            case 180:
                amount = 3;
                break;
            case 300:
                amount = 5;
                break;
            case 480:
                amount = 8;
                break;
            case 600:
                amount = 10;
                break;
        }
        return amount; // 返回当前倒计时时长对应的奖励数
    }


    public void onClick() {
        if (this.isReady()) {
            // openChest runs on the libGDX render thread, not the Android UI thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    openChest(); // 如果宝箱准备好，打开宝箱
                }
            });
        } else {
            // 否则显示剩余时间
            this.table.tableInfo.showTip(GameApp.getInstance().getString(R.string.game_tip_chest, this.getRemainingMinutes(), this.getRemainingSeconds()));
        }
    }
}
