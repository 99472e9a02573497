/*
 * Builds and runs an emoji picker as its own overlay window: a strip of category icons on top and
 * a sideways-scrolling grid of emoji text cells below. The constructor fills the per-category
 * string lists and builds the view tree once. add() attaches the tree to the keyboard's
 * WindowManager, and load(), switchPage() and resetPage() rebuild the strip and grid from
 * whichever list belongs to the current page. show(), hide() and update() work together: hide()
 * stamps the close time, and update() later sends the picker back to the favourites page. The
 * favourites list is a working copy loaded from dataHandler and is only written back through
 * saveFavourites().
 */
package com.brivolio.transparentkeyboard;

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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shares the keyboard's WindowManager, its measurements (scrnWidth, scrnHeight,
 * getKeyboardHeight()) and its lastOrientation string. Every layout step branches on that
 * orientation, so Initialize, onConfigurationChanged and loadEmojis must agree on the number of
 * rows: four in portrait and three otherwise. The view fields are created once in the constructor.
 * Later calls re-parent them or empty them and refill them, and never replace them.
 */
public class EmojiKeyboard {

    /**
     * Touch listener attached to the whole typeRow in Initialize. Each icon that loadTypes adds
     * also gets its own TypePicker subclass, which overrides onClick2 to switch pages.
     */
    private TypePicker picker;

    private DataHandler dataHandler;

    /**
     * A single listener instance set on every visible emoji cell that loadEmojis creates. update()
     * also forwards to it on each call, so whatever it tracks is shared by all cells.
     */
    private EmojiPoster poster;

    /**
     * There are eight page values, but loadTypes offers icons only for FAVOURITES, EMOTICONS,
     * TRANSPORT, NATURAL, ITEMS and OTHER, and loadEmojis has cases only for those six. Any other
     * value leaves currentEmojis as it was.
     */
    public enum Page{
        FAVOURITES, EMOTICONS, TRANSPORT, DINGBATS, ARROWS, OTHER, ITEMS, NATURAL;
    }

    /**
     * Working copy of the saved favourites. addFavourite and removeFavourite change only this
     * list, and nothing is persisted until saveFavourites() passes it back to dataHandler.
     */
    public ArrayList<String> favourites;
    public ArrayList<String> emoticons;
    public ArrayList<String> transport;
    public ArrayList<String> natural;
    public ArrayList<String> items;
    public ArrayList<String> other;
    /**
     * A fresh copy of the selected page's list, made on every loadEmojis call. Rebuilding the grid
     * from it therefore never changes the source list.
     */
    public ArrayList<String> currentEmojis;

    /**
     * Page currently shown. It starts as EMOTICONS, but load() normally resets it to FAVOURITES
     * through resetPage() before anything is drawn.
     */
    public Page page;

    /**
     * emojiTable sits inside scrollView so that the emoji grid can be wider than the screen.
     * typeTable holds the single typeRow of category icons.
     */
    public TableLayout emojiTable;
    public TableLayout typeTable;
    public HorizontalScrollView scrollView;
    public GridLayout emojiGrid;

    /**
     * row1 to row3 always belong to emojiTable, and row4 only in portrait. loadEmojis deals emojis
     * across these rows column by column, so the row count decides how many emojis each column
     * holds.
     */
    public TableRow row1;
    public TableRow row2;
    public TableRow row3;
    public TableRow row4;
    public TableRow typeRow;

    /**
     * shown is set true by add() and show(), and false by hide() and remove(). open is only
     * cleared here, in the constructor and in hide().
     */
    public boolean open;
    public boolean shown;

    private TransparentKeyboard keyboard;
    public RelativeLayout base;
    public DisplayMetrics metrics;
    public TextView text;

    /**
     * Set by hide() and cleared by show() or by update() once two seconds have passed since
     * lastClose. While it is set, load() keeps the current page instead of resetting to
     * favourites.
     */
    public boolean justClosed;

    /**
     * Needs kb.dataHandler already set, because the favourites and the upgrade check in setEmojis
     * both read it. Initialize runs last, after every view it attaches has been created.
     */
    public EmojiKeyboard(TransparentKeyboard kb){

        dataHandler = kb.dataHandler;

        metrics = kb.getResources().getDisplayMetrics();

        // Wraps the loaded collection in a new ArrayList, so later adds and removes here do not
        // touch the collection dataHandler returned.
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

        // The views created below take keyboard as their Context, so this assignment has to come
        // before them.
        keyboard = kb;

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
     * Builds the static view tree: typeTable at the top, and scrollView holding emojiTable below
     * it. It then fills the category lists. Neither the icon strip nor the grid cells are created
     * here; they first appear when load() calls resetPage(), or on an explicit switchPage().
     */
    public void Initialize(){

        int an = 0;

        // The icon strip takes a fifth of the keyboard height in portrait and a quarter otherwise.
        // For a 700 px keyboard that gives 140 px in portrait and 175 px in landscape. The same
        // split is repeated in onConfigurationChanged, load and loadEmojis.
        if(keyboard.lastOrientation == "Portrait"){
            base.setBackgroundResource(R.drawable.emojibg3);
            an = (int)(keyboard.getKeyboardHeight()/5);

        }
        else {
            base.setBackgroundResource(R.drawable.emojibgland);
            an = (int)(keyboard.getKeyboardHeight()/4);

        }

        // The strip spans the full width at the strip height an. The scroll area below fills the
        // rest, pushed down by a top margin of the same an, so that the two do not overlap.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, an);


        base.addView(typeTable, p);

        p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        p.topMargin = an;
        p.addRule(RelativeLayout.BELOW, typeTable.getId());

        base.addView(scrollView, p);

        scrollView.addView(emojiTable, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

       // One weighted params object is shared by every row, so the rows split the table height
       // equally: four ways in portrait and three in landscape.
       TableLayout.LayoutParams param = new TableLayout.LayoutParams();

        param.weight = 1.0F;

        emojiTable.addView(row1, param);
        emojiTable.addView(row2, param);
        emojiTable.addView(row3, param);
        // row4 is attached only in portrait. loadEmojis fills row4 under the same condition, which
        // keeps the dealt emojis and the attached rows in step.
        if(keyboard.lastOrientation == "Portrait")
            emojiTable.addView(row4, param);

        // row4 also gets its alpha set when it is not attached, because it may be attached later
        // by onConfigurationChanged in portrait.
        emojiTable.setAlpha(1.0F);
        row1.setAlpha(1.0F);
        row2.setAlpha(1.0F);
        row3.setAlpha(1.0F);
        row4.setAlpha(1.0F);


        typeTable.addView(typeRow, param);

        // The picker is created only after typeRow exists, since it is attached to typeRow right
        // away.
        picker = new TypePicker(keyboard);

        typeRow.setOnTouchListener(picker);

        // Runs last, after the views exist. It only fills the string lists; what the lists hold
        // depends on dataHandler.isUpgraded() at construction time.
        setEmojis();
    }

    /**
     * Does nothing while keyboard.minimized is true. Otherwise it repeats Initialize's layout for
     * the new orientation, then re-applies the window height, redraws the strip and grid for the
     * current page, and re-adds the window.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if(!keyboard.minimized) {
            // Every container is emptied before anything is re-added. An Android view can have
            // only one parent, and adding typeTable, scrollView, emojiTable or a row that still
            // sits in its old parent would throw.
            base.removeAllViews();
            emojiTable.removeAllViews();
            scrollView.removeAllViews();
            typeTable.removeAllViews();

            // At full opacity the drawables whose names end in o are used; at any other value the
            // plain ones are. The same choice is made in load().
            if (dataHandler.Opacity == 1.0f)
                base.setBackgroundResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojibg3o : R.drawable.emojibglando);
            else
                base.setBackgroundResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojibg3 : R.drawable.emojibgland);

            int an = 0;

            if (keyboard.lastOrientation == "Portrait") {
                an = (int) (keyboard.getKeyboardHeight() / 5);

            } else {
                an = (int) (keyboard.getKeyboardHeight() / 4);

            }

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, an);


            base.addView(typeTable, p);

            p = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            p.topMargin = an;
            p.addRule(RelativeLayout.BELOW, typeTable.getId());

            base.addView(scrollView, p);

            scrollView.addView(emojiTable, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            TableLayout.LayoutParams param = new TableLayout.LayoutParams();

            param.weight = 1.0F;

            emojiTable.addView(row1, param);
            emojiTable.addView(row2, param);
            emojiTable.addView(row3, param);
            if (keyboard.lastOrientation == "Portrait")
                emojiTable.addView(row4, param);

            typeTable.addView(typeRow, param);

            // Must run while base is attached to the WindowManager, because it calls
            // updateViewLayout on it.
            updateHeight();

            // Redraws using the page that is already selected, not FAVOURITES, so a rotation keeps
            // the user on the same category.
            loadTypes();
            loadEmojis(page);

            // Removes base from the window manager and adds it back with fresh params, so this
            // path requires add() to have run earlier.
            reload();
        }

    }

     /**
      * Rebuilds the six category icons in typeRow. The icon for the current page gets its
      * alternate drawable, so this must run again after every page change for the marking to move.
      * Each icon carries its own TypePicker subclass whose onClick2 calls switchPage for that
      * category.
      */
     public void loadTypes(){

         // Clears the old icons first; otherwise each call would append six more icons to the
         // strip.
         typeRow.removeAllViews();

       int iw = 0;
       int ih = 0;

        if(keyboard.lastOrientation == "Portrait") {
            iw = (int) (keyboard.scrnWidth / 6);
            ih = (int) (keyboard.getKeyboardHeight() / 5);
        }
        else{
            iw = (int) (keyboard.scrnHeight / 6);
            ih = (int) (keyboard.getKeyboardHeight() / 4);
        }
        ImageView iv;

        iv = new ImageView(keyboard);
        // The same pattern repeats for each category: the alternate drawable when page matches,
        // the plain one otherwise, and a portrait or landscape version picked by lastOrientation.
        if(page == Page.FAVOURITES)
            iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojifav2 : R.drawable.emojifav2land);
        else
            iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojifav : R.drawable.emojifavland);

        // Anonymous TypePicker whose onClick2 switches to this icon's page. Because it is an inner
        // class, it calls switchPage on this EmojiKeyboard instance.
        iv.setOnTouchListener(new TypePicker(keyboard){

            @Override
            public void onClick2(View v) {
                switchPage(Page.FAVOURITES);
            }
        });

        iv.setAlpha(1.0F);

        // Shared by all six icons. Weight 1 with centred gravity gives each icon an equal sixth of
        // the row width.
        TableRow.LayoutParams p = new TableRow.LayoutParams();
        p.gravity = Gravity.CENTER;
        p.weight = 1.0F;

        typeRow.addView(iv,  p);

        iv = new ImageView(keyboard);
        if(page == Page.EMOTICONS)
            iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojiemo2 : R.drawable.emojiemo2land);
        else
            iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojiemo : R.drawable.emojiemoland);

        iv.setOnTouchListener(new TypePicker(keyboard){

            @Override
            public void onClick2(View v) {
                switchPage(Page.EMOTICONS);
            }
        });

        iv.setAlpha(1.0F);

        typeRow.addView(iv,  p);

         iv = new ImageView(keyboard);
         if (page == Page.TRANSPORT)
             iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojitrav2 : R.drawable.emojitrav2land);
         else
         iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojitrav : R.drawable.emojitravland);

        iv.setOnTouchListener(new TypePicker(keyboard){

            @Override
            public void onClick2(View v) {
                switchPage(Page.TRANSPORT);
            }
        });

        iv.setAlpha(1.0F);

        typeRow.addView(iv,  p);

        iv = new ImageView(keyboard);
         if(page == Page.NATURAL)
            iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojinatural2 : R.drawable.emojinatural2land);
         else
        iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojinatural : R.drawable.emojinaturalland);

        iv.setOnTouchListener(new TypePicker(keyboard){

            @Override
            public void onClick2(View v) {
                switchPage(Page.NATURAL);
            }
        });

        iv.setAlpha(1.0F);

        typeRow.addView(iv,  p);

        iv = new ImageView(keyboard);
         if(page == Page.ITEMS)
            iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojiitem2 : R.drawable.emojiitem2land);
         else
        iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojiitem : R.drawable.emojiitemland);

        iv.setOnTouchListener(new TypePicker(keyboard){

            @Override
            public void onClick2(View v) {
                switchPage(Page.ITEMS);
            }
        });

        iv.setAlpha(1.0F);

        typeRow.addView(iv,  p);

        iv = new ImageView(keyboard);
         if(page == Page.OTHER)
            iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojiother2 : R.drawable.emojiother2land);
         else
        iv.setImageResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojiother : R.drawable.emojiotherland);

        iv.setOnTouchListener(new TypePicker(keyboard){

            @Override
            public void onClick2(View v) {
                switchPage(Page.OTHER);
            }
        });

        iv.setAlpha(1.0F);

        typeRow.addView(iv,  p);
    }

    /**
     * Fills the category lists in display order, since loadEmojis deals the entries into columns
     * in list order. The first 77 emoticons are always added. Everything inside the isUpgraded()
     * block, which reaches to the end of the method, is added only for upgraded users, including
     * the whole transport, natural, items and other lists.
     */
    private void setEmojis(){
        // These base emoticons are the only entries a user who is not upgraded gets, so in that
        // case every page except EMOTICONS and FAVOURITES has an empty list.
        emoticons.add("\u263a");
        emoticons.add("\ud83d\ude00");
        emoticons.add("\ud83d\ude01");
        emoticons.add("\ud83d\ude02");
        emoticons.add("\ud83d\ude03");
        emoticons.add("\ud83d\ude04");
        emoticons.add("\ud83d\ude05");
        emoticons.add("\ud83d\ude06");
        emoticons.add("\ud83d\ude07");
        emoticons.add("\ud83d\ude08");
        emoticons.add("\ud83d\ude09");
        emoticons.add("\ud83d\ude0a");
        emoticons.add("\ud83d\ude0b");
        emoticons.add("\ud83d\ude0c");
        emoticons.add("\ud83d\ude0d");
        emoticons.add("\ud83d\ude0e");
        emoticons.add("\ud83d\ude0f");
        emoticons.add("\ud83d\ude10");
        emoticons.add("\ud83d\ude11");
        emoticons.add("\ud83d\ude12");
        emoticons.add("\ud83d\ude13");
        emoticons.add("\ud83d\ude14");
        emoticons.add("\ud83d\ude15");
        emoticons.add("\ud83d\ude16");
        emoticons.add("\ud83d\ude17");
        emoticons.add("\ud83d\ude18");
        emoticons.add("\ud83d\ude19");
        emoticons.add("\ud83d\ude1a");
        emoticons.add("\ud83d\ude1b");
        emoticons.add("\ud83d\ude1c");
        emoticons.add("\ud83d\ude1d");
        emoticons.add("\ud83d\ude1e");
        emoticons.add("\ud83d\ude1f");
        emoticons.add("\ud83d\ude20");
        emoticons.add("\ud83d\ude21");
        emoticons.add("\ud83d\ude22");
        emoticons.add("\ud83d\ude23");
        emoticons.add("\ud83d\ude24");
        emoticons.add("\ud83d\ude25");
        emoticons.add("\ud83d\ude26");
        emoticons.add("\ud83d\ude27");
        emoticons.add("\ud83d\ude28");
        emoticons.add("\ud83d\ude29");
        emoticons.add("\ud83d\ude2a");
        emoticons.add("\ud83d\ude2b");
        emoticons.add("\ud83d\ude2c");
        emoticons.add("\ud83d\ude2d");
        emoticons.add("\ud83d\ude2e");
        emoticons.add("\ud83d\ude2f");
        emoticons.add("\ud83d\ude30");
        emoticons.add("\ud83d\ude31");
        emoticons.add("\ud83d\ude32");
        emoticons.add("\ud83d\ude33");
        emoticons.add("\ud83d\ude34");
        emoticons.add("\ud83d\ude35");
        emoticons.add("\ud83d\ude36");
        emoticons.add("\ud83d\ude37");
        emoticons.add("\ud83d\ude38");
        emoticons.add("\ud83d\ude39");
        emoticons.add("\ud83d\ude3a");
        emoticons.add("\ud83d\ude3b");
        emoticons.add("\ud83d\ude3c");
        emoticons.add("\ud83d\ude3d");
        emoticons.add("\ud83d\ude3e");
        emoticons.add("\ud83d\ude3f");
        emoticons.add("\ud83d\ude40");
        emoticons.add("\ud83d\ude45");
        emoticons.add("\ud83d\ude46");
        emoticons.add("\ud83d\ude47");
        emoticons.add("\ud83d\ude48");
        emoticons.add("\ud83d\ude49");
        emoticons.add("\ud83d\ude4a");
        emoticons.add("\ud83d\ude4b");
        emoticons.add("\ud83d\ude4c");
        emoticons.add("\ud83d\ude4d");
        emoticons.add("\ud83d\ude4e");
        emoticons.add("\ud83d\ude4f");

        // The remaining sets are only available once upgraded
        if(dataHandler.isUpgraded()) {
            emoticons.add("\ud83d\udc40");
            emoticons.add("\ud83d\udc42");
            emoticons.add("\ud83d\udc43");
            emoticons.add("\ud83d\udc44");
            emoticons.add("\ud83d\udc45");
            emoticons.add("\ud83d\udc46");
            emoticons.add("\ud83d\udc47");
            emoticons.add("\ud83d\udc48");
            emoticons.add("\ud83d\udc49");
            emoticons.add("\ud83d\udc4a");
            emoticons.add("\ud83d\udc4b");
            emoticons.add("\ud83d\udc4c");
            emoticons.add("\ud83d\udc4d");
            emoticons.add("\ud83d\udc4e");
            emoticons.add("\ud83d\udc4f");
            emoticons.add("\ud83d\udc50");
            emoticons.add("\u270c");
            emoticons.add("\u270d");
            emoticons.add("\u270a");
            emoticons.add("\u270b");
            emoticons.add("\u261c");
            emoticons.add("\u261d");
            emoticons.add("\u261e");
            emoticons.add("\u261f");
            emoticons.add("\ud83d\udcaa");
            emoticons.add("\ud83d\udc64");
            emoticons.add("\ud83d\udc65");
            emoticons.add("\ud83d\udc66");
            emoticons.add("\ud83d\udc67");
            emoticons.add("\ud83d\udc68");
            emoticons.add("\ud83d\udc69");
            emoticons.add("\ud83d\udc6a");
            emoticons.add("\ud83d\udc6b");
            emoticons.add("\ud83d\udc6c");
            emoticons.add("\ud83d\udc6d");
            emoticons.add("\ud83d\udc6e");
            emoticons.add("\ud83d\udc6f");
            emoticons.add("\ud83d\udc70");
            emoticons.add("\ud83d\udc71");
            emoticons.add("\ud83d\udc72");
            emoticons.add("\ud83d\udc73");
            emoticons.add("\ud83d\udc74");
            emoticons.add("\ud83d\udc75");
            emoticons.add("\ud83d\udc76");
            emoticons.add("\ud83d\udc77");
            emoticons.add("\ud83d\udc78");
            emoticons.add("\ud83d\udc79");
            emoticons.add("\ud83d\udc7a");
            emoticons.add("\ud83d\udc7b");
            emoticons.add("\ud83d\udc7c");
            emoticons.add("\ud83d\udc7d");
            emoticons.add("\ud83d\udc7e");
            emoticons.add("\ud83d\udc7f");
            emoticons.add("\ud83d\udc80");
            emoticons.add("\ud83d\udc81");
            emoticons.add("\ud83d\udc82");
            emoticons.add("\ud83d\udc83");
            emoticons.add("\ud83d\udc86");
            emoticons.add("\ud83d\udc87");
            emoticons.add("\ud83c\udf85");
            emoticons.add("\ud83d\udca9");
            emoticons.add("\ud83d\udc51");
            emoticons.add("\ud83d\udc52");
            emoticons.add("\ud83d\udc53");
            emoticons.add("\ud83d\udc54");
            emoticons.add("\ud83d\udc55");
            emoticons.add("\ud83d\udc56");
            emoticons.add("\ud83d\udc57");
            emoticons.add("\ud83d\udc58");
            emoticons.add("\ud83d\udc59");
            emoticons.add("\ud83d\udc5a");
            emoticons.add("\ud83d\udc5b");
            emoticons.add("\ud83d\udc5c");
            emoticons.add("\ud83d\udc5d");
            emoticons.add("\ud83d\udc5e");
            emoticons.add("\ud83d\udc5f");
            emoticons.add("\ud83d\udc60");
            emoticons.add("\ud83d\udc61");
            emoticons.add("\ud83d\udc62");
            emoticons.add("\ud83d\udc63");
            emoticons.add("\ud83d\udc8b");
            emoticons.add("\ud83d\udc8c");
            emoticons.add("\ud83d\udc8b");
            emoticons.add("\ud83d\udc90");
            emoticons.add("\ud83d\udc91");
            emoticons.add("\ud83d\udc93");
            emoticons.add("\ud83d\udc94");
            emoticons.add("\ud83d\udc95");
            emoticons.add("\ud83d\udc96");
            emoticons.add("\ud83d\udc97");
            emoticons.add("\ud83d\udc98");
            emoticons.add("\ud83d\udc99");
            emoticons.add("\ud83d\udc9a");
            emoticons.add("\ud83d\udc9b");
            emoticons.add("\ud83d\udc9c");
            emoticons.add("\ud83d\udc9d");
            emoticons.add("\ud83d\udc9e");
            emoticons.add("\ud83d\udc9f");

        // Still inside the upgrade block. When the check fails, this list stays empty, and
        // loadEmojis then shows the upgrade message for the page.
        transport.add("\ud83d\ude80");
        transport.add("\ud83d\ude81");
        transport.add("\u26f4");
        transport.add("\ud83d\ude82");
        transport.add("\ud83d\ude83");
        transport.add("\ud83d\ude84");
        transport.add("\ud83d\ude85");
        transport.add("\ud83d\ude86");
        transport.add("\ud83d\ude87");
        transport.add("\ud83d\ude88");
        transport.add("\ud83d\ude89");
        transport.add("\ud83d\ude8a");
        transport.add("\ud83d\ude8b");
        transport.add("\ud83d\ude8c");
        transport.add("\ud83d\ude8d");
        transport.add("\ud83d\ude8e");
        transport.add("\ud83d\ude8f");
        transport.add("\u26f5");
        transport.add("\u2708");
        transport.add("\u26df");
        transport.add("\ud83d\ude90");
        transport.add("\ud83d\ude91");
        transport.add("\ud83d\ude92");
        transport.add("\ud83d\ude93");
        transport.add("\ud83d\ude94");
        transport.add("\ud83d\ude95");
        transport.add("\ud83d\ude96");
        transport.add("\ud83d\ude97");
        transport.add("\ud83d\ude98");
        transport.add("\ud83d\ude99");
        transport.add("\ud83d\ude9a");
        transport.add("\ud83d\ude9b");
        transport.add("\ud83d\ude9c");
        transport.add("\ud83d\ude9d");
        transport.add("\ud83d\ude9e");
        transport.add("\ud83d\ude9f");
        transport.add("\ud83d\udea0");
        transport.add("\ud83d\udea1");
        transport.add("\ud83d\udea2");
        transport.add("\ud83d\udea3");
        transport.add("\ud83d\udea4");
        transport.add("\ud83d\udea5");
        transport.add("\ud83d\udea6");
        transport.add("\ud83d\udea7");
        transport.add("\ud83d\udea8");
        transport.add("\ud83d\udea9");
        transport.add("\ud83d\udeaa");
        transport.add("\ud83d\udeab");
        transport.add("\ud83d\udeac");
        transport.add("\ud83d\udead");
        transport.add("\ud83d\udeae");
        transport.add("\ud83d\udeaf");
        transport.add("\ud83d\udeb0");
        transport.add("\ud83d\udeb1");
        transport.add("\ud83d\udeb2");
        transport.add("\ud83d\udeb3");
        transport.add("\ud83d\udeb4");
        transport.add("\ud83d\udeb5");
        transport.add("\ud83d\udeb6");
        transport.add("\ud83d\udeb7");
        transport.add("\ud83d\udeb8");
        transport.add("\ud83d\udeb9");
        transport.add("\ud83d\udeba");
        transport.add("\ud83d\udebb");
        transport.add("\ud83d\udebc");
        transport.add("\ud83d\udebd");
        transport.add("\ud83d\udebe");
        transport.add("\ud83d\udebf");
        transport.add("\ud83d\udec0");
        transport.add("\ud83d\udec1");
        transport.add("\ud83d\udec2");
        transport.add("\ud83d\udec3");
        transport.add("\ud83d\udec4");
        transport.add("\ud83d\udec5");
        transport.add("\u26f2");
        transport.add("\u26d4");
        transport.add("\u2693");
        transport.add("\ud83c\udfe0");
        transport.add("\ud83c\udfe1");
        transport.add("\ud83c\udfe2");
        transport.add("\ud83c\udfe3");
        transport.add("\ud83c\udfe4");
        transport.add("\ud83c\udfe5");
        transport.add("\ud83c\udfe6");
        transport.add("\ud83c\udfe7");
        transport.add("\ud83c\udfe8");
        transport.add("\ud83c\udfe9");
        transport.add("\ud83c\udfea");
        transport.add("\ud83c\udfeb");
        transport.add("\ud83c\udfec");
        transport.add("\ud83c\udfed");
        transport.add("\ud83c\udfee");
        transport.add("\ud83c\udfef");
        transport.add("\ud83c\udff0");
        transport.add("\u26ea");
        transport.add("\ud83d\udc92");
        transport.add("\u26fa");
        transport.add("\u26fd");
        // Like transport, this list is filled only inside the upgrade block.
        natural.add("\ud83c\udf00");
        natural.add("\ud83c\udf01");
        natural.add("\ud83c\udf02");
        natural.add("\ud83c\udf03");
        natural.add("\ud83c\udf04");
        natural.add("\ud83c\udf05");
        natural.add("\ud83c\udf06");
        natural.add("\ud83c\udf07");
        natural.add("\ud83c\udf08");
        natural.add("\ud83c\udf09");
        natural.add("\ud83c\udf0a");
        natural.add("\ud83c\udf0b");
        natural.add("\ud83c\udf0c");
        natural.add("\ud83c\udf0d");
        natural.add("\ud83c\udf0e");
        natural.add("\ud83c\udf0f");
        natural.add("\u26c4");
        natural.add("\u26c5");
        natural.add("\ud83c\udf10");
        natural.add("\ud83c\udf11");
        natural.add("\ud83c\udf12");
        natural.add("\ud83c\udf13");
        natural.add("\ud83c\udf14");
        natural.add("\ud83c\udf15");
        natural.add("\ud83c\udf16");
        natural.add("\ud83c\udf17");
        natural.add("\ud83c\udf18");
        natural.add("\ud83c\udf19");
        natural.add("\ud83c\udf1a");
        natural.add("\ud83c\udf1b");
        natural.add("\ud83c\udf1c");
        natural.add("\ud83c\udf1d");
        natural.add("\ud83c\udf1e");
        natural.add("\ud83c\udf1f");
        natural.add("\ud83c\udf20");
        natural.add("\ud83c\udf30");
        natural.add("\ud83c\udf31");
        natural.add("\ud83c\udf32");
        natural.add("\ud83c\udf33");
        natural.add("\ud83c\udf34");
        natural.add("\ud83c\udf35");
        natural.add("\ud83c\udf37");
        natural.add("\ud83c\udf38");
        natural.add("\ud83c\udf39");
        natural.add("\ud83c\udf3a");
        natural.add("\ud83c\udf3b");
        natural.add("\ud83c\udf3c");
        natural.add("\ud83d\uddfb");
        natural.add("\ud83d\uddfc");
        natural.add("\ud83d\uddfd");
        natural.add("\ud83d\uddfe");
        natural.add("\ud83d\uddff");
        natural.add("\ud83c\udf3d");
        natural.add("\ud83c\udf3e");
        natural.add("\ud83c\udf3f");
        natural.add("\ud83c\udf40");
        natural.add("\ud83c\udf41");
        natural.add("\ud83c\udf42");
        natural.add("\ud83c\udf43");
        natural.add("\ud83c\udf44");
        natural.add("\ud83c\udf45");
        natural.add("\ud83c\udf46");
        natural.add("\ud83c\udf47");
        natural.add("\ud83c\udf48");
        natural.add("\ud83c\udf49");
        natural.add("\ud83c\udf4a");
        natural.add("\ud83c\udf4b");
        natural.add("\ud83c\udf4c");
        natural.add("\ud83c\udf4d");
        natural.add("\ud83c\udf4e");
        natural.add("\ud83c\udf4f");
        natural.add("\ud83c\udf50");
        natural.add("\ud83c\udf51");
        natural.add("\ud83c\udf52");
        natural.add("\ud83c\udf53");
        natural.add("\ud83c\udf54");
        natural.add("\ud83c\udf55");
        natural.add("\ud83c\udf56");
        natural.add("\ud83c\udf57");
        natural.add("\ud83c\udf58");
        natural.add("\ud83c\udf59");
        natural.add("\ud83c\udf5a");
        natural.add("\ud83c\udf5b");
        natural.add("\ud83c\udf5c");
        natural.add("\ud83c\udf5d");
        natural.add("\ud83c\udf5e");
        natural.add("\ud83c\udf5f");
        natural.add("\ud83c\udf60");
        natural.add("\ud83c\udf61");
        natural.add("\ud83c\udf62");
        natural.add("\ud83c\udf63");
        natural.add("\ud83c\udf64");
        natural.add("\ud83c\udf65");
        natural.add("\ud83c\udf66");
        natural.add("\ud83c\udf67");
        natural.add("\ud83c\udf68");
        natural.add("\ud83c\udf69");
        natural.add("\ud83c\udf6a");
        natural.add("\ud83c\udf6b");
        natural.add("\ud83c\udf6c");
        natural.add("\ud83c\udf6d");
        natural.add("\ud83c\udf6e");
        natural.add("\ud83c\udf6f");
        natural.add("\ud83c\udf70");
        natural.add("\ud83c\udf71");
        natural.add("\ud83c\udf72");
        natural.add("\ud83c\udf73");
        natural.add("\ud83c\udf74");
        natural.add("\ud83c\udf75");
        natural.add("\ud83c\udf76");
        natural.add("\ud83c\udf77");
        natural.add("\ud83c\udf78");
        natural.add("\ud83c\udf79");
        natural.add("\ud83c\udf7a");
        natural.add("\ud83c\udf7b");
        natural.add("\ud83c\udf7c");
        natural.add("\ud83c\udf82");
        natural.add("\ud83c\udf83");
        natural.add("\ud83c\udf84");
        natural.add("\ud83c\udf8b");
        natural.add("\u2615");
        natural.add("\ud83d\udc00");
        natural.add("\ud83d\udc01");
        natural.add("\ud83d\udc02");
        natural.add("\ud83d\udc03");
        natural.add("\ud83d\udc04");
        natural.add("\ud83d\udc05");
        natural.add("\ud83d\udc06");
        natural.add("\ud83d\udc07");
        natural.add("\ud83d\udc08");
        natural.add("\ud83d\udc09");
        natural.add("\ud83d\udc0a");
        natural.add("\ud83d\udc0b");
        natural.add("\ud83d\udc0c");
        natural.add("\ud83d\udc0d");
        natural.add("\ud83d\udc0e");
        natural.add("\ud83d\udc0f");
        natural.add("\ud83d\udc10");
        natural.add("\ud83d\udc11");
        natural.add("\ud83d\udc12");
        natural.add("\ud83d\udc13");
        natural.add("\ud83d\udc14");
        natural.add("\ud83d\udc15");
        natural.add("\ud83d\udc16");
        natural.add("\ud83d\udc17");
        natural.add("\ud83d\udc18");
        natural.add("\ud83d\udc19");
        natural.add("\ud83d\udc1a");
        natural.add("\ud83d\udc1b");
        natural.add("\ud83d\udc1c");
        natural.add("\ud83d\udc1d");
        natural.add("\ud83d\udc1e");
        natural.add("\ud83d\udc1f");
        natural.add("\ud83d\udc20");
        natural.add("\ud83d\udc21");
        natural.add("\ud83d\udc22");
        natural.add("\ud83d\udc23");
        natural.add("\ud83d\udc24");
        natural.add("\ud83d\udc25");
        natural.add("\ud83d\udc26");
        natural.add("\ud83d\udc27");
        natural.add("\ud83d\udc28");
        natural.add("\ud83d\udc29");
        natural.add("\ud83d\udc2a");
        natural.add("\ud83d\udc2b");
        natural.add("\ud83d\udc2c");
        natural.add("\ud83d\udc2d");
        natural.add("\ud83d\udc2e");
        natural.add("\ud83d\udc2f");
        natural.add("\ud83d\udc30");
        natural.add("\ud83d\udc31");
        natural.add("\ud83d\udc32");
        natural.add("\ud83d\udc33");
        natural.add("\ud83d\udc34");
        natural.add("\ud83d\udc35");
        natural.add("\ud83d\udc36");
        natural.add("\ud83d\udc37");
        natural.add("\ud83d\udc38");
        natural.add("\ud83d\udc39");
        natural.add("\ud83d\udc3a");
        natural.add("\ud83d\udc3b");
        natural.add("\ud83d\udc3c");
        natural.add("\ud83d\udc3d");
        natural.add("\ud83d\udc3e");
        // Also filled only when upgraded.
        items.add("\ud83c\udf86");
        items.add("\ud83c\udf87");
        items.add("\ud83c\udf88");
        items.add("\ud83c\udf89");
        items.add("\ud83c\udf8a");
        items.add("\ud83c\udf8b");
        items.add("\ud83c\udf8c");
        items.add("\ud83c\udf8d");
        items.add("\ud83c\udf8e");
        items.add("\ud83c\udf8f");
        items.add("\ud83c\udf90");
        items.add("\ud83c\udf91");
        items.add("\ud83c\udf92");
        items.add("\ud83c\udf93");
        items.add("\ud83c\udfa0");
        items.add("\ud83c\udfa1");
        items.add("\ud83c\udfa2");
        items.add("\ud83c\udfa3");
        items.add("\ud83c\udfa4");
        items.add("\ud83c\udfa5");
        items.add("\ud83c\udfa6");
        items.add("\ud83c\udfa7");
        items.add("\ud83c\udfa8");
        items.add("\ud83c\udfa9");
        items.add("\ud83c\udfaa");
        items.add("\ud83c\udfab");
        items.add("\ud83c\udfac");
        items.add("\ud83c\udfad");
        items.add("\ud83c\udfae");
        items.add("\ud83c\udfaf");
        items.add("\ud83c\udfb0");
        items.add("\ud83c\udfb1");
        items.add("\ud83c\udfb2");
        items.add("\ud83c\udfb3");
        items.add("\ud83c\udfb4");
        items.add("\ud83c\udfb5");
        items.add("\ud83c\udfb6");
        items.add("\ud83c\udfb7");
        items.add("\ud83c\udfb8");
        items.add("\ud83c\udfb9");
        items.add("\ud83c\udfba");
        items.add("\ud83c\udfbb");
        items.add("\ud83c\udfbc");
        items.add("\ud83c\udfbd");
        items.add("\ud83c\udfbe");
        items.add("\ud83c\udfbf");
        items.add("\ud83c\udfc0");
        items.add("\ud83c\udfc1");
        items.add("\ud83c\udfc2");
        items.add("\ud83c\udfc3");
        items.add("\ud83c\udfc4");
        items.add("\ud83c\udfc6");
        items.add("\ud83c\udfc7");
        items.add("\ud83c\udfc8");
        items.add("\ud83c\udfc9");
        items.add("\ud83c\udfca");
        items.add("\u26bd");
        items.add("\u26be");
        items.add("\u26f3");
        items.add("\u2614");
        items.add("\ud83d\udc84");
        items.add("\ud83d\udc85");
        items.add("\ud83d\udc88");
        items.add("\ud83d\udc89");
        items.add("\ud83d\udc8a");
        items.add("\ud83d\udca0");
        items.add("\ud83d\udca1");
        items.add("\ud83d\udca2");
        items.add("\ud83d\udca3");
        items.add("\ud83d\udca4");
        items.add("\ud83d\udca5");
        items.add("\ud83d\udca6");
        items.add("\ud83d\udca7");
        items.add("\ud83d\udca8");
        items.add("\ud83d\udcab");
        items.add("\ud83d\udcac");
        items.add("\ud83d\udcad");
        items.add("\ud83d\udcae");
        items.add("\ud83d\udcaf");
        items.add("\ud83d\udcb0");
        items.add("\ud83d\udcb1");
        items.add("\ud83d\udcb2");
        items.add("\ud83d\udcb3");
        items.add("\ud83d\udcb4");
        items.add("\ud83d\udcb5");
        items.add("\ud83d\udcb6");
        items.add("\ud83d\udcb7");
        items.add("\ud83d\udcb8");
        items.add("\ud83d\udcb9");
        items.add("\ud83d\udcba");
        items.add("\ud83d\udcbb");
        items.add("\ud83d\udcbc");
        items.add("\ud83d\udcbd");
        items.add("\ud83d\udcbe");
        items.add("\ud83d\udcbf");
        items.add("\ud83d\udcc0");
        items.add("\ud83d\udcc1");
        items.add("\ud83d\udcc2");
        items.add("\ud83d\udcc3");
        items.add("\ud83d\udcc4");
        items.add("\ud83d\udcc5");
        items.add("\ud83d\udcc6");
        items.add("\ud83d\udcc7");
        items.add("\ud83d\udcc8");
        items.add("\ud83d\udcc9");
        items.add("\ud83d\udcca");
        items.add("\ud83d\udccb");
        items.add("\ud83d\udccc");
        items.add("\ud83d\udccd");
        items.add("\ud83d\udcce");
        items.add("\ud83d\udccf");
        items.add("\ud83d\udcd0");
        items.add("\ud83d\udcd1");
        items.add("\ud83d\udcd2");
        items.add("\ud83d\udcd3");
        items.add("\ud83d\udcd4");
        items.add("\ud83d\udcd5");
        items.add("\ud83d\udcd6");
        items.add("\ud83d\udcd7");
        items.add("\ud83d\udcd8");
        items.add("\ud83d\udcd9");
        items.add("\ud83d\udcda");
        items.add("\ud83d\udcdb");
        items.add("\ud83d\udcdc");
        items.add("\ud83d\udcdd");
        items.add("\ud83d\udcde");
        items.add("\ud83d\udcdf");
        items.add("\ud83d\udce0");
        items.add("\ud83d\udce1");
        items.add("\ud83d\udce2");
        items.add("\ud83d\udce3");
        items.add("\ud83d\udce4");
        items.add("\ud83d\udce5");
        items.add("\ud83d\udce6");
        items.add("\ud83d\udce7");
        items.add("\ud83d\udce8");
        items.add("\ud83d\udce9");
        items.add("\ud83d\udcea");
        items.add("\ud83d\udceb");
        items.add("\ud83d\udcec");
        items.add("\ud83d\udced");
        items.add("\ud83d\udcee");
        items.add("\ud83d\udcef");
        items.add("\ud83d\udcf0");
        items.add("\ud83d\udcf1");
        items.add("\ud83d\udcf2");
        items.add("\ud83d\udcf3");
        items.add("\ud83d\udcf4");
        items.add("\ud83d\udcf5");
        items.add("\ud83d\udcf6");
        items.add("\ud83d\udcf7");
        items.add("\ud83d\udcf9");
        items.add("\ud83d\udcfa");
        items.add("\ud83d\udcfb");
        items.add("\ud83d\udcfc");
        items.add("\ud83d\udd00");
        items.add("\ud83d\udd01");
        items.add("\ud83d\udd02");
        items.add("\ud83d\udd03");
        items.add("\ud83d\udd04");
        items.add("\ud83d\udd05");
        items.add("\ud83d\udd06");
        items.add("\ud83d\udd07");
        items.add("\ud83d\udd08");
        items.add("\ud83d\udd09");
        items.add("\ud83d\udd0a");
        items.add("\ud83d\udd0b");
        items.add("\ud83d\udd0c");
        items.add("\ud83d\udd0d");
        items.add("\ud83d\udd0e");
        items.add("\ud83d\udd0f");
        items.add("\ud83d\udd10");
        items.add("\ud83d\udd11");
        items.add("\ud83d\udd12");
        items.add("\ud83d\udd13");
        items.add("\ud83d\udd14");
        items.add("\ud83d\udd15");
        items.add("\ud83d\udd16");
        items.add("\ud83d\udd17");
        items.add("\ud83d\udd18");
        items.add("\ud83d\udd19");
        items.add("\ud83d\udd1a");
        items.add("\ud83d\udd1b");
        items.add("\ud83d\udd1c");
        items.add("\ud83d\udd1d");
        items.add("\ud83d\udd1e");
        items.add("\ud83d\udd1f");
        items.add("\ud83d\udd20");
        items.add("\ud83d\udd21");
        items.add("\ud83d\udd22");
        items.add("\ud83d\udd23");
        items.add("\ud83d\udd24");
        items.add("\ud83d\udd25");
        items.add("\ud83d\udd26");
        items.add("\ud83d\udd27");
        items.add("\ud83d\udd28");
        items.add("\ud83d\udd29");
        items.add("\ud83d\udd2a");
        items.add("\ud83d\udd2b");
        items.add("\ud83d\udd2c");
        items.add("\ud83d\udd2d");
        items.add("\ud83d\udd2e");
        items.add("\ud83d\udd2f");
        items.add("\ud83d\udd30");
        items.add("\ud83d\udd31");
        items.add("\ud83d\udd32");
        items.add("\ud83d\udd33");
        items.add("\ud83d\udd34");
        items.add("\ud83d\udd35");
        items.add("\ud83d\udd36");
        items.add("\ud83d\udd37");
        items.add("\ud83d\udd38");
        items.add("\ud83d\udd39");
        items.add("\ud83d\udd3a");
        items.add("\ud83d\udd3b");
        items.add("\ud83d\udd3c");
        items.add("\ud83d\udd3d");
        items.add("\u267f");
        items.add("\u26a1");
        items.add("\ud83d\udd50");
        items.add("\ud83d\udd51");
        items.add("\ud83d\udd52");
        items.add("\ud83d\udd53");
        items.add("\ud83d\udd54");
        items.add("\ud83d\udd55");
        items.add("\ud83d\udd56");
        items.add("\ud83d\udd57");
        items.add("\ud83d\udd58");
        items.add("\ud83d\udd59");
        items.add("\ud83d\udd5a");
        items.add("\ud83d\udd5b");
        items.add("\ud83d\udd5c");
        items.add("\ud83d\udd5d");
        items.add("\ud83d\udd5e");
        items.add("\ud83d\udd5f");
        items.add("\ud83d\udd60");
        items.add("\ud83d\udd61");
        items.add("\ud83d\udd62");
        items.add("\ud83d\udd63");
        items.add("\ud83d\udd64");
        items.add("\ud83d\udd65");
        items.add("\ud83d\udd66");
        items.add("\ud83d\udd67");
        items.add("\u2648");
        items.add("\u2649");
        items.add("\u264a");
        items.add("\u264b");
        items.add("\u264c");
        items.add("\u264d");
        items.add("\u264e");
        items.add("\u264f");
        items.add("\u2650");
        items.add("\u2651");
        items.add("\u2652");
        items.add("\u2653");
        // The last list in the upgrade block. The block's closing brace comes after its final
        // entry, just before the method ends.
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
        other.add("\u260a");
        other.add("\u260b");
        other.add("\u260c");
        other.add("\u260d");
        other.add("\u260e");
        other.add("\u260f");
        other.add("\u2610");
        other.add("\u2613");
        other.add("\u2612");
        other.add("\u2611");
        other.add("\u2616");
        other.add("\u2617");
        other.add("\u2618");
        other.add("\u2619");
        other.add("\u261a");
        other.add("\u261b");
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
        other.add("\u262a");
        other.add("\u262b");
        other.add("\u262c");
        other.add("\u262d");
        other.add("\u262e");
        other.add("\u262f");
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
        other.add("\u263b");
        other.add("\u263c");
        other.add("\u263d");
        other.add("\u263e");
        other.add("\u263f");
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
        other.add("\u265a");
        other.add("\u265b");
        other.add("\u265c");
        other.add("\u265d");
        other.add("\u265e");
        other.add("\u265f");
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
        other.add("\u266a");
        other.add("\u266b");
        other.add("\u266c");
        other.add("\u266d");
        other.add("\u266e");
        other.add("\u266f");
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
        other.add("\u267a");
        other.add("\u267b");
        other.add("\u267c");
        other.add("\u267d");
        other.add("\u267e");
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
        other.add("\u268a");
        other.add("\u268b");
        other.add("\u268c");
        other.add("\u268d");
        other.add("\u268e");
        other.add("\u268f");
        other.add("\u2690");
        other.add("\u2691");
        other.add("\u2692");
        other.add("\u2694");
        other.add("\u2695");
        other.add("\u2696");
        other.add("\u2697");
        other.add("\u2698");
        other.add("\u2699");
        other.add("\u269a");
        other.add("\u269b");
        other.add("\u269c");
        other.add("\u269d");
        other.add("\u269e");
        other.add("\u269f");
        other.add("\u26b1");
        other.add("\u26b2");
        other.add("\u26b3");
        other.add("\u26b4");
        other.add("\u26b5");
        other.add("\u26b6");
        other.add("\u26b7");
        other.add("\u26b8");
        other.add("\u26b9");
        other.add("\u26ba");
        other.add("\u26bb");
        other.add("\u26bc");
        other.add("\u26bf");
        other.add("\u26c0");
        other.add("\u26c1");
        other.add("\u26c2");
        other.add("\u26c3");
        other.add("\u26c6");
        other.add("\u26c7");
        other.add("\u26c8");
        other.add("\u26c9");
        other.add("\u26ca");
        other.add("\u26cb");
        other.add("\u26cc");
        other.add("\u26cd");
        other.add("\u26cf");
        other.add("\u26d0");
        other.add("\u26d1");
        other.add("\u26d2");
        other.add("\u26d3");
        other.add("\u26d5");
        other.add("\u26d6");
        other.add("\u26d7");
        other.add("\u26d8");
        other.add("\u26d9");
        other.add("\u26da");
        other.add("\u26db");
        other.add("\u26dc");
        other.add("\u26dd");
        other.add("\u26de");
        other.add("\u26e0");
        other.add("\u26e1");
        other.add("\u26e2");
        other.add("\u26e3");
        other.add("\u26e4");
        other.add("\u26e5");
        other.add("\u26e6");
        other.add("\u26e7");
        other.add("\u26e8");
        other.add("\u26e9");
        other.add("\u26eb");
        other.add("\u26ec");
        other.add("\u26ed");
        other.add("\u26ee");
        other.add("\u26ef");
        other.add("\u26f0");
        other.add("\u26f1");
        other.add("\u26f6");
        other.add("\u26f7");
        other.add("\u26f8");
        other.add("\u26fb");
        other.add("\u26fc");
        other.add("\u26fe");
        other.add("\u26ff");
        }
    }

    /**
     * Copies the requested page's list into currentEmojis, clears the rows and deals the emojis
     * into them column by column. In portrait it deals four per column, one per row, and in
     * landscape three. Pads the last column with invisible cells and finally adds a two-line hint
     * when the page has nothing to show. The parameter shadows the page field; switchPage and
     * resetPage pass the field's value, so the two match on those paths.
     */
    public void loadEmojis(Page page){

        // Each branch makes a new copy of the source list, so grid changes never touch favourites
        // or the category lists.
        switch(page)
        {
            case FAVOURITES:
                currentEmojis = new ArrayList<>(favourites);
                break;
            case EMOTICONS:
                currentEmojis = new ArrayList<>(emoticons);
                break;
            case TRANSPORT:
                currentEmojis = new ArrayList<>(transport);
                break;
            case OTHER:
                currentEmojis = new ArrayList<>(other);
                break;
            case ITEMS:
                currentEmojis = new ArrayList<>(items);
                break;
            case NATURAL:
                currentEmojis = new ArrayList<>(natural);
                break;
        }

        // setTextSize(float) reads its argument as scaled pixels, so the density factor is applied
        // on top. At density 2.0 this gives 10 * 2.0 + 0.5 = 20.5 sp.
        float fontSize = (float) 10 * metrics.density + 0.5f;
        float fontPadd = (float) 8 * metrics.density + 0.5f;

        // All four rows are cleared, including row4 in landscape, so that content from an earlier
        // portrait layout cannot linger in the detached row.
        row1.removeAllViews();
        row2.removeAllViews();
        row3.removeAllViews();
        row4.removeAllViews();

        row1.setAlpha(1.0F);
        row2.setAlpha(1.0F);
        row3.setAlpha(1.0F);
        row4.setAlpha(1.0F);

        int iw = 0;
        int ih = 0;
        int screenW = 0;

        // In portrait a column is an eighth of scrnWidth wide. In landscape it is a twelfth of
        // scrnHeight, and the hint text is as wide as scrnHeight.
        if(keyboard.lastOrientation == "Portrait") {
            ih = (int) (keyboard.getKeyboardHeight() / 5);
            iw = (int) (keyboard.scrnWidth / 8);
            screenW = keyboard.scrnWidth;
        }
        else{
            ih = (int) (keyboard.getKeyboardHeight() / 4);
            iw = (int) (keyboard.scrnHeight / 12);
            screenW = keyboard.scrnHeight;
        }

        // Emojis fill the grid column by column, one per row
        for(int i= 0; i < currentEmojis.size(); i++) {
            TextView img;
            img = new TextView(keyboard);

            // Each pass of the loop builds one column. Its first cell always holds a real emoji,
            // because the loop condition has just checked the index. The loop body then advances i
            // itself for the remaining rows, and the loop's own i++ moves on to the next column.
            img.setText(currentEmojis.get(i));

                img.setTextSize(fontSize);
            // A new params object per column gives every cell in the column the same fixed width
            // iw, so the rows line up and the grid grows sideways into the scroll view.
            TableRow.LayoutParams p = new TableRow.LayoutParams();
            p.gravity = Gravity.CENTER;
            p.width = iw;

            row1.addView(img, p);

                img.setOnTouchListener(poster);

                img.setAlpha(1.0F);
                img.setTextColor(Color.BLACK);
                // Second row of the column. Example: 77 base emoticons in portrait take 20
                // columns. The last column starts at index 76, and indices 77, 78 and 79 fall past
                // the end, which makes rows 2 to 4 of that column fillers.
                i++;
                img = new TextView(keyboard);
                if (i < currentEmojis.size()) {
                    img.setText(currentEmojis.get(i));
                    img.setAlpha(1.0F);
                    img.setOnTouchListener(poster);
                } else {
                    // Filler cells keep the same text and size as a real cell but are invisible
                    // and have no touch listener. They hold the column's height and alignment
                    // without reacting to touches.
                    img.setText("\ud83d\ude01");
                    img.setVisibility(View.INVISIBLE);
                }
                img.setTextSize(fontSize);
                row2.addView(img, p);
                img.setTextColor(Color.BLACK);

                i++;
                img = new TextView(keyboard);
                if (i < currentEmojis.size()) {
                    img.setText(currentEmojis.get(i));
                    img.setAlpha(1.0F);
                    img.setOnTouchListener(poster);
                } else {
                    img.setText("\ud83d\ude01");
                    img.setVisibility(View.INVISIBLE);
                }
                img.setTextSize(fontSize);
                row3.addView(img, p);
                img.setTextColor(Color.BLACK);

                // The fourth cell is dealt only in portrait, which matches row4 being attached
                // only in portrait. In landscape each column takes three entries, so 77 entries
                // make 26 columns, the last holding indices 75 and 76 plus one filler.
                if(keyboard.lastOrientation == "Portrait") {
                    i++;
                    img = new TextView(keyboard);
                    if (i < currentEmojis.size()) {
                        img.setText(currentEmojis.get(i));
                        img.setAlpha(1.0F);
                        img.setOnTouchListener(poster);
                    } else {
                        img.setText("\ud83d\ude01");
                        img.setVisibility(View.INVISIBLE);
                    }
                    img.setTextSize(fontSize);
                    row4.addView(img, p);
                    img.setTextColor(Color.BLACK);
                }
            }

            // The favourites page never shows the upgrade message; when it is empty it shows a
            // hint instead.
            if(page == Page.FAVOURITES)
            {
                // A favourites list holding a single empty string counts as empty here, the same
                // as a list with no entries.
                if(favourites.size() == 0 || (favourites.size() == 1 && "".equals(favourites.get(0))))
                {
                    TextView text = new TextView(keyboard);
                    text.setText("Long tap on an emoji");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                // The hint cells are as wide as screenW, so each line is centred across one screen
                // width rather than a single column.
                TableRow.LayoutParams p = new TableRow.LayoutParams();
                p.gravity = Gravity.CENTER;
                p.width = screenW;

                    text.setTextSize(fontSize);

                    row2.addView(text, p);
                    text.setTextColor(Color.BLACK);

                    TextView text1 = new TextView(keyboard);
                    text1.setText("to add it to favourites.");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                text1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            }


                    text1.setTextSize(fontSize);

                    row3.addView(text1, p);
                    text1.setTextColor(Color.BLACK);
                }
            }
            else if(currentEmojis.size() == 0){
                // Reached for a non-favourites page with no entries, which setEmojis produces for
                // every category except the base emoticons when isUpgraded() was false.
                TextView text = new TextView(keyboard);
                text.setText("Upgrade for Free.");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                TableRow.LayoutParams p = new TableRow.LayoutParams();
                p.gravity = Gravity.CENTER;
                p.width = screenW;

                text.setTextSize(fontSize);

                row2.addView(text, p);
                text.setTextColor(Color.BLACK);

                // An empty second line is still added to row3, matching the two-line layout of the
                // favourites hint.
                TextView text1 = new TextView(keyboard);
                text1.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    text1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }


                text1.setTextSize(fontSize);

                row3.addView(text1, p);
                text1.setTextColor(Color.BLACK);
            }


    }



    /**
     * Re-applies the background, the start position, the transparency and the strip and scroll
     * sizes to a tree already attached to base, then resets to favourites unless justClosed is
     * set. Called by add() and by hide().
     */
    public void load()
    {

        if(dataHandler.Opacity == 1.0f)
            base.setBackgroundResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojibg3o: R.drawable.emojibglando);
        else
            base.setBackgroundResource(keyboard.lastOrientation == "Portrait" ? R.drawable.emojibg3: R.drawable.emojibgland);

        int an = 0;

       // Both branches set the same offset, equal to the keyboard height. setY also calls
       // keyboard.fadeOut with that value.
       if(keyboard.lastOrientation == "Portrait") {
            setY(keyboard.getKeyboardHeight());
            an = (int) (keyboard.getKeyboardHeight() / 5);

        }
        else{
            setY(keyboard.getKeyboardHeight());
            an = (int) (keyboard.getKeyboardHeight() / 4);

        }

        // The panel is drawn slightly more opaque than the stored opacity, for example 0.5 becomes
        // 0.6.
        base.setAlpha(dataHandler.Opacity+0.1F);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, an);


        // updateViewLayout only replaces the params of an existing child, so typeTable and
        // scrollView must already be children of base, which Initialize and onConfigurationChanged
        // ensure.
        base.updateViewLayout(typeTable, p);

        p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        p.topMargin = an;
        p.addRule(RelativeLayout.BELOW, typeTable.getId());

        base.updateViewLayout(scrollView, p);


        // Right after hide(), justClosed is true, so the page the user was on stays in place until
        // update() clears the flag or show() reopens the picker.
        if(!justClosed)
            resetPage();
    }

    /**
     * Attaches base as its own window to keyboard.wm, then runs load(). Calling it twice without
     * remove() would attach the same view twice, so callers must pair add() with remove().
     */
    public void add(){


        // This is an overlay window, of the overlay type that apps may add from Android O on.
        // FLAG_NOT_FOCUSABLE keeps it from taking input focus.
        // FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows behind. With a 1080 px
        // width the computed height is 1080 / 1080 * 699 = 699.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (keyboard.scrnWidth / 1080.0f * 699),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);


        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;

        // Replaces the width-based height given to the constructor, so the window is exactly as
        // tall as the keyboard.
        lp.height = (int) keyboard.getKeyboardHeight();

        keyboard.wm.addView(base, lp);

        // load() runs after the view is attached. With justClosed false at this point, it resets
        // to the favourites page.
        load();

        shown = true;
    }
    /**
     * Pushes the current keyboard height to the already attached window without removing it, which
     * keeps the view tree and its state in place.
     */
    public void updateHeight()
    {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (keyboard.scrnWidth / 1080.0f*699),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);


        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;

        lp.height = (int) keyboard.getKeyboardHeight();

        keyboard.wm.updateViewLayout(base, lp);
    }

    /**
     * Expected to be called repeatedly. Each call forwards to poster, then checks whether two
     * seconds have passed since hide().
     */
    public void update()
    {
        poster.update();

        if(justClosed) {
            // System.nanoTime differences are in nanoseconds, so 2000000000 equals two seconds.
            timeNow = System.nanoTime();

            // Go back to the favourites page two seconds after closing
            if (timeNow - lastClose > 2000000000) {
                resetPage();
                // Clearing the flag makes the reset happen only once per hide(). show() clears it
                // as well, so reopening within two seconds cancels the reset.
                justClosed = false;
            }
        }
    }


    /**
     * Selects FAVOURITES, rebuilds the strip and grid, then asks the scroll view to lay out again
     * and scroll back to the left edge, so a new page never opens part-way through the old scroll
     * position.
     */
    public void resetPage(){
        page = Page.FAVOURITES;

        loadTypes();
        loadEmojis(page);

        // Re-setting emojiTable's own params requests a new layout pass after the rows were
        // rebuilt.
        scrollView.updateViewLayout(emojiTable, emojiTable.getLayoutParams());

        scrollView.fullScroll(View.FOCUS_LEFT);
    }

    /**
     * System.nanoTime stamps: lastClose is taken in hide(), and timeNow is refreshed in update()
     * while justClosed is set.
     */
    public long lastClose;
    public long timeNow;

    /**
     * Makes the panel visible at an offset equal to the keyboard height. This sets base's position
     * directly, without calling keyboard.fadeOut the way setY does, and it clears justClosed so
     * the pending reset to favourites is cancelled.
     */
    public void show() {

        base.setY(keyboard.getKeyboardHeight());
        base.setVisibility(View.VISIBLE);
        shown = true;
        justClosed = false;
    }
    /**
     * Records the close time and sets justClosed before calling load(). That order makes load()
     * keep the current page, and update() then resets it two seconds later.
     */
    public void hide(){
        lastClose = System.nanoTime();
        justClosed = true;
        base.setVisibility(View.INVISIBLE);
        base.setY(keyboard.getKeyboardHeight());
        load();
        shown  = false;
        open = false;

    }
    /**
     * Removes base and adds it again with fresh window params. This applies a new window type or
     * height in one step, but it throws if base is not attached at the time.
     */
    public void reload() {
        keyboard.wm.removeView(base);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (keyboard.scrnWidth / 1080.0f*699),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);


        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;

        lp.height = (int) keyboard.getKeyboardHeight();

        keyboard.wm.addView(base, lp);
    }

    /**
     * Scrolls to the left edge before rebuilding, so the new page starts at its first column. It
     * then redraws the strip so the marked icon follows the page, and deals the new list into the
     * rows.
     */
    public void switchPage(Page p)
    {
        page = p;

        scrollView.fullScroll(View.FOCUS_LEFT);

        loadTypes();
        loadEmojis(p);
    }

    /**
     * Appends the text at the end of the working list only when it is not already present, so
     * duplicates are never stored. The grid is not redrawn here; the new entry appears the next
     * time the favourites page loads.
     */
    public void addFavourite(String text)
    {
        if(!isFavourite(text))
            favourites.add(text);
    }
    /**
     * Works only while the favourites page is showing; on any other page it does nothing. It
     * removes the first matching entry, redraws the page through switchPage and returns, so at
     * most one entry goes per call.
     */
    public void removeFavourite(String text){
        if(page == Page.FAVOURITES)
            for(int i = 0; i < favourites.size(); i++)
            {
                if(TextUtils.equals(favourites.get(i), text)) {
                    favourites.remove(i);
                    // Redraws so the removed emoji leaves the grid at once. Since the loop returns
                    // right after, changing the list during iteration causes no skipped index.
                    switchPage(page);
                    return;
                }
            }
    }
    /**
     * Linear scan with TextUtils.equals, which compares content and treats two nulls as equal. The
     * cost grows with the number of favourites.
     */
    public boolean isFavourite(String text){
        for(int i = 0; i < favourites.size(); i++)
        {
            if(TextUtils.equals(favourites.get(i), text))
                return true;
        }

        return false;
    }

    /**
     * The only point where changes to favourites are handed back to dataHandler.
     */
    public void saveFavourites(){
        dataHandler.saveFavourites(favourites);
    }

    private boolean favBlink;

    public long favTimer;
    public long startTime;
    public long endTime;

    /**
     * Moves the panel to its start offset, detaches it from the window manager and clears shown.
     * After this, reload() and updateHeight() need a new add() before they can work.
     */
    public void remove()
    {
        setY(keyboard.getKeyboardHeight());
        keyboard.wm.removeView(base);
        shown = false;
    }

    /**
     * Every position change made through this method also reaches keyboard.fadeOut with the same
     * value. Visibility is turned on only for offsets strictly greater than the keyboard height;
     * smaller offsets leave it as it was.
     */
    public void setY(float f)
    {
        if(f > keyboard.getKeyboardHeight())
            base.setVisibility(View.VISIBLE);
        base.setY(f);
        keyboard.fadeOut(f);
    }

    /**
     * Reports base's current offset, the value setY and show() write.
     */
    public float getY()
    {
        return base.getY();
    }
}
