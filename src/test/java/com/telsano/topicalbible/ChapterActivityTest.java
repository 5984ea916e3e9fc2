/*
 * Robolectric tests of ChapterActivity opened at Genesis 1 from the test data: the rows it builds,
 * verse selection and the options bar, copying and sharing selected verses, and how stored
 * settings style rows. The helpers open the activity with the four extras it reads and idle the
 * main looper, build a row view straight from the list's adapter, and tap rows by position.
 * assertCopiesAndShares is also used by MainActivityTest for topic rows.
 */
package com.telsano.topicalbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChapterActivityTest {

    /**
     * verse is passed through unchanged; opening at verse 2 makes position 1 the first visible
     * row, so list positions are zero-based against one-based verse numbers.
     */
    ChapterActivity open(int verse) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("book_name", "Genesis").putExtra("book_number", 1)
                .putExtra("chapter", 1).putExtra("verse", verse);
        ChapterActivity activity = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        // Runs work queued on the main looper during setup, so it has happened before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(ChapterActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lvVerseList);
        // Builds a fresh row for the position with no view to reuse, so it works whatever is
        // scrolled on screen and reflects current selection state.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(ChapterActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lvVerseList);
        // With a null view the click goes straight to the list's item click listener, with
        // position and id both set to the position.
        list.performItemClick(null, position, position);
    }

    @Test
    public void opensTheChapterAtTheGivenVerseWithMarkupStripped() {
        ChapterActivity activity = open(2);
        assertEquals("Genesis 1", ((TextView) activity.findViewById(R.id.tvBook)).getText().toString());
        ListView list = activity.findViewById(R.id.lvVerseList);
        // Five verses in the test chapter; verse 2 as the start puts position 1 at the top.
        assertEquals(5, list.getCount());
        assertEquals(1, list.getFirstVisiblePosition());

        View heading = row(activity, 0);
        // The heading row carries the section title, with a leading newline, above verse 1 in the
        // same row.
        assertEquals("\nThe Creation", text(heading, R.id.tvTitle));
        assertEquals("1  In the beginning God created the heaven and the earth.", text(heading, R.id.tvText));
        assertEquals("2  And the earth was without form, and void; and darkness was upon the face of the deep.",
                text(row(activity, 1), R.id.tvText));
        assertEquals("3  And God said, Let there be light: and there was light.", text(row(activity, 2), R.id.tvText));
        assertEquals("4  And God saw the light, that it was good: and God divided the light from the darkness.",
                text(row(activity, 3), R.id.tvText));
        // Tab, line breaks and trailing lines in verse 5 survive the stripping and must match
        // exactly.
        assertEquals("5  \tAnd God called the light Day,\nand the darkness he called Night.\n \n \n \n",
                text(row(activity, 4), R.id.tvText));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.flOptions).getVisibility());
    }

    @Test
    public void optionsShowWhileAnyVerseIsSelected() {
        ChapterActivity activity = open(0);
        View options = activity.findViewById(R.id.flOptions);
        // Taps toggle: 0 and 2 are selected, untapping 0 still leaves 2 so the options stay shown,
        // and untapping 2 empties the selection, hiding both the bar and the copy icon.
        tap(activity, 0);
        tap(activity, 2);
        assertEquals(View.VISIBLE, options.getVisibility());
        tap(activity, 0);
        assertEquals(View.VISIBLE, options.getVisibility());
        tap(activity, 2);
        assertEquals(View.INVISIBLE, options.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivCopy).getVisibility());
    }

    @Test
    public void copyAndShareTheSelectedVerses() {
        ChapterActivity activity = open(0);
        // Verses 4 then 1 are tapped, yet the expected text has 1 first, so copied text follows
        // verse order, not tap order; each line is book chapter:verse, text and a space, then a
        // closing signature line.
        tap(activity, 3);
        tap(activity, 0);
        String expected = "Genesis 1:1  In the beginning God created the heaven and the earth. \n"
                + "Genesis 1:4  And God saw the light, that it was good: and God divided the light from the darkness. \n"
                + "\nTopical Bible";

        assertCopiesAndShares(activity, activity.findViewById(R.id.ivCopy), activity.findViewById(R.id.ivShare), expected);
        // Matched exactly, double space included.
        assertEquals("copied  to clipboard", ShadowToast.getTextOfLatestToast());
    }

    /** Taps copy, then share: the clipboard and the text sent through the share chooser both hold expected. */
    static void assertCopiesAndShares(Activity activity, View copy, View share, String expected) {
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole text is expected in the first item of the primary clip.
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.performClick();
        // Share must start a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent, so the test
        // unwraps it before reading EXTRA_TEXT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(expected, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsStyleTheRowsAndUpClosesTheChapter() {
        // commit writes synchronously before the activity starts, since rows are styled from these
        // keys when built.
        RuntimeEnvironment.getApplication().getSharedPreferences("bibleSettings", Context.MODE_PRIVATE).edit()
                .putString("lightMode", "Dark Mode").putString("font", "monospace").putInt("fontSize", 30).commit();
        ChapterActivity activity = open(0);
        TextView verse = row(activity, 1).findViewById(R.id.tvText);
        assertEquals(activity.getResources().getColor(R.color.gray), verse.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.black), ((ColorDrawable) verse.getBackground()).getColor());
        assertEquals(Typeface.MONOSPACE, verse.getTypeface());
        // Compared as the pixel size getTextSize reports, with a small tolerance for float error.
        assertEquals(30f, verse.getTextSize(), 0.01f);

        tap(activity, 1);
        // Rebuilt after the tap so the highlight reflects the selection that getView now draws.
        TextView selected = row(activity, 1).findViewById(R.id.tvText);
        assertEquals(activity.getResources().getColor(R.color.high), ((ColorDrawable) selected.getBackground()).getColor());

        assertFalse(activity.isFinishing());
        // android.R.id.home is the action bar's up item; handling it must finish the activity.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
