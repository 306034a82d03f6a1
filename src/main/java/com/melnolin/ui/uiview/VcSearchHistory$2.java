/*
 * Positive button of the delete-history dialog: it calls clearHistory on the owning view, which
 * empties and reloads the list.
 */
package com.melnolin.ui.uiview;

import android.content.DialogInterface;

class VcSearchHistory$2 implements android.content.DialogInterface.OnClickListener {
    final VcSearchHistory history;

    VcSearchHistory$2(VcSearchHistory history)
    {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        history.clearHistory();
    }
}
