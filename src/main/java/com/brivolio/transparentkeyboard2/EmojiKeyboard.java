/*
 * Builds and runs an emoji panel that sits in its own overlay window at the bottom of the screen:
 * a row of six category buttons above a horizontally scrolling table of emoji cells. The
 * constructor creates the views and calls Initialize, which nests them under base and fills the
 * category lists. add then attaches base to the window manager, and load, show, hide, setY and
 * update position it and reset its page. The category buttons call switchPage, which redraws the
 * button row and refills the cell table from a copy of the chosen list. Favourites are an
 * in-memory list that isFavourite, addFavourite and removeFavourite share, and saveFavourites
 * hands it to the data handler.
 */
package com.brivolio.transparentkeyboard2;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Every view of the panel hangs from base, the single root given to the window manager. A view
 * must be detached from its parent before it can be nested again, which is why
 * onConfigurationChanged strips the containers first. The state fields page, shown, open and
 * justClosed are public, so code outside this class can change them as well.
 */
public class EmojiKeyboard {
    /**
     * Starts as a copy of what the data handler loads and changes only through addFavourite and
     * removeFavourite. Its insertion order is the order in which the favourites page draws its
     * cells.
     */
    public ArrayList<String>  favourites;
    /**
     * setEmojis fills the category lists once. Only part of emoticons is filled without the
     * upgrade check, so transport, natural, items and other stay empty when isUpgraded is false.
     */
    public ArrayList<String>  emoticons;
    public ArrayList<String>  transport;
    public ArrayList<String>  natural;
    public ArrayList<String>  items;
    public ArrayList<String> other;
    /**
     * The list the cell table was last drawn from. loadEmojis replaces it with a fresh copy of one
     * category list, so later edits to favourites do not appear until the page is redrawn.
     */
    public ArrayList<String> currentEmojis;

    /**
     * Taken once in the constructor; loadEmojis uses its density to scale the emoji text size and
     * padding.
     */
    public DisplayMetrics metrics;

    public long favTimer;
    private boolean favBlink;
    private TypePicker picker;

    /**
     * There are eight values, but ARROWS and DINGBATS have no button in loadTypes and no list of
     * their own. loadEmojis leaves currentEmojis untouched for them.
     */
    public enum Page{FAVOURITES,
                    EMOTICONS,
                    TRANSPORT,
                    DINGBATS,
                    ARROWS,
                    OTHER,
                    ITEMS,
                    NATURAL}

    private TransparentKeyboard keyboard;

    /**
     * The tree is base, holding typeTable (which holds typeRow) and scrollView; scrollView holds
     * emojiTable, which holds the emoji rows.
     */
    public HorizontalScrollView scrollView;
    public GridLayout emojiGrid;
    public TableLayout emojiTable;
    public TableLayout typeTable;
    /**
     * One touch listener shared by every emoji cell that holds a real entry; update calls its
     * update method each time it runs.
     */
    private EmojiPoster poster;
    public RelativeLayout base;

    /**
     * One table row per line of emojis. loadEmojis clears and refills all four on every redraw,
     * including row4, which is attached to the table only in portrait.
     */
    public TableRow row1,row2,row3,row4;

    public TableRow typeRow;

    public TextView text;

    /**
     * The page currently drawn. loadTypes reads it to choose which button shows the selected
     * image, and resetPage sets it back to FAVOURITES.
     */
    public Page page;

    /**
     * lastClose holds the System.nanoTime value recorded by hide; update measures the two-second
     * reset delay from it.
     */
    public long startTime,endTime,timeNow,lastClose;

    /**
     * shown is true from add or show until hide or remove. justClosed is true from hide until
     * show, or until the update that resets the page; while it is true, load skips resetPage.
     */
    public boolean open;
    public boolean shown;
    public boolean justClosed;

    private DataHandler dataHandler;

    /**
     * Creates every view against the keyboard context before calling Initialize, because
     * Initialize nests these views. Favourites are read at once through the keyboard's data
     * handler, so that handler must already be set on the keyboard. The panel starts on EMOTICONS,
     * but nothing is drawn into the rows or the type row here. The first draw happens on a later
     * load through resetPage, which switches to FAVOURITES.
     */
    public EmojiKeyboard(TransparentKeyboard keyboard){
        dataHandler = keyboard.dataHandler;
        metrics = keyboard.getResources().getDisplayMetrics();
        // The loaded favourites are copied into a new ArrayList, so this class adds to and removes
        // from its own list.
        favourites = new ArrayList<>(dataHandler.loadFavourites());
        emoticons = new ArrayList<>();
        transport = new ArrayList<>();
        natural = new ArrayList<>();
        items = new ArrayList<>();
        other = new ArrayList<>();
        currentEmojis = new ArrayList<>();

        page = Page.EMOTICONS;

        open = false;
        shown = false;
        justClosed = false;
        favBlink = false;

        this.keyboard = keyboard;
        scrollView = new HorizontalScrollView(keyboard);
        emojiGrid = new GridLayout(keyboard);
        emojiTable = new TableLayout(keyboard);
        typeTable = new TableLayout(keyboard);
        poster = new EmojiPoster();
        base = new RelativeLayout(keyboard);

        row1 = new TableRow(keyboard);
        row2 = new TableRow(keyboard);
        row3 = new TableRow(keyboard);
        row4 = new TableRow(keyboard);

        typeRow = new TableRow(keyboard);

        Initialize();
    }



    /**
     * Lays out base for the orientation in effect when it is called. In portrait the type row
     * takes one fifth of the keyboard height, in landscape one quarter: a 1000-pixel keyboard
     * gives 200 or 250 pixels. The scroll view uses the same value as its top margin, so it starts
     * just below the type row. The method then fills the category lists. It adds views that have
     * no parent yet, so it can only run once for a given set of views.
     */
    public void Initialize(){

        int h;

        // Orientation comes from the keyboard's lastOrientation string. Any value other than
        // "Portrait" takes the landscape branch, here and in every other method of this class.
        if(keyboard.lastOrientation ==  "Portrait") {
            base.setBackgroundResource(R.drawable.emojibg3);
            h = (int) (keyboard.getKeyboardHeight() / 5f);
        }
        else {
            base.setBackgroundResource(R.drawable.emojibgland);
            h = (int) (keyboard.getKeyboardHeight() / 4f);
        }

        // The type table spans the full width and exactly h in height, so it matches the button
        // height used in loadTypes.
        RelativeLayout.LayoutParams typeTableParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, h);
        base.addView(typeTable, typeTableParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = h;
        layoutParams.addRule(RelativeLayout.BELOW, typeTable.getId());

        // Both children sit in the same RelativeLayout, so the top margin h keeps the scroll view
        // from being drawn over the type table.
        base.addView(scrollView, layoutParams);

        scrollView.addView(emojiTable, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A single params object with weight 1 is shared by every row added to emojiTable and by
        // typeRow, so the attached rows split the table height evenly.
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
        tableLayoutParams.weight = 1;

        emojiTable.addView(row1,tableLayoutParams);
        emojiTable.addView(row2,tableLayoutParams);
        emojiTable.addView(row3,tableLayoutParams);
        // row4 is attached only in portrait, giving four lines of emojis there and three in
        // landscape. loadEmojis uses the same test to decide how many indices each column takes,
        // so the two must change together.
        if(keyboard.lastOrientation == "Portrait")
        emojiTable.addView(row4,tableLayoutParams);
        emojiTable.setAlpha(1f);
        row1.setAlpha(1f);
        row2.setAlpha(1f);
        row3.setAlpha(1f);
        row4.setAlpha(1f);

        //Setup Type Table

        typeTable.addView(typeRow,tableLayoutParams);

        // A separate TypePicker listens for touches on the whole type row, in addition to the
        // per-button pickers created in loadTypes.
        picker = new TypePicker(keyboard);
        typeRow.setOnTouchListener(picker);
        // setEmojis runs last and only appends, so every category list is complete before the
        // first page is drawn.
        setEmojis();
    }

    /**
     * Rebuilds the panel after a configuration change; when the keyboard is minimized, nothing
     * happens. It first strips every container, because an Android view can have only one parent
     * and addView fails on a child that still has one. It then rebuilds the same tree as
     * Initialize for the current lastOrientation, resizes the window, and redraws the type row and
     * the current page. Finally it removes base from the window manager and adds it again.
     * newConfig is not read; the orientation comes from the keyboard.
     */
    public void onConfigurationChanged(Configuration newConfig){

        if(!keyboard.minimized) {
            base.removeAllViews();

            emojiTable.removeAllViews();
            scrollView.removeAllViews();
            typeTable.removeAllViews();
            int h;
            // The test is an exact match with 1f, so only a fully opaque setting selects the
            // alternative background images. Any lower value, even 0.99, keeps the standard
            // images.
            if (DataHandler.Opacity == 1f) {
                base.setBackgroundResource((keyboard.lastOrientation == "Portrait") ? R.drawable.emojibg3o : R.drawable.emojibglando);
            } else {
                base.setBackgroundResource((keyboard.lastOrientation == "Portrait") ? R.drawable.emojibg3 : R.drawable.emojibgland);
            }

            if (keyboard.lastOrientation == "Portrait")
                h = (int) (keyboard.getKeyboardHeight() / 5f);
            else
                h = (int) (keyboard.getKeyboardHeight() / 4f);

            RelativeLayout.LayoutParams typeTableParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            base.addView(typeTable, typeTableParams);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = h;
            layoutParams.addRule(RelativeLayout.BELOW, typeTable.getId());

            base.addView(scrollView, layoutParams);

            scrollView.addView(emojiTable, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams();
            tableLayoutParams.weight = 1;

            emojiTable.addView(row1, tableLayoutParams);
            emojiTable.addView(row2, tableLayoutParams);
            emojiTable.addView(row3, tableLayoutParams);
            // emojiTable.removeAllViews above also detached row4, so after a change to landscape
            // row4 is simply left out of the table.
            if (keyboard.lastOrientation == "Portrait")
                emojiTable.addView(row4, tableLayoutParams);


            //Setup Type Table

            typeTable.addView(typeRow, tableLayoutParams);

            // updateHeight changes the layout of the window that holds base, so it must run while
            // base is still attached, before reload removes and re-adds it.
            updateHeight();
            loadTypes();
            loadEmojis(page);
            reload();
        }
    }

    /**
     * Rebuilds the category button row from scratch. It adds six ImageViews, for FAVOURITES,
     * EMOTICONS, TRANSPORT, NATURAL, ITEMS and OTHER in that order, each with equal weight so they
     * share the row width. The button that matches page gets the selected image and the others the
     * plain one, each in a portrait or landscape version. switchPage sets page before calling this
     * method, so after every switch the highlight follows the new page.
     */
    public void loadTypes() {
        //Clear type row
        typeRow.removeAllViews();

        int w,h;
        // w is one sixth of the screen width in portrait and one sixth of the screen height in
        // landscape, one share for each of the six buttons. h matches the type table height set in
        // Initialize and onConfigurationChanged.
        if(keyboard.lastOrientation ==  "Portrait") {
            w = (int) (keyboard.scrnWidth/ 6f);
            h = (int) (keyboard.getKeyboardHeight() / 5f);
        }
        else{
            w = (int) (keyboard.scrnHeight/ 6f);
            h = (int) (keyboard.getKeyboardHeight() / 4f);
        }

        ImageView type = new ImageView(keyboard);
        if(page == Page.FAVOURITES)
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojifav2:R.drawable.emojifav2land);
        else
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojifav:R.drawable.emojifavland);
        // Each button gets its own anonymous TypePicker whose onClick2 override switches to that
        // button's page. The five buttons below follow the same pattern, each with its own page.
        type.setOnTouchListener(new TypePicker(keyboard){
            @Override
            public void onClick2(View v) {
                switchPage(Page.FAVOURITES);
            }
        });
        type.setAlpha(1f);

        // One params object, with CENTER gravity and weight 1, is reused for all six buttons.
        TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams();
        tableRowLayoutParams.gravity = Gravity.CENTER;
        tableRowLayoutParams.weight = 1;

        typeRow.addView(type,tableRowLayoutParams);

        type = new ImageView(keyboard);
        if(page == Page.EMOTICONS)
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojiemo2:R.drawable.emojiemo2land);
        else
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojiemo:R.drawable.emojiemoland);
        type.setOnTouchListener(new TypePicker(keyboard){
            @Override
            public void onClick2(View v) {
                switchPage(Page.EMOTICONS);
            }
        });
        type.setAlpha(1f);

        typeRow.addView(type,tableRowLayoutParams);

        type = new ImageView(keyboard);
        if(page == Page.TRANSPORT)
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojitrav2:R.drawable.emojitrav2land);
        else
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojitrav:R.drawable.emojitravland);
        type.setOnTouchListener(new TypePicker(keyboard){
            @Override
            public void onClick2(View v) {
                switchPage(Page.TRANSPORT);
            }
        });
        type.setAlpha(1f);

        typeRow.addView(type,tableRowLayoutParams);

        type = new ImageView(keyboard);
        if(page == Page.NATURAL)
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojinatural2:R.drawable.emojinatural2land);
        else
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojinatural:R.drawable.emojinaturalland);
        type.setOnTouchListener(new TypePicker(keyboard){
            @Override
            public void onClick2(View v) {
                switchPage(Page.NATURAL);
            }
        });
        type.setAlpha(1f);

        typeRow.addView(type,tableRowLayoutParams);

        type = new ImageView(keyboard);
        if(page == Page.ITEMS)
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojiitem2:R.drawable.emojiitem2land);
        else
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojiitem:R.drawable.emojiitemland);
        type.setOnTouchListener(new TypePicker(keyboard){
            @Override
            public void onClick2(View v) {
                switchPage(Page.ITEMS);
            }
        });
        type.setAlpha(1f);

        typeRow.addView(type,tableRowLayoutParams);

        type = new ImageView(keyboard);
        if(page == Page.OTHER)
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojiother2:R.drawable.emojiother2land);
        else
            type.setImageResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojiother:R.drawable.emojiotherland);
        type.setOnTouchListener(new TypePicker(keyboard){
            @Override
            public void onClick2(View v) {
                switchPage(Page.OTHER);
            }
        });
        type.setAlpha(1f);

        typeRow.addView(type,tableRowLayoutParams);
    }

    /**
     * Appends fixed code-point strings to each category list. The entries are strings rather than
     * chars because many of them need a surrogate pair. The block before the isUpgraded check
     * always runs. Everything after it, including the rest of emoticons and all of transport,
     * natural, items and other, is added only when the data handler reports the upgrade. The
     * method only appends, so a second call would double every list.
     */
    private void setEmojis(){

        //Emoticons
        emoticons.add("\u263A");
        // The order of each list is the drawing order: loadEmojis fills each column from the top
        // row down, and fills columns from left to right, starting at index 0.
        emoticons.add("\uD83D\uDE00");
        emoticons.add("\uD83D\uDE01");
        emoticons.add("\uD83D\uDE02");
        emoticons.add("\uD83D\uDE03");
        emoticons.add("\uD83D\uDE04");
        emoticons.add("\uD83D\uDE05");
        emoticons.add("\uD83D\uDE06");
        emoticons.add("\uD83D\uDE07");
        emoticons.add("\uD83D\uDE08");
        emoticons.add("\uD83D\uDE09");
        emoticons.add("\uD83D\uDE0A");
        emoticons.add("\uD83D\uDE0B");
        emoticons.add("\uD83D\uDE0C");
        emoticons.add("\uD83D\uDE0D");
        emoticons.add("\uD83D\uDE0E");
        emoticons.add("\uD83D\uDE0F");
        emoticons.add("\uD83D\uDE10");
        emoticons.add("\uD83D\uDE11");
        emoticons.add("\uD83D\uDE12");
        emoticons.add("\uD83D\uDE13");
        emoticons.add("\uD83D\uDE14");
        emoticons.add("\uD83D\uDE15");
        emoticons.add("\uD83D\uDE16");
        emoticons.add("\uD83D\uDE17");
        emoticons.add("\uD83D\uDE18");
        emoticons.add("\uD83D\uDE19");
        emoticons.add("\uD83D\uDE1A");
        emoticons.add("\uD83D\uDE1B");
        emoticons.add("\uD83D\uDE1C");
        emoticons.add("\uD83D\uDE1D");
        emoticons.add("\uD83D\uDE1E");
        emoticons.add("\uD83D\uDE1F");
        emoticons.add("\uD83D\uDE20");
        emoticons.add("\uD83D\uDE21");
        emoticons.add("\uD83D\uDE22");
        emoticons.add("\uD83D\uDE23");
        emoticons.add("\uD83D\uDE24");
        emoticons.add("\uD83D\uDE25");
        emoticons.add("\uD83D\uDE26");
        emoticons.add("\uD83D\uDE27");
        emoticons.add("\uD83D\uDE28");
        emoticons.add("\uD83D\uDE29");
        emoticons.add("\uD83D\uDE2A");
        emoticons.add("\uD83D\uDE2B");
        emoticons.add("\uD83D\uDE2C");
        emoticons.add("\uD83D\uDE2D");
        emoticons.add("\uD83D\uDE2E");
        emoticons.add("\uD83D\uDE2F");
        emoticons.add("\uD83D\uDE30");
        emoticons.add("\uD83D\uDE31");
        emoticons.add("\uD83D\uDE32");
        emoticons.add("\uD83D\uDE33");
        emoticons.add("\uD83D\uDE34");
        emoticons.add("\uD83D\uDE35");
        emoticons.add("\uD83D\uDE36");
        emoticons.add("\uD83D\uDE37");
        emoticons.add("\uD83D\uDE38");
        emoticons.add("\uD83D\uDE39");
        emoticons.add("\uD83D\uDE3A");
        emoticons.add("\uD83D\uDE3B");
        emoticons.add("\uD83D\uDE3C");
        emoticons.add("\uD83D\uDE3D");
        emoticons.add("\uD83D\uDE3E");
        emoticons.add("\uD83D\uDE3F");
        emoticons.add("\uD83D\uDE40");
        emoticons.add("\uD83D\uDE45");
        emoticons.add("\uD83D\uDE46");
        emoticons.add("\uD83D\uDE47");
        emoticons.add("\uD83D\uDE48");
        emoticons.add("\uD83D\uDE49");
        emoticons.add("\uD83D\uDE4A");
        emoticons.add("\uD83D\uDE4B");
        emoticons.add("\uD83D\uDE4C");
        emoticons.add("\uD83D\uDE4D");
        emoticons.add("\uD83D\uDE4E");
        emoticons.add("\uD83D\uDE4F");

        // Without the upgrade, transport, natural, items and other stay empty, and loadEmojis
        // shows the upgrade message on those pages instead of cells.
        if (dataHandler.isUpgraded()) {

            emoticons.add("\uD83D\uDC40");
            emoticons.add("\uD83D\uDC42");
            emoticons.add("\uD83D\uDC43");
            emoticons.add("\uD83D\uDC44");
            emoticons.add("\uD83D\uDC45");
            emoticons.add("\uD83D\uDC46");
            emoticons.add("\uD83D\uDC47");
            emoticons.add("\uD83D\uDC48");
            emoticons.add("\uD83D\uDC49");
            emoticons.add("\uD83D\uDC4A");
            emoticons.add("\uD83D\uDC4B");
            emoticons.add("\uD83D\uDC4C");
            emoticons.add("\uD83D\uDC4D");
            emoticons.add("\uD83D\uDC4E");
            emoticons.add("\uD83D\uDC4F");
            emoticons.add("\uD83D\uDC50");
            emoticons.add("\u270C");
            emoticons.add("\u270D");
            emoticons.add("\u270A");
            emoticons.add("\u270B");
            emoticons.add("\u261C");
            emoticons.add("\u261D");
            emoticons.add("\u261E");
            emoticons.add("\u261F");
            emoticons.add("\uD83D\uDCAA");
            emoticons.add("\uD83D\uDC64");
            emoticons.add("\uD83D\uDC65");
            emoticons.add("\uD83D\uDC66");
            emoticons.add("\uD83D\uDC67");
            emoticons.add("\uD83D\uDC68");
            emoticons.add("\uD83D\uDC69");
            emoticons.add("\uD83D\uDC6A");
            emoticons.add("\uD83D\uDC6B");
            emoticons.add("\uD83D\uDC6C");
            emoticons.add("\uD83D\uDC6D");
            emoticons.add("\uD83D\uDC6E");
            emoticons.add("\uD83D\uDC6F");
            emoticons.add("\uD83D\uDC70");
            emoticons.add("\uD83D\uDC71");
            emoticons.add("\uD83D\uDC72");
            emoticons.add("\uD83D\uDC73");
            emoticons.add("\uD83D\uDC74");
            emoticons.add("\uD83D\uDC75");
            emoticons.add("\uD83D\uDC76");
            emoticons.add("\uD83D\uDC77");
            emoticons.add("\uD83D\uDC78");
            emoticons.add("\uD83D\uDC79");
            emoticons.add("\uD83D\uDC7A");
            emoticons.add("\uD83D\uDC7B");
            emoticons.add("\uD83D\uDC7C");
            emoticons.add("\uD83D\uDC7D");
            emoticons.add("\uD83D\uDC7E");
            emoticons.add("\uD83D\uDC7F");
            emoticons.add("\uD83D\uDC80");
            emoticons.add("\uD83D\uDC81");
            emoticons.add("\uD83D\uDC82");
            emoticons.add("\uD83D\uDC83");
            emoticons.add("\uD83D\uDC86");
            emoticons.add("\uD83D\uDC87");
            emoticons.add("\uD83C\uDF85");
            emoticons.add("\uD83D\uDCA9");
            emoticons.add("\uD83D\uDC51");
            emoticons.add("\uD83D\uDC52");
            emoticons.add("\uD83D\uDC53");
            emoticons.add("\uD83D\uDC54");
            emoticons.add("\uD83D\uDC55");
            emoticons.add("\uD83D\uDC56");
            emoticons.add("\uD83D\uDC57");
            emoticons.add("\uD83D\uDC58");
            emoticons.add("\uD83D\uDC59");
            emoticons.add("\uD83D\uDC5A");
            emoticons.add("\uD83D\uDC5B");
            emoticons.add("\uD83D\uDC5C");
            emoticons.add("\uD83D\uDC5D");
            emoticons.add("\uD83D\uDC5E");
            emoticons.add("\uD83D\uDC5F");
            emoticons.add("\uD83D\uDC60");
            emoticons.add("\uD83D\uDC61");
            emoticons.add("\uD83D\uDC62");
            emoticons.add("\uD83D\uDC63");
            emoticons.add("\uD83D\uDC8B");
            emoticons.add("\uD83D\uDC8C");
            emoticons.add("\uD83D\uDC8B");
            emoticons.add("\uD83D\uDC90");
            emoticons.add("\uD83D\uDC91");
            emoticons.add("\uD83D\uDC93");
            emoticons.add("\uD83D\uDC94");
            emoticons.add("\uD83D\uDC95");
            emoticons.add("\uD83D\uDC96");
            emoticons.add("\uD83D\uDC97");
            emoticons.add("\uD83D\uDC98");
            emoticons.add("\uD83D\uDC99");
            emoticons.add("\uD83D\uDC9A");
            emoticons.add("\uD83D\uDC9B");
            emoticons.add("\uD83D\uDC9C");
            emoticons.add("\uD83D\uDC9D");
            emoticons.add("\uD83D\uDC9E");
            emoticons.add("\uD83D\uDC9F");

            //Transport
            transport.add("\uD83D\uDE80");
            transport.add("\uD83D\uDE81");
            transport.add("\u26F4");
            transport.add("\uD83D\uDE82");
            transport.add("\uD83D\uDE83");
            transport.add("\uD83D\uDE84");
            transport.add("\uD83D\uDE85");
            transport.add("\uD83D\uDE86");
            transport.add("\uD83D\uDE87");
            transport.add("\uD83D\uDE88");
            transport.add("\uD83D\uDE89");
            transport.add("\uD83D\uDE8A");
            transport.add("\uD83D\uDE8B");
            transport.add("\uD83D\uDE8C");
            transport.add("\uD83D\uDE8D");
            transport.add("\uD83D\uDE8E");
            transport.add("\uD83D\uDE8F");
            transport.add("\u26F5");
            transport.add("\u2708");
            transport.add("\u26DF");
            transport.add("\uD83D\uDE90");
            transport.add("\uD83D\uDE91");
            transport.add("\uD83D\uDE92");
            transport.add("\uD83D\uDE93");
            transport.add("\uD83D\uDE94");
            transport.add("\uD83D\uDE95");
            transport.add("\uD83D\uDE96");
            transport.add("\uD83D\uDE97");
            transport.add("\uD83D\uDE98");
            transport.add("\uD83D\uDE99");
            transport.add("\uD83D\uDE9A");
            transport.add("\uD83D\uDE9B");
            transport.add("\uD83D\uDE9C");
            transport.add("\uD83D\uDE9D");
            transport.add("\uD83D\uDE9E");
            transport.add("\uD83D\uDE9F");
            transport.add("\uD83D\uDEA0");
            transport.add("\uD83D\uDEA1");
            transport.add("\uD83D\uDEA2");
            transport.add("\uD83D\uDEA3");
            transport.add("\uD83D\uDEA4");
            transport.add("\uD83D\uDEA5");
            transport.add("\uD83D\uDEA6");
            transport.add("\uD83D\uDEA7");
            transport.add("\uD83D\uDEA8");
            transport.add("\uD83D\uDEA9");
            transport.add("\uD83D\uDEAA");
            transport.add("\uD83D\uDEAB");
            transport.add("\uD83D\uDEAC");
            transport.add("\uD83D\uDEAD");
            transport.add("\uD83D\uDEAE");
            transport.add("\uD83D\uDEAF");
            transport.add("\uD83D\uDEB0");
            transport.add("\uD83D\uDEB1");
            transport.add("\uD83D\uDEB2");
            transport.add("\uD83D\uDEB3");
            transport.add("\uD83D\uDEB4");
            transport.add("\uD83D\uDEB5");
            transport.add("\uD83D\uDEB6");
            transport.add("\uD83D\uDEB7");
            transport.add("\uD83D\uDEB8");
            transport.add("\uD83D\uDEB9");
            transport.add("\uD83D\uDEBA");
            transport.add("\uD83D\uDEBB");
            transport.add("\uD83D\uDEBC");
            transport.add("\uD83D\uDEBD");
            transport.add("\uD83D\uDEBE");
            transport.add("\uD83D\uDEBF");
            transport.add("\uD83D\uDEC0");
            transport.add("\uD83D\uDEC1");
            transport.add("\uD83D\uDEC2");
            transport.add("\uD83D\uDEC3");
            transport.add("\uD83D\uDEC4");
            transport.add("\uD83D\uDEC5");
            transport.add("\u26F2");
            transport.add("\u26D4");
            transport.add("\u2693");
            transport.add("\uD83C\uDFE0");
            transport.add("\uD83C\uDFE1");
            transport.add("\uD83C\uDFE2");
            transport.add("\uD83C\uDFE3");
            transport.add("\uD83C\uDFE4");
            transport.add("\uD83C\uDFE5");
            transport.add("\uD83C\uDFE6");
            transport.add("\uD83C\uDFE7");
            transport.add("\uD83C\uDFE8");
            transport.add("\uD83C\uDFE9");
            transport.add("\uD83C\uDFEA");
            transport.add("\uD83C\uDFEB");
            transport.add("\uD83C\uDFEC");
            transport.add("\uD83C\uDFED");
            transport.add("\uD83C\uDFEE");
            transport.add("\uD83C\uDFEF");
            transport.add("\uD83C\uDFF0");
            transport.add("\u26EA");
            transport.add("\uD83D\uDC92");
            transport.add("\u26FA");
            transport.add("\u26FD");

            //Natural
            natural.add("\uD83C\uDF00");
            natural.add("\uD83C\uDF01");
            natural.add("\uD83C\uDF02");
            natural.add("\uD83C\uDF03");
            natural.add("\uD83C\uDF04");
            natural.add("\uD83C\uDF05");
            natural.add("\uD83C\uDF06");
            natural.add("\uD83C\uDF07");
            natural.add("\uD83C\uDF08");
            natural.add("\uD83C\uDF09");
            natural.add("\uD83C\uDF0A");
            natural.add("\uD83C\uDF0B");
            natural.add("\uD83C\uDF0C");
            natural.add("\uD83C\uDF0D");
            natural.add("\uD83C\uDF0E");
            natural.add("\uD83C\uDF0F");
            natural.add("\u26C4");
            natural.add("\u26C5");
            natural.add("\uD83C\uDF10");
            natural.add("\uD83C\uDF11");
            natural.add("\uD83C\uDF12");
            natural.add("\uD83C\uDF13");
            natural.add("\uD83C\uDF14");
            natural.add("\uD83C\uDF15");
            natural.add("\uD83C\uDF16");
            natural.add("\uD83C\uDF17");
            natural.add("\uD83C\uDF18");
            natural.add("\uD83C\uDF19");
            natural.add("\uD83C\uDF1A");
            natural.add("\uD83C\uDF1B");
            natural.add("\uD83C\uDF1C");
            natural.add("\uD83C\uDF1D");
            natural.add("\uD83C\uDF1E");
            natural.add("\uD83C\uDF1F");
            natural.add("\uD83C\uDF20");
            natural.add("\uD83C\uDF30");
            natural.add("\uD83C\uDF31");
            natural.add("\uD83C\uDF32");
            natural.add("\uD83C\uDF33");
            natural.add("\uD83C\uDF34");
            natural.add("\uD83C\uDF35");
            natural.add("\uD83C\uDF37");
            natural.add("\uD83C\uDF38");
            natural.add("\uD83C\uDF39");
            natural.add("\uD83C\uDF3A");
            natural.add("\uD83C\uDF3B");
            natural.add("\uD83C\uDF3C");
            natural.add("\uD83D\uDDFB");
            natural.add("\uD83D\uDDFC");
            natural.add("\uD83D\uDDFD");
            natural.add("\uD83D\uDDFE");
            natural.add("\uD83D\uDDFF");
            natural.add("\uD83C\uDF3D");
            natural.add("\uD83C\uDF3E");
            natural.add("\uD83C\uDF3F");
            natural.add("\uD83C\uDF40");
            natural.add("\uD83C\uDF41");
            natural.add("\uD83C\uDF42");
            natural.add("\uD83C\uDF43");
            natural.add("\uD83C\uDF44");
            natural.add("\uD83C\uDF45");
            natural.add("\uD83C\uDF46");
            natural.add("\uD83C\uDF47");
            natural.add("\uD83C\uDF48");
            natural.add("\uD83C\uDF49");
            natural.add("\uD83C\uDF4A");
            natural.add("\uD83C\uDF4B");
            natural.add("\uD83C\uDF4C");
            natural.add("\uD83C\uDF4D");
            natural.add("\uD83C\uDF4E");
            natural.add("\uD83C\uDF4F");
            natural.add("\uD83C\uDF50");
            natural.add("\uD83C\uDF51");
            natural.add("\uD83C\uDF52");
            natural.add("\uD83C\uDF53");
            natural.add("\uD83C\uDF54");
            natural.add("\uD83C\uDF55");
            natural.add("\uD83C\uDF56");
            natural.add("\uD83C\uDF57");
            natural.add("\uD83C\uDF58");
            natural.add("\uD83C\uDF59");
            natural.add("\uD83C\uDF5A");
            natural.add("\uD83C\uDF5B");
            natural.add("\uD83C\uDF5C");
            natural.add("\uD83C\uDF5D");
            natural.add("\uD83C\uDF5E");
            natural.add("\uD83C\uDF5F");
            natural.add("\uD83C\uDF60");
            natural.add("\uD83C\uDF61");
            natural.add("\uD83C\uDF62");
            natural.add("\uD83C\uDF63");
            natural.add("\uD83C\uDF64");
            natural.add("\uD83C\uDF65");
            natural.add("\uD83C\uDF66");
            natural.add("\uD83C\uDF67");
            natural.add("\uD83C\uDF68");
            natural.add("\uD83C\uDF69");
            natural.add("\uD83C\uDF6A");
            natural.add("\uD83C\uDF6B");
            natural.add("\uD83C\uDF6C");
            natural.add("\uD83C\uDF6D");
            natural.add("\uD83C\uDF6E");
            natural.add("\uD83C\uDF6F");
            natural.add("\uD83C\uDF70");
            natural.add("\uD83C\uDF71");
            natural.add("\uD83C\uDF72");
            natural.add("\uD83C\uDF73");
            natural.add("\uD83C\uDF74");
            natural.add("\uD83C\uDF75");
            natural.add("\uD83C\uDF76");
            natural.add("\uD83C\uDF77");
            natural.add("\uD83C\uDF78");
            natural.add("\uD83C\uDF79");
            natural.add("\uD83C\uDF7A");
            natural.add("\uD83C\uDF7B");
            natural.add("\uD83C\uDF7C");
            natural.add("\uD83C\uDF82");
            natural.add("\uD83C\uDF83");
            natural.add("\uD83C\uDF84");
            natural.add("\uD83C\uDF8B");
            natural.add("\u2615");
            natural.add("\uD83D\uDC00");
            natural.add("\uD83D\uDC01");
            natural.add("\uD83D\uDC02");
            natural.add("\uD83D\uDC03");
            natural.add("\uD83D\uDC04");
            natural.add("\uD83D\uDC05");
            natural.add("\uD83D\uDC06");
            natural.add("\uD83D\uDC07");
            natural.add("\uD83D\uDC08");
            natural.add("\uD83D\uDC09");
            natural.add("\uD83D\uDC0A");
            natural.add("\uD83D\uDC0B");
            natural.add("\uD83D\uDC0C");
            natural.add("\uD83D\uDC0D");
            natural.add("\uD83D\uDC0E");
            natural.add("\uD83D\uDC0F");
            natural.add("\uD83D\uDC10");
            natural.add("\uD83D\uDC11");
            natural.add("\uD83D\uDC12");
            natural.add("\uD83D\uDC13");
            natural.add("\uD83D\uDC14");
            natural.add("\uD83D\uDC15");
            natural.add("\uD83D\uDC16");
            natural.add("\uD83D\uDC17");
            natural.add("\uD83D\uDC18");
            natural.add("\uD83D\uDC19");
            natural.add("\uD83D\uDC1A");
            natural.add("\uD83D\uDC1B");
            natural.add("\uD83D\uDC1C");
            natural.add("\uD83D\uDC1D");
            natural.add("\uD83D\uDC1E");
            natural.add("\uD83D\uDC1F");
            natural.add("\uD83D\uDC20");
            natural.add("\uD83D\uDC21");
            natural.add("\uD83D\uDC22");
            natural.add("\uD83D\uDC23");
            natural.add("\uD83D\uDC24");
            natural.add("\uD83D\uDC25");
            natural.add("\uD83D\uDC26");
            natural.add("\uD83D\uDC27");
            natural.add("\uD83D\uDC28");
            natural.add("\uD83D\uDC29");
            natural.add("\uD83D\uDC2A");
            natural.add("\uD83D\uDC2B");
            natural.add("\uD83D\uDC2C");
            natural.add("\uD83D\uDC2D");
            natural.add("\uD83D\uDC2E");
            natural.add("\uD83D\uDC2F");
            natural.add("\uD83D\uDC30");
            natural.add("\uD83D\uDC31");
            natural.add("\uD83D\uDC32");
            natural.add("\uD83D\uDC33");
            natural.add("\uD83D\uDC34");
            natural.add("\uD83D\uDC35");
            natural.add("\uD83D\uDC36");
            natural.add("\uD83D\uDC37");
            natural.add("\uD83D\uDC38");
            natural.add("\uD83D\uDC39");
            natural.add("\uD83D\uDC3A");
            natural.add("\uD83D\uDC3B");
            natural.add("\uD83D\uDC3C");
            natural.add("\uD83D\uDC3D");
            natural.add("\uD83D\uDC3E");

            //Items
            items.add("\uD83C\uDF86");
            items.add("\uD83C\uDF87");
            items.add("\uD83C\uDF88");
            items.add("\uD83C\uDF89");
            items.add("\uD83C\uDF8A");
            items.add("\uD83C\uDF8B");
            items.add("\uD83C\uDF8C");
            items.add("\uD83C\uDF8D");
            items.add("\uD83C\uDF8E");
            items.add("\uD83C\uDF8F");
            items.add("\uD83C\uDF90");
            items.add("\uD83C\uDF91");
            items.add("\uD83C\uDF92");
            items.add("\uD83C\uDF93");
            items.add("\uD83C\uDFA0");
            items.add("\uD83C\uDFA1");
            items.add("\uD83C\uDFA2");
            items.add("\uD83C\uDFA3");
            items.add("\uD83C\uDFA4");
            items.add("\uD83C\uDFA5");
            items.add("\uD83C\uDFA6");
            items.add("\uD83C\uDFA7");
            items.add("\uD83C\uDFA8");
            items.add("\uD83C\uDFA9");
            items.add("\uD83C\uDFAA");
            items.add("\uD83C\uDFAB");
            items.add("\uD83C\uDFAC");
            items.add("\uD83C\uDFAD");
            items.add("\uD83C\uDFAE");
            items.add("\uD83C\uDFAF");
            items.add("\uD83C\uDFB0");
            items.add("\uD83C\uDFB1");
            items.add("\uD83C\uDFB2");
            items.add("\uD83C\uDFB3");
            items.add("\uD83C\uDFB4");
            items.add("\uD83C\uDFB5");
            items.add("\uD83C\uDFB6");
            items.add("\uD83C\uDFB7");
            items.add("\uD83C\uDFB8");
            items.add("\uD83C\uDFB9");
            items.add("\uD83C\uDFBA");
            items.add("\uD83C\uDFBB");
            items.add("\uD83C\uDFBC");
            items.add("\uD83C\uDFBD");
            items.add("\uD83C\uDFBE");
            items.add("\uD83C\uDFBF");
            items.add("\uD83C\uDFC0");
            items.add("\uD83C\uDFC1");
            items.add("\uD83C\uDFC2");
            items.add("\uD83C\uDFC3");
            items.add("\uD83C\uDFC4");
            items.add("\uD83C\uDFC6");
            items.add("\uD83C\uDFC7");
            items.add("\uD83C\uDFC8");
            items.add("\uD83C\uDFC9");
            items.add("\uD83C\uDFCA");
            items.add("\u26BD");
            items.add("\u26BE");
            items.add("\u26F3");
            items.add("\u2614");
            items.add("\uD83D\uDC84");
            items.add("\uD83D\uDC85");
            items.add("\uD83D\uDC88");
            items.add("\uD83D\uDC89");
            items.add("\uD83D\uDC8A");
            items.add("\uD83D\uDCA0");
            items.add("\uD83D\uDCA1");
            items.add("\uD83D\uDCA2");
            items.add("\uD83D\uDCA3");
            items.add("\uD83D\uDCA4");
            items.add("\uD83D\uDCA5");
            items.add("\uD83D\uDCA6");
            items.add("\uD83D\uDCA7");
            items.add("\uD83D\uDCA8");
            items.add("\uD83D\uDCAB");
            items.add("\uD83D\uDCAC");
            items.add("\uD83D\uDCAD");
            items.add("\uD83D\uDCAE");
            items.add("\uD83D\uDCAF");
            items.add("\uD83D\uDCB0");
            items.add("\uD83D\uDCB1");
            items.add("\uD83D\uDCB2");
            items.add("\uD83D\uDCB3");
            items.add("\uD83D\uDCB4");
            items.add("\uD83D\uDCB5");
            items.add("\uD83D\uDCB6");
            items.add("\uD83D\uDCB7");
            items.add("\uD83D\uDCB8");
            items.add("\uD83D\uDCB9");
            items.add("\uD83D\uDCBA");
            items.add("\uD83D\uDCBB");
            items.add("\uD83D\uDCBC");
            items.add("\uD83D\uDCBD");
            items.add("\uD83D\uDCBE");
            items.add("\uD83D\uDCBF");
            items.add("\uD83D\uDCC0");
            items.add("\uD83D\uDCC1");
            items.add("\uD83D\uDCC2");
            items.add("\uD83D\uDCC3");
            items.add("\uD83D\uDCC4");
            items.add("\uD83D\uDCC5");
            items.add("\uD83D\uDCC6");
            items.add("\uD83D\uDCC7");
            items.add("\uD83D\uDCC8");
            items.add("\uD83D\uDCC9");
            items.add("\uD83D\uDCCA");
            items.add("\uD83D\uDCCB");
            items.add("\uD83D\uDCCC");
            items.add("\uD83D\uDCCD");
            items.add("\uD83D\uDCCE");
            items.add("\uD83D\uDCCF");
            items.add("\uD83D\uDCD0");
            items.add("\uD83D\uDCD1");
            items.add("\uD83D\uDCD2");
            items.add("\uD83D\uDCD3");
            items.add("\uD83D\uDCD4");
            items.add("\uD83D\uDCD5");
            items.add("\uD83D\uDCD6");
            items.add("\uD83D\uDCD7");
            items.add("\uD83D\uDCD8");
            items.add("\uD83D\uDCD9");
            items.add("\uD83D\uDCDA");
            items.add("\uD83D\uDCDB");
            items.add("\uD83D\uDCDC");
            items.add("\uD83D\uDCDD");
            items.add("\uD83D\uDCDE");
            items.add("\uD83D\uDCDF");
            items.add("\uD83D\uDCE0");
            items.add("\uD83D\uDCE1");
            items.add("\uD83D\uDCE2");
            items.add("\uD83D\uDCE3");
            items.add("\uD83D\uDCE4");
            items.add("\uD83D\uDCE5");
            items.add("\uD83D\uDCE6");
            items.add("\uD83D\uDCE7");
            items.add("\uD83D\uDCE8");
            items.add("\uD83D\uDCE9");
            items.add("\uD83D\uDCEA");
            items.add("\uD83D\uDCEB");
            items.add("\uD83D\uDCEC");
            items.add("\uD83D\uDCED");
            items.add("\uD83D\uDCEE");
            items.add("\uD83D\uDCEF");
            items.add("\uD83D\uDCF0");
            items.add("\uD83D\uDCF1");
            items.add("\uD83D\uDCF2");
            items.add("\uD83D\uDCF3");
            items.add("\uD83D\uDCF4");
            items.add("\uD83D\uDCF5");
            items.add("\uD83D\uDCF6");
            items.add("\uD83D\uDCF7");
            items.add("\uD83D\uDCF9");
            items.add("\uD83D\uDCFA");
            items.add("\uD83D\uDCFB");
            items.add("\uD83D\uDCFC");
            items.add("\uD83D\uDD00");
            items.add("\uD83D\uDD01");
            items.add("\uD83D\uDD02");
            items.add("\uD83D\uDD03");
            items.add("\uD83D\uDD04");
            items.add("\uD83D\uDD05");
            items.add("\uD83D\uDD06");
            items.add("\uD83D\uDD07");
            items.add("\uD83D\uDD08");
            items.add("\uD83D\uDD09");
            items.add("\uD83D\uDD0A");
            items.add("\uD83D\uDD0B");
            items.add("\uD83D\uDD0C");
            items.add("\uD83D\uDD0D");
            items.add("\uD83D\uDD0E");
            items.add("\uD83D\uDD0F");
            items.add("\uD83D\uDD10");
            items.add("\uD83D\uDD11");
            items.add("\uD83D\uDD12");
            items.add("\uD83D\uDD13");
            items.add("\uD83D\uDD14");
            items.add("\uD83D\uDD15");
            items.add("\uD83D\uDD16");
            items.add("\uD83D\uDD17");
            items.add("\uD83D\uDD18");
            items.add("\uD83D\uDD19");
            items.add("\uD83D\uDD1A");
            items.add("\uD83D\uDD1B");
            items.add("\uD83D\uDD1C");
            items.add("\uD83D\uDD1D");
            items.add("\uD83D\uDD1E");
            items.add("\uD83D\uDD1F");
            items.add("\uD83D\uDD20");
            items.add("\uD83D\uDD21");
            items.add("\uD83D\uDD22");
            items.add("\uD83D\uDD23");
            items.add("\uD83D\uDD24");
            items.add("\uD83D\uDD25");
            items.add("\uD83D\uDD26");
            items.add("\uD83D\uDD27");
            items.add("\uD83D\uDD28");
            items.add("\uD83D\uDD29");
            items.add("\uD83D\uDD2A");
            items.add("\uD83D\uDD2B");
            items.add("\uD83D\uDD2C");
            items.add("\uD83D\uDD2D");
            items.add("\uD83D\uDD2E");
            items.add("\uD83D\uDD2F");
            items.add("\uD83D\uDD30");
            items.add("\uD83D\uDD31");
            items.add("\uD83D\uDD32");
            items.add("\uD83D\uDD33");
            items.add("\uD83D\uDD34");
            items.add("\uD83D\uDD35");
            items.add("\uD83D\uDD36");
            items.add("\uD83D\uDD37");
            items.add("\uD83D\uDD38");
            items.add("\uD83D\uDD39");
            items.add("\uD83D\uDD3A");
            items.add("\uD83D\uDD3B");
            items.add("\uD83D\uDD3C");
            items.add("\uD83D\uDD3D");
            items.add("\u267F");
            items.add("\u26A1");
            items.add("\uD83D\uDD50");
            items.add("\uD83D\uDD51");
            items.add("\uD83D\uDD52");
            items.add("\uD83D\uDD53");
            items.add("\uD83D\uDD54");
            items.add("\uD83D\uDD55");
            items.add("\uD83D\uDD56");
            items.add("\uD83D\uDD57");
            items.add("\uD83D\uDD58");
            items.add("\uD83D\uDD59");
            items.add("\uD83D\uDD5A");
            items.add("\uD83D\uDD5B");
            items.add("\uD83D\uDD5C");
            items.add("\uD83D\uDD5D");
            items.add("\uD83D\uDD5E");
            items.add("\uD83D\uDD5F");
            items.add("\uD83D\uDD60");
            items.add("\uD83D\uDD61");
            items.add("\uD83D\uDD62");
            items.add("\uD83D\uDD63");
            items.add("\uD83D\uDD64");
            items.add("\uD83D\uDD65");
            items.add("\uD83D\uDD66");
            items.add("\uD83D\uDD67");

            items.add("\u2648");
            items.add("\u2649");
            items.add("\u264A");
            items.add("\u264B");
            items.add("\u264C");
            items.add("\u264D");
            items.add("\u264E");
            items.add("\u264F");
            items.add("\u2650");
            items.add("\u2651");
            items.add("\u2652");
            items.add("\u2653");

            //Other
            other.add("\u2600");
            other.add("\u2601");
            other.add("\u2602");
            other.add("\u2603");
            other.add("\u2605");
            other.add("\u2604");
            other.add("\u2607");
            other.add("\u2606");
            other.add("\u2608");
            other.add("\u2609");
            other.add("\u260A");
            other.add("\u260B");
            other.add("\u260C");
            other.add("\u260D");
            other.add("\u260E");
            other.add("\u260F");
            other.add("\u2610");
            other.add("\u2613");
            other.add("\u2612");
            other.add("\u2611");
            other.add("\u2616");
            other.add("\u2617");
            other.add("\u2618");
            other.add("\u2619");
            other.add("\u261A");
            other.add("\u261B");
            other.add("\u2620");
            other.add("\u2621");
            other.add("\u2622");
            other.add("\u2623");
            other.add("\u2624");
            other.add("\u2625");
            other.add("\u2626");
            other.add("\u2627");
            other.add("\u2628");
            other.add("\u2629");
            other.add("\u262A");
            other.add("\u262B");
            other.add("\u262C");
            other.add("\u262D");
            other.add("\u262E");
            other.add("\u262F");
            other.add("\u2630");
            other.add("\u2631");
            other.add("\u2632");
            other.add("\u2633");
            other.add("\u2634");
            other.add("\u2635");
            other.add("\u2636");
            other.add("\u2637");
            other.add("\u2638");
            other.add("\u2639");
            other.add("\u263B");
            other.add("\u263C");
            other.add("\u263D");
            other.add("\u263E");
            other.add("\u263F");
            other.add("\u2640");
            other.add("\u2641");
            other.add("\u2642");
            other.add("\u2643");
            other.add("\u2644");
            other.add("\u2645");
            other.add("\u2646");
            other.add("\u2647");
            other.add("\u2654");
            other.add("\u2655");
            other.add("\u2656");
            other.add("\u2657");
            other.add("\u2658");
            other.add("\u2659");
            other.add("\u265A");
            other.add("\u265B");
            other.add("\u265C");
            other.add("\u265D");
            other.add("\u265E");
            other.add("\u265F");
            other.add("\u2660");
            other.add("\u2661");
            other.add("\u2662");
            other.add("\u2663");
            other.add("\u2664");
            other.add("\u2665");
            other.add("\u2666");
            other.add("\u2667");
            other.add("\u2668");
            other.add("\u2669");
            other.add("\u266A");
            other.add("\u266B");
            other.add("\u266C");
            other.add("\u266D");
            other.add("\u266E");
            other.add("\u266F");
            other.add("\u2670");
            other.add("\u2671");
            other.add("\u2672");
            other.add("\u2673");
            other.add("\u2674");
            other.add("\u2675");
            other.add("\u2676");
            other.add("\u2677");
            other.add("\u2678");
            other.add("\u2679");
            other.add("\u267A");
            other.add("\u267B");
            other.add("\u267C");
            other.add("\u267D");
            other.add("\u267E");

            other.add("\u2680");
            other.add("\u2681");
            other.add("\u2682");
            other.add("\u2683");
            other.add("\u2684");
            other.add("\u2685");
            other.add("\u2686");
            other.add("\u2687");
            other.add("\u2688");
            other.add("\u2689");
            other.add("\u268A");
            other.add("\u268B");
            other.add("\u268C");
            other.add("\u268D");
            other.add("\u268E");
            other.add("\u268F");
            other.add("\u2690");
            other.add("\u2691");
            other.add("\u2692");
            other.add("\u2694");
            other.add("\u2695");
            other.add("\u2696");
            other.add("\u2697");
            other.add("\u2698");
            other.add("\u2699");
            other.add("\u269A");
            other.add("\u269B");
            other.add("\u269C");
            other.add("\u269D");
            other.add("\u269E");
            other.add("\u269F");

            other.add("\u26B1");
            other.add("\u26B2");
            other.add("\u26B3");
            other.add("\u26B4");
            other.add("\u26B5");
            other.add("\u26B6");
            other.add("\u26B7");
            other.add("\u26B8");
            other.add("\u26B9");
            other.add("\u26BA");
            other.add("\u26BB");
            other.add("\u26BC");

            other.add("\u26BF");
            other.add("\u26C0");
            other.add("\u26C1");
            other.add("\u26C2");
            other.add("\u26C3");

            other.add("\u26C6");
            other.add("\u26C7");
            other.add("\u26C8");
            other.add("\u26C9");
            other.add("\u26CA");
            other.add("\u26CB");
            other.add("\u26CC");
            other.add("\u26CD");

            other.add("\u26CF");
            other.add("\u26D0");
            other.add("\u26D1");
            other.add("\u26D2");
            other.add("\u26D3");

            other.add("\u26D5");
            other.add("\u26D6");
            other.add("\u26D7");
            other.add("\u26D8");
            other.add("\u26D9");
            other.add("\u26DA");
            other.add("\u26DB");
            other.add("\u26DC");
            other.add("\u26DD");
            other.add("\u26DE");

            other.add("\u26E0");
            other.add("\u26E1");
            other.add("\u26E2");
            other.add("\u26E3");
            other.add("\u26E4");
            other.add("\u26E5");
            other.add("\u26E6");
            other.add("\u26E7");
            other.add("\u26E8");
            other.add("\u26E9");
            other.add("\u26EB");
            other.add("\u26EC");
            other.add("\u26ED");
            other.add("\u26EE");
            other.add("\u26EF");

            other.add("\u26F0");
            other.add("\u26F1");

            other.add("\u26F6");
            other.add("\u26F7");
            other.add("\u26F8");

            other.add("\u26FB");
            other.add("\u26FC");

            other.add("\u26FE");
            other.add("\u26FF");
        }
    }

    /**
     * Redraws the emoji table for pg. It copies that page's list into currentEmojis and clears all
     * four rows. It then lays the entries out column by column: each pass of the loop puts one
     * entry in each row, four rows in portrait and three in landscape. Cells past the end of the
     * list get an invisible placeholder, so every row has the same number of cells and the columns
     * stay aligned. When the page has no entries, a two-line hint goes into row2 and row3 instead.
     * The method reads page but never changes it.
     */
    public void loadEmojis(Page pg){
        int width,height,screenW;

        //Pick the emoji list for the chosen page
        switch (pg){
            case OTHER:
                currentEmojis = new ArrayList<>(other);
                break;
            // ARROWS and DINGBATS match no list, so currentEmojis keeps whatever entries the
            // previous page left in it.
            case ARROWS:
                break;
            case DINGBATS:
                break;
            case ITEMS:
                currentEmojis = new ArrayList<>(items);
                break;
            case EMOTICONS:
                currentEmojis = new ArrayList<>(emoticons);
                break;
            case FAVOURITES:
                currentEmojis = new ArrayList<>(favourites);
                break;
            case NATURAL:
                currentEmojis = new ArrayList<>(natural);
                break;
            case TRANSPORT:
                currentEmojis = new ArrayList<>(transport);
                break;
        }

        // alpha is fixed at 1, so rows and real cells are fully opaque. The panel's see-through
        // level comes only from base's alpha, which load sets.
        float alpha = 1f;

        // Both sizes scale with screen density, and fontSize goes to setTextSize, which takes
        // scaled pixels. At density 2.0, fontSize is 20.5 and fontPadd is 16.5.
        float fontSize = 10 * metrics.density + 0.5f;
        float fontPadd = 8 * metrics.density + 0.5f;

        // All four rows are cleared even in landscape, where row4 is detached, so row4 holds
        // nothing stale when it is attached again.
        row1.removeAllViews();
        row2.removeAllViews();
        row3.removeAllViews();
        row4.removeAllViews();

        row1.setAlpha(alpha);
        row2.setAlpha(alpha);
        row3.setAlpha(alpha);
        row4.setAlpha(alpha);

        // Column width is one eighth of the screen width in portrait and one twelfth of the screen
        // height in landscape: a 1080-pixel dimension gives 135 or 90 pixels. screenW holds that
        // same full dimension and is used below to stretch a hint across the whole row.
        if(keyboard.lastOrientation ==  "Portrait") {
            height = (int) (keyboard.getKeyboardHeight() / 5f);
            width = (int) (keyboard.scrnWidth / 8f);
            screenW = keyboard.scrnWidth;
        }
        else {
            height = (int) (keyboard.getKeyboardHeight() / 4f);
            width = (int) (keyboard.scrnHeight/ 12f);
            screenW = keyboard.scrnHeight;
        }
        //Each column holds one emoji per row, filled top to bottom
        for (int i=0;i<currentEmojis.size();i++){
            TextView emoji1 = new TextView(keyboard);
            emoji1.setText(currentEmojis.get(i));
            emoji1.setTextSize(fontSize);

            // The same params object is reused for the cells of this column in the other rows, so
            // every cell in the column has the same fixed width.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = width;

            row1.addView(emoji1,layoutParams);
            // Only cells that hold a real entry get the poster listener; the placeholders below
            // get no listener at all.
            emoji1.setOnTouchListener(poster);

            emoji1.setAlpha(alpha);
            emoji1.setTextColor(Color.BLACK);

            // row1's cell needs no bounds check because the loop condition has already confirmed
            // that index i is valid; every later row must check.
            i++;
            TextView emoji2 = new TextView(keyboard);
            if(i<currentEmojis.size()) {
                emoji2.setText(currentEmojis.get(i));
                emoji2.setAlpha(alpha);
                emoji2.setOnTouchListener(poster);
            }
            else{
                // With text set and visibility INVISIBLE, a placeholder still takes up layout
                // space like a real cell but is not drawn.
                emoji2.setText("\uD83D\uDE01");
                emoji2.setVisibility(View.INVISIBLE);
            }
            emoji2.setTextSize(fontSize);

            row2.addView(emoji2,layoutParams);
            emoji2.setTextColor(Color.BLACK);

            i++;
            TextView emoji3 = new TextView(keyboard);
            if(i<currentEmojis.size()) {
                emoji3.setText(currentEmojis.get(i));
                emoji3.setAlpha(alpha);
                emoji3.setOnTouchListener(poster);
            }
            else{
                emoji3.setText("\uD83D\uDE01");
                emoji3.setVisibility(View.INVISIBLE);
            }
            emoji3.setTextSize(fontSize);

            row3.addView(emoji3,layoutParams);
            emoji3.setTextColor(Color.BLACK);

            // Only portrait has a fourth line. In landscape each pass takes three indices, so 10
            // entries make four columns, and the last column holds index 9 and two placeholders.
            if(keyboard.lastOrientation == "Portrait"){
                i++;
                TextView emoji4 = new TextView(keyboard);
                if(i<currentEmojis.size()) {
                    emoji4.setText(currentEmojis.get(i));
                    emoji4.setAlpha(alpha);
                    emoji4.setOnTouchListener(poster);
                }
                else{
                    emoji4.setText("\uD83D\uDE01");
                    emoji4.setVisibility(View.INVISIBLE);
                }
            emoji4.setTextSize(fontSize);

            row4.addView(emoji4,layoutParams);
            emoji4.setTextColor(Color.BLACK);
            }
        }
        // The empty test reads favourites itself, not the currentEmojis copy. When the single
        // entry is the empty string, the loop above has already drawn that entry as a blank cell
        // in row1 before the hint is added.
        if(pg == Page.FAVOURITES){
            // A favourites list whose only entry is "" counts as empty, as does a list with no
            // entries. In either case a two-line hint is added to row2 and row3. The hint spans
            // screenW, the full screen dimension for the current orientation.
            if(favourites.size() == 0 || (favourites.size() == 1 && TextUtils.equals(favourites.get(0), ""))){
                TextView text1 = new TextView(keyboard);
                text1.setText("Long tap on an emoji");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    text1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                // The hint params set the width to screenW, so the text can be centred across the
                // full panel rather than inside one cell; both hint lines share these params.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = screenW;

                text1.setTextSize(fontSize);

                row2.addView(text1,layoutParams);
                text1.setTextColor(Color.BLACK);

                TextView text2 = new TextView(keyboard);
                text2.setText("to add it to favourites.");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    text2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                text2.setTextSize(fontSize);

                row3.addView(text2, layoutParams);
                text2.setTextColor(Color.BLACK);
            }
        }
        else {
            // Only reached for pages other than favourites. Without the upgrade, transport,
            // natural, items and other take this branch; emoticons never does, because its first
            // block of entries is always added.
            if (currentEmojis.size() == 0) {
                TextView text = new TextView(keyboard);
                text.setText("Upgrade for Free.");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
                // Unlike the favourites hint, this one uses START gravity. row3 gets a TextView
                // with empty text and the same params.
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                layoutParams.width = screenW;

                text.setTextSize(fontSize);

                row2.addView(text,layoutParams);
                text.setTextColor(Color.BLACK);

                TextView text2 = new TextView(keyboard);
                text2.setText("");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    text2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                text2.setTextSize(fontSize);

                row3.addView(text2, layoutParams);
                text2.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Prepares base for display without attaching it. It picks the background for the current
     * opacity and orientation and moves the panel to the keyboard height through setY; both
     * orientations pass the same Y, and only h differs. It sets base's alpha to the opacity plus
     * 0.1 (0.5 becomes 0.6) and re-applies the sizes of the type table and the scroll view. Unless
     * the panel was just hidden, it also resets to the favourites page; after hide, update does
     * that reset later. updateViewLayout works only on existing children, so base must already
     * contain typeTable and scrollView.
     */
    public void load(){
        if (DataHandler.Opacity == 1f){
            base.setBackgroundResource((keyboard.lastOrientation ==  "Portrait")?R.drawable.emojibg3o:R.drawable.emojibglando);
        }
        else {
            base.setBackgroundResource((keyboard.lastOrientation == "Portrait") ? R.drawable.emojibg3 : R.drawable.emojibgland);
        }
        int h;
        if(keyboard.lastOrientation ==  "Portrait") {
            setY(keyboard.getKeyboardHeight());
            h = (int) (keyboard.getKeyboardHeight() / 5f);
        }
        else {
            setY(keyboard.getKeyboardHeight());
            h = (int) (keyboard.getKeyboardHeight() / 4f);
        }

        base.setAlpha(DataHandler.Opacity + 0.1f);

        RelativeLayout.LayoutParams typeTableParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, h);
        base.updateViewLayout(typeTable, typeTableParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = h;
        layoutParams.addRule(RelativeLayout.BELOW, typeTable.getId());

        base.updateViewLayout(scrollView, layoutParams);

        if(!justClosed)
        resetPage();
    }

    /**
     * Attaches base to the window manager as a full-width overlay anchored bottom-left. Before
     * addView, the height given to the constructor is replaced with the keyboard height. Below
     * Android O the window type is TYPE_SYSTEM_ALERT, and from O on it is
     * TYPE_APPLICATION_OVERLAY, which that version requires for overlays. The flags keep the
     * window from taking key focus and let touches outside it reach the windows behind. load then
     * sizes the panel and resets its page.
     */
    public void add(){
        int type = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        WindowManager.LayoutParams pWindowParams =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        (int)((float)keyboard.scrnWidth/1080f * 699f),
                        type,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);

        pWindowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        pWindowParams.height = (int)keyboard.getKeyboardHeight();
        keyboard.wm.addView(base, pWindowParams);
        load();
        shown = true;
    }

    /**
     * Applies the same window parameters as add to the attached base, so a new keyboard height
     * takes effect without detaching the window. base must already be attached.
     */
    public void updateHeight(){
        int type = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        WindowManager.LayoutParams pWindowParams =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        (int)((float)keyboard.scrnWidth/1080f * 699f),
                        type,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);

        pWindowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        pWindowParams.height = (int)keyboard.getKeyboardHeight();
        keyboard.wm.updateViewLayout(base, pWindowParams);
    }

    /**
     * Calls the poster's update first. Then, while justClosed is set, it checks the clock: once
     * more than 2000000000 ns (two seconds) have passed since hide recorded lastClose, it resets
     * to favourites and clears justClosed. A show within those two seconds clears justClosed
     * first, so the page that was open is kept. The reset happens only inside an update call, so
     * its timing depends on how often update runs.
     */
    public void update(){
        poster.update();
        if(justClosed){
            timeNow = System.nanoTime();
            // System.nanoTime is monotonic, so changes to the wall clock do not shorten or
            // lengthen the delay.
            if(timeNow - lastClose > 2000000000L){
                resetPage();
                justClosed = false;
            }
        }
    }

    /**
     * Switches to FAVOURITES and rebuilds the buttons and the cells. It then has the scroll view
     * lay out the table again with its current params and scrolls back to the left edge. Unlike
     * switchPage, it scrolls after the rebuild rather than before.
     */
    public void resetPage(){
        page = Page.FAVOURITES;
        loadTypes();
        loadEmojis(page);
        scrollView.updateViewLayout(emojiTable,emojiTable.getLayoutParams());
        scrollView.fullScroll(ScrollView.FOCUS_LEFT);
    }

    /**
     * Places base at the keyboard height and makes it visible directly, without going through
     * setY, so keyboard.fadeOut is not called here. Clearing justClosed cancels the pending reset
     * in update.
     */
    public void show(){
        base.setY(keyboard.getKeyboardHeight());
        base.setVisibility(View.VISIBLE);
        shown = true;
        justClosed = false;
    }

    /**
     * Records the close time and sets justClosed before calling load, so load skips resetPage and
     * update resets the page later. base is made invisible before load calls setY with exactly the
     * keyboard height, which is not greater than that height, so base stays invisible. The method
     * also clears shown and open.
     */
    public void hide(){
        lastClose = System.nanoTime();
        justClosed = true;
        base.setVisibility(View.INVISIBLE);
        base.setY(keyboard.getKeyboardHeight());
        load();
        shown = false;
        open = false;
    }

    /**
     * Removes base and attaches it again with fresh window parameters, the same ones as add but
     * without calling load. removeView is the first step, so base must be attached when this is
     * called.
     */
    public void reload(){
        keyboard.wm.removeView(base);
        int type = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        WindowManager.LayoutParams pWindowParams =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        (int)((float)keyboard.scrnWidth/1080f * 699f),
                        type,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);

        pWindowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        pWindowParams.height = (int)keyboard.getKeyboardHeight();
        keyboard.wm.addView(base, pWindowParams);
    }

    /**
     * Sets page, scrolls to the left edge, then rebuilds the button row and the cells. The
     * category buttons call it to change page, and removeFavourite calls it to redraw after an
     * edit.
     */
    public void switchPage(Page pg){
        page = pg;
        scrollView.fullScroll(ScrollView.FOCUS_LEFT);
        loadTypes();
        loadEmojis(page);
    }

    /**
     * Appends emoji only if no equal string is already in favourites, so this method never adds a
     * duplicate. It neither redraws the favourites page nor saves; saveFavourites must be called
     * to hand the list to the data handler.
     */
    public void addFavourite(String emoji){
        if(!isFavourite(emoji))
        favourites.add(emoji);
    }

    /**
     * Acts only while the favourites page is showing; on any other page the call does nothing. It
     * removes the first matching entry, redraws through switchPage, and breaks out of the loop, so
     * the loop never continues over the shifted indices after a removal. Nothing is saved here.
     */
    public void removeFavourite(String emoji){
        if(page == Page.FAVOURITES) {
            for (int i = 0; i < favourites.size(); i++) {
                if (TextUtils.equals(favourites.get(i), emoji)) {
                    favourites.remove(i);
                    switchPage(page);
                    break;
                }
            }
        }
    }

    /**
     * A linear scan using TextUtils.equals, which compares contents and accepts null on either
     * side, so a null emoji matches a null entry instead of throwing.
     */
    public boolean isFavourite(String emoji){

        for(int i = 0;i<favourites.size();i++){
            if(TextUtils.equals(favourites.get(i), emoji)){
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the whole favourites list, in its current order and including any empty-string entry,
     * to the data handler.
     */
    public void saveFavourites(){
        dataHandler.saveFavourites(favourites);
    }

    /**
     * Moves base to the keyboard height through setY, which also calls keyboard.fadeOut, then
     * detaches it from the window manager. base must be added again before it can appear.
     */
    public void remove(){
        setY(keyboard.getKeyboardHeight());
        keyboard.wm.removeView(base);
        shown = false;
    }

    /**
     * Moves base vertically and passes the same Y to keyboard.fadeOut. A Y strictly greater than
     * the keyboard height also makes base visible. At exactly the keyboard height, the value that
     * load, hide and remove pass, visibility is left unchanged.
     */
    public void setY(float Y){
        if(Y > keyboard.getKeyboardHeight()) base.setVisibility(View.VISIBLE);
        base.setY(Y);
        keyboard.fadeOut(Y);
    }

    /**
     * Returns base's current vertical position, as last set by setY, show or hide.
     */
    public float getY(){
        return base.getY();
    }
}
