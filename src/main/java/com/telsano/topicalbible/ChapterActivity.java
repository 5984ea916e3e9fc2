/*
 * Shows the verses of one chapter, loaded from DbManager, in a multi-choice list, and lets the
 * user copy or share the verses they tick. Each tap rebuilds the static SelectedPositionArray from
 * the list's checked positions. ChapterAdapter reads that array both to colour ticked rows and to
 * build the copy and share text. The copy and share buttons are visible only while at least one
 * row is ticked. The static verseList and SelectedPositionArray outlive any single activity, so
 * onCreate resets both before the adapter first reads them.
 */
package com.telsano.topicalbible;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ChapterActivity extends AppCompatActivity {

    /**
     * Static and handed to ChapterAdapter as its backing list, so refilling it here and then
     * calling notifyDataSetChanged changes the rows shown.
     */
    static ArrayList<BibleVerse> verseList = new ArrayList<>();
    ListView lvVerseList;

    ChapterAdapter verseListAdapter;

    View.OnClickListener onClickListener;
    static int chapter;
    Context context;
    DbManager dbManager;
    String book_name;
    TextView tvBook;
    SharedPreferences sharedPreferences;
    FrameLayout flOptions;
    ImageView ivCopy, ivShare;
    static SparseBooleanArray sparseBooleanArray;
    FrameLayout frameLayoutVerses;
    ArrayList<Integer> selected = new ArrayList<>();
    /**
     * Ascending list positions of the ticked rows. ChapterAdapter.getView calls contains on it, so
     * it must be non-null before the list first draws.
     */
    static ArrayList<Integer> SelectedPositionArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        context = this;
        frameLayoutVerses = findViewById(R.id.frameLayout);

        sharedPreferences = context.getSharedPreferences("bibleSettings", Context.MODE_PRIVATE);
        // Created before the adapter is attached; the static field starts out null, and getView
        // would throw on its first row without this.
        SelectedPositionArray = new ArrayList<Integer>();
        // Drops verses left over from a chapter opened earlier, because the static list survives
        // between activity instances.
        verseList.clear();
        ivShare = findViewById(R.id.ivShare);
        ivCopy = findViewById(R.id.ivCopy);
        flOptions = findViewById(R.id.flOptions);
        // Nothing is ticked yet, so the copy and share buttons start hidden.
        hideOptions();
        chapter = getIntent().getIntExtra("chapter", 1);
        lvVerseList = findViewById(R.id.lvVerseList);
        // Multiple choice makes each tap toggle that row's checked state, which the click listener
        // reads back.
        lvVerseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        dbManager = new DbManager(this, "", null, 1);
        book_name = getIntent().getStringExtra("book_name");
        tvBook = findViewById(R.id.tvBook);

        tvBook.setText(book_name + " " + chapter);
        // The title is left blank because tvBook already shows the book and chapter. The up arrow
        // is handled by onSupportNavigateUp.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing book_number or chapter extra falls back to 1.
        verseList.addAll(dbManager.getChapter(chapter, getIntent().getIntExtra("book_number", 1)));
        verseListAdapter = new ChapterAdapter(ChapterActivity.this, verseList);
         lvVerseList.setAdapter(verseListAdapter);
        // Scrolls to the requested verse. For example, verse 5 goes to position 4, and a missing
        // extra (0) stays at the top.
        lvVerseList.setSelection(versePosition(getIntent().getIntExtra("verse",0)));
        lvVerseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rebuilt from scratch on every tap. Unticked rows can stay in the
                // SparseBooleanArray with a false value, so only the true entries are kept. Keys
                // come out in ascending order, so the list stays sorted by position.
                SelectedPositionArray.clear();
                sparseBooleanArray = lvVerseList.getCheckedItemPositions();

                for (int pos = 0; pos < sparseBooleanArray.size(); pos++) {

                    if (sparseBooleanArray.valueAt(pos)) {
                        SelectedPositionArray.add(sparseBooleanArray.keyAt(pos));
                    }
                }

                if (!SelectedPositionArray.isEmpty()) {
                    showOptions();
                } else {
                    hideOptions();
                }

                // Makes getView run again so newly ticked rows get the selection colour and
                // unticked ones return to their normal colours.
                verseListAdapter.notifyDataSetChanged();
                lvVerseList.invalidateViews();

            }
        });

        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the same as the shared text: each selected verse with its
                // reference, followed by the app name.
                ClipData clip = ClipData.newPlainText("key", verseListAdapter.getHighLightedText(SelectedPositionArray));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "copied  to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_TEXT, verseListAdapter.getHighLightedText(SelectedPositionArray));
                shareIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(shareIntent, null);
                startActivity(chooser);
            }
        });


        new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                verseListAdapter.setHighlight(dbManager, SelectedPositionArray, view.getTag().toString());
                SelectedPositionArray.clear();
                sparseBooleanArray.clear();
                verseList.clear();

                hideOptions();
                verseList.addAll(dbManager.getChapter(chapter, getIntent().getIntExtra("book_number", 1)));
                verseListAdapter.notifyDataSetChanged();
                lvVerseList.invalidateViews();
                AdView mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }
        };

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen and returns to the previous activity.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * INVISIBLE rather than GONE keeps the buttons' space in the layout, so the list does not
     * shift when they appear.
     */
    public void hideOptions() {
        ivShare.setVisibility(View.INVISIBLE);

        ivCopy.setVisibility(View.INVISIBLE);


        flOptions.setVisibility(View.INVISIBLE);
    }

    public void showOptions() {
        ivShare.setVisibility(View.VISIBLE);

        ivCopy.setVisibility(View.VISIBLE);


        flOptions.setVisibility(View.VISIBLE);
    }

    // Converts a 1-based verse number to a list position
    int versePosition(int verse){

        // A value of 0 means no verse was requested.
        if(verse==0)return 0;
        else {
            return verse-1;
        }
    }
}
