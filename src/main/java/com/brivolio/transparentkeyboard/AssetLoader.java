/*
 * Declares private Bitmap fields for the keyboard's images: portrait and Land fields for each EN
 * and HU key sheet in plain, Shift and Alt forms, plus single images for other controls.
 */
package com.brivolio.transparentkeyboard;

import android.graphics.Bitmap;

public class AssetLoader{

    private Bitmap okT;
    private Bitmap plusT;
    private Bitmap minusT;
    private Bitmap scaleBgT;
    private Bitmap keysAltEN;
    private Bitmap keysAltENLand;
    private Bitmap keysAltHU;
    private Bitmap keysAltHULand;
    private Bitmap keysShiftEN;
    private Bitmap keysShiftENLand;
    private Bitmap keysShiftHU;
    private Bitmap keysShiftHULand;
    private Bitmap keysEN;
    private Bitmap keysENLand;
    private Bitmap keysHU;
    private Bitmap keysHULand;
    private Bitmap dirKey;
    private Bitmap launch;
    private Bitmap keycaps;
    private Bitmap keycapsLand;

}
