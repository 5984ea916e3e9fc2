/*
 * Shows a list of topic names that is filled either from the letter spinner or from a submitted
 * search, and offers live search suggestions while the query changes. Tapping a list row or a
 * suggestion starts TopicActivity with the topic name as the "topic" extra. Every lookup goes
 * through the one DbManager made in onCreate. The list adapter field is shared by the item-click
 * listener and showTopics, so onCreate builds it before any listener can fire.
 */
package com.telsano.topicalbible;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The launcher screen: topics listed by first letter or found by search. A tapped topic or
 * suggestion opens TopicActivity.
 */
public class MainActivity extends AppCompatActivity {

    DbManager dbManager;
    ListView lvTopics;
    ArrayAdapter<String> topicsAdapter;
    SearchView svSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must exist before the spinner listener is set, because the spinner reports its initial
        // selection, 'A', and that is how the list gets filled at launch without any tap.
        dbManager = new DbManager(this, "", null, 1);

        lvTopics = findViewById(R.id.lvTopics);
        // Starts empty and mutable; showTopics refills this same adapter instead of swapping it,
        // so the click listener's reference always sees the shown rows.
        topicsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvTopics.setAdapter(topicsAdapter);
        lvTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openTopic(topicsAdapter.getItem(i));
            }
        });

        // Spinner position i maps to letters.get(i), e.g. position 0 is "A" and position 11 is
        // "L".
        ArrayList<String> letters = new ArrayList<>();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            letters.add(String.valueOf(letter));
        }
        Spinner spLetters = findViewById(R.id.spLetters);
        spLetters.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, letters));
        spLetters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                showTopics(dbManager.getAlphabetTopic(letters.get(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        svSearch = findViewById(R.id.svSearch);
        // The cursor is null until the first text change; the adapter binds the "topic" column to
        // the row's text1 view.
        svSearch.setSuggestionsAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                new String[]{"topic"}, new int[]{android.R.id.text1}, 0));
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showTopics(dbManager.searchTopics(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // A new cursor per change, with the "_id" column that a CursorAdapter needs; each
                // row's id is getCount before the row is added, so ids run 0, 1, 2.
                SearchSuggestionsAdapter suggestions = new SearchSuggestionsAdapter(new String[]{"_id", "topic"});
                for (Object topic : dbManager.searchTopics(text)) {
                    suggestions.addRow(new Object[]{suggestions.getCount(), topic});
                }
                // changeCursor closes the previous cursor, so only the latest results stay open.
                svSearch.getSuggestionsAdapter().changeCursor(suggestions);
                return true;
            }
        });
        svSearch.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                // Returning false leaves selection by keyboard to SearchView's own handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                // The clicked suggestion position is the cursor row; column 1 is "topic" and
                // column 0 is the position id.
                Cursor cursor = svSearch.getSuggestionsAdapter().getCursor();
                cursor.moveToPosition(i);
                openTopic(cursor.getString(1));
                return true;
            }
        });
    }

    /**
     * Takes the raw list from DbManager as is; clear and addAll each refresh the ListView, and an
     * empty result leaves it blank.
     */
    void showTopics(ArrayList topics) {
        topicsAdapter.clear();
        topicsAdapter.addAll(topics);
    }

    void openTopic(String topic) {
        // "topic" is the key TopicActivity reads its topic name from.
        startActivity(new Intent(this, TopicActivity.class).putExtra("topic", topic));
    }
}
