package com.brivolio.transparentkeyboard2;

/**
 * One key of the overlay: its rectangle on the screen and the ID that the keyboard handles.
 */
public class Key
{
	public float x;
	public float y;
	public float width;
	public float height;
	public int ID;

	public Key(float _x, float _y, float _width, float _height, int _ID)
	{
		x = _x;
		y = _y;
		width = _width;
		height = _height;
		ID = _ID;
	}
}
