/*
 * Holds one shared Dialog reference in a static field, null until something assigns it.
 */
package com.melnolin.download;

import android.app.Dialog;

public class DialogHolder {
    public static Dialog loadingDialog = null;
}
