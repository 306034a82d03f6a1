/*
 * Negative button of the delete-history dialog: it only dismisses the dialog and leaves the
 * history as it was.
 */
package com.melnolin.ui.uiview;

import android.content.DialogInterface;

class VcSearchHistory$1 implements android.content.DialogInterface.OnClickListener {
    final VcSearchHistory history;

    VcSearchHistory$1(VcSearchHistory history)
    {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
