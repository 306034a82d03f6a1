/*
 * Holds a QQ Zone access token by reusing the Sina token type and adding an open id, which
 * QzoneAPIService sends with each common request.
 */
package com.melnolin.library.weibo.qzone;

import android.text.TextUtils;

import com.melnolin.library.weibo.sina.SinaAccessToken;

/**
 * 
 * QQ空间 accesstoken model
 * 
 */
public class QzoneAccessToken extends SinaAccessToken {

   private String mOpenId;

    public QzoneAccessToken() {

    }

    public QzoneAccessToken(String token) {
        if(TextUtils.isEmpty(token)) {

        }
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String id){
        mOpenId = id;
    }

}
