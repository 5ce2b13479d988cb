package com.prisario.music.activity;

import android.Manifest;
import android.content.pm.PackageManager;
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

/**
 * Scans the device's music folder for audio files, reads their tags and makes the library hold
 * what it found. Back during a scan asks first (ConfirmDialogFragment mode 2).
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
    static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "ogg", "oga", "opus", "wav",
            "flac", "amr", "3gp", "mid", "midi", "wma", "ape", "mka");
    private static final int PERMISSION_REQUEST = 1;

    private TextView countText;
    private TextView pathText;
    private View progressBar;
    private TextView scanButton;
    private volatile boolean scanning;
    private volatile boolean interrupted;
    private String unknown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        View titleLayout = findViewById(R.id.scan_title_layout);
        if (MyApplication.instance != null && MyApplication.instance.skin != null) {
            titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleColor());
        }
        setActionBarHeight(titleLayout);
        countText = (TextView) findViewById(R.id.scan_count);
        pathText = (TextView) findViewById(R.id.scan_path);
        progressBar = findViewById(R.id.scan_progress);
        scanButton = (TextView) findViewById(R.id.scan_button);
        scanButton.setOnClickListener(this);
        findViewById(R.id.scan_back).setOnClickListener(this);
        unknown = getString(R.string.unknown_tag);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_back) {
            onBackPressed();
        } else if (view.getId() == R.id.scan_button && !scanning) {
            requestScan();
        }
    }

    @Override
    public void onBackPressed() {
        if (scanning) {
            ConfirmDialogFragment.newModeInstance(2).show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    /** Stops a running scan (the library keeps what it held) and closes the screen. */
    public void interruptScan() {
        interrupted = true;
        scanning = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        interrupted = true;
        super.onDestroy();
    }

    private String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private void requestScan() {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(readPermission()) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{readPermission()}, PERMISSION_REQUEST);
            return;
        }
        startScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                pathText.setText(R.string.scan_no_permission);
            }
        }
    }

    private void startScan() {
        scanning = true;
        interrupted = false;
        progressBar.setVisibility(View.VISIBLE);
        scanButton.setEnabled(false);
        scanButton.setText(R.string.scan_running);
        countText.setText(getString(R.string.scan_found, 0));
        final File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Music> found = new ArrayList<>();
                scanFolder(root, found);
                if (interrupted) {
                    return;
                }
                final int total = MusicDatabase.getInstance().updateLibrary(found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanFinished(total);
                    }
                });
            }
        }, "music-scan").start();
    }

    private void onScanFinished(int total) {
        scanning = false;
        if (isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.INVISIBLE);
        scanButton.setEnabled(true);
        scanButton.setText(R.string.scan_start);
        countText.setText(getString(R.string.scan_done, total));
        pathText.setText("");
        MusicPlayService.notifyDataChanged(this);
    }

    /** Walks a folder depth first, adding each audio file; hidden files and folders are skipped. */
    private void scanFolder(File folder, List<Music> found) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (interrupted) {
                return;
            }
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scanFolder(file, found);
            } else if (isAudioFile(file.getName())) {
                found.add(readTags(file));
                showProgress(found.size(), file.getPath());
            }
        }
    }

    static boolean isAudioFile(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    private void showProgress(final int count, final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (scanning) {
                    countText.setText(getString(R.string.scan_found, count));
                    pathText.setText(path);
                }
            }
        });
    }

    /** The song of a file, from its tags where the device reads them, else its file name and "<unknown>". */
    private Music readTags(File file) {
        String title = null;
        String artist = null;
        String album = null;
        String genre = null;
        String year = null;
        String duration = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            year = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            // unreadable tags: the defaults below are used
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
        String name = file.getName();
        if (isBlank(title)) {
            int dot = name.lastIndexOf('.');
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        return new Music(0, title.trim(), orUnknown(artist), orUnknown(album), orUnknown(genre), parseLeadingInt(year),
                parseLeadingInt(duration), file.getPath(), file.length(), 0L);
    }

    private String orUnknown(String tag) {
        return isBlank(tag) ? unknown : tag.trim();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The number a tag starts with ("2004-05-01" gives 2004), 0 when none. */
    static int parseLeadingInt(String text) {
        if (text == null) {
            return 0;
        }
        String t = text.trim();
        int end = 0;
        while (end < t.length() && end < 10 && Character.isDigit(t.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(t.substring(0, end));
    }
}
