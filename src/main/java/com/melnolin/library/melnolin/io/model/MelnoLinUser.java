/*
 * Gson model of a login reply holding status, user id, access and refresh tokens, expires_in and a
 * profile path, plus a locally set expiry time in milliseconds. isSessionValid reads that expiry,
 * which either setExpiresTime or calculateExpiresTime must set first.
 */
package com.melnolin.library.melnolin.io.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MelnoLinUser implements Serializable {

	@SerializedName(value = "status_code")
	public String statusCode;
	@SerializedName(value = "status_value")
	public String statusValue;
	
	@SerializedName(value = "uid")
	public String userId;
	@SerializedName(value = "access_token")
	public String accessToken;
	@SerializedName(value = "refresh_token")
	public String refreshToken;
	public String expires_in;
	
	@SerializedName(value = "profile_path")
	public String profilePath;
	
	
	/**
	 * Zero means no expiry, and isSessionValid then accepts any non-empty access token.
	 */
	private long mExpiresTime = 0;
	private static final long serialVersionUID = -6216793563281518694L;
	
	
	/**
	 * True if any one of the four fields is non-empty; false only when all four are null or empty.
	 */
	public boolean isLoginSuccessed(){
		if(!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(expires_in) ||!TextUtils.isEmpty(refreshToken)){
			return true;
		}
		return false;
	}
	
	public void setExpiresTime(long time){
        mExpiresTime = time;
    }
    
    /**
     * Stores the seconds converted to milliseconds as they are, so "3600" becomes 3600000; a null
     * or non-numeric string throws NumberFormatException.
     */
    public void calculateExpiresTime(String expires_in){
        long expiresTime = Long.parseLong(expires_in) * 1000l;
        mExpiresTime = expiresTime;
    
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	Log.v("","过期时间:" + sdf.format(new Date(mExpiresTime)));
    }
    
    public long getExpiresTime(){
        return mExpiresTime;
    }
    
    /**
     * Valid when the access token is non-empty and either no expiry is set or the current time is
     * still before mExpiresTime.
     */
    public boolean isSessionValid() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	Log.v("","过期时间:" + sdf.format(new Date(mExpiresTime)));
    	long curTime = System.currentTimeMillis();
    	Log.v("","当前时间:" + sdf.format(new Date(curTime)));
    	return (!TextUtils.isEmpty(accessToken) && (mExpiresTime == 0 || (System.currentTimeMillis() < mExpiresTime)));
    }
    
    @Override
	public String toString() {
		 return "userId :"+ userId +
		 "accessToken:" + accessToken +
		 "refreshToken:" + refreshToken +
		 "mExpiresTime" + mExpiresTime;
	}
}
