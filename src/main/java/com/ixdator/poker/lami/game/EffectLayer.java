/*
 * Plays short frame animations, each with a one-shot sound, over a player's seat on the game
 * table. Each public entry point accepts only certain table screen types, looks up the seat by
 * index in that screen's seat structure, and passes the seat's center to playEffect, which adds a
 * FrameAnimation child. The layer never takes touches. After each draw it removes children that
 * have become invisible, which drops finished animations from the group. Exceptions during act or
 * draw are printed and swallowed, so a broken effect does not abort the frame.
 */
package com.ixdator.poker.lami.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.FrameAnimation;
import com.ixdator.poker.lami.g.layout.TableLayout;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.chat2.ChatGifs;
import com.ixdator.poker.lami.util.SoundManager;

/*
 * manger communication animations and effects
 * */
public class EffectLayer extends Group {

    GameTable table;

    public EffectLayer(GameTable table) {
        this.table = table;
        setTouchable(Touchable.disabled);
    }

    private void removeHidden() {
        // Walks backwards because remove shifts later children down; a forward index would skip
        // the child after each removed one.
        for (int i = getChildren().size - 1; i >= 0; --i) {
            Actor a = getChildren().get(i);
            if (!a.isVisible()) {
                a.remove();
            }
        }
    }

    /**
     * Kind 1 selects chat gif frames and kind 2 selects game frames; any other kind returns the
     * fixed ExpressionFrames.greatFrames whatever effectId is.
     */
    public static Object[] resolveSprites(int kind, int effectId) {
        switch (kind) {
            case 1:
                return ChatGifs.getGifFrames(effectId);
            case 2:
                return ChatGifs.getGameFrames(effectId);
            default:
                return ExpressionFrames.greatFrames;
        }
    }

    protected void playEffect(boolean video, int effectId, float x, float y, boolean male) {
        // video true maps to kind 2 and false to kind 1, so the default branch of resolveSprites
        // is never reached from here; each frame shows for 0.18 seconds.
        FrameAnimation anim = new FrameAnimation(FrameAnimation.createFrames(resolveSprites(video ? 2 : 1, effectId)), 0.18f);
        addActor(anim);
        // Centered on the given point in this layer's coordinates.
        anim.setPosition(x, y, Align.center);
        // The sound is chosen from the player's gender and the effect id.
        SoundManager.playSoundOnce(ChatGifs.emptyPhrase(male, effectId));
    }

    public void playSeatEffect(boolean video, int effectId, int seatIndex) {
        // Does nothing for any other table type.
        if (table instanceof TableScreen) {
            PlayerSeat seat = ((TableScreen) table).seatManager.getSeatAt(seatIndex);
            if (seat != null) {
                playEffect(video, effectId, seat.getX(Align.center), seat.getY(Align.center), seat.playerData.isMale());
            }
        }
    }

    /**
     * Same as playSeatEffect, but for the other screen type and its position-based seat lookup.
     */
    public void playSlotEffect(boolean video, int effectId, int seatIndex) {
        if (table instanceof com.ixdator.poker.lami.table4.TableScreen) {
            com.ixdator.poker.lami.table.hand.PlayerSeat seat = ((com.ixdator.poker.lami.table4.TableScreen) table).seats.getSeatByPosition(seatIndex);
            if (seat != null) {
                playEffect(video, effectId, seat.getX(Align.center), seat.getY(Align.center), seat.playerData.isMale());
            }
        }
    }

    public void playTargetEffect(boolean video, int effectId, int seatIndex) {
        // Only these two screen types use the table's generic seat-view lookup.
        if (table instanceof com.ixdator.poker.lami.table2.TableScreen || table instanceof com.ixdator.poker.lami.table.TableScreen) {
            PlayerSeatBase seat = table.getSeatView(seatIndex);
            if (seat != null) {
                if (seatIndex == 6 || seatIndex == 7) {
                    playEffect(video, effectId, seat.getX(Align.center), seat.getY(Align.center), seat.playerData.isMale());
                } else if (seatIndex <= 2) {
                    playEffect(video, effectId, seat.getX(Align.center), seat.getY(Align.center), seat.playerData.isMale());
                } else {
                    playEffect(video, effectId, seat.getX(Align.center), seat.getY(Align.center), seat.playerData.isMale());
                }
            } else {
                // With no seat view, the effect plays 50 units left of and below the table origin,
                // with the non-male sound.
                playEffect(video, effectId, TableLayout.origin.x - 50, TableLayout.origin.y - 50, false);
            }
        }
    }


    @Override
    public void act(float delta) {
        try {
            // Any exception from a child's actions is printed and the frame goes on.
            super.act(delta);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        try {
            super.draw(batch, parentAlpha);
            // Pruning runs after the children are drawn, so the child list does not change while
            // Group.draw walks it.
            removeHidden();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
