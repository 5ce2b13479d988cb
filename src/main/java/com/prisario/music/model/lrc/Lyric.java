/*
 * Parses .lrc text into two parallel lists, times and lines, sorted by time so index i pairs a
 * start time with its text. Each row's leading run of time tags yields one entry per tag, all
 * sharing the rest of the row as text. Rows without a leading numeric tag produce nothing. indexAt
 * binary-searches the times to find the line to show.
 */
package com.prisario.music.model.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Timed lines of an .lrc file, by time; several [mm:ss.xx] tags share a line, untimed lines are skipped. */
public final class Lyric {

    /**
     * Group 1 holds minutes (1 to 3 digits), group 2 seconds, and the optional group 3 a fraction
     * after '.' or ':'.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /**
     * Always the same length; entry i of times starts entry i of lines, and times ascend.
     */
    private final List<Long> times = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();

    public static Lyric parse(String text) {
        List<Object[]> entries = new ArrayList<>();
        if (text != null) {
            String[] rows = text.split("\r\n|\r|\n");
            for (String row : rows) {
                parseRow(row, entries);
            }
        }
        // Collections.sort is stable, so lines sharing a time keep their file order.
        Collections.sort(entries, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) a[0], (Long) b[0]);
            }
        });
        Lyric lyric = new Lyric();
        for (Object[] entry : entries) {
            lyric.times.add((Long) entry[0]);
            lyric.lines.add((String) entry[1]);
        }
        return lyric;
    }

    private static void parseRow(String row, List<Object[]> entries) {
        String rest = row.trim();
        List<Long> rowTimes = new ArrayList<>();
        Matcher matcher = TIME_TAG.matcher(rest);
        int end = 0;
        // Tags must follow one another from the row's start; a tag after text ends the loop, so
        // "[00:01]a[00:02]" gives the text "a[00:02]" at 1000 ms.
        while (matcher.find() && matcher.start() == end) {
            int seconds = Integer.parseInt(matcher.group(2));
            // Seconds of 60 or more drop the whole row, including tags already read from it.
            if (seconds >= 60) {
                return;
            }
            // Example: [01:02.50] gives 60000 + 2000 + 500 = 62500 ms.
            long millis = Long.parseLong(matcher.group(1)) * 60000L + seconds * 1000L;
            String fraction = matcher.group(3);
            if (fraction != null) {
                int value = Integer.parseInt(fraction);
                // A fraction is scaled by its digit count: "5" and "50" both add 500 ms, "05" adds
                // 50, "123" adds 123.
                millis += fraction.length() == 1 ? value * 100 : fraction.length() == 2 ? value * 10 : value;
            }
            rowTimes.add(millis);
            end = matcher.end();
        }
        String lineText = rest.substring(end).trim();
        for (Long time : rowTimes) {
            entries.add(new Object[]{time, lineText});
        }
    }

    public int size() {
        return lines.size();
    }

    public String getText(int index) {
        return lines.get(index);
    }

    /** The last line whose time is reached, -1 before the first. */
    public int indexAt(long millis) {
        int low = 0;
        int high = times.size() - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            // Equal times count as reached, and the search keeps going right, so duplicates return
            // the last one: times [0, 1000, 1000, 3000] at 1000 give 2.
            if (times.get(mid) <= millis) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }
}
