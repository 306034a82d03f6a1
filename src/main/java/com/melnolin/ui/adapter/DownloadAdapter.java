/*
 * Backs one list that shows in-progress downloads first and finished songs after them, each group
 * loaded from a different manager. The refresh methods reload one or both arrays and recompute the
 * counts that getCount, getItem and getView use to split positions between the groups. Download
 * reports arrive through UpdateProgressListener, which edits the matching record and patches only
 * the on-screen row instead of rebinding the list. Row buttons cancel a download or, after a
 * confirm dialog, delete a finished song's files, and item clicks start, pause or resume a
 * download or play a finished song.
 */
package com.melnolin.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.BitmapRecycleAdapter;
import com.melnolin.core.ItemEventListener;
import com.melnolin.core.ResultListener;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.DoneSongManager;
import com.melnolin.tool.DownloadManager;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_PLC;

import java.io.File;
import java.util.HashMap;

public class DownloadAdapter extends BitmapRecycleAdapter implements
        AdapterView.OnItemClickListener, ItemEventListener {
    static final String logTag = DownloadAdapter.class.getSimpleName();
    public static Bitmap defaultBitmap;
    /**
     * Holds this adapter, so each report it receives can find the matching downloading record and
     * its row.
     */
    public UpdateProgressListener progressListener = new UpdateProgressListener(
            this);

    public class UpdateProgressListener implements ResultListener {
        final DownloadAdapter adapter;

        UpdateProgressListener(DownloadAdapter downloadAdapter) {
            adapter = downloadAdapter;
        }

        /**
         * Looks the reported file id up among the downloading records and ignores the report when
         * none match. A finish report reloads both groups so the song moves to the finished part.
         * Other reports touch only an on-screen row: a progress report stores the percent and
         * redraws bar, percent and size, and any other state is stored and shown as text. When the
         * row is off screen the record is not updated, so its stored progress or state lags until
         * the next reload.
         */
        @Override
        public void onResult(HashMap hashMap) {
            String streamSwitchState = (String) hashMap.get("RET_STATE");
            String string = (String) hashMap.get("RET_FILE_ID");
            AppLog.logInfo(DownloadAdapter.logTag,
                    "UpdateProgressListener callback() sid:" + string);
            int i = adapter.indexOfSong(string);
            if (i != -1) {
                AppLog.logInfo(DownloadAdapter.logTag,
                        "UpdateProgressListener callback() position:" + i);
                DbRecord dbRecord = adapter.downloadingSongs[i];
                if (streamSwitchState.equals("ST_FINISH")) {
                    adapter.refreshAll();
                    return;
                }
                View view = adapter.getVisibleItemView(i);
                if (view != null) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (streamSwitchState.equals("ST_PROGRESS")) {
                        int intValue = ((Integer) hashMap.get("RET_PERCENT"))
                                .intValue();
                        int intValue2 = ((Integer) hashMap.get("RET_TOTAL_LENGTH"))
                                .intValue();
                        dbRecord.setValue("progress",
                                String.valueOf(intValue));
                        adapter.updateProgress(holder, intValue,
                                intValue2);
                        return;
                    }

                    dbRecord.setValue("state", streamSwitchState);
                    adapter.setStateText(holder, streamSwitchState);
                }
            }
        }
    }

    /**
     * One holder type covers both row kinds because every row inflates a layout holding a
     * downloading part and a finished part; getView shows one part and hides the other.
     */
    public class ViewHolder {
        final DownloadAdapter adapter;
        public View downloadingRow;
        public TextView stateText;
        public TextView percentText;
        public TextView nameText;
        public TextView sizeText;
        public ProgressBar progressBar;
        public ImageButton cancelButton;
        public View completedRow;
        public TextView indexText;
        public TextView titleText;
        public TextView artistText;
        public ImageButton deleteButton;
        public ImageView playingIcon;

        protected ViewHolder(DownloadAdapter downloadAdapter) {
            adapter = downloadAdapter;
        }
    }

    public class OnClickCancelListener implements View.OnClickListener {
        final DownloadAdapter adapter;
        private String songId;

        protected OnClickCancelListener(DownloadAdapter downloadAdapter, String str) {

            adapter = downloadAdapter;
            songId = str;
        }

        /**
         * Removes the download task for this song id, then reloads only the downloading group and
         * keeps the finished group's count.
         */
        @Override
        public void onClick(View view) {
            DownloadManager.getInstance().deleteTask(songId);
            adapter.refreshDownloading();
        }
    }

    public class OnClickDeleteListener implements View.OnClickListener {
        final DownloadAdapter adapter;

        private String songId;

        public OnClickDeleteListener(DownloadAdapter downloadAdapter, String str) {

            adapter = downloadAdapter;
            songId = str;
        }

        /**
         * Strips the first character, the + that loadCompletedSongs prefixes, so "+42" becomes key
         * "42". With a known audio path it deletes each file in that path's directory and then the
         * directory itself; with no path it shows a toast and reloads both groups.
         */
        final void deleteSongFiles(String str) {
            String str2 = str.substring(1, str.length());
            DoneSongManager manager = DoneSongManager.getInstance();
            String path = manager.getAudioPath(str2);
            if (path == null) {
                Tool_Dialog.getInstance().showToast("文件不存在或已经损坏！");
                adapter.refreshAll();
            } else {
                AppLog.logInfo("DownLoadOperateOnClickListener", path);
                // The directory is everything before the last slash, e.g. "/a/b/song.mp3" gives
                // "/a/b".
                String str3 = path.substring(0, path.lastIndexOf("/"));
                File file = new File(str3);
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++)
                        listFiles[i].delete();
                }
                file.delete();
            }
        }

        /**
         * Nothing is deleted until the positive button is pressed; the negative button only closes
         * the dialog.
         */
        private void showDeleteConfirm(String str) {
            new AlertDialog.Builder(adapter.context).setTitle("删除下载").setMessage(
                    "您确定要删除吗？").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            AppLog.logInfo("DownLoadOperateOnClickListener",
                                    "sid >>>>> " + str);
                            deleteSongFiles(str);
                            DoneSongManager manager = DoneSongManager.getInstance();
                            DbRecord[] arrayOfDbRecord = manager.loadDoneSongs();
                            if (arrayOfDbRecord != null) {
                                for (int j = 0; j < arrayOfDbRecord.length; j++)
                                    arrayOfDbRecord[j].setValue(
                                            "songid", "+"
                                            + arrayOfDbRecord[j].key);
                            }
                            // Reloads the finished group so the list follows what DoneSongManager
                            // now returns.
                            adapter.refreshCompleted();
                            if ((arrayOfDbRecord != null)
                                    && (arrayOfDbRecord.length < 1)) {
                            }
                        }
                    }).setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                        }
                    }).create().show();
        }

        @Override
        public void onClick(View view) {
            showDeleteConfirm(songId);
        }
    }

    /**
     * Positions 0 to downloadingCount-1 are downloading records and the next completedCount
     * positions are finished ones; totalCount is their sum and is set only by the refresh methods,
     * so the list is empty until one of them runs.
     */
    private int completedCount;

    private int downloadingCount;
    DbRecord downloadingSongs[];
    private DbRecord completedSongs[];
    private int totalCount;

    public DownloadAdapter(Context context) {
        super(context);
        if (DownloadAdapter.defaultBitmap == null);
    }

    /**
     * Maps a known download state to its label; a null view, null state or unknown state leaves
     * the text as it was, which on a recycled row is the previous row's label.
     */
    private void setStateText(TextView state, String str) {
        if (state != null && str != null) {
            if (str.equals("ST_WORKING"))
                state.setText("下载中");
            else if (str.equals("ST_PAUSE"))
                state.setText("已暂停");
            else if (str.equals("ST_WAIT"))
                state.setText("等待中");
        }
    }

    /**
     * The state must be non-null here, since equals is called on it directly.
     */
    private void setStateText(ViewHolder holder, String str) {
        if (holder != null) {
            if (str.equals("ST_WORKING"))
                holder.stateText.setText("下载中");
            else if (str.equals("ST_PAUSE"))
                holder.stateText.setText("已暂停");
            else if (str.equals("ST_WAIT"))
                holder.stateText.setText("等待中");
        }
    }

    @Override
    protected void bindView(View view, String searchKey) {
    }

    /**
     * Prefixes each finished record's songid with +, so it differs from the record key; the delete
     * button passes this id and deleteSongFiles strips the + again. Returns null when the manager
     * returns null.
     */
    private DbRecord[] loadCompletedSongs() {
        DbRecord[] completedSongs = null;
        completedSongs = DoneSongManager.getInstance()
                .loadDoneSongs();

        if (null != completedSongs) {
            for (int i = 0; i < completedSongs.length; i++) {
                completedSongs[i].setValue("songid", (new StringBuilder())
                        .append("+").append(completedSongs[i].key)
                        .toString());
            }
        }

        return completedSongs;
    }

    private DbRecord[] loadDownloadingSongs() {
        return DownloadManager.getInstance().getAll();
    }

    /**
     * Linear search of the downloading records by key; returns -1 when nothing matches or none are
     * loaded.
     */
    int indexOfSong(String str) {
        if (downloadingSongs != null) {
            for (int i = 0; i < downloadingSongs.length; i++) {
                if (downloadingSongs[i].key.equals(str)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Downloading positions act on the task: a record with no state yet is queued with
     * addDownload, and one with a state is paused or resumed by key. Other positions take the item
     * from the list view's adapter and play it at once.
     */
    @Override
    public void onItemEvent(int i, String s, String s1,
                            AdapterView adapterview, View view, int j) {
        if (isDownloadingPosition(j)) {
            DbRecord dbRecord = downloadingSongs[j];
            if (dbRecord.getValue("state") == null)
                DownloadManager.getInstance().addDownload(dbRecord);
            else
                DownloadManager.getInstance().pauseOrResume(
                        dbRecord.key);
        } else {
            DbRecord dbRecord1 = (DbRecord) adapterview.getAdapter()
                    .getItem(j);
            Tool_PLC.getInstance().playSongNow(dbRecord1);
        }
    }

    /**
     * Clamps a negative percent to 0, sets bar and percent text, and fills the size text only
     * below 100% with a positive total length. Example: 50% of 10485760 bytes gives
     * 50*10485760/1024/1024 = 500, then 500/100F = 5.00, and the total gives 10240/1024F = 10.00,
     * shown as "5.00M/10.00M".
     */
    void updateProgress(ViewHolder vh, int i, int j) {
        if (vh != null) {
            if (i < 0)
                i = 0;
            vh.progressBar.setProgress(i);
            vh.percentText.setText((new StringBuilder()).append(i)
                    .append("%").toString());
            if ((i < 100) && (j > 0)) {
                // The product is taken as long so percent times length cannot overflow int; the
                // divisions by 1024 are whole-number ones before the final float division.
                float f = (long) i * j / 1024 / 1024 / 100F;
                float f1 = j / 1024 / 1024F;
                String s = String.format("%3.2f", new Object[]{Float.
                        valueOf(f)});
                String s1 = String.format("%3.2f", new Object[]{Float.
                        valueOf(f1)});
                vh.sizeText.setText((new StringBuilder()).append(s).append(
                        "M/").append(s1).append("M").toString());
            }
        }
    }

    /**
     * Only the upper bound is checked, so any position past the downloading group counts as
     * finished.
     */
    public boolean isDownloadingPosition(int i) {
        return i < downloadingCount;
    }

    /**
     * The child index is the position minus the first visible one, e.g. first visible 3 and
     * position 5 give child 2; off-screen positions give null.
     */
    View getVisibleItemView(int i) {
        View view = null;
        int j = listView.getFirstVisiblePosition();
        int k = listView.getLastVisiblePosition();
        if (i >= j && i <= k) {
            int l = i - j;
            view = listView.getChildAt(l);
        }
        return view;
    }

    /**
     * A null array from either manager counts as zero items.
     */
    public void refreshAll() {
        downloadingSongs = loadDownloadingSongs();
        completedSongs = loadCompletedSongs();
        int byte0;
        if (downloadingSongs == null)
            byte0 = 0;
        else
            byte0 = downloadingSongs.length;
        downloadingCount = byte0;
        int byte1;
        if (completedSongs == null)
            byte1 = 0;
        else
            byte1 = completedSongs.length;
        completedCount = byte1;
        totalCount = downloadingCount + completedCount;
        notifyDataSetChanged();
    }

    /**
     * Reuses the last completedCount, so the finished group's count must already be current.
     */
    public void refreshDownloading() {
        downloadingSongs = loadDownloadingSongs();
        int byte0;
        if (downloadingSongs == null)
            byte0 = 0;
        else
            byte0 = downloadingSongs.length;
        downloadingCount = byte0;
        totalCount = downloadingCount + completedCount;
        notifyDataSetChanged();
    }

    public void refreshCompleted() {
        completedSongs = loadCompletedSongs();
        int byte0;
        if (completedSongs == null)
            byte0 = 0;
        else
            byte0 = completedSongs.length;
        completedCount = byte0;
        totalCount = downloadingCount + completedCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    /**
     * Positions below downloadingCount index the downloading array directly and the rest subtract
     * it, e.g. with 2 downloading, position 4 is completedSongs[2]; a missing array gives null.
     */
    @Override
    public Object getItem(int i) {
        Object obj = null;
        if (i < downloadingCount) {
            if (downloadingSongs != null)
                obj = downloadingSongs[i];
        } else if (completedSongs != null)
            obj = completedSongs[i - downloadingCount];
        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        AppLog.logInfo(logTag, (new StringBuilder()).append("getView() position:").append(i).toString());
        ViewHolder holder;
        View row = view;
        if (row == null) {
            // Views are looked up only for a new row; the holder is stored in the row tag so later
            // binds and progress callbacks reach the same views.
            row = View.inflate(context, R.layout.office_download_item, null);
            holder = new ViewHolder(this);
            holder.downloadingRow = row.findViewById(R.id.down_operate_upload_row);
            holder.stateText = (TextView) row.findViewById(R.id.up_state_text);
            holder.percentText = (TextView) row.findViewById(R.id.up_file_percent_text);
            holder.nameText = (TextView) row.findViewById(R.id.up_file_name_text);
            holder.sizeText = (TextView) row.findViewById(R.id.up_file_size_text);

            holder.progressBar = (ProgressBar) row.findViewById(R.id.up_file_progress_seekbar);
            holder.cancelButton = (ImageButton) row.findViewById(R.id.down_up_cancel_button);
            holder.completedRow = row.findViewById(R.id.down_file_row);
            holder.indexText = (TextView) row.findViewById(R.id.down_file_num);
            holder.titleText = (TextView) row.findViewById(R.id.down_file_title_text);
            holder.artistText = (TextView) row.findViewById(R.id.down_file_name_text);
            holder.deleteButton = (ImageButton) row.findViewById(R.id.down_file_delete_button);
            holder.playingIcon = (ImageView) row.findViewById(R.id.down_file_playing_logo);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        DbRecord dbRecord = (DbRecord) getItem(i);
        if (i < downloadingCount) {
            holder.downloadingRow.setVisibility(View.VISIBLE);
            holder.completedRow.setVisibility(View.GONE);
            setStateText(holder.stateText, dbRecord.getValue("state"));
            String str = dbRecord.getValue("progress");
            int j;
            // A missing or empty stored progress shows as 0%, and a negative one is clamped to 0.
            if (TextUtils.isEmpty(str))
                j = 0;
            else
                j = Integer.parseInt(str);
            if (j < 0)
                j = 0;
            holder.percentText.setText((new StringBuilder()).append(j)
                    .append("%").toString());
            holder.nameText.setText(dbRecord.getValue("songname"));
            // The record holds no length: the size shows once this song's own progress reports it.
            holder.sizeText.setText("");
            holder.progressBar.setProgress(j);
            holder.cancelButton.setTag(dbRecord);
            // A new listener on each bind ties the cancel button to the record now in this row,
            // since recycled rows change records.
            holder.cancelButton.setOnClickListener(new OnClickCancelListener(this, dbRecord.key));
        } else {
            holder.downloadingRow.setVisibility(View.GONE);
            holder.completedRow.setVisibility(View.VISIBLE);
            // The number counts within the finished group from 1: with 2 downloading, position 2
            // shows 1.
            holder.indexText.setText(String.valueOf(i - downloadingCount + 1));
            holder.titleText.setText(dbRecord.getValue("songname"));
            holder.artistText.setText(dbRecord.getValue("singername"));
            holder.deleteButton.setOnClickListener(new OnClickDeleteListener(this, dbRecord.getValue("songid")));
            // Shows the playing icon in place of the number when this record's songid equals the
            // current song's songid; both branches set both views because rows are recycled.
            if (dbRecord.getValue("songid") != null && Tool_PLC.getInstance().getCurrentSong() != null && dbRecord.getValue("songid").equals(Tool_PLC.getInstance().getCurrentSong().getValue("songid"))) {
                holder.playingIcon.setVisibility(View.VISIBLE);
                holder.indexText.setVisibility(View.INVISIBLE);
            } else {
                holder.playingIcon.setVisibility(View.INVISIBLE);
                holder.indexText.setVisibility(View.VISIBLE);
            }
        }
        return row;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        onItemEvent(0, null, null, adapterview, view, i);
    }

}
