// Stand-in for ffmpeg-kit 4.5's FFmpegKit (com.arthenica, not served): runs Debian's ffmpeg (/usr/bin/ffmpeg).
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpegKit {

    private static final int SESSION_HISTORY_SIZE = 10;

    private static final Map<Long, FFmpegSession> sessions = new LinkedHashMap<Long, FFmpegSession>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, FFmpegSession> eldest) {
            return size() > SESSION_HISTORY_SIZE;
        }
    };

    private static final ExecutorService asyncExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ffmpeg-kit");
        thread.setDaemon(true);
        return thread;
    });

    private FFmpegKit() {
    }

    /** Runs ffmpeg on the calling thread and returns when it has ended. */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = newSession(arguments, null, null);
        session.run();
        return session;
    }

    /**
     * Runs ffmpeg on a background thread; logs, statistics and the completion are delivered on the
     * main looper, the completion last.
     */
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                                                          LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = newSession(arguments, logCallback, statisticsCallback);
        asyncExecutor.execute(() -> {
            session.run();
            if (completeCallback != null) {
                FFmpegKitConfig.postToMain(() -> completeCallback.apply(session));
            }
        });
        return session;
    }

    /** Ends the session's ffmpeg process; its return code becomes {@link ReturnCode#CANCEL}. */
    public static void cancel(long sessionId) {
        FFmpegSession session;
        synchronized (sessions) {
            session = sessions.get(sessionId);
        }
        if (session != null) {
            session.cancel();
        }
    }

    /** The last sessions made, running or ended, oldest first. */
    public static List<FFmpegSession> listSessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions.values());
        }
    }

    private static FFmpegSession newSession(String[] arguments, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(arguments, logCallback, statisticsCallback);
        synchronized (sessions) {
            sessions.put(session.getSessionId(), session);
        }
        return session;
    }
}
