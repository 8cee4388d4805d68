// Stand-in for com.arthenica.ffmpegkit.SessionState (FFmpegKit, not served by any registry).
package com.arthenica.ffmpegkit;

/**
 * Where a session stands: its process runs, has ended (whatever its exit code), or could not run.
 */
public enum SessionState {
    RUNNING,
    FAILED,
    COMPLETED
}
