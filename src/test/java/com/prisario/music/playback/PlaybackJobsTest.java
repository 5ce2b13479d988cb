/*
 * Runs playback end to end on the shared PlayerController. Before each test the library holds A, B
 * and C, and tapping the first local row starts A. Helpers click and then settle background work,
 * pick adapter rows with a real row view, and drag with synthetic touch streams. The main looper
 * is advanced by whole seconds so songs reach their ends and timers fire.
 */
package com.prisario.music.playback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.*;
import android.support.v4.app.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.lb.library.TimeFormatUtil;
import com.prisario.music.TestUtil;
import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.*;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.player.*;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.ItemMoveListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    private final PlayerController q = MyApplication.instance.getPlayQueue();
    private final MusicDatabase db = MusicDatabase.getInstance();
    private MainActivity main;

    private static Music song(String t) {
        // The id is the letter's code minus 64, so A is 1, B 2 and C 3. Every song lasts 200000
        // ms, or 200 s.
        return new Music(t.charAt(0) - 64, t, "by " + t, "Al", "Pop", 2000, 200000, "/m/" + t + ".mp3", 10, 1);
    }

    private static String titles(List<Music> list) {
        String s = "";
        for (Music m : list) {
            s += m.getTitle();
        }
        return s;
    }

    private static View click(View v) {
        v.performClick();
        TestUtil.settle();
        return v;
    }

    private static View click(Activity a, int id) {
        return click(a.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The last fragment is taken as the newest dialog, so this must follow the step that shows it.
     */
    private static View top(FragmentActivity a, int id) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1).getView().findViewById(id);
    }

    private static void pick(View list, int i) {
        AdapterView<?> a = (AdapterView) list;
        // The adapter builds the row, so the item listener receives a real view rather than null.
        a.performItemClick(a.getAdapter().getView(i, null, a), i, i);
        TestUtil.settle();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            // Actions 0, 2 and 1 are MotionEvent DOWN, MOVE and UP. Five moves reach toX in equal
            // steps, 20 ms apart, and the up stays at toX.
            int action = i == 0 ? 0 : i == 6 ? 1 : 2;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, fromX + (toX - fromX) * Math.min(i, 5) / 5, 100, 0));
        }
        // Two idle seconds let scrolls started by the release finish.
        idle(2);
        TestUtil.settle();
    }

    @Before
    public void playFromList() {
        TestUtil.allowMedia();
        db.updateLibrary(Arrays.asList(song("A"), song("B"), song("C")));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
        click(main, R.id.main_local_banner);
        View list = main.getSupportFragmentManager().findFragmentById(R.id.h3_content).getView();
        click(((RecyclerView) list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void tapSongPlaysAndMiniBarControls() {
        assertEquals("A by A true", text(main, R.id.main_music_title) + " " + text(main, R.id.main_music_artist) + " " + q.isPlaying());
        assertFalse(click(main, R.id.main_play_pause).isSelected() || q.isPlaying());
        click(main, R.id.main_next);
        assertEquals("B", text(main, R.id.main_music_title));
        click(main, R.id.main_album_layout);
        idle(2);
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private RecyclerView queuePage(MusicPlayActivity p) {
        click(p, R.id.music_play_extra);
        return (RecyclerView) p.findViewById(R.id.music_play_queue_container).findViewById(R.id.recyclerview);
    }

    @Test
    public void playerScreen() {
        MusicPlayActivity p = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        click(p, R.id.music_play_control_next);
        click(p, R.id.music_play_control_next);
        // From A, next twice then previous ends on B.
        click(p, R.id.music_play_control_previous);
        assertEquals("B", q.getCurrentMusic().getTitle());
        View v = p.findViewById(R.id.recycler_viewpager);
        // A leftward swipe on the pager moves to the next song.
        drag(v, 300, 30);
        assertEquals("C", q.getCurrentMusic().getTitle());
        assertFalse(click(p, R.id.music_play_control_play_pause).isSelected() || q.isPlaying());
        assertTrue(click(p, R.id.music_play_control_play_pause).isSelected() && q.isPlaying());
        v = p.findViewById(R.id.music_play_progress);
        // Half the bar's width on a 200 s song expects about 100 s; the 80–120 s window absorbs
        // drag imprecision.
        drag(v, 0, v.getWidth() / 2f);
        int position = q.getCurrentPosition();
        assertTrue(position > 80000 && position < 120000);
        assertEquals(TimeFormatUtil.formatTime(position), text(p, R.id.music_play_curr_time));
        int icon = q.getPlayMode().next().getIconRes();
        assertEquals(icon, shadowOf(((ImageView) click(p, R.id.music_play_control_model)).getDrawable()).getCreatedFromResId());
        // The favourite button marks C, id 3, and a second click clears it.
        assertTrue(click(p, R.id.music_play_control_favourite).isSelected() && db.isFavourite(3));
        assertFalse(click(p, R.id.music_play_control_favourite).isSelected() || db.isFavourite(3));
        RecyclerView queue = queuePage(p);
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            c[i] = ((TextView) queue.getChildAt(i).findViewById(R.id.music_item_title)).getCurrentTextColor();
        }
        // Only the current song, C in row 2, has a different title colour.
        assertTrue(c[0] == c[1] && c[0] != c[2]);
    }

    @Test
    public void queuePageAndDialog() {
        MusicPlayActivity p = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        RecyclerView queue = queuePage(p);
        ((ItemMoveListener) queue.getAdapter()).onItemMove(0, 2);
        click(queue.getChildAt(1));
        assertEquals("CBA B", titles(q.getMusicList()) + " " + q.getCurrentMusic().getTitle());
        click(p, R.id.music_play_save);
        ((EditText) top(p, R.id.new_playlist_edittext)).setText("Mix");
        click(top(p, R.id.dialog_button_ok));
        List<MusicSet> sets = db.getMusicSetList(false);
        MusicSet mix = sets.get(sets.size() - 1);
        assertEquals("Mix CBA", mix.getName() + " " + titles(db.queryMusicsInSet(mix)));
        click(main, R.id.main_list);
        ListView list = (ListView) top(main, R.id.current_list_listview);
        pick(list, 2);
        assertEquals("A", q.getCurrentMusic().getTitle());
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.current_list_remove));
        assertEquals("CA 2", titles(q.getMusicList()) + " " + list.getAdapter().getCount());
        PlayMode mode = q.getPlayMode().next();
        click(top(main, R.id.current_list_mode));
        assertEquals(mode, q.getPlayMode());
        // Delete only opens a confirmation. The queue stays intact until OK clears it and stops
        // playback.
        click(top(main, R.id.current_list_delete));
        assertEquals(2, q.getMusicList().size());
        click(top(main, R.id.dialog_button_ok));
        assertTrue(q.getMusicList().isEmpty() && !q.isPlaying());
    }

    @Test
    public void enqueueFromMenusAndRecentlyPlayed() {
        q.clear();
        MusicSet local = MusicSetUtil.getLocalMusicSet(main);
        MusicMenuFragment.newInstance(song("B"), local).show(main.getSupportFragmentManager(), null);
        TestUtil.settle();
        pick(top(main, R.id.music_menu_grid), 0);
        assertEquals("B true", titles(q.getMusicList()) + " " + q.isPlaying());
        PlayListMenuFragment.newInstance(local).show(main.getSupportFragmentManager(), null);
        TestUtil.settle();
        // Item 1 adds the whole local set. B is already queued and is not added again, so the
        // order is B A C.
        pick(top(main, R.id.music_menu_grid), 1);
        assertEquals("BAC", titles(q.getMusicList()));
        // A was started in setup and B by the menu, so both are recent, in either order.
        assertTrue(titles(db.queryMusicsInSet(MusicSetUtil.getRecentPlaySet(main))).matches("AB|BA"));
    }

    private void sleep(int pick) {
        click(main, R.id.menu_sleep);
        Intent request = shadowOf(main).getNextStartedActivity();
        ActivitySleep sleep = Robolectric.buildActivity(ActivitySleep.class, request).setup().get();
        pick(sleep.findViewById(R.id.sleep_list), pick);
        // ActivitySleep's result intent is handed back to main, which applies the chosen option.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(sleep).getResultIntent());
        TestUtil.settle();
    }

    @Test
    public void sleepTimer() {
        sleep(1);
        // The pattern allows a few seconds to pass before the label is read.
        assertTrue(text(main, R.id.menu_sleep_time).matches("(09:5.|10:00)"));
        sleep(0);
        // Option 0 cancels the timer: 660 s, longer than ten minutes, pass without a pause.
        idle(660);
        assertTrue(q.isPlaying());
        assertEquals(main.getString(R.string.close), text(main, R.id.menu_sleep_time));
        sleep(1);
        idle(660);
        assertFalse(q.isPlaying());
    }

    @Test
    public void lockScreenShowsWhenScreenOffAndSwipesAway() throws Exception {
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestUtil.settle();
        // The screen-off receiver launches from the application context, so the launch is read
        // there.
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        assertEquals("A", text(lock, R.id.lock_title));
        // a second screen-off brings this one back instead of stacking another
        assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE,
                lock.getPackageManager().getActivityInfo(lock.getComponentName(), 0).launchMode);
        View root = lock.findViewById(R.id.lock_root);
        drag(root, 10, 250);
        // computeScroll runs before and after settling so the swipe's scroll reaches its end and
        // finishes the activity.
        root.computeScroll();
        TestUtil.settle();
        root.computeScroll();
        assertTrue(lock.isFinishing());
    }

    private String play(PlayMode mode, String from, int ends) {
        // changeMode only steps to the next mode, so it is cycled until the wanted one comes up.
        while (q.getPlayMode() != mode) {
            q.changeMode();
        }
        q.playSet(null, db.queryAllMusic(), song(from));
        // 201 s per end passes that many 200 s song ends; 0 means no end.
        idle(201 * ends);
        return q.getCurrentMusic().getTitle() + q.isPlaying();
    }

    @Test
    public void songEndFollowsModeAndUserSkipsWrap() {
        // Order mode stops at the last song, loop-all wraps C to A, and loop-one replays B through
        // two ends.
        assertEquals("Cfalse", play(PlayMode.ORDER, "C", 1));
        assertEquals("Btrue", play(PlayMode.ORDER, "A", 1));
        assertEquals("Atrue", play(PlayMode.LOOP_ALL, "C", 1));
        assertEquals("Btrue", play(PlayMode.LOOP_ONE, "B", 2));
        // Manual skips wrap even in loop-one: from B, next gives C then A, and previous goes back
        // to C.
        q.next();
        q.next();
        assertEquals("A", q.getCurrentMusic().getTitle());
        q.previous();
        assertEquals("C", q.getCurrentMusic().getTitle());
        play(PlayMode.SHUFFLE, "A", 0);
        Set<Music> seen = new HashSet<Music>();
        // Three shuffled steps visit all three songs. Next then previous returns to the same song,
        // so shuffle keeps its history.
        for (int i = 0; i < 3; i++, q.next()) {
            seen.add(q.getCurrentMusic());
        }
        Music first = q.getCurrentMusic();
        q.next();
        q.previous();
        assertEquals(3, seen.size());
        assertEquals(first, q.getCurrentMusic());
    }

    @Test
    public void removeCurrentAndSwap() {
        Robolectric.buildActivity(MusicPlayActivity.class).setup();
        play(PlayMode.LOOP_ALL, "C", 0);
        // Removing the playing C moves to A and keeps playing. Removing A while paused moves to B
        // and stays paused.
        q.remove(song("C"));
        assertEquals("Atrue", q.getCurrentMusic().getTitle() + q.isPlaying());
        q.pause();
        q.remove(song("A"));
        assertEquals("Bfalse", q.getCurrentMusic().getTitle() + q.isPlaying());
        q.remove(song("B"));
        assertEquals(-1, q.getCurrentIndex() + q.getCurrentMusic().getId());
        q.enqueue(db.queryAllMusic());
        q.enqueue(db.queryAllMusic());
        q.swap(0, 2);
        // swap(1,3) names an index past the end of the three-song list, and the expected order
        // shows it changes nothing.
        q.swap(1, 3);
        assertEquals("CBA 2 true", titles(q.getMusicList()) + " " + q.getCurrentIndex() + " " + q.isPlaying());
    }
}
