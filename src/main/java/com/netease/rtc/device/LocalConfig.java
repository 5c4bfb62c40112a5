/*
 * Loads a Java properties file and copies ten fixed keys into the public entries map. The keys
 * cover the network proxy, TURN, STUN and P2P, voice jitter, codec and packet size, and video
 * resolution. A null or empty path, or a read or parse failure, leaves the map empty. toString
 * prints every entry.
 */
package com.netease.rtc.device;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public final class LocalConfig {

    public LocalConfig(String file) {
        // Created before the path check, so entries is non-null even for an empty path.
        entries = new HashMap<String, String>();
        if (TextUtils.isEmpty(file)) {
            return;
        }

        InputStream stream = null;
        try {
            BufferedInputStream buffered = new BufferedInputStream(new FileInputStream(file));
            stream = buffered;

            Properties properties = new Properties();
            properties.load(stream);

            // getProperty returns null for a missing key, so after a successful load all ten keys
            // are in the map, some possibly with null values.
            entries.put("net.proxy", properties.getProperty("net.proxy"));
            entries.put("net.turn1", properties.getProperty("net.turn1"));
            entries.put("net.turn2", properties.getProperty("net.turn2"));
            entries.put("net.stun1", properties.getProperty("net.stun1"));
            entries.put("net.stun2", properties.getProperty("net.stun2"));
            entries.put("net.p2p", properties.getProperty("net.p2p"));
            entries.put("voe.jitter", properties.getProperty("voe.jitter"));
            entries.put("voe.codec", properties.getProperty("voe.codec"));
            entries.put("voe.packet_size", properties.getProperty("voe.packet_size"));
            entries.put("vie.resolution", properties.getProperty("vie.resolution"));
        } catch (Exception ignore) {
        } finally {
            // Closing the buffered stream also closes the file stream. If opening the file threw,
            // stream is still null and nothing is closed.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    public Map<String, String> entries;

    @Override
    public final String toString() {
        // Produces text like "local config { net.p2p=null }", with a space after each entry, in
        // HashMap iteration order.
        StringBuilder builder = new StringBuilder();
        builder.append("local config ").append("{ ");
        Set<Entry<String, String>> set = entries.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = (Entry<String, String>) iterator
                    .next();
            builder.append(entry.getKey()).append("=").append(entry.getValue())
                    .append(" ");
        }
        builder.append("}");
        return builder.toString();
    }

}
