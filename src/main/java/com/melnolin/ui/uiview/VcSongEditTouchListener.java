/*
 * Returns true for every touch, so the view it is set on consumes all touches and its own touch
 * handling does not run.
 */
package com.melnolin.ui.uiview;

import android.view.MotionEvent;
import android.view.View;

class VcSongEditTouchListener implements View.OnTouchListener {
    final VcSongEdit songEdit;

    VcSongEditTouchListener(VcSongEdit songedit) {
        songEdit = songedit;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
