/*
 * Declares no attribute IDs and has only a public no-argument constructor.
 */
package com.melnolin.library;

public final class R$attr {
    public R$attr() {}
}
