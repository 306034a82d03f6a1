/*
 * Background thread that asks the DLNA controller to pause device, then sets timerState.intervalMs
 * to 32.
 */
package com.melnolin.core;

import com.melnolin.dlna.DlnaController;

import org.cybergarage.upnp.Device;

class DlnaPlayer$4 extends Thread {
        Device device;
        TimerState timerState;
        @Override
        public void run() {
            DlnaController.getInstance().pause(device);
            timerState.intervalMs = 32;
        }
    }
