/*
 * Static parsers for OAuth response strings of the form k1=v1&k2=v2. Each splits on "&" and then
 * on "=", takes each value by its segment position rather than by its key, and writes it into a
 * TweiboOAuthV2 or QzoneAccessToken. A parser returns true only when every expected segment had a
 * value; on an early false, setters already called keep their values. The two parsers that touch
 * the status write a starting code first and 0 only on full success, so the status shows whether
 * parsing finished.
 */
package com.melnolin.library.weibo.tqq;

import android.text.TextUtils;
import android.util.Log;

import com.melnolin.library.weibo.qzone.QzoneAccessToken;
import com.melnolin.library.weibo.utils.QStrOperate;

public class OAuthV2Client {
    private static String TAG = "OAuthV2Client.class";
    /**
     * The private constructor keeps the class static-only.
     */
    private OAuthV2Client(){

    }
    /**
     * Expects access token, expiry, openid and openkey as the first four segments in that order,
     * e.g. "a=T&e=3600&o=ID&k=KEY".
     */
    public static boolean parseAccessTokenAndOpenId(String response , TweiboOAuthV2 oAuth) {
    	oAuth.setStatus(3);
    	if(!QStrOperate.hasValue(response))return false;
        oAuth.setMsg(response);
        String[] tokenArray = response.split("&");
        Log.i(TAG, "parseToken response=>> tokenArray.length = " + tokenArray.length);
        if (tokenArray.length < 4) {
            return false;
        }
        String access_tokenString = tokenArray[0];
        String expire_inString = tokenArray[1];
        String openid = tokenArray[2];
        String openkey = tokenArray[3];
        // split drops trailing empty strings, so "access_token=" yields one element and fails the
        // check; a value containing "=" keeps only the part before its next "=".
        String[] access_tokens = access_tokenString.split("=");
        if (access_tokens.length < 2) {
            return false;
        }
        oAuth.setAccessToken(access_tokens[1]);
        String[] expire_ins = expire_inString.split("=");
        if (expire_ins.length < 2) {
            return false;
        }
        long expires_in = 0;
        try {
        		// Turns relative seconds into an absolute epoch-millisecond time: 3600 at time N
        		// gives N + 3,600,000. A non-numeric value leaves 0 instead of failing the parse.
        		expires_in = System.currentTimeMillis() + Long.parseLong(expire_ins[1]) * 1000;
        } catch (Exception ex) {
        	expires_in = 0;
        }
        oAuth.setExpiresIn(expires_in);
        String[] openids = openid.split("=");
        if (openids.length < 2) {
            return false;
        }
        oAuth.setOpenid(openids[1]);
        String[] openkeys = openkey.split("=");
        if (openkeys.length < 2) {
            return false;
        }
        oAuth.setOpenkey(openkeys[1]);
        oAuth.setStatus(0);
        return true;
    }
    
    /**
     * Reads the same first two segments as parseAccessTokenAndOpenId, but touches no status and
     * ignores any further segments.
     */
    public static boolean parseAccessToken(String response , TweiboOAuthV2 oAuth) {
    	if(QStrOperate.hasValue(response)){
        oAuth.setMsg(response);
        String[] tokenArray = response.split("&");
        Log.i(TAG, "parseToken response=>> tokenArray.length = " + tokenArray.length);

        if (tokenArray.length >= 2) {
            String access_tokenString = tokenArray[0];
            String expire_inString = tokenArray[1];
            String[] access_tokens = access_tokenString.split("=");
            if (access_tokens.length >= 2) {
                oAuth.setAccessToken(access_tokens[1]);
                String[] expire_ins = expire_inString.split("=");
                if (expire_ins.length >= 2) {
                    long expires_in = 0;
                    try {
                        expires_in = System.currentTimeMillis() + Long.parseLong(expire_ins[1]) * 1000;
                    } catch (Exception ex) {
                        expires_in = 0;
                    }
                    oAuth.setExpiresIn(expires_in);
                    return true;
                }
            }
        }
    	}
        return false;
    }

    /**
     * Reads the code, openid and openkey from the first three segments; the first value goes into
     * the authorize code, not the access token.
     */
    public static boolean parseAuthorization(String response, TweiboOAuthV2 oAuth) {
        oAuth.setStatus(2);

        if(QStrOperate.hasValue(response)){
	        oAuth.setMsg(response);
	        String[] tokenArray = response.split("&");
	        Log.i(TAG, "parseToken response=>> tokenArray.length = " + tokenArray.length);
	
	        if (tokenArray.length >= 3) {
	            String access_tokenString = tokenArray[0];
	            String openidString = tokenArray[1];
	            String openkeyString = tokenArray[2];
	            String[] access_tokens = access_tokenString.split("=");
	            if (access_tokens.length >= 2) {
	                oAuth.setAuthorizeCode(access_tokens[1]);
	                String[] openids = openidString.split("=");
	                if (openids.length >= 2) {
	                    oAuth.setOpenid(openids[1]);
	                    String[] openkeys = openkeyString.split("=");
	                    if (openkeys.length >= 2) {
	                        oAuth.setOpenkey(openkeys[1]);
	                        oAuth.setStatus(0);
	                        return true;
	                    }
	                }
	            }
	        }
        }
        return false;
    }

    /**
     * Needs at least three segments but reads only the first two; the expiry is stored as its raw
     * string, not converted to a time.
     */
    public static boolean parseQzoneAccessToken(String response, QzoneAccessToken token) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }

        String[] tokenArray = response.split("&");
        Log.i(TAG, "parseToken response=>> tokenArray.length = " + tokenArray.length);

        if (tokenArray.length < 3) {
            return false;
        }

        String access_tokenString = tokenArray[0];
        String expire_inString = tokenArray[1];
        String[] access_tokens = access_tokenString.split("=");
        if (access_tokens.length < 2) {
            return false;
        }
        token.setToken(access_tokens[1]);
        String[] expire_ins = expire_inString.split("=");
        if (expire_ins.length < 2) {
            return false;
        }

        token.setExpiresIn(expire_ins[1]);
        return true;
    }

    /**
     * Writes all three values only when each passes QStrOperate.hasValue; otherwise the object is
     * left untouched.
     */
    public static boolean setAuthorization(String authorizeCode, String openid, String openkey, TweiboOAuthV2 oAuth) {
        if (QStrOperate.hasValue(authorizeCode) && QStrOperate.hasValue(openid) && QStrOperate.hasValue(openkey)) {
            oAuth.setAuthorizeCode(authorizeCode);
            oAuth.setOpenid(openid);
            oAuth.setOpenkey(openkey);
            return true;
        } else {
            return false;
        }
    }
}
