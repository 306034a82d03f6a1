/*
 * Quit-button listener of the exit confirmation dialog built in MelnoLinActivity.confirmExit: it
 * casts the application to OMApplication and calls quitAll.
 */
package com.melnolin.ui;

import android.content.DialogInterface;

import com.melnolin.OMApplication;

class MelnoLinActivity$3 implements DialogInterface.OnClickListener
{
  final MelnoLinActivity activity;

  MelnoLinActivity$3(MelnoLinActivity paramMelnoLinActivity)
  {
    this.activity = paramMelnoLinActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ((OMApplication)this.activity.getApplication()).quitAll();
  }
}
