/*
 * Holds colour resource IDs, not colour values: black is 0x7f06000a, an entry index, so the actual
 * colour must be looked up through the app resources. The thirteen entries span 0x7f060000 to
 * 0x7f06000c, but they are not in name order.
 */
package com.melnolin.library;

public final class R$color {
    public static final int background_gold=0x7f060001;
    public static final int background_greenyellow=0x7f060000;
    public static final int background_hotpink=0x7f060002;
    public static final int black=0x7f06000a;
    public static final int blue_dark=0x7f060004;
    public static final int grey_dark=0x7f060005;
    public static final int grey_light=0x7f060006;
    public static final int rank_down=0x7f060009;
    public static final int rank_up=0x7f060008;
    public static final int shadow=0x7f06000c;
    public static final int transparent=0x7f06000b;
    public static final int white_dark=0x7f060003;
    public static final int yellow=0x7f060007;
    public R$color() {}
}
