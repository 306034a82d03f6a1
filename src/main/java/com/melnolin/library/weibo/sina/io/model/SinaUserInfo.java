/*
 * Serializable user profile filled by Gson; fields without @SerializedName map to JSON keys of the
 * same name under Gson's default naming, and the two image fields are renamed.
 */
package com.melnolin.library.weibo.sina.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新浪用户信息
 */
public class SinaUserInfo implements Serializable {
    public long id;
    public String idstr;
    /** 用户昵称 */
    public String name;
    public String location;
    public String screen_name;

    /** 小图片地址 */
    @SerializedName("profile_image_url")
    public String imgUrl;

    @SerializedName("avatar_large")
    public String imgUrlBig;

    private static final long serialVersionUID = 5313762969910619132L;

}
