/*
 * Gson model of the common reply header: "ret" maps to a list of name and value messages, and
 * "190" maps to a second list that the shown methods do not read.
 */
package com.melnolin.library.melnolin.io.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class OMApiResponse implements Serializable{
	private static final long serialVersionUID = 3879050197605689614L;
	@SerializedName(value = "ret")
	public ArrayList<OMApiMessage> responseMsg;
	@SerializedName(value = "190")
	public ArrayList<OMApiMessage> infoMapMsg;
	
    /**
     * Returns false for a missing or empty ret list; otherwise it returns true as soon as any
     * message pairs the name retcode with the value API0000.
     */
    public boolean isAPISuccessed(){
    	if(responseMsg == null || responseMsg.isEmpty()){
    		return false;
    	}
    	
    	Iterator iterator = responseMsg.iterator();
    	while(iterator.hasNext()){
    		OMApiMessage message = (OMApiMessage) iterator.next();
    		if(message.pname.equals("retcode") && "API0000".equals(message.pvalue)){
    			return true;
    		}
    	}
    	
    	return false;
    }
}
