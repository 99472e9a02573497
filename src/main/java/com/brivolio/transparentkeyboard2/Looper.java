package com.brivolio.transparentkeyboard2;

import android.os.Handler;

/**
 * Posts the runnable every waitTime ms, until the thread is interrupted, to the Handler of the
 * thread that built this object, so the runnable runs on that thread, not on this one.
 */
public class Looper extends Thread {
    private Runnable runnable;
    private Handler mHandler;
    private int waitTime;

    public Looper(Runnable command, int timeToWait) {
        runnable = command;
        waitTime = timeToWait;
        mHandler = new Handler();
    }

    public void run() {
        while (true) {
            mHandler.post(runnable);
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
