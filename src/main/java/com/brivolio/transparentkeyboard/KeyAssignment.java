/*
 * Pairs a touch pointer ID with the Key that pointer pressed.
 */
package com.brivolio.transparentkeyboard;

public class KeyAssignment {
    public int ID;
    public Key key;

    public KeyAssignment(int pointerID, Key key) {
        this.ID = pointerID;
        this.key = key;
    }
}
