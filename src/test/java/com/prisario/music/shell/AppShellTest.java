/*
 * Robolectric tests that drive MainActivity through its user interface: opening each home section
 * and coming back, the drawer entries and share chooser, a dragged playlist order surviving a new
 * activity, the exit confirmation stopping MusicPlayService, and the first-run guide. Each test
 * begins with start(), which writes the guide preference, builds the activity and lays it out at a
 * fixed size. The helpers then click views by id, drain Robolectric's record of started and
 * stopped services and activities, or flatten the view tree to text for order checks.
 */
package com.prisario.music.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.*;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    private MainActivity main;

    /**
     * The guide preference is written before the activity is built so the new activity sees it.
     * Calling start again replaces main with a fresh activity and leaves the old one as it was.
     */
    private void start(boolean guideShown) {
        TestUtil.allowMedia();
        MusicPreferences.getInstance().setGuideShown(guideShown);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
        layout();
    }

    /**
     * Measures and lays out the whole window at exactly 480 by 1600 pixels so views get real
     * bounds; RecyclerView rows in particular only get view holders once laid out.
     */
    private void layout() {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * Clicks the view with that id in the activity, lets queued work run, lays out again for the
     * new screen, and returns the fragment with that tag, or null if none is attached.
     */
    private Fragment click(int id, String tag) {
        main.findViewById(id).performClick();
        TestUtil.settle();
        layout();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Moves the main looper's clock on one second, then calls computeScroll so the drawer's settle
     * step runs with the animation time already passed. It then runs whatever that step posted and
     * reports whether the start drawer ended up open.
     */
    private static boolean slide(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Each call empties Robolectric's queue of stopped-service intents and joins their class
     * names. Draining it once before confirming an exit leaves only the stops that the
     * confirmation causes.
     */
    private String stopped() {
        String names = "";
        for (Intent i; (i = shadowOf(main).getNextStoppedService()) != null; ) {
            names += i.getComponent().getClassName();
        }
        return names;
    }

    /**
     * Depth-first text of every TextView, each followed by "|", in child order; a group holding
     * "A" and then a group with "B" gives "A|B|".
     */
    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void opensEachScreenAndComesBack() {
        start(true);
        FragmentManager fm = main.getSupportFragmentManager();
        // Three parallel arrays, read at the same index: the control that opens a screen, the back
        // control inside it (0 means use the activity's back press), and the tag the opened
        // fragment must carry.
        int[] opens = {R.id.main_local_banner, R.id.main_album_banner, R.id.main_artist_banner,
                R.id.main_genre_banner, R.id.main_folder_banner, R.id.main_list_banner, R.id.main_search};
        int[] backs = {R.id.music_back, R.id.album_back, 0, R.id.album_back, R.id.folder_back, 0, R.id.main_search_back};
        String[] tags = {"MusicListFragment", "SongListFragment", "SongListFragment", "SongListFragment",
                "FolderFragment", "PlaylistFragment", "SearchFragment"};
        // Each screen must be shown while MainFragment is hidden, and after going back it must be
        // removed, not just hidden, with MainFragment visible again.
        for (int i = 0; i < opens.length; i++) {
            Fragment screen = click(opens[i], tags[i]);
            assertTrue(tags[i], screen.isVisible());
            assertTrue(fm.findFragmentByTag("MainFragment").isHidden());
            if (backs[i] != 0) {
                screen.getView().findViewById(backs[i]).performClick();
            } else {
                main.onBackPressed();
            }
            TestUtil.settle();
            assertNull(fm.findFragmentByTag(tags[i]));
            assertTrue(fm.findFragmentByTag("MainFragment").isVisible());
        }
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.h3_drawer);
        // The menu button must open the drawer, and a back press must close it without finishing
        // the activity.
        click(R.id.main_menu, "MoreFragment");
        assertTrue(slide(drawer));
        main.onBackPressed();
        assertFalse(slide(drawer) || main.isFinishing());
        // Drawer entries paired with the activity each one must start; each started intent is then
        // used to build that activity, which must finish on back.
        int[] entries = {R.id.menu_equalizer, R.id.menu_skin, R.id.menu_scan, R.id.menu_sleep, R.id.menu_setting};
        Class<?>[] screens = {ActivityEqualizer.class, ActivityTheme.class, ScanMusicActivity.class,
                ActivitySleep.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
        main.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(": http"));
    }

    @Test
    public void draggedPlaylistKeepsItsPlaceAfterRestart() {
        for (String name : new String[]{"Aaa", "Bbb", "Ccc"}) {
            MusicDatabase.getInstance().createPlaylist(name);
        }
        start(true);
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("MainFragment")
                .getView().findViewById(R.id.recyclerview);
        // The first item decoration is taken to be an ItemTouchHelper; its private mCallback field
        // is read so onMove can move a row directly, with no touch gesture.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        assertTrue(drag.onMove(list, // Aaa (row 2 after header, favourites) onto Ccc
                list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(4)));
        TestUtil.settle();
        // A fresh activity must load the saved order. Moving Aaa onto Ccc's place gives Bbb, Ccc,
        // Aaa, which the pattern checks in the collected text.
        start(true);
        String shown = texts(main.getSupportFragmentManager().findFragmentByTag("MainFragment").getView());
        assertTrue(shown, shown.matches(".*Bbb\\|.*Ccc\\|.*Aaa\\|.*"));
    }

    @Test
    public void exitsFromTheMenuAndTheMorePopups() {
        // Route {0, 0} uses the drawer's exit entry. The others open a screen, press its more
        // button, and pick exit in the popup that appears; tags names each screen's fragment.
        int[][] routes = {{0, 0}, {R.id.main_album_banner, R.id.album_more}, {R.id.main_local_banner, R.id.music_more}};
        String[] tags = {null, "SongListFragment", "MusicListFragment"};
        for (int i = 0; i < routes.length; i++) {
            start(true);
            if (routes[i][0] == 0) {
                main.findViewById(R.id.menu_exit).performClick();
            } else {
                click(routes[i][0], tags[i]).getView().findViewById(routes[i][1]).performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView().findViewById(R.id.more_exit).performClick();
            }
            // Choosing exit only shows a confirmation dialog, so nothing may finish yet.
            assertFalse(main.isFinishing());
            stopped();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestUtil.settle();
            assertTrue(main.isFinishing());
            assertTrue(stopped().contains(MusicPlayService.class.getName()));
        }
    }

    @Test
    public void guideShowsOnFirstStartOnly() {
        // With the guide marked as not shown, the guide fragment and its button must appear.
        start(false);
        assertNotNull(main.findViewById(R.id.gide_button));
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("GuideFragment");
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (5, 5) on the guide's root view must dismiss it.
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        TestUtil.settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("GuideFragment"));
        // The activity is built directly, not through start, so the preference is not reset; no
        // guide here shows that the dismissal was saved.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("GuideFragment"));
        assertNull(main.findViewById(R.id.gide_button));
    }
}
