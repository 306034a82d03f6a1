/*
 * Shows an editable song list panel and keeps a per-row selection, then sends the selected songs
 * on to folder, add-to-list or worker-thread actions. A "songedittype" message opens the panel
 * with DmCache.editSongs and clears any selection; a "closetype" message, or the code "h", closes
 * it. Clicks on rows and buttons go through onClick and onItemClick to
 * Tool_MonkeyClick.dispatchClick with this controller as listener, and onItemEvent handles the
 * resulting events. selectedSongs is the shared state. loadSongs allocates it, row taps and
 * select-all fill it, the buttons read it, and closePanel drops it, so the panel must be opened
 * before the buttons can act. Work started on other threads reports back through handler.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.adapter.EditSongAdapter;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;

/**
 * Serves as its own click, list-item and item-event listener. Both kinds of click end up in
 * onItemEvent, which tells them apart by itemType.
 */
public class VcSongEdit extends ViewController implements View.OnClickListener, AdapterView.OnItemClickListener, ItemEventListener {
    private ListView songList;

    private CheckBox selectAllBox;
    /**
     * Keeps each row's checked state by position, so every change to selectedSongs is made on the
     * adapter as well.
     */
    private EditSongAdapter adapter;

    private RelativeLayout editPanel;

    /**
     * Parallel to buttons. The index order (0 popupDelete, 1 popupAddBtn, 2 closeBtn, 3
     * popupMoveBtn) is what onMessage relies on when it toggles buttons[0] and buttons[3].
     */
    private int[] buttonIds;
    private ImageButton[] buttons;

    /**
     * Parallel to DmCache.editSongs and the adapter positions. A null entry means not selected,
     * and a selected entry holds a copy of its record. It is null after closePanel until loadSongs
     * runs again.
     */
    DbRecord[] selectedSongs;

    /**
     * Assigned in initHandler. Runnables started from onItemEvent get this controller and can
     * reach it here.
     */
    Handler handler;

    public VcSongEdit(Context context) {
        super(context);
    }

    /**
     * Needs selectedSongs to be at least as long as editSongs. loadSongs allocates it at exactly
     * that size.
     */
    private void setAllSelected(boolean all) {
        // Select-all fills one slot per song in editSongs. With 5 songs, slots 0 to 4 each get a
        // copy of their record.
        if (all) {
            for (int i = 0; i < DmCache.editSongs.size(); i++) {
                selectedSongs[i] = ((DbRecord) DmCache.editSongs.get(i)).copy();
            }
        } else {
            // Clearing runs over the array's own length, so it also works on the empty array that
            // loadSongs makes when editSongs is null.
            for (int i = 0; i < selectedSongs.length; i++) {
                selectedSongs[i] = null;
            }
        }
    }

    private void initHandler() {
        // Created on the thread that runs initView; the worker threads below post here so that
        // follow-up work runs on that thread.
        handler = new VcSongEditHandler(this);
    }

    private void loadSongs() {

        AppLog.logInfo("VcSongEdit", "" + DmCache.editSongs);
        // With null editSongs the adapter is not given a new list, and selectedSongs becomes
        // empty. Then hasSelection is false and allSelected is true.
        if (DmCache.editSongs != null) {
            adapter.setSongs(DmCache.editSongs);
            selectedSongs = new DbRecord[DmCache.editSongs.size()];
        } else {
            selectedSongs = new DbRecord[0];
        }
    }

    /**
     * After this runs, selectedSongs is null until the next opening message calls loadSongs. Any
     * handler that indexes it depends on that order.
     */
    final void closePanel() {
        editPanel.setVisibility(View.GONE);
        adapter.setSongs(null);
        selectedSongs = null;
        GlobalConfig.songEditShown = false;
    }

    /**
     * Hands the whole array, including null slots for unselected rows, to
     * FolderManager.deleteSongsFromFolder along with the key of DmCache.editFolder.
     */
    final void addSelectedToFolder() {
        DbRecord[] songs = selectedSongs;
        FolderManager.getInstance().deleteSongsFromFolder(songs, DmCache.editFolder.key);
    }

    /**
     * Returns at the first non-null slot. An array of all nulls, or an empty one, gives false.
     */
    private boolean hasSelection() {
        boolean hasSelection = false;
        for (int i = 0; i < selectedSongs.length; i++) {
            if (selectedSongs[i] != null) {
                hasSelection = true;
                break;
            }
        }

        return hasSelection;
    }

    /**
     * Returns at the first null slot. On an empty array the loop never runs, so the result is
     * true.
     */
    private boolean allSelected() {
        boolean allSelected = true;
        for (int i = 0; i < selectedSongs.length; i++) {
            if (selectedSongs[i] == null) {
                allSelected = false;
                break;
            }
        }

        return allSelected;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onItemEvent(int eventType, String itemType, String reqType, AdapterView parent, View view, int position) {
        // onItemClick passes "item" and onClick passes null, so this branch takes row taps and the
        // else branch takes button clicks.
        if ("item".equals(itemType)) {
            // The same position indexes the adapter, the adapter's check state and selectedSongs,
            // so all three must describe the same list.
            DbRecord r = (DbRecord) parent.getAdapter().getItem(position);
            CheckBox check = (CheckBox) view.findViewById(R.id.down_select_checkbox);
            // The row's checkbox decides the direction of the toggle, and the adapter is updated
            // with it so its stored state matches the view.
            if (check.isChecked()) {
                check.setChecked(false);
                adapter.setChecked(false, position);
                selectedSongs[position] = null;

                // Unticking any row means the list is no longer fully selected, so select-all is
                // cleared too.
                if (selectAllBox.isChecked()) {
                    selectAllBox.setChecked(false);
                }
            } else {
                check.setChecked(true);
                adapter.setChecked(true, position);
                selectedSongs[position] = r.copy();

                // Ticking the last free row ticks select-all. With 3 songs and 2 already selected,
                // ticking the third leaves no null slot, so allSelected returns true.
                if (allSelected()) {
                    selectAllBox.setChecked(true);
                }
            }
        } else {
            switch (view.getId()) {
                // By the time the click arrives the box has already toggled, so its new state
                // decides whether every row is checked or cleared.
                case R.id.selectAll:
                    if (selectAllBox.isChecked()) {
                        adapter.setAllChecked(true);
                        setAllSelected(true);
                    } else {
                        adapter.setAllChecked(false);
                        setAllSelected(false);
                    }
                    break;
                // With nothing selected this button does nothing, not even a toast.
                case R.id.popupDelete:
                    if (hasSelection()) {

                        Tool_Dialog.getInstance().showWaitDialog("歌曲添加中。请稍后...");
                        // Plays the selection (as the default playlist), then the handler closes.
                        new Thread(new VcSongEditAddRunnable(this)).start();
                    }
                    break;
                case R.id.popupMoveBtn:
                    if (hasSelection()) {
                        Tool_Dialog.getInstance().showWaitDialog("歌曲删除中，请稍候...");
                        // Removes the selection from the folder, then the handler shows what is left.
                        new Thread(new VcSongEditLoadRunnable(this)).start();
                    } else {
                        Tool_Dialog.getInstance().showToast("没有选择歌曲");
                    }
                    break;
                // Any login state other than 1 or 2 lets the add go ahead.
                case R.id.popupAddBtn:
                    AppLog.logInfo("VcSongEdit", "加入列表");
                    // 1: 未登录, 2: 登录过期
                    int loginNo = UserManager.getLoginState();
                    if (loginNo == 1) {
                        Tool_Dialog.getInstance().showToast("需要登录哦！");
                        return;
                    } else if (loginNo == 2) {
                        Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
                        return;
                    }

                    // This checks the array length, so it only stops an empty list. A list with no
                    // selected rows falls through to the songsToAdd size check.
                    if (selectedSongs.length < 1) {
                        Tool_Dialog.getInstance().showToast("没有选择歌曲");
                        return;
                    }
                    // Set when a selected record fails the status check. It rejects the whole
                    // batch after the loop.
                    boolean notAdd = false;
                    for (int i = 0; i < selectedSongs.length; i++) {
                        if (selectedSongs[i] != null) {
                            // An id starting with "-" or "+" is added as the same instance with no
                            // status check. Any other id needs status "1" and is added as a copy.
                            if (selectedSongs[i].getValue("songid").startsWith("-") || selectedSongs[i].getValue("songid").startsWith("+")) {
                                DmCache.songsToAdd.add(selectedSongs[i]);
                            } else {
                                if ("1".equals(selectedSongs[i].getValue("status"))) {
                                    DmCache.songsToAdd.add(selectedSongs[i].copy());
                                } else {
                                    notAdd = true;
                                }
                            }
                        }
                    }
                    if (notAdd) {
                        Tool_Dialog.getInstance().showToast("所选歌曲中存在没有版权歌曲");
                        // A single record with a status other than "1" rejects the whole batch.
                        // songsToAdd is cleared, including entries that were in it before this
                        // click.
                        DmCache.songsToAdd.clear();
                        return;
                    }
                    // The size check also counts records that songsToAdd already held before this
                    // click.
                    if (DmCache.songsToAdd.size() > 0) {

                        MelnolinMessage msg = new MelnolinMessage();
                        msg.type = "foldertype";
                        // A "foldertype" message goes to whatever listeners eventManager has for
                        // it, with songsToAdd left filled for them.
                        eventManager.postMessage(msg);
                    } else {
                        Tool_Dialog.getInstance().showToast("没有选择歌曲");
                        return;
                    }
                    break;

                case R.id.closeBtn:
                    closePanel();
                    break;
            }
        }
    }

    @Override
    public void onMessage(MelnolinMessage msg) {
        // A message with any other type comes from the "songedittype" registration, and its code
        // decides between closing and opening.
        if ("closetype".equals(msg.type)) {
            closePanel();
            GlobalConfig.songEditShown = false;
        } else {
            if ("h".equals(msg.code)) {
                closePanel();
                GlobalConfig.songEditShown = false;
            } else {
                GlobalConfig.songEditShown = true;
                editPanel.setVisibility(View.VISIBLE);
                // loadSongs must run before setAllSelected, so that the clearing pass runs over
                // the array just sized for the new list.
                loadSongs();
                selectAllBox.setChecked(false);
                adapter.setAllChecked(false);
                setAllSelected(false);
            }
        }

        // Runs for closing messages too. "mysong" shows popupMoveBtn in place of popupDelete, and
        // any other param3 does the reverse.
        if ("mysong".equals(msg.param3)) {
            buttons[3].setVisibility(View.VISIBLE);
            buttons[0].setVisibility(View.GONE);
        } else {
            buttons[0].setVisibility(View.VISIBLE);
            buttons[3].setVisibility(View.GONE);
        }

    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void initView() {
        super.initView();

        LayoutInflater.from(context).inflate(R.layout.song_edit, this, true);

        editPanel = (RelativeLayout) this.findViewById(R.id.panelEditMusicList);
        // Stays hidden until an opening "songedittype" message arrives.
        editPanel.setVisibility(View.GONE);

        selectAllBox = (CheckBox) this.findViewById(R.id.selectAll);
        // Uses a click listener instead of a checked-change listener, so setChecked calls made in
        // code do not loop back into onItemEvent.
        selectAllBox.setOnClickListener(this);

        // 拦截面板上的触摸事件
        // Consuming every touch keeps taps on the panel from reaching views beneath it.
        editPanel.setOnTouchListener(new VcSongEditTouchListener(this));

        songList = (ListView) this.findViewById(R.id.songList);
        adapter = new EditSongAdapter(context);
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(this);

        // Keep this order in step with the buttons[0] and buttons[3] indexes used in onMessage.
        buttonIds = new int[]{R.id.popupDelete, R.id.popupAddBtn, R.id.closeBtn, R.id.popupMoveBtn};
        buttons = new ImageButton[buttonIds.length];

        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (ImageButton) this.findViewById(buttonIds[i]);
            buttons[i].setOnClickListener(this);
        }

        // Opening and closing are both driven by messages. The "closetype" registration passes "3"
        // as its second argument.
        eventManager.addListener(this, "songedittype", null);
        eventManager.addListener(this, "closetype", "3");

        initHandler();
    }

    @Override
    public void onClick(View view) {
        // A null itemType and position -1 send the click into the button branch of onItemEvent,
        // which chooses by view id.
        Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AppLog.logInfo("VcSongEdit", "onItemClick   " + position);
        // Tags the event "item" and passes the row position, so onItemEvent toggles that row.
        Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent, view, position, this);
    }
}
