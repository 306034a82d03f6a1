package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's shared message.
 */
public class WXMediaMessage {
	/** What is shared: a song or a web page. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
