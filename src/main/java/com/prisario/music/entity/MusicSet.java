/*
 * Identifies a song group by id and, for artist, album, folder and genre types, also by name.
 * MusicDatabase builds these sets from query rows and uses their id and name to choose the SQL
 * source. count and sortIndex travel with a set for display and playlist ordering. equals and
 * hashCode compare name only for the named types, and because name is mutable, renaming such a set
 * while it sits in a hash collection loses it there.
 */
package com.prisario.music.entity;

import com.prisario.music.util.MusicSetUtil;

import java.io.Serializable;

/**
 * A group of songs; id: -1 all, -2 recently played, -3 recently added, -4 artist, -5 album, -6 folder (name =
 * path), -8 genre, 1 favourites, above 1 a playlist. -4/-5/-6/-8 sets are told apart by name.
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

    public static MusicSet getAll() {
        return new MusicSet(-1, MusicSetUtil.getSetName(-1));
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

    public final String getPath() {
        return name;
    }

    public final int getCount() {
        return count;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Types whose sets all share one id and differ only by name.
     */
    private boolean isNamedType() {
        return id == -4 || id == -5 || id == -6 || id == -8;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MusicSet)) {
            return false;
        }
        MusicSet other = (MusicSet) o;
        // Example: (-5, "A") and (-5, "B") differ, while (3, "x") and (3, "y") are equal, because
        // playlists match by id alone.
        return other.id == id && (!isNamedType() || (name == null ? other.name == null : name.equals(other.name)));
    }

    @Override
    public final int hashCode() {
        // Matches equals: named types mix in the name's hash, and a null name falls back to id, as
        // do all other types.
        return isNamedType() && name != null ? 31 * id + name.hashCode() : id;
    }

    @Override
    public final String toString() {
        return "MusicSet[" + id + ", " + name + ", " + count + "]";
    }
}
