/*
 * Holds style IDs 0x7f090000 through 0x7f09000a, one per field. Declaration order does not follow
 * the values, since dialogAnim (0x04) comes before ContentOverlay (0x03).
 */
package com.melnolin.library;

public final class R$style {
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppTheme=0x7f090001;
    public static final int dialog=0x7f090002;
    public static final int dialogAnim=0x7f090004;
    public static final int ContentOverlay=0x7f090003;
    public static final int PopupAnimation=0x7f090005;
    public static final int imageViewStyle=0x7f090006;
    public static final int ratingBar=0x7f090007;
    public static final int listviewStyle=0x7f090008;
    public static final int textStyle=0x7f090009;
    public static final int updateDialogStyle=0x7f09000a;
    public R$style() {}
}
