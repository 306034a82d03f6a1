/*
 * Holds the user fields read from the user-info reply. SerializedName maps nickname and the two
 * figureurl_qq keys, while gender uses its own name.
 */
package com.melnolin.library.weibo.qzone.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户在QQ空间中的个人信息
 */
public class QzoneUserInfo implements Serializable {

	private static final long serialVersionUID = 7684765122546953959L;

	public String gender;

    @SerializedName("nickname")
	public String name;

    @SerializedName("figureurl_qq_1")
	public String imgUrl;

    @SerializedName("figureurl_qq_2")
	public String imgUrlBig;

}
