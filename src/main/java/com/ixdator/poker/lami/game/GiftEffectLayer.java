/*
 * Animates gifts sent between two seats. An image chosen by gift id starts at the sender's seat,
 * moves to the receiver's seat and is removed when it arrives, and some gift ids also play a
 * sound. Each public sender looks up both seats, gets a flip direction from FlyingEffect and
 * passes center points to spawnGift. The senders differ in which seat coordinates they read and in
 * whether a missing sender is allowed. The layer takes no touches, and any failure while building
 * or starting a gift is printed and swallowed, leaving the table running without that animation.
 */
package com.ixdator.poker.lami.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.FlyingEffect;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.g.layout.TableLayout;
import com.ixdator.poker.lami.util.SoundManager;

/*
 * 管理赠送礼物动画
 * */
public class GiftEffectLayer extends Group {
    private GameTable table;

    public GiftEffectLayer(GameTable table) {
        this.table = table;
        setTouchable(Touchable.disabled);
    }

    /**
     * Only ids 3, 4, 5 and 7 have a sound; other ids play silently.
     */
    private void playGiftSound(int effectId) {
        switch (effectId) {
            case 3:
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMarketFlower);
                break;
            case 4:
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMarketEgg);
                break;
            case 5:
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMarketCar);
                break;
            case 7:
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMarketShip);
                break;
        }
    }

    /**
     * Returns an Android drawable id: ids 3, 5, 6 and 7 each get their own image, and id 4 shares
     * info_gift1 with every unknown id.
     */
    public int getGiftInfo(int effectId) {
        int assetResId;
        switch (effectId) {
            case 3:
                assetResId = R.drawable.info_gift2;
                break;
            case 5:
                assetResId = R.drawable.info_gift3;
                break;
            case 6:
                assetResId = R.drawable.info_gift4;
                break;
            case 7:
                assetResId = R.drawable.info_gift5;
                break;
            case 4:
                assetResId = R.drawable.info_gift1;
                break;
            default:
                assetResId = R.drawable.info_gift1;
                break;
        }
        return assetResId;
    }

    //赠送礼物

    public void spawnGift(final int effectId, final int resId, float srcX, float srcY, float destX, float destY, int direction) {
        try {
            //cx, cy为图片最终的位置,　x,y为图片初始位置
            final Actor img = AssetCache.createImage(resId);
            addActor(img);
            img.setPosition(destX, destY, Align.center);   //设定座位最终的位置
            // Placing the image at the destination first turns the centered target into the
            // image's bottom-left corner, which moveTo expects; cx and cy keep that corner.
            float cx = img.getX();
            float cy = img.getY();
            img.setPosition(srcX, srcY, Align.center); //设定座位初始的位置
            // For direction 1, ids 3, 5 and 7 are mirrored horizontally; other ids keep their
            // orientation.
            if (direction == 1 && (effectId == 5 || effectId == 7 || effectId == 3)) {
                img.setScaleX(-1);
            }
            // Id 4 flies in 0.35 s and every other id takes 2.1 s; in both cases the image removes
            // itself when the move ends.
            if (effectId == 4) {
                img.addAction(Actions.sequence(Actions.moveTo(cx, cy, 0.35f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeActor(img);
                    }
                })));
            } else {
                img.addAction(Actions.sequence(Actions.moveTo(cx, cy, 2.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeActor(img);
                    }
                })));
            }

            // The sound starts when the gift is launched, not when it arrives.
            playGiftSound(effectId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the seats' actor centers; a missing seat throws inside the try, and no gift is shown.
     */
    public void sendGift(int effectId, int userSeatId, int friendSeatId) {
        try {
            int direction = FlyingEffect.computeDirection(table, userSeatId, friendSeatId);
            int resId = getGiftInfo(effectId);
            PlayerSeatBase seat1 = table.getSeatAt(userSeatId);
            PlayerSeatBase seat2 = table.getSeatAt(friendSeatId);
            float srcX = seat1.getX(Align.center);
            float srcY = seat1.getY(Align.center);
            float destX = seat2.getX(Align.center);
            float destY = seat2.getY(Align.center);

            spawnGift(effectId, resId, srcX, srcY, destX, destY, direction);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same seat lookup and actor centers as sendGift.
     */
    public void sendGiftToSeat(int effectId, int userSeatId, int friendSeatId) {
        try {
            int direction = FlyingEffect.computeDirection(table, userSeatId, friendSeatId);
            int resId = getGiftInfo(effectId);
            PlayerSeatBase seat1 = table.getSeatAt(userSeatId);
            PlayerSeatBase seat2 = table.getSeatAt(friendSeatId);
            float srcX = seat1.getX(Align.center);
            float srcY = seat1.getY(Align.center);
            float destX = seat2.getX(Align.center);
            float destY = seat2.getY(Align.center);
            spawnGift(effectId, resId, srcX, srcY, destX, destY, direction);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the seats' own center accessors instead of actor centers.
     */
    public void sendGiftWithFallback(int effectId, int userSeatId, int friendSeatId) {
        try {
            int direction = FlyingEffect.computeDirection(table, userSeatId, friendSeatId);
            int resId = getGiftInfo(effectId);
            PlayerSeatBase seat1 = table.getSeatAt(userSeatId);
            PlayerSeatBase seat2 = table.getSeatAt(friendSeatId);
            float srcX;
            float srcY;
            // A missing sender starts the gift 50 units left of and below the table origin; a
            // missing receiver still throws, and no gift is shown.
            if (seat1 != null) {
                srcX = seat1.getSeatCenterX();
                srcY = seat1.getSeatCenterY();
            } else {
                srcX = TableLayout.origin.x - 50;
                srcY = TableLayout.origin.y - 50;
            }
            float destX = seat2.getSeatCenterX();
            float destY = seat2.getSeatCenterY();
            spawnGift(effectId, resId, srcX, srcY, destX, destY, direction);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
