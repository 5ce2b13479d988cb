/*
 * Full-width dialog built in code with a title, a status line and a list. search walks external
 * storage in a task run through UiThreadRunner.execute, collecting .lrc files, and posts the
 * sorted result back to showFiles. showFiles fills files and the adapter in the same order, so a
 * row position indexes files directly. Picking a row stores that file's absolute path as the
 * song's lyric path and tells the app the lyrics changed.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.widget.UiThreadRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Lists the .lrc files on the device (title matches first); the pick becomes the song's lyric file. */
public final class LrcSearchDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * The root is depth 0 and a subfolder is entered only while depth is below 8. Folders up to
     * eight levels below the root are therefore searched.
     */
    private static final int MAX_DEPTH = 8;

    private Music music;
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static LrcSearchDialog newInstance(Music music) {
        LrcSearchDialog dialog = new LrcSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        // Converts 16 dp to pixels. At a density of 2.0 this gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(getActivity());
        title.setText(R.string.lrc_search_title);
        title.setTextSize(18);
        title.setTextColor(0xFF000000);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);
        emptyView = new TextView(getActivity());
        emptyView.setText(R.string.lrc_search_searching);
        emptyView.setTextColor(0xFF666666);
        emptyView.setPadding(padding, padding, padding, padding);
        root.addView(emptyView);
        ListView listView = new ListView(getActivity());
        // Row text is given a fixed dark color to match the white background set above.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(0xFF333333);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        root.addView(listView, new LinearLayout.LayoutParams(-1, -2));
        // The status line reads "searching" until showFiles replaces it.
        search();
        return root;
    }

    private void search() {
        final File root = Environment.getExternalStorageDirectory();
        // Lowercased with Locale.ROOT so the comparison does not depend on the device language.
        // With no song or title it is empty, and matches then never succeeds.
        final String title = music == null || music.getTitle() == null ? "" : music.getTitle().toLowerCase(Locale.ROOT);
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                final List<File> found = findLrcFiles(root, title);
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFiles(found);
                    }
                });
            }
        });
    }

    private void showFiles(List<File> found) {
        // The result can arrive after the dialog is gone, in which case it is dropped.
        if (adapter == null || !isAdded()) {
            return;
        }
        files.clear();
        files.addAll(found);
        adapter.clear();
        for (File file : found) {
            // Each row shows the file name on the first line and its folder on the second.
            adapter.add(file.getName() + "\n" + file.getParent());
        }
        adapter.notifyDataSetChanged();
        emptyView.setText(R.string.lrc_search_empty);
        // The status line is hidden once results exist. It stays visible with the empty text when
        // nothing was found.
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static List<File> findLrcFiles(File root, final String title) {
        List<File> result = new ArrayList<File>();
        collect(root, 0, result);
        // Files whose name contains the title come first, then everything sorts by name ignoring
        // case. For the title "hello", Hello.lrc comes before abc.lrc.
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                boolean aMatch = matches(a, title);
                boolean bMatch = matches(b, title);
                if (aMatch != bMatch) {
                    return aMatch ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return result;
    }

    private static boolean matches(File file, String title) {
        return title.length() > 0 && file.getName().toLowerCase(Locale.ROOT).contains(title);
    }

    private static void collect(File dir, int depth, List<File> result) {
        // listFiles returns null for a missing, unreadable or non-directory path, so those paths
        // add nothing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Names starting with a dot are skipped, for both files and folders.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(child, depth + 1, result);
                }
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".lrc")) {
                result.add(child);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores out-of-range positions, and ignores every pick when the dialog has no song.
        if (position < 0 || position >= files.size() || music == null) {
            return;
        }
        MusicPreferences.getInstance().setLrcPath(music.getId(), files.get(position).getAbsolutePath());
        MyApplication.instance.notifyLrcChanged();
        dismiss();
    }
}
