/*
 * Holds bitmap fields for the keycap sheets, the launch and scale controls, the directional key,
 * and English and Hungarian key sheets for portrait and landscape.
 */
package com.brivolio.transparentkeyboard2;

import android.graphics.Bitmap;

public class AssetLoader
{
	//bitmaps
	
	private Bitmap keycaps;
	private Bitmap keycapsLand;
	private Bitmap scaleBgT;
	private Bitmap launch;
	private Bitmap minusT;
	private Bitmap plusT;
	private Bitmap okT;
	private Bitmap dirKey;
	
	/**
	 * Key sheets form a grid: EN and HU, each in plain, Alt and Shift form, and each of those with
	 * a Land twin.
	 */
	private Bitmap keysEN;
	private Bitmap keysAltEN;
	private Bitmap keysShiftEN;
	private Bitmap keysENLand;
	private Bitmap keysAltENLand;
	private Bitmap keysShiftENLand;
	private Bitmap keysHU;
	private Bitmap keysAltHU;
	private Bitmap keysShiftHU;
	private Bitmap keysHULand;
	private Bitmap keysAltHULand;
	private Bitmap keysShiftHULand;
	
}
