package com.prisario.music.dialog;

import android.database.Cursor;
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
	private int mode;
	private String titleText,buttonText,messageText;
	Handler handler = new DialogHandler(this);
	
	public static ConfirmDialogFragment newModeInstance(int mode) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.e(bundle);
		return modeFragment;
	}

	public static ConfirmDialogFragment newSetDeleteInstance(MusicSet musicSet) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("set", musicSet);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.e(bundle);
		return modeFragment;
	}
	public static ConfirmDialogFragment newMusicsInstance( ArrayList musics) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("musics", musics);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.e(bundle);
		return modeFragment;
	}

	public static ConfirmDialogFragment newSetInstance(MusicSet musicSet) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 5);
		bundle.putSerializable("set", musicSet);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.e(bundle);
		return modeFragment;
	}

	public static ConfirmDialogFragment newMusicInstance(Music music) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("music", music);
		ConfirmDialogFragment modeFragment = new ConfirmDialogFragment();
		modeFragment.e(bundle);
		return modeFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		mode = e_().getInt("mode");
		if (mode == 3) {
			messageText = a(R.string.clear_message);
			titleText = a(R.string.clear);
			buttonText = a(R.string.clear);
		} else if(mode == 1){
			titleText = a(R.string.equize_edit_delete);
			buttonText = a(R.string.equize_edit_delete);
			Music music = (Music) e_().getSerializable("music");
			MusicSet set = (MusicSet) e_().getSerializable("set");
			if (music != null) {
				messageText = a(R.string.dlg_delete_file_tip, new Object[]{});
			} else if (set != null) {
				messageText = a(R.string.dlg_delete_album_tip, new Object[]{});
			} else {
				messageText = a(R.string.delete_musics);
			}
		}else if(mode == 2){
			titleText = a(R.string.slidingmenu_exit);
			buttonText = a(R.string.slidingmenu_exit);
			messageText = a(R.string.scan_interrupt);
		}else if (mode == 4) {
			titleText = a(R.string.clear);
			buttonText = a(R.string.clear);
			messageText = a(R.string.clear_message);
		} else if (mode == 5) {
			MusicSet set = (MusicSet) e_().getSerializable("set");
			titleText = a(R.string.equize_edit_delete);
			buttonText = a(R.string.equize_edit_delete);
			messageText = a(R.string.list_delete_msg, new Object[] {});
		} else {
			throw new IllegalArgumentException("Illegal mode : "+mode);
		}
		View view = inflater.inflate(com.daasuu.ei.R.layout.abc_list_menu_item_layout, null);
		((TextView) view.findViewById(R.id.dialog_message)).setText(messageText);
		((TextView) view.findViewById(R.id.dialog_title)).setText(titleText);
		TextView ok = ((TextView) view.findViewById(R.id.dialog_button_ok));
		View cancel = view.findViewById(R.id.dialog_button_cancel);
		ok.setText(buttonText);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void i() {
		super.i();
	}

	// Dismisses the progress dialog shown while deleting
	@Override
	public void B() {
		ProgressDialogHelper.dismiss(activity);
		super.i();
	}

	@Override
	public void onClick(View v) {
		b();
		if (v.getId() == R.id.dialog_button_ok) {
			if (mode == 3) {
				MusicPlayService.sendAction(activity,"music_action_clear");
				Fragment f = p();
				if (f != null && f instanceof BaseDialogFragment) {
					((BaseDialogFragment) p()).b();
				}
			} else if (mode == 1) {
				Music music = (Music) e_().getSerializable("music");
				MusicSet set = (MusicSet) e_().getSerializable("set");
				ArrayList musics =(ArrayList<Music>) e_().getSerializable("musics");
				if (music != null) {
					int r = MusicFileUtil.deleteFile(activity, music.getPath());
					if (r == 2) {
						ToastUtil.show(activity, R.string.equize_edit_delete_failed);
					} else if (r == 1) {
						MusicDatabase.getInstance().deleteMusic(music.getId());
						ToastUtil.show(activity, R.string.equize_edit_delete_success);
						MusicPlayService.removeMusic(activity,music);
						MusicPlayService.notifyDataChanged(activity);
					}
				} else if (set != null) {
					ProgressDialogHelper.show(activity,activity.getString(R.string.deleting));
					new DeleteSetThread(this, set).start();
				}else if(musics!=null){
					ProgressDialogHelper.show(activity,activity.getString(R.string.deleting));
					new DeleteMusicsThread(this, musics).start();
				}
			} else if (mode == 2) {
				((ScanMusicActivity) activity).interruptScan();
			} else if (mode == 4) {
				MusicSet musicSet = (MusicSet) e_().getSerializable("set");
				if (musicSet.getId() == -2) {
					MusicDatabase.getInstance().resetRecords(0, 0L, -1);
				} else if (musicSet.getId() > 0) {
					MusicDatabase db = MusicDatabase.getInstance();
					try {
						SQLiteDatabase sd = db.getDatabase();
						sd.delete("music_playlist", "", new String[] { String.valueOf(musicSet.getId()) });
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						db.close((Cursor) null);
					}
				}
				MusicPlayService.notifyDataChanged(activity);
			} else if (mode == 5) {
				MusicSet musicSet = (MusicSet) e_().getSerializable("set");
				if (musicSet != null) {
					if (musicSet.equals(MyApplication.instance.getPlayQueue().getSet())) {
						MusicPlayService.sendAction(activity,"music_action_clear");
						MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
					}
					MusicDatabase db = MusicDatabase.getInstance();
					if(musicSet.getId()!=1){
						try {
							SQLiteDatabase sd = db.getDatabase();
							sd.delete("playlist", "", new String[] { String.valueOf(musicSet.getId()) });
							sd.delete("music_playlist", "", new String[] { String.valueOf(musicSet.getId()) });
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							db.close((Cursor) null);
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
