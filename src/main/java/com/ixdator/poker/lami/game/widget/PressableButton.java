/*
 * A scene2d Button that gives press feedback and reports clicks. A touch down plays a sound when
 * clickSound is set and dims the button; touch up, exit, cancel and click all restore full
 * brightness. Only a click calls notifySelect, which forwards to the SelectListener if one is set.
 * Disabling both stops touch input and draws through a disabled shader.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.GameShaders;
import com.ixdator.poker.lami.util.SoundManager;

public class PressableButton extends Button {


    /**
     * Receives onSelected after a completed click; when null, clicks give only visual feedback.
     */
    public SelectListener selectListener;

    private int buttonId;
    public boolean clickSound = true;

    public interface SelectListener {
        void onSelected(PressableButton button);
    }

    public PressableButton(Drawable up) {
        super(up, null);
        addPressListeners();
    }

    /**
     * Halves the button's RGB while leaving its alpha, and lowers the last child's alpha to 0.45
     * when that child is a Label, which is how subclasses that add their label last get it faded.
     */
    public void dimContent() {
        getColor().r = 0.5f;
        getColor().g = 0.5f;
        getColor().b = 0.5f;

        try {
            if (this.getChildren().size > 0) {
                Actor lastActor = this.getChildren().get(this.getChildren().size - 1);
                // i am assuming that the last element added is the label
                if (lastActor != null && lastActor instanceof Label) {
                    lastActor.getColor().a = 0.45f;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses dimContent, setting the last Label child's alpha to 1 whatever it was before the
     * press.
     */
    private void brightenContent() {
        getColor().r = 1f;
        getColor().g = 1f;
        getColor().b = 1f;

        try {
            if (this.getChildren().size > 0) {
                Actor lastActor = this.getChildren().get(this.getChildren().size - 1);
                // i am assuming that the last element added is the label
                if (lastActor != null && lastActor instanceof Label) {
                    lastActor.getColor().a = 1f;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call takes the next value of the static counter as this button's id, so buttons built
     * in turn get ids 1, 2, 3 and so on; calling it again adds a second listener and a new id.
     */
    public void addPressListeners() {
        instanceCount++;
        buttonId = instanceCount;
        ClickListener listener = new ClickListener() {
            @Override
            public void cancel() {
                super.cancel();
                brightenContent();
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Brightening before notifySelect means the listener sees the button already
                // restored.
                brightenContent();
                notifySelect();
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.exit(event, x, y, pointer, fromActor);
                brightenContent();
                onExit();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Runs before the superclass handles the press, so the sound and dimming happen at
                // the moment of contact.
                onPress();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                onDrag();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                brightenContent();
            }
        };
        addListener(listener);
    }


    /**
     * Writes into the style object returned by getStyle, so any other button holding that same
     * style object changes too.
     */
    public void setUpDrawable(Drawable drawable) {
        this.getStyle().up = drawable;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    protected void onPress() {
        if(clickSound){
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMenu);
        }
        dimContent();
    }

    protected void onExit() {
    }

    protected void onDrag() {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch's current shader is saved and put back afterwards, so the disabled shader
        // affects only this button.
        if (isDisabled()) {
            ShaderProgram shader = batch.getShader();
            batch.setShader(GameShaders.Programs.disabled);
            super.draw(batch, parentAlpha);
            batch.setShader(shader);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public void notifySelect() {
        if (selectListener != null) {
            selectListener.onSelected(this);
        }
    }

    public static int instanceCount = 0;

    public int getButtonId() {
        return this.buttonId;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Touchable follows the disabled flag, so a disabled button receives no touches and its
     * listener never fires.
     */
    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (disabled) {
            setTouchable(Touchable.disabled);
        } else {
            setTouchable(Touchable.enabled);
        }
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    /**
     * Width and height follow the scale so layout sees the scaled size: a preferred 100 by 40 at
     * scale 1.5 becomes 150 by 60.
     */
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        setWidth(getPrefWidth() * scaleX);
        setHeight(getPrefHeight() * scaleY);
    }
}
