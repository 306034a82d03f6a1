package com.melnolin.library;

public final class R$raw {
    /**
     * Set below to 2131034112, which is 0x7f050000, index zero under the raw prefix.
     */
    public static final int config;
    public R$raw() {}
    // Not a compile-time constant; set at class initialization.
    static {
        config = 2131034112;
    }
}
