/*
 * Supplies ColorThemeFragment's horizontal row of color swatches from a fixed table of thirteen
 * ARGB colors. Each swatch is drawn as an 8dp-rounded rectangle, except the last slot, which is
 * drawn as a 24-step hue sweep and opens custom color entry. ColorThemeFragment.applySkin sets the
 * fragment's defaultTheme and then calls refreshSelection. refreshSelection matches the stored
 * skin or template color against the table and rebinds, so the check mark follows it. Taps are
 * handled in ColorViewHolder, which reads the color stored on each holder during binding.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ColorThemeFragment fragment;
    /**
     * Index of the swatch that shows the check mark, starting at -1 for none. It is written by
     * refreshSelection, and by ColorViewHolder after a template color is picked.
     */
    int selectedIndex = -1;
    private LayoutInflater inflater;
    /**
     * The last entry is also the value ColorViewHolder compares against to open the custom picker,
     * so it must stay last and must not appear anywhere else in the table.
     */
    private final int[] colors = {0xFFE62F17, 0xFFFFCD2E, 0xFFFFDA44, 0xFF90CA0A, 0xFF1A9EF1, 0xFFFF5A5F, 0xFF3B5998,
            0xFFFF6699, 0xFF00CB00, 0xFFFF5B33, 0xFF5783B3, 0xFF000000, 0xFFFFFFFF};

    public ColorAdapter(ColorThemeFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_color_theme_item, null);
        return new ColorViewHolder(fragment, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        int color = colors[position];
        // The last slot is not painted with its own color but with a sweep of 24 hues spaced 360 /
        // 24 = 15 degrees apart, at saturation 0.85 and value 0.95. For j = 0 the hue is 15; the
        // hues rise to 345, and j = 23 wraps 360 back to 0.
        if (position == colors.length - 1) {
            ImageView imageView = holder.colorImage;
            int[] hueColors = new int[24];
            float intervalHue = 360.0F / hueColors.length;
            float[] hsv = new float[]{0, 0.85f, 0.95f};
            for (int j = 0; j < hueColors.length; j++) {
                hsv[0] = (j + 1) * intervalHue % 360;
                hueColors[j] = Color.HSVToColor(hsv);
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hueColors);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(fragment.activity, 8.0F));
            gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            imageView.setImageDrawable(gradientDrawable);
        } else {
            ImageView imageView = holder.colorImage;
            // Using the same color at both stops of a two-stop gradient gives a flat fill while
            // keeping the same rounded GradientDrawable setup.
            int[] colors = new int[]{color, color};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(fragment.activity, 8.0F));
            imageView.setImageDrawable(gradientDrawable);
        }
        // The mark shows only when defaultTheme is true and this position is selectedIndex. An
        // image skin outside target 2 makes defaultTheme false, so no mark shows even when an
        // index is stored.
        holder.selectImage.setVisibility(!fragment.defaultTheme || position != selectedIndex ? View.GONE : View.VISIBLE);
        // ColorViewHolder.onClick acts on this value, so it must be set on every bind for recycled
        // holders to report their current swatch.
        holder.color = color;
    }

    /**
     * Reads the template color for target 2 and the skin color for any other target.
     */
    public final void refreshSelection() {
        int checkedColor;
        if (fragment.target == 2) {
            checkedColor = SkinManager.getTemplateColor(fragment.activity);
        } else {
            checkedColor = SkinManager.getSkinColor(fragment.activity);
        }
        // Checks every entry except the last for an exact ARGB match. If none matches, the scan
        // reaches the last index and selects the custom slot. For example, a stored 0xFF1A9EF1
        // selects index 4, and a color not in the table selects index 12.
        int i = 0;
        while (true) {
            if (i < colors.length - 1) {
                if (colors[i] == checkedColor) {
                    selectedIndex = i;
                    break;
                }
            } else {
                selectedIndex = i;
                break;
            }
            i++;
        }
        if (selectedIndex == -1) {
            selectedIndex = colors.length - 1;
        }
        // Rebinds every row so the check mark moves to the new index.
        notifyDataSetChanged();
    }
}
