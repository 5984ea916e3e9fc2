/*
 * Turns a topic's definition markup into passages: each reference link after the first </b> is
 * parsed and fetched through DbManager into verseList, in link order.
 */
package com.telsano.topicalbible;

import android.content.Context;

import java.util.ArrayList;

public class Topic {
    String topic,definition;
    ArrayList<Definition> verseList;
    Context context;

    public Topic(String topic, String definition, DbManager db, Context context){
        this.topic = topic;
        this.definition = definition;
        this.context = context;
        verseList = new ArrayList<>();
        String parts []= definition.split("</b>");
        String [] links = parts[1].split("<br/>");
        for(String s : links){
            // Stripping leaves e.g. "10 3:4-6'>...": token 0 gives book 10, token 1 before ':'
            // gives chapter 3, and the text up to "'>" gives "4-6".
            s = s.replaceAll("<a ","").replaceAll("href=","").replaceAll("'B:","").trim();
            int book_number = Integer.parseInt(s.split(" ")[0].trim());
            int chapter = Integer.parseInt(s.split(" ")[1].trim().split(":")[0].trim());
            String versePart = s.split(" ")[1].trim().split(":")[1].split("'>")[0].trim();
            // A dash selects a range via getVerses; a malformed link throws NumberFormatException.
            if(versePart.contains("-")){
                verseList.add(db.getVerses(book_number,chapter,Integer.valueOf(versePart.split("-")[0].trim()),Integer.valueOf(versePart.split("-")[1].trim())));
            }else {
                verseList.add(db.getVerse(book_number,chapter,Integer.parseInt(versePart.trim())));
            }
        }
    }

}
