// Stand-in for ffmpeg-kit 4.5's FFmpegSession (com.arthenica, not served): one run of Debian's ffmpeg as a process.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Spawns an external ffmpeg process found on the PATH and reads its stderr log and its -progress
 * output on two threads, unlike ffmpeg-kit, which runs its bundled ffmpeg library inside the app
 * process.
 */
public class FFmpegSession {

    private static final AtomicLong sessionIdGenerator = new AtomicLong(1);

    private final long sessionId = sessionIdGenerator.getAndIncrement();
    private final String[] arguments;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final StringBuffer output = new StringBuffer();
    private volatile ReturnCode returnCode;
    private Process process;
    private boolean cancelled;

    FFmpegSession(String[] arguments, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** null while ffmpeg runs. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** All log lines ffmpeg has written so far. */
    public String getOutput() {
        return output.toString();
    }

    /** Progress goes to stdout (-progress pipe:1), the log to stderr; -nostdin as ffmpeg-kit has no console. */
    void run() {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-progress", "pipe:1"));
        Level level = FFmpegKitConfig.getLogLevel();
        if (level != null) {
            command.add("-loglevel");
            command.add(String.valueOf(level.getValue()));
        }
        command.addAll(Arrays.asList(arguments));
        int code;
        try {
            Process started;
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    return;
                }
                started = process = new ProcessBuilder(command).start();
            }
            started.getOutputStream().close();
            Thread logReader = new Thread(() -> readLog(started.getErrorStream()), "ffmpeg-kit-log");
            logReader.start();
            readProgress(started.getInputStream());
            code = started.waitFor();
            logReader.join();
        } catch (IOException e) {
            output.append(e).append('\n');
            code = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancel();
            code = ReturnCode.CANCEL;
        }
        synchronized (this) {
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : code);
        }
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    private void readLog(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (logCallback != null) {
                    Log log = new Log(line);
                    FFmpegKitConfig.postToMain(() -> logCallback.apply(log));
                }
            }
        } catch (IOException ignored) {
            // the process ended
        }
    }

    /** Reads the "key=value" blocks of -progress; each block ends with "progress=continue|end". */
    private void readProgress(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            long timeUs = -1;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("out_time_us=")) {
                    try {
                        timeUs = Long.parseLong(line.substring("out_time_us=".length()).trim());
                    } catch (NumberFormatException notYetKnown) {
                        timeUs = -1;
                    }
                } else if (line.startsWith("progress=") && timeUs >= 0 && statisticsCallback != null) {
                    // Only the output time is filled in here, while ffmpeg-kit's Statistics also
                    // carries frame number, fps, quality, size, bitrate and speed.
                    Statistics statistics = new Statistics((int) (timeUs / 1000));
                    FFmpegKitConfig.postToMain(() -> statisticsCallback.apply(statistics));
                }
            }
        }
    }
}
