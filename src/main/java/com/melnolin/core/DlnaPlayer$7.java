/*
 * Timer task that reads the device position in whole seconds times 1000. Once that is positive, it
 * also stores the duration in maxRetries and posts message 1 to mainHandler. Until then it posts
 * nothing.
 */
package com.melnolin.core;

import java.util.TimerTask;

import com.melnolin.dlna.DlnaController;

import org.cybergarage.upnp.Device;

class DlnaPlayer$7 extends TimerTask {

        Device device;
        TimerState timerState;
        @Override
        public void run() {
            timerState.retryCount = (int)DlnaController.getInstance().getPositionSeconds(device)*1000;
            if (timerState.retryCount > 0) {
                timerState.maxRetries = (int)DlnaController.getInstance().getMediaDurationSeconds(device)*1000;
                timerState.mainHandler.sendEmptyMessage(1);
            }
        }
    }
