/*
 * Immutable song record, built by MusicDatabase.queryMusics from a musictbl row and passed to
 * dialogs as a Serializable argument. Equality and hash use only id. Two instances with the same
 * id but different fields are therefore equal, and a hash set keeps only one of them.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/** A song (a row of musictbl); equal by id. */
public final class Music implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String title;
    private final String artist;
    private final String album;
    private final String genre;
    private final int year;
    /**
     * Stored as read from the row. MusicDetailDialog formats it with TimeFormatUtil.
     */
    private final int duration;
    private final String path;
    /**
     * A value of 0 or less means unknown. MusicDetailDialog then shows the file's length instead.
     */
    private final long size;
    /**
     * When this is 0 or less, updateLibrary stores the current time in the date column on insert.
     */
    private final long dateAdded;

    public Music(int id, String title, String artist, String album, String genre, int year, int duration,
            String path, long size, long dateAdded) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.year = year;
        this.duration = duration;
        this.path = path;
        this.size = size;
        this.dateAdded = dateAdded;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getArtist() {
        return artist;
    }

    public final String getAlbum() {
        return album;
    }

    public final String getGenre() {
        return genre;
    }

    public final int getYear() {
        return year;
    }

    public final int getDuration() {
        return duration;
    }

    public final String getPath() {
        return path;
    }

    public final long getSize() {
        return size;
    }

    public final long getDateAdded() {
        return dateAdded;
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

    @Override
    public final String toString() {
        return "Music[" + id + ", " + title + "]";
    }
}
