// Stand-in for com.arthenica.ffmpegkit.MediaInformationSession (FFmpegKit, not served by any
// registry): one finished ffprobe run.
package com.arthenica.ffmpegkit;

/**
 * Holds the media information an ffprobe run found, or null when it found none.
 */
public class MediaInformationSession {
    private final MediaInformation mediaInformation;

    MediaInformationSession(MediaInformation mediaInformation) {
        this.mediaInformation = mediaInformation;
    }

    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
