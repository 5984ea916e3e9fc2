/*
 * Shows a list of Definition passages as rows of the verselistrow layout: a title of book name,
 * chapter and verse label, the text cleaned of markup by textProcessing, and three icons. The
 * icons share the row through the chooser, copy it to the clipboard, or open ChapterActivity at
 * the first verse of the passage. The click listeners read the same context and verseList fields
 * the adapter was built with.
 */
package com.telsano.topicalbible;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class VerseListAdapter extends BaseAdapter {

    ArrayList<Definition> verseList;
    Context context;
    LayoutInflater layoutInflater ;

    public VerseListAdapter(Context context,ArrayList<Definition> verseList){
        this.context = context;
        this.verseList = verseList;
    }

    @Override
    public int getCount() {
        return verseList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call; the view passed in is replaced rather than reused.
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.verselistrow,viewGroup,false);
        final TextView tvDefinition = view.findViewById(R.id.rowDefinition);
        TextView tvTitle  =view.findViewById(R.id.rowTitle);

        tvDefinition.setText(textProcessing(verseList.get(i).text));
        // Produces titles such as "Psalms  23 : 1-3", with the spacing shown.
        tvTitle.setText(verseList.get(i).book_name+"  "+verseList.get(i).chapter+" : "+verseList.get(i).verse);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivGoTo = view.findViewById(R.id.ivGoTo);
        viewHolder.ivShare = view.findViewById(R.id.ivShare);
        // Non-focusable icons keep focus off the row's children, so taps on the row itself still
        // reach the list while the icons take their own clicks.
        viewHolder.ivShare.setFocusable(false);viewHolder.ivShare.setFocusableInTouchMode(false);
        viewHolder.ivGoTo.setFocusable(false);viewHolder.ivGoTo.setFocusableInTouchMode(false);

        viewHolder.ivCopy = view.findViewById(R.id.ivCopy);
        viewHolder.ivCopy.setFocusable(false);viewHolder.ivCopy.setFocusableInTouchMode(false);

        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"share",Toast.LENGTH_SHORT).show();
                Intent shareIntent = new Intent();

                shareIntent.setAction(Intent.ACTION_SEND);
                // Shares the displayed, already cleaned text, with the title on the first line.
                shareIntent.putExtra(Intent.EXTRA_TEXT,tvTitle.getText().toString()+"\n"+tvDefinition.getText().toString());
                shareIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(shareIntent,null);
                Toast.makeText(context,"share",Toast.LENGTH_SHORT).show();
                ContextCompat.startActivity(context,chooser,null);
            }
        });

        viewHolder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("key",tvTitle.getText().toString()+"\n"+tvDefinition.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context,"copied  to clipboard",Toast.LENGTH_SHORT).show();
            }
        });

        viewHolder.ivGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"please wait ...",Toast.LENGTH_SHORT).show();
                Intent verseIntent = new Intent(context,ChapterActivity.class);
                // The listener captures position i from this bind, so it opens the passage the row
                // showed.
                verseIntent.putExtra("book_name",verseList.get(i).book_name);
                verseIntent.putExtra("book_number",verseList.get(i).book_number);
                verseIntent.putExtra("chapter",verseList.get(i).chapter);
                // A range label such as "4-6" opens at verse 4; a single label such as "7" opens
                // at 7.
                verseIntent.putExtra("verse",verseList.get(i).verse.contains("-") ? Integer.parseInt(verseList.get(i).verse.split("-")[0].trim()) : Integer.parseInt(verseList.get(i).verse.trim()));
                ContextCompat.startActivity(context,verseIntent,null);
            }
        });

        return view;
    }

    public String textProcessing(String s){
        // None of these tags contain regex metacharacters, so replaceAll removes them literally.
        s = s.replaceAll("<J>","");
        s = s.replaceAll("<n>","");
        s = s.replaceAll("</n>","");
        s = s.replaceAll("</J>","");
        s = s.replaceAll("<i>","");
        s = s.replaceAll("</i>","");
        s = s.replaceAll("<pb>","");
        s = s.replaceAll("<pb/>","");
        s = s.replaceAll("<f>","");
        s = s.replaceAll("</f>","");
        // Table cells become a tab before and a newline after.
        s = s.replaceAll("<t>","\t");
        s = s.replaceAll("</t>","\n");

        // Removes bracketed numbers [0] through [119], e.g. "[12]"; brackets are escaped so they
        // match literally, and [120] or higher stays.
        for(int d = 0; d < 120;d++){
            s = s.replaceAll("\\["+d+"\\]","");
        }

        // split drops the trailing empty string after the last space, so every entry is one
        // circled letter and no empty pattern is replaced.
        String[] circledLetters = "ⓩ ⓨ ⓧ ⓦ ⓥ ⓤ ⓣ ⓢ ⓡ ⓠ ⓟ ⓞ ⓝ ⓜ ⓛ ⓚ ⓙ ⓘ ⓗ ⓖ ⓕ ⓔ ⓓ ⓒ ⓑ ⓐ ".split(" ");
        for(String letter: circledLetters){
            s = s.replaceAll(letter,"");
        }
        return s;
    }

    /**
     * Created fresh per row and not attached to the view; only the three icons are assigned.
     */
    class ViewHolder{
        ImageView ivShare,ivCopy,ivGoTo;
        TextView tvShare;
        LinearLayout ll;
    }
}
