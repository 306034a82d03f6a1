/*
 * Background thread that asks the DLNA controller to stop device, then sets timerState.intervalMs
 * to 64.
 */
package com.melnolin.core;

import com.melnolin.dlna.DlnaController;

import org.cybergarage.upnp.Device;

class DlnaPlayer$3 extends Thread {
        Device device;
        TimerState timerState;

        @Override
        public void run() {
            DlnaController.getInstance().stop(device);
            timerState.intervalMs = 64;
        }
    }
