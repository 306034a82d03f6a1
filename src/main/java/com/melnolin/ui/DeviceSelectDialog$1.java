package com.melnolin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melnolin.dlna.DlnaController;
import com.melnolin.tool.PlaybackController;

import org.cybergarage.upnp.Device;

class DeviceSelectDialog$1 implements AdapterView.OnItemClickListener
{
  DeviceListDialog dialog;

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    dialog.dismiss();
    // Any position at or past the end of mediaRenderers sets currentDevice to null instead of
    // selecting a renderer. The next song then plays on the chosen device.
    if (paramInt < DlnaController.mediaRenderers.size())
      DlnaController.currentDevice = (Device)DlnaController.mediaRenderers.elementAt(paramInt);
    else
      DlnaController.currentDevice = null;
    PlaybackController.getInstance().stop();
  }
}
