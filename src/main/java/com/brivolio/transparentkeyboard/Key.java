package com.brivolio.transparentkeyboard;

/**
 * One key of the overlay: its rectangle on the screen and the ID that the keyboard handles.
 */
public class Key {
    public float x;
    public float y;
    public float width;
    public float height;
    public int ID;

    public Key(float x, float y, float width, float height, int ID) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.ID = ID;
    }
}
