/*
 * Checks how SkinManager builds a SkinConfig from the stored skin colour, template colour and skin
 * type. Its image list keeps the bundled images first, adds a custom image once and selects it,
 * and deletes only added images.
 */
package com.prisario.music.model.skin;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colourSkinIsLightPictureSkinIsDarkWithTemplateColour() {
        SkinManager.setSkinColor(context, 0xFF112233);
        SkinManager.setTemplateColor(context, 0xFF445566);
        SkinConfig colour = SkinManager.createSkin(context);
        // The colour skin is light and titled in the skin colour; its player skin is dark and uses
        // the template colour.
        assertTrue(colour.isLightTheme());
        assertEquals(0xFF112233, colour.getTitleColor());
        assertFalse(colour.getPlaySkin().isLightTheme());
        assertEquals(0xFF445566, colour.getPlaySkin().themeColor);

        // Type 1 gives the picture skin: dark, themed in the template colour, with white text.
        SkinManager.setSkinType(context, 1);
        SkinConfig picture = SkinManager.createSkin(context);
        assertFalse(picture.isLightTheme());
        assertEquals(0xFF445566, picture.themeColor);
        assertEquals(0xFFFFFFFF, picture.getTextColor());
    }

    private static SkinItem added() {
        SkinItem item = new SkinItem();
        item.type = 1;
        item.path = "/sdcard/a.png";
        return item;
    }

    @Test
    public void bundledFirstAddedOnceSelectedAndOnlyAddedDeleted() {
        List<SkinItem> bundled = SkinManager.getSkinImages(context);
        assertEquals(3, bundled.size());
        assertEquals("skins/skin_1.png", bundled.get(0).path);

        SkinManager.addSkinImage(context, added());
        SkinManager.addSkinImage(context, added());
        // added() makes a new object on each call, so these asserts rely on value equality. The
        // duplicate add left a single entry after the three bundled ones.
        assertEquals(added(), SkinManager.getSkinImages(context).get(3));
        assertEquals(added(), SkinManager.getSkinImage(context));

        // Deleting a bundled image changes nothing. Deleting the added one restores the list, and
        // the selection falls back to the first bundled image.
        SkinManager.deleteSkin(context, bundled.get(1));
        SkinManager.deleteSkin(context, added());
        assertEquals(bundled, SkinManager.getSkinImages(context));
        assertEquals(bundled.get(0), SkinManager.getSkinImage(context));
    }
}
