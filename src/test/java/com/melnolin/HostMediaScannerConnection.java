package com.melnolin;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media scanner: the media provider stand-in reads the storage card as it is, so a
 * scan only reports that it finished, on a thread of its own as on a device (Robolectric drops
 * the report).
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback != null) {
            for (String path : paths) {
                new Thread(() -> callback.onScanCompleted(path, null)).start();
            }
        }
    }
}
