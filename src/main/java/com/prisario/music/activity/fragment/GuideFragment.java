/*
 * Shows a guide screen with two items that slide back and forth and a button that moves on.
 * onCreateView inflates the layout, attaches a GuideTouchListener to the root and, in landscape,
 * resizes both items into equal squares. onResume then starts matching repeating translate
 * animations, sideways in landscape and vertical in portrait, and onPause clears them. Both later
 * callbacks use the item fields set in onCreateView, so the view must exist before the fragment
 * resumes.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

    private View guideItem1;
    private View guideItem2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gide, null);
        view.setOnTouchListener(new GuideTouchListener(this));
        guideItem1 = view.findViewById(R.id.gide_item_1);
        guideItem2 = view.findViewById(R.id.gide_item_2);
        // In landscape each item becomes a square one fifth of the screen width, with a 4 dp
        // margin on every side; a 1920 px wide screen gives 384 by 384 px. Each item gets its own
        // params object.
        if (ScreenUtil.isLandscape(activity)) {
            int w = ScreenUtil.getScreenWidth(activity) / 5;
            int margin = DensityUtil.dp2px(activity, 4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            guideItem1.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(w, w);
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            guideItem2.setLayoutParams(params);
        }
        view.findViewById(R.id.gide_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps a second resume from starting new animations on top of ones still
        // attached.
        guideItem1.clearAnimation();
        guideItem2.clearAnimation();
        if (ScreenUtil.isLandscape(activity)) {
            // Landscape: item 2 slides left and item 1 slides right, each by one full width of
            // itself. Both run for 1500 ms after a 2000 ms delay and repeat without end, since -1
            // is Animation.INFINITE.
            TranslateAnimation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, //四个参数分别为开始和结束点的X值和Y值
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            anim2.setInterpolator(new AccelerateDecelerateInterpolator());
            anim2.setRepeatCount(-1);
            anim2.setDuration(1500);
            anim2.setStartOffset(2000);
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, //四个参数分别为开始和结束点的X值和Y值
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());

            anim.setDuration(1500);
            anim.setRepeatCount(-1);
            anim.setStartOffset(2000);
            guideItem1.startAnimation(anim);
            guideItem2.startAnimation(anim2);
        } else {
            // Portrait uses the same timing but moves vertically; item 1 gets anim2, which moves
            // down one own height, and item 2 gets anim, which moves up.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, //四个参数分别为开始和结束点的X值和Y值
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setRepeatCount(-1);
            anim.setDuration(1500);
            anim.setStartOffset(2000);
            TranslateAnimation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, //四个参数分别为开始和结束点的X值和Y值
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
            anim2.setInterpolator(new AccelerateDecelerateInterpolator());
            anim2.setDuration(1500);
            anim2.setRepeatCount(-1);
            anim2.setStartOffset(2000);
            guideItem1.startAnimation(anim2);
            guideItem2.startAnimation(anim);
        }
    }

    @Override
    public void onPause() {
        // Animations are stopped before the superclass pause, so they do not keep running while
        // the fragment is out of the foreground.
        guideItem1.clearAnimation();
        guideItem2.clearAnimation();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the guide button is registered with this listener, so every click advances through
        // next().
        next();
    }
}
