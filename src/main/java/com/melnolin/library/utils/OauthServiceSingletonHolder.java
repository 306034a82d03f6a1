/*
 * Holds the single OauthService, created when this class first loads.
 */
package com.melnolin.library.utils;

class OauthServiceSingletonHolder {
	static OauthService INSTANCE = new OauthService();

	private OauthServiceSingletonHolder() {
	}
}
