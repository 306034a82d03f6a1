/*
 * Handles SSDP search responses from the CyberGarage UPnP library by printing each reply's USN,
 * search target and location to standard output.
 */
package com.melnolin.dlna;

import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;

class DlnaManager$1 implements SearchResponseListener {
	
	final DlnaController manager;
	
	DlnaManager$1(DlnaController manager) {
		this.manager = manager;
	}
	
	@Override
	public void deviceSearchResponseReceived(SSDPPacket ssdpPacket) {
		String deviceUuid = ssdpPacket.getUSN();
		String ST = ssdpPacket.getST();
		// The SSDP LOCATION header holds the device description URL, not a bare IP address.
		String ip = ssdpPacket.getLocation();
		System.out.println("device search res : uuid = " + deviceUuid + ", ST = " + ST + ", location = " + ip);
	}
}
