/*
 * Logs telephony events: an outgoing-call broadcast logs an out-call line, and any other broadcast
 * delivered here logs the phone's current call state.
 */
package com.melnolin.ui.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.melnolin.tool.AppLog;

/*
 * 广播接收
 * 拔号广播:android.intent.action.NEW_OUTGOING_CALL
 */
public class InOrOutCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_NEW_OUTGOING_CALL)){
            //拔打电话
			AppLog.logInfo("InOrOutCallReceiver", "out call");
		}else{
			// Any action other than a new outgoing call lands here, including the phone-state
			// broadcast. The state is read from TelephonyManager when the broadcast arrives, so it
			// is a snapshot and not carried in the intent. Each state only writes a log line.
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            /**
             * CallTate判断来电
             * 返回值:
             * CALL_STATE_IDLE:无任何状态时,
             * CALL_STATE_OFFHOOK:接起电话时
             * CALL_STATE_RINGING:电话进来时
             */
            switch (tm.getCallState())
            {
            case TelephonyManager.CALL_STATE_RINGING:
            	AppLog.logInfo("InOrOutCallReceiver", "coming a call");
                break;
            case TelephonyManager.CALL_STATE_IDLE:
            	AppLog.logInfo("InOrOutCallReceiver", "coming a call IDLE");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            	AppLog.logInfo("InOrOutCallReceiver", "coming a call OFFHOOK");
            	break;
            default:
                break;
            }
		}
	}

}
