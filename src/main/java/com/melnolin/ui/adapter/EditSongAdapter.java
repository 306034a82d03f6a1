/*
 * Backs a selectable song list in which each row shows a record's songname and singername next to
 * a checkbox whose state comes from a boolean array kept beside the list. setSongs replaces the
 * list and clears every check, setAllChecked sets all flags and refreshes, and setChecked changes
 * one flag.
 */
package com.melnolin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;

import java.util.List;

/**
 * List item adapter for songs which CheckBox is displayed.
 */
public class EditSongAdapter extends BaseAdapter {
    private Context context;
    private List songs;
    /**
     * One flag per song, indexed by list position; its length is fixed when setSongs runs, so the
     * list must be passed to setSongs again if its size changes.
     */
    private boolean[] checkedStates;

    public EditSongAdapter(Context context) {
        this.context = context;
    }

    public void setSongs(List songs) {
        this.songs = songs;
        if (this.songs != null) {
            checkedStates = new boolean[this.songs.size()];
            for (int i = 0; i < checkedStates.length; i++) {
                this.checkedStates[i] = false;
            }
        } else {
            checkedStates = null;
        }
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.length; i++) {
                this.checkedStates[i] = checked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The position must lie within the list or the array store throws; no refresh is requested, so
     * an on-screen row shows the new value only when it is next bound.
     */
    public void setChecked(boolean checked, int position) {
        if (checkedStates != null) {
            this.checkedStates[position] = checked;
        }
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs == null ? null : songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        CheckBox checkBox;
        TextView titleText;
        TextView artistText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.logInfo("EditSongAdapter", "getView >>>>>>> " + position);
        View row = convertView;
        ViewHolder vh;
        if(row == null) {
            row = View.inflate(context, R.layout.office_download_select_item, null);
            vh = new ViewHolder();
            vh.checkBox = (CheckBox) row.findViewById(R.id.down_select_checkbox);
            vh.titleText = (TextView) row.findViewById(R.id.down_select_title_text);
            vh.artistText = (TextView) row.findViewById(R.id.down_select_artist_text);
            row.setTag(vh);
        }

        else {
            vh = (ViewHolder) row.getTag();
        }
        // Cleared first so a recycled row never keeps an earlier row's check when no flags exist.
        vh.checkBox.setChecked(false);
        if (checkedStates != null) {
            vh.checkBox.setChecked(checkedStates[position]);
        }
        // Each song must be a DbRecord.
        vh.artistText.setText(((DbRecord) songs.get(position)).getValue("singername"));
        vh.titleText.setText(((DbRecord) songs.get(position)).getValue("songname"));
        return row;
    }
}
