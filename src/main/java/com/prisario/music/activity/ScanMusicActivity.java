/*
 * Walks the public Music folder on a background thread and collects every file whose extension is
 * in AUDIO_EXTENSIONS, reading each one's tags into a Music. The whole list then goes to
 * MusicDatabase.updateLibrary inside a transaction. scanning and interrupted are volatile because
 * the UI thread and the scan thread both use them; interrupted stops the walk and decides whether
 * the transaction commits. Progress is posted to the UI thread for each file found. When the scan
 * ends, the button is restored and MusicPlayService is told the data changed.
 */
package com.prisario.music.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Scans the Music folder for audio files, reads their tags and makes the library hold them. */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared with the text after the last dot, lowercased, so "Song.MP3" matches through "mp3".
     */
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "ogg", "oga", "opus",
            "wav", "flac", "amr", "3gp", "mid", "midi", "wma", "ape", "mka");
    /**
     * Order matters to readTags: indexes 0 to 3 (title, artist, album, genre) are text with
     * defaults, and 4 (year) and 5 (duration) are turned into numbers.
     */
    private static final int[] TAG_KEYS = {MediaMetadataRetriever.METADATA_KEY_TITLE,
            MediaMetadataRetriever.METADATA_KEY_ARTIST, MediaMetadataRetriever.METADATA_KEY_ALBUM,
            MediaMetadataRetriever.METADATA_KEY_GENRE, MediaMetadataRetriever.METADATA_KEY_YEAR,
            MediaMetadataRetriever.METADATA_KEY_DURATION};
    /**
     * From API 33 reading audio needs READ_MEDIA_AUDIO; earlier releases use
     * READ_EXTERNAL_STORAGE.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO"
            : Manifest.permission.READ_EXTERNAL_STORAGE;

    private TextView countText;
    private TextView pathText;
    private View progressBar;
    private TextView scanButton;
    /**
     * True from startScan until the result is shown or interruptScan runs; it decides what Back
     * does and whether progress posts update the texts.
     */
    private volatile boolean scanning;
    /**
     * Set by interruptScan or onDestroy; the scan thread checks it for every entry, before the
     * database work and when deciding whether to commit.
     */
    private volatile boolean interrupted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        View titleLayout = findViewById(R.id.scan_title_layout);
        titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        setActionBarHeight(titleLayout);
        countText = (TextView) findViewById(R.id.scan_count);
        pathText = (TextView) findViewById(R.id.scan_path);
        progressBar = findViewById(R.id.scan_progress);
        scanButton = (TextView) findViewById(R.id.scan_button);
        scanButton.setOnClickListener(this);
        findViewById(R.id.scan_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_back) {
            onBackPressed();
        } else if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{PERMISSION}, 1);
        } else {
            startScan();
        }
    }

    @Override
    public void onBackPressed() {
        if (scanning) {
            // During a scan, Back opens a confirmation dialog instead of leaving.
            ConfirmDialogFragment.newModeInstance(2).show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    /** Stops a running scan (the library keeps what it held) and closes the screen. */
    public synchronized void interruptScan() {
        // Held under the activity's monitor, like the scan thread's commit block, so the two never
        // overlap: if this runs first the transaction is rolled back, and if it runs after, the
        // commit stands.
        interrupted = true;
        scanning = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also set on destroy, so a scan that is still running stops walking and returns early
        // without updating finished views.
        interrupted = true;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            pathText.setText(R.string.scan_no_permission);
        }
    }

    private void startScan() {
        scanning = true;
        // Cleared so a flag left from an earlier interruption does not stop this scan at once.
        interrupted = false;
        progressBar.setVisibility(View.VISIBLE);
        scanButton.setEnabled(false);
        scanButton.setText(R.string.scan_running);
        countText.setText(getString(R.string.scan_found, 0));
        // Only the public Music directory and its subfolders are scanned, not the whole storage.
        final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Music> found = new ArrayList<>();
                scanFolder(root, found);
                // Checked after the walk, so an interrupted scan never starts the database work.
                if (interrupted) {
                    return;
                }
                // in an outer transaction, committed only while no interruptScan() has run
                SQLiteDatabase db = MusicDatabase.getInstance().getDatabase();
                db.beginTransaction();
                final int total = MusicDatabase.getInstance().updateLibrary(found);
                // endTransaction without setTransactionSuccessful rolls back, which is how an
                // interruption that arrives during updateLibrary leaves the library as it was.
                synchronized (ScanMusicActivity.this) {
                    if (!interrupted) {
                        db.setTransactionSuccessful();
                    }
                    db.endTransaction();
                    if (interrupted) {
                        // After a rollback the thread returns without touching the views, since
                        // the screen is closing.
                        return;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread; total is the number updateLibrary returned.
                        scanning = false;
                        progressBar.setVisibility(View.INVISIBLE);
                        scanButton.setEnabled(true);
                        scanButton.setText(R.string.scan_start);
                        countText.setText(getString(R.string.scan_done, total));
                        pathText.setText("");
                        MusicPlayService.notifyDataChanged(ScanMusicActivity.this);
                    }
                });
            }
        }, "music-scan").start();
    }

    /** Adds the audio files of a folder, depth first; hidden files and folders are skipped. */
    private void scanFolder(File folder, List<Music> found) {
        File[] files = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, so a missing Music folder
        // yields an empty list.
        if (files == null) {
            return;
        }
        // Sorting by path makes the visit order, and so the order of found, the same on every
        // scan.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Once interrupted is set, the remaining entries are skipped one check at a time,
            // which also unwinds the recursion.
            if (interrupted || name.startsWith(".")) {
                continue;
            } else if (file.isDirectory()) {
                scanFolder(file, found);
            } else if (dot > 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                // The fallback title is the name without its extension: "Song.mp3" gives "Song".
                found.add(readTags(file, name.substring(0, dot)));
                final int count = found.size();
                final String path = file.getPath();
                // The count and path are copied into finals, so each post shows the values from
                // the moment it was made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts that run after interruptScan has cleared scanning leave the texts
                        // alone.
                        if (scanning) {
                            countText.setText(getString(R.string.scan_found, count));
                            pathText.setText(path);
                        }
                    }
                });
            }
        }
    }

    /** The song of a file from its tags where the device reads them; else its file name and "<unknown>". */
    private Music readTags(File file, String fileTitle) {
        String[] tags = new String[TAG_KEYS.length];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable file throws here, and the tags not yet read stay null and get the
            // defaults below.
            retriever.setDataSource(file.getPath());
            for (int i = 0; i < tags.length; i++) {
                tags[i] = retriever.extractMetadata(TAG_KEYS[i]);
            }
        } catch (RuntimeException e) {
            // unreadable tags: the defaults below are used
        } finally {
            try {
                // Released in finally so the native retriever is freed whether or not reading
                // worked.
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
        String unknown = getString(R.string.unknown_tag);
        // Only the first four tags are text: a null or blank title becomes the file's title, and
        // the others become the unknown string.
        for (int i = 0; i < 4; i++) {
            tags[i] = tags[i] == null || tags[i].trim().isEmpty() ? (i == 0 ? fileTitle : unknown) : tags[i].trim();
        }
        // Year and duration are parsed with leadingInt, and the path and file size come from the
        // file itself.
        return new Music(0, tags[0], tags[1], tags[2], tags[3], leadingInt(tags[4]), leadingInt(tags[5]),
                file.getPath(), file.length(), 0L);
    }

    /** The number a tag starts with ("2004-05-01" gives 2004), 0 when none. */
    private static int leadingInt(String text) {
        String t = text == null ? "" : text.trim();
        int end = 0;
        // Counts leading digits: "2004-05-01" stops at '-' and gives 2004, a duration of "215000"
        // gives 215000, and "abc" or null gives 0.
        while (end < t.length() && end < 10 && Character.isDigit(t.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(t.substring(0, end));
    }
}
