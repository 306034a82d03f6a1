/*
 * Empty final class named R$drawable; it declares no fields or methods.
 */
package com.melnolin;

public final class R$drawable {
}
