/*
 * Contract for reading an object from JSON, writing one out, and extracting a return code.
 */
package com.melnolin.library.utils;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public interface ISerializeJson {
	public Object readFromJson(String jsonStr)throws IOException;
	public Object writeToJson(JsonWriter json);
	public String readRetcode(String jsonStr);
}
