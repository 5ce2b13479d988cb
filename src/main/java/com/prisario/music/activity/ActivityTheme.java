/*
 * Shows three tabs titled colour, picture and picture colour: a SkinImageFragment between two
 * ColorThemeFragment instances created with 1 and 2. The activity listens on the skin preferences
 * file, so whenever a fragment stores a new skin, the root background, title bar and tab indicator
 * are rebuilt from SkinManager.createSkin. The listener is registered in onCreate and removed in
 * onDestroy. The first pass is run by hand with null arguments.
 */
package com.prisario.music.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.SkinImageFragment;
import com.prisario.music.adapter.TabPagerAdapter;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.view.PagerSlidingTabStrip;

import java.util.Arrays;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Theme screen: colour presets, picture skins, the pictures' colour; its bars follow the stored skin. */
public class ActivityTheme extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        setActionBarHeight(findViewById(R.id.theme_title_layout));
        ViewPager pager = (ViewPager) findViewById(R.id.theme_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(ColorThemeFragment.newInstance(1), new SkinImageFragment(), ColorThemeFragment.newInstance(2)),
                Arrays.asList(getString(R.string.theme_tab_color), getString(R.string.theme_tab_picture),
                        getString(R.string.theme_tab_picture_color))));
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.theme_tabs);
        tabStrip.setViewPager(pager);
        // The strip's first child holds the tab views; each one is cast to TextView and its text
        // is made white.
        ViewGroup tabs = (ViewGroup) tabStrip.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(0xFFFFFFFF);
        }
        // Only on a fresh start does a skin type of 1 open the picture tab; after recreation the
        // pager keeps its restored page.
        if (savedInstanceState == null && SkinManager.getSkinType(this) == 1) {
            pager.setCurrentItem(1);
        }
        // Applies the current skin once now; the method ignores its arguments, so nulls are fine.
        onSharedPreferenceChanged(null, null);
        getSharedPreferences(SkinManager.PREFS_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here, to match the registration in onCreate, so the preferences stop
        // calling into a destroyed activity.
        getSharedPreferences(SkinManager.PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        SkinConfig skin = SkinManager.createSkin(this);
        // A light theme gets a fixed light grey; otherwise the skin's own background drawable is
        // used.
        if (skin.isLightTheme()) {
            findViewById(R.id.theme_root).setBackgroundColor(0xFFF1F1F1);
        } else {
            findViewById(R.id.theme_root).setBackground(skin.background);
        }
        findViewById(R.id.theme_title_layout).setBackgroundColor(skin.getTitleColor());
        // The indicator is white on a light theme and the skin's theme colour otherwise.
        tabStrip.setIndicatorColor(skin.isLightTheme() ? 0xFFFFFFFF : skin.themeColor);
    }
}
