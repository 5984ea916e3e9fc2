/*
 * Builds one list row per BibleVerse and applies display settings from the "bibleSettings"
 * preferences: light or dark mode, font and font size. It strips markup from the stored verse text
 * and moves any heading found between <e> and </e> into the row's title view. Rows whose positions
 * are in ChapterActivity.SelectedPositionArray take the selection colour; otherwise a verse's
 * stored highlight colours its text. getHighLightedText turns the selected positions into plain
 * text with references for copying or sharing.
 */
package com.telsano.topicalbible;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class ChapterAdapter extends BaseAdapter {

    Context context;
    /**
     * These views belong to the row most recently built by getView. The no-argument highLight and
     * defaultColors act on that row.
     */
    TextView tvTitle, tvText;

    LayoutInflater inflater;
    ArrayList<Integer> selected = new ArrayList<>();

    View.OnClickListener ivShareOnClickListener;
    SharedPreferences sharedPreferences;
    int backgroundColour, textColour;
    ArrayList<BibleVerse> VerseList;

    public ChapterAdapter(Context context, ArrayList<BibleVerse> VerseList) {

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        sharedPreferences = context.getSharedPreferences("bibleSettings", Context.MODE_PRIVATE);
        this.VerseList = VerseList;
    }

    @Override

    public int getCount() {
        return VerseList.size();
    }

    @Override
    public Object getItem(int i) {
        return VerseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Giving each position its own view type means the ListView only offers a recycled view
        // back to the same position. getView ignores that view anyway and inflates a fresh row.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Circled letter markers stripped from verse text
    String AlphaString = "\u24e9 \u24e8 \u24e7 \u24e6 \u24e5 \u24e4 \u24e3 \u24e2 \u24e1 \u24e0 \u24df \u24de \u24dd \u24dc \u24db \u24da \u24d9 \u24d8 \u24d7 \u24d6 \u24d5 \u24d4 \u24d3 \u24d2 \u24d1 \u24d0 ";

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = inflater.inflate(R.layout.verse_row, null);
        tvText = v.findViewById(R.id.tvText);
        // The row text starts with the verse number and two spaces, and the cleaned verse text is
        // appended later, for example "16  For God...".
        tvText.setText(VerseList.get(i).verse + "  ");
        ivShareOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_TEXT, getHighLightedText(ChapterActivity.SelectedPositionArray));
                shareIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(shareIntent, null);
                ContextCompat.startActivity(context, chooser, null);

            }
        };

        tvTitle = v.findViewById(R.id.tvTitle);
        // Selection is checked first, so a ticked row shows the selection colour even if the verse
        // has a stored highlight.
        if (ChapterActivity.SelectedPositionArray.contains(i)) {
            highLight();
        } else {
            if (VerseList.get(i).highlight.contains("none")) {
                // A missing lightMode setting counts as light mode.
                if (sharedPreferences.getString("lightMode", "Light Mode").contains("Light Mode")) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                    tvText.setTextColor(context.getResources().getColor(R.color.black));

                    tvTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
                    tvText.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.gray));
                    tvText.setTextColor(context.getResources().getColor(R.color.gray));

                    tvTitle.setBackgroundColor(context.getResources().getColor(R.color.black));
                    tvText.setBackgroundColor(context.getResources().getColor(R.color.black));
                }

            } else {
                if (sharedPreferences.getString("lightMode", "Light Mode").contains("Light Mode")) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.black));

                    tvTitle.setBackgroundColor(context.getResources().getColor(R.color.white));

                } else {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.gray));
                    tvTitle.setBackgroundColor(context.getResources().getColor(R.color.black));
                }
                // A stored highlight colours only the text's background. The title keeps the mode
                // colours, and the text colour stays as the layout sets it.
                highLight(VerseList.get(i).highlight, tvText);
            }
        }

        // Only the verse text takes the font size setting; the default is 20.
        tvText.setTextSize(sharedPreferences.getInt("fontSize", 20));
        // A font value that matches no case leaves both views with the layout's typeface.
        switch (sharedPreferences.getString("font", "default")) {

            case "monospace":
                tvTitle.setTypeface(Typeface.MONOSPACE);
                tvText.setTypeface(Typeface.MONOSPACE);
                break;

            case "san-serif":
                tvTitle.setTypeface(Typeface.SANS_SERIF);
                tvText.setTypeface(Typeface.SANS_SERIF);
                break;

            case "serif":
                tvTitle.setTypeface(Typeface.SERIF);
                tvText.setTypeface(Typeface.SERIF);
                break;

            case "default":
                tvTitle.setTypeface(Typeface.DEFAULT);
                tvText.setTypeface(Typeface.DEFAULT);
                break;
        }
        // Removes the inline tags, turning <t> into a tab and </t> into a newline.
        String verseText = VerseList.get(i).text.replaceAll("<J>", "")
                .replaceAll("</J>", "")
                .replaceAll("<i>", "")
                .replaceAll("</i>", "")
                .replaceAll("<pb>", "")
                .replaceAll("<pb/>", "")
                .replaceAll("<f>", "")
                .replaceAll("</f>", "")
                .replaceAll("<t>", "\t")
                .replaceAll("</t>", "\n");
        // Removes bracketed numbers from [0] to [39], so "word[12] next" becomes "word next". A
        // number of 40 or more stays in the text.
        for (int ch = 0; ch < 40; ch++)
            verseText = verseText.replaceAll("\\[" + ch + "\\]", "");

        for (String s : AlphaString.split(" ")) {

            verseText = verseText.replaceAll(s, "");
        }

        // With a heading, for example "<e>Heading</e>Text", splitting on "<e>" gives two parts.
        // The title then becomes "\nHeading" and the body "Text". Without "<e>", the text before
        // any "</e>" becomes the body.
        if (verseText.split("<e>").length < 2) {

            tvText.append(verseText.split("</e>")[0]);
            // A height of 0 collapses the title view when the verse has no heading.
            tvTitle.setHeight(0);

        } else {
            tvTitle.setText(verseText.split("</e>")[0].replaceAll("<e>", "\n"));
            tvText.append(verseText.split("</e>")[1].replaceAll("</e>", "\n"));
        }

        // The final row gets extra bottom padding and four blank lines, leaving space below the
        // chapter's last verse.
        if (i == ChapterActivity.verseList.size() - 1) {
            tvText.setPadding(3, 0, 0, 125);
            tvText.append("\n \n \n \n");
        }

        return v;
    }

    /**
     * Only red, blue, yellow and green change the background; any other value leaves it as it is.
     */
    public void highLight(String colour, TextView tvText) {

        switch (colour) {
            case "red":
                tvText.setBackgroundColor(context.getResources().getColor(R.color.red));

                break;

            case "blue":
                tvText.setBackgroundColor(context.getResources().getColor(R.color.blue));

                break;

            case "yellow":
                tvText.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                break;

            case "green":
                tvText.setBackgroundColor(context.getResources().getColor(R.color.green));

                break;
        }
    }

    public void highLight() {
        tvTitle.setBackgroundColor(context.getResources().getColor(R.color.high));
        tvText.setBackgroundColor(context.getResources().getColor(R.color.high));

    }

    public void defaultColors() {
        if (sharedPreferences.getString("lightMode", "Light Mode").contains("Light Mode")) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            tvText.setTextColor(context.getResources().getColor(R.color.black));

            tvTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvText.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.gray));
            tvText.setTextColor(context.getResources().getColor(R.color.gray));
            tvTitle.setBackgroundColor(context.getResources().getColor(R.color.black));
            tvText.setBackgroundColor(context.getResources().getColor(R.color.black));
        }
    }

    public void setHighlight(DbManager dbManager, ArrayList<Integer> SelectedPositionArray, String highlight) {

        BibleVerse bibleVerse;
        for (int ver : SelectedPositionArray) {
            highLight(highlight, tvText);
            bibleVerse = (BibleVerse) getItem(ver);
        }

    }



    /**
     * Builds one line per selected position in the list's order, in the form "John 3:16  text "
     * plus a newline. It keeps only the body text after a heading. An empty selection yields just
     * a newline followed by the app name.
     */
    public String getHighLightedText(ArrayList<Integer> SelectedPositionArray) {
        StringBuffer buffer = new StringBuffer("");
        for (int ver : SelectedPositionArray) {
            String text = VerseList.get(ver).text;

            text = text.replaceAll("<i>", "").
                    replaceAll("</i>", "")
                    .replaceAll("<pb>", "")
                    .replaceAll("<pb/>", "")
                    .replaceAll("<f>", "")
                    .replaceAll("</f>", "")
                    .replaceAll("<t>", "\t")
                    .replaceAll("</t>", "\n");

            for (String s : AlphaString.split(" ")) {
                text = text.replaceAll(s, "");
            }

            if (text.split("<e>").length < 2) {
                text = text.split("</e>")[0];

            } else {
                text = text.split("</e>")[1].replaceAll("</e>", "\n");
            }
            buffer.append(VerseList.get(ver).book_name + " " + VerseList.get(ver).chapter + ":" + VerseList.get(ver).verse + "  " + text + " \n");

        }

        // Ends the text with a blank line and the app's name from resources.
        return buffer.toString() + "\n" + context.getResources().getString(R.string.app_name);
    }
}
