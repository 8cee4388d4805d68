// Stand-in for com.arthenica.ffmpegkit.LogCallback (FFmpegKit, not served by any registry).
package com.arthenica.ffmpegkit;

/**
 * Called off the main thread with each line that the running ffmpeg process prints.
 */
public interface LogCallback {
    void apply(String line);
}
