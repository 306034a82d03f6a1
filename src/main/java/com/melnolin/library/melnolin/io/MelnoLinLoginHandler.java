/*
 * Handles the login reply without the OMApiResponse model. It reads ret.retcode by hand, and only
 * when that equals API_SUCCESS does it parse the data object into MelnoLinUser with Gson. The user
 * reaches onSuccess(MelnoLinUser) only if isLoginSuccessed() is true. Every other outcome,
 * including a null ret or data object, is thrown and reported through the overridden onFailure,
 * which only logs.
 */
package com.melnolin.library.melnolin.io;

import android.util.Log;

import com.melnolin.library.melnolin.io.model.MelnoLinUser;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class MelnoLinLoginHandler extends JsonHttpResponseHandler {

    private static final String TAG = MelnoLinLoginHandler.class.getSimpleName();

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        Log.e(TAG, "error:" + e.toString() + "content:" + errorResponse);
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        try {

            JSONObject retObj = response.optJSONObject(MelnoLinApiMap.RET);
            String retcode = retObj.optString(MelnoLinApiMap.RET_CODE);

            if (retcode.equals(MelnoLinApiMap.API_SUCCESS)) {
                JSONObject dataObj = response.optJSONObject("data");

                MelnoLinUser musicUser = GsonUtil.getInstance().getGson().fromJson(dataObj.toString(), MelnoLinUser.class);

                if (musicUser != null && musicUser.isLoginSuccessed()) {
                    onSuccess(musicUser);
                } else
                    throw new RuntimeException("MelnoLinUser data is null");

            } else {
                // When the retcode key is missing, optString yields an empty string, so the
                // message ends with an empty code.
                String errorMsg = (retcode == null) ? "" : retcode;
                throw new RuntimeException("OauthLoginHandler Server error retcode : " + errorMsg);
            }

        } catch (Exception e) {
            onFailure(e, "OauthLoginHandler parse error");
        }
    }

    public void onSuccess(MelnoLinUser musicUser) {
        Log.v(TAG, musicUser.toString());
    }

}
