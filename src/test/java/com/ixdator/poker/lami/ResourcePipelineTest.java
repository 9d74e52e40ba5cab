/*
 * Checks under Robolectric that the app's layouts, strings and card drawables resolve: the tip
 * dialog layout inflates, its button shows the app name "Lami", and a made card maps to a bitmap
 * image other than the card back.
 */
package com.ixdator.poker.lami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.widget.StrokeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void layoutsStringsAndCardImagesLoadFromTheResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        View tip = LayoutInflater.from(context).inflate(R.layout.dlg_comm_tip, null);
        // The generic findViewById casts to StrokeTextView, so the test also fails if the inflated
        // view has another type.
        StrokeTextView sure = tip.findViewById(R.id.sure);
        sure.setText(R.string.app_name);
        assertEquals("Lami", sure.getText().toString());

        int ace = CardUtils.getCardImage(CardUtils.makeCard(4, 1));
        assertTrue(ace != R.drawable.card_back_lami);
        assertTrue(context.getResources().getDrawable(ace) instanceof BitmapDrawable);
    }
}
