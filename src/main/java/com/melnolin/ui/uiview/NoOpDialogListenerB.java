/*
 * Dialog click listener that ignores every click and the button index it receives.
 */
package com.melnolin.ui.uiview;

import android.content.DialogInterface;

class NoOpDialogListenerB implements android.content.DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
    }
}
