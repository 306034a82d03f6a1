/*
 * Reads a MelnoLinUser from a JSON string with Gson's streaming JsonReader. readFromJson walks the
 * top-level object, hands the member named data to readUser, and skips all other members. If no
 * data member is present, the caller gets an empty MelnoLinUser rather than null.
 */
package com.melnolin.library.melnolin.io;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.melnolin.library.melnolin.io.model.MelnoLinUser;
import com.melnolin.library.utils.AbsSerializeJson;

import java.io.IOException;
import java.io.StringReader;

public class MelnoLinUserJsonBuilder extends AbsSerializeJson<MelnoLinUser>{
	public static final String TAG = "MelnoLinUserJsonBuilder";
	
	/**
	 * Expects the reader to sit at the start of an object. Each known field is read with
	 * nextString, and unrecognised ones are skipped so that extra server fields do not break
	 * parsing.
	 */
	private MelnoLinUser readUser(JsonReader reader) throws IOException {
		MelnoLinUser musicUser = new MelnoLinUser();
		
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			
			if (name.equals("uid")) {
				musicUser.userId = reader.nextString();
			} 
			else if (name.equals("expires_in")) {
				musicUser.expires_in = reader.nextString();
				// The expiry is derived at once from the string just read.
				musicUser.calculateExpiresTime(musicUser.expires_in);
			} 
			else if (name.equals("refresh_token")) {
				musicUser.refreshToken = reader.nextString();
			} 
			else if (name.equals("access_token")) {
				musicUser.accessToken = reader.nextString();
			} 
			else if (name.equals("profile_path")) {
				musicUser.profilePath = reader.nextString();
			} 
			else if (name.equals("status_code")) {
				musicUser.statusCode = reader.nextString();
			} 
			else if (name.equals("status_value")) {
				musicUser.statusValue = reader.nextString();
			} 
			else {
				reader.skipValue();
			}	
		}
		reader.endObject();
		
		return musicUser;
		
	}

	@Override
	public MelnoLinUser writeToJson(JsonWriter writer) {
		return null;
	}

	@Override
	public MelnoLinUser readFromJson(String json) throws IOException {
		JsonReader reader = null;
		try {
			StringReader reader2 = new StringReader(json);

			reader = new JsonReader(reader2);

			MelnoLinUser musicUser = new MelnoLinUser();
			reader.beginObject();
			while(reader.hasNext()) {
				String name = reader.nextName();
				if(name.equals("data")) {
					// A later data member would replace the user built from an earlier one.
					musicUser = readUser(reader);
				}
				else {
					reader.skipValue();
				}
			}
			reader.endObject();
			return musicUser;
			
		} finally {
			reader.close();
		}
	}

	

}
