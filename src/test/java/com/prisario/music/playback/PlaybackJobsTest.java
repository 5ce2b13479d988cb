package com.prisario.music.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.TimeFormatUtil;
import com.prisario.music.TestUtil;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.LockScreenActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.ItemMoveListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    private final PlayerController q = MyApplication.instance.getPlayQueue();
    private final MusicDatabase db = MusicDatabase.getInstance();

    @Before
    public void seed() {
        TestUtil.allowMedia();
        db.updateLibrary(Arrays.asList(song("A"), song("B"), song("C")));
    }

    static Music song(String t) {
        return new Music(t.charAt(0) - 64, t, "by " + t, "Al", "Pop", 2000, 200000, "/m/" + t + ".mp3", 10, 1);
    }

    static String titles(List<Music> list) {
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

    private static View dialog(FragmentActivity a, Class<?> type) {
        View view = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            view = type.isInstance(f) ? f.getView() : view;
        }
        return view;
    }

    private static void pick(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        TestUtil.settle();
    }

    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, fromX + (toX - fromX) * Math.min(i, 5) / 5, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestUtil.settle();
    }

    private MainActivity playFromList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle();
        click(main, R.id.main_local_banner);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.h3_content).findViewById(R.id.recyclerview);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        return main;
    }

    private MusicPlayActivity player() {
        playFromList();
        MusicPlayActivity p = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        TestUtil.settle();
        return p;
    }

    @Test
    public void tapSongPlaysAndMiniBarControls() {
        MainActivity main = playFromList();
        assertEquals("A by A true", text(main, R.id.main_music_title) + " " + text(main, R.id.main_music_artist) + " " + q.isPlaying());
        assertFalse(click(main, R.id.main_play_pause).isSelected() || q.isPlaying());
        click(main, R.id.main_next);
        assertEquals("B", text(main, R.id.main_music_title));
        click(main, R.id.main_album_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerScreenControls() {
        MusicPlayActivity p = player();
        click(p, R.id.music_play_control_next);
        click(p, R.id.music_play_control_next);
        click(p, R.id.music_play_control_previous);
        assertEquals("B", q.getCurrentMusic().getTitle());
        assertFalse(click(p, R.id.music_play_control_play_pause).isSelected() || q.isPlaying());
        assertTrue(click(p, R.id.music_play_control_play_pause).isSelected() && q.isPlaying());
        View bar = p.findViewById(R.id.music_play_progress);
        drag(bar, 0, bar.getWidth() / 2f);
        int position = q.getCurrentPosition();
        assertTrue(position > 80000 && position < 120000);
        assertEquals(TimeFormatUtil.formatTime(position), text(p, R.id.music_play_curr_time));
        PlayMode mode = q.getPlayMode().next();
        ImageView modeView = (ImageView) click(p, R.id.music_play_control_model);
        assertEquals(mode, q.getPlayMode());
        assertEquals(mode.getIconRes(), shadowOf(modeView.getDrawable()).getCreatedFromResId());
        assertTrue(click(p, R.id.music_play_control_favourite).isSelected() && db.isFavourite(2));
        assertFalse(click(p, R.id.music_play_control_favourite).isSelected() || db.isFavourite(2));
    }

    @Test
    public void swipeArtAndQueuePage() {
        MusicPlayActivity p = player();
        View pager = p.findViewById(R.id.recycler_viewpager);
        drag(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        assertEquals(1, q.getCurrentIndex());
        click(p, R.id.music_play_extra);
        RecyclerView queue = (RecyclerView) p.findViewById(R.id.music_play_queue_container).findViewById(R.id.recyclerview);
        assertEquals(3, queue.getAdapter().getItemCount());
        int[] colors = new int[3];
        for (int i = 0; i < 3; i++) {
            colors[i] = ((TextView) queue.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.music_item_title)).getCurrentTextColor();
        }
        assertTrue(colors[0] == colors[2] && colors[0] != colors[1]);
        ((ItemMoveListener) queue.getAdapter()).onItemMove(0, 2);
        TestUtil.settle();
        assertEquals("CBA", titles(q.getMusicList()));
        click(queue.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("A", q.getCurrentMusic().getTitle());
        click(p, R.id.music_play_save);
        View edit = dialog(p, PlaylistEditFragment.class);
        ((EditText) edit.findViewById(R.id.new_playlist_edittext)).setText("Mix");
        click(edit.findViewById(R.id.dialog_button_ok));
        MusicSet mix = null;
        for (MusicSet set : db.getMusicSetList(false)) {
            mix = "Mix".equals(set.getName()) ? set : mix;
        }
        assertEquals("CBA", titles(db.queryMusicsInSet(mix)));
    }

    @Test
    public void queueDialog() {
        MainActivity main = playFromList();
        click(main, R.id.main_list);
        View view = dialog(main, PlayQueueFragment.class);
        AdapterView<?> list = (AdapterView<?>) view.findViewById(R.id.current_list_listview);
        pick(list, 2);
        assertEquals("C", q.getCurrentMusic().getTitle());
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.current_list_remove));
        assertEquals("AC", titles(q.getMusicList()));
        assertEquals(2, list.getAdapter().getCount());
        PlayMode mode = q.getPlayMode().next();
        click(view.findViewById(R.id.current_list_mode));
        assertEquals(mode, q.getPlayMode());
        click(view.findViewById(R.id.current_list_delete));
        assertEquals(2, q.getMusicList().size());
        click(dialog(main, ConfirmDialogFragment.class).findViewById(R.id.dialog_button_ok));
        assertTrue(q.getMusicList().isEmpty() && !q.isPlaying());
    }

    @Test
    public void enqueueFromMenusAndRecentlyPlayed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MusicSet local = MusicSetUtil.getLocalMusicSet(main);
        MusicMenuFragment.newInstance(song("B"), local).show(main.getSupportFragmentManager(), null);
        TestUtil.settle();
        pick((AdapterView<?>) dialog(main, MusicMenuFragment.class).findViewById(R.id.music_menu_grid), 0);
        assertEquals("B true", titles(q.getMusicList()) + " " + q.isPlaying());
        PlayListMenuFragment.newInstance(local).show(main.getSupportFragmentManager(), null);
        TestUtil.settle();
        pick((AdapterView<?>) dialog(main, PlayListMenuFragment.class).findViewById(R.id.music_menu_grid), 1);
        assertEquals("BAC", titles(q.getMusicList()));
        assertEquals("B", titles(db.queryMusicsInSet(MusicSetUtil.getRecentPlaySet(main))));
    }

    private static void sleep(MainActivity main, int pick) {
        click(main, R.id.menu_sleep);
        Intent request = shadowOf(main).getNextStartedActivity();
        ActivitySleep sleep = Robolectric.buildActivity(ActivitySleep.class, request).setup().get();
        pick((AdapterView<?>) sleep.findViewById(R.id.sleep_list), pick);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(sleep).getResultIntent());
        TestUtil.settle();
    }

    @Test
    public void sleepTimer() {
        MainActivity main = playFromList();
        String off = main.getString(R.string.close);
        sleep(main, 1);
        assertTrue(text(main, R.id.menu_sleep_time).matches("(09:5.|10:00)"));
        sleep(main, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertTrue(q.isPlaying());
        assertEquals(off, text(main, R.id.menu_sleep_time));
        sleep(main, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertFalse(q.isPlaying());
    }

    @Test
    public void lockScreenShowsWhenScreenOffAndSwipesAway() {
        MainActivity main = playFromList();
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestUtil.settle();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        assertEquals("A", text(lock, R.id.lock_title));
        View root = lock.findViewById(R.id.lock_root);
        drag(root, 10, 250);
        root.computeScroll();
        root.computeScroll();
        assertTrue(lock.isFinishing());
    }
}
