package com.melnolin.library.util.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melnolin.net.HostResolver;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * Base of the API clients: each sets its own API_SERVER_URL, and paths are sent to it as GET
 * query strings or POST forms. The handler's callbacks run on the thread that created it (the main
 * thread for the pages). The trailing boolean of some calls is accepted and not needed here.
 */
public class BaseAPIClient {
	protected String API_SERVER_URL;
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * A host that the settings point elsewhere is reached there over plain HTTP.
	 */
	static String resolve(String url) {
		String resolved = HostResolver.resolveUrl(url);
		if (!resolved.equals(url) && resolved.startsWith("https://")) {
			resolved = "http://" + resolved.substring("https://".length());
		}
		return resolved;
	}

	private static RequestParams params(HashMap params) {
		return params == null ? null : new RequestParams(params);
	}

	protected void doGet(String path, HashMap params, AsyncHttpResponseHandler handler) {
		doGet(API_SERVER_URL, path, params, handler);
	}

	protected void doGet(String path, HashMap params, AsyncHttpResponseHandler handler, boolean flag) {
		doGet(API_SERVER_URL, path, params, handler);
	}

	protected void doGet(String host, String path, HashMap params, AsyncHttpResponseHandler handler) {
		client.get(resolve(host + path), params(params), handler);
	}

	protected void doPost(String path, HashMap params, AsyncHttpResponseHandler handler) {
		doPost(API_SERVER_URL, path, params, null, handler, false);
	}

	protected void doPost(String path, HashMap params, AsyncHttpResponseHandler handler, boolean flag) {
		doPost(API_SERVER_URL, path, params, null, handler, flag);
	}

	protected void doPost(String host, String path, HashMap params, Header header,
			AsyncHttpResponseHandler handler, boolean flag) {
		Header[] headers = header == null ? null : new Header[] { header };
		client.post(null, resolve(host + path), headers, params(params), null, handler);
	}
}
