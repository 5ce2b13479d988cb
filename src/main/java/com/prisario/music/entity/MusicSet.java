package com.prisario.music.entity;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.MusicSetUtil;

import java.io.Serializable;

/**
 * A group of songs. The id is a type code: -1 all local music, -2 recently played, -3 recently
 * added, -4 an artist, -5 an album, -6 a folder (the name holds its path), -8 a genre, 1 the
 * favourites, above 1 a user playlist. Sets of the types -4, -5, -6 and -8 share their id, so they
 * are told apart by name.
 */
public final class MusicSet implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private String name;
    private int count;
    private int sortIndex;

    public MusicSet(int id) {
        this(id, null);
    }

    public MusicSet(int id, String name) {
        this(id, name, 0);
    }

    public MusicSet(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    /** The set of every local song, named for the current application. */
    public static MusicSet getAll() {
        return new MusicSet(-1, MyApplication.instance == null ? null : MusicSetUtil.getSetName(-1));
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** A folder set's path (its name). */
    public final String getPath() {
        return name;
    }

    /** The number of songs in the set, as counted by the query that built it. */
    public final int getCount() {
        return count;
    }

    /** Position in the saved order of the user playlists (1-based). */
    public final int getSortIndex() {
        return sortIndex;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /** True for the sets named by an artist, album, folder or genre. */
    private boolean isNamedType() {
        return id == -4 || id == -5 || id == -6 || id == -8;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MusicSet)) {
            return false;
        }
        MusicSet other = (MusicSet) o;
        if (other.id != id) {
            return false;
        }
        if (isNamedType()) {
            return name == null ? other.name == null : name.equals(other.name);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return isNamedType() && name != null ? 31 * id + name.hashCode() : id;
    }

    @Override
    public final String toString() {
        return "MusicSet[" + id + ", " + name + ", " + count + "]";
    }
}
