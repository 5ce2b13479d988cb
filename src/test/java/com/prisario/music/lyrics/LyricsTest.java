package com.prisario.music.lyrics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.lrc.Lyric;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LyricsTest {
    private static final String LRC = "[00:01.00]One\n[00:10.00]Two\n[00:20.00]Three\n";

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    /** Plays song A (with a.lrc beside it unless told) and opens the player's lyrics page. */
    private static MusicPlayActivity play(boolean lrc) throws Exception {
        TestUtil.allowMedia();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        write(new File(dir, "a.mp3"), "x");
        write(new File(dir, "b.mp3"), "x");
        if (lrc) {
            write(new File(dir, "a.lrc"), LRC);
        }
        MusicDatabase db = MusicDatabase.getInstance();
        db.updateLibrary(Arrays.asList(new Music(0, "A", "x", "x", "x", 0, 200000, dir + "/a.mp3", 1, 1),
                new Music(0, "B", "x", "x", "x", 0, 200000, dir + "/b.mp3", 1, 2)));
        MusicPlayService.play(MyApplication.instance, MusicSet.getAll(), db.queryAllMusic().get(0));
        TestUtil.settle();
        MusicPreferences.getInstance().setPlayPageSwitched(true);
        MusicPlayActivity a = Robolectric.buildActivity(MusicPlayActivity.class).setup().visible().get();
        TestUtil.settle();
        return a;
    }

    private static LrcView lrc(View v) {
        if (v instanceof LrcView && MyApplication.instance.getPlayQueue().getCurrentMusic().equals(v.getTag())) {
            return (LrcView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            LrcView found = lrc(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String drawn(Activity a) {
        Canvas canvas = new Canvas();
        lrc(a.getWindow().getDecorView()).draw(canvas);
        ShadowCanvas c = shadowOf(canvas);
        String text = "";
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            text += c.getDrawnTextEvent(i).text + "|";
        }
        return text;
    }

    static Object field(Object o, String n) throws Exception {
        Field f = o.getClass().getDeclaredField(n);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int line(Activity a) throws Exception {
        Field f = LrcView.class.getDeclaredField("currentIndex");
        f.setAccessible(true);
        return f.getInt(lrc(a.getWindow().getDecorView()));
    }

    @Test
    public void pageShowsLinesFollowsPlaybackAndSeekElseNoLyrics() throws Exception {
        MusicPlayActivity a = play(true);
        assertTrue(drawn(a).contains("One"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10600));
        assertEquals(1, line(a));
        MusicPlayService.sendIntAction(a, "music_action_seek", 25000);
        TestUtil.settle();
        assertEquals(2, line(a));
        MusicPlayService.sendAction(a, "music_action_next");
        TestUtil.settle();
        assertTrue(drawn(a).contains(a.getString(R.string.lrc_none)));
    }

    @Test
    public void searchButtonChoosesLyricFile() throws Exception {
        write(new File(Environment.getExternalStorageDirectory(), "lyrics/mine.lrc"), "[00:00.00]Chosen\n");
        MusicPreferences.getInstance().setLrcFullScreen(true);
        MusicPlayActivity a = play(false);
        a.findViewById(R.id.play_lrc_search).performClick();
        TestUtil.settle();
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof LrcSearchDialog) {
                ((ListView) ((ViewGroup) f.getView()).getChildAt(2)).performItemClick(null, 0, 0);
            }
        }
        TestUtil.settle();
        assertTrue(drawn(a).contains("Chosen"));
    }

    @Test
    public void deskLyricsOnAndOffFromMenu() throws Exception {
        play(true);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = main.findViewById(R.id.menu_desk_lrc_image);
        button.performClick();
        assertTrue(button.isSelected());
        assertEquals(main.getString(R.string.desk_lrc_show_tip), ShadowToast.getTextOfLatestToast());
        ServiceController<DeskLrcService> service = Robolectric.buildService(DeskLrcService.class,
                shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TestUtil.settle();
        ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        View line = wm.getViews().get(wm.getViews().size() - 1);
        assertEquals("One", ((TextView) line).getText().toString());
        button.performClick();
        assertFalse(button.isSelected());
        assertEquals(main.getString(R.string.desk_lrc_dismiss_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(DeskLrcService.class.getName(),
                shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(wm.getViews().contains(line));
    }

    @Test
    public void settingTurnsLyricsFullScreenWithSearch() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.setting_lrc_full_screen).performClick();
        assertTrue(MusicPreferences.getInstance().isLrcFullScreen());
        MusicPlayActivity a = play(true);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lrc(a.getWindow().getDecorView()).getLayoutParams().height);
        assertEquals(View.VISIBLE, a.findViewById(R.id.play_lrc_search).getVisibility());
    }

    @Test
    public void parserReadsTimesSeveralTagsAndSkipsBadLines() {
        Lyric l = Lyric.parse("[ar:Someone]\n[00:05.5]B\n[01:02.50][00:01.123]A\n[00:75.00]bad\nno tag\n\n[0:10]C");
        assertEquals(4, l.size());
        int[] at = {1122, 1123, 5499, 5500, 9999, 10000, 62499, 62500};
        int[] want = {-1, 0, 0, 1, 1, 2, 2, 3};
        for (int i = 0; i < at.length; i++) {
            assertEquals(want[i], l.indexAt(at[i]));
        }
        assertEquals("A B C A", l.getText(0) + " " + l.getText(1) + " " + l.getText(2) + " " + l.getText(3));
    }
}
