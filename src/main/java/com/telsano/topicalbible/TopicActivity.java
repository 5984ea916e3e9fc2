/*
 * Builds one topic's screen from the "topic" extra: the title is the name, DbManager supplies the
 * definition, Topic turns it into a verse list, and a ListView made in code shows it as the whole
 * content.
 */
package com.telsano.topicalbible;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the verses and verse ranges that a topic's definition links, through VerseListAdapter.
 */
public class TopicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String topicName = getIntent().getStringExtra("topic");
        setTitle(topicName);
        DbManager dbManager = new DbManager(this, "", null, 1);
        Topic topic = new Topic(topicName, dbManager.getDefinition(topicName), dbManager, this);
        ListView lvVerses = new ListView(this);
        lvVerses.setAdapter(new VerseListAdapter(this, topic.verseList));
        setContentView(lvVerses);
    }
}
