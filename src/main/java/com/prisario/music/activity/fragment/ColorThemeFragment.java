/*
 * Hosts the color theme editor: a live preview built from two child fragments, MainFragment and
 * MainControlFragment, above a ViewFlipper. One flipper page is the swatch list; another holds a
 * hue bar and a saturation/value bar. The int target from the arguments decides where a pick is
 * saved: target 2 reads and writes the template color, and any other value the skin color. Swatch
 * taps (ColorViewHolder) and seek bar moves (onColorChanged) store a color through SkinManager and
 * then notify the application or reskin the children directly. applySkin redraws the background
 * preview and recomputes the swatch selection.
 */
package com.prisario.music.activity.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.OnColorChangedListener;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * 主题设置
 */
public class ColorThemeFragment extends BaseFragment implements View.OnClickListener,
        OnColorChangedListener {
    /**
     * These are the tags the child preview fragments are added under. ColorViewHolder looks them
     * up with the same literal strings, so both places must change together.
     */
    private final String bodyTag = "TEMPLET_BODY_TAG";
    private final String bottomTag = "TEMPLET_BOTTOM_TAG";
    ColorAdapter colorAdapter;
    ViewFlipper flipper;
    /**
     * Chooses which stored color is edited: 2 means the template color, and anything else the skin
     * color. It stays 0 unless newInstance supplied an argument.
     */
    int target;
    /**
     * Set by applySkin to true for target 2 or skin type 0; ColorAdapter shows a check mark only
     * while it is true.
     */
    boolean defaultTheme;
    private HueSeekBar hueSeekBar;
    private SVSeekBar saturationSeekBar;
    /**
     * Captured once when the fragment is built and not reassigned in this class; applySkin uses
     * it only as a fallback drawable source.
     */
    private SkinConfig skin = MyApplication.instance.skin;
    private RecyclerView recyclerView;
    private ImageView skinImage;

    public ColorThemeFragment() {
        target = 0;
    }

    public static ColorThemeFragment newInstance(int target) {
        ColorThemeFragment fragment = new ColorThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the argument here instead of in the constructor lets a fragment recreated
        // through the no-argument constructor keep its target, because the arguments Bundle is
        // restored.
        if (getArguments() != null) {
            target = getArguments().getInt("target");
        }
        View view = inflater.inflate(R.layout.fragment_color_theme, null);
        view.setOnTouchListener(new ColorThemeTouchListener(this));
        flipper = (ViewFlipper) view.findViewById(R.id.color_bottom);
        hueSeekBar = (HueSeekBar) flipper.findViewById(R.id.HueSeekBar);
        // Both bars start at half their range. Their listeners are attached only afterwards, so
        // this setup cannot reach onColorChanged.
        hueSeekBar.setProgress(hueSeekBar.getMax() / 2);
        saturationSeekBar = (SVSeekBar) flipper
                .findViewById(R.id.SaturationSeekBar);
        saturationSeekBar.setProgress(saturationSeekBar.getMax() / 2);
        hueSeekBar.setOnColorChangedListener(this);
        saturationSeekBar.setOnColorChangedListener(this);
        ImageView back = (ImageView) flipper.findViewById(R.id.bar_back);
        back.setColorFilter(new LightingColorFilter(0xFFCCCCCC, 0x00000001));
        // Tapping the back arrow moves the flipper back toward the swatch list; see onClick.
        back.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyler_view);
        colorAdapter = new ColorAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);
        skinImage = (ImageView) view.findViewById(R.id.skin_image);
        // Child fragments are added only on a fresh start. After recreation, the child fragment
        // manager restores them under the same tags, and adding them again would stack duplicates.
        // Math.max(1, target) turns the default target 0 into 1 and leaves 2 unchanged.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.color_body_container,
                    MainFragment.newInstance(Math.max(1, target)), bodyTag)
                    .add(R.id.color_bootom_container,
                            MainControlFragment.newInstance(Math.max(1, target)), bottomTag).commit();
        }
        // Must run after colorAdapter and skinImage are assigned, because applySkin uses both.
        applySkin();
        return view;
    }

    @Override
    public final void onColorChanged(ColorSeekBar seekBar) {
        // A hue change is pushed into the saturation/value bar first, because the stored color is
        // always read from that bar.
        if (seekBar == hueSeekBar) {
            saturationSeekBar.setHue(hueSeekBar.getHue());
        }
        if (target == 2) {
            SkinManager.setTemplateColor(activity, saturationSeekBar.getColor());
        } else {
            SkinManager.setSkinColor(activity, saturationSeekBar.getColor());
        }
        // Notification comes after the color has been stored, so listeners read the new value.
        MyApplication.instance.notifySkinChanged();
    }

    @Override
    public final void applySkin() {
        // For target 2, the preview background comes from the first of these that applies: the
        // application skin's background when that skin is not light; otherwise the stored skin
        // image when the captured skin is null or light; otherwise the captured skin's background.
        // Other targets build a config that holds only the skin color, with no background.
        SkinConfig skinConfig;
        if (target == 2) {// 如果是模板风格
            skinConfig = new SkinConfig();
            skinConfig.themeColor = SkinManager.getTemplateColor(activity);
            if (!MyApplication.instance.skin.isLightTheme()) {
                skinConfig.background = MyApplication.instance.skin.background;
            } else if (skin == null || skin.isLightTheme()) {
                SkinItem item = SkinManager.getSkinImage(activity);
                skinConfig.background = SkinManager.getSkinDrawable(activity, item);
            } else {
                skinConfig.background = skin.background;
            }
        } else {
            skinConfig = new SkinConfig();
            skinConfig.themeColor = SkinManager.getSkinColor(activity);
        }
        // A config that is not light shows its background drawable; a light one shows a flat
        // 0xFFFFFFFF fill instead.
        if (!skinConfig.isLightTheme()) {
            skinImage.setImageDrawable(skinConfig.background);
        } else {
            skinImage.setImageDrawable(new ColorDrawable(0xFFFFFFFF));
        }
        // This must be set before refreshSelection, because its rebinding reads defaultTheme to
        // decide the check marks.
        defaultTheme = target == 2 || SkinManager.getSkinType(activity) == 0;
        colorAdapter.refreshSelection();
    }

    @Override
    public void onClick(View v) {
        // The flipper moves back only when it is not already on the swatch list, so repeated taps
        // stop there.
        if (flipper.getCurrentView().getId() != R.id.recyler_view) {
            flipper.showPrevious();
        }
    }

}
