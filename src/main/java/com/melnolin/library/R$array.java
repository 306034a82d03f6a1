/*
 * Gives the only array resource, exit_timer, the ID 0x7f0a0000.
 */
package com.melnolin.library;

public final class R$array {
    public static final int exit_timer=0x7f0a0000;
    public R$array() {}
}
