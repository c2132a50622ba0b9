package com.calvevan.recordlesson.recoder;

/**
 * The recorded time across pauses: time holds what was recorded before the current stretch, which
 * began at startTime.
 */
class Time {
    private long startTime;
    private long time;

    public void clear() {
        startTime = 0;
        time = 0;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void pause() {
        if (startTime > 0) time += System.currentTimeMillis() - startTime;
        startTime = 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTime() {
        return time;
    }
}
