/*
 * Serializable type that declares no fields, only its serialization version id.
 */
package com.melnolin.library.weibo.sina.io.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class WeiboUser implements Serializable {

    private static final long serialVersionUID = 4173144888620261209L;
}
