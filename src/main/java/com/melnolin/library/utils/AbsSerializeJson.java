/*
 * Reads the "retcode" string from a JSON response shaped like {"ret":{"retcode":...}} using Gson's
 * streaming reader, and leaves the other ISerializeJson methods to subclasses.
 */
package com.melnolin.library.utils;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

public abstract class AbsSerializeJson<T> implements ISerializeJson {
	
	@Override
	public String readRetcode(String jsonStr) {
		StringReader sr = new StringReader(jsonStr);
		JsonReader jr = new JsonReader(sr);
		String retcode =null;
		// Every exception is swallowed, so input that is malformed or has no "ret" object returns
		// whatever was read so far, usually null.
		try
		{
			jr.beginObject();
			while(jr.hasNext()){
				String name = jr.nextName();
				if(name.equals("ret")){
					retcode = readRetcode(jr);
				}else{
					jr.skipValue();
				}
			}
			jr.endObject();
		} catch (Exception e) {
		}finally{
			try {
				jr.close();
			} catch (IOException e) {
			}
		}
		return retcode;
	}
	
	private String readRetcode(JsonReader jr) throws IOException {
		jr.beginObject();
		String retCode = null;
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (name.equals("retcode")) {
				retCode = jr.nextString();
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return retCode;
	}
}
