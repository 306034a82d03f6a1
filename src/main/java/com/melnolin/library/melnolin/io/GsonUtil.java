package com.melnolin.library.melnolin.io;

import com.google.gson.Gson;

/**
 * The one Gson that the reply handlers parse with.
 */
public class GsonUtil {
	private static GsonUtil instance = new GsonUtil();
	private final Gson gson = new Gson();

	public static GsonUtil getInstance() {
		return instance;
	}

	public Gson getGson() {
		return gson;
	}
}
