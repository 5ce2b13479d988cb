package com.prisario.music.activity.fragment;

import java.util.List;

/** What MainFragment loads: banner counts and playlists. */
final class MainDataResult {
    int localCount;
    int artistCount;
    int albumCount;
    int folderCount;
    int genreCount;
    List musicSets;
}
