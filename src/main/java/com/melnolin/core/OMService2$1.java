/*
 * IClient callback that forwards each received integer to the owner's main handler as an empty
 * message. It drops the integer while that handler is null.
 */
package com.melnolin.core;

import android.util.Log;

class OMService2$1 extends IClient$Stub
{
    final PlayerClient owner;

    @Override
    public void setValue(int message) {
        if(owner.mainHandler != null) {
            Log.d(PlayerClient.TAG, (new StringBuilder("sendMessage what:")).append(message).toString());
            owner.mainHandler.sendEmptyMessage(message);
        }
    }

    OMService2$1(PlayerClient paramPlayerClient) {
        owner = paramPlayerClient;
    }
}
