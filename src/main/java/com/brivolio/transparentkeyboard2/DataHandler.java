/*
 * Keeps the keyboard's settings in static fields that any class can read, backed by the private
 * SharedPreferences file named by MYPREFS. The constructor opens that file and calls LoadData;
 * SaveData writes every setting back, with the language stored as an integer code. Favourite
 * emojis are kept as one comma-joined string, and a points counter, stored as a decimal string,
 * decides isUpgraded.
 */
package com.brivolio.transparentkeyboard2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class DataHandler
{
	public static final String MYPREFS = "TransparentKeyboardPrefs";
	
	/**
	 * These are static, so every instance shares them; sharedpreferences stays null until a
	 * DataHandler has been constructed, and the methods below need it.
	 */
	public static boolean PCmode;
	public static boolean AutoExit;
	public static boolean AutoRepeat;
	public static boolean Opaque;
	public static boolean ThinBorders;
	public static Float Opacity;
	public static Float ScaleY;
	public static Float ScaleYLand;
	public static TransparentKeyboard.Language language;
	
	public static int launchX;
	public static int launchY;
	
	private static SharedPreferences sharedpreferences;
	
	private static SharedPreferences.Editor editor;
	
	private static String points;
	
	public DataHandler(Context context)
	{
		Opaque = false;
		ThinBorders = false;
		// LoadData, called just after, overwrites these values with the stored ones or its
		// defaults.
		Opacity = 0.4f;
		
		sharedpreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
		
		LoadData();
	}
	
	public void SaveData()
	{
		editor = sharedpreferences.edit();
		
		editor.putBoolean("PCmode", PCmode);
		editor.putBoolean("AutoExit", AutoExit);
		editor.putBoolean("AutoRepeat", AutoRepeat);
		editor.putBoolean("ThinBorders", ThinBorders);
		// ScaleY, ScaleYLand and Opacity are Float objects unboxed here, and switch(language)
		// needs a non-null value, so LoadData must have run before saving.
		editor.putFloat("ScaleY", ScaleY);
		editor.putFloat("ScaleYLand", ScaleYLand);
		editor.putFloat("Opacity", Opacity);
		// Opaque is not stored; LoadData derives it from Opacity.
		editor.putString("Points", points);
				
		// Language codes are EN 1, HU 2 and DE 3; LoadData maps them back with the same table, and
		// any other value becomes EN.
		switch(language)
		{
			case EN:
			{
				editor.putInt("Language", 1);
			}
			break;
			case HU:
			{
				editor.putInt("Language", 2);
			}
			break;
			case DE:
			{
				editor.putInt("Language", 3);
			}
			break;
			default:
			{
				editor.putInt("Language", 1);
			}
			break;
		}
		
		editor.commit();
	}
	
	public void LoadData()
	{
		PCmode = sharedpreferences.getBoolean("PCmode", true);
		AutoExit = sharedpreferences.getBoolean("AutoExit", false);
		AutoRepeat = sharedpreferences.getBoolean("AutoRepeat", true);
		ThinBorders = sharedpreferences.getBoolean("ThinBorders", false);
		ScaleY = sharedpreferences.getFloat("ScaleY", 1f);
		ScaleYLand = sharedpreferences.getFloat("ScaleYLand", 1f);
		Opacity = sharedpreferences.getFloat("Opacity", 0.4f);
		// Defaults to "0" so that parseInt in increasePoints and isUpgraded works on a fresh
		// install.
		points = sharedpreferences.getString("Points", "0");
		
		// Only an opacity of exactly 1.0 counts as opaque; 0.99 does not.
		if(Opacity == 1.0f)
		{
			Opaque = true;
		}
		else
		{
			Opaque = false;
		}
		
		int lang = sharedpreferences.getInt("Language", 1);
		
		switch(lang)
		{
			case 1:
			{
				language = TransparentKeyboard.Language.EN;
			}
			break;
			case 2:
			{
				language = TransparentKeyboard.Language.HU;
			}
			break;
			case 3:
			{
				language = TransparentKeyboard.Language.DE;
			}
			break;
			default:
			{
				language = TransparentKeyboard.Language.EN;
			}
			break;
		}
	}
	
	/**
	 * Each entry is followed by a comma, so ["a","b"] is stored as "a,b,".
	 */
	public void saveFavourites(ArrayList<String> _emojis)
	{
		if(_emojis.size() > 0)
		{
			StringBuilder favourites = new StringBuilder();
			
			for(int i = 0; i < _emojis.size(); i++)
			{
				favourites.append(_emojis.get(i)).append(",");
			}
			
			editor = sharedpreferences.edit();
			
			editor.putString("favourites", favourites.toString());				
			editor.commit();
		}
		else
		{
			// An empty list removes the stored favourites, so the last one removed stays gone.
			sharedpreferences.edit().remove("favourites").commit();
		}
	}
	
	public ArrayList<String> loadFavourites()
	{
		ArrayList<String> stringList = new ArrayList<String>();
		String favourites = sharedpreferences.getString("favourites", "");
		
		if(favourites != "")
		{
			// split drops trailing empty strings, so "a,b," loads back as ["a","b"].
			String[] favs = favourites.split(",");
			
			for(int i = 0; i < favs.length; i++)
			{
				stringList.add(favs[i]);
			}
		}
		
		return stringList;
	}
	
	public void increasePoints()
	{
		// A stored value that is not a decimal integer makes parseInt throw NumberFormatException.
		int point = Integer.parseInt(points);
		point++;
		points = ""+point;
		
		editor = sharedpreferences.edit();
		
		editor.putString("Points", points);
	
		editor.commit();
	}
	
	public boolean isUpgraded()
	{
		// 9 points gives false and 10 gives true.
		if(Integer.parseInt(points) >= 10)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getPoints()
	{
		return points;
	}
}
