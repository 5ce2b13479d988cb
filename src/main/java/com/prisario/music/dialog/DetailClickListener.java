/*
 * Click handler that closes the song menu first and then shows the detail dialog for the menu's
 * song, using the menu's fragment manager.
 */
package com.prisario.music.dialog;

import android.view.View;

/** The song menu's detail button. */
final class DetailClickListener implements View.OnClickListener {
    private final MusicMenuFragment fragment;

    DetailClickListener(MusicMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        MusicDetailDialog.newInstance(fragment.music).show(fragment.getFragmentManager(), null);
    }
}
