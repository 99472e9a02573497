/*
 * Checks the emoji panel of the transparentkeyboard package's overlay keyboard. Swiping up far
 * enough from the emoji key opens the panel, and swiping down on its type row closes it. Type
 * icons switch pages, a short tap types an emoji into the focused field and a long tap adds or
 * removes a favourite. Each test stores the Points value before the service starts: "0" leaves the
 * transport page with an upgrade note, while "25" fills icon pages 1 to 5. Swipe distances are
 * multiplied by the keyboard's screenScale.
 */
package com.brivolio.transparentkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.brivolio.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    private EditText field;
    private TransparentKeyboard keyboard;
    private EmojiKeyboard emojis;

    private void bringUp(String points) {
        RuntimeEnvironment.getApplication().getSharedPreferences(DataHandler.MYPREFS, Context.MODE_PRIVATE).edit()
                .putString("Points", points).commit();
        field = Host.textField();
        Host.bindInputMethod(MyInputMethodService.class, field);
        keyboard = Host.startedService(TransparentKeyboard.class);
        emojis = keyboard.EKeyboard;
    }

    /** A finger down on a key, moved up by rise, and lifted. */
    private void swipeUp(View view, Key key, float rise) {
        // The finger starts at the key's centre, in the coordinates of the view that gets the
        // events.
        float x = key.x + key.width / 2;
        float y = key.y + key.height / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves first by 25 scaled units and then by the full rise; a negative rise moves the
        // finger down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 25 * keyboard.screenScale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - rise * keyboard.screenScale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - rise * keyboard.screenScale, 0));
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private ImageView icon(int index) {
        return (ImageView) emojis.typeRow.getChildAt(index);
    }

    /**
     * The resource ID Robolectric records for a drawable tells which art an icon shows.
     */
    private static int resource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The emojis that the page shows. */
    private Set<String> shownEmojis() {
        // Only visible cells of the four rows count, and a set drops repeated emojis.
        Set<String> shown = new HashSet<>();
        for (TableRow row : new TableRow[] {emojis.row1, emojis.row2, emojis.row3, emojis.row4}) {
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView cell = (TextView) row.getChildAt(i);
                if (cell.getVisibility() == View.VISIBLE) {
                    shown.add(cell.getText().toString());
                }
            }
        }
        return shown;
    }

    @Test
    public void swipesOpenAndCloseThePanel() {
        bringUp("0");
        // A rise of 100 does not open the panel and types nothing; a rise of 350 opens it at y 0
        // and hides keyFg by setting its alpha to 0.
        swipeUp(keyboard.keyFg, Host.key(keyboard.Keys, 42), 100);
        assertFalse(emojis.open);
        assertEquals("", field.getText().toString());

        swipeUp(keyboard.keyFg, Host.key(keyboard.Keys, 42), 350);
        assertTrue(emojis.open);
        assertEquals(0f, emojis.getY(), 0f);
        assertEquals(0f, keyboard.keyFg.getAlpha(), 0f);

        // The key only gives a start point near the row's top left; swiping down by 350 closes the
        // panel and hides its base.
        swipeUp(emojis.typeRow, new Key(0, 0, 2, 2, 0), -350);
        assertFalse(emojis.open);
        assertEquals(View.INVISIBLE, emojis.base.getVisibility());

        Host.rotate(keyboard, "+land");
        // In landscape the emoji key is 58, and the panel window is added as an application
        // overlay.
        swipeUp(keyboard.keyFgLand, Host.key(keyboard.KeysLand, 58), 350);
        assertTrue(emojis.open);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) emojis.base.getLayoutParams()).type);
    }

    @Test
    public void typeIconsSwitchPagesAndTheRestWaitsForTheUpgrade() {
        bringUp("0");
        // switchToEmojis opens the panel without a swipe.
        keyboard.switchToEmojis();
        tap(icon(1));
        // Icon 1 picks emoticons: it shows the selected emojiemo2 art, icon 0 keeps the plain
        // favourites art, and every emoticon is shown.
        assertEquals(EmojiKeyboard.Page.EMOTICONS, emojis.page);
        assertEquals(R.drawable.emojiemo2, resource(icon(1)));
        assertEquals(R.drawable.emojifav, resource(icon(0)));
        assertEquals(new HashSet<>(emojis.emoticons), shownEmojis());

        tap(icon(2));
        assertEquals(EmojiKeyboard.Page.TRANSPORT, emojis.page);
        // With Points at 0, the transport page shows the upgrade note in its second row.
        assertEquals("Upgrade for Free.", ((TextView) emojis.row2.getChildAt(0)).getText().toString());
    }

    @Test
    public void aShortTapPostsTheEmoji() {
        bringUp("0");
        keyboard.switchToEmojis();
        tap(icon(1));
        TextView smile = (TextView) emojis.row1.getChildAt(1);
        // A short tap types the cell's text into the field through the bound input connection.
        tap(smile);
        assertEquals(smile.getText().toString(), field.getText().toString());
    }

    @Test
    public void aLongTapAddsAndRemovesFavourites() throws InterruptedException {
        bringUp("0");
        keyboard.switchToEmojis();
        tap(icon(1));
        TextView smile = (TextView) emojis.row1.getChildAt(1);
        String chosen = smile.getText().toString();
        smile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The finger stays down for 600 ms, and update runs once before the lift so that the panel
        // can see the hold.
        Thread.sleep(600);
        emojis.update();
        smile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // A long tap types nothing; it stores the emoji as the only favourite.
        assertEquals("", field.getText().toString());
        assertEquals(List.of(chosen), emojis.favourites);
        // A new EmojiKeyboard reads the favourites back, so the list must have been saved, not
        // only held in memory.
        assertEquals(List.of(chosen), new EmojiKeyboard(keyboard).favourites);

        tap(icon(0));
        assertEquals(Set.of(chosen), shownEmojis());
        View favourite = emojis.row1.getChildAt(0);
        favourite.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(600);
        emojis.update();
        favourite.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(emojis.favourites.isEmpty());
        assertTrue(new EmojiKeyboard(keyboard).favourites.isEmpty());
        // With no favourites left, the favourites page shows the long-tap hint.
        assertEquals("Long tap on an emoji", ((TextView) emojis.row2.getChildAt(0)).getText().toString());
    }

    @Test
    public void upgradedFillsEveryPage() {
        bringUp("25");
        keyboard.switchToEmojis();
        // Icons 1 to 5 are the pages after favourites; when upgraded, each must show emojis and no
        // upgrade note.
        for (int page = 1; page < 6; page++) {
            tap(icon(page));
            assertFalse(shownEmojis().isEmpty());
            assertFalse("Upgrade for Free.".equals(((TextView) emojis.row2.getChildAt(0)).getText().toString()));
        }
    }

    @Test
    public void landscapeUsesItsOwnArtAndThreeRows() {
        bringUp("0");
        Host.rotate(keyboard, "+land");
        // Landscape uses its own background art and a table of three rows, and the type icons
        // switch to their land art.
        assertEquals(R.drawable.emojibgland, shadowOf(emojis.base.getBackground()).getCreatedFromResId());
        assertEquals(3, emojis.emojiTable.getChildCount());
        tap(icon(1));
        assertEquals(R.drawable.emojiemo2land, resource(icon(1)));
        assertEquals(R.drawable.emojifavland, resource(icon(0)));
        assertEquals(new HashSet<>(emojis.emoticons), shownEmojis());
    }
}
