/*
 * Overlay group that draws short-lived table effects: floating coin, charm and experience texts
 * over seats, sliding tips, a chat notice banner, flapping gift spinners that travel between
 * seats, and a blinking reconnect message. The constructor registers the layer as the table's
 * tableInfo, through which other widgets reach showTip. Most effects are fresh groups that run
 * libGDX action chains ending in removeActor, so they clean themselves up. act checks the table's
 * connection state each frame to show or hide the reconnect panel.
 */
package com.ixdator.poker.lami.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.chat3.ChatMessage;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.widget.ChatBanner;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.badlogic.gdx.utils.Align;

public class TableEffectLayer extends Group implements PressableButton.SelectListener {
    private GameTable table;
    private Group reconnectPanel;
    private ChatBanner noticeBoard;

    public TableEffectLayer(GameTable table) {
        this.table = table;
        this.reconnectPanel = new Group();
        this.buildReconnectMessage(this.reconnectPanel);
        this.addActor(this.reconnectPanel);
        // The panel sits 110 above the layer's origin and stays hidden until act sees a lost
        // connection.
        this.reconnectPanel.setPosition(0, 110, Align.center);
        this.reconnectPanel.setVisible(false);
        this.noticeBoard = new ChatBanner();
        this.addActor(this.noticeBoard);
        this.noticeBoard.setVisible(false);
        this.noticeBoard.setSelectListener(this);
        // Registers this layer with the table, so callers such as the chest countdown can show
        // tips through table.tableInfo.
        this.table.tableInfo = this;
    }

    private Group createSpinner() {
        Group spin = new Group();
        Image envelop = AssetCache.createUntouchableImage(AssetPaths.ImagePaths.giftWingEnvelop);
        Image leftWing = AssetCache.createUntouchableImage(AssetPaths.ImagePaths.giftWingLeft);
        Image rightWing = AssetCache.createUntouchableImage(AssetPaths.ImagePaths.giftWingRight);
        spin.addActor(leftWing);
        spin.addActor(rightWing);
        spin.addActor(envelop);
        // The two wings swing between +50 and -50 degrees every 0.2 s in opposite phase, so they
        // flap as mirror images.
        leftWing.addAction(
            Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(
                    Actions.rotateTo(50, 0.2f),
                    Actions.rotateTo(-50, 0.2f)
                )
            )
        );
        rightWing.addAction(
            Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(
                    Actions.rotateTo(-50, 0.2f),
                    Actions.rotateTo(50, 0.2f)
                )
            )
        );
        envelop.setPosition(0, 0, Align.center);
        leftWing.setPosition(-70, 0, Align.center);
        rightWing.setPosition(70, 0, Align.center);
        // The rotation origins sit on the inner edges (the left wing's right side and the right
        // wing's left side), so both wings hinge on the envelope.
        leftWing.setOriginX(leftWing.getWidth());
        rightWing.setOriginX(0);
        return spin;
    }

    private void buildReconnectMessage(Group panel) {
        final Label label = new Label("", this.table.goldLabelStyle);
        label.setColor(Color.RED);
        label.setFontScale(0.7f);
        label.setAlignment(1);
        Image bg = AssetCache.createImage(R.drawable.tip_comm_bg);
        panel.addActor(bg);
        panel.addActor(label);
        bg.setPosition(0, 0, Align.center);
        label.setPosition(0, 0, Align.center);
        label.setText("Net Is Error, Reconnecting ...");
        // Pulses forever between 45% and full opacity, taking one second each way.
        panel.addAction(
            Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(
                    Actions.alpha(0.45f, 1.0f),
                    Actions.alpha(1.0f, 1.0f)
                )
            )
        );
    }

    /**
     * Only a seat found at pos gets the text; if no seat is found, nothing is shown.
     */
    public void showCharmFloatText(int pos, long charm) {
        PlayerSeatBase seat = this.table.getSeatAt(pos);
        if (seat != null) {
            final Group group = new Group();
            Image icon = AssetCache.createImage(R.drawable.info_icon_charm);
            Label label = new Label("", this.table.goldLabelStyle);
            label.setFontScale(0.8f);
            group.addActor(icon);
            group.addActor(label);
            label.setPosition(0, 0, Align.center);
            label.setAlignment(1);
            // Only positive charm gets a plus sign and yellow. Zero and negative values use the
            // other colour and print as formatted.
            if (charm > 0) {
                label.setColor(Color.YELLOW);
                label.setText("+ " + MoneyFormatter.formatWithSeparator(charm));
            } else {
                label.setColor(new Color(0xf54f56ff));
                label.setText(MoneyFormatter.formatWithSeparator(charm));
            }
            // Puts the icon centre 20 px left of the label's left edge. For example, a label 80
            // wide, centred at 0, has its left edge at -40, which puts the icon at -60.
            icon.setPosition(-20 - label.getPrefWidth() / 2, 0, Align.center);
            this.addActor(group);
            // Offset 25 px right of the seat centre.
            group.setPosition(seat.getSeatCenterX() + 25, seat.getSeatCenterY(), Align.center);
            // After one second the group fades to half opacity while rising 60 px over 0.75 s,
            // waits 0.5 s and removes itself, about 2.25 s in all. The start point of the rise is
            // read when the run fires.
            group.addAction(
                Actions.delay(1.0f,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            group.addAction(Actions.alpha(0.5f, 0.75f));
                            group.addAction(
                                Actions.sequence(
                                    Actions.moveTo(group.getX(), group.getY() + 60, 0.75f),
                                    Actions.delay(0.5f),
                                    Actions.removeActor()
                                )
                            );
                        }
                    })
                )
            );
        }
    }


    public void showNotice(final ChatMessage message) {
        if (this.noticeBoard != null) {
            // Posted to the render thread so the banner changes inside the libGDX frame loop.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    noticeBoard.showMessage(message);
                }
            });
        }
    }

    @Override
    public void onSelected(PressableButton button) {
        // Only presses on the banner's own button open the activity's notice view.
        if (button.getButtonId() == noticeBoard.getButton().getButtonId()) {
            this.table.getActivity().showNotice();
        }
    }


    public void playCollectAnimation(PlayerSeatBase origin, PlayerSeatBase target) {
        Group spin = this.createSpinner();
        this.addActor(spin);
        spin.setPosition(origin.getX(1), origin.getY(1), Align.center);
        float x = target.getX(1);
        float y = target.getY(1);
        // Travel to a full target takes 1.5 s, and 2.5 s otherwise. Either way the spinner is
        // removed on arrival.
        if (target.isFull()) {
            spin.addAction(
                Actions.sequence(
                    Actions.moveTo(x, y, 1.5f),
                    Actions.removeActor()
                )
            );
        } else {
            spin.addAction(
                Actions.sequence(
                    Actions.moveTo(x, y, 2.5f),
                    Actions.removeActor()
                )
            );
        }
    }

    public void showTip(String text) {
        final Group group = new Group();
        group.setPosition(0, 400, Align.center);
        Label label = new Label("", this.table.goldLabelStyle);
        label.setColor(Color.YELLOW);
        label.setFontScale(0.7f);
        label.setAlignment(1);
        Image bg = AssetCache.createImage(R.drawable.tip_comm_bg);
        group.addActor(bg);
        group.addActor(label);
        bg.setPosition(0, 0, Align.center);
        label.setPosition(0, 0, Align.center);
        label.setText(text);
        this.addActor(group);
        float x = group.getX();
        float y = group.getY();
        // Starts centred 400 above the layer origin, slides down 80 in 0.3 s, holds for 2.5 s,
        // slides back in 0.8 s and is removed, 3.6 s in all.
        group.addAction(
            Actions.sequence(
                Actions.moveTo(x, y - 80, 0.3f),
                Actions.delay(2.5f),
                Actions.moveTo(x, y, 0.8f),
                Actions.removeActor()
            )
        );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nothing changes before the table starts. When the connection is neither up nor flagged
        // as lost, the panel keeps its current visibility.
        if (this.table.started) {
            if (this.table.getModel().isConnected()) {
                this.reconnectPanel.setVisible(false);
            } else if (this.table.getModel().connectionLost) {
                this.reconnectPanel.setVisible(true);
            }
        }
    }

    public void showCoinFloatText(int pos, long coin) {
        PlayerSeatBase seat = this.table.getSeatAt(pos);
        if (seat != null) {
            final Group group = new Group();
            Image icon = AssetCache.createImage(R.drawable.info_icon_coin);
            Label label = new Label("", this.table.goldLabelStyle);
            label.setFontScale(0.8f);
            group.addActor(icon);
            group.addActor(label);
            label.setPosition(0, 0, Align.center);
            label.setAlignment(1);
            // Unlike charm, zero coins count as a gain and show a plus sign.
            if (coin >= 0) {
                label.setColor(Color.YELLOW);
                label.setText("+ " + MoneyFormatter.formatWithSeparator(coin));
            } else {
                label.setColor(new Color(0xf54f56ff));
                label.setText(MoneyFormatter.formatWithSeparator(coin));
            }
            icon.setPosition(-20 - label.getPrefWidth() / 2, 0, Align.center);
            this.addActor(group);
            group.setPosition(seat.getSeatCenterX() + 25, seat.getSeatCenterY(), Align.center);
            group.addAction(
                Actions.delay(1.0f,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            group.addAction(Actions.alpha(0.5f, 0.75f));
                            group.addAction(
                                Actions.sequence(
                                    Actions.moveTo(group.getX(), group.getY() + 60, 0.75f),
                                    Actions.delay(0.5f),
                                    Actions.removeActor()
                                )
                            );
                        }
                    })
                )
            );
        }
    }

    public void playDualFade(PlayerSeatBase first, PlayerSeatBase second) {
        Group firstSpin = this.createSpinner();
        Group secondSpin = this.createSpinner();
        this.addActor(firstSpin);
        this.addActor(secondSpin);
        // Both spinners start 10 px below their seat centres.
        firstSpin.setPosition(first.getX(1), first.getY(1) - 10, Align.center);
        secondSpin.setPosition(second.getX(1), second.getY(1) - 10, Align.center);
        // The fade and the move are separate actions, so they run together: each spinner rises 50
        // px while fading to 45% over 1.5 s, then is removed.
        firstSpin.addAction(Actions.alpha(0.45f, 1.5f));
        firstSpin.addAction(
            Actions.sequence(
                Actions.moveTo(firstSpin.getX(), firstSpin.getY() + 50, 1.5f),
                Actions.removeActor()
            )
        );
        secondSpin.addAction(Actions.alpha(0.45f, 1.5f));
        secondSpin.addAction(
            Actions.sequence(
                Actions.moveTo(secondSpin.getX(), secondSpin.getY() + 50, 1.5f),
                Actions.removeActor()
            )
        );
    }

    public void showExpFloatText(int pos, long exp) {
        PlayerSeatBase seat = this.table.getSeatAt(pos);
        if (seat != null) {
            final Group group = new Group();
            Label label = new Label("", this.table.scoreLabelStyle);
            label.setFontScale(0.85f);
            group.addActor(label);
            label.setPosition(0, 0, Align.center);
            label.setAlignment(1);
            // Both branches use the same colour; only the plus sign differs, and it is shown for
            // positive exp only.
            if (exp > 0) {
                label.setColor(new Color(0x2af655ff));
                label.setText("Exp +" + MoneyFormatter.formatWithSeparator(exp));
            } else {
                label.setColor(new Color(0x2af655ff));
                label.setText("Exp " + MoneyFormatter.formatWithSeparator(exp));
            }
            this.addActor(group);
            // Unlike the coin and charm texts, this one is centred on the seat with no offset and
            // has no icon.
            group.setPosition(seat.getSeatCenterX(), seat.getSeatCenterY(), Align.center);
            group.addAction(
                Actions.delay(1.0f,
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            group.addAction(Actions.alpha(0.5f, 0.75f));
                            group.addAction(
                                Actions.sequence(
                                    Actions.moveTo(group.getX(), group.getY() + 60, 0.75f),
                                    Actions.delay(0.5f),
                                    Actions.removeActor()
                                )
                            );
                        }
                    })
                )
            );
        }
    }
}
