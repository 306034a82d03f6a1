/*
 * Streams a JSON string with Gson's JsonReader to pull out a single value, the retcode string
 * inside the top-level ret object, without building a tree. The public method walks the outer
 * object and hands the reader to the private one when it meets ret; every other value is skipped.
 */
package com.melnolin.library.melnolin.io;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

public class RetBuilder {

	/**
	 * Expects ret to be an object; an array or other shape throws here, and the public method then
	 * returns null. If retcode repeats, the last one wins.
	 */
	private String readRetcode(JsonReader reader) throws IOException {
		String retcode = null;
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("retcode")) {
				retcode = reader.nextString();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return retcode;
	}

	public String readRetcode(String json) {
		StringReader sr = new StringReader(json);
		JsonReader reader = new JsonReader(sr);
		String retcode = null;
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equals("ret")) {
					retcode = readRetcode(reader);
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (Exception ex) {
			// malformed input: return whatever was read so far
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// reader.close never fail.
			}
		}
		return retcode;
	}
}
