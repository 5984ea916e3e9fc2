/*
 * Copies two SQLite files bundled as app assets onto device storage each time a DbManager is
 * built, opens both read-write, and answers lookups. Verse text, chapters and book names come from
 * the NIV database; topic definitions and topic lists come from the topical bible database. The
 * constructor runs startDb, which copies before opening, so both handles are set before any fetch
 * runs.
 */
package com.telsano.topicalbible;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbManager extends SQLiteOpenHelper{

    String TopicalBibleDbName = "topical bible.SQLite3";
    String outFileName = "data/data/com.telsano.topicalbible/databases"+ TopicalBibleDbName;

    String nivDbName = "NIV.SQLite3";
    String nivoutFileName = "data/data/com.telsano.topicalbible/databases"+ nivDbName;

    /**
     * Assigned only in startDb and shared by every fetch method for the life of this object.
     */
    SQLiteDatabase  NIVDb ;
    SQLiteDatabase TopicalBibleDb;

    public DbManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Each construction re-copies both assets, overwriting the files, before the handles are
        // opened.
        startDb(context);
    }

    void startDb(Context context){
        // The copy runs first because the open calls below read the copied files; a failed copy is
        // only printed, and opening then uses whatever file is already there or throws.
        DbLoader(context);
        NIVDb = SQLiteDatabase.openDatabase(nivoutFileName,null,SQLiteDatabase.OPEN_READWRITE);
        TopicalBibleDb = SQLiteDatabase.openDatabase(outFileName,null,SQLiteDatabase.OPEN_READWRITE);
        if(databaseExists() && !TopicalBibleDb.isOpen()) {
            openDatabase(TopicalBibleDb);
        }
        if(databaseExists() && !NIVDb.isOpen()) {
            openDatabase(NIVDb);
        }
    }

    public void DbLoader(Context context) {
        //load Topical bible database
        try{
            InputStream inputStream = context.getAssets().open(TopicalBibleDbName);
            OutputStream outputDatabase = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputDatabase.write(buffer, 0, length);
            }
            // Flushing and closing before opening makes sure the whole file is on disk when SQLite
            // reads it.
            outputDatabase.flush();
            outputDatabase.close();
            inputStream.close();
            openDatabase(TopicalBibleDb);
        }catch(Exception e){
            e.printStackTrace();
        }

        //load niv db
        try{
            InputStream inputStream = context.getAssets().open(nivDbName);
            OutputStream outputDatabase = new FileOutputStream(nivoutFileName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputDatabase.write(buffer, 0, length);
            }
            outputDatabase.flush();
            outputDatabase.close();
            inputStream.close();
            openDatabase(NIVDb);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //Fetchers


    Definition getVerse(int book_number,int chapterNo,int verseNo){
        String book_name = getBookName(book_number);
        // Needs a matching row: with none, moveToPosition(0) fails and getString throws
        // CursorIndexOutOfBoundsException.
        Cursor query = NIVDb.rawQuery("SELECT text FROM verses WHERE chapter = "+chapterNo+" AND book_number = "+book_number + " AND verse = "+verseNo+";",null);
        query.moveToPosition(0);
        String text = query.getString(0);
        Definition definition = new Definition(book_number,chapterNo,String.valueOf(verseNo),book_name,text);
        query.close();
        return definition;
    }

    Definition getVerses(int book_number,int chapterNo,int verseNoA,int verseNoB){
        String book_name = getBookName(book_number);
        // Bounds are widened by one so the strict comparisons give an inclusive range: verseNoA 4
        // and verseNoB 6 yield verse > 3 AND verse < 7, that is verses 4, 5 and 6.
        Cursor query = NIVDb.rawQuery("SELECT text FROM verses WHERE chapter = "+chapterNo+" AND book_number = "+book_number + " AND verse > "+(verseNoA -1)+" AND verse < "+(verseNoB+1)+";",null);
        query.moveToPosition(-1);
        StringBuilder stringBuilder = new StringBuilder("");
        // Labels count up from verseNoA in row order rather than reading the verse column, giving
        // "4   ...", "5   ...", "6   ...".
        int counter = verseNoA;
        while (query.moveToNext()){
            stringBuilder.append(counter+"   "+query.getString(0)+"\n");
            counter++;
        }

        // The verse label is the range, e.g. "4-6"; with no matching rows the text is empty.
        Definition definition = new Definition(book_number,chapterNo,verseNoA+"-"+verseNoB,book_name,stringBuilder.toString());
        query.close();
        return definition;
    }

    String getBookName(int book_number){
        Cursor query = NIVDb.rawQuery("SELECT long_name FROM books WHERE book_number = "+book_number+";",null);
        query.moveToPosition(0);
        String bookName = query.getString(0);
        query.close();
        return bookName;
    }



    public String getDefinition(String topic){
        // The topic is bound unchanged, so LIKE adds no wildcards and matches the whole topic,
        // ignoring ASCII case; only the first row is read.
        Cursor cursor = TopicalBibleDb.rawQuery("SELECT definition FROM dictionary WHERE topic LIKE ?;",new String[]{topic});
        cursor.moveToPosition(0);
        String definition = cursor.getString(0);
        cursor.close();
        return definition;
    }

    public ArrayList getAlphabetTopic(String alphabet){
        ArrayList topics = new ArrayList();
        // A trailing % makes a prefix match, e.g. "A" becomes "A%"; no rows gives an empty list.
        Cursor query = TopicalBibleDb.rawQuery("SELECT topic FROM dictionary WHERE topic LIKE ?;",new String[]{alphabet+"%"});
        query.moveToPosition(-1);
        while (query.moveToNext()){
            topics.add(query.getString(0));
        }
        query.close();
        return topics;
    }

    ArrayList searchTopics(String topicPartial){
        ArrayList topics = new ArrayList();
        // Wrapping in % gives a substring match; % or _ inside topicPartial also act as wildcards.
        Cursor query = TopicalBibleDb.rawQuery("SELECT topic FROM dictionary WHERE topic LIKE ?;",new String[]{"%"+topicPartial+"%"});
        query.moveToPosition(-1);
        while (query.moveToNext()){
            topics.add(query.getString(0));
        }
        query.close();
        return topics;
    }

    ArrayList getChapter(int chapter,int book_number){
        ArrayList<BibleVerse> verses = new ArrayList<>();
        String book_name = getBookName(book_number);
        // Rows are added in the order SQLite returns them, all sharing one book-name lookup.
        Cursor query = execNivDbQuery("SELECT chapter,verse,text FROM verses WHERE chapter ="+chapter+" AND book_number="+book_number+";");
        query.moveToPosition(-1);

        while(query.moveToNext()){
            verses.add(new BibleVerse(book_number,query.getInt(0),query.getInt(1),query.getString(2),book_name));
        }
        query.close();
        return verses;
    }



    public Cursor execTopicalDbQuery(String query){//runs a query on the topical bible database
        return TopicalBibleDb.rawQuery(query,null);
    }

    public Cursor execNivDbQuery(String query){//runs a query on the NIV database
        return NIVDb.rawQuery(query,null);
    }

    boolean databaseExists(){
        // Checks only the topical bible file, so both checks in startDb depend on that one file.
        SQLiteDatabase checker = SQLiteDatabase.openDatabase(outFileName,null,SQLiteDatabase.OPEN_READONLY);
        checker.close();
        return checker != null;
    }

    // always opens the topical bible database file, whichever database is passed
    private void openDatabase(SQLiteDatabase db){
        SQLiteDatabase.openDatabase(outFileName,null,SQLiteDatabase.OPEN_READWRITE).close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
