package com.prisario.music.model.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.widget.UiThreadRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

/**
 * The play queue and its player. The queue holds distinct songs; the current index is -1 only
 * while the queue is empty. Every change is announced through MyApplication. Called on the main
 * thread (the play service drives it).
 */
public class PlayerController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final ArrayList<Music> musicList = new ArrayList<Music>();
    /**
     * The shuffled play order (queue indices), used while the mode plays the selected order.
     */
    private final ArrayList<Integer> selectedIndices = new ArrayList<Integer>();
    /**
     * Stands for the current song while the queue is empty, so callers always get a song (id 0).
     */
    private final Music emptyMusic = new Music(0, "", "", "", "", 0, 0, "", 0L, 0L);
    private final Random random = new Random();
    private int currentIndex = -1;
    private MusicSet set;
    private PlayMode playMode = PlayMode.LOOP_ALL;
    private MediaPlayer player;
    /**
     * Whether the player holds the current song's data (prepared, started, paused or completed).
     */
    private boolean prepared;
    private boolean playing;

    public PlayerController() {
        this.playMode = PlayMode.ofType(MusicPreferences.getInstance().getPlayMode());
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The current song; a song with id 0 when the queue is empty.
     */
    public final Music getCurrentMusic() {
        return currentIndex >= 0 ? musicList.get(currentIndex) : emptyMusic;
    }

    /**
     * A copy of the queue: changing it does not change the queue.
     */
    public final ArrayList<Music> getMusicList() {
        return new ArrayList<Music>(musicList);
    }

    /**
     * The set the queue was last filled from, or null.
     */
    public final MusicSet getSet() {
        return set;
    }

    public final PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * The shuffled play order as queue indices (a copy).
     */
    public final ArrayList<Integer> getSelectedIndices() {
        return new ArrayList<Integer>(selectedIndices);
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * The play position of the current song in milliseconds.
     */
    public final int getCurrentPosition() {
        if (prepared) {
            try {
                return player.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public final int getAudioSessionId() {
        return ensurePlayer().getAudioSessionId();
    }

    /**
     * The visualizer's spectrum type: 0, the frequency spectrum (1 would be the waveform).
     */
    public final int getSpectrumType() {
        return 0;
    }

    /**
     * Replaces the queue with the songs of a set and plays the given song (or, with null, the first
     * song, a random one in shuffle mode). A song missing from the list is put first.
     */
    public final void playSet(MusicSet musicSet, List<Music> songs, Music music) {
        Music current = currentIndex >= 0 ? getCurrentMusic() : null;
        musicList.clear();
        musicList.addAll(new LinkedHashSet<Music>(songs));
        set = musicSet;
        int index;
        if (music == null) {
            index = musicList.isEmpty() ? -1 : playMode == PlayMode.SHUFFLE ? random.nextInt(musicList.size()) : 0;
        } else {
            index = musicList.indexOf(music);
            if (index < 0) {
                musicList.add(0, music);
                index = 0;
            }
        }
        currentIndex = index;
        shuffle();
        MyApplication.instance.notifyDataChanged();
        if (index < 0) {
            stop();
            MyApplication.instance.notifyMusicChanged(emptyMusic);
        } else if (playing && musicList.get(index).equals(current)) {
            // The song already playing goes on from where it is.
            return;
        } else {
            play(index);
        }
    }

    /**
     * Plays the song at a queue index; an index outside the queue is ignored.
     */
    public final void playAt(int index) {
        if (index >= 0 && index < musicList.size()) {
            play(index);
        }
    }

    /**
     * Starts the current song, or pauses it while it plays.
     */
    public final void playPause() {
        if (playing) {
            pause();
        } else if (currentIndex >= 0) {
            if (prepared) {
                ensurePlayer().start();
                setPlaying(true);
            } else {
                play(currentIndex);
            }
        }
    }

    public final void pause() {
        if (playing) {
            ensurePlayer().pause();
            setPlaying(false);
        }
    }

    public final void seekTo(int millis) {
        if (prepared) {
            ensurePlayer().seekTo(millis);
            MyApplication.instance.notifyProgressChanged(millis);
        }
    }

    /**
     * The user asks for the next song.
     */
    public final void next() {
        int index = nextIndex(true);
        if (index >= 0) {
            play(index);
        }
    }

    public final void previous() {
        int index = previousIndex();
        if (index >= 0) {
            play(index);
        }
    }

    /**
     * Plays a random song other than the current one.
     */
    public final void nextRandom() {
        int size = musicList.size();
        if (size == 0) {
            return;
        }
        int index = random.nextInt(size);
        if (size > 1 && index == currentIndex) {
            index = (index + 1 + random.nextInt(size - 1)) % size;
        }
        play(index);
    }

    /**
     * The index after the current one under the play mode, or -1 when playback should stop. The
     * user's "next" always moves on (and wraps at the end); the end of a song repeats it in
     * LOOP_ONE and stops after the last song in ORDER.
     */
    public final int nextIndex(boolean fromUser) {
        int size = musicList.size();
        if (size == 0) {
            return -1;
        }
        switch (playMode) {
            case LOOP_ONE:
                return fromUser ? (currentIndex + 1) % size : currentIndex;
            case ORDER:
                if (!fromUser && currentIndex >= size - 1) {
                    return -1;
                }
                return (currentIndex + 1) % size;
            case SHUFFLE:
                ensureOrder();
                return selectedIndices.get((selectedIndices.indexOf(currentIndex) + 1) % size);
            default:
                return (currentIndex + 1) % size;
        }
    }

    /**
     * The index before the current one (wrapping at the start), or -1 for an empty queue.
     */
    public final int previousIndex() {
        int size = musicList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == PlayMode.SHUFFLE) {
            ensureOrder();
            int position = selectedIndices.indexOf(currentIndex);
            return selectedIndices.get(position <= 0 ? size - 1 : position - 1);
        }
        return currentIndex <= 0 ? size - 1 : currentIndex - 1;
    }

    /**
     * Switches to the next play mode.
     */
    public final void changeMode() {
        setPlayMode(playMode.next());
    }

    public final void setPlayMode(PlayMode mode) {
        playMode = mode;
        if (mode == PlayMode.SHUFFLE) {
            shuffle();
        }
        MyApplication.instance.notifyPlayModeChanged();
    }

    /**
     * Adds songs not yet queued at the end of the queue; playback starts when the queue was empty.
     */
    public final void enqueue(Collection<Music> songs) {
        int oldSize = musicList.size();
        LinkedHashSet<Music> queued = new LinkedHashSet<Music>(musicList);
        for (Music song : songs) {
            if (song != null && queued.add(song)) {
                musicList.add(song);
            }
        }
        if (musicList.size() == oldSize) {
            return;
        }
        ArrayList<Integer> added = new ArrayList<Integer>();
        for (int i = oldSize; i < musicList.size(); i++) {
            added.add(i);
        }
        Collections.shuffle(added, random);
        selectedIndices.addAll(added);
        MyApplication.instance.notifyDataChanged();
        if (currentIndex < 0) {
            play(0);
        }
    }

    /**
     * Removes a song from the queue. When it is the current song, the song after it (the first one
     * after the last) becomes current and plays if the removed one was playing.
     */
    public final void remove(Music music) {
        int index = musicList.indexOf(music);
        if (index < 0) {
            return;
        }
        musicList.remove(index);
        selectedIndices.remove(Integer.valueOf(index));
        for (int i = 0; i < selectedIndices.size(); i++) {
            int value = selectedIndices.get(i);
            if (value > index) {
                selectedIndices.set(i, value - 1);
            }
        }
        if (index < currentIndex) {
            currentIndex--;
            MyApplication.instance.notifyDataChanged();
        } else if (index == currentIndex) {
            MyApplication.instance.notifyDataChanged();
            if (musicList.isEmpty()) {
                currentIndex = -1;
                stop();
                MyApplication.instance.notifyMusicChanged(emptyMusic);
            } else {
                int next = index % musicList.size();
                if (playing) {
                    play(next);
                } else {
                    select(next);
                }
            }
        } else {
            MyApplication.instance.notifyDataChanged();
        }
    }

    /**
     * Exchanges two queue items; the current song keeps playing at its new index.
     */
    public final void swap(int from, int to) {
        int size = musicList.size();
        if (from < 0 || to < 0 || from >= size || to >= size || from == to) {
            return;
        }
        Collections.swap(musicList, from, to);
        if (currentIndex == from) {
            currentIndex = to;
        } else if (currentIndex == to) {
            currentIndex = from;
        }
        int a = selectedIndices.indexOf(from);
        int b = selectedIndices.indexOf(to);
        if (a >= 0 && b >= 0) {
            selectedIndices.set(a, to);
            selectedIndices.set(b, from);
        }
        MyApplication.instance.notifyDataChanged();
    }

    /**
     * Empties the queue and stops playback.
     */
    public final void clear() {
        musicList.clear();
        selectedIndices.clear();
        currentIndex = -1;
        set = null;
        stop();
        MyApplication.instance.notifyDataChanged();
        MyApplication.instance.notifyMusicChanged(emptyMusic);
    }

    /**
     * Takes new data for the queued songs from the library: each song is replaced by the equal
     * library song, and songs no longer in the library leave the queue.
     */
    public final void refresh(List<Music> library) {
        Music current = currentIndex >= 0 ? getCurrentMusic() : null;
        ArrayList<Music> gone = new ArrayList<Music>();
        for (int i = 0; i < musicList.size(); i++) {
            int index = library.indexOf(musicList.get(i));
            if (index < 0) {
                gone.add(musicList.get(i));
            } else {
                musicList.set(i, library.get(index));
            }
        }
        for (Music music : gone) {
            remove(music);
        }
        MyApplication.instance.notifyDataChanged();
        if (current != null && musicList.contains(current)) {
            MyApplication.instance.notifyMusicChanged(getCurrentMusic());
        }
    }

    /**
     * Stops playback and frees the player.
     */
    public final void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int index = nextIndex(false);
        if (index >= 0) {
            play(index);
        } else {
            setPlaying(false);
            MyApplication.instance.notifyProgressChanged(0);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        prepared = false;
        setPlaying(false);
        mediaPlayer.reset();
        return true;
    }

    /**
     * Makes the song at index current and starts it.
     */
    private void play(int index) {
        currentIndex = index;
        Music music = musicList.get(index);
        MediaPlayer mediaPlayer = ensurePlayer();
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.start();
            MyApplication.instance.notifyMusicChanged(music);
            setPlaying(true);
            recordPlayed(music);
        } catch (Exception e) {
            mediaPlayer.reset();
            MyApplication.instance.notifyMusicChanged(music);
            setPlaying(false);
        }
    }

    /**
     * Makes the song at index current without starting it.
     */
    private void select(int index) {
        currentIndex = index;
        if (player != null) {
            player.reset();
        }
        prepared = false;
        MyApplication.instance.notifyMusicChanged(musicList.get(index));
        MyApplication.instance.notifyProgressChanged(0);
    }

    private void stop() {
        if (player != null) {
            player.reset();
        }
        prepared = false;
        setPlaying(false);
        MyApplication.instance.notifyProgressChanged(0);
    }

    private void setPlaying(boolean value) {
        if (playing != value) {
            playing = value;
            MyApplication.instance.notifyPlayStateChanged(value);
        }
    }

    /**
     * A new shuffled order of the whole queue with the current song first.
     */
    private void shuffle() {
        selectedIndices.clear();
        for (int i = 0; i < musicList.size(); i++) {
            if (i != currentIndex) {
                selectedIndices.add(i);
            }
        }
        Collections.shuffle(selectedIndices, random);
        if (currentIndex >= 0) {
            selectedIndices.add(0, currentIndex);
        }
    }

    /**
     * Adds the song to the recently played list, off the main thread, then lets the lists reload.
     */
    private void recordPlayed(final Music music) {
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                MusicDatabase.getInstance().updatePlayRecord(music.getId(), System.currentTimeMillis(), 1);
                // The recently played set changed.
                MyApplication.instance.notifyDataChanged();
            }
        });
    }

    /**
     * Builds a new shuffled order when the order no longer covers the queue.
     */
    private void ensureOrder() {
        if (selectedIndices.size() != musicList.size()) {
            shuffle();
        }
    }

    private MediaPlayer ensurePlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        return player;
    }
}
