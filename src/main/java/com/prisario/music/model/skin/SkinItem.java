/*
 * Value type naming a skin picture by kind and path; equality and hashing both use the two fields,
 * so list lookups and removals match by content.
 */
package com.prisario.music.model.skin;

/** A picture skin: type 0 bundled (path in the assets), 1 an added file (absolute path). */
public class SkinItem {
    public int type;
    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof SkinItem && type == ((SkinItem) o).type && String.valueOf(path).equals(String.valueOf(((SkinItem) o).path));
    }

    @Override
    public int hashCode() {
        return 31 * type + String.valueOf(path).hashCode();
    }
}
