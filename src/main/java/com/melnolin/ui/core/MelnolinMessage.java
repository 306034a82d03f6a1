/*
 * Message carried by EventControlManager. type selects page switching or listeners, and code
 * narrows delivery to a listener id. param1 and param2 name a switch target, and bundle may hold
 * attached messages under "attachmsg".
 */
package com.melnolin.ui.core;

import android.os.Bundle;

import java.io.Serializable;

public class MelnolinMessage implements Serializable {
    public String type;
    public String code;
    public Integer param1;
    public Integer param2;
    public String param3;
    public String param4;
    public String param5;
    public String param6;
    public Bundle bundle;

    @Override
    public String toString() {
        return "MelnolinMessage[type:" + type + ",code:" + code + ",p1:"
                + param1 + ",p2:" + param2 + ",p3:" + param3 + ",p4:" + param4
                + ",p5:" + param5 + ",p6:" + param6 + ",bundle:" + bundle + "]";
    }

}
