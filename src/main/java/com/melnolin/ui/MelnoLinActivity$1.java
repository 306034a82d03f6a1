/*
 * Touch listener for the activity's touch mask: any touch hides the mask (visibility 8, GONE) and
 * consumes the event by returning true.
 */
package com.melnolin.ui;

import android.view.MotionEvent;
import android.view.View;

class MelnoLinActivity$1 implements View.OnTouchListener
{
  final MelnoLinActivity activity;

  MelnoLinActivity$1(MelnoLinActivity paramMelnoLinActivity)
  {
    this.activity = paramMelnoLinActivity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.touchMask.setVisibility(8);
    return true;
  }
}
