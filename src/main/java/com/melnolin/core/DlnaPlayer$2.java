/*
 * Background thread that asks the DLNA controller to play on device, then sets
 * timerState.intervalMs to 8.
 */
package com.melnolin.core;

import com.melnolin.dlna.DlnaController;

import org.cybergarage.upnp.Device;

class DlnaPlayer$2 extends Thread {
        Device device;
        TimerState timerState;
        @Override
        public void run(){
            DlnaController.getInstance().play(device);
            timerState.intervalMs =8;
        }
    }
