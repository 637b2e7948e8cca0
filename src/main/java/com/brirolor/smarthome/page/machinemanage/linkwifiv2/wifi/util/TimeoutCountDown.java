/*
 * Wraps an Android CountDownTimer that can be restarted, passing each one-second tick and the
 * final expiry to listeners held by weak reference. resetTimer cancels any running countdown
 * before starting a new one, so each instance runs at most one at a time; cancelTimer stops it
 * without calling onFinish.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.util;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 功能：超时倒数
 */

public class TimeoutCountDown {
    private CountDownTimer countDownTimer;
    private WeakReference<IFinish> iFinish;
    private WeakReference<IOnTick> iOnTick;


    /**
     * With this constructor iOnTick stays null, so getTick returns null and ticks are ignored.
     */
    public TimeoutCountDown(IFinish iFinish) {
        this.iFinish = new WeakReference<>(iFinish);
    }

    public TimeoutCountDown(IFinish iFinish, IOnTick iOnTick) {
        this.iFinish = new WeakReference<>(iFinish);
        this.iOnTick = new WeakReference<>(iOnTick);
    }

    public IFinish getFinish() {
        // Yields null if the listener was never set or has been garbage collected.
        return iFinish != null && iFinish.get() != null ? iFinish.get() : null;
    }

    public IOnTick getTick() {
        return iOnTick != null && iOnTick.get() != null ? iOnTick.get() : null;
    }

    public void resetTimer(long time) {
        if (countDownTimer != null) { // 先停止计时器
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Time is in milliseconds: resetTimer(10000) ticks about once a second and finishes after
        // ten seconds.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getTick() != null) {
                    getTick().onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (getFinish() != null) {
                    getFinish().onFinish();
                }
            }
        }.start();
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public interface IFinish {
        void onFinish();
    }

    public interface IOnTick {
        void onTick(long millisUntilFinished);
    }
}
