/*
 * Robolectric tests of the theme screen: picking a preset colour, dragging the hue and saturation
 * bars, and choosing, inspecting and adding picture skins. Each test builds ActivityTheme through
 * open and finds its pages by fragment class among the fragments the manager holds. Colour changes
 * are checked on the title bar background of a screen, including a MainActivity started before the
 * change, to show that screens already open are recoloured too.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinDetailFragment;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    private ActivityTheme activity;

    private <T extends Fragment> T find(Class<T> type) {
        // Returns the first attached fragment of the given type, or null when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private void open() {
        activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        TestUtil.settle();
    }

    private static int titleColor(View screen) {
        // The title bar background is expected to be a plain ColorDrawable; any other drawable
        // fails the cast.
        return ((ColorDrawable) screen.findViewById(R.id.main_title_layout).getBackground()).getColor();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
        return main;
    }

    @Test
    public void presetColourRecoloursOpenScreensAndMovesCheck() {
        // MainActivity is started before the theme screen, so the assert covers a screen that was
        // already open.
        MainActivity main = startMain();
        open();
        ColorThemeFragment page = find(ColorThemeFragment.class);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyler_view);
        // A manual layout makes the RecyclerView bind its holders, so position 3 can be found.
        list.layout(0, 0, 2000, 400);
        ColorViewHolder tile = (ColorViewHolder) list.findViewHolderForAdapterPosition(3);
        tile.itemView.performClick();
        TestUtil.settle();
        assertEquals(tile.color, titleColor(main.getWindow().getDecorView()));
        // The adapter's selection follows the tapped tile.
        assertEquals(3, page.colorAdapter.selectedIndex);
    }

    @Test
    public void draggedHueAndSaturationRecolourPreviewAndApp() {
        open();
        ColorThemeFragment page = find(ColorThemeFragment.class);
        for (int id : new int[]{R.id.HueSeekBar, R.id.SaturationSeekBar}) {
            ColorSeekBar bar = (ColorSeekBar) page.getView().findViewById(id);
            bar.setProgress(id == R.id.HueSeekBar ? 120 : 50);
            // The listener is called directly with fromUser set to true, as a real drag would,
            // instead of relying on setProgress to notify it.
            bar.onProgressChanged(bar, bar.getProgress(), true);
        }
        TestUtil.settle();
        int colour = MyApplication.instance.skin.themeColor;
        float[] hsv = new float[3];
        Color.colorToHSV(colour, hsv);
        assertEquals(120f, hsv[0], 1f);
        // Hue 120 carries straight over from the bar, and the saturation is expected at 0.575 for
        // progress 50, within 0.01.
        assertEquals(0.575f, hsv[1], 0.01f);
        assertEquals(colour, titleColor(page.getView()));
        // After a dragged colour, the adapter's selection is expected at index 12.
        assertEquals(12, page.colorAdapter.selectedIndex);
    }

    @Test
    public void pictureSkinTurnsDarkStaysAfterRestartAndBundledOnesCannotBeDeleted() throws Exception {
        open();
        ((ViewPager) activity.findViewById(R.id.theme_pager)).setCurrentItem(1);
        TestUtil.settle();
        SkinImageFragment page = find(SkinImageFragment.class);
        // A manual layout creates the grid's child views, so child 2 exists.
        page.gridView.layout(0, 0, 1000, 2000);
        View tile = page.gridView.getChildAt(2);
        tile.performClick();
        TestUtil.settle();
        assertFalse(MyApplication.instance.skin.isLightTheme());
        // Tapping grid child 2 is expected to store bundled image index 1 as the current skin
        // image.
        assertEquals(SkinManager.getSkinImages(activity).get(1), SkinManager.getSkinImage(activity));
        tile.performLongClick();
        TestUtil.settle();
        // The long press opens the detail dialog, whose delete button stays hidden for a bundled
        // skin.
        assertEquals(View.GONE, find(SkinDetailFragment.class).getView().findViewById(R.id.skin_delete).getVisibility());

        File png = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds back a picked image as if the picker had returned; -1 is Activity.RESULT_OK.
        page.onActivityResult(0, -1, new Intent().setData(Uri.fromFile(png)));
        // Re-running the application's onCreate mimics a restart, and the new MainActivity must
        // still show the 8 by 8 picture as its drawer background.
        MyApplication.instance.onCreate();
        Bitmap shown = ((BitmapDrawable) startMain().findViewById(R.id.h3_drawer).getBackground()).getBitmap();
        assertEquals(8, shown.getWidth());
    }
}
