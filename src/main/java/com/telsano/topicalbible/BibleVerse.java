package com.telsano.topicalbible;

/**
 * highlight starts as "none", which ChapterAdapter reads as no stored highlight: the verse takes
 * the light or dark mode colours.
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
        highlight="none";

    }
}
