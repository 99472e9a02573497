/*
 * Loops on a background thread, posting a task about every 50 ms that updates the keyboard and
 * then its emoji keyboard; only an interrupt ends the loop.
 */
package com.brivolio.transparentkeyboard;

import android.os.Handler;

public class Cycle extends Thread {

    private Handler mHandler;
    private TransparentKeyboard keyboard;
    private boolean running;
    public Cycle(TransparentKeyboard keyboard)
    {


        this.keyboard = keyboard;
        running = false;
        // A Handler made with no arguments binds to the Looper of the thread running this
        // constructor, so the posted updates run there rather than on this thread.
        mHandler = new Handler();
    }

    @Override
    public void run()
    {
        while(true)
        {


            mHandler.post
                    (
                            new Runnable() {
                                @Override
                                public void run() {
                                    keyboard.update();
                                    keyboard.EKeyboard.update();
                                }
                            }
                    );
            try {
                // A 50 ms pause gives about 20 update ticks per second. An interrupt ends the
                // loop.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
