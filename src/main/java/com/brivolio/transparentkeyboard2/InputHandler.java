/*
 * Turns touches on the keyboard view into key presses. In portrait it follows one finger: it
 * hit-tests Keys on down and calls keyPressed, except that key 30 fires on release and key 42
 * fires on release unless the finger swiped up. In landscape it tracks several fingers through
 * registeredPointers and the keyboard's HeldKeys list, with key 58 taking the swipe role. A
 * vertical swipe that starts on the swipe key pulls the emoji keyboard up under the finger; on
 * release it either switches to emojis or slides back and hides. keyHeld and loopJustStarted are
 * written into the keyboard for its hold handling.
 */
package com.brivolio.transparentkeyboard2;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class InputHandler implements View.OnTouchListener, View.OnClickListener
{
	private TransparentKeyboard keyboard;
	
	/**
	 * Maps each landscape pointer ID to the key it first landed on, so the release frees that key
	 * even if the finger has since moved.
	 */
	private ArrayList<KeyAssignment> registeredPointers;
	
	/**
	 * Set during a swipe and read only on release, so dragging back down before lifting cancels
	 * the switch.
	 */
	private boolean switchToEmojis;

	private float lastX;
	private float lastY;
	
	private float startX;
	private float startY;
	
	/**
	 * Positive when the finger has moved up from where it touched down.
	 */
	private float upSwipe;
	
	private Key lastPressedKey;
	
	private boolean moving;

	
	public InputHandler(TransparentKeyboard kb)
	{
		keyboard = kb;
		registeredPointers = new ArrayList<KeyAssignment>();
		
		switchToEmojis = false;
		moving = false;
	}
	
	@Override
	public void onClick(View v) 
	{
		
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent event)
	{
		int index = event.getActionIndex();
		int action = event.getActionMasked();
		int pointerId = event.getPointerId(index);
		
		float x = event.getX(index);
		float y = event.getY(index);
		
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		
		int[] windowsloc = new int[2];
		
		keyboard.directionalKey.getLocationOnScreen(windowsloc);
		
		int[] kbloc = new int[2];
		
		keyboard.topLeftView.getLocationOnScreen(kbloc);
		
		int windowsX = windowsloc[0];
		int windowsY = windowsloc[1];
		
		if(keyboard.lastOrientation == "Portrait")
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// A touch that hits no key leaves lastPressedKey null, so no earlier key is reused.
				lastPressedKey = null;
				for(int i = 0; i < keyboard.Keys.size(); i++)
				{
					Key currentKey = keyboard.Keys.get(i);
					// Bounds are inclusive and the loop does not stop, so on a shared edge the
					// later key in Keys becomes lastPressedKey and keyHeld.
					if(x >= currentKey.x && y >= currentKey.y && x <= (currentKey.x + currentKey.width) && y <= (currentKey.y + currentKey.height))
					{
						// keys 30 and 42 are handled when released
						if(currentKey.ID != 30 && currentKey.ID != 42)
						{
							keyboard.keyPressed(currentKey.ID, MotionEvent.ACTION_DOWN);
						}
						
						lastPressedKey = currentKey;
						keyboard.keyHeld = currentKey;
						keyboard.loopJustStarted = true;
						
						lastX = rawX;
						lastY = rawY;
					}
				}
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				if(keyboard.keyHeld != null)
				{
					// Key 30 is sent as ACTION_UP at release; key 42 is sent as a press at release
					// only if no swipe began.
					if(keyboard.keyHeld.ID == 30)
					{
						keyboard.keyPressed(30, MotionEvent.ACTION_UP);
					}
					else if(keyboard.keyHeld.ID == 42 && !moving)
					{
						keyboard.keyPressed(42, MotionEvent.ACTION_DOWN);
					}
					
					keyboard.keyHeld = null;
				}
				
				if(moving)
				{
					//if we should switch to emoji keyboard
					if(switchToEmojis)
					{
						keyboard.switchToEmojis();
						switchToEmojis = false;
					}
					else
					{
						// Resets the emoji keyboard to its rest offset, the portrait keyboard
						// height: 699 at 1080 width with ScaleY 1.
						keyboard.EKeyboard.setY((keyboard.scrnWidth / 1080f) * 699 * DataHandler.ScaleY);
						keyboard.EKeyboard.hide();
					}
					
					moving = false;
				}
				
				keyboard.loopJustStarted = false;
			}
			else if(event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				// A cancelled gesture ends the hold, so the key does not go on repeating.
				keyboard.keyHeld = null;
				keyboard.loopJustStarted = false;
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				if(!moving)
				{
					Key k = keyboard.Keys.get(42);
					
					// A swipe starts only from a touch that began on key 42 and has moved more
					// than 20 × screenScale pixels vertically, which is 40 pixels when screenScale
					// is 2.
					if(lastPressedKey != null && (lastPressedKey.ID == 42 && (Math.abs(rawY - lastY) > (20 * keyboard.screenScale))))
					{
						moving = true;
						// Clearing keyHeld means the release branch will not send key 42.
						keyboard.keyHeld = null;
						
						keyboard.EKeyboard.base.setVisibility(View.VISIBLE);
						keyboard.EKeyboard.show();
					}
					//UP SWIPE
				}
				else
				{
					upSwipe = lastY - rawY;
					// Example: with a rest Y of 699 and the finger 200 pixels higher, Y becomes
					// 499; Y is clamped at 0, and past 300 × screenScale the release will switch
					// to emojis.
					keyboard.EKeyboard.setY((keyboard.scrnWidth / 1080f) * 699 * DataHandler.ScaleY - upSwipe);
					if(keyboard.EKeyboard.getY() < 0)
					{
						keyboard.EKeyboard.setY(0);
					}
					
					if(upSwipe > (300 * keyboard.screenScale))
					{
						switchToEmojis = true;
					}
					else
					{
						switchToEmojis = false;
					}
				}
			}
		}
		else if(keyboard.lastOrientation == "Landscape")
		{
			if(action == MotionEvent.ACTION_DOWN)
			{
				lastPressedKey = null;
				for(int i = 0; i < keyboard.KeysLand.size(); i++)
				{
					Key currentKey = keyboard.KeysLand.get(i);
					if(x >= currentKey.x && y >= currentKey.y && x <= (currentKey.x + currentKey.width) && y <= (currentKey.y + currentKey.height))
					{
						// Key 58 is deferred to release so that a swipe starting on it does not
						// also type it.
						if(currentKey.ID != 58)
						{
							keyboard.keyPressed(currentKey.ID, MotionEvent.ACTION_DOWN);
						}
						
						// The listed IDs still go into HeldKeys but never become keyHeld.
						if(!(currentKey.ID == 15 || currentKey.ID == 29 || currentKey.ID == 42 || currentKey.ID == 54 || currentKey.ID == 55 || currentKey.ID == 57 || currentKey.ID == 59 || currentKey.ID == 61 || currentKey.ID == 62))
						{
							keyboard.keyHeld = currentKey;
							keyboard.loopJustStarted = true;
						}
						
						// HeldKeys gets no duplicates, and pointerRegistered keeps each pointer ID
						// to at most one entry.
						if(!keyboard.HeldKeys.contains(currentKey))
						{
							keyboard.HeldKeys.add(currentKey);
						}
						if(pointerRegistered(pointerId) == false)
						{
							registeredPointers.add(new KeyAssignment(pointerId, currentKey));
						}
						lastPressedKey = currentKey;
						lastX = rawX;
						lastY = rawY;
					}
				}
			}
			else if(action == MotionEvent.ACTION_UP)
			{
				keyboard.keyHeld = null;
				keyboard.loopJustStarted = false;
				
				// getKey returns null for a pointer that missed every key, and HeldKeys holds no
				// null, so nothing is released.
				Key currentKey = getKey(pointerId);
				if(keyboard.HeldKeys.contains(currentKey))
				{
					keyboard.HeldKeys.remove(currentKey);
					keyboard.keyPressed(currentKey.ID, MotionEvent.ACTION_UP);
				}
				
				if(lastPressedKey != null && lastPressedKey.ID == 58 && !moving)
				{			
					keyboard.keyPressed(58, MotionEvent.ACTION_DOWN);
				}
				
				if(moving)
				{
					//if we should switch to emoji keyboard
					if(switchToEmojis)
					{
						keyboard.switchToEmojis();
						switchToEmojis = false;
					}
					else
					{
						keyboard.EKeyboard.setY((keyboard.scrnHeight / 1920f) * 625 * DataHandler.ScaleYLand);
						keyboard.EKeyboard.hide();
					}
					
					moving = false;
				}
				// Dropping the entry lets the pointer ID be registered again on its next press.
				removePointer(pointerId);
			}
			else if(action == MotionEvent.ACTION_MOVE)
			{
				if(!moving)
				{
					if(lastPressedKey != null && (lastPressedKey.ID == 58 && (Math.abs(rawY - lastY) > (20 * keyboard.screenScale))))
					{
						moving = true;
						keyboard.keyHeld = null;
						keyboard.removeHeldKey(58);
						
						keyboard.EKeyboard.base.setVisibility(View.VISIBLE);
						keyboard.EKeyboard.show();
					}
					//UP SWIPE
				}
				else
				{
					upSwipe = lastY - rawY;
					keyboard.EKeyboard.setY((keyboard.scrnHeight / 1920f) * 625 * DataHandler.ScaleYLand - upSwipe);
					if(keyboard.EKeyboard.getY() < 0)
					{
						keyboard.EKeyboard.setY(0);
					}
					
					if(upSwipe > (300 * keyboard.screenScale))
					{
						switchToEmojis = true;
					}
					else
					{
						switchToEmojis = false;
					}
				}
			}
			
			else if(action == MotionEvent.ACTION_POINTER_DOWN)
			{
				// Unlike ACTION_DOWN this presses key 58 at once and leaves lastPressedKey alone,
				// so a second finger cannot start a swipe.
				for(int i = 0; i < keyboard.KeysLand.size(); i++)
				{
					Key currentKey = keyboard.KeysLand.get(i);
					if(x >= currentKey.x && y >= currentKey.y && x <= (currentKey.x + currentKey.width) && y <= (currentKey.y + currentKey.height))
					{
						keyboard.keyPressed(currentKey.ID, MotionEvent.ACTION_DOWN);
						
						if(!(currentKey.ID == 15 || currentKey.ID == 29 || currentKey.ID == 42 || currentKey.ID == 54 || currentKey.ID == 55 || currentKey.ID == 57 || currentKey.ID == 59 || currentKey.ID == 61 || currentKey.ID == 62))
						{
							keyboard.keyHeld = currentKey;
							keyboard.loopJustStarted = true;
						}
						
						if(!keyboard.HeldKeys.contains(currentKey))
						{
							keyboard.HeldKeys.add(currentKey);
						}
						
						if(pointerRegistered(pointerId) == false)
						{
							registeredPointers.add(new KeyAssignment(pointerId, currentKey));
						}
					}
				}
			}	
			else if(action == MotionEvent.ACTION_POINTER_UP)
			{
				// Any finger lifting clears keyHeld, even while another finger stays on a key.
				keyboard.keyHeld = null;
				keyboard.loopJustStarted = false;
				
				Key currentKey = getKey(pointerId);
				if(keyboard.HeldKeys.contains(currentKey))
				{
					keyboard.HeldKeys.remove(currentKey);
					keyboard.keyPressed(currentKey.ID, MotionEvent.ACTION_UP);
				}
				
				removePointer(pointerId);
			}
			else if(action == MotionEvent.ACTION_CANCEL)
			{
				// A cancelled gesture lifts every finger: each held key is released and every
				// pointer entry dropped, so the next touch starts clean.
				keyboard.keyHeld = null;
				keyboard.loopJustStarted = false;
				for(KeyAssignment assignment : registeredPointers)
				{
					if(keyboard.HeldKeys.remove(assignment.key))
					{
						keyboard.keyPressed(assignment.key.ID, MotionEvent.ACTION_UP);
					}
				}
				registeredPointers.clear();
			}
		}
		return false;
	}
	
	private boolean pointerRegistered(int ID)
	{
		boolean success = false;
		
		for(int i = 0; i < registeredPointers.size(); i++)
		{
			if(registeredPointers.get(i).ID == ID)
			{
				success = true;
			}
		}
		
		return success;
	}
	
	/**
	 * Returns the key of the first entry with this pointer ID, or null if there is none.
	 */
	private Key getKey(int pointerId)
	{
		Key returnKey = null;
		
		for(int i = 0; i < registeredPointers.size(); i++)
		{
			if(registeredPointers.get(i).ID == pointerId)
			{
				returnKey = registeredPointers.get(i).key;
				break;
			}
		}
		
		return returnKey;
	}
	
	/**
	 * Removes only the first match; the registration checks keep it to at most one.
	 */
	private void removePointer(int pointerId)
	{
		for(int i = 0; i < registeredPointers.size(); i++)
		{
			if(registeredPointers.get(i).ID == pointerId)
			{
				registeredPointers.remove(i);
				break;
			}
		}
	}
}
