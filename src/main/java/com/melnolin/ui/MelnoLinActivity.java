/*
 * Main activity of the player: it builds the UI once and then drives pages mostly by posting
 * MelnolinMessage objects to the shared EventControlManager. onCreate registers receivers and the
 * optional shake service. The first onStart initializes display metrics, page controllers, the
 * touch mask and dialogs, then posts the initial page switch. onDestroy undoes the registrations.
 * Menu, back and volume keys become messages. The avatar flow runs pick or capture, then crop,
 * then setAvatar, chained through onActivityResult request codes 0, 1 and 2. The same callback
 * also handles the three social logins, and each one ends in a "shared" message and a user-info
 * fetch.
 */
package com.melnolin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnolin.OMApplication;
import com.melnolin.core.CoreFileUtils;
import com.melnolin.download.DialogHolder;
import com.melnolin.download.PlayerViews;
import com.melnolin.library.utils.OauthService;
import com.melnolin.library.weibo.qzone.io.service.QzoneAPIService;
import com.melnolin.library.weibo.sina.Weibo;
import com.melnolin.library.weibo.sina.io.service.SinaAPIService;
import com.melnolin.library.weibo.tqq.service.TweiboAPIService;
import com.melnolin.library.weibo.utils.WeixinManagerImpl;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.BackKeyHandler;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.CrashRestarter;
import com.melnolin.tool.DownloadManager;
import com.melnolin.tool.ExternalStorageReceiver;
import com.melnolin.tool.MediaUrlResolver;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.TaskScheduler;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_Headset;
import com.melnolin.tool.UserManager;
import com.melnolin.tool.VersionUpdater;
import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.core.ViewSwitchManager;
import com.melnolin.ui.local.ShakeService;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.PageRegistry;
import com.melnolin.ui.state.RuntimeState;
import com.melnolin.ui.util.FileUtil;

import java.io.File;

public class MelnoLinActivity extends Activity
  implements View.OnClickListener
{
  public static MelnoLinActivity instance;
  /**
   * Ids of the four buttons that initTouchMask wires to onClick; buttons holds the matching views
   * at the same index.
   */
  private int[] buttonIds;
  private Button[] buttons;
  /**
   * True from onCreate until the first onStart finishes its one-time setup, so later onStart calls
   * skip that setup.
   */
  private boolean firstStart;
  /**
   * Package-private so the listener classes in this package can post to the same event bus.
   */
  EventControlManager eventManager = EventControlManager.getInstance();
  private PageRegistry navigationPanel;
  private FrameLayout photoDialogLayout;
  /**
   * Camera output target for captureImage. onActivityResult hands it to cropImage, and setAvatar
   * deletes it once an avatar is made.
   */
  private File tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "/OMPlayer/temp.png");
  /**
   * Overlay that holds the avatar option buttons. It is hidden at start and hidden again by any
   * touch on it or any button click.
   */
  LinearLayout touchMask;
  private ViewSwitchManager viewBinder = ViewSwitchManager.getInstance();

  /**
   * Asks the system crop activity for a square crop of paramUri, scaled to paramInt by paramInt
   * pixels. Because of return-data, the bitmap comes back in the result extras under "data", which
   * handleCropResult reads when request code 2 returns.
   */
  private void cropImage(Uri paramUri, int paramInt)
  {
    Intent localIntent = new Intent("com.android.camera.action.CROP");
    localIntent.setDataAndType(paramUri, "image/*");
    localIntent.putExtra("crop", "true");
    localIntent.putExtra("aspectX", 1);
    localIntent.putExtra("aspectY", 1);
    localIntent.putExtra("outputX", paramInt);
    localIntent.putExtra("outputY", paramInt);
    localIntent.putExtra("return-data", true);
    startActivityForResult(localIntent, 2);
  }

  private void fetchSinaUserInfo()
  {
    SinaAPIService.getInstance().getCurrentUserInfo(new MelnoLinActivity$6(this));
  }

  /**
   * A result without extras is ignored. A missing "data" entry yields null, and setAvatar shows
   * the default avatar for null.
   */
  private void handleCropResult(Intent paramIntent)
  {
    Bundle localBundle = paramIntent.getExtras();
    if (localBundle != null)
      setAvatar((Bitmap)localBundle.getParcelable("data"));
  }

  /**
   * Width, height, density and densityDpi are stored in GlobalConfig.screenWidth, screenHeight,
   * density and densityDpi, in that order.
   */
  private void initDisplayMetrics()
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    GlobalConfig.screenWidth = localDisplayMetrics.widthPixels;
    GlobalConfig.screenHeight = localDisplayMetrics.heightPixels;
    GlobalConfig.density = localDisplayMetrics.density;
    GlobalConfig.densityDpi = localDisplayMetrics.densityDpi;
    AppLog.logInfo("MelnoLinActivity", "!!!" + localDisplayMetrics.widthPixels + "*" + localDisplayMetrics.heightPixels + "*" + localDisplayMetrics.density + "*" + localDisplayMetrics.scaledDensity + "*" + localDisplayMetrics.densityDpi + "!!!");
  }

  private void resetTools()
  {
    UserManager.logout();
  }

  public void setAvatar(Bitmap paramBitmap)
  {
    // Scales the bitmap so its width matches the default avatar plus 2 px, then clips it to a
    // circle. Example: a 98x98 default drawable and a 170x170 crop give i = j = 100 and f1 =
    // 100/170 ≈ 0.59, so the scaled bitmap is 100x100 and fills the circle.
    if (paramBitmap != null)
    {
      Bitmap localBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_user_logoff);
      int i = 2 + localBitmap1.getWidth();
      int j = 2 + localBitmap1.getHeight();
      // Only the width sets the scale, so a non-square input keeps its aspect ratio and its scaled
      // height can differ from j.
      float f1 = (float)i / paramBitmap.getWidth();
      Matrix localMatrix = new Matrix();
      localMatrix.setScale(f1, f1);
      Bitmap localBitmap2 = Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);
      Bitmap localBitmap3 = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
      // Starting fully transparent keeps the area outside the circle see-through.
      localBitmap3.eraseColor(0);
      // draw the scaled picture clipped to a circle of the default avatar's size
      Canvas localCanvas = new Canvas(localBitmap3);
      localCanvas.save();
      Path localPath = new Path();
      localPath.addCircle(i / 2.0F, j / 2.0F, i / 2.0F, Path.Direction.CCW);
      localCanvas.clipPath(localPath);
      // Flag 2 turns on bitmap filtering, so the scaled image is drawn smoothly.
      localCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 2));
      // Source and destination are the same i by j rectangle at the origin, so the scaled bitmap
      // is copied 1:1 with no further scaling.
      localCanvas.drawBitmap(localBitmap2, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);
      PlayerViews.coverView.setImageBitmap(localBitmap3);
      // The round avatar is saved under the stored "uid" value.
      CoreFileUtils.saveBitmap(ConfigManager.getInstance().getValue("uid"), localBitmap3);
      this.tempPhotoFile.delete();
    }
    else
    {
      // A null bitmap shows the default avatar and saves nothing.
      PlayerViews.coverView.setImageResource(R.drawable.recommend_user_logoff);
    }
  }

  private void startShakeServiceIfEnabled()
  {
    // Only the exact string "TRUE" enables the service; a missing value counts as off.
    if ("TRUE".equals(ConfigManager.getInstance().getValue("SWITCH_MUSIC")))
      startService(new Intent(this, ShakeService.class));
  }

  /**
   * Package-private so MelnoLinActivity$4 can call it once the Qzone open id is stored and the
   * session is valid.
   */
  final void fetchQzoneUserInfo()
  {
    QzoneAPIService.getInstance().getSimpleUserInfo(new MelnoLinActivity$7(this));
  }

  @Override
  public void onClick(View paramView)
  {
    // Every branch falls through to hiding the touch mask below. The cancel button has no case, so
    // it only hides the mask.
    switch (paramView.getId())
    {
    case R.id.btn_selectLocalimg:
      pickImage();
      break;
    case R.id.btn_selectPhoto:
      AppLog.logInfo("MelnoLinActivity", "Take photo ");
      captureImage();
      break;
    // Logs out, then posts "loginstate" with code "f".
    case R.id.btn_logout_rec:
      resetTools();
      sendLoginState(false);
      break;
    default:
      break;
    }
    touchMask.setVisibility(8);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The static instance and the application's activity are set before the receivers and services
    // below start.
    instance = this;
    this.firstStart = true;
    setContentView(R.layout.activity_melnolin);
    ((OMApplication)getApplication()).setActivity(this);
    ExternalStorageReceiver.register(this);
    Tool_Headset.register(this);
    CrashRestarter.getInstance().init(this);
    WeixinManagerImpl.getInstance().initialWeixinApiClient(this);
    startShakeServiceIfEnabled();
  }

  @Override
  public void onDestroy()
  {
    AppLog.logVerbose("MelnoLinActivity", "onDestroy");
    super.onDestroy();
    NetworkState.getInstance().unregisterReceiver();
    ExternalStorageReceiver.unregister(this);
    Tool_Headset.unregister(this);
    Tool_Dialog.getInstance().dismissProgressDialog();
    Tool_Dialog.getInstance().dismissWaitDialog();
    // Stopped on every destroy, whether or not onCreate started it.
    stopService(new Intent(this, ShakeService.class));
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // menu key
    if ((paramInt == 82) && (paramKeyEvent.getAction() == 0))
    {
      // While the song action bar is shown, the menu key posts a "dialog" message. Otherwise it is
      // consumed with no action when the song editor, the touch mask or a share panel is shown.
      if (GlobalConfig.freeBarShown)
      {
        // This branch does not return, so the menu key still reaches super.onKeyDown at the end.
        MelnolinMessage localMelnolinMessage9 = new MelnolinMessage();
        localMelnolinMessage9.type = "dialog";
        localMelnolinMessage9.param6 = "0";
        this.eventManager.postMessage(localMelnolinMessage9);
      }
      else
      {
        if (GlobalConfig.songEditShown)
          return true;
        // PlayerViews.container is the touch mask from initTouchMask; visibility 0 means it is
        // shown.
        if (PlayerViews.container.getVisibility() == 0)
          return true;
        if ((GlobalConfig.shareShown) || (GlobalConfig.weixinShareShown))
          return true;
        // With none of the panels above open, the menu key posts "settingtype" with code "all",
        // and it also falls through to super.onKeyDown.
        MelnolinMessage localMelnolinMessage10 = new MelnolinMessage();
        localMelnolinMessage10.type = "settingtype";
        localMelnolinMessage10.code = "all";
        this.eventManager.postMessage(localMelnolinMessage10);
      }
    }
    // back key
    if ((paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
    {
      // BackKeyHandler gets the first chance; if it consumes the key, nothing else runs.
      if (BackKeyHandler.getInstance().handleBackPress())
        return true;
      // Closing the player posts play/switch2 but does not return, so the same press still pops
      // the back stack.
      if (RuntimeState.playerOpen)
      {
        RuntimeState.playerOpen = false;
        MelnolinMessage localMelnolinMessage4 = new MelnolinMessage();
        localMelnolinMessage4.type = "play";
        localMelnolinMessage4.code = "switch2";
        this.eventManager.postMessage(localMelnolinMessage4);
      }
      // Each back press pops one saved page pair and posts it as "switch_type", with first as
      // param1 and second as param2.
      if (!PageRegistry.backStack.isEmpty())
      {
        IntPair localIntPair = (IntPair)PageRegistry.backStack.pop();
        MelnolinMessage localMelnolinMessage3 = new MelnolinMessage();
        localMelnolinMessage3.type = "switch_type";
        localMelnolinMessage3.param1 = localIntPair.first;
        localMelnolinMessage3.param2 = localIntPair.second;
        this.eventManager.postMessage(localMelnolinMessage3);
        return true;
      }
      // With an empty back stack the user is asked before exiting. The back key is consumed in
      // every case, so the system never finishes the activity on back.
      confirmExit();
      return true;
    }
    // volume down / volume up
    if (paramInt == 25)
    {
      // Volume keys are handled here only while GlobalConfig.volumeBarShown is set. Otherwise the system
      // handles them.
      if (GlobalConfig.volumeBarShown)
      {
        // Stream 3 is the music stream, and flag 0 sets the level without the system volume panel.
        // At volume 0, j is -1, so nothing changes, but the key is still consumed.
        AudioManager localAudioManager2 = (AudioManager)getSystemService("audio");
        int j = -1 + localAudioManager2.getStreamVolume(3);
        if (j >= 0)
        {
          localAudioManager2.setStreamVolume(3, j, 0);
          MelnolinMessage localMelnolinMessage8 = new MelnolinMessage();
          localMelnolinMessage8.type = "volumetype";
          localMelnolinMessage8.param1 = j;
          this.eventManager.postMessage(localMelnolinMessage8);
        }
        return true;
      }
    }
    else if (paramInt == 24)
    {
      if (GlobalConfig.volumeBarShown)
      {
        AudioManager localAudioManager1 = (AudioManager)getSystemService("audio");
        // Example: at 7 of a maximum 15, i is 8, which is set and posted as volumetype param1 8.
        // At 15, i is 16, so nothing changes, but the key is still consumed.
        int i = 1 + localAudioManager1.getStreamVolume(3);
        if (i <= localAudioManager1.getStreamMaxVolume(3))
        {
          localAudioManager1.setStreamVolume(3, i, 0);
          MelnolinMessage localMelnolinMessage5 = new MelnolinMessage();
          localMelnolinMessage5.type = "volumetype";
          localMelnolinMessage5.param1 = i;
          this.eventManager.postMessage(localMelnolinMessage5);
        }
        return true;
      }
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  protected void onPause()
  {
    // acquireWakeLock turns off reference counting, so one release here ends any number of
    // acquires from onResume.
    if (GlobalConfig.wakeLock != null)
      GlobalConfig.wakeLock.release();
    super.onPause();
  }

  @Override
  protected void onRestart()
  {
    Tool_Dialog.getInstance().enable();
    super.onRestart();
  }

  @Override
  protected void onResume()
  {
    String str = ConfigManager.getInstance().getValue("LIGHT_LYRICS");
    // Only with the lyric page open and LIGHT_LYRICS set to "TRUE". onStart has already created
    // the lock, because it always runs before onResume.
    if ((GlobalConfig.lyricPageOpen) && (str != null) && (str.equals("TRUE")))
      GlobalConfig.wakeLock.acquire();
    super.onResume();
  }

  @Override
  protected void onStart()
  {
    // One-time setup. sendInitialSwitch runs last, after every page controller built by the init
    // methods above has had onShow.
    if (this.firstStart)
    {
      VersionUpdater.getInstance().init(this);
      TaskScheduler.getInstance().startAll();
      Tool_Dialog.getInstance().init(this);
      MediaUrlResolver.setContext(this);
      initPlaceholder();
      initDisplayMetrics();
      initNavigationPanel();
      initFrameLayout();
      FileUtil.createAppDirs();
      checkNetwork();
      initTouchMask();
      initPhotoDialog();
      initRelativeLayouts();
      initTopLayouts();
      initFirstLayouts();
      initDownload();
      sendInitialSwitch();
      this.firstStart = false;
    }
    // Runs on every start. Dialogs are re-enabled after onStop disabled them, and a fresh wake
    // lock is created before onResume may acquire it.
    Tool_Dialog.getInstance().enable();
    acquireWakeLock();
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    Tool_Dialog.getInstance().disable();
    super.onStop();
  }

  private void checkNetwork()
  {
    NetworkState.getInstance();
    int i = NetworkState.networkType;
    AppLog.logInfo("MelnoLinActivity", "current net is   >>>> " + i);
    // Any network type other than 8, 2 or 4 shows a short toast.
    if ((i != 8) && (i != 2) && (i != 4))
      Toast.makeText(this, "网络不给力,只能使用本地功能", 0).show();
  }

  private void initDownload()
  {
    AppLog.logInfo("MelnoLinActivity", "initDownLoad >>>>>>>>>>");
    // Saved downloads are loaded before the manager starts.
    DownloadManager.getInstance().loadDownloads(this);
    DownloadManager.getInstance().start();
  }

  private void initFirstLayouts()
  {
    // Every child of these containers must be a ViewController, because each one is cast and sent
    // onShow. The same holds in initFrameLayout, initPhotoDialog, initRelativeLayouts and
    // initTopLayouts.
    LinearLayout localLinearLayout1 = (LinearLayout)findViewById(R.id.ll_page_shared);
    for (int i = 0; i < localLinearLayout1.getChildCount(); i++)
      ((ViewController)localLinearLayout1.getChildAt(i)).onShow();
    LinearLayout localLinearLayout2 = (LinearLayout)findViewById(R.id.ll_page_shared_weixin);
    for (int j = 0; j < localLinearLayout2.getChildCount(); j++)
      ((ViewController)localLinearLayout2.getChildAt(j)).onShow();
  }

  private void initFrameLayout()
  {
    FrameLayout localFrameLayout = (FrameLayout)findViewById(R.id.fl_settingpage);
    for (int i = 0; i < localFrameLayout.getChildCount(); i++)
      ((ViewController)localFrameLayout.getChildAt(i)).onShow();
  }

  private void initNavigationPanel()
  {
    this.navigationPanel = new PageRegistry(this);
    // The registry's page entries and views are handed to the switch manager together with
    // main_container, where page switches take place.
    this.viewBinder.init((RelativeLayout)findViewById(R.id.main_container), this, this.navigationPanel.getPageEntries(), this.navigationPanel.getPageViews());
  }

  private void initPhotoDialog()
  {
    Dialog localDialog = new Dialog(this, R.style.dialog);
    // The popup layout is inflated without a parent and its controllers get onShow now. The dialog
    // is only stored in DialogHolder.loadingDialog, not shown.
    this.photoDialogLayout = ((FrameLayout)LayoutInflater.from(this).inflate(R.layout.page_popup_songlist, null));
    for (int i = 0; i < this.photoDialogLayout.getChildCount(); i++)
      ((ViewController)this.photoDialogLayout.getChildAt(i)).onShow();
    localDialog.setContentView(this.photoDialogLayout);
    DialogHolder.loadingDialog = localDialog;
  }

  private void initPlaceholder()
  {
  }

  private void initRelativeLayouts()
  {
    RelativeLayout localRelativeLayout1 = (RelativeLayout)findViewById(R.id.rl_page_freebar);
    for (int i = 0; i < localRelativeLayout1.getChildCount(); i++)
      ((ViewController)localRelativeLayout1.getChildAt(i)).onShow();
    RelativeLayout localRelativeLayout2 = (RelativeLayout)findViewById(R.id.rl_page_player_volume);
    for (int j = 0; j < localRelativeLayout2.getChildCount(); j++)
      ((ViewController)localRelativeLayout2.getChildAt(j)).onShow();
  }

  private void initTopLayouts()
  {
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.ll_page_songedit);
    for (int i = 0; i < localLinearLayout.getChildCount(); i++)
      ((ViewController)localLinearLayout.getChildAt(i)).onShow();
  }

  private void initTouchMask()
  {
    this.buttonIds = new int[] { R.id.btn_selectLocalimg, R.id.btn_selectPhoto, R.id.btn_logout_rec, R.id.btn_cancel };
    this.buttons = new Button[this.buttonIds.length];
    // buttons[i] is found from buttonIds[i], so the two arrays pair by index.
    for (int i = 0; i < this.buttonIds.length; i++)
    {
      this.buttons[i] = ((Button)findViewById(this.buttonIds[i]));
      this.buttons[i].setOnClickListener(this);
    }
    this.touchMask = ((LinearLayout)findViewById(R.id.rl_page_useropt));
    this.touchMask.setVisibility(8);
    this.touchMask.setOnTouchListener(new MelnoLinActivity$1(this));
    // Published so onKeyDown can tell whether the mask is visible.
    PlayerViews.container = this.touchMask;
  }

  private void sendInitialSwitch()
  {
    MelnolinMessage localMelnolinMessage = new MelnolinMessage();
    localMelnolinMessage.type = "switch_type";
    NetworkState.getInstance();
    AppLog.logInfo("VcWelcome", " net type >>>>>> " + NetworkState.networkType);
    // Posts the page pair 0,0, the same message type the back key uses.
    localMelnolinMessage.param1 = 0;
    localMelnolinMessage.param2 = 0;
    this.eventManager.postMessage(localMelnolinMessage);
  }

  private void acquireWakeLock()
  {
    PowerManager localPowerManager = (PowerManager)getSystemService("power");
    // Level 10 is a screen-bright lock. A new one replaces the GlobalConfig reference on every
    // onStart, and with reference counting off, onPause releases it with one call.
    GlobalConfig.wakeLock = localPowerManager.newWakeLock(10, "My Tag");
    GlobalConfig.wakeLock.setReferenceCounted(false);
  }

  private void captureImage()
  {
    Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    // The camera writes the photo to tempPhotoFile, so request 0 crops that file rather than
    // reading the returned intent.
    localIntent.putExtra("output", Uri.fromFile(this.tempPhotoFile));
    startActivityForResult(localIntent, 0);
  }

  private void confirmExit()
  {
    // Quit calls OMApplication.quitAll through MelnoLinActivity$3; cancel only dismisses through
    // MelnoLinActivity$2.
    new AlertDialog.Builder(this).setTitle("退出").setMessage("您确定要退出么？").setPositiveButton("退出", new MelnoLinActivity$3(this)).setNegativeButton("取消", new MelnoLinActivity$2(this)).create().show();
  }

  private void pickImage()
  {
    // Request code 1: the chosen image's URI comes back as the result intent's data.
    Intent localIntent = new Intent("android.intent.action.PICK", null);
    localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(localIntent, 1);
  }

  private void sendLoginState(boolean paramBoolean)
  {
    MelnolinMessage localMelnolinMessage = new MelnolinMessage();
    localMelnolinMessage.type = "loginstate";
    localMelnolinMessage.code = "f";
    // The code is "s" for logged in and "f" for logged out. This class calls it only from the
    // logout button, with false.
    if (paramBoolean)
      localMelnolinMessage.code = "s";
    this.eventManager.postMessage(localMelnolinMessage);
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    AppLog.logInfo("MelnoLinActivity", "onActivityResult +>>>>>> " + paramInt1);
    // Codes 0 (camera) and 1 (gallery) both lead to a 170 by 170 crop under code 2, whose result
    // goes to setAvatar.
    switch (paramInt1)
    {
    case 0:
      AppLog.logInfo("MelnoLinActivity", "> width>>> 170");
      // Only RESULT_OK (-1) is checked here, so a cancelled capture is skipped.
      if (paramInt2 == -1)
        cropImage(Uri.fromFile(this.tempPhotoFile), 170);
      break;
    case 1:
      // Gallery and crop results are checked for a non-null intent, not for the result code.
      if (paramIntent != null)
        cropImage(paramIntent.getData(), 170);
      break;
    case 2:
      if (paramIntent != null)
        handleCropResult(paramIntent);
      break;
    default:
      break;
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // The code is also compared with the three OAuth request codes, and each success needs
    // RESULT_OK. Sina posts "shared" with param1 1, Qzone with 2 (through MelnoLinActivity$4) and
    // Tweibo with 3, and each then fetches that user's info.
    if ((paramInt1 == Weibo.oauthRequestCode[0]) && (paramInt2 == -1))
    {
      Log.v("MelnoLinActivity", "新浪微博授权成功");
      // Sina posts and fetches only when a login exists with a valid session; the Tweibo branch
      // below has no such check.
      if ((OauthService.getInstance().isSinaLogined()) && (OauthService.getInstance().getSinaAccessToken().isSessionValid()))
      {
        MelnolinMessage localMelnolinMessage2 = new MelnolinMessage();
        localMelnolinMessage2.type = "shared";
        localMelnolinMessage2.param1 = 1;
        this.eventManager.postMessage(localMelnolinMessage2);
        fetchSinaUserInfo();
      }
    }
    else if ((paramInt1 == Weibo.oauthRequestCode[1]) && (paramInt2 == -1))
    {
      Log.v("MelnoLinActivity", "QQ空间授权成功");
      // Qzone needs the open id first, so MelnoLinActivity$4 posts the message and starts the
      // user-info fetch after the id arrives.
      QzoneAPIService.getInstance().getQzoneOpenId(new MelnoLinActivity$4(this));
    }
    else if ((paramInt1 == Weibo.oauthRequestCode[2]) && (paramInt2 == -1))
    {
      Log.v("MelnoLinActivity", "腾讯微博授权成功");
      MelnolinMessage localMelnolinMessage1 = new MelnolinMessage();
      localMelnolinMessage1.type = "shared";
      localMelnolinMessage1.param1 = 3;
      this.eventManager.postMessage(localMelnolinMessage1);
      TweiboAPIService.getInstance().getCurrentUserInfo(new MelnoLinActivity$5(this));
    }
  }
}
