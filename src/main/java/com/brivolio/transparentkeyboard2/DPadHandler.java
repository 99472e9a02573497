/*
 * Lets the user drag a directional key that lives in its own overlay window and turns the drag
 * into repeated arrow-key presses. On touch down it records the key's centre relative to the
 * keyboard's top-left view. On move it shifts the window so the key stays centred under the
 * finger, and inspectPosition reduces the offset to a direction and an amplitude. On release it
 * snaps the window back to a home spot chosen by orientation. update is polled from outside; it
 * reads the moving, direction and amp values that onTouch leaves and fires pressedArrowKey at a
 * rate that grows with the drag distance.
 */
package com.brivolio.transparentkeyboard2;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class DPadHandler implements View.OnTouchListener, View.OnClickListener
{
	private TransparentKeyboard keyboard;
	private WindowManager wm;
	private ImageView dirKey;
	private String direction;
	private WindowManager.LayoutParams params;
	private float amp;
	private int counter;
	private float keyWidth;
	private float keyHeight;
	private float keyX;
	private float keyY;
	private boolean moving;
	private float lastX;
	private float lastY;
	private float disX;
	private float disY;
	private float startX;
	private float startY;
	private float midX;
	private float midY;
	private int width;
	private int height;
	
	public DPadHandler(TransparentKeyboard kb, ImageView directionalKey, WindowManager windowManager)
	{
		keyboard = kb;
		dirKey = directionalKey;
		wm = windowManager;
		// Sizes assume a 1080-wide design: a key is a tenth of the width and a row is a fifth of a
		// 699-tall keyboard; on a 1440-wide screen that gives 144 by 186.4.
		keyWidth = keyboard.scrnWidth / 10f;
		keyHeight = (keyboard.scrnWidth / 1080f * 699) / 5;
		// keyX and keyY are read once here; the portrait release branch reuses them for the home
		// position.
		keyX = keyboard.keyBg.getLeft();
		keyY = keyboard.keyBg.getTop();
		moving = false;
		direction = null;
		// Starting at 5 means the first update past the threshold lifts the counter to 6 and fires
		// at once.
		counter = 5;
	}
	
	@Override
	public void onClick(View arg0)
	{
	
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event)
	{
		int windowType;
		
		int index = event.getActionIndex();
		int action = event.getActionMasked();
		int pointerId = event.getPointerId(index);
		
		//finger is down, put the image into hovering mode
		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
		{
			startX = dirKey.getX();
			startY = dirKey.getY();
			
			width = dirKey.getWidth();
			height = dirKey.getHeight();
			
			// Integer division halves the size, so for an 81-pixel key disX and disY are -40: the
			// offset from the key's centre to its top-left corner.
			midX = startX + (width / 2);
			midY = startY + (height / 2);
			
			lastX = midX;
			lastY = midY;
			
			disX = startX - midX;
			disY = startY - midY;
			
			int[] loc = new int[2];
			
			keyboard.directionalKey.getLocationOnScreen(loc);
			
			int[] kbloc = new int[2];
			
			keyboard.topLeftView.getLocationOnScreen(kbloc);
			
			// The key's screen position minus the keyboard view's screen position, minus disX and
			// disY, gives the key's centre in the keyboard view's frame; inspectPosition compares
			// against this.
			midX = loc[0] - kbloc[0] - disX;
			midY = loc[1] - kbloc[1] - disY;
		}
		//finger is dragging
		else if(action == MotionEvent.ACTION_MOVE)
		{
			moving = true;
			
			int loc[] = new int[2];
			keyboard.topLeftView.getLocationOnScreen(loc);
			
			float curX = event.getRawX();
			float curY = event.getRawY();
			
			lastX = (int)curX;
			lastY = (int)curY;
			
			//Get the current WindowManager.LayoutParams for the ImageView.
			params = (WindowManager.LayoutParams)dirKey.getLayoutParams();
	
			//Anchor the view at the top left so x/y are offsets from there.
			params.gravity = Gravity.TOP | Gravity.LEFT;
	
			//Update the position of the view.
			params.x = (int)(curX - loc[0] + disX);
			params.y = (int)(curY - loc[1] + disY);
	
			//Tell the WindowManager to make the changes.
			wm.updateViewLayout(dirKey, params);
			
			// Expressed in the same frame as midX and midY, so the difference is the finger's
			// offset from where the key started.
			float curPosX = curX - loc[0];
			float curPosY = curY - loc[1];
			
			inspectPosition(curPosX, curPosY);
		}
		//finger lifted off, moving ended, default image
		else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
		{
			// From Android O on, app overlay windows must use TYPE_APPLICATION_OVERLAY; earlier
			// releases take TYPE_SYSTEM_ALERT.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
               windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            else
            {
               windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
			
			if (keyboard.lastOrientation == "Portrait")
			{
				keyWidth = keyboard.scrnWidth / 10f;
				keyHeight = (((keyboard.scrnWidth / 1080f) * 699) * DataHandler.ScaleY) / 5;
				
				// The overlay is a square of 81 pixels per 1080 of width, which is 108 on a
				// 1440-wide screen.
				params = new WindowManager.LayoutParams((int)(keyboard.scrnWidth / 1080f * 81), (int)(keyboard.scrnWidth / 1080f * 81), windowType, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE , PixelFormat.TRANSLUCENT);
				
				params.gravity = Gravity.BOTTOM|Gravity.LEFT;	
				// With BOTTOM|LEFT gravity, y counts up from the bottom edge; at 1080 width,
				// ScaleY 1 and keyX = keyY = 0 this gives x = 540 - 40.5 = 499 and y = 419.4 -
				// 40.5 = 378.
				params.x = (int)((keyX + (keyWidth * 5)) - (((keyboard.scrnWidth / 1080f) * 81) / 2));
				params.y = (int)((keyY + (keyHeight * 3)) - (((keyboard.scrnWidth / 1080f) * 81) / 2));
			}
			else if  (keyboard.lastOrientation == "Landscape")
			{
				// Landscape sizes the keys from scrnHeight and a 625-tall, 1920-based keyboard
				// scaled by ScaleYLand, and places the key 4.65 keys across without the keyX and
				// keyY offset, while the square's size still comes from scrnWidth.
				keyWidth = keyboard.scrnHeight / 15f;
				keyHeight = (((keyboard.scrnHeight / 1920f) * 625) * DataHandler.ScaleYLand) / 5;
				
				params = new WindowManager.LayoutParams((int)(keyboard.scrnWidth / 1080f * 81), (int)(keyboard.scrnWidth / 1080f * 81), windowType, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE , PixelFormat.TRANSLUCENT);
				
				params.gravity = Gravity.BOTTOM|Gravity.LEFT;	
				
				params.x = (int)((keyWidth) * 4.65 - (((keyboard.scrnWidth / 1080f) * 81) / 2));
				params.y = (int)((keyHeight * 3) - (((keyboard.scrnWidth / 1080f) * 81) / 2));
			}
			
			
			wm.updateViewLayout(dirKey, params);
			// Clearing moving makes the next update reset counter to 5, ending any repeat.
			moving = false;
		}
		
		return false;
	}
	
	/**
	 * The larger axis wins, and a tie goes to vertical; screen y grows downward, so an offset of
	 * (30, -50) gives Up with amp 50.
	 */
	private void inspectPosition(float X, float Y)
	{
		//offset from the middle of the pad
		float _x = X - midX;
		float _y = Y - midY;
		
		//Left and Right
		if(Math.abs(_x) > Math.abs(_y))
		{
			if(_x > 0)
			{
				direction = "Right";
			}
			else
			{
				direction = "Left";
			}
			amp = Math.abs(_x);
		}
		//Up and Down
		else
		{
			if(_y > 0)
			{
				direction = "Down";
			}
			else
			{
				direction = "Up";
			}
			amp = Math.abs(_y);
		}
	}
	
	/**
	 * Each call adds one to counter and fires when it passes 4; after a fire the counter is reset
	 * by distance, so the next fire comes after a number of calls that falls as the drag
	 * lengthens. Per 1080 of width, amp under 100 resets to 0 (fire every 5 calls), under 170 to 1
	 * (every 4), under 240 to 2 (every 3), and from 240 up to 4 or 5 (every call).
	 */
	public void update()
	{
		if(moving)
		{
			// Below 50 pixels per 1080 of width the drag is a dead zone and nothing fires.
			if(amp > ((keyboard.scrnWidth / 1080f) * 50))
			{
				counter++;
				if(counter > 4)
				{
					keyboard.pressedArrowKey(direction);
					
					if(amp < ((keyboard.scrnWidth / 1080f) * 100))
					{
						counter = 0;
					}
					else if(amp < ((keyboard.scrnWidth / 1080f) * 170))
					{
						counter = 1;
					}
					else if(amp < ((keyboard.scrnWidth / 1080f) * 240))
					{
						counter = 2;
					}
					else if(amp < ((keyboard.scrnWidth / 1080f) * 300))
					{
						counter = 4;
					}
					else
					{
						counter = 5;
					}
				}
			}
			else
			{
				counter = 5;
			}
		}
		else
		{
			counter = 5;
		}
	}
}
