/*
 * Logs each JSON response body at verbose level and each failure at error level under the tag
 * TestHandler; start and finish do nothing.
 */
package com.melnolin.library.weibo.sina.io;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class TestHandler extends JsonHttpResponseHandler {

    private static final String TAG = "TestHandler";

    public void onStart() {

    }

    public void onSuccess(int statusCode, JSONObject response) {

        Log.v(TAG, response.toString());
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        Log.e(TAG, "error:" + e.toString());
    }

    public void onFinish() {

    }
}
