/*
 * Drives DLNA media renderers through one CyberGarage UPnP ControlPoint, which is created and
 * started on the first getInstance. searchDevices fills the static mediaRenderers list from
 * devices the control point already knows. Each transport method then takes one such device, finds
 * the named UPnP action across its services with findAction, sets its arguments (always instance
 * 0), posts it synchronously and returns whether the post succeeded. Position and duration replies
 * become whole seconds through parseTimeToSeconds. release stops the control point and drops the
 * singleton, so a later getInstance builds a fresh one.
 */
package com.melnolin.dlna;

import android.util.Log;

import java.util.Vector;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ActionList;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.ServiceList;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.util.Debug;

public class DlnaController {

    /**
     * Public so callers can reach the control point directly; it is started in the constructor and
     * stopped by release.
     */
    public ControlPoint controlPoint;
    /**
     * Registered with the control point in the constructor and removed in release, so this same
     * object must be kept for the removal to match.
     */
    private SearchResponseListener searchListener = new DlnaManager$1(this);
    private static DlnaController instance = null;

    /**
     * Static and shared by every instance; the constructor replaces it with a new empty Vector,
     * and searchDevices clears and refills it.
     */
    public static Vector<Device> mediaRenderers;
    public static Device currentDevice;


    /**
     * The first call creates the controller and so starts UPnP discovery; later calls return the
     * same object until release clears it.
     */
    public static DlnaController getInstance() {
        if (instance == null) {
            instance = new DlnaController();
        }
        return instance;
    }

    private DlnaController() {
        // Turns on CyberGarage debug output, which is a library-wide static setting.
        Debug.on();
        mediaRenderers = new Vector<Device>();

        // ControlPoint
        controlPoint = new ControlPoint();
        // Search MX is the maximum delay, in seconds, that devices may wait before answering an
        // M-SEARCH.
        controlPoint.setSearchMx(50);
        controlPoint.addSearchResponseListener(searchListener);
        // Started only after the listener is registered, so the listener sees search responses
        // from the start.
        controlPoint.start();
    }

    /**
     * Walks every service of the device in order and returns the first action whose name matches
     * exactly, case included; returns null when no service offers it, which callers turn into
     * false or 0.
     */
    private Action findAction(Device dev, String action) {
        ServiceList serviceList = dev.getServiceList();

        for (int i = 0; i < serviceList.size(); i++) {
            Service service = serviceList.getService(i);
            ActionList actionList = service.getActionList();
            for (int j = 0; j < actionList.size(); j++) {
                org.cybergarage.upnp.Action a = actionList.getAction(j);
                String name = a.getName();
                if (name.equals(action))
                    return a;
            }
        }
        return null;
    }

    /**
     * Fields are weighted from the left as hours, minutes and seconds, so "01:02:03" gives 3723;
     * the seconds may carry a fraction ("0:00:05.000"), which is dropped.
     */
    public int parseTimeToSeconds(String timeStr) {
        // A null reply, such as a missing argument value, counts as zero seconds.
        if (timeStr == null) {
            return 0;
        }
        // An empty string splits to a single empty part, which fails to parse and so also gives 0.
        String[] parts = timeStr.split(":");
        int[] multipliers = new int[]{3600, 60, 1};
        int seconds = 0;
        for (int i = 0; i < parts.length; i++) {
            try {
                // The cast truncates, so "5.9" adds 5 seconds; a part that is not a number makes
                // the whole result 0 rather than a partial sum.
                seconds += multipliers[i] * (int) Double.parseDouble(parts[i]);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }

    /**
     * Splits into hours, minutes and seconds and pads each value below 10 with a zero: 3723 gives
     * 1, 2 and 3, then "01:02:03". Hours are not capped, so 360000 gives "100:00:00".
     */
    public String formatSeconds(int totalSeconds) {
        int hour = totalSeconds / 3600;
        int minus = (totalSeconds - hour * 3600) / 60;
        int seconds = totalSeconds - hour * 3600 - minus * 60;
        String timeStr = hour < 10 ? "0" + hour : "" + hour;
        timeStr += minus < 10 ? ":0" + minus : ":" + minus;
        timeStr += seconds < 10 ? ":0" + seconds : ":" + seconds;
        return timeStr;
    }

    /**
     * Posts AVTransport Play at speed 1 on instance 0. Returns false when the device has no Play
     * action or the post fails; on a failed post the UPnP status code and description are printed
     * to standard output.
     */
    public boolean play(Device dev) {
        boolean result = false;
        Action playAction = findAction(dev, "Play");
        if (playAction != null) {
            playAction.setArgumentValue("Speed", 1);
            playAction.setArgumentValue("InstanceID", 0);
            result = playAction.postControlAction();
            if (!result) {
                UPnPStatus error = playAction.getStatus();
                System.out.println("Error Code = " + error.getCode());
                System.out.println("Error Desc = " + error.getDescription());
            }
        }
        return result;
    }

    /**
     * Hands the renderer the URI to play (AVTransport SetAVTransportURI on instance 0).
     */
    public boolean setAVTransportURI(Device dev, String uri) {
        boolean result = false;
        // Like the other transport calls, returns false without contacting the device if it offers
        // no such action.
        Action action = findAction(dev, "SetAVTransportURI");
        if (action != null) {
            action.setArgumentValue("InstanceID", 0);
            action.setArgumentValue("CurrentURI", uri);
            action.setArgumentValue("CurrentURIMetaData", "");
            result = action.postControlAction();
        }
        return result;
    }

    /**
     * relTime is passed through unchanged as the Target of a REL_TIME seek, so it must already be
     * in the form the renderer accepts.
     */
    public boolean seek(Device dev, String relTime) {
        boolean result = false;
        Action playAction = findAction(dev, "Seek");
        if (playAction != null) {
            // formatSeconds produces hh:mm:ss text that can be passed here as relTime.
            playAction.setArgumentValue("Unit", "REL_TIME");
            playAction.setArgumentValue("Target", relTime);
            playAction.setArgumentValue("InstanceID", 0);
            result = playAction.postControlAction();
            if (!result) {
                UPnPStatus error = playAction.getStatus();
                System.out.println("Error Code = " + error.getCode());
                System.out.println("Error Desc = " + error.getDescription());
            }
        }
        return result;
    }

    /**
     * search() only sends the discovery request. The list is rebuilt right away from the devices
     * the control point already holds, so renderers that answer later appear only on a following
     * call.
     */
    public void searchDevices() {
        controlPoint.search();
        mediaRenderers.clear();
        DeviceList deviceList = controlPoint.getDeviceList();
        int devCnt = deviceList.size();
        for (int n = 0; n < devCnt; n++) {
            Device dev = deviceList.getDevice(n);
            // Exact string match, so only devices advertising version 1 of the MediaRenderer type
            // are kept.
            if (dev.getDeviceType().equals("urn:schemas-upnp-org:device:MediaRenderer:1")) {
                Log.v("----dlna----", "new device=" + dev.getFriendlyName());
                mediaRenderers.add(dev);
            }
        }
    }

    /**
     * Same pattern as play: Pause on instance 0, false if the action is missing or the post fails,
     * and the status is printed on failure.
     */
    public boolean pause(Device dev) {
        boolean result = false;
        Action pauseAction = findAction(dev, "Pause");
        if (pauseAction != null) {
            pauseAction.setArgumentValue("InstanceID", 0);
            result = pauseAction.postControlAction();
            if (!result) {
                UPnPStatus error = pauseAction.getStatus();
                System.out.println("Error Code = " + error.getCode());
                System.out.println("Error Desc = " + error.getDescription());
            }
        }
        return result;
    }

    /**
     * The listener is detached before stopping, so it is not called during or after shutdown; the
     * singleton is cleared only when it is this object, which leaves a newer instance untouched.
     */
    public void release() {
        if (controlPoint != null) {
            controlPoint.removeSearchResponseListener(searchListener);
            controlPoint.stop();
        }
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Stop on instance 0, handled like play and pause.
     */
    public boolean stop(Device dev) {
        boolean result = false;
        Action playAction = findAction(dev, "Stop");
        if (playAction != null) {
            playAction.setArgumentValue("InstanceID", 0);
            result = playAction.postControlAction();
            if (!result) {
                UPnPStatus error = playAction.getStatus();
                System.out.println("Error Code = " + error.getCode());
                System.out.println("Error Desc = " + error.getDescription());
            }
        }
        return result;
    }


    /**
     * Asks GetPositionInfo for instance 0 and converts the RelTime reply with parseTimeToSeconds,
     * so "00:01:30" gives 90. Returns 0 if the action is missing, the post fails or the reply
     * cannot be parsed.
     */
    public long getPositionSeconds(Device dev) {
        long second = 0;

        Action pauseAction = findAction(dev, "GetPositionInfo");
        System.out.println(pauseAction);
        if (pauseAction != null) {
            System.out.println(pauseAction.getName());
            pauseAction.setArgumentValue("InstanceID", 0);
            if (pauseAction.postControlAction()) {
                String p = pauseAction.getArgumentValue("RelTime");
                System.out.println("p:" + p);
                System.out.println("time=" + p);
                second = parseTimeToSeconds(p);
                System.out.println("second=" + second);
            }
        }
        return second;
    }

    /**
     * Same as getPositionSeconds but reads MediaDuration from GetMediaInfo, so a failed call and a
     * zero-length item both give 0.
     */
    public long getMediaDurationSeconds(Device dev) {
        long second = 0;

        Action pauseAction = findAction(dev, "GetMediaInfo");
        if (pauseAction != null) {
            pauseAction.setArgumentValue("InstanceID", 0);
            if (pauseAction.postControlAction()) {
                String p = pauseAction.getArgumentValue("MediaDuration");
                System.out.println("time=" + p);
                second = parseTimeToSeconds(p);
                System.out.println("second=" + second);
            }
        }
        return second;
    }


}
