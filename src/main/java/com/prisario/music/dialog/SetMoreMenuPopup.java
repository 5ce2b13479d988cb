/*
 * Builds and shows the overflow popup of a set list. The constructor sets up one PopupWindow. show
 * inflates fresh content for the current menuType and places it at the right screen edge, and
 * onClick routes each row. Sort-by and view-as open sub-popups that receive both the clicked row
 * and the stored anchor, so show must run before any click. Equalizer and settings start
 * activities. Exit opens the exit dialog with a MoreMenuExitListener, which reads this popup's
 * activity.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.dialog.DialogUtil;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * "More" popup menu of a set list. menuType, the set id of the list, decides which rows are shown
 * and which sub-popup opens.
 */
public class SetMoreMenuPopup implements OnClickListener {
  /**
   * Read directly by MoreMenuExitListener in the same package.
   */
  protected Activity activity;
  protected int menuType;
  protected PopupWindow popupWindow;
  /**
   * Set by show and handed to the sub-popups. It is null until show first runs.
   */
  protected View anchorView;

  public SetMoreMenuPopup(Activity activity, int menuType) {
    this.activity = activity;
    this.menuType = menuType;

    // One window is reused across shows; only its content view is replaced.
    popupWindow = new PopupWindow(activity);
    // A focusable popup receives key input, so the back key reaches it.
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
    // The background drawable set above is what lets outside touches dismiss a PopupWindow.
    popupWindow.setOutsideTouchable(true);
    // Fixed width of 170dp. Height wraps the content.
    popupWindow.setWidth(DensityUtil.dp2px(activity, 170));
    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
  }

  /**
   * Called once for each row that shows the arrow, and each call applies its own bounds to the
   * returned drawable.
   */
  protected final Drawable createArrowIcon() {
    Drawable bmp = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_spinner_mtrl_am_alpha);
    int size = DensityUtil.dp2px(activity, 14);
    // setCompoundDrawables needs explicit bounds. At 14dp the arrow is 7dp wide and 14dp tall.
    bmp.setBounds(0, 0, size / 2, size);
    return bmp;
  }

  /**
   * Rebuilt on every show, so visibility always matches the current menuType.
   */
  protected View createContentView(Activity activity) {
    // Inflated without a parent, since PopupWindow.setContentView takes the bare view.
    View v = LayoutInflater.from(activity).inflate(R.layout.popup_album_more, null);
    v.findViewById(R.id.more_equalizer).setOnClickListener(this);
    v.findViewById(R.id.more_setting).setOnClickListener(this);
    v.findViewById(R.id.more_exit).setOnClickListener(this);

    TextView sortBy = (TextView) v.findViewById(R.id.more_sort_by);
    // Sort-by is offered only for -4 and -5. View-as is hidden only for -6.
    if (menuType == -4 || menuType == -5) {
      sortBy.setCompoundDrawables(null, null, createArrowIcon(), null);
      sortBy.setOnClickListener(this);
    } else {
      sortBy.setVisibility(View.GONE);
    }

    TextView viewAs = (TextView) v.findViewById(R.id.more_view_as);
    if (menuType == -6) {
      viewAs.setVisibility(View.GONE);
    } else {
      viewAs.setCompoundDrawables(null, null, createArrowIcon(), null);
      viewAs.setOnClickListener(this);
    }

    return v;
  }

  public final void show(View anchorView) {
    int[] location = new int[2];
    // getLocationOnScreen fills x then y, so location[1] is the anchor's top edge in screen
    // pixels.
    anchorView.getLocationOnScreen(location);

    View v = createContentView(activity);
    // Replacing the content on every show applies the visibility rules of the current menuType.
    popupWindow.setContentView(v);

    // Stored before showing so that onClick can pass it to sub-popups.
    this.anchorView = anchorView;
    // Placed 5dp from the right screen edge. In portrait its top lines up with the anchor's top.
    // In landscape it opens just below the anchor.
    if (!ScreenUtil.isLandscape(activity)) {
      popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(activity, 5), location[1]);
    } else {
      // Example: an anchor whose top is at 200px and whose height is 48px puts the popup's top at
      // 248px.
      popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(activity, 5), location[1] + anchorView.getHeight());
    }
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.more_sort_by:
        // In landscape this popup stays open behind the sub-popup. In portrait it closes first.
        if (!ScreenUtil.isLandscape(activity)) {
          popupWindow.dismiss();
        }
        if (menuType == -5) {
          // Any other menuType opens nothing, since the row is only clickable for -4 and -5.
          new SortAlbumPopup(activity).showPopup(v, anchorView);
        } else if (menuType == -4) {
          new SortArtistPopup(activity).showPopup(v, anchorView);
        }
        break;
      case R.id.more_view_as:
        if (!ScreenUtil.isLandscape(activity)) {
          popupWindow.dismiss();
        }
        // Opens for every menuType whose row is clickable, which is every type except -6. The
        // sub-popup receives menuType.
        new ViewAsPopup(activity, menuType).showPopup(v, anchorView);
        break;
      case R.id.more_equalizer:
        // The popup is dismissed before leaving for another activity or dialog.
        popupWindow.dismiss();
        activity.startActivity(new Intent(activity, ActivityEqualizer.class));
        break;
      case R.id.more_setting:
        popupWindow.dismiss();
        activity.startActivity(new Intent(activity, SettingActivity.class));
        break;
      case R.id.more_exit:
        popupWindow.dismiss();
        DialogUtil.showExitDialog(activity, new MoreMenuExitListener(this));
        break;
      default:
        break;
    }
  }

}
