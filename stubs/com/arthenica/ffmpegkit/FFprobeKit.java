// Stand-in for com.arthenica.ffmpegkit.FFprobeKit (FFmpegKit, not served by any registry): hands on
// to the host's /usr/bin/ffprobe.
package com.arthenica.ffmpegkit;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a media file's format and streams with ffprobe, on the calling thread.
 */
public final class FFprobeKit {

    private FFprobeKit() {
    }

    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformation information = null;
        if (path != null) {
            try {
                Process process = new ProcessBuilder("ffprobe", "-v", "quiet", "-print_format", "json",
                        "-show_format", "-show_streams", path)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .redirectError(ProcessBuilder.Redirect.DISCARD)
                        .start();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try (InputStream in = process.getInputStream()) {
                    in.transferTo(output);
                }
                if (process.waitFor() == 0) {
                    JSONObject properties = new JSONObject(output.toString(StandardCharsets.UTF_8.name()));
                    if (properties.has("format")) {
                        information = new MediaInformation(properties);
                    }
                }
            } catch (IOException | InterruptedException | JSONException e) {
                information = null;
            }
        }
        // A temporary copy made by getSafParameterForRead is not needed any more.
        FFmpegKitConfig.sessionEnded(path, false);
        return new MediaInformationSession(information);
    }
}
