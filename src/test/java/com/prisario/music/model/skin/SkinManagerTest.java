package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colourSkinIsLightPictureSkinIsDarkWithTemplateColour() {
        SkinManager.setSkinColor(context, 0xFF112233);
        SkinManager.setTemplateColor(context, 0xFF445566);
        SkinConfig colour = SkinManager.createSkin(context);
        assertTrue(colour.isLightTheme());
        assertEquals(0xFF112233, colour.getTitleColor());
        // the play screen is always the picture look, in the template colour
        assertFalse(colour.getPlaySkin().isLightTheme());
        assertEquals(0xFF445566, colour.getPlaySkin().themeColor);

        SkinManager.setSkinType(context, 1);
        SkinConfig picture = SkinManager.createSkin(context);
        assertFalse(picture.isLightTheme());
        assertNotNull(picture.background);
        assertEquals(0xFF445566, picture.themeColor);
        assertEquals(0xFFFFFFFF, picture.getTextColor());
        assertNotEquals(colour.getTextColor(), picture.getTextColor());
    }

    @Test
    public void bundledFirstAddedOnceSelectedAndOnlyAddedDeleted() {
        List<SkinItem> bundled = SkinManager.getSkinImages(context);
        assertEquals(3, bundled.size());
        assertEquals(0, bundled.get(0).type);
        assertEquals("skins/skin_1.png", bundled.get(0).path);
        assertEquals(bundled.get(0), SkinManager.getSkinImage(context));

        SkinItem added = new SkinItem();
        added.type = 1;
        added.path = "/sdcard/a.png";
        SkinManager.addSkinImage(context, added);
        SkinManager.addSkinImage(context, added);
        List<SkinItem> items = SkinManager.getSkinImages(context);
        assertEquals(4, items.size());
        assertEquals(added, items.get(3));
        assertEquals(added, SkinManager.getSkinImage(context));

        SkinManager.deleteSkin(context, bundled.get(1));
        assertEquals(4, SkinManager.getSkinImages(context).size());

        // the dialog rebuilds the item from type and path only
        SkinItem fromDialog = new SkinItem();
        fromDialog.type = 1;
        fromDialog.path = "/sdcard/a.png";
        SkinManager.deleteSkin(context, fromDialog);
        assertEquals(3, SkinManager.getSkinImages(context).size());
        assertEquals(bundled.get(0), SkinManager.getSkinImage(context));
    }

    @Test
    public void saturationBarMiddleIsPureHueAndEndsStayColours() {
        SVSeekBar bar = new SVSeekBar(context);
        bar.setHue(120);
        bar.setProgress(bar.getMax() / 2);
        assertEquals(Color.HSVToColor(new float[]{120, 1, 1}), bar.getColor());
        bar.setProgress(0);
        assertNotEquals(0xFFFFFFFF, bar.getColor());
        bar.setProgress(bar.getMax());
        assertNotEquals(0xFF000000, bar.getColor());
    }
}
