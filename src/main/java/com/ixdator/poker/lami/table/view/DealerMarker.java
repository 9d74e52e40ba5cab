/*
 * Draws a turn timer over a seat: each frame it paints its background, passes the fraction of turn
 * time left to a RadialSweep and draws it, then counts that time down by the frame delta.
 * setPosition(int) starts a new turn for seat index 0 to 4, resetting the timer and sound flags,
 * rotating the marker image passed to the constructor toward that seat and moving the timer onto
 * the seat. Index 4 uses its own background and mask, and is the only index that plays the warning
 * sounds. The marker image's visibility follows this actor's through the setVisible override.
 */
package com.ixdator.poker.lami.table.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.RadialSweep;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.util.SoundManager;
import com.badlogic.gdx.utils.Align;

public class DealerMarker extends Image{
    RadialSweep dealerRegion;
    RadialSweep otherRegion;
    public int position;
    Image marker;
    TableScreen table;
    public float remainingTime = 0;
    private boolean isDealer = false;
    /**
     * Divides every marker angle in setPosition; at 1.0 the angles are used unchanged. Being
     * static, it is shared by all instances.
     */
    public static float sValue=1.0f;
    /**
     * These two flags make each warning sound play once per turn; setPosition clears them.
     */
    private boolean playedWarning = false;
    private boolean playedUrgent = false;

    public DealerMarker(TableScreen tableScreen,Image piker) {
        super(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhTimerBg));

        TextureRegion target = AssetCache.loadRegion(AssetPaths.ImagePaths.jhTimerMask);
        dealerRegion = new RadialSweep(target);

        otherRegion = new RadialSweep(AssetCache.loadRegion(AssetPaths.ImagePaths.jhTimerMaskOther));

        table = tableScreen;
        marker = piker;
        marker.setVisible(false);
        setVisible(true);
        setTouchable(Touchable.disabled);
    }

    /**
     * With a 20-second timeout, the first sound fires on the first frame with less than 15 seconds
     * left (progress below 0.75) and the second below 5 seconds (below 0.25), each once per turn.
     */
    private void playWarningSounds(float progress) {
        if (isDealer) {
            if (progress < 0.75f && !playedWarning) {
                playedWarning = true;
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.commSelfTime);
            }
            if (progress < 0.25f && !playedUrgent) {
                playedUrgent = true;
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.gameSelfTimeout);
            }
        }
    }

    private void drawMarker(Batch batch, float parentAlpha) {
        // remainingTime is a float, so this is not integer division; it keeps falling below zero
        // once time runs out, hence the clamp.
        float progress = remainingTime / table.turnTimeout;
        if (progress < 0) {
            progress = 0;
        }
        playWarningSounds(progress);
        if (isDealer) {
            dealerRegion.setOrigin(getX(), getY());
            dealerRegion.setProgress(progress);
            dealerRegion.drawSweep(batch);
        } else {
            otherRegion.setOrigin(getX(), getY());
            otherRegion.setProgress(progress);
            otherRegion.drawSweep(batch);
        }
    }

    public void setPosition(int moveType) {
        if (moveType > 4 || moveType < 0) {
            position = 0;
            setVisible(false);
        }
        setVisible(true);
        clearActions();
        position = moveType;
        remainingTime = table.turnTimeout;
        isDealer = moveType == 4;
        playedWarning = false;
        playedUrgent = false;
        switch (position) {
            case 0:
                marker.addAction(Actions.rotateTo(55.0f / sValue, 0.5f));
                break;
            case 1:
                marker.addAction(Actions.rotateTo(85.0f /sValue, 0.5f));
                break;
            case 2:
                marker.addAction(Actions.rotateTo(275.0f/sValue, 0.5f));
                break;
            case 3:
                marker.addAction(Actions.rotateTo(305.0f/sValue, 0.5f));
                break;
            case 4:
                // Seat 4 turns the marker a full circle and then snaps it to 0, the same
                // orientation, so its stored rotation is back at 0 for the next rotateTo.
                marker.addAction(Actions.sequence(Actions.rotateTo(360.0f/sValue, 0.5f), Actions.rotateTo(0.0f/sValue, 0.0f)));
                break;
            default:
                setVisible(false);
                break;
        }
        marker.setVisible(isVisible());
        if (table.seatManager != null) {
            PlayerSeat from = table.seatManager.getSeat(moveType);
            if (isDealer) {
                Drawable timer = AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhTimerBg);
                setDrawable(timer);
                setSize(timer.getMinWidth(), timer.getMinHeight());
                // Seat coordinates are relative to the seat layout, so adding the layout's own
                // position converts them before the timer is centred on the seat.
                float x = table.seatManager.getX() + from.getX();
                float y = table.seatManager.getY();
                setPosition(x, from.getY() + y, Align.center);
            } else {
                Drawable timerOther = AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhTimerBgOther);
                setDrawable(timerOther);
                setSize(timerOther.getMinWidth(), timerOther.getMinHeight());
                float x2 = table.seatManager.getX() + from.getX();
                float y2 = table.seatManager.getY();
                setPosition(x2, from.getY() + y2, Align.center);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawMarker(batch, parentAlpha);
        // Time is deducted after drawing, so the first frame after setPosition shows a full sweep.
        remainingTime -= Gdx.graphics.getDeltaTime();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        marker.setVisible(visible);
    }
}
