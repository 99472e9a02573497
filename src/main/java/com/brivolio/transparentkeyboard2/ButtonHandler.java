/*
 * Forwards a click to the keyboard's pressedButton with the ID fixed at construction; onTouch
 * returns false, so the view's own handling goes on to deliver that click.
 */
package com.brivolio.transparentkeyboard2;

import android.view.MotionEvent;
import android.view.View;

public class ButtonHandler implements View.OnTouchListener, View.OnClickListener
{
	private TransparentKeyboard keyboard;
	private int ID;
	
	public ButtonHandler(TransparentKeyboard KB, int newID)
	{
		keyboard = KB;
		ID = newID;
	}

	@Override
	public void onClick(View arg0)
	{
		keyboard.pressedButton(ID);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		return false;
	}

	
}
