package com.brivolio.transparentkeyboard;

import android.os.Handler;

/**
 * Posts the runnable to the Handler every waitTime ms until the thread is interrupted. The Handler
 * binds to the thread that built it, so the runnable runs there and not on this thread.
 */
public class Looper extends Thread {
    private Handler mHandler;
    private Runnable runnable;
    private int waitTime;

    public Looper(Runnable command, int timeToWait){
        runnable = command;
        waitTime = timeToWait;
        mHandler = new Handler();
    }

    @Override
    public void run() {
        while (true) {
            mHandler.post(runnable);
            try {
                sleep(waitTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
