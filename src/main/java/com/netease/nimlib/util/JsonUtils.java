/*
 * Wraps org.json reads, parses and writes so that a JSONException is swallowed instead of thrown.
 * Readers and parsers return 0 or null when the key is missing, the value has the wrong type or
 * the text is not valid JSON. Writers do nothing when the put fails. Callers therefore can't tell
 * a stored 0 from an absent key.
 */
package com.netease.nimlib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * getInt also coerces numeric strings and doubles, so "12" and 12.9 both give 12.
     */
    public static final int optInt(JSONObject json, String key) {
        int value = 0;
        try {
            value = json.getInt(key);
        } catch (JSONException ignore) {
        }
        return value;
    }

    public static final double optDouble(JSONObject json, String key) {
        double value = 0;
        try {
            value = json.getDouble(key);
        } catch (JSONException ignore) {
        }
        return value;
    }

    public static final long optLong(JSONObject json, String key) {
        long value = 0;
        try {
            value = json.getLong(key);
        } catch (JSONException ignore) {
        }
        return value;
    }

    /**
     * Unlike JSONObject.optString, which gives an empty string for a missing key, this returns
     * null, so check for null before use.
     */
    public static final String optString(JSONObject json, String key) {
        String value = null;
        try {
            value = json.getString(key);
        } catch (JSONException ignore) {
        }
        return value;
    }

    public static final JSONObject optJsonObject(JSONObject json, String key) {
        JSONObject value = null;
        try {
            value = json.getJSONObject(key);
        } catch (JSONException ignore) {
        }
        return value;
    }

    public static final JSONArray optJsonArray(JSONObject json, String key) {
        JSONArray value = null;
        try {
            value = json.getJSONArray(key);
        } catch (JSONException ignore) {
        }
        return value;
    }

    public static final String getArrayString(JSONArray json, int index) {
        String value = null;
        try {
            value = json.getString(index);
        } catch (JSONException ignore) {
        }
        return value;
    }

    /**
     * Malformed text yields null rather than an exception.
     */
    public static final JSONObject parseJsonObject(String val) {
        JSONObject value = null;
        try {
            value = new JSONObject(val);
        } catch (JSONException ignore) {
        }
        return value;
    }

    public static final JSONArray parseJsonArray(String val) {
        JSONArray value = null;
        try {
            value = new JSONArray(val);
        } catch (JSONException ignore) {
        }
        return value;
    }

    public static final void putInt(JSONObject json, String key, int val) {
        try {
            json.put(key, val);
        } catch (JSONException ignore) {
        }
    }

    public static final void putLong(JSONObject json, String key, long val) {
        try {
            json.put(key, val);
        } catch (JSONException ignore) {
        }
    }

    /**
     * JSONObject.put with a null value removes the key instead of storing null.
     */
    public static final void putString(JSONObject json, String key, String val) {
        try {
            json.put(key, val);
        } catch (JSONException ignore) {
        }
    }
}
