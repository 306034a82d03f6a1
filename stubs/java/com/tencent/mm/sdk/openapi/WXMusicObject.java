package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's shared song.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
	public String musicDataUrl;
}
