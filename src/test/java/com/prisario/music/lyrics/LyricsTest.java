/*
 * Checks the player's lyrics view, the desktop lyrics window, the full-screen lyrics setting with
 * its search dialog, and the Lyric parser. play writes the files, fills the database and starts
 * playback before building MusicPlayActivity, so the page opens with a song already playing. drawn
 * and line read back what LrcView painted and which line it marks.
 */
package com.prisario.music.lyrics;

import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import com.prisario.music.TestUtil;
import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.*;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.lrc.*;
import com.prisario.music.service.*;
import com.prisario.music.util.MusicPreferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static android.os.Environment.getExternalStorageDirectory;
import static com.prisario.music.equalizer.EqualizerTest.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
    private MusicPlayActivity a;

    /**
     * Paths are relative to external storage. Parent folders are created, and an existing file is
     * overwritten.
     */
    private static void write(String path, String text) throws Exception {
        File file = new File(getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    // Plays song a (with a.lrc beside it if asked) and opens the player's lyrics page.
    private void play(boolean lrc) throws Exception {
        TestUtil.allowMedia();
        write("m/a.mp3", "");
        write("m/b.mp3", "");
        if (lrc) {
            // Lines start at 1 s, 10 s and 20 s; the idle and seek steps below land between them.
            write("m/a.lrc", "[00:01.00]One\n[00:10.00]Two\n[00:20.00]Three");
        }
        String dir = getExternalStorageDirectory() + "/m/";
        MusicDatabase db = MusicDatabase.getInstance();
        db.updateLibrary(Arrays.asList(new Music(0, "a", "", "", "", 0, 200000, dir + "a.mp3", 1, 1),
                new Music(0, "b", "", "", "", 0, 200000, dir + "b.mp3", 1, 2)));
        MusicPlayService.play(MyApplication.instance, MusicSet.getAll(), db.queryAllMusic().get(0));
        TestUtil.settle();
        MusicPreferences.getInstance().setPlayPageSwitched(true);
        a = Robolectric.buildActivity(MusicPlayActivity.class).setup().visible().get();
        TestUtil.settle();
    }

    private LrcView lrc() {
        return (LrcView) a.findViewById(R.id.music_play_lrc);
    }

    private String drawn() {
        // The shadow canvas records each drawText call, and each text gets a trailing bar, so
        // three lines read "One|Two|Three|".
        Canvas canvas = new Canvas();
        lrc().draw(canvas);
        String text = "";
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            text += shadowOf(canvas).getDrawnTextEvent(i).text + "|";
        }
        return text;
    }

    private int line() throws Exception {
        return (Integer) field(lrc(), "currentIndex");
    }

    @Test
    public void pageShowsLinesFollowsPlaybackAndSeekElseNoLyrics() throws Exception {
        play(true);
        assertEquals("One|Two|Three|", drawn());
        View root = a.getWindow().getDecorView();
        // 1 << 30 is View.MeasureSpec.EXACTLY, giving exact specs of 480 and 800 pixels.
        root.measure(480 | 1 << 30, 800 | 1 << 30);
        root.layout(0, 0, 480, 800);
        int[] lines = new int[2], controls = new int[2];
        lrc().getLocationInWindow(lines);
        a.findViewById(R.id.music_play_control_container).getLocationInWindow(controls);
        assertTrue(lines[1] > 0 && lines[1] + lrc().getHeight() <= controls[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10600));
        assertEquals(1, line());
        // 25 s is past the 20 s line, so the current line is 2.
        MusicPlayService.sendIntAction(a, "music_action_seek", 25000);
        TestUtil.settle();
        assertEquals(2, line());
        // Song b has no .lrc file, so only the no-lyrics text is drawn.
        MusicPlayService.sendAction(a, "music_action_next");
        TestUtil.settle();
        assertEquals(a.getString(R.string.lrc_none) + "|", drawn());
    }

    @Test
    public void deskLyricsOnAndOffFromMenu() throws Exception {
        play(true);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication app = shadowOf(main.getApplication());
        View button = main.findViewById(R.id.menu_desk_lrc_image);
        button.performClick();
        assertTrue(button.isSelected());
        assertEquals(main.getString(R.string.desk_lrc_show_tip), ShadowToast.getTextOfLatestToast());
        ServiceController<DeskLrcService> service = Robolectric.buildService(DeskLrcService.class, app.getNextStartedService())
                .create().startCommand(0, 1);
        TestUtil.settle();
        ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService("window"));
        // The newest window view is taken to be the desk lyric line, showing the first lyric.
        View line = wm.getViews().get(wm.getViews().size() - 1);
        assertEquals("One", ((TextView) line).getText().toString());
        button.performClick();
        assertFalse(button.isSelected());
        assertEquals(main.getString(R.string.desk_lrc_dismiss_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(DeskLrcService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(wm.getViews().contains(line));
    }

    @Test
    public void settingFullScreenThenSearchButtonChoosesLyricFile() throws Exception {
        write("x/mine.lrc", "[00:00.00]Chosen");
        // Full-screen lyrics is turned on before play, so the lyrics view is MATCH_PARENT (-1)
        // tall and the search button shows.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_lrc_full_screen).performClick();
        play(false);
        assertEquals(-1, lrc().getLayoutParams().height);
        View search = a.findViewById(R.id.play_lrc_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        TestUtil.settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof LrcSearchDialog) {
                ((ListView) ((ViewGroup) f.getView()).getChildAt(2)).performItemClick(null, 0, 0);
            }
        }
        TestUtil.settle();
        assertEquals("Chosen|", drawn());
    }

    @Test
    public void parserReadsTimesSeveralTagsAndSkipsBadLines() {
        // [ar:] gives no line and [00:05.5] is 5500 ms. The double tag yields A at 62500 and 1123
        // ms. Second 75, the untagged line and the empty line are dropped, and [0:10] is 10000 ms.
        // Sorted: A, B, C, A.
        Lyric l = Lyric.parse("[ar:Someone]\n[00:05.5]B\n[01:02.50][00:01.123]A\n[00:75.00]bad\nno tag\n\n[0:10]C");
        // Each pair sits 1 ms either side of a line start; indexAt gives -1 before the first line.
        int[] at = {1122, 1123, 5499, 5500, 9999, 10000, 62499, 62500};
        int[] want = {-1, 0, 0, 1, 1, 2, 2, 3};
        for (int i = 0; i < at.length; i++) {
            assertEquals(want[i], l.indexAt(at[i]));
        }
        assertEquals("ABCA4", l.getText(0) + l.getText(1) + l.getText(2) + l.getText(3) + l.size());
    }
}
