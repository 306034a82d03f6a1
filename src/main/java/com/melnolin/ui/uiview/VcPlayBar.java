/*
 * Drives a playback bar view: it inflates its layout, wires button, frame and cover clicks, and
 * shows playback state reported by two singletons. Tool_PLC results (song, mode and rotation
 * flags) and PlaybackController results (position and time text) arrive through listeners that
 * store the map in a field and post a message. callbackHandler then reads that field and updates
 * the views on its own thread. A Timer that those results start and stop sends ticks to
 * rotateHandler, which redraws a rotated image. initView must run before the other methods, since
 * it looks up the views and creates callbackHandler.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.EnabledFlag;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ItemEventListener;
import com.melnolin.core.ResultListener;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.PlaybackController;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.PageRegistry;
import com.melnolin.ui.state.RuntimeState;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves both as the click listener for its controls and as the item-event target; onClick does
 * not act itself but routes the click through Tool_MonkeyClick.
 */
public class VcPlayBar extends ViewController implements View.OnClickListener, ItemEventListener {
    static final String TAG = "VcPlayBar";
    /**
     * Flags accepted by updatePlayMode, which also stores one of them in playMode.
     */
    static final Integer MODE_SINGLE = 1;
    static final Integer MODE_LIST = 3;
    private ImageButton[] buttons;
    private FrameLayout[] frameLayouts;
    SeekBar progressBar;
    TextView timeView;
    DbRecord currentSong;
    private boolean paused;
    private int[] playModeIcons;
    private int[] buttonIds;
    private int[] frameIds;
    private ImageButton currentButton;
    ImageView rotatingImage;
    private TextView songNameView;
    private TextView singerView;
    private ImageView albumImage;
    /**
     * Shared by the forward and back controls, so an accepted click on either starts the 3-second
     * window for both.
     */
    private long lastClickTime;
    private PlaybackController player;
    private Tool_PLC plcController;
    /**
     * playModes, playModeIcons and modeIndex work as parallel data: index i pairs the Tool_PLC
     * mode value playModes[i] with icon playModeIcons[i], and modeIndex is the current position.
     */
    private int[] playModes;
    private int modeIndex;
    private Tool_PLC plcManager;
    /**
     * Set in initView so that the first onShow calls refreshNotify once; cleared afterwards.
     */
    private boolean needResume;
    private boolean ready;
    private boolean loading;
    private int playMode = MODE_SINGLE;
    private boolean enabled = false;
    Timer rotateTimer;
    /**
     * Hold the latest result map from each listener and are overwritten on every callback, so if
     * several results arrive before the handler runs, only the newest is shown.
     */
    HashMap playerData;
    HashMap plcData;
    Handler callbackHandler;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this view; the Timer thread only sends messages, and the bitmap work and
     * setImageBitmap happen here.
     */
    Handler rotateHandler = new Handler() {
        int angle = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks still queued after stopRotation has cleared the timer are dropped here.
            if (null != rotateTimer) {
                Matrix matrix = new Matrix();
                // The angle grows by 5 degrees per tick; at one tick every 20 ms that is 250
                // degrees per second, e.g. after 10 ticks the image is drawn at 50 degrees.
                angle++;
                angle += 4;
                matrix.setRotate(angle);

                // Each tick rotates the original resource image by the total angle rather than
                // rotating the previous frame.
                Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.rotating_bg);
                Bitmap bMapRotate = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                rotatingImage.setImageBitmap(bMapRotate);
            }
        }
    };

    public VcPlayBar(Context context) {
        super(context);
    }

    public VcPlayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the cover first: the playlist-down icon while the full player is open, the small
     * default cover otherwise. Then, only while the player is closed and for a song whose key does
     * not start with '-', it asks Tool_ImageAsync for the album image; when that call returns true
     * it decodes the resolved local file into the cover.
     */
    private void updateSongView(DbRecord song) {
        if (RuntimeState.playerOpen) {
            albumImage.setImageResource(R.drawable.btn_playlist_down);
        } else {
            albumImage.setImageResource(R.drawable.player_default_cover_small);
        }
        AppLog.logInfo(TAG, "updateView>song >>>>> " + song);

        if (song != null) {
            if ((!song.key.startsWith("-"))) {
                if ((!RuntimeState.playerOpen && song != null) && Tool_ImageAsync.getInstance().fetchImage(albumImage, "103", song.getValue("albumid"), "s_", new EnabledFlag())) {
                    Bitmap bm = BitmapFactory.decodeFile(ImageLoadTask.resolveImagePath("103", song.getValue("albumid"), "s_"));
                    if (bm != null) {
                        albumImage.setImageBitmap(bm);
                    }
                }
            }

            // The text fields are filled even when the cover lookup is skipped.
            songNameView.setText(song.getValue("songname"));
            singerView.setText(" " + "—— " + song.getValue("singername"));
        }
    }

    /**
     * Sets the icon on buttons[2], the start button, and stores the other constant in playMode:
     * MODE_SINGLE yields MODE_LIST with the pause icon, and MODE_LIST yields MODE_SINGLE with the
     * play icon. Any other value changes nothing.
     */
    private void updatePlayMode(Integer mode) {
        if (mode == MODE_SINGLE) {
            playMode = MODE_LIST;
            buttons[2].setImageResource(R.drawable.selector_player_pause);
        } else if (mode == MODE_LIST) {
            playMode = MODE_SINGLE;
            buttons[2].setImageResource(R.drawable.selector_player_play);
        }
    }

    private void playNext() {
        plcController.playPrevious();
    }

    private void playPrevious() {
        plcController.playNext();
    }

    /**
     * Clears the song text and progress and drops currentSong, so later onShow calls do not redraw
     * the old song; the cover is left alone while the full player is open.
     */
    final void resetView() {
        if (!RuntimeState.playerOpen) {
            albumImage.setImageResource(R.drawable.player_default_cover_small);
        }
        songNameView.setText("");
        singerView.setText("");
        timeView.setText("00:00");
        progressBar.setMax(0);
        currentSong = null;
    }

    private void pausePlayback() {
        plcController.togglePlayPause();
    }

    /**
     * Cancelling any running timer first keeps a single timer feeding rotateHandler, so repeated
     * start results do not speed up the spin.
     */
    final void startRotation() {
        AppLog.logInfo(TAG, "转圈开始");
        rotatingImage.setVisibility(View.VISIBLE);
        if (null != rotateTimer) {
            rotateTimer.cancel();
        }
        rotateTimer = new Timer();
        rotateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                rotateHandler.sendEmptyMessage(0);
            }
        }, 0, 20);
    }

    /**
     * Does nothing when no timer is running, so repeated stop results have no effect.
     */
    final void stopRotation() {
        if (null != rotateTimer) {
            AppLog.logInfo(TAG, "转圈结束");
            rotatingImage.setVisibility(View.INVISIBLE);
            rotateTimer.cancel();
            rotateTimer = null;
        }
    }

    /**
     * Message 1 carries a Tool_PLC result and message 2 a PlaybackController result; each reads
     * the map field that its listener stored just before sending.
     */
    private void initCallbackHandler() {
        callbackHandler = new Handler() {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        // PLCBACK holds [song record, play-mode flag, rotation flag, marker]; a
                        // null song skips the text update, but the flags are still applied.
                        Object[] songData = (Object[]) plcData.get("PLCBACK");
                        if (songData != null) {
                            DbRecord songInfo = (DbRecord) songData[0];
                            if (songInfo != null) {
                                currentSong = songInfo;
                                AppLog.logInfo(TAG, "songInfo >>>" + songInfo.toString());
                                timeView.setText("00:00");
                                progressBar.setMax(0);
                                updateSongView(songInfo);
                            }
                            if ((Boolean) songData[1]) {
                                updatePlayMode(MODE_LIST);
                            } else {
                                updatePlayMode(MODE_SINGLE);
                            }
                            if ((Boolean) songData[2]) {
                                startRotation();
                            } else {
                                stopRotation();
                            }

                            // Checked last, so a 'clean' marker wipes the song just shown and
                            // clears currentSong.
                            if ("clean".equals(songData[3])) {
                                resetView();
                            }
                        }
                        break;
                    case 2:
                        // PLAYERBACK holds [integer, time text, code]. With both of the first two
                        // present it is a progress update; otherwise the integer is used only as
                        // the bar maximum, and only when the code matches CODE_PLAYING.
                        Object[] playerInfo = (Object[]) playerData.get("PLAYERBACK");
                        if (playerInfo != null) {
                            if (playerInfo[1] == null || playerInfo[0] == null) {
                                if (playerInfo[0] != null && playerInfo[2] != null && PlaybackController.CODE_PLAYING == playerInfo[2]) {
                                    progressBar.setMax((Integer) playerInfo[0]);
                                }
                            } else {
                                progressBar.setProgress((Integer) playerInfo[0]);
                                timeView.setText((CharSequence) (playerInfo[1]));
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onShow() {
        super.onShow();
        // needResume is true only after initView, so refreshNotify runs on the first show and not
        // again.
        if (needResume) {
            plcController.refreshNotify();
            needResume = false;
            if (Tool_PLC.getInstance().getCurrentSong() == null) {
                needResume = false;
            }
        }
        // Redraws the bar for the remembered song, which also retries the album image lookup.
        if (!RuntimeState.playerOpen && currentSong != null) {
            updateSongView(currentSong);
        }
    }

    @Override
    public void onItemEvent(int what, String value, String typeName, AdapterView parent, View view, int position) {
        // Dispatches on the id of the clicked view; the button id and frame id of one control
        // share a case, so either area works.
        int id = view.getId();
        switch (id) {
            case R.id.playbar_ablecover:
                AppLog.logInfo(TAG, "albumImage : height>> " + albumImage.getHeight() + " width >>>> " + albumImage.getWidth());
                // The cover acts as a toggle on RuntimeState.playerOpen; turning it on records this
                // view on the back stack before switching.
                if (!RuntimeState.playerOpen) {
                    // When this bar has the id id_area_layer, only the flag is set: nothing is
                    // pushed and nothing is posted.
                    if (this.getId() == R.id.id_area_layer) {
                        RuntimeState.playerOpen = true;
                        return;
                    }
                    AppLog.logInfo(TAG, "add to stack" + "   >>>>" + this.getId());
                    albumImage.setImageResource(R.drawable.btn_playlist_down);
                    AppLog.logInfo(TAG, "add to stack >>> " + albumImage.getWidth());
                    // The pair pushed here is what the closing branch pops and sends back as
                    // switch_type parameters.
                    PageRegistry.backStack.push(new IntPair(2, this.getId()));
                    MelnolinMessage msg = new MelnolinMessage();
                    msg.type = "switch_type";
                    msg.param1 = 0x63;
                    msg.param2 = 0x63;
                    eventManager.postMessage(msg);
                } else {
                    RuntimeState.playerOpen = false;
                    // With an empty back stack the flag is still cleared, but no switch message is
                    // posted.
                    if (!PageRegistry.backStack.isEmpty()) {
                        IntPair id2 = (IntPair) PageRegistry.backStack.pop();
                        MelnolinMessage msg = new MelnolinMessage();
                        msg.type = "switch_type";
                        msg.param1 = id2.first;
                        msg.param2 = id2.second;
                        eventManager.postMessage(msg);
                    }
                    // playerOpen is false by now, so this shows the small cover and may load album
                    // art.
                    updateSongView(currentSong);
                }
                return;
            case R.id.playbar_randbutton:
            case R.id.playbar_randframe:
                // Cycles 0→1→2→0 through the parallel arrays; from index 2 it wraps to 0, which
                // shows loop_playbutton and sets Tool_PLC mode 1.
                modeIndex = (modeIndex + 1) % 3;
                buttons[0].setImageResource(playModeIcons[modeIndex]);
                Tool_PLC.getInstance().setPlayMode(playModes[modeIndex]);
                return;
            case R.id.playbar_forwardbutton:
            case R.id.playbar_forwardframe:
                long now = System.currentTimeMillis();
                // Clicks within 3000 ms of the last accepted forward or back click are ignored;
                // e.g. a click accepted at 10000 ms blocks both controls until after 13000 ms.
                if (now - lastClickTime > 3 * 1000) {
                    lastClickTime = now;
                    playNext();
                }
                return;
            case R.id.playbar_startbutton:
            case R.id.playbar_playframe:
                pausePlayback();
                return;
            case R.id.playbar_backbutton:
            case R.id.playbar_backframe:
                long timp = System.currentTimeMillis();
                if (timp - lastClickTime > 3 * 1000) {
                    lastClickTime = timp;
                    playPrevious();
                }
                return;
        }
    }

    @Override
    public void onMessage(MelnolinMessage msg) {
        // Only the 'play' type is handled; the 'playradio' and 'headset' messages registered in
        // initView reach this method and are ignored.
        if ("play".equals(msg.type)) {
            if ("switch".equals(msg.code)) {
                albumImage.setImageResource(R.drawable.btn_playlist_down);
            } else if ("switch2".equals(msg.code)) {
                AppLog.logInfo(TAG, " switch2  ");
                // 'switch2' restores the default cover only when no song is known, leaving an
                // album image in place.
                if (currentSong == null) {
                    albumImage.setImageResource(R.drawable.player_default_cover_small);
                }
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void initView() {
        super.initView();
        // Order matters: index 0 of buttonIds is the mode button and index 2 the start button, and
        // updatePlayMode and the mode loop address them by position.
        playModeIcons = new int[]{R.drawable.loop_playbutton, R.drawable.single_playbutton, R.drawable.random_playbutton};
        buttonIds = new int[]{R.id.playbar_randbutton, R.id.playbar_forwardbutton, R.id.playbar_startbutton,
                R.id.playbar_backbutton};
        frameIds = new int[]{R.id.playbar_randframe, R.id.playbar_forwardframe, R.id.playbar_playframe, R.id.playbar_backframe};
        playModes = new int[]{1, 2, 0};
        buttons = new ImageButton[buttonIds.length];
        frameLayouts = new FrameLayout[frameIds.length];
        plcManager = Tool_PLC.getInstance();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this view with attachToRoot true must come before every findViewById
        // below.
        inflater.inflate(R.layout.playbar_layout, this, true);
        for (int i = 0; i < buttonIds.length; i++) {
            currentButton = (ImageButton) this.findViewById(buttonIds[i]);
            currentButton.setOnClickListener(this);
            buttons[i] = currentButton;
        }
        for (int i = 0; i < frameIds.length; i++) {
            frameLayouts[i] = (FrameLayout) this.findViewById(frameIds[i]);
            frameLayouts[i].setOnClickListener(this);
        }
        ready = false;
        loading = false;
        songNameView = (TextView) this.findViewById(R.id.playbar_songtext);
        singerView = (TextView) this.findViewById(R.id.playbar_singertext);
        albumImage = (ImageView) this.findViewById(R.id.playbar_ablecover);
        albumImage.setOnClickListener(this);

        // Matches Tool_PLC's current mode to set the mode icon and modeIndex; with no match,
        // modeIndex keeps its value and the layout's icon remains.
        for (int i = 0; i < playModes.length; i++) {
            if (plcManager.getPlayMode() == playModes[i]) {
                buttons[0].setImageResource(playModeIcons[i]);
                modeIndex = i;
            }
        }

        progressBar = (SeekBar) this.findViewById(R.id.playbar_timebar);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    progressBar.setProgress(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The seek is sent only when the drag ends, with the final progress, rather than on
            // each change.
            public void onStopTrackingTouch(SeekBar seekBar) {
                Tool_PLC.getInstance().seekTo(seekBar.getProgress());
            }
        });
        timeView = (TextView) this.findViewById(R.id.playbar_time);
        // callbackHandler must exist before the listeners below are registered, since they post to
        // it.
        initCallbackHandler();
        player = PlaybackController.getInstance();
        player.addListener(new ResultListener() {
            @Override
            public void onResult(HashMap data) {
                playerData = data;
                callbackHandler.sendEmptyMessage(2);
            }
        });
        paused = false;
        needResume = true;
        timeView.setText("00:00");
        eventManager.addListener(this, "play", null);
        eventManager.addListener(this, "playradio", null);
        eventManager.addListener(this, "headset", null);
        albumImage.setImageResource(R.drawable.player_default_cover_small);
        songNameView.setText(" ");
        singerView.setText(" ");

        // 旋转图片对象
        rotatingImage = (ImageView) this.findViewById(R.id.pb_rotating_img);
        rotatingImage.setVisibility(View.INVISIBLE);

        // Starting the click window now means that forward and back clicks in the first 3 seconds
        // after initView are ignored.
        lastClickTime = System.currentTimeMillis();
        plcController = Tool_PLC.getInstance();
        // Assigning callBack replaces whatever listener the field held before, e.g. one set by
        // another VcPlayBar instance.
        plcController.callBack = new ResultListener() {
            @Override
            public void onResult(HashMap data) {
                plcData = data;
                callbackHandler.sendEmptyMessage(1);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Routes the click through Tool_MonkeyClick, passing the view, position -1 and this
        // controller.
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so touches on the bar's
        // empty areas do not pass to views behind it.
        return true;
    }
}
