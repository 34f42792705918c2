// Stand-in for ffmpeg-kit 4.5's FFprobeKit (com.arthenica, not served): runs Debian's ffprobe (/usr/bin/ffprobe).
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class FFprobeKit {

    private FFprobeKit() {
    }

    /** Probes the file with the arguments ffmpeg-kit uses; the session holds null when ffprobe fails. */
    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformation mediaInformation = null;
        try {
            // Starts an external ffprobe process from the PATH and throws its stderr away, unlike
            // ffmpeg-kit, which runs its bundled ffprobe inside the app process.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-hide_banner", "-print_format", "json",
                    "-show_format", "-show_streams", "-show_chapters", "-i", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            String json = readAll(process.getInputStream());
            if (process.waitFor() == ReturnCode.SUCCESS) {
                mediaInformation = new MediaInformation(new JSONObject(json));
            }
        } catch (IOException | JSONException e) {
            mediaInformation = null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new MediaInformationSession(mediaInformation);
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
