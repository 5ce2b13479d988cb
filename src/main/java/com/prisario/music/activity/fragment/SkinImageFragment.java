/*
 * Shows the gallery of skin background images as a GridView built in code, with SkinImageAdapter
 * supplying the add tile and the image tiles. A picked image comes back through onActivityResult,
 * is stored as a type 1 skin item, and becomes active with skin type 1 before the application is
 * notified. applySkin brings the adapter's list and check mark in line with what SkinManager has
 * stored.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class SkinImageFragment extends BaseFragment {

    /**
     * True when the stored skin type is 1; SkinImageAdapter shows check marks only while it is
     * true.
     */
    boolean imageSkinSelected;
    /**
     * The decode size for grid images, read by SkinImageAdapter.
     */
    int itemWidth;
    int itemHeight;
    GridView gridView;
    private SkinImageAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(activity);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        int columns;
        // Four columns in landscape and three in portrait.
        if (ScreenUtil.isLandscape(activity)) {
            columns = 4;
        } else {
            columns = 3;
        }
        int interval = DensityUtil.dp2px(activity, 10.0F);
        gridView.setNumColumns(columns);
        gridView.setHorizontalSpacing(interval);
        gridView.setVerticalSpacing(interval);
        gridView.setPadding(interval, interval, interval, interval);
        adapter = new SkinImageAdapter(this, inflater);
        gridView.setAdapter(adapter);
        // The cell width is screen width divided by columns, before spacing and padding. On a 1080
        // px portrait screen that gives 360 px, and a height of 360 × 1.78 = 640.8, truncated to
        // 640.
        itemWidth = ScreenUtil.getScreenWidth(activity) / columns;
        itemHeight = (int) (itemWidth * 1.78F);
        // Must follow the adapter assignment, because applySkin reads the adapter's count.
        applySkin();
        return gridView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result Intent is needed to go on; its Uri is turned into a file path,
        // and a null path shows a toast instead.
        if (data != null) {
            String path = RingtoneUtil.getPathFromUri(activity, data.getData());
            if (path == null) {
                ToastUtil.show(activity, R.string.skin_result_null);
            } else {
                SkinItem item = new SkinItem();
                // 1: 外部文件
                item.type = 1;
                item.path = path;
                SkinManager.addSkinImage(activity, item);
                // 设置为图片方式
                SkinManager.setSkinType(activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final void applySkin() {
        imageSkinSelected = SkinManager.getSkinType(activity) == 1;
        List extraImages = SkinManager.getSkinImages(activity);
        // The list is reloaded only when the stored count differs from the adapter's image count.
        // For example, 3 stored images against a count of 4 skips the reload, even if the images
        // themselves changed.
        if (extraImages.size() + 1 != adapter.getCount()) {
            adapter.setItems(extraImages);
        }
        // An active image skin moves the mark to the stored image; otherwise -1 clears it.
        if (imageSkinSelected) {
            adapter.selectItem(SkinManager.getSkinImage(activity));
        } else {
            adapter.updateCheckedPosition(-1);
        }
    }
}
