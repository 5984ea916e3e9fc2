/*
 * Holds one passage: book number and name, chapter, a verse label such as "3" or "3-5", and its
 * text.
 */
package com.telsano.topicalbible;

public class Definition {
    int chapter,book_number;
    String verse,text,book_name;
    public Definition(int book_number,int chapter, String verse, String book_name,String text){
        this.chapter = chapter;
        this.verse = verse;
        this.text = text;
        this.book_name = book_name;
        this.book_number = book_number;
    }
}
