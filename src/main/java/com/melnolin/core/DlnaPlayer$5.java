/*
 * Background thread that seeks device to position; position is in milliseconds and integer-divided
 * to seconds, so 65400 becomes 65.
 */
package com.melnolin.core;

import com.melnolin.dlna.DlnaController;

import org.cybergarage.upnp.Device;

class DlnaPlayer$5 extends Thread {
        Device device;
        long position;
        @Override public void run() {
            DlnaController.getInstance().seek(device,DlnaController.getInstance().formatSeconds((int)position/1000));
        }
    }
