/*
 * Serializable description of an artwork target. type, id and name are fixed at construction,
 * while album and artist stay settable afterwards.
 */
package com.prisario.music.model.bean;

import java.io.Serializable;

/** What the artwork dialog edits: type 0 a song, 1 a set (id, name); album/artist name it. */
public final class ListEditInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int type;
    public final int id;
    public final String name;
    public String album;
    public String artist;

    public ListEditInfo(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }
}
