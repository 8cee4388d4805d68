// Stand-in for com.arthenica.ffmpegkit.FFmpegKit (FFmpegKit, not served by any registry): hands each
// command on to the host's ffmpeg binary.
package com.arthenica.ffmpegkit;

/**
 * Runs ffmpeg commands as sessions, one process each.
 */
public final class FFmpegKit {

    private FFmpegKit() {
    }

    /**
     * Starts the command (ffmpeg's arguments in one string, quotes group words) on its own thread
     * and returns its session at once; callback hears when the process has ended.
     */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback callback) {
        return executeAsync(command, callback, null, null);
    }

    /**
     * As above; while the process runs, each line it prints goes to logCallback and each of its
     * progress reports to statisticsCallback (either may be null).
     */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback callback,
            LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command, callback, logCallback, statisticsCallback);
        session.start();
        return session;
    }

    /**
     * Ends the process of the session with this id, if it still runs.
     */
    public static void cancel(long sessionId) {
        FFmpegSession session = FFmpegSession.find(sessionId);
        if (session != null) {
            session.cancel();
        }
    }
}
