/*
 * Lets the user search every song as they type. On creation it wires the search box, cancel and
 * back buttons and a list backed by SearchAdapter, then queues itself with UiThreadRunner.
 * loadData queries the songs of currentSet, and onDataLoaded hands them to the adapter. Each text
 * change is trimmed, lowercased and passed to the adapter's filter. Several fields are
 * package-private because SearchAdapter and SearchSongHolder read them directly for the cancel
 * button, skin, keyboard, search box and current set.
 */
package com.prisario.music.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.UiThreadRunner;

import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class SearchFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    EditText searchEditText;
    InputMethodManager inputManager;
    private SearchAdapter adapter;
    View cancelButton;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * The set that is searched, and also the set passed to playback and to the song menu by
     * SearchSongHolder.
     */
    MusicSet currentSet = MusicSet.getAll();
    private MusicRecyclerView recyclerView;
    SkinConfig skin = MyApplication.instance.skin;
    private View titleLayout;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected final Object loadData() {
        // Always loads the whole of currentSet; the filtering is done afterwards in memory by the
        // adapter.
        return MusicDatabase.getInstance().queryMusicsInSet(this.currentSet);
    }

    @Override
    protected final void onDataLoaded(Object data) {
        adapter.setSongs((List) data);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden only when the input manager is active and a focused view with a
        // window token exists, since hideSoftInputFromWindow needs that token.
        if (inputManager.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = inflater.inflate(R.layout.fragment_search, null);
        emptyView = view.findViewById(R.id.layout_list_empty);
        cancelButton = view.findViewById(R.id.main_search_cancel);
        cancelButton.setOnClickListener(this);
        view.findViewById(R.id.main_search_back).setOnClickListener(this);
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created after cancelButton is assigned, because applyFilter shows and
        // hides that button.
        adapter = new SearchAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        searchEditText = (EditText) view.findViewById(R.id.main_search_edittext);
        searchEditText.addTextChangedListener(this);
        titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        // The same call is repeated in onDataChanged, so a data change goes through the same path.
        UiThreadRunner.execute(this);
        // applySkin uses titleLayout, emptyView, searchEditText and adapter, so it must come after
        // all of them are set.
        applySkin();
        return view;
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyView(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleColor());
        // 0xCC is 204/255, about 80% opaque white for text; the hint below uses 0x80, about 50%.
        searchEditText.setTextColor(0xCCFFFFFF);
        searchEditText.setHintTextColor(0x80FFFFFF);
        // Rebinds the rows so they pick up the new skin's text colours, which onBindViewHolder
        // reads from skin.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_search_back:
                goBack();
                return;
            case R.id.main_search_cancel:
                // Setting empty text fires onTextChanged with "", which shows all songs again and
                // hides this button.
                searchEditText.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onMusicChanged(Music music) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            adapter.applyFilter(null);
        } else {
            // For example, "  Rock " becomes "rock", which then matches "ROCK ballad" because the
            // adapter lowercases titles and artists too.
            adapter.applyFilter(s.toString().trim().toLowerCase());
        }
    }

    @Override
    public final void onDataChanged() {
        UiThreadRunner.execute(this);
    }
}
