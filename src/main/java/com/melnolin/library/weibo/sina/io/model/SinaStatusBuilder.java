/*
 * Parses a status JSON object into a SinaStatus with Gson's streaming JsonReader. It reads one key
 * at a time, copies five known keys into fields and skips the rest.
 */
package com.melnolin.library.weibo.sina.io.model;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.melnolin.library.utils.AbsSerializeJson;

import java.io.IOException;
import java.io.StringReader;

public class SinaStatusBuilder extends AbsSerializeJson<SinaStatus> {
    public String KEY_ID = "id";
    public String KEY_IDSTR = "idstr";
    public String KEY_TEXT = "text";

    public String KEY_SOUREFROM = "source";
    public String KEY_CREATETIME = "created_at";

    @Override
    public SinaStatus readFromJson(String json) throws IOException {
        StringReader stringReader = new StringReader(json);
        JsonReader reader = new JsonReader(stringReader);
        SinaStatus sinaStatus = new SinaStatus();
        try {

            reader.beginObject();
            while (reader.hasNext()) {
                String jsonKey = reader.nextName();
                // Keys match case-insensitively, so "ID" also fills id; a key repeated in the
                // object overwrites the earlier value.
                if (jsonKey.equalsIgnoreCase(KEY_ID)) {
                    // nextLong also accepts a quoted numeric string and throws
                    // NumberFormatException if the value does not fit a long.
                    sinaStatus.id = reader.nextLong();
                } else if (jsonKey.equalsIgnoreCase(KEY_IDSTR)) {
                    sinaStatus.idStr = reader.nextString();
                } else if (jsonKey.equalsIgnoreCase(KEY_TEXT)) {
                    sinaStatus.text = reader.nextString();
                } else if (jsonKey.equalsIgnoreCase(KEY_SOUREFROM)) {
                    sinaStatus.sourceFrom = reader.nextString();
                } else if (jsonKey.equalsIgnoreCase(KEY_CREATETIME)) {
                    sinaStatus.createTime = reader.nextString();
                } else {
                    // skipValue discards an unknown value whole, including nested objects or
                    // arrays, so the loop stays aligned on the next name.
                    reader.skipValue();
                }
            }
        } finally {
            // endObject runs in finally; on a normal pass it consumes the closing brace, but after
            // a failed read this call can throw as well and replace the first exception.
            reader.endObject();
        }

        return sinaStatus;
    }

    @Override
    public SinaStatus writeToJson(JsonWriter writer) {

        return null;
    }
}
