// Stand-in for com.arthenica.ffmpegkit.StatisticsCallback (FFmpegKit, not served by any registry).
package com.arthenica.ffmpegkit;

/**
 * Called off the main thread each time the running ffmpeg process reports its progress.
 */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
