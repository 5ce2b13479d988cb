/*
 * Hosts the main fragment, the control bar and the drawer menu in fixed containers, and stacks
 * further screens into the content container through showFragment. Each shown fragment hides the
 * one below it and goes on the back stack under its simple class name, so Back or popFragment
 * reveals the previous screen. An open drawer takes Back first. The drawer's background follows
 * the current skin on every resume.
 */
package com.prisario.music.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicPreferences;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Main screen, mini bar and drawer menu; other screens stack over it, tagged by simple class name. */
public class MainActivity extends BaseActivity {
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h3_activity_main);
        drawer = (DrawerLayout) findViewById(R.id.h3_drawer);
        // Fragments are added only on first creation; after recreation the FragmentManager
        // restores them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.h3_content, MainFragment.newInstance(0), MainFragment.class.getSimpleName())
                    .add(R.id.h3_control, MainControlFragment.newInstance(0),
                            MainControlFragment.class.getSimpleName())
                    .add(R.id.h3_menu, new MoreFragment(), MoreFragment.class.getSimpleName());
            // The guide overlay is added only while the preferences say it has not been shown.
            if (!MusicPreferences.getInstance().isGuideShown()) {
                transaction.add(R.id.h3_guide, new GuideFragment(), GuideFragment.class.getSimpleName());
            }
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SkinConfig skin = MyApplication.instance.skin;
        // Re-read on every resume, so a skin chosen on another screen shows here on return.
        drawer.setBackground(skin.isLightTheme() ? new ColorDrawable(0xFFF1F1F1) : skin.background);
    }

    public void openMenu() {
        drawer.openDrawer(GravityCompat.START);
    }

    public void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = manager.beginTransaction();
        // findFragmentById returns the most recently added fragment in the container, which is the
        // screen currently on top.
        Fragment current = manager.findFragmentById(R.id.h3_content);
        if (current != null) {
            // Hiding rather than replacing keeps the lower fragment's views and state, and popping
            // the back stack undoes both the hide and the add.
            transaction.hide(current);
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, though
        // the change can be lost if the activity is recreated.
        transaction.add(R.id.h3_content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        drawer.closeDrawer(GravityCompat.START);
    }

    public void popFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Popping after the state is saved would throw, so the call is skipped silently then, as
        // it is with an empty stack.
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed(); // pops the back stack first
        }
    }
}
