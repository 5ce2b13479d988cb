package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;
import com.prisario.music.util.MusicPreferences;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * The launcher: the main screen with the mini playback bar below it and the menu in a drawer.
 * Other screens are shown over the main screen on a back stack, each tagged with its class's
 * simple name. Back closes the menu first, then the top screen. The guide covers everything on
 * the first start.
 */
public class MainActivity extends BaseActivity {
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h3_activity_main);
        drawer = (DrawerLayout) findViewById(R.id.h3_drawer);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.h3_content, MainFragment.newInstance(0), MainFragment.class.getSimpleName())
                    .add(R.id.h3_control, MainControlFragment.newInstance(0),
                            MainControlFragment.class.getSimpleName())
                    .add(R.id.h3_menu, new MoreFragment(), MoreFragment.class.getSimpleName());
            if (!MusicPreferences.getInstance().isGuideShown()) {
                transaction.add(R.id.h3_guide, new GuideFragment(), GuideFragment.class.getSimpleName());
            }
            transaction.commit();
        }
    }

    /** Opens the side menu. */
    public void openMenu() {
        drawer.openDrawer(GravityCompat.START);
    }

    /** Shows a screen over the current one; back (or popFragment) returns to it. */
    public void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentById(R.id.h3_content);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.h3_content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        drawer.closeDrawer(GravityCompat.START);
    }

    /** Closes the top screen (the main screen stays). */
    public void popFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popFragment();
        } else {
            super.onBackPressed();
        }
    }
}
