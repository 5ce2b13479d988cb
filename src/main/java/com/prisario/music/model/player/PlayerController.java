/*
 * Holds the play queue, the current index and a shuffle order, drives one lazily created
 * MediaPlayer, and reports every change through MyApplication.instance notify methods.
 * selectedIndices lists queue indices in shuffle order, starting from the current song after each
 * reshuffle. Every queue change (drop, swap, enqueue) keeps it in step, and ensureOrder rebuilds
 * it when the sizes differ. The prepared and playing flags guard player calls. onCompletion and
 * onError arrive from the MediaPlayer and pick the next song or reset the player.
 */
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

/** The play queue and its MediaPlayer; announces every change through MyApplication. */
public class PlayerController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Each song appears once, by equals: playSet removes duplicates and enqueue skips them.
     */
    private final ArrayList<Music> musicList = new ArrayList<Music>();
    /**
     * Shuffle play order, as indices into musicList.
     */
    private final ArrayList<Integer> selectedIndices = new ArrayList<Integer>();
    /**
     * Reported to listeners whenever there is no current song.
     */
    private final Music emptyMusic = new Music(0, "", "", "", "", 0, 0, "", 0L, 0L);
    private final Random random = new Random();
    /**
     * -1 only when there is no current song; otherwise a valid index into musicList.
     */
    private int currentIndex = -1;
    private MusicSet set;
    private PlayMode playMode = PlayMode.ofType(MusicPreferences.getInstance().getPlayMode());
    private MediaPlayer player;
    /**
     * True only after prepare succeeded for the current source; it gates getCurrentPosition and
     * seekTo, and lets playPause resume instead of reloading.
     */
    private boolean prepared;
    /**
     * Changed only through setPlaying, which notifies listeners only on an actual change.
     */
    private boolean playing;

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final Music getCurrentMusic() {
        return currentIndex >= 0 ? musicList.get(currentIndex) : emptyMusic;
    }

    public final ArrayList<Music> getMusicList() {
        // Returns a copy, so callers cannot change the queue behind the controller.
        return new ArrayList<Music>(musicList);
    }

    public final MusicSet getSet() {
        return set;
    }

    public final PlayMode getPlayMode() {
        return playMode;
    }

    public final ArrayList<Integer> getSelectedIndices() {
        return new ArrayList<Integer>(selectedIndices);
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public final int getAudioSessionId() {
        // Creates the player if needed, so a session id exists before the first song plays.
        return ensurePlayer().getAudioSessionId();
    }

    public final int getSpectrumType() {
        return 0;
    }

    public final void playSet(MusicSet musicSet, List<Music> songs, Music music) {
        // Remembered so the same song already playing is not restarted.
        Music current = currentIndex >= 0 ? getCurrentMusic() : null;
        musicList.clear();
        // Duplicates are dropped and the first order kept: [A, B, A, C] becomes [A, B, C].
        musicList.addAll(new LinkedHashSet<Music>(songs));
        set = musicSet;
        int index;
        if (music == null) {
            // With no song requested, an empty set gives -1, shuffle starts at a random song, and
            // any other mode starts at the first.
            index = musicList.isEmpty() ? -1 : playMode == PlayMode.SHUFFLE ? random.nextInt(musicList.size()) : 0;
        } else {
            index = musicList.indexOf(music);
            if (index < 0) {
                // A requested song missing from the set is put at the front.
                musicList.add(0, music);
                index = 0;
            }
        }
        currentIndex = index;
        // Runs after currentIndex is set, so the new shuffle order begins with the chosen song.
        shuffle();
        MyApplication.instance.notifyDataChanged();
        if (index < 0) {
            stop();
            MyApplication.instance.notifyMusicChanged(emptyMusic);
        } else if (playing && musicList.get(index).equals(current)) {
            // The new queue has been installed and announced, but the song keeps playing
            // uninterrupted.
            return;
        } else {
            play(index);
        }
    }

    public final void playAt(int index) {
        if (index >= 0 && index < musicList.size()) {
            play(index);
        }
    }

    public final void playPause() {
        if (playing) {
            pause();
        } else if (currentIndex >= 0) {
            // When prepared, a paused source resumes; otherwise (a failed load, or after select or
            // stop) the song is loaded again through play.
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
            // Listeners get the requested position, not one read back from the player.
            MyApplication.instance.notifyProgressChanged(millis);
        }
    }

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

    public final void nextRandom() {
        int size = musicList.size();
        if (size == 0) {
            return;
        }
        int index = random.nextInt(size);
        if (size > 1 && index == currentIndex) {
            // Offsets of 1 to size − 1 pick one of the other songs uniformly: size 4 with current
            // 2 gives 3, 0 or 1.
            index = (index + 1 + random.nextInt(size - 1)) % size;
        }
        play(index);
    }

    private int nextIndex(boolean fromUser) {
        int size = musicList.size();
        if (size == 0) {
            return -1;
        }
        switch (playMode) {
            case LOOP_ONE:
                // On completion LOOP_ONE repeats the song; a user's next still moves on.
                return fromUser ? (currentIndex + 1) % size : currentIndex;
            case ORDER:
                // On completion ORDER stops after the last song; a user's next wraps to the first.
                if (!fromUser && currentIndex >= size - 1) {
                    return -1;
                }
                return (currentIndex + 1) % size;
            case SHUFFLE:
                ensureOrder();
                // Takes the successor in shuffle order, wrapping; if the current index is not in
                // the order, indexOf gives -1 and the first entry is chosen.
                return selectedIndices.get((selectedIndices.indexOf(currentIndex) + 1) % size);
            default:
                return (currentIndex + 1) % size;
        }
    }

    private int previousIndex() {
        int size = musicList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == PlayMode.SHUFFLE) {
            ensureOrder();
            int position = selectedIndices.indexOf(currentIndex);
            // At the head of the order, or absent from it, this wraps to the last entry.
            return selectedIndices.get(position <= 0 ? size - 1 : position - 1);
        }
        return currentIndex <= 0 ? size - 1 : currentIndex - 1;
    }

    public final void changeMode() {
        playMode = playMode.next();
        MusicPreferences.getInstance().setPlayMode(playMode.getType());
        if (playMode == PlayMode.SHUFFLE) {
            // Entering shuffle reshuffles, with the current song at the head.
            shuffle();
        }
        MyApplication.instance.notifyPlayModeChanged();
    }

    public final void enqueue(Collection<Music> songs) {
        int oldSize = musicList.size();
        LinkedHashSet<Music> queued = new LinkedHashSet<Music>(musicList);
        for (Music song : songs) {
            // The set tracks both existing and newly added songs, so duplicates within songs are
            // skipped too.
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
        // New indices are shuffled among themselves and appended in every mode, so the existing
        // order is kept and the sizes stay equal.
        Collections.shuffle(added, random);
        selectedIndices.addAll(added);
        MyApplication.instance.notifyDataChanged();
        // Nothing was current, so playback starts at index 0.
        if (currentIndex < 0) {
            play(0);
        }
    }

    public final void remove(Music music) {
        int index = musicList.indexOf(music);
        if (index < 0) {
            return;
        }
        boolean wasCurrent = drop(index);
        MyApplication.instance.notifyDataChanged();
        if (wasCurrent) {
            replaceCurrent();
        }
    }

    // Takes the song out and keeps currentIndex valid for listeners: when the current song goes,
    // the one after it (wrapping) takes its index, or -1 when the queue is empty. Notifies nothing.
    private boolean drop(int index) {
        boolean wasCurrent = index == currentIndex;
        musicList.remove(index);
        // Integer.valueOf removes by value; remove(int) would remove by position.
        selectedIndices.remove(Integer.valueOf(index));
        for (int i = 0; i < selectedIndices.size(); i++) {
            int value = selectedIndices.get(i);
            // Indices above the removed one shift down so they still point at the same songs.
            if (value > index) {
                selectedIndices.set(i, value - 1);
            }
        }
        if (index < currentIndex) {
            currentIndex--;
        } else if (wasCurrent) {
            // The successor takes the freed index, wrapping: with 5 songs, removing current 4
            // gives 4 % 4 = 0, while removing current 2 keeps 2, now the old fourth song.
            currentIndex = musicList.isEmpty() ? -1 : index % musicList.size();
        }
        return wasCurrent;
    }

    // After the current song was dropped: plays its successor if the removed one was playing,
    // else only selects it; stops when the queue is empty.
    private void replaceCurrent() {
        if (currentIndex < 0) {
            stop();
            MyApplication.instance.notifyMusicChanged(emptyMusic);
        } else if (playing) {
            // The removed song was playing, so its successor starts.
            play(currentIndex);
        } else {
            // When the removed song was not playing, its successor is only selected and the player
            // reset.
            select(currentIndex);
        }
    }

    public final void swap(int from, int to) {
        int size = musicList.size();
        // Out of range or equal indices change nothing and notify no one.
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
        // Exchanging the two entries keeps each song at its place in the shuffle order.
        if (a >= 0 && b >= 0) {
            selectedIndices.set(a, to);
            selectedIndices.set(b, from);
        }
        MyApplication.instance.notifyDataChanged();
    }

    public final void clear() {
        musicList.clear();
        selectedIndices.clear();
        currentIndex = -1;
        set = null;
        stop();
        MyApplication.instance.notifyDataChanged();
        MyApplication.instance.notifyMusicChanged(emptyMusic);
    }

    public final void refresh(List<Music> library) {
        Music current = currentIndex >= 0 ? getCurrentMusic() : null;
        ArrayList<Music> gone = new ArrayList<Music>();
        for (int i = 0; i < musicList.size(); i++) {
            int index = library.indexOf(musicList.get(i));
            if (index < 0) {
                gone.add(musicList.get(i));
            } else {
                // The library's instance replaces the queued one, so updated details show.
                musicList.set(i, library.get(index));
            }
        }
        for (Music music : gone) {
            // The position is looked up again each time, because earlier drops shift later songs.
            if (drop(musicList.indexOf(music))) {
                replaceCurrent();
            }
        }
        MyApplication.instance.notifyDataChanged();
        // If the current song survived, it is announced again with its refreshed details.
        if (current != null && musicList.contains(current)) {
            MyApplication.instance.notifyMusicChanged(getCurrentMusic());
        }
    }

    public final void release() {
        // After release, ensurePlayer creates a fresh player on next use.
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // fromUser false makes LOOP_ONE repeat and ORDER stop after the last song.
        int index = nextIndex(false);
        if (index >= 0) {
            play(index);
        } else {
            setPlaying(false);
            // The index stays on the finished song; only the progress resets.
            MyApplication.instance.notifyProgressChanged(0);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        prepared = false;
        setPlaying(false);
        // Reset returns the player to idle so the next play can set a source; returning true marks
        // the error handled, so MediaPlayer does not also call onCompletion.
        mediaPlayer.reset();
        return true;
    }

    private void play(int index) {
        currentIndex = index;
        Music music = musicList.get(index);
        MediaPlayer mediaPlayer = ensurePlayer();
        // Cleared before the reset, so any failure below leaves it false.
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            // prepare is synchronous and blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.start();
            // The new song is announced before the play state, so listeners see the song first.
            MyApplication.instance.notifyMusicChanged(music);
            setPlaying(true);
            recordPlayed(music);
        } catch (Exception e) {
            // On any failure the song is still announced and stays current, but not playing.
            mediaPlayer.reset();
            MyApplication.instance.notifyMusicChanged(music);
            setPlaying(false);
        }
    }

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

    private void shuffle() {
        selectedIndices.clear();
        for (int i = 0; i < musicList.size(); i++) {
            // The current song is left out of the shuffle and then put first: 4 songs with current
            // 2 give [2, x, y, z].
            if (i != currentIndex) {
                selectedIndices.add(i);
            }
        }
        Collections.shuffle(selectedIndices, random);
        if (currentIndex >= 0) {
            selectedIndices.add(0, currentIndex);
        }
    }

    private void recordPlayed(final Music music) {
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Records the play with the current time through UiThreadRunner.execute rather
                // than inline.
                MusicDatabase.getInstance().updatePlayRecord(music.getId(), System.currentTimeMillis(), 1);
            }
        });
    }

    private void ensureOrder() {
        // Only a size mismatch triggers a rebuild; a same-size but stale order is kept.
        if (selectedIndices.size() != musicList.size()) {
            shuffle();
        }
    }

    private MediaPlayer ensurePlayer() {
        if (player == null) {
            // Completion and error listeners are registered once, when the player is created.
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        return player;
    }
}
