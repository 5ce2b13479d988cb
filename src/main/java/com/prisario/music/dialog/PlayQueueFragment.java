/*
 * Shows the player's current queue in a full-width dialog and keeps it in step with playback.
 * onCreateView takes the list, current song and play mode from the PlayerController. It then
 * registers the fragment in MyApplication.instance.listeners, and onDestroyView unregisters it.
 * The onMusicChanged, onQueueChanged and onPlayModeChanged callbacks update the shared fields,
 * refresh the adapter and redraw the title and mode icon. Row taps ask MusicPlayService to play
 * that position. The header buttons close the dialog, open a confirmation dialog, or ask the
 * service to change mode.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayQueueListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class PlayQueueFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PlayQueueListener {
    private PlayQueueAdapter adapter;
    private ListView listView;
    private ImageView modeView;
    private TextView titleView;
    Music currentMusic;
    /**
     * Shared with PlayQueueAdapter, which reads this field directly. Reassign it and then call
     * notifyDataSetChanged.
     */
    ArrayList musicList;
    private PlayerController queue;
    private String title;

    public static PlayQueueFragment newInstance() {
        return new PlayQueueFragment();
    }

    private void scrollToCurrent() {
        if (this.currentMusic != null && this.musicList != null) {
            int index = this.musicList.indexOf(this.currentMusic);
            // An index of -1 (song not in queue) and an index of 0 both skip setSelection, so only
            // songs from position 1 onwards scroll the list.
            if (index > 0) {
                this.listView.setSelection(index);
            }
        }
    }

    private void updateTitle() {
        // Play mode type 0 shows only the mode name. Any other type adds the music_queue string
        // formatted with the row count. For example, with 12 queued songs that is the name, a
        // space, then that string for 12.
        if (this.queue.getPlayMode().getType() != 0) {
            this.titleView.setText(this.title + " " + getString(R.string.music_queue, this.adapter.getCount()));
        } else {
            this.titleView.setText(this.title);
        }
    }

    @Override
    protected final boolean isFullWidth() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.daasuu.ei.R.layout.notification_template_big_media, null);
        this.listView = (ListView) view.findViewById(R.id.current_list_listview);
        this.titleView = (TextView) view.findViewById(R.id.current_list_title);
        this.modeView = (ImageView) view.findViewById(R.id.current_list_mode);
        // The queue, views and adapter must all be set before onPlayModeChanged runs below,
        // because it reads the queue, modeView and titleView, and updateTitle calls
        // adapter.getCount.
        this.queue = MyApplication.instance.getPlayQueue();
        this.musicList = this.queue.getMusicList();
        this.currentMusic = this.queue.getCurrentMusic();
        this.adapter = new PlayQueueAdapter(this);
        this.listView.setAdapter(this.adapter);
        // Called directly to draw the starting mode icon and title.
        onPlayModeChanged();
        view.findViewById(R.id.current_list_close).setOnClickListener(this);
        view.findViewById(R.id.current_list_delete).setOnClickListener(this);
        this.modeView.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        scrollToCurrent();
        // Registered only after the views exist, because the callbacks touch them. onDestroyView
        // removes the fragment again before the views go away.
        MyApplication.instance.listeners.add(this);
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        this.currentMusic = music;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onProgressChanged(int progress) {
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
    }

    @Override
    public final void onQueueChanged() {
        // The list reference is read again before notifying, since the adapter reads musicList
        // directly.
        this.musicList = this.queue.getMusicList();
        this.adapter.notifyDataSetChanged();
        scrollToCurrent();
        updateTitle();
    }

    @Override
    public final void onInfoChanged() {
    }

    @Override
    public final void onStatusChanged() {
    }

    @Override
    public final void onDestroyView() {
        MyApplication.instance.listeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public final void onPlayModeChanged() {
        this.modeView.setImageResource(this.queue.getPlayMode().getIconRes());
        this.title = this.activity.getString(this.queue.getPlayMode().getNameRes());
        updateTitle();
    }

    @Override
    public final void onSettingsChanged() {
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.current_list_close:
                dismiss();
                return;
            case R.id.current_list_delete:
                ConfirmDialogFragment.newModeInstance(3).show(getFragmentManager(), null);
                return;
            case R.id.current_list_mode:
                // Neither the icon nor the title changes here. They change only when
                // onPlayModeChanged is called.
                MusicPlayService.sendAction(this.activity, "opraton_action_change_mode");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is passed straight on as the queue index, matching the order of
        // musicList.
        MusicPlayService.playAt(this.activity, position);
    }
}
