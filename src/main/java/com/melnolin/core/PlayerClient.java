/*
 * Single app-wide client that forwards playback commands to a bound IService. Nothing works until
 * bind supplies a service: every call checks for it, and without one returns a default value. Each
 * play method registers one of two callback stubs and sets the streaming mode. After that, the
 * Local methods act only when the mode is non-streaming and the Remote methods only when it is
 * streaming; otherwise they return false or -1. Remote exceptions are printed and swallowed.
 */
package com.melnolin.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.melnolin.dlna.DlnaController;
import com.melnolin.tool.AppLog;

import java.io.File;

/**
 * Global player client. It's the only instance, and forwards all playback requests to the
 * bound {@link IService}.
 */
public class PlayerClient {
    /** Tag for the log messages. */
    static String TAG = PlayerClient.class.getSimpleName();

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static PlayerClient instance = new PlayerClient();

    public static PlayerClient getInstance() {
        return instance;
    }

    /**
     * Null until bind gets a non-null service, and reset to null by disconnect.
     */
    private IService service = null;
    /**
     * Set only by bind. findCachedPath uses it for the ContentResolver, and playOrCache skips the
     * cache lookup while it is null.
     */
    private Context context = null;

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /** Handler for local playback events. */
    Handler mainHandler;
    Handler callbackHandler = null;

    /**
     * Holds the stub most recently passed to registerClient, so disconnect knows which one to
     * unregister.
     */
    private IClient$Stub clientStub = null;
    /**
     * Set to true by playRemote and to false by play and playOrCache. The Local and Remote method
     * pairs read it to decide whether to act.
     */
    private boolean streaming = false;

    private PlayerClient() {
        mainHandler = null;
    }

    /**
     * A null service only logs, keeping any earlier service and context; otherwise context and
     * service are replaced together.
     */
    public void bind(Context context, IService service) {
        if (service == null) {
            Log.d(TAG, "OMService connect failed!");
        } else {
            this.context = context;
            this.service = service;
        }
    }

    /**
     * 获取歌曲本地缓存路径
     * 
     * @param id
     *            歌曲ID
     * @param url
     *            歌曲的下载链接地址
     * @return 如果本地没有此节目，或者下载链接无效,则该方法返回null，否则返回本地文件路径
     */
    private String findCachedPath(String id, String url) {
        String newLoc = null;
        // The url is only checked for being non-blank; the query itself uses only the id.
        if (url != null && !url.trim().equals("")) {
            ContentResolver contentResolver = context.getContentResolver();
            // Query：根据Uri查询相应ContentProvider中的数据
            Uri uri =
                Uri.parse("content://com.melnolin.cachesongprovider" + File.separator + "cachedsong"
                    + File.separator + id);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // 打印所有列名，再读取第一行的PATH列
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    String column = cursor.getColumnName(i);
                    Log.d(TAG, "columnName" + (i + 1) + "=" + column);
                }
                int pathIndex = cursor.getColumnIndex("PATH");
                // Only the first row's PATH value is used; an empty cursor or a null cursor leaves
                // the result null.
                if (cursor.moveToFirst()) {
                    newLoc = cursor.getString(pathIndex);

                }
                cursor.close();

            }
        } else {
            AppLog.logInfo(TAG, "没有有效的下载链接地址");
        }

        return newLoc;
    }

    /**
     * 播放本地或缓存源时注册的回调，事件转发给 mainHandler
     */
    private final IClient$Stub localStub = new OMService2$1(this);

    /**
     * 流式播放时注册的回调，事件转发给 callbackHandler
     */
    private final IClient$Stub remoteStub = new OMService2$2(this);

    /**
     * Does nothing if no service is bound. clientStub is updated before the remote call, so it
     * names the new stub even if registration throws.
     */
    private void registerClient(IClient$Stub client) {
        if (service != null) {
            clientStub = client;
            try {
                service.registerClient(client);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeking works only in non-streaming mode. It returns -1 when streaming, when unbound or on a
     * remote error, and otherwise whatever the service returns.
     */
    public long seek(long msec) {
        long result = -1;
        if (!streaming) {
            Log.i(TAG, "seek:" + msec);
            try {
                if (service != null) {
                    result = service.seek(msec);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The stub and mode are switched before the service check, so they change even when nothing is
     * bound. The three play methods are synchronized on this instance so their register, set-mode
     * and call steps do not interleave.
     */
    public synchronized void play(String path) {
        registerClient(localStub);
        streaming = false;
        if (service != null) {
            try {
                service.playWithSystemPlayer(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 边播放边缓存方法：本地已有缓存时直接播放缓存，否则交给服务打开下载地址
     * 
     * @param id
     *            歌曲ID
     * @param url
     *            下载连接地址
     */
    public synchronized void playOrCache(String id, String url) {
        // A cached copy plays like a local file, unless a renderer is chosen: it is handed the url.
        // Otherwise the service opens the url with true, unlike playRemote. Both paths stay in
        // non-streaming mode, so only the Local methods act on them.
        String newLoc =
            DlnaController.currentDevice == null && context != null ? findCachedPath(id, url) : null;
        // A cache hit goes through play, which uses the system player; a miss asks the service to
        // open the id and url with the audio player.
        if (newLoc != null) {
            play(newLoc);
        } else {
            registerClient(localStub);
            streaming = false;
            if (service != null) {
                try {
                    service.playWithAudioPlayer(id, url, true);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unregisters the last registered stub and drops the service, but leaves context and streaming
     * as they were. Later calls do nothing until bind runs again.
     */
    public void disconnect() {
        if (service != null) {
            try {
                service.unregisterClient(clientStub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            service = null;
        }
    }

    public void setCallbackHandler(Handler mHandler) {
        callbackHandler = mHandler;
    }

    /**
     * Registers the remote stub and switches to streaming mode. The service call differs from
     * playOrCache only in passing false.
     */
    public synchronized void playRemote(String id, String url) {
        registerClient(remoteStub);
        streaming = true;
        if (service != null) {
            try {
                service.playWithAudioPlayer(id, url, false);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // ~--- get methods
    // -----------------------------------------------------------------------------------------------

    public boolean isStreaming() {
        return streaming;
    }

    // ============================================================================
    // ----------------------------------------------Player-----------------------------
    // ============================================================================

    public void startLocal() {
        // startLocal and startRemote make the same service call; only the mode check decides which
        // one acts.
        if (!streaming) {
            Log.i(TAG, "start");
            try {
                if (service != null) {
                    service.start();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startRemote() {
        if (streaming) {
            Log.i(TAG, "start");
            try {
                if (service != null) {
                    service.start();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stopping acts only in non-streaming mode.
     */
    public void stopLocal() {
        if (!streaming) {
            Log.i(TAG, "stop");
            try {
                if (service != null) {
                    service.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseLocal() {
        if (!streaming) {
            Log.i(TAG, "pause");
            try {
                if (service != null) {
                    service.pause();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseRemote() {
        if (streaming) {
            Log.i(TAG, "pause");
            try {
                if (service != null) {
                    service.pause();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPausedLocal() {
        // A false result can also mean the mode did not match, no service was bound or the call
        // failed, so it does not prove playback is running.
        boolean result = false;
        if (!streaming) {
            try {
                if (service != null) {
                    result = service.isPaused();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean isPausedRemote() {
        boolean result = false;
        if (streaming) {

            try {
                if (service != null) {
                    result = service.isPaused();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 文件播放准备
     */
    public boolean isPreparedLocal() {
        boolean result = false;
        if (!streaming) {
            Log.i(TAG, "isPrepared");
            try {
                if (service != null) {
                    result = service.isPrepared();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public boolean isPreparedRemote() {
        boolean result = false;
        if (streaming) {
            Log.i(TAG, "isPrepared");
            try {
                if (service != null) {
                    result = service.isPrepared();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean isPlayingLocal() {
        boolean result = false;
        if (!streaming) {
            try {
                if (service != null) {
                    result = service.isPlaying();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean isPlayingRemote() {
        boolean result = false;
        if (streaming) {
            try {
                if (service != null) {
                    result = service.isPlaying();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public int getDurationLocal() {
        // A result of -1 means unknown: the mode did not match, no service was bound or the call
        // failed.
        int duration = -1;
        if (!streaming) {
            try {
                if (service != null) {
                    duration = service.getDuration();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public int getDurationRemote() {
        int duration = -1;
        if (streaming) {
            try {
                if (service != null) {
                    duration = service.getDuration();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public int getPositionLocal() {
        // Uses the same -1 sentinel as getDurationLocal, for the same three cases.
        int position = -1;
        if (!streaming) {
            try {
                if (service != null) {
                    position = service.getCurrentPosition();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    public int getPositionRemote() {
        int position = -1;
        if (streaming) {
            try {
                if (service != null) {
                    position = service.getCurrentPosition();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return position;
    }
}
