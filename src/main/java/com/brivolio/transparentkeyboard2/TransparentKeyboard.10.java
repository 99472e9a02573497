package com.brivolio.transparentkeyboard2;

import android.annotation.SuppressLint;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

public class TransparentKeyboard extends Service
{

	public static enum Language
	{
		EN, HU, DE
	};

	public ImageView	keyFg, keyBg, directionalKey, keyFgLand, keyBgLand;
	public View			bgView;
	private Bitmap		dirKey, dirKeyO, keycaps, keycapsO, keycapsLand, keycapsLandO;
	private MyInputMethodService	inputService;

	public WindowManager wm;
	
	public ImageView	scaleBg, minus, plus, scaleOk;

	public TextView		scaleText;

	public DataHandler	dataHandler;
	public EmojiKeyboard	EKeyboard;

	public int			scrnWidth,
	scrnHeight;

	public String		lastOrientation;
	public boolean		backgroundShown,
	scaling;
	public ArrayList<Key>	HeldKeys;

	/**
	 * Adds the five scale-dialog views as overlays. The scaling flag keeps them from being added
	 * twice, so closeScale must remove exactly these five.
	 */
	public void openScale()
	{
		if (!scaling)
		{
			WindowManager.LayoutParams p;
			// Sizes and offsets here are in reference pixels for a 1080-wide screen, scaled by
			// scrnWidth/1080. On a 720-wide screen, for example, this panel becomes 533 x 358.
			// Android O and later require TYPE_APPLICATION_OVERLAY, and older versions use
			// TYPE_SYSTEM_ALERT. NOT_FOCUSABLE keeps key input with the app underneath, and
			// NOT_TOUCH_MODAL lets touches outside these views pass through.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 800f), (int) ((float) scrnWidth / 1080f * 537f), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 800f), (int) ((float) scrnWidth / 1080f * 537f), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			wm.addView(scaleBg, p);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			if (lastOrientation == "Portrait") scaleText.setText(String.format("%.2f", DataHandler.ScaleY));
			else scaleText.setText(String.format("%.2f", DataHandler.ScaleYLand));
			wm.addView(scaleText, p);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 246f), (int) ((float) scrnWidth / 1080f * 116f), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 246f), (int) ((float) scrnWidth / 1080f * 116f), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			// Places the OK button 160 reference pixels below centre.
			p.y = (int) (float) (160 * ((float) scrnWidth / 1080f));
			wm.addView(scaleOk, p);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 137f), (int) ((float) scrnWidth / 1080f * 137f), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			else
				p = new WindowManager.LayoutParams((int) ((float) scrnWidth / 1080f * 137f), (int) ((float) scrnWidth / 1080f * 137f), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			p.gravity = Gravity.CENTER;
			// Minus and plus mirror each other at 270 reference pixels left and right of centre.
			p.x = (int) (float) (-270 * ((float) scrnWidth / 1080f));
			wm.addView(minus, p);
			p.x = (int) (float) (270 * ((float) scrnWidth / 1080f));
			wm.addView(plus, p);

			scaling = true;
		}
	}

	public void closeScale()
	{
		if (scaling)
		{
			wm.removeView(minus);
			wm.removeView(plus);
			wm.removeView(scaleBg);
			wm.removeView(scaleOk);
			wm.removeView(scaleText);
			scaling = false;
		}
	}

	public boolean keyBeingHeld(int ID)
	{
		boolean success = false;
		for (int i = 0; i < HeldKeys.size(); i++)
		{
			if (ID == HeldKeys.get(i).ID) success = true;
		}
		return success;
	}

	/**
	 * Only the first entry with this ID is removed, so duplicates stay in the list.
	 */
	public void removeHeldKey(int ID)
	{
		for (int i = 0; i < HeldKeys.size(); i++)
		{
			if (ID == HeldKeys.get(i).ID)
			{
				HeldKeys.remove(i);
				break;
			}
		}
	}

	public void showBackground(boolean show)
	{
		if (show)
		{
			inputService.showWindow(true);
			if (lastOrientation == "Portrait")
			{
				// The input service gets the same height as bgView, so the app below makes room
				// for the opaque keyboard. At width 1080 and ScaleY 1 this is 699 px.
				inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY));
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
				p.width = ViewGroup.LayoutParams.MATCH_PARENT;
				p.height = (int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY);
				wm.updateViewLayout(bgView, p);
				bgView.setVisibility(View.VISIBLE);
			}
			else if (lastOrientation == "Landscape")
			{
				inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand));
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
				p.width = ViewGroup.LayoutParams.MATCH_PARENT;
				p.height = (int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand);
				wm.updateViewLayout(bgView, p);
				bgView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			inputService.setKeyboardHeight(0);
			inputService.requestHideSelf(0);
			inputService.showWindow(false);
			inputService.hideWindow();
			bgView.setVisibility(View.INVISIBLE);
		}
		// This is recorded even when the orientation matches neither branch.
		backgroundShown = show;
	}

	/**
	 * Nothing happens if the value equals the stored opacity. Values between 0 and 1 give
	 * translucent keys. Values of 1 or more switch to the opaque bitmaps and the solid background,
	 * and 1 is stored. For zero or below, only SaveData runs.
	 */
	public void setOpacity(float opacity)
	{
		if (DataHandler.Opacity.floatValue() != opacity)
		{
			if (opacity > 0 && opacity < 1)
			{
				// Leaving opaque mode restores the translucent bitmaps and hides the input window,
				// so the solid background goes away.
				if (DataHandler.Opacity.floatValue() == 1f)
				{
					directionalKey.setImageBitmap(dirKey);
					keyBg.setImageBitmap(keycaps);
					keyBgLand.setImageBitmap(keycapsLand);
					inputService.setKeyboardHeight(0);
					inputService.requestHideSelf(0);
					inputService.showWindow(false);
					inputService.hideWindow();
					backgroundShown = false;
					bgView.setVisibility(View.INVISIBLE);
				}
				DataHandler.Opacity = opacity;
				keyBg.setAlpha(opacity);
				keyFg.setAlpha(opacity + 0.1f);
				keyBgLand.setAlpha(opacity);
				keyFgLand.setAlpha(opacity + 0.1f);
				directionalKey.setAlpha(opacity);
				EKeyboard.load();
				DataHandler.Opaque = false;
			}
			else if (opacity >= 1)
			{
				inputService.showWindow(true);
				if (lastOrientation == "Portrait")
				{
					inputService.setKeyboardHeight((int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY));
					WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
					p.width = ViewGroup.LayoutParams.MATCH_PARENT;
					p.height = (int) (((float) scrnWidth / 1080f) * 699f * DataHandler.ScaleY);
					wm.updateViewLayout(bgView, p);
				}
				else if (lastOrientation == "Landscape")
				{
					inputService.setKeyboardHeight((int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand));
					WindowManager.LayoutParams p = (WindowManager.LayoutParams) bgView.getLayoutParams();
					p.width = ViewGroup.LayoutParams.MATCH_PARENT;
					p.height = (int) (((float) scrnHeight / 1920f) * 625f * DataHandler.ScaleYLand);
					wm.updateViewLayout(bgView, p);
				}
				bgView.setVisibility(View.VISIBLE);
				DataHandler.Opacity = 1f;
				keyBg.setAlpha(opacity);
				keyBg.setImageBitmap(keycapsO);
				keyFg.setAlpha(opacity);
				keyBgLand.setAlpha(opacity);
				keyBgLand.setImageBitmap(keycapsLandO);
				keyFgLand.setAlpha(opacity);
				directionalKey.setAlpha(opacity);
				directionalKey.setImageBitmap(dirKeyO);
				EKeyboard.load();
				DataHandler.Opaque = true;
			}
			dataHandler.SaveData();
		}
	}

	@SuppressLint("NewApi")
	public void checkDrawOverlayPermission()
	{
		/*
		 * check if we already have permission to draw over other apps
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			if (!Settings.canDrawOverlays(this))
		{
			Toast.makeText(this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();
			shutDown();
		}
	}

	/**
	 * A height of 0 hides the keys and marks the emoji keyboard as open. The full keyboard height
	 * restores the saved opacity. Foreground key images always get 0.1 more alpha than the
	 * background.
	 */
	public void fadeOut(float height)
	{
		if (height == 0f)
		{
			keyBg.setAlpha(0f);
			keyFg.setAlpha(0f);
			keyBgLand.setAlpha(0f);
			keyFgLand.setAlpha(0f);
			directionalKey.setAlpha(0f);
			EKeyboard.open = true;
		}
		else if (height == getKeyboardHeight())
		{
			keyBg.setAlpha(DataHandler.Opacity.floatValue());
			keyFg.setAlpha(DataHandler.Opacity.floatValue() + 0.1f);
			keyBgLand.setAlpha(DataHandler.Opacity.floatValue());
			keyFgLand.setAlpha(DataHandler.Opacity.floatValue() + 0.1f);
			directionalKey.setAlpha(DataHandler.Opacity.floatValue());
			EKeyboard.open = false;
		}
		else
		{
			// Alpha falls linearly with how far the keyboard is pulled down. With Opacity 0.8 and
			// height 350 of 700, alpha is 0.4.
			float opacity = DataHandler.Opacity.floatValue() - (DataHandler.Opacity.floatValue() * ((float) (getKeyboardHeight() - height) / getKeyboardHeight()));
			keyBg.setAlpha(opacity);
			keyFg.setAlpha(opacity + 0.1f);
			keyBgLand.setAlpha(opacity);
			keyFgLand.setAlpha(opacity + 0.1f);
			directionalKey.setAlpha(opacity);
		}
	}

	public void switchToEmojis()
	{
		EKeyboard.justClosed = false;
		EKeyboard.setY(0);
		EKeyboard.open = true;
		EKeyboard.shown = true;
	}

	public void hideEmojis()
	{
		EKeyboard.hide();
	}

	/**
	 * Any orientation value other than "Portrait" uses the landscape formula, based on screen
	 * height over a 1920 reference.
	 */
	public float getKeyboardHeight()
	{
		return (lastOrientation == "Portrait") ? (((float)scrnWidth/1080f)*699f*DataHandler.ScaleY): (((float)scrnHeight/1920f)*625f*DataHandler.ScaleYLand);
	}
}
