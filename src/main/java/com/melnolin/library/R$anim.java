/*
 * Maps each animation resource name to an int ID held as a compile-time constant. Code that reads
 * one of these fields gets the value copied in when it is compiled, so that code must be
 * recompiled if a value here changes. Every value has 0x7f in its top byte and 0x04 as its type
 * byte. The low 16 bits run from 0x0000 to 0x0015, one step per field, in the same order as the
 * names.
 */
package com.melnolin.library;

public final class R$anim {
    public static final int alpha_in=0x7f040000;
    public static final int alpha_out=0x7f040001;
    public static final int bottom_in=0x7f040002;
    public static final int bottom_out=0x7f040003;
    public static final int left_out=0x7f040004;
    public static final int lyric_in=0x7f040005;
    public static final int lyric_out=0x7f040006;
    public static final int menu_in_from_right=0x7f040007;
    public static final int player_comment_to_main=0x7f040008;
    public static final int player_main_to_comment=0x7f040009;
    public static final int player_main_to_songlist=0x7f04000a;
    public static final int player_songlist_to_main=0x7f04000b;
    public static final int player_star_in=0x7f04000c;
    public static final int player_star_out=0x7f04000d;
    public static final int popup_enter=0x7f04000e;
    public static final int popup_exit=0x7f04000f;
    public static final int right_in=0x7f040010;
    public static final int right_out=0x7f040011;
    public static final int slide_in=0x7f040012;
    public static final int slide_out=0x7f040013;
    public static final int top_in=0x7f040014;
    public static final int top_out=0x7f040015;
    public R$anim() {}
}
