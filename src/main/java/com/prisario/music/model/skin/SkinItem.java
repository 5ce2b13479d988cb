package com.prisario.music.model.skin;

/**
 * A picture skin: type 0 is a picture bundled in the assets (path relative to the assets, e.g.
 * "skins/skin_1.png"), type 1 a picture file the user added (absolute file path).
 */
public class SkinItem {
    public int type;
    public String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SkinItem)) {
            return false;
        }
        SkinItem other = (SkinItem) o;
        return type == other.type && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return 31 * type + (path == null ? 0 : path.hashCode());
    }
}
