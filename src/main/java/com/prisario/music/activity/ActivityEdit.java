/*
 * Lists the songs of the MusicSet passed in the intent under "set", lets the user tick any of
 * them, and hands the ticked songs to a playlist dialog or a delete-confirmation dialog. Songs are
 * loaded through UiThreadRunner and applied to musics on the UI thread. checked holds the ticked
 * Music objects and is cut back to a subset of musics on every reload. Each change to either
 * collection is followed by notifyDataSetChanged and updateCount, so the rows, the count text and
 * the select-all box agree.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.ToastUtil;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.widget.UiThreadRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Batch edit of the songs of the extra "set": check songs, add them to a playlist or delete them. */
public final class ActivityEdit extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Read from the intent in onCreate and required there, since the title and every reload use
     * it.
     */
    private MusicSet set;
    /**
     * The rows in the order the database returns them; setMusics replaces the whole content.
     */
    private final ArrayList<Music> musics = new ArrayList<>();
    /**
     * Ticks are matched across reloads through Music's equals and hashCode, because retainAll
     * compares the freshly loaded objects with those ticked before.
     */
    private final Set<Music> checked = new HashSet<>();
    private EditAdapter adapter;
    private ListView listView;
    private CheckBox selectAll;
    private TextView countView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        set = (MusicSet) getIntent().getSerializableExtra("set");
        setContentView(R.layout.activity_edit);
        View titleLayout = findViewById(R.id.h6_edit_title_layout);
        titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        setActionBarHeight(titleLayout);
        // A folder's name is its path.
        ((TextView) findViewById(R.id.h6_edit_title)).setText(set.getId() == -6 ? new File(set.getName()).getName() : set.getName());
        countView = (TextView) findViewById(R.id.h6_edit_count);
        selectAll = (CheckBox) findViewById(R.id.h6_edit_select_all);
        selectAll.setOnClickListener(this);
        emptyView = findViewById(R.id.h6_edit_empty);
        listView = (ListView) findViewById(R.id.h6_edit_list);
        adapter = new EditAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.h6_edit_back).setOnClickListener(this);
        findViewById(R.id.h6_edit_add).setOnClickListener(this);
        findViewById(R.id.h6_edit_delete).setOnClickListener(this);
        // Runs before the load starts, so the count reads zero selected and select-all is
        // unchecked while the query is pending.
        updateCount();
        refreshData();
    }

    /** Reloads the songs; checks stay on the songs still there. */
    public final void refreshData() {
        // Captured so the query uses the set this call was made for.
        final MusicSet current = set;
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs in the task given to UiThreadRunner.execute, and the views are
                // only touched in the task posted back with runOnUiThread.
                final List<Music> loaded = MusicDatabase.getInstance().queryMusicsInSet(current);
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen closed while the query ran, the result is dropped rather
                        // than applied to dead views.
                        if (!isFinishing() && !isDestroyed()) {
                            setMusics(loaded);
                        }
                    }
                });
            }
        });
    }

    private void setMusics(List<Music> loaded) {
        musics.clear();
        musics.addAll(loaded);
        // Keeps ticks only on songs still in the set; if songs A and B were ticked and B is gone
        // after the reload, only A stays ticked.
        checked.retainAll(musics);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
        updateCount();
    }

    private void updateCount() {
        countView.setText(getString(R.string.select_musics, checked.size()));
        // Checked only when every song is ticked and the list is not empty, so an empty list never
        // shows it checked even though 0 equals 0.
        selectAll.setChecked(!musics.isEmpty() && checked.size() == musics.size());
    }

    /**
     * Returns the ticked songs in list order rather than HashSet order, so the dialogs get them as
     * they are displayed.
     */
    private ArrayList<Music> getChecked() {
        ArrayList<Music> result = new ArrayList<>();
        for (Music music : musics) {
            if (checked.contains(music)) {
                result.add(music);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Music music = musics.get(position);
        // Toggles the tick: remove returns false when the song was not ticked, and only then is it
        // added.
        if (!checked.remove(music)) {
            checked.add(music);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.h6_edit_back) {
            finish();
        } else if (id == R.id.h6_edit_select_all) {
            // The check box has already flipped itself when onClick runs, so isChecked is the new
            // state: checked ticks every song and unchecked clears them all.
            checked.clear();
            if (selectAll.isChecked()) {
                checked.addAll(musics);
            }
            adapter.notifyDataSetChanged();
            updateCount();
        } else if (id == R.id.h6_edit_add || id == R.id.h6_edit_delete) {
            // With nothing ticked, a toast is shown and no dialog opens.
            ArrayList<Music> selection = getChecked();
            if (selection.isEmpty()) {
                ToastUtil.show(this, R.string.h6_edit_none_selected);
            } else if (id == R.id.h6_edit_add) {
                AddToDialog.newInstance(selection).show(getSupportFragmentManager(), null);
            } else {
                // This screen does not reload on its own after the dialog; refreshData is public
                // so it can be triggered from outside.
                ConfirmDialogFragment.newMusicsInstance(selection).show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Reads musics and checked straight from the activity, so it must be notified after either of
     * them changes.
     */
    private final class EditAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return musics.size();
        }

        @Override
        public Object getItem(int position) {
            return musics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the song's own id, not its position.
            return musics.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, but the tick is set from checked on every bind, so a reused row
            // never keeps an old tick.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.h6_item_edit, parent, false);
            Music music = musics.get(position);
            ((TextView) view.findViewById(R.id.h6_edit_item_title)).setText(music.getTitle());
            ((TextView) view.findViewById(R.id.h6_edit_item_artist)).setText(music.getArtist());
            ((CheckBox) view.findViewById(R.id.h6_edit_item_check)).setChecked(checked.contains(music));
            return view;
        }
    }
}
