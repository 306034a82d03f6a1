/*
 * Shows a song list with a letter index bar and a header holding play-all and scan or sync
 * buttons. initView inflates the layout and wires the header, letter bar, scroll and touch
 * listeners. It also registers for "mymusictop", "syncfolder" and "playsong" events plus a
 * LocalMusicCenter callback. The songs field is shared by onMessage, the handler, that callback
 * and the play-all thread. Clicks go to Tool_MonkeyClick with this view as listener, and
 * onItemEvent sorts them by tag and view id.
 */
package com.melnolin.ui.uiview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.FolderSync;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.adapter.MylocalMusicAdapter;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.local.LocalMusicCenter;
import com.melnolin.ui.local.MediaScanner;
import com.melnolin.ui.local.SongLister;
import com.melnolin.ui.state.RuntimeState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Song list for "my music", showing either scanned local songs or synced folder songs. A
 * "mymusictop" message picks which one through RuntimeState.myMusicTab and myMusicItem.
 */
public class VcMylocalMusic extends ViewController implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ItemEventListener {
  static final String TAG = VcMylocalMusic.class.getSimpleName();
  /**
   * Package-private, like songs, mode and progressDialog, so the companion handler, listeners and
   * runnable can use them directly.
   */
  MylocalMusicAdapter adapter;
  HeadListView headListView;
  RightCharacterListView rightCharacterListView;
  Handler handler;
  /**
   * Raw list of DbRecord rows; it is null until a mode is first loaded, and play-all refuses to
   * run while it is null or empty.
   */
  List songs = null;
  private int selectedIndex = -1;
  // 0: local songs, 1: synced folder songs
  int mode = 0;
  private ImageButton playAllButton;
  private ImageButton scanButton;
  private TextView playAllLabel;
  private TextView scanLabel;
  private View contentView;
  private RelativeLayout controlBar;
  private float lastTouchY;
  private boolean scrollTriggered;
  private SongLister localSongHelper;
  private List pendingSongs;
  /**
   * One dialog shared by scan and sync, created on the first button press and reused afterwards;
   * DataChangedListener and the "syncfolder" branch dismiss it.
   */
  ProgressDialog progressDialog;

  public VcMylocalMusic(Context n) {
    super(n);
  }

  public VcMylocalMusic(Context n, AttributeSet attr) {
    super(n, attr);
  }

  /**
   * The no-argument Handler constructor binds to the looper of the calling thread, so messages 0
   * and 2 are handled on the thread that runs initView.
   */
  private void initHandler() {
    handler = new VcMylocalMusic$3(this);
  }


  /**
   * Needs headListView set first; every header button and label routes to onClick, and onTouch
   * later reveals the control bar found here.
   */
  private void initViews() {
    lastTouchY = 0f;
    scrollTriggered = false;
    contentView = headListView.inflateHeader(R.layout.widget_local_music_header, 1);
    playAllButton = (ImageButton) contentView.findViewById(R.id.button_play_all_icon);
    playAllButton.setOnClickListener(this);
    scanButton = (ImageButton) contentView.findViewById(R.id.button_scan_folder_icon);
    scanButton.setOnClickListener(this);
    scanLabel = (TextView) contentView.findViewById(R.id.button_scan_folder_text);
    scanLabel.setOnClickListener(this);
    playAllLabel = (TextView) contentView.findViewById(R.id.button_play_all_text);
    playAllLabel.setOnClickListener(this);
    controlBar = (RelativeLayout) contentView.findViewById(R.id.layout_control_bar);
  }

  @Override
  public void onShow() {
    super.onShow();
    scrollTriggered = false;
    // Starts hidden. The view appears only after a "mymusictop" message selects item 0, through
    // handler message 0 or the mode 1 branch.
    this.setVisibility(GONE);
  }

  /**
   * Reached through Tool_MonkeyClick: tag1 "item" marks a list row, whose record plays at once,
   * and any other tag is a header click sorted by the clicked view's id.
   */
  @Override
  public void onItemEvent(int actionCode, String tag1, String tag2, AdapterView parent, View view, int position) {
    if ("item".equals(tag1)) {
      Adapter baseAdapter = parent.getAdapter();
      DbRecord record = (DbRecord) baseAdapter.getItem(position);
      Tool_PLC.getInstance().playSongNow(record);
    } else {
      switch (view.getId()) {
        case R.id.button_play_all_icon:
        case R.id.button_play_all_text:
          AppLog.logInfo(TAG, "播放全部");
          if (null == songs || 0 >= songs.size()) {
            Toast.makeText(context, "没有歌曲不能执行此操作", Toast.LENGTH_SHORT).show();
          } else {
            // The dialog is scheduled first and the queue is filled on a new thread; once songs
            // are queued, the runnable sends handler message 2, which closes the dialog.
            Tool_Dialog.getInstance().scheduleProgressDialog("歌曲添加中。请稍后...");
            new Thread(new VcMylocalMusic$4(this)).start();
          }
          break;
        case R.id.button_scan_folder_icon:
        case R.id.button_scan_folder_text:
          // Sync starts only when NetworkState reports the server reachable, and its dialog is
          // dismissed by the "syncfolder" branch of onMessage.
          if (1 == mode) {
            if (NetworkState.isServerReachable(5)) {
              if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
              }
              // A second tap while the dialog shows does nothing, so only one folder check is
              // requested at a time.
              if (!progressDialog.isShowing()) {
                progressDialog.setMessage("正在同步歌曲,请稍后……");
                progressDialog.show();
                FolderSync.getInstance().requestFolderCheck();
              }
            } else {
              Tool_Dialog.getInstance().showToast("网络状态不佳不能使用同步功能");
            }
          } else if (0 == mode) {
            synchronized (VcMylocalMusic.class) {
              if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
              }
              if (!progressDialog.isShowing()) {
                progressDialog.setMessage("正在扫描歌曲,请稍后……");
                progressDialog.show();
                MediaScanner.getInstance(context).broadcastMounted();
              }
            }
          }
          break;
      }
    }
  }

  /**
   * Event types are checked first; any other message, in practice "mymusictop" as the only other
   * type registered in initView, is decided by RuntimeState alone.
   */
  @Override
  public void onMessage(MelnolinMessage message) {
    if ("playsong".equals(message.type)) {
      adapter.notifyDataSetChanged();
    } else if (message.type.equals("syncfolder")) {
      // A param1 of 1 picks the sync-success toast, and any other value picks the
      // already-up-to-date toast; neither shows unless an earlier tap created the dialog.
      if (message.param1.intValue() == 1) {
        if (progressDialog != null) {
          progressDialog.dismiss();
          Toast.makeText(context, "同步成功", Toast.LENGTH_SHORT).show();
        }
      } else {
        if (progressDialog != null) {
          progressDialog.dismiss();
          Toast.makeText(context, "已是最新", Toast.LENGTH_SHORT).show();
        }
      }
    } else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 0) {
      mode = 0;
      scanLabel.setVisibility(VISIBLE);
      scanButton.setVisibility(VISIBLE);
      scanButton.setImageResource(R.drawable.btn_rescan);
      scanLabel.setText("扫描歌曲");
      songs = LocalMusicCenter.getSongs();
      // The letter bar is hidden for a null or empty list, and the view itself becomes visible
      // only through handler message 0.
      if (null != songs && 0 < songs.size()) {
        rightCharacterListView.setVisibility(View.VISIBLE);
      } else {
        rightCharacterListView.setVisibility(View.GONE);
      }
      adapter.setItems(songs);
      rightCharacterListView.setEntries(LocalMusicCenter.getSongIndex());
      handler.sendEmptyMessage(0);
      return;
    } else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 1) {
      // The selection is cleared only when leaving for local item 1.
      selectedIndex = -1;
      setVisibility(View.GONE);
      return;
    } else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 2) {
      setVisibility(View.GONE);
      return;
    } else if (RuntimeState.myMusicTab == 0 && RuntimeState.myMusicItem == 3) {
      setVisibility(View.GONE);
      return;
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 0) {
      mode = 1;
      scanLabel.setText("同步歌曲");
      scanButton.setImageResource(R.drawable.btn_sync);
      List<DbRecord> songs;
      DbRecord[] records = FolderManager.getInstance().getAllSongs2();
      // A null or empty result becomes a new empty list, so later size checks see 0 rather than
      // null.
      if (records == null || records.length == 0) {
        songs = new ArrayList<DbRecord>();
        rightCharacterListView.setVisibility(View.GONE);
      } else {
        rightCharacterListView.setVisibility(View.VISIBLE);
        // Arrays.asList is backed by the records array, so the sort below reorders that array in
        // place.
        songs = Arrays.asList(records);
        Collections.sort(songs, new VcMylocalMusic$1(this));
      }
      // The local songs variable shadows the field, so the field is set only here, after sorting.
      this.songs = songs;
      adapter.setItems(songs);
      // The index is built over song names, which are the leading part of the sort key from
      // VcMylocalMusic$1.
      rightCharacterListView.setEntries(LocalMusicCenter.buildSongIndex("songname", songs));
      setVisibility(View.VISIBLE);
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 1) {
      setVisibility(View.GONE);
      return;
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 2) {
      setVisibility(View.GONE);
      return;
    } else if (RuntimeState.myMusicTab == 1 && RuntimeState.myMusicItem == 3) {
      setVisibility(View.GONE);
      return;
    }

  }


  @Override
  public void onHide() {
    super.onHide();
    scrollTriggered = false;
  }

  /**
   * Order matters: the layout is inflated before findViewById, and headListView is found before
   * initViews inflates its header. The LocalMusicCenter callback is added last, after the adapter
   * and letter bar it writes to exist.
   */
  @Override
  public void initView() {
    super.initView();
    localSongHelper = new SongLister(context);
    eventManager.addListener(this, "mymusictop", null);
    eventManager.addListener(this, "syncfolder", null);
    eventManager.addListener(this, "playsong", null);
    this.pendingSongs = new ArrayList();
    LayoutInflater.from(context).inflate(R.layout.vc_younglocalmusic, this);
    adapter = new MylocalMusicAdapter(context);
    headListView = (HeadListView) findViewById(R.id.uiListView1);
    initViews();
    headListView.setOnTouchListener(this);
    rightCharacterListView = (RightCharacterListView) findViewById(R.id.uiRightLetterListView1);
    rightCharacterListView.setListener(new VcMylocalMusic$LetterListViewListener(this));
    headListView.setBaseAdapter(adapter);
    headListView.setOnItemClickListener(this);
    headListView.setOnScrollListener(new VcMylocalMusic$2(this));
    initHandler();
    LocalMusicCenter.addCallback(new VcMylocalMusic$DataChangedListener(this));
  }

  @Override
  public void onClick(View v) {
    Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent, v, position, this);
  }

  // Pulling the list down by more than 20px while at the top reveals the control bar once.
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.equals(contentView)) {
      return true;
    }
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      lastTouchY = event.getY();
    }
    if (event.getAction() == MotionEvent.ACTION_MOVE && scrollTriggered == false) {
      // A negative difference means the finger moved down; for example, moving from y 100 to 125
      // gives -25, past the -20 limit.
      if (lastTouchY - event.getY() < -20f) {
        if (headListView.getFirstVisiblePosition() == 0) {
          controlBar.setVisibility(View.VISIBLE);
        }
        // This is set even when the list is not at its top, so a downward drag mid-list uses up
        // the one reveal until the next show or hide.
        scrollTriggered = true;
      }
      // Updated on every move, so the 20px must be covered between two consecutive move events,
      // not since the press.
      lastTouchY = event.getY();
    }
    return false;
  }

}
