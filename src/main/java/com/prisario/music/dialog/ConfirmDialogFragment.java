/*
 * Shows a confirmation dialog whose title, button text, message and confirm action depend on an
 * integer mode stored in the fragment arguments by one of the static factories. onCreateView reads
 * the mode, and any serialized music, set or music list, to pick the strings. onClick re-reads the
 * same arguments to act: deleting files or playlist rows, clearing the queue, or interrupting a
 * scan. Deleting a set or a list runs on DeleteSetThread or DeleteMusicsThread behind a progress
 * dialog, which onDestroy dismisses. The arguments bundle is the only state that carries over from
 * building the view to handling the click.
 */
package com.prisario.music.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

// Modes: 1 delete music(s) or set, 2 interrupt scan, 3 clear queue, 4 clear set, 5 delete playlist
public final class ConfirmDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * Set in onCreateView from the "mode" argument and read again in onClick, so the click
	 * handling relies on the view having been created first.
	 */
	private int mode;
	private String titleText,buttonText,messageText;
	Handler handler = new DialogHandler(this);
	
	/**
	 * Stores only the mode, which suits modes that need no payload, such as 2 and 3; the other
	 * factories add an entry under "set", "music" or "musics" as well.
	 */
	public static ConfirmDialogFragment newModeInstance(int mode) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.setArguments(bundle);
		return modeFragment;
	}

	/**
	 * Mode 1 with a set: on confirm the whole set is deleted on a DeleteSetThread while a progress
	 * dialog shows.
	 */
	public static ConfirmDialogFragment newSetDeleteInstance(MusicSet musicSet) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("set", musicSet);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.setArguments(bundle);
		return modeFragment;
	}
	/**
	 * The raw list goes through putSerializable and is cast back to ArrayList<Music> in onClick,
	 * so it must hold Music entries.
	 */
	public static ConfirmDialogFragment newMusicsInstance( ArrayList musics) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("musics", musics);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.setArguments(bundle);
		return modeFragment;
	}

	/**
	 * Mode 5: on confirm the playlist row and its song links are deleted, except for the set whose
	 * id is 1.
	 */
	public static ConfirmDialogFragment newSetInstance(MusicSet musicSet) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 5);
		bundle.putSerializable("set", musicSet);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.setArguments(bundle);
		return modeFragment;
	}

	/**
	 * Mode 1 with one song: on confirm it is deleted directly on the UI thread, without a progress
	 * dialog.
	 */
	public static ConfirmDialogFragment newMusicInstance(Music music) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("music", music);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.setArguments(bundle);
		return modeFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		mode = getArguments().getInt("mode");
		if (mode == 3) {
			messageText = getString(R.string.clear_message);
			titleText = getString(R.string.clear);
			buttonText = getString(R.string.clear);
		} else if(mode == 1){
			titleText = getString(R.string.equize_edit_delete);
			buttonText = getString(R.string.equize_edit_delete);
			// The message follows the first payload found, in the order music, set, list; for
			// example, newSetDeleteInstance stores only "set", so the album tip is shown.
			Music music = (Music) getArguments().getSerializable("music");
			MusicSet set = (MusicSet) getArguments().getSerializable("set");
			if (music != null) {
				messageText = getString(R.string.dlg_delete_file_tip);
			} else if (set != null) {
				messageText = getString(R.string.dlg_delete_album_tip);
			} else {
				messageText = getString(R.string.delete_musics);
			}
		}else if(mode == 2){
			titleText = getString(R.string.slidingmenu_exit);
			buttonText = getString(R.string.slidingmenu_exit);
			messageText = getString(R.string.scan_interrupt);
		}else if (mode == 4) {
			titleText = getString(R.string.clear);
			buttonText = getString(R.string.clear);
			messageText = getString(R.string.clear_message);
		} else if (mode == 5) {
			titleText = getString(R.string.equize_edit_delete);
			buttonText = getString(R.string.equize_edit_delete);
			messageText = getString(R.string.list_delete_msg);
		} else {
			// Any mode outside 1 to 5 fails here, before a view is inflated.
			throw new IllegalArgumentException("Illegal mode : "+mode);
		}
		View view = inflater.inflate(com.daasuu.ei.R.layout.abc_list_menu_item_layout, null);
		((TextView) view.findViewById(R.id.dialog_message)).setText(messageText);
		((TextView) view.findViewById(R.id.dialog_title)).setText(titleText);
		// Both buttons share this fragment as their listener, and onClick tells them apart by view
		// id.
		TextView ok = ((TextView) view.findViewById(R.id.dialog_button_ok));
		View cancel = view.findViewById(R.id.dialog_button_cancel);
		ok.setText(buttonText);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// Dismisses the progress dialog shown while deleting
	@Override
	public void onDestroy() {
		ProgressDialogHelper.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on either button, and only the OK button goes on to act.
		dismiss();
		if (v.getId() == R.id.dialog_button_ok) {
			if (mode == 3) {
				MusicPlayService.sendAction(activity,"music_action_clear");
				// When the queue is cleared from inside another dialog fragment, that parent is
				// closed too.
				Fragment parent = getParentFragment();
				if (parent instanceof BaseDialogFragment) {
					((BaseDialogFragment) parent).dismiss();
				}
			} else if (mode == 1) {
				Music music = (Music) getArguments().getSerializable("music");
				MusicSet set = (MusicSet) getArguments().getSerializable("set");
				ArrayList musics =(ArrayList<Music>) getArguments().getSerializable("musics");
				if (music != null) {
					// A result of 2 shows the failure toast, and 1 means success; any other value
					// does nothing, with no toast and no database change.
					int r = MusicFileUtil.deleteFile(activity, music.getPath());
					if (r == 2) {
						ToastUtil.show(activity, R.string.equize_edit_delete_failed);
					} else if (r == 1) {
						// The database row, the queue entry and the listeners are updated only
						// after the file deletion returned 1.
						MusicDatabase.getInstance().deleteMusic(music.getId());
						ToastUtil.show(activity, R.string.equize_edit_delete_success);
						MusicPlayService.removeFromQueue(activity,music);
						MusicPlayService.notifyDataChanged(activity);
					}
				} else if (set != null) {
					// Set and list deletions run off the UI thread, and the progress dialog stays
					// up until it is dismissed, at the latest in onDestroy.
					ProgressDialogHelper.show(activity,activity.getString(R.string.deleting));
					new DeleteSetThread(this, set).start();
				}else if(musics!=null){
					ProgressDialogHelper.show(activity,activity.getString(R.string.deleting));
					new DeleteMusicsThread(this, musics).start();
				}
			} else if (mode == 2) {
				((ScanMusicActivity) activity).interruptScan();
			} else if (mode == 4) {
				MusicSet musicSet = (MusicSet) getArguments().getSerializable("set");
				// A set with id -2 is handled by calling updatePlayRecord(0, 0L, -1) instead of
				// deleting rows, and positive ids delete that playlist's song links; any other id
				// changes nothing but still notifies listeners.
				if (musicSet.getId() == -2) {
					MusicDatabase.getInstance().updatePlayRecord(0, 0L, -1);
				} else if (musicSet.getId() > 0) {
					MusicDatabase db = MusicDatabase.getInstance();
					try {
						SQLiteDatabase sd = db.getDatabase();
						sd.delete("music_playlist", "playlist_id = ?", new String[] { String.valueOf(musicSet.getId()) });
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show(activity, R.string.equize_edit_delete_failed);
					} finally {
						// close runs in finally, so the database is closed after a failure as well
						// as after success.
						db.close(null);
					}
				}
				MusicPlayService.notifyDataChanged(activity);
			} else if (mode == 5) {
				MusicSet musicSet = (MusicSet) getArguments().getSerializable("set");
				if (musicSet != null) {
					// If the playlist being deleted is the one in the play queue, the queue is
					// cleared and refreshed first.
					if (musicSet.equals(MyApplication.instance.getPlayQueue().getSet())) {
						MusicPlayService.sendAction(activity,"music_action_clear");
						MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
					}
					MusicDatabase db = MusicDatabase.getInstance();
					// Playlist id 1 is never deleted here, but listeners are still notified.
					if(musicSet.getId()!=1){
						try {
							SQLiteDatabase sd = db.getDatabase();
							// The playlist row is deleted before its song links; if the second
							// delete throws, the first has already taken effect and the failure
							// toast shows.
							sd.delete("playlist", "_id = ?", new String[] { String.valueOf(musicSet.getId()) });
							sd.delete("music_playlist", "playlist_id = ?", new String[] { String.valueOf(musicSet.getId()) });
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(activity, R.string.equize_edit_delete_failed);
						} finally {
							db.close(null);
						}
					}
					MusicPlayService.notifyDataChanged(activity);
				}
			}  else {
				throw new IllegalArgumentException("Illegal mode : "+mode);
			}
		}
		
	}
}
