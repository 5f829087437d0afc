/*
 * Wraps one JSON object as a string-keyed map parsed with Gson, giving string lookups, an org.json
 * copy and read-only map views. The one-argument constructor reads every value as a string. The
 * two-argument one keeps Gson's own types such as doubles and lists. Both then cache JUMIN_NO,
 * which together with the creation time decides equality.
 */
package com.example.jaitsign.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class Data implements Serializable {
    private final String juminNo;
    private Map<String, String> map;
    /**
     * Creation time in milliseconds; because equals and hashCode include it, two Data built from
     * the same JSON at different moments are not equal.
     */
    private final long timeStamp = System.currentTimeMillis();

    public Data(String jsonData) {

        try {
            // On malformed JSON the exception is only logged and map stays null, so every get then
            // returns "".
            map = new Gson().fromJson(
                    jsonData,
                    new TypeToken<HashMap<String, String>>() {}.getType()
                                                 );

        } catch (JsonSyntaxException e) {
            Log.d("Agreement", e.getMessage());
            e.printStackTrace();
        }
        juminNo = get("JUMIN_NO");
    }

    public Data(String jsonData, String a) {

        try {
            // The second argument is never read; it only selects this overload.
            map = new Gson().fromJson(
                    jsonData,
                    new TypeToken<HashMap<String, Object>>() {}.getType()
                                               );

        } catch (JsonSyntaxException e) {
            Log.d("Agreement", e.getMessage());
            e.printStackTrace();
        }
        juminNo = get("JUMIN_NO");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Data data = (Data) o;
        return (timeStamp == data.timeStamp && juminNo.equals(data.juminNo));
    }

    public String get(String key) {
        // the two-argument constructor keeps JSON numbers and lists as they are
        Object value = map != null ? ((Map<String, ?>) map).get(key) : null;
        String result = value == null ? "" : value.toString();
        // For the key 나이 the text is cut at the first dot; e.g. the number 45, read by the
        // two-argument constructor, comes back from Gson as 45.0 and is returned as "45".
        return "나이".equals(key) && result.contains(".")
               ? result.substring(0, result.indexOf(".")) : result;
    }

    public JSONObject getJsonObject() {
        return new JSONObject(map);
    }

    public Map<String, String> getMap() {
        return Collections.unmodifiableMap(map);
    }

    public Map<String, Object> getObjectMap() {
        return Collections.unmodifiableMap(map);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timeStamp, juminNo);
    }
}
