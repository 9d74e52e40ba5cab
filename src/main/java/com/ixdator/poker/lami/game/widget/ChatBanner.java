/*
 * Shows one chat message at a time in a wide banner near the top of the screen. showMessage() sets
 * the text, slides the banner down from y=366 to 340 and then picks a mode by text width. A
 * message that fits hides itself after 5 seconds. A wider one is cropped to maxWidth and scrolled
 * one pixel per frame by act() after a 2-second pause, and the banner hides once the text has run
 * past its end.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixdator.poker.lami.chat3.ChatMessage;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.badlogic.gdx.utils.Align;

public class ChatBanner extends TextBadge {
    /**
     * Seconds left before scrolling starts; set back to 2 for each new long message and after each
     * finished pass.
     */
    private float pauseTimer = 2f;
    private TextureRegionDrawable scrollDrawable;
    private int contentHeight;
    private int contentWidth;
    /**
     * Left edge, in texture pixels, of the visible window of the text. It moves one pixel per
     * frame, not per unit of time.
     */
    private int scrollOffset;
    public int maxWidth = 980;

    public ChatBanner() {
        NinePatchDrawable background = AssetCache.createNinePatch(AssetPaths.ImagePaths.gameBroadBg, 225, 225, 21,21);
        // The nine-patch is stretched to at least 1280 wide whatever the text length.
        background.setMinWidth(1280);
        setIcon(background);
        anchoredLeft = false;
        this.setPosition(0, 340, Align.center);
    }

    private void scroll(float delta) {
        if (scrollDrawable == null) return;
        pauseTimer -= delta;
        // While pausing, the first maxWidth pixels of the text are shown.
        if (pauseTimer > 0) {
            scrollDrawable.getRegion().setRegion(0, 0, maxWidth, contentHeight);
            textImage.setWidth(maxWidth);
            return;
        }
        // Near the end the window shrinks to the remaining pixels. With contentWidth 1200 and
        // maxWidth 980, offsets 0 to 219 show 980 pixels, and offset 281 shows only 919.
        if (scrollOffset + maxWidth >= contentWidth) {
            scrollDrawable.getRegion().setRegion(scrollOffset, 0, contentWidth - scrollOffset, contentHeight);
            textImage.setWidth(contentWidth - scrollOffset);
        } else {
            scrollDrawable.getRegion().setRegion(scrollOffset, 0, maxWidth, contentHeight);
            textImage.setWidth(maxWidth);
        }
        // Continuing that example, hiding happens at offset 281, when 281+980 is more than 1260.
        // The -1 becomes 0 after the increment below, ready for the next pass.
        if (scrollOffset + maxWidth > contentWidth + 60) {
            scrollOffset = -1;
            pauseTimer = 2f;
            setVisible(false);
        }
        scrollOffset += 1;
    }

    public void showMessage(final ChatMessage message) {
        String msg = message.content;
        // Null or blank content leaves the banner as it was.
        if(msg == null || "".equals(msg.trim())) return;
        if(message.isSystem()){
            setTextColor(message.resolveColor());
            setText("[System]" + " " + message.content);
        }else{
            setTextColor(message.resolveColor());
            setText("[" + message.senderName +"]" + " " +  message.content);
        }

        // Cancels a pending hide from a previous short message, so it cannot hide this one.
        this.clearActions();
        this.setPosition(this.getX(), 366);
        this.addAction(Actions.moveTo(this.getX(), 340, .25f));
        setVisible(true);

        // Read after setText, so these sizes belong to the new text's image.
        contentHeight = (int) textImage.getHeight();
        contentWidth = (int) textImage.getWidth();
        TextureRegionDrawable drawable = (TextureRegionDrawable) textImage.getDrawable();
        if (contentWidth > maxWidth) {
            textImage.setSize(maxWidth, contentHeight);
            scrollOffset = 0;
            drawable.getRegion().setRegion(0, 0, maxWidth, contentHeight);
            scrollDrawable = drawable;
            pauseTimer  = 2f;
        }else{
            scrollDrawable = null;
            // After 5 seconds, slides back up over 0.25 s, then hides.
            this.addAction(Actions.sequence(Actions.delay(5f), Actions.moveTo(this.getX(), 366, .25f),Actions.visible(false)));

        }
        layoutText();

    }
    @Override
    public void act(float delta) {
        super.act(delta);
        scroll(delta);
    }
}
