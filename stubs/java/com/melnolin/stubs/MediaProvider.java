/*
 * Answers audio queries by walking the external storage directory on every call. For each file it
 * reads the ID3v2 title, artist and album and an MP3 length, then adds one MatrixCursor row. Ids
 * are hashes of the path, artist or album text rather than database row ids, so a file keeps the
 * same id from one query to the next.
 */
package com.melnolin.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media provider (authority "media"): the audio files under the
 * storage card, each with the columns the app reads (_id, _data, _display_name, title, artist,
 * artist_id, album, album_id, duration), the names taken from the file's ID3v2 tags, and the
 * content URI of a file it is asked to scan. Registered by the launcher and the tests
 * (Robolectric.setupContentProvider).
 */
public class MediaProvider extends ContentProvider {
    static final String[] COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION };

    @Override
    public boolean onCreate() {
        return true;
    }

    static void collect(File dir, List<File> into) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, into);
            } else if (name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".flac") || name.endsWith(".ape")) {
                into.add(f);
            }
        }
    }

    static int id(String s) {
        return (s.hashCode() & 0x7fffffff) % 1000000 + 1;
    }

    /**
     * Unlike the platform provider, this ignores the URI and sort order. It honours a selection
     * only when it begins with _id, which it compares to the first argument; any other selection
     * returns every file.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (File f : files) {
            String[] tags = Id3.read(f);
            String artist = tags[1] != null ? tags[1] : "<unknown>";
            String album = tags[2] != null ? tags[2] : "<unknown>";
            Object[] values = { id(f.getAbsolutePath()), f.getAbsolutePath(), f.getName(),
                    tags[0] != null ? tags[0] : f.getName(), artist, id(artist), album, id(album), Id3.durationMs(f) };
            if (selection != null && selection.startsWith(MediaStore.Audio.Media._ID)
                    && !String.valueOf(values[0]).equals(args[0])) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = values[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * "scan_file": the framework hands the file: URI of a camera's output over to be scanned; the
     * answer is that file's content URI.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id(arg)));
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/audio";
    }

    /**
     * Writes do nothing in this stub: insert gives null, and delete and update report no rows,
     * where the platform provider changes its table.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /** The title, artist and album text frames of an ID3v2 tag, and an MP3's length. */
    public static class Id3 {
        public static String[] read(File f) {
            String[] tags = new String[3];
            try (FileInputStream in = new FileInputStream(f)) {
                byte[] head = new byte[10];
                if (in.read(head) != 10 || head[0] != 'I' || head[1] != 'D' || head[2] != '3') {
                    return tags;
                }
                int size = (head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f);
                byte[] tag = new byte[size];
                int got = in.read(tag);
                int pos = 0;
                while (pos + 10 <= got && tag[pos] != 0) {
                    String id = new String(tag, pos, 4, StandardCharsets.ISO_8859_1);
                    int len = head[3] >= 4
                            ? (tag[pos + 4] & 0x7f) << 21 | (tag[pos + 5] & 0x7f) << 14 | (tag[pos + 6] & 0x7f) << 7 | (tag[pos + 7] & 0x7f)
                            : (tag[pos + 4] & 0xff) << 24 | (tag[pos + 5] & 0xff) << 16 | (tag[pos + 6] & 0xff) << 8 | (tag[pos + 7] & 0xff);
                    int slot = id.equals("TIT2") ? 0 : id.equals("TPE1") ? 1 : id.equals("TALB") ? 2 : -1;
                    if (slot >= 0 && len > 1 && pos + 10 + len <= got) {
                        tags[slot] = text(tag, pos + 10, len);
                    }
                    pos += 10 + len;
                }
            } catch (IOException e) {
                // a file that cannot be read lists with its name only
            }
            return tags;
        }

        static String text(byte[] b, int at, int len) {
            int enc = b[at];
            String s = enc == 1 ? new String(b, at + 1, len - 1, StandardCharsets.UTF_16)
                    : enc == 2 ? new String(b, at + 1, len - 1, StandardCharsets.UTF_16BE)
                    : enc == 3 ? new String(b, at + 1, len - 1, StandardCharsets.UTF_8)
                    : new String(b, at + 1, len - 1, StandardCharsets.ISO_8859_1);
            return s.replace("\0", "").trim();
        }

        /** The length of the frames at the first frame's bitrate, in milliseconds. */
        public static int durationMs(File f) {
            try {
                javazoom.jl.decoder.Bitstream bits = new javazoom.jl.decoder.Bitstream(new FileInputStream(f));
                javazoom.jl.decoder.Header first = bits.readFrame();
                int offset = bits.header_pos();
                bits.close();
                return first == null ? 0 : (int) ((f.length() - offset) * 8000L / first.bitrate());
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
