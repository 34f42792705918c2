/*
 * Counts down durationSec seconds from the moment start records the clock, and a startMillis of
 * zero means the timer is not running. The clear, cancel, stop and reset methods all just zero
 * startMillis, and isTimeOut is the same check as isExpired.
 */
package app.guide;

public class CountdownTimer {
    public long startMillis;
    public int durationSec;

    public CountdownTimer() {
        this.setDuration(60);
    }

    /**
     * Once the window has run out, or the clock has gone backwards, it clears the timer and
     * reports the full duration again. For example, a 60 s timer started 15 s ago returns 45.
     */
    public int getRemainingSeconds() {
        if (startMillis == 0) {
            return durationSec;
        }
        int elapsed = (int) (System.currentTimeMillis() - startMillis) / 1000;
        if (elapsed >= 0 && elapsed < durationSec) {
            return durationSec - elapsed;
        } else {
            this.clear();
            return this.durationSec;
        }
    }

    public boolean isExpired() {
        if (this.startMillis == 0) {
            return true;
        }
        int elapsed = (int) (System.currentTimeMillis() - startMillis) / 1000;
        // A negative elapsed time counts as expired.
        if (elapsed < 0 || elapsed >= durationSec) {
            return true;
        }
        return false;
    }

    public boolean isTimeOut() {
        return isExpired();
    }

    public void clear() {
        this.startMillis = 0;
    }

    public void cancel() {
        clear();
    }

    public void stop() {
        clear();
    }

    public void reset() {
        clear();
    }

    public void start() {
        this.startMillis = System.currentTimeMillis();
    }

    public void setDuration(int sec) {
        this.durationSec = sec;
    }
}
