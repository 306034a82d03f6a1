/*
 * Registers Recorder controllers on the EventControlManager singleton under type and code pairs,
 * posts messages and checks which recorders receive them. A listener whose code matches, or whose
 * code is null for the same type, gets the message; other codes and types do not, and a removed
 * listener gets nothing more. Delivery passes through the bus's messageQueue and a poll thread to
 * the main looper, so deliver pumps the looper until that queue drains.
 */
package com.melnolin.ui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bus delivers a message to the controllers registered for its type and code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventControlManagerTest {

    /**
     * Keeps every message passed to onMessage, in order, for the assertions.
     */
    static class Recorder extends ViewController {
        final List<MelnolinMessage> received = new ArrayList<MelnolinMessage>();

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onMessage(MelnolinMessage msg) {
            received.add(msg);
        }
    }

    private static MelnolinMessage message(String type, String code) {
        MelnolinMessage msg = new MelnolinMessage();
        msg.type = type;
        msg.code = code;
        return msg;
    }

    /** Runs the main looper until the poll thread has handed over what is queued. */
    private static void deliver() throws InterruptedException {
        // Up to 100 rounds of idling and a 20 ms sleep cap the wait at about 2 seconds; if the
        // queue never empties the loop just ends and the assertions decide.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // An empty queue means the poll thread has taken the message, but the handoff to the
            // main looper may still be under way, so it sleeps 60 ms and idles once more.
            if (EventControlManager.messageQueue.isEmpty()) {
                Thread.sleep(60);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void messageReachesListenersOfItsTypeAndCodeOrOfItsTypeAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventControlManager bus = EventControlManager.getInstance();
        Recorder one = new Recorder(context);
        Recorder two = new Recorder(context);
        Recorder anyCode = new Recorder(context);
        Recorder otherType = new Recorder(context);
        bus.addListener(one, "vc1type", "1");
        bus.addListener(two, "vc1type", "2");
        // A null code registers for every code of the type.
        bus.addListener(anyCode, "vc1type", null);
        bus.addListener(otherType, "logintype", null);

        bus.postMessage(message("vc1type", "1"));
        deliver();

        assertEquals(1, one.received.size());
        assertEquals("1", one.received.get(0).code);
        assertTrue(two.received.isEmpty());
        assertEquals(1, anyCode.received.size());
        assertTrue(otherType.received.isEmpty());

        // After removal, one stays at 1 while anyCode still gets the second message and reaches 2.
        bus.removeListener(one);
        bus.postMessage(message("vc1type", "1"));
        deliver();
        assertEquals(1, one.received.size());
        assertEquals(2, anyCode.received.size());
    }
}
