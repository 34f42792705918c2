/*
 * Defines the callbacks for a load's lifecycle (started, completed, canceled, error), for
 * discarded upstream media and for downstream format changes, plus a nested dispatcher that
 * delivers them. The dispatcher keeps a Handler, an optional listener and a millisecond time
 * offset, all final. Each dispatch method does nothing when the listener is null. Otherwise it
 * posts a Runnable to the handler, so the listener is called on that handler's thread. Media times
 * arrive in microseconds and reach the listener in milliseconds with the offset added. The short
 * overloads fill unknown track data with -1, null, 0 and the sentinel -9223372036854775807L.
 */
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;

public interface AdaptiveMediaSourceEventListener {
    void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaTimeMs);

    void onLoadCanceled(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded);

    void onLoadCompleted(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded);

    void onLoadError(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled);

    void onLoadStarted(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs);

    void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs);

    /**
     * Immutable dispatcher: to change the time offset, make a new instance with a(long) rather
     * than mutating this one.
     */
    final class a {
        public final Handler a_4;
        public final AdaptiveMediaSourceEventListener b;
        public final long c;

        public a(Handler handler, AdaptiveMediaSourceEventListener listener) {
            this(handler, listener, 0);
        }

        public a(Handler handler, AdaptiveMediaSourceEventListener listener, long timeOffsetMs) {
            // A handler is required only when there is a listener. With a null listener the
            // handler is stored as null, and every dispatch method tests b first, so a_4 is never
            // dereferenced in that case.
            this.a_4 = listener != null ? Assertions.checkNotNull(handler) : null;
            this.b = listener;
            this.c = timeOffsetMs;
        }

        // Static accessors used by the posted runnables.
        public static AdaptiveMediaSourceEventListener a(a dispatcher) {
            return dispatcher.b;
        }

        /**
         * Gives the anonymous runnables access to the private conversion b(long), so every
         * delivered media time gets the same offset handling.
         */
        public static long a(a dispatcher, long mediaTimeUs) {
            return dispatcher.b(mediaTimeUs);
        }

        /**
         * The new dispatcher shares this one's handler and listener, and its offset replaces the
         * current one rather than adding to it.
         */
        public a a(long timeOffsetMs) {
            return new a(this.a_4, this.b, timeOffsetMs);
        }

        /**
         * Load-started event for a load with no track information. It forwards to the
         * nine-argument overload with unknown media start and end times.
         */
        public void a(DataSpec loadEventInfo, int dataType, long elapsedRealtimeMs) {
            a(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, elapsedRealtimeMs);
        }

        /**
         * Completion counterpart of the short started overload. Because it is named b, the
         * eleven-argument call resolves to the onLoadCompleted dispatcher rather than the canceled
         * one.
         */
        public void b(DataSpec loadEventInfo, int dataType, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
            b(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, elapsedRealtimeMs, loadDurationMs, bytesLoaded);
        }

        /**
         * Same signature shape as the completed overload but named a, so it resolves to the
         * eleven-argument a that reports onLoadCanceled.
         */
        public void a(DataSpec loadEventInfo, int dataType, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
            a(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, elapsedRealtimeMs, loadDurationMs, bytesLoaded);
        }

        /**
         * Error variant with no track information. The error and wasCanceled flag are passed
         * through unchanged.
         */
        public void a(DataSpec loadEventInfo, int dataType, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
            a(loadEventInfo, dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, elapsedRealtimeMs, loadDurationMs, bytesLoaded, error, wasCanceled);
        }

        /**
         * Time conversion runs inside the posted Runnable, on the handler thread, rather than at
         * the time of this call. The arguments are captured as effectively final values.
         */
        public void a(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedRealtimeMs) {
            if (this.b != null) {
                this.a_4.post(new Runnable() {
                    @Override
                    public void run() {
                        a.a(a.this).onLoadStarted(loadEventInfo, dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, a.a(a.this, mediaStartTimeUs), a.a(a.this, mediaEndTimeUs), elapsedRealtimeMs);
                    }
                });
            }
        }

        /**
         * Only the delivered callback differs from the canceled dispatcher below; the arguments
         * and time conversion are the same.
         */
        public void b(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
            if (this.b != null) {
                this.a_4.post(new Runnable() {
                    @Override
                    public void run() {
                        a.a(a.this).onLoadCompleted(loadEventInfo, dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, a.a(a.this, mediaStartTimeUs), a.a(a.this, mediaEndTimeUs), elapsedRealtimeMs, loadDurationMs, bytesLoaded);
                    }
                });
            }
        }

        public void a(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
            if (this.b != null) {
                this.a_4.post(new Runnable() {
                    @Override
                    public void run() {
                        a.a(a.this).onLoadCanceled(loadEventInfo, dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, a.a(a.this, mediaStartTimeUs), a.a(a.this, mediaEndTimeUs), elapsedRealtimeMs, loadDurationMs, bytesLoaded);
                    }
                });
            }
        }

        /**
         * Posts onLoadError. The IOException instance is handed to the listener's thread as is.
         */
        public void a(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeUs, long mediaEndTimeUs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
            if (this.b != null) {
                this.a_4.post(new Runnable() {
                    @Override
                    public void run() {
                        a.a(a.this).onLoadError(loadEventInfo, dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, a.a(a.this, mediaStartTimeUs), a.a(a.this, mediaEndTimeUs), elapsedRealtimeMs, loadDurationMs, bytesLoaded, error, wasCanceled);
                    }
                });
            }
        }

        /**
         * Only the media time range is offset; trackType passes through untouched.
         */
        public void a(final int trackType, final long mediaStartTimeUs, final long mediaEndTimeUs) {
            if (this.b != null) {
                this.a_4.post(new Runnable() {
                    @Override
                    public void run() {
                        a.a(a.this).onUpstreamDiscarded(trackType, a.a(a.this, mediaStartTimeUs), a.a(a.this, mediaEndTimeUs));
                    }
                });
            }
        }

        /**
         * Reports a single media time, converted and offset the same way as the load range bounds.
         */
        public void a(final int trackType, final Format trackFormat, final int trackSelectionReason, final Object trackSelectionData, final long mediaTimeUs) {
            if (this.b != null) {
                this.a_4.post(new Runnable() {
                    @Override
                    public void run() {
                        a.a(a.this).onDownstreamFormatChanged(trackType, trackFormat, trackSelectionReason, trackSelectionData, a.a(a.this, mediaTimeUs));
                    }
                });
            }
        }

        /**
         * The sentinel is returned unchanged so that an unknown time never gets the offset added
         * to it. Otherwise the result is the offset plus the converted time: with c = 1000, an
         * input of 2,500,000 µs becomes 2500 ms and returns 3500.
         */
        private long b(long mediaTimeUs) {
            long mediaTimeMs = C.usToMs(mediaTimeUs);
            return mediaTimeMs == -9223372036854775807L ? -9223372036854775807L : this.c + mediaTimeMs;
        }
    }
}
