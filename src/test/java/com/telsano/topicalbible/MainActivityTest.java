/*
 * Robolectric tests of the topic screens against the app's test data: launching from the
 * manifest's launcher intent, filling the list by letter and by search, opening a topic, and
 * TopicActivity's rows with their copy, share and go-to actions. Helpers read list contents
 * through the adapter and start TopicActivity directly with a "topic" extra. launch is also used
 * by LaunchScreen.
 */
package com.telsano.topicalbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.telsano.topicalbible.ChapterActivityTest.assertCopiesAndShares;
import static com.telsano.topicalbible.ChapterActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the launcher, as a device would. */
    static Activity launch() throws ClassNotFoundException {
        // Resolves the launcher class from the manifest instead of naming MainActivity, so the
        // first test also proves which activity is the launcher.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling runs callbacks queued during setup, such as the spinner's first selection, so the
        // list is filled before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> topics(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lvTopics)).getAdapter();
        List<String> topics = new ArrayList<>();
        // Reads items from the adapter, not on-screen child views, so every row counts whatever
        // fits on screen.
        for (int i = 0; i < adapter.getCount(); i++) topics.add((String) adapter.getItem(i));
        return topics;
    }

    static TopicActivity openTopic(String topic) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("topic", topic);
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    static View topicRow(TopicActivity activity, int position) {
        // TopicActivity's content is a bare ListView, so it is child 0 of the content frame.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void pickingALetterListsTheTopicsThatStartWithIt() throws Exception {
        Activity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        // The initial selection 'A' lists the one A topic in the test data.
        assertEquals(Arrays.asList("Assurance"), topics(activity));

        ((Spinner) activity.findViewById(R.id.spLetters)).setSelection(11);
        // Position 11 is 'L'; the selection callback runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Light", "Love", "Love of God"), topics(activity));

        ListView list = activity.findViewById(R.id.lvTopics);
        // Position 2 is "Love of God"; the click reaches openTopic through MainActivity's list
        // listener.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Love of God", next.getStringExtra("topic"));
    }

    @Test
    public void searchSuggestsAndListsMatchingTopics() throws Exception {
        Activity activity = launch();
        SearchView search = activity.findViewById(R.id.svSearch);

        // Without submit only onQueryTextChange runs, rebuilding the suggestion cursor; upper-case
        // "LOVE" finding two topics shows matching ignores case.
        search.setQuery("LOVE", false);
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        assertEquals(2, suggestions.getCount());
        // The suggestion list belongs to SearchView's inner text field, found by its platform id;
        // clicking position 1 reaches onSuggestionClick(1), which reads the topic from cursor row
        // 1.
        AutoCompleteTextView field = search.findViewById(activity.getResources().getIdentifier("search_src_text", "id", "android"));
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Love of God", next.getStringExtra("topic"));

        // With submit, onQueryTextSubmit replaces the list: "of g" matches inside a name, and
        // "zeal" matches nothing, leaving it empty.
        search.setQuery("of g", true);
        assertEquals(Arrays.asList("Love of God"), topics(activity));
        search.setQuery("zeal", true);
        assertEquals(0, topics(activity).size());
    }

    @Test
    public void aTopicListsItsVersesAndRanges() {
        TopicActivity activity = openTopic("Creation");
        assertEquals("Creation", activity.getTitle().toString());
        View verse = topicRow(activity, 0);
        // The title puts two spaces after the book and spaces around the colon.
        assertEquals("Genesis  1 : 2", text(verse, R.id.rowTitle));
        assertEquals("And the earth was without form, and void; and darkness was upon the face of the deep.",
                text(verse, R.id.rowDefinition));
        View range = topicRow(activity, 1);
        // A range row is titled chapter : first-last and lists each verse as number, three spaces
        // and text, one per line.
        assertEquals("Genesis  1 : 3-5", text(range, R.id.rowTitle));
        assertEquals("3   And God said, Let there be light: and there was light.\n"
                        + "4   And God saw the light, that it was good: and God divided the light from the darkness.\n"
                        + "5   \tAnd God called the light Day,\nand the darkness he called Night.\n",
                text(range, R.id.rowDefinition));
    }

    @Test
    public void aTopicRowCopiesSharesAndGoesToItsChapter() {
        TopicActivity activity = openTopic("Love of God");
        View row = topicRow(activity, 0);
        // A row copies and shares its title line followed by its numbered verse lines.
        String expected = "John  3 : 16-17\n16   For God so loved the world, that he gave his only begotten Son, that whosoever"
                + " believeth in him should not perish, but have everlasting life.\n17   For God sent not his Son into the"
                + " world to condemn the world; but that the world through him might be saved.\n";

        assertCopiesAndShares(activity, row.findViewById(R.id.ivCopy), row.findViewById(R.id.ivShare), expected);

        // Go-to opens the chapter at the range's first verse, passing the book's number (43 for
        // John) with its name.
        row.findViewById(R.id.ivGoTo).performClick();
        Intent chapter = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("John", chapter.getStringExtra("book_name"));
        assertEquals(43, chapter.getIntExtra("book_number", 0));
        assertEquals(3, chapter.getIntExtra("chapter", 0));
        assertEquals(16, chapter.getIntExtra("verse", 0));
        // Each started intent is consumed when read, so null here means nothing else was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
