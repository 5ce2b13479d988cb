/*
 * Shows a small dialog for one skin with a select action and, unless the skin's type is 0, a
 * delete action. The skin's type and path travel in the arguments and are copied into the SkinItem
 * built by the constructor when the view is created. Either click dismisses the dialog, applies
 * the change through SkinManager and then notifies the application that the skin changed.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class SkinDetailFragment extends BaseDialogFragment
		implements OnClickListener {

	private SkinItem skinItem;

	/**
	 * Only type and path (key "url") are stored in the arguments. Any other field of the item is not carried
	 * into the dialog.
	 */
	public static SkinDetailFragment newInstance(final SkinItem item) {
		SkinDetailFragment fragment = new SkinDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", item.type);
		bundle.putString("url", item.path);
		fragment.setArguments(bundle);
		return fragment;
	}

	public SkinDetailFragment() {
		super();
		skinItem = new SkinItem();
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments() != null) {
			// A missing type falls back to 10, which keeps the delete action visible.
			skinItem.type = getArguments().getInt("type", 10);
			skinItem.path = getArguments().getString("url");
		}
		View root = inflater.inflate(com.daasuu.ei.R.layout.notification_template_media, null);
		root.findViewById(R.id.skin_select).setOnClickListener(this);
		// Type 0 hides the delete button and its divider and never attaches a listener to that
		// button.
		if (skinItem.type == 0) {
			root.findViewById(R.id.skin_delete).setVisibility(View.GONE);
			root.findViewById(R.id.skin_divider).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.skin_delete).setOnClickListener(this);
		}
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return root;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.skin_select) {
			SkinManager.setSkinImage(activity, skinItem);
			// Both SkinManager calls run before notifySkinChanged, so the stored skin image and
			// type are already updated when the notification is sent.
			SkinManager.setSkinType(activity, 1);
			MyApplication.instance.notifySkinChanged();
		} else if (v.getId() == R.id.skin_delete) {
			SkinManager.deleteSkin(activity, skinItem);
			MyApplication.instance.notifySkinChanged();
		}
	}
}
