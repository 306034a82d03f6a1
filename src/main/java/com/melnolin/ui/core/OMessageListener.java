/*
 * One subscription: messages of messageType go to viewController, limited to code messageId unless
 * that id is null.
 */
package com.melnolin.ui.core;

public class OMessageListener {
	public ViewController viewController;
	public String messageType;
	public String messageId;

	public OMessageListener(ViewController vc, String messageType,
			String messageId) {
		this.viewController = vc;
		this.messageType = messageType;
		this.messageId = messageId;
	}

	@Override
	public String toString() {
		return "OMessageListener [viewControler=" + viewController
				+ ", messageType=" + messageType + ", messageId=" + messageId
				+ "]";
	}
}
