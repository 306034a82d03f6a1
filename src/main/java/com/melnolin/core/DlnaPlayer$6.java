/*
 * Timer task that polls the device's position and duration. Each value is cut to whole seconds and
 * stored in milliseconds, so 12.7 s becomes 12000. The position goes into retryCount and the
 * duration into maxRetries. When a positive position equals the duration it posts message 2 to
 * mainHandler. The positive check keeps a device reporting 0 of 0 from counting as finished.
 */
package com.melnolin.core;

import android.util.Log;

import java.util.TimerTask;

import com.melnolin.dlna.DlnaController;

import org.cybergarage.upnp.Device;

class DlnaPlayer$6 extends TimerTask {

        Device device;
        TimerState timerState;

        @Override
        public void run() {
            timerState.retryCount = (int)DlnaController.getInstance().getPositionSeconds(device)*1000;
            Log.d("DlnaPlayer","currentPosition:"+timerState.retryCount);
            timerState.maxRetries = (int)DlnaController.getInstance().getMediaDurationSeconds(device)*1000;
            Log.d("DlnaPlayer","duration:"+timerState.maxRetries);
            if (timerState.retryCount > 0 && timerState.retryCount == timerState.maxRetries) {
                timerState.mainHandler.sendEmptyMessage(2);
            }
        }
    }
