package com.melnolin.ui.uiview;

/**
 * MUTI_LINE_MODE changes the line spacing and raises the baseline by GlobalConfig.density.
 */
public enum VCPlayLyricPage$LyricMode {
    // 单行显示类型 和  多行显示类型
    SINGLE_LINE_MODE,
    MUTI_LINE_MODE;

    private VCPlayLyricPage$LyricMode() {
    }
}
