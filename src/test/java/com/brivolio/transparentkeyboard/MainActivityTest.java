package com.brivolio.transparentkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivolio.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ViewGroup screen(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void introEndsInTheMainMenu() {
        MainActivity main = Host.launch(MainActivity.class);
        for (int tick = 0; tick < 400; tick++) {
            main.update();
        }
        ViewGroup menu = screen(main);
        assertEquals(7, menu.getChildCount());
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            int top = ((RelativeLayout.LayoutParams) button.getLayoutParams()).topMargin;
            assertTrue(button.getText() + " is on the screen", top >= 0 && top < main.scrnHeight);
        }
    }
}
