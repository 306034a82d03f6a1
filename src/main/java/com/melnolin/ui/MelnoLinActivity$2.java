/*
 * Cancel-button listener of the exit confirmation dialog: it only dismisses the dialog, so the
 * activity keeps running.
 */
package com.melnolin.ui;

import android.content.DialogInterface;

class MelnoLinActivity$2 implements DialogInterface.OnClickListener
{
  final MelnoLinActivity activity;

  MelnoLinActivity$2(MelnoLinActivity paramMelnoLinActivity)
  {
    this.activity = paramMelnoLinActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
