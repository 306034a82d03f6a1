/*
 * Handler for messages 1 and 2. For 1 it sets timerState.intervalMs to 8, forwards 1 to
 * timerState.handler and cancels retryTimer. For 2 it sets 128, forwards 2 and cancels timer.
 * DlnaPlayer$7 and DlnaPlayer$6 post these codes to timerState.mainHandler. timerState must be
 * assigned before any message arrives.
 */
package com.melnolin.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DlnaPlayer$1 extends Handler {
        TimerState timerState;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.e("DlnaPlayer", "PREPARE_END");
                    timerState.intervalMs = 8;
                    timerState.handler.sendEmptyMessage(1);
                    if(timerState.retryTimer != null){
                        timerState.retryTimer.cancel();
                        timerState.retryTimer = null;
                    }
                    break;
                case 2:
                    Log.e("DlnaPlayer","PLAY_COMPLETED");
                    timerState.intervalMs = 128;
                    timerState.handler.sendEmptyMessage(2);
                    if(timerState.timer !=null){
                        timerState.timer.cancel();
                        timerState.timer = null;
                    }
                    break;
            }
        }
    }
