/*
 * Flies prop effects from one seat to another. Each public entry point works only for its own
 * table screen types; it turns the source and target seats into points using that screen's layout
 * and calls playMoveEffectBetween. That method builds a FlyingEffect aimed at the target, places
 * it at the source and starts it. The layer takes no touches, and errors during lookup, act or
 * draw are printed and swallowed, so one failing effect does not end the frame.
 */
package com.ixdator.poker.lami.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.FlyingEffect;
import com.ixdator.poker.lami.g.layout.TableLayout;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.chat2.ChatGifs;

/*
 * 管理道具动画
 * */
public class MoveEffectLayer extends Group {
    GameTable table;

    public MoveEffectLayer(GameTable table) {
        this.table = table;
        setTouchable(Touchable.disabled);
    }

    public void playMoveEffect(int effectId, int source, int target) {
        // Ignores every other table type.
        if (table instanceof TableScreen) {
            try {
                // A null seat causes an exception that the catch below absorbs, so no effect
                // plays.
                PlayerSeatBase seat1 = table.getSeatAt(source);
                PlayerSeatBase seat2 = table.getSeatAt(target);

                Vector2 srcPos = new Vector2();
                Vector2 destPos = new Vector2();

                srcPos.x = seat1.getX(Align.center);
                srcPos.y = seat1.getY(Align.center);

                destPos.x = seat2.getX(Align.center);
                destPos.y = seat2.getY(Align.center);

                playMoveEffectBetween(effectId, srcPos, destPos, source, target);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void playMoveEffectBetween(int effectId, Vector2 p1, Vector2 p2, int userSeatId, int friendSeatId) {
        // The target point is fixed when the effect is created; the start point is set only after
        // the actor has been added.
        FlyingEffect anim = ChatGifs.createEffect(effectId, p2);
        // The effect also receives both seat ids along with the table.
        anim.configure(table, effectId, userSeatId, friendSeatId);
        addActor(anim);
        anim.setPosition(p1.x, p1.y, Align.center);
        // Started last, after the position is set, so the flight begins at the source point.
        anim.fly();
    }

    @Override
    public void act(float delta) {
        try {
            // Exceptions from a flying effect's actions are printed instead of stopping the stage
            // update.
            super.act(delta);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void playMoveEffectVariant(int effectId, int source, int destination) {
        if (table instanceof com.ixdator.poker.lami.table4.TableScreen) {
            try {
                PlayerSeatBase seat1 = table.getSeatAt(source);
                PlayerSeatBase seat2 = table.getSeatAt(destination);
                Vector2 srcPos = new Vector2();
                Vector2 destPos = new Vector2();
                // Adds the avatar's center to the seat's center; for example, a seat center x of
                // 400 and an avatar center x of 60 give a start x of 460.
                srcPos.x = seat1.getX(Align.center) + seat1.avatar.getX(Align.center);
                srcPos.y = seat1.getY(Align.center) + seat1.avatar.getY(Align.center);
                destPos.x = seat2.getX(Align.center) + seat2.avatar.getX(Align.center);
                destPos.y = seat2.getY(Align.center) + seat2.avatar.getY(Align.center);
                playMoveEffectBetween(effectId, srcPos, destPos, source, destination);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void playMoveEffectFallback(int effectId, int source, int destination) {
        // Only these two screen types use the seat center accessors.
        if (table instanceof com.ixdator.poker.lami.table2.TableScreen || table instanceof com.ixdator.poker.lami.table.TableScreen) {
            try {
                PlayerSeatBase seat1 = table.getSeatAt(source);
                PlayerSeatBase seat2 = table.getSeatAt(destination);
                Vector2 srcPos = new Vector2();
                Vector2 destPos = new Vector2();
                // A missing source seat starts the effect 50 units left of and below the table
                // origin; a missing destination throws and is caught.
                if (seat1 != null) {
                    srcPos.x = seat1.getSeatCenterX();
                    srcPos.y = seat1.getSeatCenterY();
                } else {
                    srcPos.x = TableLayout.origin.x - 50;
                    srcPos.y = TableLayout.origin.y - 50;
                }
                destPos.x = seat2.getSeatCenterX();
                destPos.y = seat2.getSeatCenterY();

                playMoveEffectBetween(effectId, srcPos, destPos, source, destination);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        try {
            // Draw errors are printed, and the rest of the stage still draws.
            super.draw(batch, parentAlpha);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
