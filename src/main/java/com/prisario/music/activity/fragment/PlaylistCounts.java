package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What PlaylistFragment loads: the song counts of the fixed sets and the user playlists.
 */
final class PlaylistCounts {
    int recentAddCount;
    int recentPlayCount;
    int favouriteCount;
    List musicSets;
}
