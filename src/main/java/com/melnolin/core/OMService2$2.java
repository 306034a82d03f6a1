/*
 * IClient callback that forwards each received integer to the owner's callback handler as an empty
 * message. It drops the integer while that handler is null.
 */
package com.melnolin.core;

import android.util.Log;

class OMService2$2 extends IClient$Stub
{
    final PlayerClient owner;

    @Override
    public void setValue(int message) {
        if(owner.callbackHandler != null) {
            Log.d(PlayerClient.TAG, (new StringBuilder("sendMessage what:")).append(message).toString());
            owner.callbackHandler.sendEmptyMessage(message);
        }
    }

    OMService2$2(PlayerClient paramPlayerClient) {
        owner = paramPlayerClient;
    }
}
