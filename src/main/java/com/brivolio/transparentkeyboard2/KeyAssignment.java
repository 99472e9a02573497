/*
 * Pairs a touch pointer ID with the key that pointer first went down on.
 */
package com.brivolio.transparentkeyboard2;

public class KeyAssignment
{
	public int ID;
	public Key key;

	public KeyAssignment(int _ID, Key _key)
	{
		ID = _ID;
		key = _key;
	}
}
