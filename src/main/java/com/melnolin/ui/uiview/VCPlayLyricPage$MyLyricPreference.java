/*
 * Holds the static lyric drawing settings that every lyric view shares: alignment, sizes, colors,
 * spacing and paddings. VCPlayLyricPage reads them while painting, and its updateTextSizes
 * overwrites the size fields with scaled values.
 */
package com.melnolin.ui.uiview;

public class VCPlayLyricPage$MyLyricPreference {
    public static int alignMode = 1;
    public static int textSize = 18;
    static int bigTextSize = 19;
    public static boolean highlightSplit = true;
    public static int normalColor = -654311425;
    public static int farColor = -1;
    public static int placeholderColor = -16729876;
    public static int currentColor = -1;
    public static int passedColor = -654311425;
    public static int upcomingColor = -1;
    static int lineSpacing = 18;
    static int lineHeight;
    static int topPadding;
    static int bottomPadding;
    static boolean debugFlag;

    static {
        // From the defaults this gives 18 + 18 = 36, until updateTextSizes recomputes it.
        lineHeight = lineSpacing + textSize;
        topPadding = 40;
        bottomPadding = 40;
        debugFlag = false;
    }
}
