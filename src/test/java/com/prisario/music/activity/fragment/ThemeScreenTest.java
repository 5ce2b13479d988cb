package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinDetailFragment;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    private static <T extends Fragment> T find(ActivityTheme activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ActivityTheme open() {
        ActivityTheme activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        TestUtil.settle();
        return activity;
    }

    @Test
    public void presetColourRecoloursAppAndMovesCheck() {
        ActivityTheme activity = open();
        ColorThemeFragment page = find(activity, ColorThemeFragment.class);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyler_view);
        list.measure(2000, 400);
        list.layout(0, 0, 2000, 400);
        ColorViewHolder tile = (ColorViewHolder) list.findViewHolderForAdapterPosition(3);
        tile.itemView.performClick();
        TestUtil.settle();
        assertEquals(tile.color, MyApplication.instance.skin.themeColor);
        assertTrue(MyApplication.instance.skin.isLightTheme());
        assertEquals(3, page.colorAdapter.selectedIndex);
    }

    @Test
    public void customColourSelectsCustomTileAndFollowsHue() {
        SkinManager.setSkinColor(MyApplication.instance, 0xFF123456);
        ActivityTheme activity = open();
        ColorThemeFragment page = find(activity, ColorThemeFragment.class);
        assertEquals(12, page.colorAdapter.selectedIndex);
        HueSeekBar hue = (HueSeekBar) page.getView().findViewById(R.id.HueSeekBar);
        hue.setProgress(120);
        page.onColorChanged(hue);
        TestUtil.settle();
        float[] hsv = new float[3];
        Color.colorToHSV(MyApplication.instance.skin.themeColor, hsv);
        assertEquals(120f, hsv[0], 1f);
    }

    @Test
    public void pictureTileTurnsDarkAndBundledDetailHasNoDelete() {
        ActivityTheme activity = open();
        ((ViewPager) activity.findViewById(R.id.theme_pager)).setCurrentItem(1);
        TestUtil.settle();
        SkinImageFragment page = find(activity, SkinImageFragment.class);
        page.gridView.measure(1000, 2000);
        page.gridView.layout(0, 0, 1000, 2000);
        View tile = page.gridView.getChildAt(2);
        tile.performClick();
        TestUtil.settle();
        assertFalse(MyApplication.instance.skin.isLightTheme());
        assertEquals(SkinManager.getSkinImages(activity).get(1), SkinManager.getSkinImage(activity));

        tile.performLongClick();
        TestUtil.settle();
        SkinDetailFragment detail = find(activity, SkinDetailFragment.class);
        assertNotNull(detail.getView());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.skin_delete).getVisibility());
    }
}
