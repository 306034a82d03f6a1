/*
 * Holds a string array of choices with a selected index and a start offset, each set and read on
 * its own with no range checks.
 */
package com.melnolin.ui.model;

/**
 * 选择列表
 */
public class ChoiceList {
    /** 当前点中的项目索引 */
    private int selectedIndex;
    /** 起始偏移 */
    private int offset;
    /** 选择的项目 */
    private String[] items;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String[] getItems() {
        return items;
    }

    /**
     * setItems must have been given an array first, or this throws NullPointerException.
     */
    public int getItemCount() {
        return items.length;
    }
}
