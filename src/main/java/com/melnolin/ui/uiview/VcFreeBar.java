/*
 * Shows and hides a sliding bar of song action buttons in response to "dialog" messages from the
 * event manager. A message with a bundle copies DmCache.currentSong, shows or hides each button
 * from the "dstyle" array, and pads the view so the button row sits at the bundle's y and height.
 * A message with param6 "0" and no bundle slides the bar away. Button clicks lead to sharing,
 * downloading, adding to a folder or the device list, each first checking login state, server
 * reachability or the song key prefix. GlobalConfig.freeBarShown is set in showBar and cleared
 * only when the hide animation ends.
 */
package com.melnolin.ui.uiview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melnolin.R;
import com.melnolin.core.CoreFileUtils;
import com.melnolin.core.PFile;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.download.PlayerViews;
import com.melnolin.library.utils.OAuthUtil;
import com.melnolin.library.utils.OauthService;
import com.melnolin.tool.AppLog;
import com.melnolin.ui.DeviceListDialog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.DoneSongManager;
import com.melnolin.tool.DownloadManager;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_Log;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.MelnoLinActivity;
import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.RuntimeState;
import com.melnolin.ui.util.ShareHelper;

/**
 * 歌曲菜单类
 */
public class VcFreeBar extends ViewController implements View.OnClickListener {
    
    /**
     * Container of the button row; showBar animates only this row, while hideBar animates the
     * whole view.
     */
    private LinearLayout barLayout;
    /**
     * Filled in the same order as buttonIds, so entry i of a "dstyle" array controls buttons[i].
     */
    private ImageButton[] buttons;
    private int[] buttonIds;
    private Boolean loaded;
    /**
     * Taken from DmCache.currentSong each time the bar is shown, so the buttons act on the song
     * that opened the bar.
     */
    private DbRecord currentSong;

    public VcFreeBar(Context context) {
        super(context);
    }

    public VcFreeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        super.initView();
        // Inflates with attachToRoot true, so the findViewById calls below search the inflated
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.view_free_bar, this, true);
        loaded = false;
        // This order fixes the "dstyle" mapping: index 0 is share, 1 download, 2 open folder and 3
        // cancel.
        buttonIds = new int[]{R.id.btnFreeShare, R.id.btnFreeDownload, R.id.btnFreeOpenFolder, R.id.btnFreeCancel};
        buttons = new ImageButton[buttonIds.length];
        for (int i = 0; i < buttonIds.length; i++) {
            buttons[i] = (ImageButton)findViewById(buttonIds[i]);
        }
        barLayout = (LinearLayout)findViewById(R.id.freeBarLayout);
        // The device button is not in the buttons array, so "dstyle" never hides it and its
        // listener is set separately here.
        findViewById(R.id.btnFreeDevice).setOnClickListener(this);
        // Starts hidden; only a "dialog" message carrying a bundle makes it visible through
        // showBar.
        setVisibility(View.INVISIBLE);
        // Subscribes to "dialog" messages, which onMessage turns into showBar or hideBar calls.
        eventManager.addListener(this, "dialog", null);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setOnClickListener(this);
        }
    }

    /**
     * Positions the bar with padding. For example, y=300 and h=60 gives h=80, a top padding of 300
     * - GlobalConfig.statusBarHeight and a bottom padding of GlobalConfig.screenHeight - 380.
     */
    private void showBar(int y, int h) {
        AppLog.logInfo("VcFreeBar", "显示 y坐标： " + y + ":: 空间高度 h :" + h);
        // Heights below 80 are raised to 80, so a missing or small height still leaves at least 80
        // px between the two paddings.
        int min = 80;
        if (h < min) h = min;

        setVisibility(ImageButton.VISIBLE);
        // Set at once here, while hideBar clears it only after its animation, so the flag stays
        // true during the slide-out.
        GlobalConfig.freeBarShown = true;

        // Slides the button row in horizontally from GlobalConfig.screenWidth to its place over 300 ms.
        TranslateAnimation trafont = new TranslateAnimation(GlobalConfig.screenWidth,
                0, 0, 0);
        trafont.setDuration(300);
        barLayout.startAnimation(trafont);

        // The "mx2" brand uses twice the statusBarHeight offset at the top and 50 more at the bottom.
        if ("mx2".equals(ConfigManager.getInstance().getValue("BRAND"))) {
            // With y=300, h=80 and a statusBarHeight of 25, the top padding is 250 and the bottom
            // padding is screenHeight - 430.
            setPadding(0, y - GlobalConfig.statusBarHeight*2, 0, GlobalConfig.screenHeight-y-h-50);
        } else {
            setPadding(0, y - GlobalConfig.statusBarHeight, 0, GlobalConfig.screenHeight-y-h);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Slides the whole bar 700 px to the right. It becomes GONE, and freeBarShown is cleared, only when
     * the animation ends.
     */
    private void hideBar() {
        if (RuntimeState.playerOpen) {
            // Only when both RuntimeState.playerOpen and GlobalConfig.volumeBarShown are set, a
            // "volumetype" message with param6 "0" is posted before the bar leaves.
            if(GlobalConfig.volumeBarShown) {
                MelnolinMessage msg = new MelnolinMessage();
                msg.type = "volumetype";
                msg.param6 = "0";
                EventControlManager.getInstance().postMessage(msg);
            }
        }
        // Moves the whole view, not only barLayout, and the view stays VISIBLE until
        // onAnimationEnd runs.
        TranslateAnimation trafont = new TranslateAnimation(0, 700, 0, 0);
        trafont.setDuration(300);
        startAnimation(trafont);
        trafont.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                // GONE is applied only here, at the end of the slide, together with clearing
                // freeBarShown.
                setVisibility(View.GONE);
                GlobalConfig.freeBarShown = false;

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
    }

    @Override
    public void onMessage(MelnolinMessage msg) {
        if ("dialog" == msg.type) {
            // A hide request is param6 "0" with no bundle; any message with a bundle is treated as
            // a show request whatever param6 holds.
            if ("0".equals(msg.param6) && msg.bundle == null) {
                hideBar();
            } else if (msg.bundle != null) {
                // If "dstyle" has fewer than four entries, the remaining buttons keep their
                // earlier visibility; values other than 0 and 1 also leave a button unchanged.
                int[] drawbleStyle = msg.bundle.getIntArray("dstyle");
                currentSong = DmCache.currentSong;
                for (int i = 0; i < drawbleStyle.length; i++) {
                    if (drawbleStyle[i] == 0) buttons[i].setVisibility(View.GONE);
                    if (drawbleStyle[i] == 1) buttons[i].setVisibility(View.VISIBLE);
                }
                // The bundle key "hight" is read as it stands; Bundle.getInt returns 0 for a
                // missing key, which showBar then raises to 80.
                showBar(msg.bundle.getInt("y"), msg.bundle.getInt("hight"));
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel does nothing itself; breaking out reaches the hideBar call after the switch.
            case R.id.btnFreeCancel:
                break;
            case R.id.btnFreeDownload:
                downloadSong();
                break;
            case R.id.btnFreeOpenFolder:
                openFolder();
                break;
            case R.id.btnFreeDevice:
                // The device dialog opens while the bar also slides away through the final
                // hideBar.
                new DeviceListDialog(context).show();
                break;
            case R.id.btnFreeShare:
                // A missing song shows a toast and breaks, so the bar still hides.
                if (currentSong == null) {
                    Tool_Dialog.getInstance().showToast("分享歌曲不存在");
                    break;
                }
                // A key starting with "-" marks a local song, as in downloadSong; returning skips
                // the final hideBar, so the bar stays shown.
                if (currentSong.key.startsWith("-")) {
                    Tool_Dialog.getInstance().showToast("本地歌曲不能分享");
                    return;
                }

                // This failure also returns, leaving the bar on screen.
                if (!NetworkState.isServerReachable(3)) {
                    Tool_Dialog.getInstance().showToast("网络状态不好无法使用分享");
                    return;
                }

                // States 1 and 2 are the not-logged-in and expired cases, as the toasts in
                // openFolder and downloadSong show; the dialog's confirm button calls
                // requestLogin.
                int state = UserManager.getLoginState();
                if (state == 1 || state == 2) {
                    new AlertDialog.Builder(context).setMessage("需要登陆才能进行分享操作!!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestLogin();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

                    // The bar hides at once while the login dialog stays up; the return avoids a
                    // second hideBar call.
                    hideBar();
                    return;
                }

                String[] ShareItems;
                // The last two items appear only when isWeixinInstalled finds the package, so
                // indexes 3 and 4 can be chosen only then.
                boolean wxinstalled = isWeixinInstalled();
                if (wxinstalled) {
                    ShareItems = new String[] { "分享到新浪微博", "分享到QQ空间", "分享到腾讯微博", "分享给微信好友", "分享到微信朋友圈" };
                } else {
                    ShareItems = new String[] { "分享到新浪微博", "分享到QQ空间", "分享到腾讯微博" };
                }

                new AlertDialog.Builder(context).setTitle("分享").setItems(ShareItems,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // For indexes 0 to 2, a logged-in account with a valid session
                                // passes path 1, 2 or 3 to sendShare, a logged-out one starts that
                                // service's OAuth flow, and a logged-in account with an invalid
                                // session does nothing; 3 and 4 go to setCoverImage with flag 1 or
                                // 2.
                                switch (which) {
                                    case 0:
                                        if (OauthService.getInstance().isSinaLogined()) {
                                            if (OauthService.getInstance().getSinaAccessToken().isSessionValid())
                                                sendShare(1);
                                        } else {
                                            OAuthUtil.sinaOauth(MelnoLinActivity.instance);
                                        }
                                        break;

                                    case 1:
                                        if (OauthService.getInstance().isQzoneLogined()) {
                                            if (OauthService.getInstance()
                                                    .getQzoneAccessToken()
                                                    .isSessionValid())
                                                sendShare(2);
                                        } else {
                                            OAuthUtil.qzoneOauth(MelnoLinActivity.instance);
                                        }

                                        break;
                                    case 2:
                                        if (OauthService.getInstance().isTweiboLogined()) {
                                            if (OauthService.getInstance()
                                                    .getTweiboAccessToken()
                                                    .isSessionValid())
                                                sendShare(3);
                                        } else {
                                            OAuthUtil.tweiboOauth(MelnoLinActivity.instance);
                                        }
                                        break;
                                    case 3:
                                        setCoverImage(1);
                                        break;
                                    case 4:
                                        setCoverImage(2);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

                // The share list stays open while the final hideBar slides the bar away.
                break;
        }

        // Reached by every case that breaks, including cancel and ids that match no case.
        hideBar();
    }

    /**
     * Asks PackageManager for the package named in the call with flags 0; NameNotFoundException
     * leaves packageInfo null, so the result is true only when info is returned.
     */
    private boolean isWeixinInstalled() {
        PackageInfo packageInfo = null;
        boolean install = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm",0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        if (packageInfo == null) {
            install = false;
        } else {
            install = true;
        }
        return install;
    }

    /**
     * Decodes the app icon and passes it with flag to ShareHelper.startShare; flag 1 comes from
     * share item 3 and flag 2 from item 4.
     */
    private void setCoverImage(final int flag) {
        Bitmap d = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

        DmCache.currentSong.getValue("albumid");
        ShareHelper.getInstance().startShare(d,flag);

    }

    /**
     * Posts a "shared" message whose param1 is the chosen path, 1 to 3 from the share list, for
     * another listener to act on.
     */
    final void sendShare(int path) {
        MelnolinMessage msg = new MelnolinMessage();
        msg.type = "shared";
        msg.param1 = path;
        eventManager.postMessage(msg);
    }


    /**
     * Uses the same login checks as downloadSong but without a network test; on success a
     * "foldertype" message is posted with currentSong waiting in DmCache.songsToAdd.
     */
    private void openFolder() {
        int state = UserManager.getLoginState();
        if (state == 1) {
            Tool_Dialog.getInstance().showToast("需要登录哦！");
        } else if (state == 2) {
            Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
        } else {
            Tool_Log.getInstance().logCollectRaw(currentSong, "-", null);
            // Clearing first leaves currentSong as the only entry handed to the "foldertype"
            // handler.
            DmCache.songsToAdd.clear();

            DmCache.songsToAdd.add(currentSong);
            MelnolinMessage msg = new MelnolinMessage();
            msg.type = "foldertype";
            eventManager.postMessage(msg);
        }

    }

    /**
     * Called from the login prompt's confirm button; posts "logintype" and then hides
     * PlayerViews.container.
     */
    final void requestLogin(){
        MelnolinMessage msg = new MelnolinMessage();
        msg.type = "logintype";
        eventManager.postMessage(msg);

        PlayerViews.container.setVisibility(View.GONE);
    }

    /**
     * 下载歌曲
     *
     */
    private void downloadSong() {
        // Checks run in order: server reachability with argument 5, login state, a non-null song,
        // then the key prefix; each failure shows a toast and stops.
        if (NetworkState.isServerReachable(5)) {
            int state = UserManager.getLoginState();
            if (state == 1) {
                Tool_Dialog.getInstance().showToast("需要登录哦！");
            } else if (state == 2) {
                Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
            } else {
                if (currentSong != null) {
                    if (currentSong.key.startsWith("-")) {
                        Tool_Dialog.getInstance().showToast("本地歌曲不需下载");

                        return;
                    } else if (currentSong.key.startsWith("+")) {
                        Tool_Dialog.getInstance().showToast("此歌曲已经下载过");
                        return;
                    }
                    String pathStr = DoneSongManager.getInstance().getAudioPath(
                            currentSong.key);
                    // When the song is marked done but has no audio path, its "DN_" plus key
                    // folder under PFile.DOWNLOAD_DIR is deleted before the download is queued.
                    if (pathStr == null
                            && DoneSongManager.getInstance().isDone(currentSong.key)) {
                        CoreFileUtils.deleteRecursive(PFile.DOWNLOAD_DIR + "DN_"
                                + currentSong.key);
                    }
                    DownloadManager.getInstance().prepare();
                    int result = DownloadManager.getInstance()
                            .addDownload(currentSong);
                    // Result 0 queues and logs the song, 1 means already downloaded, 2 means no
                    // usable SD card; any other value shows no toast.
                    if (result == 0) {
                        Tool_Dialog.getInstance().showToast("已添加到下载队列");
                        Tool_Log.getInstance().logRecommend( currentSong, "-", null);
                    } else if (1 == result) {
                        Tool_Dialog.getInstance().showToast("已经下载过");
                    } else if (2 == result) {
                        Tool_Dialog.getInstance().showToast("SD卡不可用，无法下载");
                    }

                } else {
                    Tool_Dialog.getInstance().showToast("下载歌曲不存在");
                }
            }
        } else {
            Tool_Dialog.getInstance().showToast("没有网络不能执行下载任务");
        }

    }

    /* 任意位置触摸消失 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLog.logInfo("VcFreeBar", "VC5 is ontouch  》》》》  " + (getVisibility() == View.VISIBLE));
        // A touch anywhere on the view, including the padding around the button row, slides the
        // bar away; returning true consumes the event so views underneath do not get it.
        if (getVisibility() == View.VISIBLE) {
            hideBar();
        }
        return true;
    }

}
