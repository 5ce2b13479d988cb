/*
 * Robolectric tests of the long-press menus for song sets and single songs, and of the dialogs
 * they open: new and renamed playlists, add to, artwork, delete, clear, song details, batch edit
 * and the add songs page. seed builds a fresh library of three empty files a, b and c, a playlist
 * Mine holding a, and a settled MainActivity. Helpers show a menu dialog and click one entry by
 * its string id, press buttons on the newest fragment of a class, and read a set as its titles
 * joined in order, so "ac" means a then c.
 */
package com.prisario.music.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.*;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.*;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.*;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.util.TempDataStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.*;
import java.util.stream.Collectors;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static com.prisario.music.TestUtil.*;
import static org.junit.Assert.*;
import static samsung.stylepro.music.playernew.musicfree.musicplay.R.string.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {
    private MusicDatabase db;
    private MusicSet mine;
    private List<Music> songs;
    private FragmentActivity main;

    @Before
    public void seed() throws Exception {
        allowMedia();
        MusicPreferences.getInstance().setGuideShown(true);
        List<Music> list = new ArrayList<>();
        for (String t : new String[]{"a", "b", "c"}) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), t);
            f.createNewFile();
            // Real files back each song, so delete actions have something to remove. c gets Two in
            // this field and the others get One, so sets named One and Two split the songs two to
            // one.
            list.add(new Music(0, t, "", t.equals("c") ? "Two" : "One", "", 0, 1, f.getPath(), 1, 1));
        }
        db = MusicDatabase.getInstance();
        db.updateLibrary(list);
        songs = db.queryAllMusic();
        mine = db.createPlaylist("Mine");
        db.addMusicToPlaylist(songs.get(0).getId(), mine.getId());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private <T extends Fragment> T top(Class<T> type) {
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps overwriting, so the last match in getFragments order wins, which is the dialog
            // most recently shown.
            found = type.isInstance(f) ? type.cast(f) : found;
        }
        return found;
    }

    private View click(Class<? extends Fragment> type, int id) {
        View v = top(type).getView();
        v.findViewById(id).performClick();
        settle();
        return v;
    }

    private void ok() {
        click(ConfirmDialogFragment.class, R.id.dialog_button_ok);
    }

    /** Confirms a delete that runs on its own thread and waits for its report. */
    private void okDelete() throws InterruptedException {
        ShadowToast.reset();
        ok();
        // The toast is the only signal that the background delete has finished.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
    }

    private List<Integer> menu(DialogFragment d, int entry) {
        d.show(main.getSupportFragmentManager(), null);
        settle();
        GridView g = (GridView) d.getView().findViewById(R.id.music_menu_grid);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < g.getCount(); i++) {
            // Builds every entry view from the adapter, so entries off screen are covered too.
            // Each view's id is compared with string resource ids, both in the returned list and
            // when picking the entry to click.
            View v = g.getAdapter().getView(i, null, g);
            ids.add(v.getId());
            if (v.getId() == entry) {
                // Clicking inside the loop still lets the list collect every entry; entry 0
                // matches nothing and only lists them.
                g.performItemClick(v, i, i);
            }
        }
        settle();
        return ids;
    }

    private List<Integer> set(MusicSet set, int entry) {
        return menu(PlayListMenuFragment.newInstance(set), entry);
    }

    private List<Integer> song(MusicSet set, int entry) {
        return menu(MusicMenuFragment.newInstance(songs.get(0), set), entry);
    }

    private void name(String text) {
        ((EditText) top(PlaylistEditFragment.class).getView().findViewById(R.id.new_playlist_edittext)).setText(text);
        click(PlaylistEditFragment.class, R.id.dialog_button_ok);
    }

    private void row(int row) {
        ((ListView) top(AddToDialog.class).getView().findViewById(R.id.h6_add_to_list)).performItemClick(null, row, 0);
        settle();
    }

    private void toast(int res) {
        assertEquals(main.getString(res), ShadowToast.getTextOfLatestToast());
    }

    private String titles(MusicSet set) {
        return db.queryMusicsInSet(set).stream().map(Music::getTitle).collect(Collectors.joining());
    }

    @Test
    public void newPlaylistRefusesBlankAndTakenNames() {
        main.findViewById(R.id.main_playlist_add).performClick();
        settle();
        name("  ");
        toast(equize_edit_input_error);
        name("Mine");
        toast(name_exist);
        name("Fresh");
        assertNull(top(PlaylistEditFragment.class));
        assertTrue(db.containsPlaylist("Fresh"));
    }

    private void pickArtwork(File picked) {
        set(mine, dlg_manage_artwork);
        click(ArtworkManageDialog.class, R.id.h6_artwork_pick);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setMenuActions() throws Exception {
        // A set with id -5 named Two, expected to contain only c.
        MusicSet album = new MusicSet(-5, "Two");
        set(mine, operation_play);
        assertEquals(mine, MyApplication.instance.getPlayQueue().getSet());
        set(album, operation_enqueue);
        assertTrue(MyApplication.instance.getPlayQueue().getMusicList().contains(songs.get(2)));
        set(album, add_to);
        row(2);
        // Adding through that set appends c after a in Mine.
        assertEquals("ac", titles(mine));
        set(mine, slidingmenu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // A song file is empty, so it cannot be used as an image; the failure toast must appear
        // and no artwork may be stored.
        pickArtwork(new File(songs.get(1).getPath()));
        toast(h6_artwork_failed);
        assertNull(db.getArtwork(1, mine.getId(), "Mine"));
        File png = new File(main.getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A real 8 by 8 PNG is accepted and stored as Mine's artwork.
        pickArtwork(png);
        assertNotNull(db.getArtwork(1, mine.getId(), "Mine"));
        set(mine, list_rename);
        name("Ours");
        assertEquals("Ours", db.getMusicSetList(false).get(0).getName());

        set(mine, list_delete);
        ok();
        assertFalse(db.containsPlaylist("Ours"));
        // Deleting the playlist leaves its songs in the library.
        assertEquals(3, db.queryAllMusic().size());
        set(new MusicSet(-5, "One"), equize_edit_delete);
        // Deleting set One removes a and b together with their files, on a background thread.
        okDelete();
        // Set -1 is left holding only c.
        assertEquals("c", titles(new MusicSet(-1)));
        assertFalse(new File(songs.get(0).getPath()).exists());
        toast(equize_edit_delete_success);
    }

    @Test
    public void songMenuActions() {
        Music a = songs.get(0);
        MusicSet all = new MusicSet(-1), recent = new MusicSet(-2);
        song(all, operation_enqueue);
        assertTrue(MyApplication.instance.getPlayQueue().getMusicList().contains(a));
        song(all, add_to);
        // Row 1 adds a to playlist 1.
        row(1);
        assertEquals("a", titles(new MusicSet(1)));
        song(all, add_to);
        row(2);
        // Row 2 is Mine, which already holds a, hence the contains toast.
        toast(list_contains_music);
        song(all, add_to);
        row(0);
        name("New");
        // The newly created playlist comes second in getMusicSetList(false).
        assertEquals("a", titles(db.getMusicSetList(false).get(1)));
        song(mine, dlg_remove);
        // A play record puts a into set -2, so the removal there has something to act on.
        db.updatePlayRecord(a.getId(), 5L, 1);
        song(recent, dlg_remove);
        assertEquals("", titles(mine) + titles(recent));
        song(all, dlg_ringtone);
        toast(dlg_ringtone_success);
        song(all, dlg_share_music);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // Entry 0 clicks nothing and leaves the menu open for its detail button.
        song(all, 0);
        click(MusicMenuFragment.class, R.id.music_menu_detail);
        assertEquals(main.getString(h6_detail_path, a.getPath()),
                ((TextView) top(MusicDetailDialog.class).getView().findViewById(R.id.h6_detail_path)).getText().toString());
        song(all, dlg_delete_file);
        ok();
        assertEquals("bc", titles(all));
        assertFalse(new File(a.getPath()).exists());
    }

    @Test
    public void addSongsLeavesOutExistingThenDragAndClear() throws Exception {
        // The controller is kept so that the activity can later be paused, saved and stopped like
        // a background kill.
        ActivityController<MainActivity> killed = Robolectric.buildActivity(MainActivity.class).setup();
        main = killed.get();
        ((MainActivity) main).showFragment(AddToListFragment.newInstance(mine));
        settle();
        View page = click(AddToListFragment.class, R.id.main_info_selectall);
        // Select all picks 2 songs, because a is already in Mine.
        assertEquals(main.getString(select_musics, 2), ((TextView) page.findViewById(R.id.main_info_tip)).getText());
        Bundle saved = new Bundle();
        killed.pause().saveInstanceState(saved).stop();
        // With the stored selection gone, the restored page has only its saved instance state to
        // rebuild from.
        TempDataStore.put("FragmentAddToList_select", null); // its process was killed in the background
        main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        settle();
        // Starting playback and then skipping a track while the page is open checks that player
        // updates do not reset the selection.
        MyApplication.instance.getPlayQueue().playSet(null, songs, null);
        settle();
        page = click(AddToListFragment.class, R.id.main_info_selectall);
        MyApplication.instance.getPlayQueue().next();
        settle();
        assertEquals(main.getString(select_musics, 2), ((TextView) page.findViewById(R.id.main_info_tip)).getText());
        click(AddToListFragment.class, R.id.main_info_save);
        // Saving runs on its own thread and closes the page when it is done.
        waitFor(() -> top(AddToListFragment.class) == null);
        assertEquals("abc", titles(mine));

        ((MainActivity) main).showFragment(MusicListFragment.newInstance(mine));
        settle();
        RecyclerView rv = (RecyclerView) top(MusicListFragment.class).getView().findViewById(R.id.recyclerview);
        rv.measure(500, 2000);
        rv.layout(0, 0, 500, 2000);
        // The callback is reached through ItemTouchHelper's private mCallback field, and onMove is
        // called directly. Moving row 0 to row 2 turns abc into bca.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(rv.getItemDecorationAt(0))).onMove(rv,
                rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(2));
        settle();
        assertEquals("bca", titles(mine));

        // Clear must empty both Mine and set -2; a fresh play record makes sure -2 is not already
        // empty.
        for (MusicSet set : Arrays.asList(mine, new MusicSet(-2))) {
            db.updatePlayRecord(songs.get(1).getId(), 5L, 1);
            set(set, clear);
            ok();
            assertEquals("", titles(set));
        }
    }

    @Test
    public void batchEditAddsAndDeletesCheckedSongs() throws Exception {
        // Batch edit over set -1; rows 0 and 2 are a and c.
        main = Robolectric.buildActivity(ActivityEdit.class, new Intent().putExtra("set", new MusicSet(-1))).setup().get();
        settle();
        ListView list = (ListView) main.findViewById(R.id.h6_edit_list);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        main.findViewById(R.id.h6_edit_add).performClick();
        settle();
        // Row 2 adds the two checked songs to Mine.
        row(2);
        assertEquals("ac", titles(mine));
        main.findViewById(R.id.h6_edit_delete).performClick();
        settle();
        okDelete();
        // After a and c are deleted only b remains, both in the database and in the list.
        assertEquals("b", titles(new MusicSet(-1)));
        assertEquals(1, list.getCount());
    }

    @Test
    public void menuEntriesFollowTheSetId() {
        // The entries depend on the set: Mine gets the full list, while set 1 has no rename,
        // artwork or delete entries.
        assertEquals(Arrays.asList(operation_play, operation_enqueue, list_rename, dlg_manage_artwork,
                slidingmenu_share, list_delete, clear), set(mine, 0));
        assertEquals(Arrays.asList(operation_play, operation_enqueue, slidingmenu_share, clear), set(new MusicSet(1), 0));
        // Set -2 offers add to in place of share.
        assertEquals(Arrays.asList(operation_play, operation_enqueue, add_to, clear), set(new MusicSet(-2), 0));
        assertTrue(set(new MusicSet(-6, "/m/R"), 0).contains(equize_edit_delete));
        // Song menus also vary: remove appears for set -2 and delete file for set -3.
        assertTrue(song(new MusicSet(-2), 0).contains(dlg_remove) && song(new MusicSet(-3), 0).contains(dlg_delete_file));
    }
}
