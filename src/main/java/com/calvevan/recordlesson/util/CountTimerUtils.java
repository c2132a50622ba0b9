/*
 * Counts elapsed time upward in one-second steps on a java.util.Timer and reports each step to a
 * listener, despite the count-down names. startCountDown creates a fresh timer, pauseCountDown
 * cancels it but keeps the total, and stopCountDown cancels it and resets the total to 0. The
 * status moves between PREPARE, START and PASUSE to match. formateTimer turns a millisecond total
 * into mm:ss or hh:mm:ss.
 */
package com.calvevan.recordlesson.util;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimerUtils {

    //状态标识
    public static final int PREPARE = 0;
    public static final int START = 1;
    public static final int PASUSE = 2;
    private int timerStatus = PREPARE;

    //计时单位
    private long timer_unit = 1000;
    //正在计时时间
    private long timer_couting = 0;

    private Timer timer;
    private MyTimerTask timerTask;

    public CountTimerUtils(CountDownTimerListener countDownTimerListener) {
        setCountDownTimerListener(countDownTimerListener);
    }

    public long getCountingTime() {
        return this.timer_couting;
    }

    public void setCountingTime(long time) {
        this.timer_couting = time;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    //开始计时
    public void startCountDown() {
        startTimer();
        timerStatus = START;
    }

    public void pauseCountDown() {
        // Does nothing, status included, if the timer was never started.
        if (timer != null) {
            timer.cancel();
            timerStatus = PASUSE;
        }
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            initTimerStatus();
        }
    }

    //初始化计算器状态
    private void initTimerStatus() {
        timer_couting = 0;
        timerStatus = PREPARE;
    }

    //开始定时器
    private void startTimer() {
        // A cancelled Timer cannot schedule again, so each start builds a new one; cancelling the
        // old one first keeps only one ticking. Starting after a pause continues from the kept
        // total.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new MyTimerTask();
        // Delay 0 makes the first tick run at once, so the total is already 1000 ms right after
        // starting from 0.
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }

    public String formateTimer(long time) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Example: 3,725,000 ms gives 1 hour, leaving 125,000; then 2 minutes, leaving 5,000; then
        // 5 seconds, so "01:02:05". 65,000 ms has no hour and gives "01:05".
        if (time >= 60 * 60 * 1000) {
            hour = (int) (time / (60 * 60 * 1000));
            time -= hour * 60 * 1000 * 60;
        }
        if (time >= 60 * 1000) {
            minute = (int) (time / (60 * 1000));
            time -= minute * 60 * 1000;
        }
        second = (int) (time / 1000);
        return hour == 0 ? (formateNumber(minute) + ":" + formateNumber(second))
                : (formateNumber(hour) + ":" + formateNumber(minute) + ":" + formateNumber(second));
    }

    public String formateNumber(int number) {

        return String.format("%02d", number);
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread, so onChange is called off the UI thread.
            timer_couting += timer_unit;
            Log.d("timmer", timer_couting + "");
            if (mCountDownTimerListener != null)
                mCountDownTimerListener.onChange();
        }
    }


    /**
     * 倒计时回调
     */
    private CountDownTimerListener mCountDownTimerListener;

    public void setCountDownTimerListener(CountDownTimerListener countDownTimerListener) {
        this.mCountDownTimerListener = countDownTimerListener;
    }

    public interface CountDownTimerListener {
        void onChange();
    }
}
