/*
 * Drives periodic updates: the loop posts a task that calls update on the keyboard and then on its
 * emoji keyboard, sleeps 50 ms (about 20 ticks a second), and stops when interrupted.
 */
package com.brivolio.transparentkeyboard2;

import android.os.Handler;

public class Cycle extends Thread
{
	private TransparentKeyboard keyboard;
	private boolean running;
	private Handler mHandler;
	
	public Cycle(TransparentKeyboard _keyboard)
	{
		keyboard = _keyboard;
		running = false;
		// The Handler is built here, so it posts to the looper of the thread that constructs the
		// Cycle, and the update calls run there rather than on this thread.
		mHandler = new Handler();
	}
	
	public void run()
	{
		while(true)
		{
			mHandler.post(new Runnable()
	        {
	            public void run()
	            {
	            	keyboard.update();
	            	keyboard.EKeyboard.update();
	            }
	        });
			
			try
			{
				sleep(50);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
				// The owner interrupts this thread to stop it.
				return;
			}
		}
	}
}
