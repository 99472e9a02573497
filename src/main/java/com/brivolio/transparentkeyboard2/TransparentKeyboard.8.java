package com.brivolio.transparentkeyboard2;

import android.app.Service;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class TransparentKeyboard extends Service
{
	public enum Language { EN, HU, DE }
	public static Language language;

	public View topLeftView;
	public View bgView;
	public ImageView keyBg, keyFg, keyBgLand, keyFgLand, launchKey, directionalKey, radio;
	public WindowManager wm;

	private Bitmap keys, keysLand;
	private Bitmap radioFullT, radioEmptyT;
	public DataHandler dataHandler;
	public DPadHandler dpadHandler;

	private MyInputMethodService inputService;
	public boolean settingsOpen, minimized, scaling, PCmode, backgroundShown;
	public EmojiKeyboard EKeyboard;

	public Key keyHeld;

	private boolean shift, capsLock, shifted, alt;
	public String lastOrientation;
	/**
	 * Number of update calls the current keyHeld has been held.
	 */
	private int tick;
	/**
	 * Sizes scale from a 1080 by 1920 reference. Portrait uses scrnWidth / 1080 and landscape uses
	 * scrnHeight / 1920, in both orientations.
	 */
	public int scrnHeight, scrnWidth;

	private int savedCursorPos, lastCursorPos;

	public boolean selecting;

	public TextView scaleText;

	private LaunchHandler launchHandler;

	//Runs the command resulting from directional pad press, and updates the old and new cursor positions
	public void pressedArrowKey(String dir)
	{
		lastCursorPos = inputService.getCursorPos();
		if (dir == "Up")
		{
			inputService.sendKeyEvent(0,19);
			inputService.sendKeyEvent(1,19);
		}
		else if (dir == "Right")
		{
			if (shifted && dataHandler.PCmode)
			{
				// The anchor is set only on the first shifted press. It is kept until an unshifted
				// left or right press clears selecting, and up and down leave it in place.
				if (!selecting) savedCursorPos = lastCursorPos;
				selecting = true;
				// The selection runs from the anchor to one place past the position read at the
				// start of this call.
				inputService.selectText(savedCursorPos, lastCursorPos + 1);
			}
			else
			{
				selecting = false;
				inputService.sendKeyEvent(0,22);
				inputService.sendKeyEvent(1,22);
			}
		}
		else if (dir == "Down")
		{
			inputService.sendKeyEvent(0,20);
			inputService.sendKeyEvent(1,20);
		}
		else if (dir == "Left")
		{
			if (shifted && dataHandler.PCmode)
			{
				if (!selecting) savedCursorPos = lastCursorPos;
				selecting = true;
				inputService.selectText(savedCursorPos, lastCursorPos - 1);
			}
			else
			{
				selecting = false;
				inputService.sendKeyEvent(0,21);
				inputService.sendKeyEvent(1,21);
			}
		}
		// The position is read again after the events, so the next call starts from where the
		// cursor ended up.
		lastCursorPos = inputService.getCursorPos();
	}

	//Handles the buttons of the settings and scaling menus
	public void pressedButton(int ID)
	{
		switch (ID)
		{
			// Only the scale of the current orientation changes. Each step is saved and applied
			// straight away.
			case 1: // Raise scale or opacity
				if (scaling)
				{
					if (lastOrientation == "Landscape")
					{
						// The limits sit 0.01 inside the ends so that rounding after repeated
						// 0.05f steps cannot allow one extra step. From 1.00 the scale climbs to
						// 1.50 and stops there, and from 1.50 it comes back down to 1.00.
						if (dataHandler.ScaleYLand < 1.49)
						{
							dataHandler.ScaleYLand += 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleYLand)); //Display 2 decimals
							dataHandler.SaveData();
							updateScale();
						}
					}
					else
					{
						if (dataHandler.ScaleY < 1.49)
						{
							dataHandler.ScaleY += 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleY)); //Display 2 decimals
							dataHandler.SaveData();
							updateScale();
						}
					}
				}
				else if (settingsOpen)
					setOpacity(dataHandler.Opacity + 0.1f);
				break;
			case 2: // Lower scale or opacity
				if (scaling)
				{
					if (lastOrientation == "Landscape")
					{
						if (dataHandler.ScaleYLand > 1.01)
						{
							dataHandler.ScaleYLand -= 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleYLand)); //Display 2 decimals
							dataHandler.SaveData();
							updateScale();
						}
					}
					else
					{
						if (dataHandler.ScaleY > 1.01)
						{
							dataHandler.ScaleY -= 0.05f;
							scaleText.setText(String.format("%.2f", dataHandler.ScaleY)); //Display 2 decimals
							dataHandler.SaveData();
							updateScale();
						}
					}
				}
				else if (settingsOpen)
					setOpacity(dataHandler.Opacity - 0.1f);
				break;
			case 3: // Close scaling mode
				if(scaling) closeScale();
				break;
			case 4: // Switch to Hungarian language
				changeLanguage(Language.HU);
				break;
			case 5: // Switch to English language
				changeLanguage(Language.EN);
				break;
			case 6: // Close settings
				if(settingsOpen) closeSettings();
				break;
			case 7: // PC mode on/off
				dataHandler.PCmode = !dataHandler.PCmode;
				// The radio image follows the new PCmode value before it is saved.
				if (dataHandler.PCmode) radio.setImageBitmap(radioFullT);
				else radio.setImageBitmap(radioEmptyT);
				dataHandler.SaveData();
				break;
			case 8: // Exit transparent keyboard
				shutDown();
				break;
			case 9: // Closes settings and opens scaling mode
				// Settings are closed before scaling opens, so the two menus are never open
				// together.
				if(!scaling)
				{
					closeSettings();
					openScale();
				}
				break;
			case 10: // Switch to German language
				changeLanguage(Language.DE);
				break;
			case 11: // Toggle background
				// The background can be toggled only when Opaque is off.
				if (!dataHandler.Opaque) showBackground(!backgroundShown);
				break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (keyBg != null)
		{
			keyBg = null;
			keyFg = null;
			launchKey = null;
			wm = null;
		}
	}

	public void checkInputConnection()
	{
		if(inputService != null)
		{
			// The keyboard shuts down when the service or its input connection is missing.
			if (inputService.getInpuConnection() == null) shutDown();
		}
		else shutDown();
	}

	//Updates logic
	public void update()
	{
		if (dpadHandler != null) dpadHandler.update();

		//Refresh the launch key while minimized, otherwise check the input connection
		if (minimized && launchKey != null) wm.updateViewLayout(launchKey, launchKey.getLayoutParams());
		else checkInputConnection();

		//autorepeat and caps lock logic
		if(keyHeld != null)
		{
			// tick counts update calls while a key stays held and is never reset during the hold,
			// so the first repeat fires on the 12th call after the press and then on every call
			// after that.
			if(tick > 10)
			{
				if (lastOrientation == "Portrait")
				{
					if (keyHeld.ID == 31)
					{
						capsLock = true;
					}
					else if (keyHeld.ID == 40)
					{
						//do not auto repeat
					}
					else if (keyHeld.ID == 30)
					{
						// keyHeld is cleared before the press, so this key fires once on a long
						// hold and tick drops to 0 on the next update.
						keyHeld = null;
						keyPressed(30, 0);
					}
					else if (dataHandler.AutoRepeat)
					{
						keyPressed(keyHeld.ID, 0);
					}
					else if (keyHeld.ID == 39)
					{
						// This key repeats even when AutoRepeat is off.
						keyPressed(keyHeld.ID, 0);
					}
				}
				else if (lastOrientation == "Landscape")
				{
					// These IDs never repeat in landscape, and 43 is held back only while the
					// language is EN.
					if (keyHeld.ID == 15 || keyHeld.ID == 29
						|| keyHeld.ID == 42
						|| keyHeld.ID == 54 || keyHeld.ID == 55 || keyHeld.ID == 56 || keyHeld.ID == 57
						|| keyHeld.ID == 59 || keyHeld.ID == 60 || keyHeld.ID == 61 || keyHeld.ID == 62
						|| (dataHandler.language == Language.EN && keyHeld.ID == 43))
					{
						//do not auto repeat these
					}
					else if (dataHandler.AutoRepeat)
					{
						keyPressed(keyHeld.ID, 0);
					}
					else if (keyHeld.ID == 14) //repeats even with auto repeat disabled
					{
						// This key repeats even when AutoRepeat is off.
						keyPressed(keyHeld.ID, 0);
					}
				}
			}
			else
			{
				tick++;
			}
		}
		else tick = 0;
	}


	//Changes shape when device orientation changes
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		//removes settings
		if (settingsOpen) closeSettings();

		// Settings and scaling are closed before the layout is rebuilt.
		if (scaling) closeScale();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Nothing happens when the orientation is the same as before, but the emoji keyboard
			// is still told about the change.
			if (lastOrientation != "Landscape")
			{
				if (!minimized)
				{
					//Define paramters
					WindowManager.LayoutParams params;
					// Height example: scrnHeight 1920 and ScaleYLand 1.2 give 625 * 1.2 = 750 px
					// for the background. The key windows get int(750 * 1.01) = 757 px, which is
					// 1% taller than bgView.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					keyFgLand.setImageBitmap(keysLand);
					// The landscape views are added before the portrait views are removed, so both
					// sets exist for a moment.
					wm.addView(keyBgLand, params);
					wm.addView(keyFgLand, params);

					wm.removeView(keyBg);
					wm.removeView(keyFg);

					// Landscape fits 15 key widths across scrnHeight and 5 rows in the height.
					// With 1920 px and scale 1.2, a key is 128 by 150 px.
					float keyWidth = (float) (scrnHeight / 15f);
					float keyHeight = (float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand / 5;

					//Get keyboard Top Left
					int tlX = keyBgLand.getLeft();
					int tlY = keyBgLand.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					// The directional key is centred 4.65 key widths right of and 3 rows below the
					// keyboard corner. Its square side is scrnWidth / 1080 * 81, for example 81 px
					// at 1080, so half of that is subtracted.
					params.x = (int) (tlX + (4.65 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					// The key is removed and added again so the new params take effect.
					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);

					// The input method height is set without the 1.01 factor, so it matches bgView
					// and not the key windows.
					if(inputService != null && inputService.getInpuConnection() != null)
					{
						//change keyboard height
						inputService.setKeyboardHeight((int) (scrnHeight / 1920f * 625 * dataHandler.ScaleYLand));
					}
					
					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnHeight / 1920f * 625 * dataHandler.ScaleYLand);
					wm.updateViewLayout(bgView, params);
				}
				else
				{
					// An unmoved launch key keeps its current place. A moved one is turned from
					// screen coordinates into window offsets relative to topLeftView, which is why
					// gravity switches to TOP.
					if(launchHandler.moved)
					{
						//Define paramters
						WindowManager.LayoutParams params = (WindowManager.LayoutParams) launchKey.getLayoutParams();

						//reposition launchKey
						int[] loc = new int[2];
						launchHandler.getLocation(loc, "Landscape");

						int[] tlLoc = new int[2];
						topLeftView.getLocationOnScreen(tlLoc);

						params.x = loc[0] - tlLoc[0];
						params.y = loc[1] - tlLoc[1];
						params.gravity = Gravity.LEFT | Gravity.TOP;
						wm.updateViewLayout(launchKey, params);
					}
				}

				// Modifier state is dropped on every change of orientation.
				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Landscape";
			}
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (lastOrientation != "Portrait")
			{
				if (!minimized)
				{
					//Define paramters
					WindowManager.LayoutParams params;
					// Portrait example: scrnWidth 1080 and ScaleY 1.0 give a 699 px background,
					// key windows of int(705.99) = 705 px, keys 108 by 139.8 px, and the
					// directional key centred 5 keys across, at the middle of the screen.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					keyFg.setImageBitmap(keys);
					wm.addView(keyBg, params);
					wm.addView(keyFg, params);

					wm.removeView(keyBgLand);
					wm.removeView(keyFgLand);

					float keyWidth = (float) (scrnWidth / 10f);
					float keyHeight = (float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY / 5;

					//Get keyboard Top Left
					int tlX = keyBg.getLeft();
					int tlY = keyBg.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					params.x = (int) (tlX + (5 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);

					if(inputService != null && inputService.getInpuConnection() != null)
					{
						//change keyboard height
						inputService.setKeyboardHeight((int) (scrnWidth / 1080f * 699 * dataHandler.ScaleY));
					}

					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnWidth / 1080f * 699 * dataHandler.ScaleY);
					wm.updateViewLayout(bgView, params);
				}
				else
				{
					if(launchHandler.moved)
					{
						//Define paramters
						WindowManager.LayoutParams params = (WindowManager.LayoutParams) launchKey.getLayoutParams();

						//reposition launchKey
						int[] loc = new int[2];
						launchHandler.getLocation(loc, "Portrait");

						int[] tlLoc = new int[2];
						topLeftView.getLocationOnScreen(tlLoc);

						params.x = loc[0] - tlLoc[0];
						params.y = loc[1] - tlLoc[1];
						params.gravity = Gravity.LEFT | Gravity.TOP;
						wm.updateViewLayout(launchKey, params);
					}
				}

				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Portrait";
			}
		}
		EKeyboard.onConfigurationChanged(newConfig);
	}

	//Changes shape to the given orientation
	public void rotate(int orientation)
	{
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (lastOrientation != "Landscape")
			{
				if (!minimized)
				{
					//Define paramters
					WindowManager.LayoutParams params;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					keyFgLand.setImageBitmap(keysLand);
					wm.addView(keyBgLand, params);
					wm.addView(keyFgLand, params);

					wm.removeView(keyBg);
					wm.removeView(keyFg);

					float keyWidth = (float) (scrnHeight / 15f);
					float keyHeight = (float) (scrnHeight / 1920f * 625) * dataHandler.ScaleYLand / 5;

					//Get keyboard Top Left
					int tlX = keyBgLand.getLeft();
					int tlY = keyBgLand.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					params.x = (int) (tlX + (4.65 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);
					
					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnHeight / 1920f * 625 * dataHandler.ScaleYLand);
					wm.updateViewLayout(bgView, params);
				}

				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Landscape";
			}
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (lastOrientation != "Portrait")
			{
				if (!minimized)
				{
					if(scaling) closeScale();

					//Define paramters
					WindowManager.LayoutParams params;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							(int) ((float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY * 1.01),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					keyFg.setImageBitmap(keys);
					wm.addView(keyBg, params);
					wm.addView(keyFg, params);

					wm.removeView(keyBgLand);
					wm.removeView(keyFgLand);

					float keyWidth = (float) (scrnWidth / 10f);
					float keyHeight = (float) (scrnWidth / 1080f * 699) * dataHandler.ScaleY / 5;

					//Get keyboard Top Left
					int tlX = keyBg.getLeft();
					int tlY = keyBg.getTop();

					//Directional keys repositioning
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					else
						params = new WindowManager.LayoutParams(
							(int) (scrnWidth / 1080f * 81),
							(int) (scrnWidth / 1080f * 81),
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT
						);
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;

					params.x = (int) (tlX + (5 * keyWidth) - ((scrnWidth / 1080f * 81)/2f));
					params.y = (int) (tlY + (3 * keyHeight) - ((scrnWidth / 1080f * 81)/2f));

					wm.removeView(directionalKey);
					wm.addView(directionalKey, params);
					
					params = (WindowManager.LayoutParams) bgView.getLayoutParams();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = (int) (scrnWidth / 1080f * 699 * dataHandler.ScaleY);
					wm.updateViewLayout(bgView, params);
				}

				capsLock = false;
				shift = false;
				alt = false;

				lastOrientation = "Portrait";
			}
		}
	}

	//Makes the app window with the launch key
	public void miniaturize()
	{
		// This does nothing when already minimized or when AutoExit is set.
		if (!minimized && !dataHandler.AutoExit)
		{
			inputService.requestHideSelf(0);
			inputService.showWindow(false);
			inputService.hideWindow();
			// The space reserved for the keyboard drops to 0 while only the launch key is shown.
			inputService.setKeyboardHeight(0);

			backgroundShown = false;
			bgView.setVisibility(View.INVISIBLE);

			if (scaling) closeScale();

			closeSettings();

			wm = (WindowManager) getSystemService(WINDOW_SERVICE);

			// add launchKey
			WindowManager.LayoutParams params;
			// The launch key is sized from scrnWidth, for example 100 by 86 px at 1080.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				params = new WindowManager.LayoutParams(
					(int) (scrnWidth / 1080f * 100),
					(int) (scrnWidth / 1080f * 86),
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT
				);
			else
				params = new WindowManager.LayoutParams(
					(int) (scrnWidth / 1080f * 100),
					(int) (scrnWidth / 1080f * 86),
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT
				);
			if(launchHandler.moved)
			{
				if(lastOrientation == "Portrait")
				{
					int[] loc = new int[2];
					launchHandler.getLocation(loc, "Portrait");

					int[] tlLoc = new int[2];
					topLeftView.getLocationOnScreen(tlLoc);

					params.x = loc[0] - tlLoc[0];
					params.y = loc[1] - tlLoc[1];
					params.gravity = Gravity.LEFT | Gravity.TOP;
				}
				else
				{
					int[] loc = new int[2];
					launchHandler.getLocation(loc, "Landscape");

					int[] tlLoc = new int[2];
					topLeftView.getLocationOnScreen(tlLoc);

					params.x = loc[0] - tlLoc[0];
					params.y = loc[1] - tlLoc[1];
					params.gravity = Gravity.LEFT | Gravity.TOP;
				}
			}
			else
			{
				// An unmoved launch key sits at the left edge, centred vertically.
				params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			}

			wm.addView(launchKey, params);

			// remove normal mode and directional keys
			if (lastOrientation == "Portrait")
			{
				wm.removeView(keyBg);
				wm.removeView(keyFg);
				EKeyboard.remove();
			}
			else if (lastOrientation == "Landscape")
			{
				wm.removeView(keyBgLand);
				wm.removeView(keyFgLand);
				EKeyboard.remove();
			}
			// The directional key is removed in either orientation. minimized is set only after
			// every view is gone.
			wm.removeView(directionalKey);

			minimized = true;
		}
	}

	//Clears the keyboard
	public void clearKeyboard()
	{
		if (scaling) closeScale();

		closeSettings();

		// The minimized path uses the wm kept from when the launch key was added.
		if(!minimized)
		{
			wm = (WindowManager) getSystemService(WINDOW_SERVICE);

			if (lastOrientation == "Portrait")
			{
				wm.removeView(keyBg);
				wm.removeView(keyFg);
			}
			else if (lastOrientation == "Landscape")
			{
				wm.removeView(keyBgLand);
				wm.removeView(keyFgLand);
			}

			wm.removeView(directionalKey);
		}
		else wm.removeView(launchKey);
	}
}
