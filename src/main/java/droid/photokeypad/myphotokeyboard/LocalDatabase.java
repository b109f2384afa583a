/*
 * Stores theme settings in a SQLite file named packageName plus .User.db, at schema version 1, in
 * one table named theme. insertDefaultTheme writes the starting row with ID 1, updateTheme changes
 * chosen columns of the rows with a given ID, and getAllThemes reads every row. Any version
 * upgrade drops the table and recreates it empty, so the stored rows are lost.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDatabase extends SQLiteOpenHelper {

    public LocalDatabase(Context context, String packageName) {
        super(context, packageName+".User.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID has no primary key or unique constraint. Repeated inserts with the same ID therefore
        // add rows instead of failing, and an update by ID changes all of them.
        db.execSQL("CREATE TABLE theme(ID integer,isSelectedAll integer, staticTheme integer,selectedTheme TEXT,folderName TEXT,isPhotoSet integer ,isLandScapePhotoSet integer ,ispotraitbgcolorchange integer ,islandscapebgcolorchange integer )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS theme");
        onCreate(db);

    }

    void insertDefaultTheme(){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues defaultValues = new ContentValues();
        defaultValues.put("ID", 1);
        defaultValues.put("isSelectedAll", 0);
        defaultValues.put(" staticTheme", 1);
        defaultValues.put("selectedTheme", "staticTheme/static 1.png");
        defaultValues.put("folderName", "staticTheme");
        defaultValues.put("isPhotoSet", 0);
        defaultValues.put("isLandScapePhotoSet", 0);
        defaultValues.put("ispotraitbgcolorchange", 0);
        defaultValues.put("islandscapebgcolorchange", 0);
        db.insert("theme", null, defaultValues);
        db.close();
    }

    /**
     * An int of -1 or a null string means leave that column as it is. Example: updateTheme("1",
     * -1, -1, "a.png", null, 1, -1, -1, -1) changes only selectedTheme and isPhotoSet. If every
     * argument is a sentinel, values is empty and SQLiteDatabase.update rejects it with an
     * IllegalArgumentException.
     */
    public void updateTheme(String rowId, int isSelectedAll, int staticTheme, String selectedTheme,
                             String folderName, int isPhotoSet,int isLandScapePhotoSet, int ispotraitbgcolorchange, int islandscapebgcolorchange) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        if(isSelectedAll!=-1)
        values.put("isSelectedAll", isSelectedAll);

        if(staticTheme!=-1)
        values.put(" staticTheme", staticTheme);

        if(selectedTheme!=null)
        values.put("selectedTheme", selectedTheme);

        if(folderName!=null)
        values.put("folderName", folderName);

        if(isPhotoSet!=-1)
        values.put("isPhotoSet", isPhotoSet);
        if(isLandScapePhotoSet!=-1)
        values.put("isLandScapePhotoSet", isLandScapePhotoSet);


        if(ispotraitbgcolorchange!=-1)
        values.put("ispotraitbgcolorchange", ispotraitbgcolorchange);
        if(islandscapebgcolorchange!=-1)
        values.put("islandscapebgcolorchange", islandscapebgcolorchange);

        db.update("theme", values, "ID= ?", new String[]{rowId});
    }

    /**
     * Returns an open cursor over all rows; the caller must close it.
     */
    public Cursor getAllThemes() {
        return getWritableDatabase().rawQuery("select * from theme", null);
    }
}
