package com.brivolio.transparentkeyboard;

import android.view.MotionEvent;
import android.view.View;

//Plain button handler
public class ButtonHandler implements View.OnTouchListener, View.OnClickListener
{

    private TransparentKeyboard keyboard;
    private int ID;

    //get the button's ID and a keyboard reference
    public ButtonHandler(TransparentKeyboard keyboard,int ID)
    {

        this.keyboard = keyboard;
        this.ID = ID;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {




        // Returning false leaves the touch unconsumed, so the view still gets its click and
        // onClick runs.
        return(false);
    }

    //on the click event
    @Override
    public void onClick(View v)
    {


                    // The keyboard decides the action from this ID alone.
                    keyboard.pressedButton(ID); //pass the button's ID
                        }
}
