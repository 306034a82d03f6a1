/*
 * Sends web page and music shares to the Weixin app through the Tencent SDK's IWXAPI, held in one
 * lazily created instance. Each public share method picks a ShareType and delegates to
 * shareWebContent or shareMusic. These wrap the content in a WXMediaMessage, attach a thumbnail
 * and a transaction id, choose the chat or timeline scene, and call sendReq. The api field is null
 * until initialWeixinApiClient runs and again after destroyWeixinApiClient, so share and open
 * calls outside that window throw NullPointerException.
 */
package com.melnolin.library.weibo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class WeixinManagerImpl implements WeixinManager {
    private IWXAPI api;

    /**
     * 文件单独的日志标签
     */
    private static final String TAG = "WeixinManagerImpl";

    private static WeixinManagerImpl mWeixinManager;

    public static WeixinManagerImpl getInstance() {
        // 双重检查，避免每次调用都加锁
        if (mWeixinManager == null) {
            // 多线程支持，同步锁
            synchronized (WeixinManagerImpl.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // creating a second instance.
                if (mWeixinManager == null) {
                    mWeixinManager = new WeixinManagerImpl();
                }
            }
        }
        return mWeixinManager;
    }

    /**
     * 构造函数
     */
    private WeixinManagerImpl() {}

    public void initialWeixinApiClient(Context context) {
        // The same app id string goes to createWXAPI and to registerApp. Calling this again
        // replaces api without unregistering the previous client.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        Log.v(TAG, "initialWeixin");
    }

    public void destroyWeixinApiClient() {
        api.unregisterApp();
        // Cleared so that initialWeixinApiClient must run again before further use; a second
        // destroy call throws because api is then null.
        api = null;
    }

    public void openWxApp() {
        api.openWXApp();
    }

    @Override
    public void shareWeb2Friend(String title, String description, Bitmap thumb, String url) {
        shareWebContent(title, description, thumb, url, ShareType.FRIEND);
    }

    @Override
    public void shareMusic2Friend(String title, String description, Bitmap thumb, String musicDataUrl, String musicUrl) {
        shareMusic(title, description, thumb, musicDataUrl, musicUrl, ShareType.FRIEND);
    }

    @Override
    public void shareWeb2Friends(String title, String description, Bitmap thumb, String url) {
        shareWebContent(title, description, thumb, url, ShareType.FRIENDS);
    }

    @Override
    public void shareMusic2Friends(String title, String description, Bitmap thumb, String musicDataUrl, String musicUrl) {
        shareMusic(title, description, thumb, musicDataUrl, musicUrl, ShareType.FRIENDS);
    }

    private void shareMusic(String title, String description, Bitmap thumb,
                            String musicDataUrl, String musicUrl, ShareType shareType) {
        WXMusicObject music = new WXMusicObject();
        music.musicDataUrl = musicDataUrl;
        music.musicUrl = musicUrl;
        // 用 WXMusicObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = description;
        // The thumbnail must be a non-null Bitmap; it is converted to bytes for the message and
        // stays with the caller.
        msg.thumbData = Util.bmpToByteArray(thumb, false);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix shows the message kind in the id: for example, music at 12345 ms gives
        // music12345.
        req.transaction = buildTransaction("music");
        req.message = msg;
        // Any value other than FRIEND, including null, falls through to the timeline scene.
        if (shareType == ShareType.FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//微信好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//微信朋友圈
        }

        // 调用api接口发送数据到微信
        api.sendReq(req);
        Log.v(TAG, "sharemusic");
    }

    private void shareWebContent(String title, String description, Bitmap thumb, String url, ShareType shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Only the page URL is set on the web object; title, description and thumbnail are set on
        // the message.
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.mediaObject = webpage;
        msg.description = description;
        msg.thumbData = Util.bmpToByteArray(thumb, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webPage");
        req.message = msg;
        if (shareType == ShareType.FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//微信好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//微信朋友圈
        }

        api.sendReq(req);
        Log.v(TAG, "webpage");
    }

    /**
     * Appends the current time in milliseconds to type, or uses the time alone when type is null.
     * Two calls with the same type in the same millisecond produce equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Selects the Weixin scene: FRIEND maps to WXSceneSession and FRIENDS to WXSceneTimeline. name
     * holds the display label that getName returns.
     */
    public enum ShareType {
        /** 分享给微信好友 */
        FRIEND("分享给微信好友"),
        /** 分享到微信朋友圈 */
        FRIENDS("分享到微信朋友圈");
        private final String name;

        ShareType(String s) {
            name = s;
        }

        public String getName() {
            return name;
        }
    }
}
