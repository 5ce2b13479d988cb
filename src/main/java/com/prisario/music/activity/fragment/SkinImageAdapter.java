/*
 * Feeds SkinImageFragment's grid of skin images. Adapter position 0 is a fixed add tile, and
 * positions 1..n map to the stored images at list index position - 1. Tapping the add tile starts
 * an image picker, whose result SkinImageFragment.onActivityResult stores. Tapping an image makes
 * it the active skin and notifies the application. The check mark is tracked in selectedPosition,
 * in adapter positions; updateCheckedPosition moves it directly on visible children, and getView
 * applies it to rows bound later.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinDetailFragment;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOption;

import java.util.ArrayList;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SkinImageAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener {
    final SkinImageFragment fragment;
    private final List items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Adapter position of the checked image, or -1 for none; position 0 is the add tile.
     */
    private int selectedPosition = -1;

    public SkinImageAdapter(SkinImageFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /**
     * Takes a list index, not an adapter position, so callers subtract 1 first.
     */
    private SkinItem getThemeAt(int position) {
        return (SkinItem) items.get(position);
    }

    /**
     * Converts adapter positions to GridView child indices by subtracting the first visible
     * position, then hides the old mark and shows the new one only when that child is on screen.
     * With selectedPosition 5, a new position of 8 and first visible 3, child 2 is hidden and
     * child 5 is shown. Rows off screen get the correct state later from getView through
     * selectedPosition and imageSkinSelected.
     */
    public final void updateCheckedPosition(int position) {
        int count = fragment.gridView.getChildCount();
        int item = selectedPosition - fragment.gridView.getFirstVisiblePosition();
        if (item >= 0 && item < count) {
            fragment.gridView.getChildAt(item).findViewById(R.id.theme_check)
                    .setVisibility(View.GONE);
        }
        item = position - fragment.gridView.getFirstVisiblePosition();
        if (item >= 0 && item < count) {
            fragment.gridView.getChildAt(item).findViewById(R.id.theme_check)
                    .setVisibility(View.VISIBLE);
        }
        selectedPosition = position;
    }

    public final void selectItem(SkinItem item) {
        if (items == null) {
            updateCheckedPosition(-1);
        } else {
            // indexOf returns a list index, so 1 is added for the add tile; an item not in the
            // list gives -1 + 1 = 0.
            updateCheckedPosition(items.indexOf(item) + 1);
        }
    }

    public final void setItems(List list) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not show until setItems runs again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // The extra slot is the add tile, so an empty image list still gives a count of 1.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 is the add tile, which has no skin.
        return position > 0 ? getThemeAt(position - 1) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SkinImageHolder holder;
        // Views are recycled through a SkinImageHolder stored as the view's tag, and onClick and
        // onLongClick read the position back from that same tag.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
            holder = new SkinImageHolder(this);
            holder.imageView = (ImageView) view.findViewById(R.id.theme_image);
            holder.addView = view.findViewById(R.id.theme_add);
            holder.checkView = (ImageView) view.findViewById(R.id.theme_check);
            view.setOnLongClickListener(this);
            view.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (SkinImageHolder) view.getTag();
        }
        // Written on every bind, so a recycled view reports the position it now shows.
        holder.position = position;
        if (position == 0) {
            // 第一项为添加图片
            holder.imageView.setTag("");
            holder.imageView.setImageResource(R.drawable.th_music_large);
            holder.addView.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.GONE);
        } else {
            holder.addView.setVisibility(View.GONE);
            // The mark needs both an active image skin and this position being the stored
            // selection.
            holder.checkView.setVisibility(fragment.imageSkinSelected && selectedPosition == position ? View.VISIBLE
                    : View.GONE);
            SkinItem item = (SkinItem) items.get(position - 1);
            ImageOption option = new ImageOption();
            option.path = item.path;
            // Images are decoded at the grid cell size that SkinImageFragment computes.
            option.width = fragment.itemWidth;
            option.height = fragment.itemHeight;
            option.config = Bitmap.Config.ARGB_8888;
            // Type 0 items load from app assets and any other type from a file path; type 1 is
            // what onActivityResult stores for picked images.
            if (item.type == 0) {
                option.scheme = "assets";
            } else {
                option.scheme = "file";
            }
            option.placeholder = com.daasuu.ei.R.drawable.abc_btn_default_mtrl_shape;
            ImageLoader.getInstance().load(holder.imageView, option);
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        SkinImageHolder holder = (SkinImageHolder) v.getTag();
        if (holder != null) {
            if (holder.position == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // Request code 1; SkinImageFragment.onActivityResult receives the picked image.
                fragment.startActivityForResult(intent, 1);
            } else if (holder.position > 0 && holder.position < getCount() && holder.position != selectedPosition) {
                SkinItem item = getThemeAt(holder.position - 1);
                SkinManager.setSkinImage(fragment.activity, item);
                SkinManager.setSkinType(fragment.activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        SkinImageHolder holder = (SkinImageHolder) v.getTag();
        // Returning true consumes the long press so no click follows. The add tile returns false
        // and keeps only its normal click.
        if (holder != null && holder.position != 0) {
            SkinDetailFragment
                    .newInstance(getThemeAt(holder.position - 1))
                    .show(fragment.getFragmentManager(), null);
            return true;
        }
        return false;
    }
}
