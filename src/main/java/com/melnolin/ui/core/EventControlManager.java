/*
 * Singleton message bus for UI controllers. postMessage queues a MelnolinMessage. A thread started
 * in the constructor polls the queue, wraps each message in a Bundle and sends it to a Handler,
 * whose handleMessage runs dispatchMessage on the Handler's thread. Messages of type "switch_type"
 * go to ViewSwitchManager to change the shown page. Other messages go to each registered listener
 * whose type matches and whose id either equals the message code or is null. addListener rejects
 * exact duplicates, and removeListener drops every entry for a controller.
 */
package com.melnolin.ui.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melnolin.tool.AppLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class EventControlManager {
    private static volatile EventControlManager instance = null;
    private static Queue pendingQueue = new LinkedList();
    /**
     * postMessage and processQueue hold the instance lock while they touch this queue, so
     * producers and the polling thread take turns.
     */
    static Queue messageQueue = new LinkedList();
    /**
     * Holds OMessageListener entries; one controller may appear several times with different type
     * and id pairs.
     */
    private static List listeners = new ArrayList();
    private ViewSwitchManager viewSwitchManager = ViewSwitchManager.getInstance();

    public static EventControlManager getInstance() {
        if (instance == null) {
            synchronized (EventControlManager.class) {
                if (instance == null) {
                    instance = new EventControlManager();
                }
            }
        }
        return instance;
    }

    private EventControlManager() {
        // The polling thread runs in an endless loop. It sleeps 20 ms only when a pass leaves the
        // queue empty, so a backlog drains one message per pass without pausing.
        Thread messageTh = new Thread(new Runnable() {
            public void run() {
                for (;;) {
                    processQueue();
                    if (messageQueue.isEmpty()) {
                        try {
                            Thread.sleep(20L);
                        } catch (Exception exception) {
                        }
                    }
                }
            }
        });
        messageTh.start();
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before the
     * polling thread can call processQueue. It is bound to the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // processQueue only ever sends what 1.
            case 1:
                Bundle b = msg.getData();
                MelnolinMessage oMsg = (MelnolinMessage) b
                        .getSerializable("oMsg");
                // The message arrives in a Bundle, which is why MelnolinMessage must be
                // Serializable.
                EventControlManager.this.dispatchMessage(oMsg);
                break;
            }
        }

    };

    final void dispatchMessage(MelnolinMessage oMsg) {
        if (listeners == null || oMsg == null) {
            return;
        }

        // For a switch, param1 and param2 are the number pair that ViewSwitchManager resolves to a
        // page.
        if ("switch_type".equals(oMsg.type)) {

            AppLog.logInfo("EventControlManager", "switch_type");
            synchronized (this) {
                AppLog.logInfo("EventControlManager", "from  " + oMsg.param1
                        + " to " + oMsg.param2);
                viewSwitchManager.switchView(oMsg);
            }

        } else {
            AppLog.logInfo("EventControlManager", " LISTENERQUEUE size =  "
                    + listeners.size());
            for (int j = 0; j < listeners.size(); j++) {
                // An entry with an id matches only when both code and type are equal, and an entry
                // with a null id matches any message of its type. Example: entries (A, "song",
                // "7") and (B, "song", null) both get type "song" code "7", while code "8" reaches
                // only B.
                if (oMsg.code != null && oMsg.type != null
                        && oMsg.code.equals(
                                ((OMessageListener) listeners.get(j)).messageId)
                        && oMsg.type.equals(
                                ((OMessageListener) listeners.get(j)).messageType)) {
                    AppLog.logInfo("EventControlManager", "按ID处理消息 :" + oMsg.code);
                    ((OMessageListener) listeners.get(j)).viewController.onMessage(oMsg);
                } else if (oMsg.type != null
                        && ((OMessageListener) listeners.get(j)).messageId == null
                        && oMsg.type.equals(
                                ((OMessageListener) listeners.get(j)).messageType)) {
                    AppLog.logInfo("EventControlManager", "按type处理消息  :" + oMsg.type);
                    ((OMessageListener) listeners.get(j)).viewController.onMessage(oMsg);
                }
            }
        }
    }

    /**
     * Returns false when an entry already has this controller with the same type and id. An empty
     * list always allows adding.
     */
    private boolean canAddListener(ViewController viewController,
            String messageType, String messageId) {
        boolean bool = true;
        if (!listeners.isEmpty()) {
            for (int j = 0; j < listeners.size(); j++) {
                OMessageListener item = (OMessageListener) listeners.get(j);
                // A null type or id on either side counts as equal only to null.
                if (item.viewController.equals(viewController)
                        && (item.messageType == null ? messageType == null
                                : item.messageType.equals(messageType))
                        && (item.messageId == null ? messageId == null
                                : item.messageId.equals(messageId))) {
                    bool = false;
                    break;
                }
            }
        } else if (listeners.isEmpty()) {
            bool = true;
        }
        return bool;
    }

    final synchronized void processQueue() {
        if (!messageQueue.isEmpty()) {
            try {
                // poll takes one message per call, and a null from poll is skipped.
                MelnolinMessage oMsg = (MelnolinMessage) messageQueue.poll();
                if (oMsg != null) {
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putSerializable("oMsg", oMsg);
                    msg.setData(b);
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void postMessage(MelnolinMessage msg) {
        if (msg != null) {
            messageQueue.add(msg);
        }
    }

    public void addListener(ViewController viewController, String messageType,
            String messageId) {
        // A null controller or a duplicate entry is ignored without any signal to the caller.
        if (viewController == null
                || !canAddListener(viewController, messageType, messageId)) {
            return;
        } else {
            OMessageListener om = new OMessageListener(viewController,
                    messageType, messageId);
            listeners.add(om);
        }
    }

    public void removeListener(ViewController vc) {
        if (listeners == null)
            return;
        for (int i = 0; i < listeners.size(); i++) {
            if (((OMessageListener) listeners.get(i)).viewController.equals(vc)) {
                listeners.remove(i);
                // the next entry has moved into index i
                i--;
            }
        }
    }

    /**
     * Implemented by ViewController and ViewSwitchManager; dispatchMessage calls onMessage on the
     * controllers held by matching listeners.
     */
    public static interface ECMessageHandler {
        public void onMessage(MelnolinMessage oMsg);
    }

}
