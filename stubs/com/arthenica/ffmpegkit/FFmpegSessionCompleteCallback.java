// Stand-in for com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback (FFmpegKit, not served by any
// registry).
package com.arthenica.ffmpegkit;

/**
 * Called off the main thread once a session has ended.
 */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
