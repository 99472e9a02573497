package com.brivolio.transparentkeyboard2;

import android.app.Service;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TransparentKeyboard extends Service {

    public DataHandler dataHandler;

    public int scrnWidth, scrnHeight;
    /**
     * Portrait and landscape key rectangles. Each Key carries the ID that the keyPressed handlers
     * switch on.
     */
    public ArrayList<Key> Keys, KeysLand;

    public ImageView keyBg, keyFg, keyBgLand, keyFgLand;

    /**
     * While either flag is set, key presses close the open panel instead of typing.
     */
    public boolean scaling = false, settingsOpen = false;

    /**
     * keyPressed only acts when this is "Portrait" or "Landscape".
     */
    public String lastOrientation;

    private boolean shift = false, capsLock = false, alt = false;

    private MyInputMethodService inputService;

    /**
     * The selected value is stored in DataHandler.language. It chooses the asset folder loaded and
     * the handler each key press is sent to.
     */
    public enum Language {
        EN,
        HU,
        DE
    }

    /**
     * Does nothing when the language is unchanged. Otherwise it reloads every bitmap, reapplies
     * them to both orientations, and persists the choice.
     */
    public void changeLanguage(Language newLanguage) {
        if (DataHandler.language != newLanguage) {
            DataHandler.language = newLanguage;
            loadAssets(newLanguage);
            // The Opaque setting selects the opaque background bitmaps for both orientations.
            if (!DataHandler.Opaque) {
                keyBg.setImageBitmap(keycaps);
                keyBgLand.setImageBitmap(keycapsLand);
            } else {
                keyBg.setImageBitmap(keycapsO);
                keyBgLand.setImageBitmap(keycapsLandO);
            }
            // The foreground follows the current modifier layer, so switching language keeps shift
            // or alt active. With both flags set, no branch runs and the old foreground stays.
            if (!shift && !alt) {
                keyFg.setImageBitmap(keys);
                keyFgLand.setImageBitmap(keysLand);
            } else if (shift && !alt) {
                keyFg.setImageBitmap(keysShift);
                keyFgLand.setImageBitmap(keysShiftLand);
            } else if (!shift && alt) {
                keyFg.setImageBitmap(keysAlt);
                keyFgLand.setImageBitmap(keysAltLand);
            }
            // Saving happens only on an actual change, after the views have been updated.
            this.dataHandler.SaveData();
        }
    }

    private Bitmap keycaps, keys, keysShift, keysAlt, keycapsO;
    private Bitmap keysAltLand, keysLand, keysShiftLand, keycapsLand, keycapsLandO;

    /**
     * The generic landscape backgrounds load first. ThinBorders selects the border variant for
     * both the transparent and opaque background.
     */
    private void loadAssets(Language language) {
        AssetManager am = getAssets();
        InputStream is = null;
        try {
            if (DataHandler.ThinBorders) {
                is = am.open("keysbgLandBorder3.png");
            } else {
                is = am.open("keysbgLand2.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        keycapsLand = BitmapFactory.decodeStream(is);
        try {
            if (DataHandler.ThinBorders) {
                is = am.open("keysbgLandBorder.png");
            } else {
                is = am.open("opaque/keysbgLandO.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        keycapsLandO = BitmapFactory.decodeStream(is);
        // For English, the two landscape backgrounds just loaded are replaced with
        // English-specific ones. Hungarian and German keep the generic backgrounds.
        if (language == Language.EN) {
            try {
                if (DataHandler.ThinBorders) {
                    is = am.open("EN/keysbgLandENBorder3.png");
                } else {
                    is = am.open("EN/keysbgLandEN2.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            keycapsLand = BitmapFactory.decodeStream(is);
            try {
                if (DataHandler.ThinBorders) {
                    is = am.open("keysbgLandENBorder.png");
                } else {
                    is = am.open("opaque/keysbgLandENO.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            keycapsLandO = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys1O.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keys = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys2O.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShift = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys3O.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAlt = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys1ENlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys2ENlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShiftLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("EN/keys3ENlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAltLand = BitmapFactory.decodeStream(is);
        } else if (language == Language.HU) {
            try {
                is = am.open("HU/keys1HUO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keys = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys2HUO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShift = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys3HUO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAlt = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys1HUlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys2HUlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShiftLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("HU/keys3HUlandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAltLand = BitmapFactory.decodeStream(is);
        } else if (language == Language.DE) {
            try {
                is = am.open("DE/keys1DEO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keys = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys2DEO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShift = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys3DEO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAlt = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys1DElandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys2DElandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysShiftLand = BitmapFactory.decodeStream(is);
            try {
                is = am.open("DE/keys3DElandO.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            keysAltLand = BitmapFactory.decodeStream(is);
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops this object's references to the loaded bitmaps. The ImageViews keep whatever bitmap
     * they were last given.
     */
    private void clearAssets() {
        keycaps = null;
        keycapsLand = null;
        keys = null;
        keysLand = null;
        keysShift = null;
        keysShiftLand = null;
        keysAlt = null;
        keysAltLand = null;
    }

    /**
     * Builds the touch rectangles for both layouts from the screen size and the on-screen position
     * of the background views. getLeft and getTop only report real values once keyBg and keyBgLand
     * are laid out. Keys are appended without clearing the lists, so a second call adds a second
     * set.
     */
    private void createKeys() {
        // Portrait tiles are one tenth of the width. The 699 reference height scales by
        // scrnWidth/1080 and is split over five rows. Width 1080 gives tiles 108 by 139.8; width
        // 720 gives 72 by 93.2.
        float tileW = scrnWidth/10f, tileH = 699f * ((float) scrnWidth / 1080f) /5f;
        int Left = keyBg.getLeft();
        int Top = keyBg.getTop();

        // Three full rows of ten keys. IDs run row by row: row 0 is 1 to 10, row 1 is 11 to 20,
        // row 2 is 21 to 30. These IDs are the case labels in the portrait handlers.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 10; j++) {
                Keys.add(new Key(Left + j * tileW, Top + i * tileH, tileW, tileH, j + 1 + (i * 10)));
            }
        }

        Keys.add(new Key(Left, Top + 3 * tileH, 1.5f * tileW, tileH, 31));  //LeftShift

        // Seven one-tile keys sit after the 1.5-tile shift key, with IDs 32 to 38.
        for (int j = 0; j < 7; j++) {
            Keys.add(new Key(Left + 1.5f * tileW + j * tileW, Top + 3 * tileH, tileW, tileH, j + 32));
        }

        // Starts at 8.5 tiles and is 1.5 wide, so the row ends at exactly 10 tiles.
        Keys.add(new Key(Left + 1.5f * tileW + 7 * tileW, Top + 3 * tileH, 1.5f * tileW, tileH, 39));  //Backspace

        // Bottom row widths are 1.5 + 1 + 5 + 1 + 1.5 = 10 tiles. IDs are 40 to 44, giving 44
        // portrait keys in all.
        Keys.add(new Key(Left, Top + 4 * tileH, 1.5f * tileW, tileH, 40));  //SW
        Keys.add(new Key(Left + 1.5f * tileW, Top + 4 * tileH, tileW, tileH, 41));  //Comma

        Keys.add(new Key(Left + 1.5f * tileW + tileW, Top + 4 * tileH, 5f * tileW, tileH, 42)); //Space

        Keys.add(new Key(Left + 1.5f * tileW + 6 * tileW, Top + 4 * tileH, tileW, tileH, 43));  //Dot
        Keys.add(new Key(Left + 1.5f * tileW + 7 * tileW, Top + 4 * tileH, 1.5f * tileW, tileH, 44));  //Enter

        // Landscape rows are fifteen tile units across, based on scrnHeight. The 625 reference
        // height scales by scrnHeight/1920 and ScaleYLand and is split over five rows. scrnHeight
        // 1920 with ScaleYLand 1 gives tiles 128 by 125.
        tileW = scrnHeight/15f;
        tileH = 625f * (scrnHeight / 1920f) * DataHandler.ScaleYLand / 5f;
        Left = keyBgLand.getLeft();
        Top = keyBgLand.getTop();

        // Thirteen one-tile keys plus a two-tile key fill the first row: 13 + 2 = 15.
        for (int i = 0; i < 13; i++) {
            KeysLand.add(new Key(Left + i * tileW, Top, tileW, tileH, i + 1));
        }
        KeysLand.add(new Key(Left + 13 * tileW, Top, 2 * tileW, tileH, 14));

        // Row widths are 1.5 + 12 + 1.5 = 15, with IDs 15, 16 to 27 and 28.
        KeysLand.add(new Key(Left, Top + 1 * tileH, 1.5f * tileW, tileH, 15));
        for (int i = 0; i < 12; i++) {
            KeysLand.add(new Key(Left + i * tileW + 1.5f * tileW, Top + tileH, tileW, tileH, i + 16));
        }
        KeysLand.add(new Key(Left + 13.5f * tileW, Top + 1 * tileH, 1.5f * tileW, tileH, 28));

        // Row widths are 1.75 + 12 + 1.25 = 15. IDs 29 and 30 to 41 are followed by a second key
        // that reuses ID 28.
        KeysLand.add(new Key(Left, Top + 2 * tileH, 1.75f * tileW, tileH, 29));
        for (int i = 0; i < 12; i++) {
            KeysLand.add(new Key(Left + i * tileW + 1.75f * tileW, Top + 2 * tileH, tileW, tileH, i + 30));
        }
        // Same ID as the key above it in the previous row
        KeysLand.add(new Key(Left + 13.75f * tileW, Top + 2 * tileH, 1.25f * tileW, tileH, 28));

        // Row widths are 1.25 + 11 + 2.75 = 15. IDs 42 to 54 skip nothing, because the previous
        // row reused 28 instead of taking 42.
        KeysLand.add(new Key(Left, Top + 3 * tileH, 1.25f * tileW, tileH, 42));
        for (int i = 0; i < 11; i++) {
            KeysLand.add(new Key(Left + i * tileW + 1.25f * tileW, Top + 3 * tileH, tileW, tileH, i + 43));
        }
        KeysLand.add(new Key(Left + 12.25f * tileW, Top + 3 * tileH, 2.75f * tileW, tileH, 54));

        // Bottom row widths are 1.5 + 1.25 + 1.25 + 5.75 + 1.25 + 1.25 + 1.25 + 1.5 = 15, with IDs
        // 55 to 62.
        KeysLand.add(new Key(Left, Top + 4 * tileH, 1.5f * tileW, tileH, 55));
        KeysLand.add(new Key(Left + 1.5f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 56));
        KeysLand.add(new Key(Left + 2.75f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 57));
        KeysLand.add(new Key(Left + 4 * tileW, Top + 4 * tileH, 5.75f * tileW, tileH, 58));
        KeysLand.add(new Key(Left + 9.75f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 59));
        KeysLand.add(new Key(Left + 11f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 60));
        KeysLand.add(new Key(Left + 12.25f * tileW, Top + 4 * tileH, 1.25f * tileW, tileH, 61));
        KeysLand.add(new Key(Left + 13.5f * tileW, Top + 4 * tileH, 1.5f * tileW, tileH, 62));

    }

    /**
     * Routes a touched key ID to the handler for the current orientation and language. Nothing is
     * dispatched unless lastOrientation is "Portrait" or "Landscape".
     */
    public void keyPressed(int ID, int action) {
        if (!this.scaling && !this.settingsOpen) {
            if (this.lastOrientation == "Portrait") {
                switch (DataHandler.language) {
                    case EN:
                        this.keyPressedEN(ID, action);
                        break;
                    case HU:
                        this.keyPressedHU(ID, action);
                        break;
                    case DE:
                        this.keyPressedDE(ID, action);
                        break;
                }
            } else if (this.lastOrientation == "Landscape"){
                switch (DataHandler.language) {
                    case EN:
                        this.keyPressedENLand(ID, action);
                        break;
                    case HU:
                        this.keyPressedHULand(ID, action);
                        break;
                    case DE:
                        this.keyPressedDELand(ID, action);
                        break;
                }
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            if (this.scaling) {
                this.closeScale();
            }
            if (this.settingsOpen) {
                this.closeSettings();
            }
        } else if (action == KeyEvent.ACTION_DOWN && settingsOpen && this.lastOrientation == "Portrait") {
            this.closeSettings();
        }
    }

    public void keyPressedEN(int ID, int action) {
        // Release events are ignored except for ID 30. So key 30 opens settings on press, in every
        // layer, and calls miniaturize on release.
        if (action == KeyEvent.ACTION_UP) {
            if (ID == 30) {
                miniaturize();
            }
        } else if (!shift && !alt) {
            switch (ID) {
                case 1:
                    inputService.onKey('1', null);
                    break;
                case 2:
                    inputService.onKey('2', null);
                    break;
                case 3:
                    inputService.onKey('3', null);
                    break;
                case 4:
                    inputService.onKey('4', null);
                    break;
                case 5:
                    inputService.onKey('5', null);
                    break;
                case 6:
                    inputService.onKey('6', null);
                    break;
                case 7:
                    inputService.onKey('7', null);
                    break;
                case 8:
                    inputService.onKey('8', null);
                    break;
                case 9:
                    inputService.onKey('9', null);
                    break;
                case 10:
                    inputService.onKey('0', null);
                    break;
                case 11:
                    inputService.onKey('q', null);
                    break;
                case 12:
                    inputService.onKey('w', null);
                    break;
                case 13:
                    inputService.onKey('e', null);
                    break;
                case 14:
                    inputService.onKey('r', null);
                    break;
                case 15:
                    inputService.onKey('t', null);
                    break;
                case 16:
                    inputService.onKey('y', null);
                    break;
                case 17:
                    inputService.onKey('u', null);
                    break;
                case 18:
                    inputService.onKey('i', null);
                    break;
                case 19:
                    inputService.onKey('o', null);
                    break;
                case 20:
                    inputService.onKey('p', null);
                    break;
                case 21:
                    inputService.onKey('a', null);
                    break;
                case 22:
                    inputService.onKey('s', null);
                    break;
                case 23:
                    inputService.onKey('d', null);
                    break;
                case 24:
                    inputService.onKey('f', null);
                    break;
                case 25:
                    inputService.onKey('g', null);
                    break;
                case 26:
                    inputService.onKey('h', null);
                    break;
                case 27:
                    inputService.onKey('j', null);
                    break;
                case 28:
                    inputService.onKey('k', null);
                    break;
                case 29:
                    inputService.onKey('l', null);
                    break;
                case 30:
                    openSettings();
                    break;
                // Shift enters the shift layer for one key, and the foreground image switches to
                // show it.
                case 31:
                    shift = true;
                    keyFg.setImageBitmap(keysShift);
                    break;
                case 32:
                    inputService.onKey('z', null);
                    break;
                case 33:
                    inputService.onKey('x', null);
                    break;
                case 34:
                    inputService.onKey('c', null);
                    break;
                case 35:
                    inputService.onKey('v', null);
                    break;
                case 36:
                    inputService.onKey('b', null);
                    break;
                case 37:
                    inputService.onKey('n', null);
                    break;
                case 38:
                    inputService.onKey('m', null);
                    break;
                // Delete and Done are sent as the Keyboard key codes, not as characters.
                case 39:
                    inputService.onKey(Keyboard.KEYCODE_DELETE, null);
                    break;
                // Alt always clears shift, so only one modifier layer is active at a time.
                case 40:
                    alt = true;
                    shift = false;
                    keyFg.setImageBitmap(keysAlt);
                    break;
                case 41:
                    inputService.onKey(',', null);
                    break;
                case 42:
                    inputService.onKey(' ', null);
                    break;
                case 43:
                    inputService.onKey('.', null);
                    break;
                case 44:
                    inputService.onKey(Keyboard.KEYCODE_DONE, null);
                    break;
            }
        } else if (shift && !alt) {
            switch (ID) {
                case 1:
                    inputService.onKey('!', null);
                    break;
                case 2:
                    inputService.onKey('@', null);
                    break;
                case 3:
                    inputService.onKey('#', null);
                    break;
                case 4:
                    inputService.onKey('$', null);
                    break;
                case 5:
                    inputService.onKey('%', null);
                    break;
                case 6:
                    inputService.onKey('?', null);
                    break;
                case 7:
                    inputService.onKey('&', null);
                    break;
                case 8:
                    inputService.onKey('*', null);
                    break;
                case 9:
                    inputService.onKey('(', null);
                    break;
                case 10:
                    inputService.onKey(')', null);
                    break;
                case 11:
                    inputService.onKey('Q', null);
                    break;
                case 12:
                    inputService.onKey('W', null);
                    break;
                case 13:
                    inputService.onKey('E', null);
                    break;
                case 14:
                    inputService.onKey('R', null);
                    break;
                case 15:
                    inputService.onKey('T', null);
                    break;
                case 16:
                    inputService.onKey('Y', null);
                    break;
                case 17:
                    inputService.onKey('U', null);
                    break;
                case 18:
                    inputService.onKey('I', null);
                    break;
                case 19:
                    inputService.onKey('O', null);
                    break;
                case 20:
                    inputService.onKey('P', null);
                    break;
                case 21:
                    inputService.onKey('A', null);
                    break;
                case 22:
                    inputService.onKey('S', null);
                    break;
                case 23:
                    inputService.onKey('D', null);
                    break;
                case 24:
                    inputService.onKey('F', null);
                    break;
                case 25:
                    inputService.onKey('G', null);
                    break;
                case 26:
                    inputService.onKey('H', null);
                    break;
                case 27:
                    inputService.onKey('J', null);
                    break;
                case 28:
                    inputService.onKey('K', null);
                    break;
                case 29:
                    inputService.onKey('L', null);
                    break;
                case 30:
                    openSettings();
                    break;
                // In the shift layer the shift key only clears capsLock. The reset below then
                // turns shift off, so a second tap leaves the shift layer.
                case 31:
                    capsLock = false;
                    break;
                case 32:
                    inputService.onKey('Z', null);
                    break;
                case 33:
                    inputService.onKey('X', null);
                    break;
                case 34:
                    inputService.onKey('C', null);
                    break;
                case 35:
                    inputService.onKey('V', null);
                    break;
                case 36:
                    inputService.onKey('B', null);
                    break;
                case 37:
                    inputService.onKey('N', null);
                    break;
                case 38:
                    inputService.onKey('M', null);
                    break;
                case 39:
                    inputService.onKey(Keyboard.KEYCODE_DELETE, null);
                    break;
                case 40:
                    alt = true;
                    shift = false;
                    keyFg.setImageBitmap(keysAlt);
                    break;
                case 41:
                    inputService.onKey(',', null);
                    break;
                case 42:
                    inputService.onKey(' ', null);
                    break;
                case 43:
                    inputService.onKey('.', null);
                    break;
                case 44:
                    inputService.onKey(Keyboard.KEYCODE_DONE, null);
                    break;
            }
            // After any key in the shift layer the keyboard drops back to lowercase unless caps
            // lock is on. The alt check stops this reset from overwriting the alt image just set
            // by key 40.
            if (!capsLock && !alt) {
                shift = false;
                keyFg.setImageBitmap(keys);
            }
        } else if (!shift && alt) {
            // new String(...).charAt(0) passes the single character of the literal, the same as a
            // char literal.
            switch (ID) {
                case 1://"á"
                    inputService.onKey(new String("\u00e1").charAt(0), null);
                    break;
                case 2:
                    inputService.onKey(new String("\u00c1").charAt(0), null);
                    break;
                case 3:
                    inputService.onKey(new String("\u00e9").charAt(0), null);
                    break;
                case 4:
                    inputService.onKey(new String("\u00c9").charAt(0), null);
                    break;
                case 5:
                    inputService.onKey(new String("\u00f3").charAt(0), null);
                    break;
                case 6:
                    inputService.onKey(new String("\u00d3").charAt(0), null);
                    break;
                case 7:
                    inputService.onKey(new String("\u00ed").charAt(0), null);
                    break;
                case 8:
                    inputService.onKey(new String("\u00cd").charAt(0), null);
                    break;
                case 9:
                    inputService.onKey(new String("\u00fa").charAt(0), null);
                    break;
                case 10:
                    inputService.onKey(new String("\u00da").charAt(0), null);
                    break;
                case 11:
                    inputService.onKey(new String("=").charAt(0), null);
                    break;
                case 12:
                    inputService.onKey(new String("-").charAt(0), null);
                    break;
                case 13:
                    inputService.onKey(new String("+").charAt(0), null);
                    break;
                case 14:
                    inputService.onKey(new String("/").charAt(0), null);
                    break;
                case 15:
                    inputService.onKey('\\', null);
                    break;
                case 16:
                    inputService.onKey(new String("|").charAt(0), null);
                    break;
                case 17:
                    inputService.onKey(new String(":").charAt(0), null);
                    break;
                case 18:
                    inputService.onKey(new String(";").charAt(0), null);
                    break;
                case 19:
                    inputService.onKey(new String("[").charAt(0), null);
                    break;
                case 20:
                    inputService.onKey(new String("]").charAt(0), null);
                    break;
                case 21:
                    inputService.onKey(new String("_").charAt(0), null);
                    break;
                case 22:
                    inputService.onKey(new String("<").charAt(0), null);
                    break;
                case 23:
                    inputService.onKey(new String(">").charAt(0), null);
                    break;
                case 24:
                    inputService.onKey(new String("\u20ac").charAt(0), null);
                    break;
                case 25:
                    inputService.onKey('"', null);
                    break;
                case 26:
                    inputService.onKey(new String("'").charAt(0), null);
                    break;
                case 27:
                    inputService.onKey(new String("{").charAt(0), null);
                    break;
                case 28:
                    inputService.onKey(new String("}").charAt(0), null);
                    break;
                case 29:
                    inputService.onKey(new String("\u00df").charAt(0), null);
                    break;
                case 30:
                    openSettings();
                    break;
                // Shift from the alt layer enters the one-shot shift layer, which resets to
                // lowercase after the next key.
                case 31:
                    shift = true;
                    alt = false;
                    keyFg.setImageBitmap(keysShift);
                    break;
                case 32:
                    inputService.onKey(new String("\u03c0").charAt(0), null);
                    break;
                case 33:
                    inputService.onKey(new String("\u03bc").charAt(0), null);
                    break;
                case 34:
                    inputService.onKey(new String("^").charAt(0), null);
                    break;
                case 35:
                    inputService.onKey(new String("\u00a4").charAt(0), null);
                    break;
                case 36:
                    inputService.onKey(new String("\u00a7").charAt(0), null);
                    break;
                case 37:
                    inputService.onKey(new String("~").charAt(0), null);
                    break;
                case 38:
                    inputService.onKey(new String("\u00b0").charAt(0), null);
                    break;
                case 39:
                    inputService.onKey(Keyboard.KEYCODE_DELETE, null);
                    break;
                // Key 40 toggles alt, so here it goes back to the lowercase base layer.
                case 40:
                    alt = false;
                    shift = false;
                    keyFg.setImageBitmap(keys);
                    break;
                case 41:
                    inputService.onKey(',', null);
                    break;
                case 42:
                    inputService.onKey(' ', null);
                    break;
                case 43:
                    inputService.onKey('.', null);
                    break;
                case 44:
                    inputService.onKey(Keyboard.KEYCODE_DONE, null);
                    break;
            }
        }
    }

}
