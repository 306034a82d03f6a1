/*
 * Pairs a song record with an integer position; the record is fixed at construction, while the
 * position can be changed later through setPosition.
 */
package com.melnolin.ui.model;

import com.melnolin.db.DbRecord;

/**
 * 曲目和位置
 */
public class SongPosition {
    /** 曲目 */
    private DbRecord song;
    /** 位置 */
    private int position;

    public SongPosition(DbRecord song, int position) {
        this.song = song;
        this.position = position;
    }

    public DbRecord getSong() {
        return song;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
