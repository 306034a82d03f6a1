/*
 * Serializable holder for one status, filled field by field by SinaStatusBuilder from the reply's
 * JSON keys.
 */
package com.melnolin.library.weibo.sina.io.model;

import java.io.Serializable;

public class SinaStatus implements Serializable{

    public long id;
    public String idStr;
    public String text;
    public String createTime;
    public String sourceFrom;

    private static final long serialVersionUID = -5360844834833301525L;

}
