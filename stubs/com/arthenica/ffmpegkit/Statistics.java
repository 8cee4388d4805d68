// Stand-in for com.arthenica.ffmpegkit.Statistics (FFmpegKit, not served by any registry): one
// progress report of a running ffmpeg process.
package com.arthenica.ffmpegkit;

/**
 * How far a running session has got: the time of the output encoded so far.
 */
public class Statistics {
    private final double time;

    Statistics(double time) {
        this.time = time;
    }

    /**
     * The output time encoded so far, in milliseconds.
     */
    public double getTime() {
        return time;
    }
}
