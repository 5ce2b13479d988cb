package com.prisario.music.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.SkinImageFragment;
import com.prisario.music.adapter.TabPagerAdapter;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * The theme screen: the colour presets with the custom colour (colour skin), the picture skins,
 * and the colour that goes with the pictures (also the play screen's colour). Its own bars
 * follow the stored skin as it changes.
 */
public class ActivityTheme extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private View root;
    private View titleLayout;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        root = findViewById(R.id.theme_root);
        titleLayout = findViewById(R.id.theme_title_layout);
        setActionBarHeight(titleLayout);
        ViewPager pager = (ViewPager) findViewById(R.id.theme_pager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        fragments.add(ColorThemeFragment.newInstance(1));
        titles.add(getString(R.string.theme_tab_color));
        fragments.add(new SkinImageFragment());
        titles.add(getString(R.string.theme_tab_picture));
        fragments.add(ColorThemeFragment.newInstance(2));
        titles.add(getString(R.string.theme_tab_picture_color));
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.theme_tabs);
        tabStrip.setViewPager(pager);
        if (savedInstanceState == null && SkinManager.getSkinType(this) == 1) {
            pager.setCurrentItem(1);
        }
        applySkin();
        getSharedPreferences(SkinManager.PREFS_NAME, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences(SkinManager.PREFS_NAME, Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        applySkin();
    }

    private void applySkin() {
        SkinConfig skin = SkinManager.createSkin(this);
        if (skin.isLightTheme()) {
            root.setBackgroundColor(0xFFF1F1F1);
        } else {
            root.setBackground(skin.background);
        }
        titleLayout.setBackgroundColor(skin.getTitleColor());
        tabStrip.setIndicatorColor(skin.isLightTheme() ? 0xFFFFFFFF : skin.themeColor);
        // the strip holds one row of TextView tabs; on the coloured bar they are white
        if (tabStrip.getChildCount() > 0 && tabStrip.getChildAt(0) instanceof ViewGroup) {
            ViewGroup tabs = (ViewGroup) tabStrip.getChildAt(0);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (tabs.getChildAt(i) instanceof TextView) {
                    ((TextView) tabs.getChildAt(i)).setTextColor(0xFFFFFFFF);
                }
            }
        }
    }
}
