/*
 * Plain result holder with package-visible fields set directly and no checks.
 */
package com.prisario.music.activity.fragment;

import java.util.List;

/** What PlaylistFragment loads: fixed-set counts and playlists. */
final class PlaylistCounts {
    int recentAddCount;
    int recentPlayCount;
    int favouriteCount;
    List musicSets;
}
