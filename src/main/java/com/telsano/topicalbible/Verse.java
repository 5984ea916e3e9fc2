/*
 * Declares fields for a title, verse numbers, chapter and book number.
 */
package com.telsano.topicalbible;

public class Verse {
    String title;
    int[] verse;
    int chapter,book_number;

    public Verse(int book_number, int chapterNumber, String verseStr){
        verseStr.contains("-");
    }


}
