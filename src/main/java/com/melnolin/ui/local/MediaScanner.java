/*
 * Wraps MediaStore access for local audio. getInstance keeps one instance built around the first
 * Context passed in. queryAudio feeds SongLister, and broadcastMounted asks the system to rescan
 * external storage. On newer releases, finishing that rescan calls LocalMusicCenter.update with
 * callbacks, closing the loop back to the library.
 */
package com.melnolin.ui.local;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.melnolin.tool.AppLog;

import java.io.File;

public class MediaScanner {
    private static final String TAG = MediaScanner.class.getSimpleName();

    private Context context = null;
    /**
     * Later getInstance calls ignore their Context argument and reuse the first one.
     */
    private static MediaScanner instance = null;
    /**
     * Package-private so MediaScanClient can start scans and disconnect through it.
     */
    MediaScannerConnection connection = null;

    private MediaScanner(Context context) {
        this.context = context;
    }

    private Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs,
                          String sortOrder) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            // Observers of the uri are notified before the query runs. Any exception from query is
            // logged and yields a null cursor, which SongLister turns into an empty song list.
            resolver.notifyChange(uri, null); // 通知更新
            try {
                cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            } catch (Exception e) {
                AppLog.logDebug(TAG, "query() " + e.getMessage());
            }
        }
        return cursor;
    }

    public static MediaScanner getInstance(Context context) {
        // Lazily created, with no locking around the null check.
        if (instance == null) {
            instance = new MediaScanner(context);
        }
        return instance;
    }

    // 发送通知，要求媒体数据库扫描
    public void broadcastMounted() {
        File file = Environment.getExternalStorageDirectory();
        Uri uri = Uri.parse("file://" + file);
        // Prompts a media rescan of the external storage root: on 4.4 and later through the media
        // scanner, before that by broadcasting a media-mounted event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        // Runs when scanning of the storage root completes, and refreshes the
                        // library using the application context.
                        public void onScanCompleted(String path, Uri scanned) {
                            // what the scanner-finished broadcast brings before 4.4
                            LocalMusicCenter.update(context.getApplicationContext(), true);
                        }
                    });
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
            context.sendBroadcast(intent);
        }
    }

    // 查询媒体数据库，音频
    public Cursor queryAudio() {
        // Null projection and selection return every column of every external audio row, ordered
        // by MediaStore's default order.
        return query2(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Uri
                null, // projection 选择列
                null, // selection 行
                null, // selectionArgs for "?"
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER); // sortOrder
    }
}
