/*
 * Keeps the state of one transport behind a CyberLink UPnP device, whose action callbacks reach
 * actionControlReceived. The device and service descriptions are built from string constants.
 * While PLAYING, the position is positionMs plus the time since playingSince.
 */
package com.melnolin.stubs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.net.URL;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.upnp.ssdp.SSDPSearchResponse;
import org.cybergarage.upnp.ssdp.SSDPSearchResponseSocket;

/**
 * Stand-in for a DLNA media renderer on this machine, a UPnP MediaRenderer:1 device on CyberLink
 * with one AVTransport service: SetAVTransportURI, Play, Pause, Stop, Seek, GetPositionInfo and
 * GetMediaInfo. It plays nothing aloud; it keeps the transport state, the URI, the position (the
 * clock runs while playing) and the duration read from the MP3 frames at the URI.
 *
 * Start: main [http port] [host_map] (README), or start(port) from tests.
 */
public class Renderer implements ActionListener {
    static final String NAME = "Living Room Speaker";
    /**
     * Only AVTransport is described here, but the MediaRenderer:1 device type also requires
     * RenderingControl and ConnectionManager services, so a control point that looks for those
     * finds none.
     */
    static final String DEVICE = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
            + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
            + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + NAME
            + "</friendlyName><manufacturer>stubs</manufacturer><modelName>Renderer</modelName>"
            + "<UDN>uuid:melnolin-stub-renderer</UDN><serviceList><service>"
            + "<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
            + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><SCPDURL>/AVTransport/scpd.xml</SCPDURL>"
            + "<controlURL>/AVTransport/control</controlURL><eventSubURL>/AVTransport/event</eventSubURL>"
            + "</service></serviceList></device></root>";

    static String action(String name, String[]... args) {
        StringBuilder s = new StringBuilder("<action><name>" + name + "</name><argumentList>");
        for (String[] a : args) {
            s.append("<argument><name>").append(a[0]).append("</name><direction>").append(a[1])
                    .append("</direction><relatedStateVariable>").append(a[2]).append("</relatedStateVariable></argument>");
        }
        return s.append("</argumentList></action>").toString();
    }

    static final String[] ID = { "InstanceID", "in", "A_ARG_TYPE_InstanceID" };
    static final String SCPD = "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
            + "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>"
            + action("SetAVTransportURI", ID, new String[] { "CurrentURI", "in", "AVTransportURI" },
                    new String[] { "CurrentURIMetaData", "in", "AVTransportURIMetaData" })
            + action("Play", ID, new String[] { "Speed", "in", "TransportPlaySpeed" }) + action("Pause", ID)
            + action("Stop", ID)
            + action("Seek", ID, new String[] { "Unit", "in", "A_ARG_TYPE_SeekMode" },
                    new String[] { "Target", "in", "A_ARG_TYPE_SeekTarget" })
            + action("GetPositionInfo", ID, new String[] { "RelTime", "out", "RelativeTimePosition" })
            + action("GetMediaInfo", ID, new String[] { "MediaDuration", "out", "CurrentMediaDuration" })
            + "</actionList><serviceStateTable>" + vars("A_ARG_TYPE_InstanceID", "AVTransportURI",
                    "AVTransportURIMetaData", "TransportPlaySpeed", "A_ARG_TYPE_SeekMode", "A_ARG_TYPE_SeekTarget",
                    "RelativeTimePosition", "CurrentMediaDuration")
            + "</serviceStateTable></scpd>";

    static String vars(String... names) {
        StringBuilder s = new StringBuilder();
        for (String n : names) {
            s.append("<stateVariable sendEvents=\"no\"><name>").append(n).append("</name><dataType>string</dataType></stateVariable>");
        }
        return s.toString();
    }

    final Device device;
    /** The hosts the app's host_map setting points at this machine, reached the same way here. */
    public String hostMap = "";
    /** STOPPED, PLAYING or PAUSED_PLAYBACK, as AVTransport names them; read through state(). */
    private String state = "NO_MEDIA_PRESENT";
    public volatile String uri;
    public volatile int durationSeconds;
    long positionMs;
    long playingSince;

    public Renderer() throws Exception {
        device = new Device() {
            /** Answers a search at once; a renderer may answer anywhere within the MX seconds. */
            @Override
            public boolean postSearchResponse(SSDPPacket request, String st, String usn) {
                SSDPSearchResponse response = new SSDPSearchResponse();
                response.setLeaseTime(getLeaseTime());
                response.setDate(Calendar.getInstance());
                response.setST(st);
                response.setUSN(usn);
                response.setLocation(getRootDevice().getLocationURL(request.getLocalAddress()));
                response.setMYNAME(getFriendlyName());
                return new SSDPSearchResponseSocket().post(request.getRemoteAddress(), request.getRemotePort(), response);
            }
        };
        device.loadDescription(new ByteArrayInputStream(DEVICE.getBytes(StandardCharsets.UTF_8)));
        Service transport = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
        transport.loadSCPD(new ByteArrayInputStream(SCPD.getBytes(StandardCharsets.UTF_8)));
        device.setActionListener(this);
        device.setLeaseTime(60);
    }

    public boolean start(int port) {
        device.setHTTPPort(port);
        return device.start();
    }

    public void stop() {
        device.stop();
    }

    /** The transport state: a song played to the end of its length has STOPPED there. */
    public synchronized String state() {
        if ("PLAYING".equals(state) && durationSeconds > 0
                && positionMs + System.currentTimeMillis() - playingSince >= durationSeconds * 1000L) {
            positionMs = durationSeconds * 1000L;
            state = "STOPPED";
        }
        return state;
    }

    /** Where the song is now, in ms. */
    public synchronized long position() {
        long at = positionMs + ("PLAYING".equals(state()) ? System.currentTimeMillis() - playingSince : 0);
        return durationSeconds > 0 ? Math.min(at, durationSeconds * 1000L) : at;
    }

    static String time(long seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static int seconds(String time) {
        String[] p = time.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + (int) Double.parseDouble(p[2]);
    }

    String resolve(String url) {
        for (String pair : hostMap.split(",")) {
            String[] hp = pair.split("=", 2);
            if (hp.length == 2 && url.startsWith("http://" + hp[0] + "/")) {
                return "http://" + hp[1] + url.substring(("http://" + hp[0]).length());
            }
        }
        return url;
    }

    /** The length of the MP3 at url: the sum of its frames. */
    int duration(String url) {
        url = resolve(url);
        float ms = 0;
        try (InputStream in = new URL(url).openStream()) {
            Bitstream frames = new Bitstream(in);
            for (Header h = frames.readFrame(); h != null; h = frames.readFrame()) {
                ms += h.ms_per_frame();
                frames.closeFrame();
            }
        } catch (Exception e) {
            return 0;
        }
        return Math.round(ms / 1000);
    }

    public synchronized boolean actionControlReceived(Action action) {
        String name = action.getName();
        if (name.equals("SetAVTransportURI")) {
            uri = action.getArgumentValue("CurrentURI");
            durationSeconds = duration(uri);
            positionMs = 0;
            state = "STOPPED";
        } else if (uri == null) {
            action.setStatus(701, "Transition not available");
            return false;
        } else if (name.equals("Play")) {
            if (!"PLAYING".equals(state())) {
                playingSince = System.currentTimeMillis();
            }
            state = "PLAYING";
        } else if (name.equals("Pause") || name.equals("Stop")) {
            positionMs = name.equals("Stop") ? 0 : position();
            state = name.equals("Stop") ? "STOPPED" : "PAUSED_PLAYBACK";
        } else if (name.equals("Seek")) {
            if (!"REL_TIME".equals(action.getArgumentValue("Unit"))) {
                action.setStatus(710, "Seek mode not supported");
                return false;
            }
            positionMs = seconds(action.getArgumentValue("Target")) * 1000L;
            playingSince = System.currentTimeMillis();
        } else if (name.equals("GetPositionInfo")) {
            action.setArgumentValue("RelTime", time(position() / 1000));
        } else if (name.equals("GetMediaInfo")) {
            action.setArgumentValue("MediaDuration", time(durationSeconds));
        } else {
            // An unknown action fails without a UPnP error code, unlike the refusals above, which
            // set one.
            return false;
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        Renderer r = new Renderer();
        r.hostMap = args.length > 1 ? args[1] : "";
        r.start(args.length > 0 ? Integer.parseInt(args[0]) : 4004);
        System.out.println("renderer " + NAME + " running");
    }
}
