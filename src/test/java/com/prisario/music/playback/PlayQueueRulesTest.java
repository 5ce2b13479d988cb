package com.prisario.music.playback;

import android.os.Looper;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayQueueRulesTest {
    private final PlayerController q = MyApplication.instance.getPlayQueue();
    private final List<Music> abc = Arrays.asList(PlaybackJobsTest.song("A"), PlaybackJobsTest.song("B"), PlaybackJobsTest.song("C"));

    @Before
    public void fill() {
        TestUtil.allowMedia();
    }

    private String play(PlayMode mode, int from) {
        while (q.getPlayMode() != mode) {
            q.changeMode();
        }
        q.playSet(null, abc, abc.get(from));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        return q.getCurrentMusic().getTitle() + q.isPlaying();
    }

    @Test
    public void songEndFollowsMode() {
        assertEquals("Cfalse", play(PlayMode.ORDER, 2));
        assertEquals("Btrue", play(PlayMode.ORDER, 0));
        assertEquals("Atrue", play(PlayMode.LOOP_ALL, 2));
        assertEquals("Btrue", play(PlayMode.LOOP_ONE, 1));
        q.next();
        assertEquals("C", q.getCurrentMusic().getTitle());
    }

    @Test
    public void nextAndPreviousAtTheEnds() {
        play(PlayMode.ORDER, 2);
        q.next();
        assertEquals(0, q.getCurrentIndex());
        q.previous();
        assertEquals(2, q.getCurrentIndex());
        play(PlayMode.SHUFFLE, 0);
        HashSet<Music> seen = new HashSet<Music>();
        for (int i = 0; i < 3; i++) {
            seen.add(q.getCurrentMusic());
            q.next();
        }
        assertEquals(3, seen.size());
        Music last = q.getCurrentMusic();
        q.next();
        q.previous();
        assertEquals(last, q.getCurrentMusic());
    }

    @Test
    public void removeCurrentSong() {
        q.playSet(null, abc, abc.get(2));
        q.remove(abc.get(2));
        assertEquals("A", q.getCurrentMusic().getTitle());
        assertTrue(q.isPlaying());
        q.pause();
        q.remove(abc.get(0));
        assertEquals("B", q.getCurrentMusic().getTitle());
        assertFalse(q.isPlaying());
        q.remove(abc.get(1));
        assertEquals(0, q.getCurrentMusic().getId());
        assertEquals(-1, q.getCurrentIndex());
    }

    @Test
    public void swapKeepsCurrentSong() {
        q.playSet(null, abc, abc.get(0));
        q.enqueue(abc);
        q.swap(0, 2);
        q.swap(1, 3);
        assertEquals("CBA", PlaybackJobsTest.titles(q.getMusicList()));
        assertEquals(2, q.getCurrentIndex());
        assertEquals("A", q.getCurrentMusic().getTitle());
    }
}
