package com.telsano.topicalbible;

/**
 * Starts as a value matching no colour name in ChapterAdapter, so this verse gets no text
 * background.
 */
public class BibleVerse {
    int book_number;
    int chapter;
    int verse;
    String text;
    String book_name;
    String highlight;

    public BibleVerse(int book_number,int chapter, int verse, String text,String book_name) {
        this.chapter = chapter;
        this.verse = verse;
        this.text = text;
        this.book_name=book_name;
         this.book_number=book_number;
        highlight="acme_studio";

    }
}
