/*
 * Handles touches on emoji text views. A release within half a second posts the emoji through the
 * input method service, and a hold that lasts longer without moving toggles it in favourites.
 * onTouch only records the press time and the held emoji; update, polled from outside, notices
 * when the half-second has passed and calls manageLongTap. That method adds the emoji on other
 * pages, removes it on the favourites page, and saves the list.
 */
package com.brivolio.transparentkeyboard2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class EmojiPoster implements View.OnTouchListener, View.OnClickListener
{
	/**
	 * Both fields are copied from static instances when the poster is built, so the keyboard and
	 * the input method service must exist first.
	 */
	private TransparentKeyboard keyboard = TransparentKeyboard.keyboard;
	private float lastX;
	private float lastY;
	private long startTime;
	private long endTime;
	MyInputMethodService input = MyInputMethodService.inputmethod;
	
	private String heldEmoji = null;
	private boolean beingHeld = false;
	
	@Override
	public void onClick(View view)
	{
		TextView text = (TextView)view;
		input.postEmoji((String) text.getText());
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		int index = event.getActionIndex();
		int action = event.getActionMasked();
		int pointerId = event.getPointerId(index);
		
		float x = event.getX(index);
		float y = event.getY(index);
		
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			TextView text = (TextView)view;
			heldEmoji = (String)text.getText();
			startTime = System.nanoTime();
					
			lastY = rawY;
			lastX = rawX;
			
			beingHeld = true;
			
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			endTime = System.nanoTime();
			
			// long taps are handled in update()
			if((endTime - startTime) <= 500000000 || heldEmoji == null)
			{
				TextView text = (TextView)view;
				input.postEmoji((String) text.getText());
				beingHeld = false;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Moving more than 20 raw pixels on either axis cancels the hold.
			if((Math.abs(rawY - lastY) > 20) || (Math.abs(rawX - lastX) > 20))
			{
				heldEmoji = null;
				beingHeld = false;
			}
		}
		// Consuming every event stops the view's own click handling, so onClick does not post a
		// second copy after onTouch.
		return true;
	}
	
	public void update()
	{
		//manage long taps
		
		if(beingHeld)
		{
			endTime = System.nanoTime();
			
			if((endTime - startTime) > 500000000)
			{
				manageLongTap();
			}
		}
	}
	
	public void manageLongTap()
	{
		if(heldEmoji != null)
		{
			if(keyboard.EKeyboard.page != EmojiKeyboard.Page.FAVOURITES)
			{
				keyboard.EKeyboard.addFavourite(heldEmoji);
			}
			else
			{
				keyboard.EKeyboard.removeFavourite(heldEmoji);
			}
			
			keyboard.EKeyboard.saveFavourites();
			
			// Clearing beingHeld makes update toggle the emoji only once per hold.
			beingHeld = false;
		}
	}
}
