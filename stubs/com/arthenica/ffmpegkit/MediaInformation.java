// Stand-in for com.arthenica.ffmpegkit.MediaInformation (FFmpegKit, not served by any registry):
// what ffprobe printed as JSON.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

/**
 * ffprobe's "-show_format -show_streams" output: bitrate and duration are the format's bit_rate
 * (bits per second) and duration (seconds) as ffprobe wrote them, or null when absent.
 */
public class MediaInformation {
    private final JSONObject allProperties;

    MediaInformation(JSONObject allProperties) {
        this.allProperties = allProperties;
    }

    public String getBitrate() {
        return formatProperty("bit_rate");
    }

    public String getDuration() {
        return formatProperty("duration");
    }

    public JSONObject getAllProperties() {
        return allProperties;
    }

    private String formatProperty(String key) {
        JSONObject format = allProperties.optJSONObject("format");
        if (format == null || !format.has(key)) {
            return null;
        }
        return format.optString(key);
    }
}
