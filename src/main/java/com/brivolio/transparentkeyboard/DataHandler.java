/*
 * Persists the keyboard's settings, favourite emojis and a point count in one private
 * SharedPreferences file. The settings live in static fields, so every instance and any reader of
 * DataHandler share one copy; the constructor loads them, callers change the fields and SaveData
 * writes them back. Favourites and points are written on their own, each save committed
 * synchronously.
 */
package com.brivolio.transparentkeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class DataHandler {

    //handles data persistence

    public static final String MYPREFS = "TransparentKeyboardPrefs";
    private static SharedPreferences sharedpreferences;
    private static SharedPreferences.Editor editor;

    public static boolean PCmode;
    public static boolean AutoExit;
    public static boolean AutoRepeat;
    public static boolean ThinBorders;
    public static Float ScaleY;
    public static Float ScaleYLand;
    public static Float Opacity;
    public static int launchX;
    public static int launchY;
    private static String points;
    public static boolean Opaque;
    public static TransparentKeyboard.Language language;


    public DataHandler(Context context)
    {

        // All three are overwritten by LoadData right after, which applies its own defaults when a
        // key is absent.
        Opaque = false;
        ThinBorders = false;
        Opacity = 0.4f;


        sharedpreferences =
                context.getSharedPreferences(MYPREFS,
                        Context.MODE_PRIVATE);
        LoadData();

    }

    //saves settings and calibration data
    public void SaveData()
    {

        editor = sharedpreferences.edit();

        editor.putBoolean("PCmode",PCmode);
        editor.putBoolean("AutoExit",AutoExit);
        editor.putBoolean("AutoRepeat",AutoRepeat);
        editor.putBoolean("ThinBorders",ThinBorders);
        editor.putFloat("ScaleY",ScaleY);
        editor.putFloat("ScaleYLand",ScaleYLand);
        editor.putFloat("Opacity",Opacity);
        editor.putString("Points",points);
        // Language is stored as 1, 2 or 3 for EN, HU and DE, and any other value as 1; language
        // must be non-null here, since a switch on null throws.
        switch(language)
        {
            case EN:
                editor.putInt("Language", 1);
                break;

            case HU:
                editor.putInt("Language", 2);
                break;

            case DE:
                editor.putInt("Language", 3);
                break;

            default:
                editor.putInt("Language", 1);
                break;
        }

        editor.commit();
    }

    public void LoadData()
    {

        PCmode = sharedpreferences.getBoolean("PCmode",true);
        AutoExit = sharedpreferences.getBoolean("AutoExit",false);
        AutoRepeat = sharedpreferences.getBoolean("AutoRepeat",true);
        ThinBorders = sharedpreferences.getBoolean("ThinBorders",false);
        ScaleY = sharedpreferences.getFloat("ScaleY",1f);
        ScaleYLand = sharedpreferences.getFloat("ScaleYLand",1f);
        Opacity = sharedpreferences.getFloat("Opacity",0.4f);
        // Points are kept as a decimal string, starting at 0 when absent.
        points = sharedpreferences.getString("Points","0");

        // Opaque is derived, true only when the stored opacity is exactly 1.
        if(Opacity==1f) { Opaque = true; }
        else { Opaque = false; }

        int lang = sharedpreferences.getInt("Language",1);

        switch(lang)
        {
            case 1:
                language = TransparentKeyboard.Language.EN;
                break;

            case 2:
                language = TransparentKeyboard.Language.HU;
                break;

            case 3:
                language = TransparentKeyboard.Language.DE;
                break;

            // An unknown stored number falls back to EN, matching the default in SaveData.
            default:
                language = TransparentKeyboard.Language.EN;
                break;
        }
    }

    public void saveFavourites(ArrayList<String> emojis)
    {
        if(emojis.size()>0)
        {



            StringBuilder sb = new StringBuilder();

            //create string from ArrayList
            for(int i = 0; i<emojis.size();i++)
            {
                // Each entry gets a trailing comma, so [a, b] is stored as a,b, with the comma at
                // the end.
                sb.append(emojis.get(i)+",");
            }

            editor = sharedpreferences.edit();

            editor.putString("favourites",sb.toString());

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

        ArrayList<String> arrayList = new ArrayList<>();

        String favourites = sharedpreferences.getString("favourites","");

        if(favourites!="")
        {
            // split drops trailing empty strings, so the stored a,b, loads back as [a, b]; an
            // entry that itself contains a comma comes back as separate entries.
            String[] stringArray = favourites.split(",");
            for(int i = 0; i<stringArray.length;i++)
            {
                arrayList.add(stringArray[i]);
            }
        }

        return(arrayList);
    }

    public void increasePoints()
    {

        // parseInt throws NumberFormatException if the stored string is not an integer; the new
        // count is committed at once under Points alone.
        int pointInt = Integer.parseInt(points);

        ++pointInt;

        points = ""+pointInt;

        editor = sharedpreferences.edit();
        editor.putString("Points",points);

        editor.commit();

    }

    public boolean isUpgraded()
    {
        // Upgraded means 25 or more points.
        if(Integer.parseInt(points)>=25)
        { return(true); }
        else { return(false); }
    }

    public String getPoints()
    {
        return(points);
    }

}
