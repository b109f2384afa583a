package droid.photokeypad.myphotokeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDatabase extends SQLiteOpenHelper {

    public LocalDatabase(Context context, String packagename) {
        // The file is named after the package plus ".User.db", at version 1. Raising the version
        // runs onUpgrade.
        super(context, packagename+".User.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key, so rows are found by the ID value and uniqueness is not
        // enforced.
        db.execSQL("CREATE TABLE theme(ID integer,isSelectedAll integer, staticTheme integer,selectedTheme TEXT,folderName TEXT,isPhotoSet integer ,isLandScapePhotoSet integer ,ispotraitbgcolorchange integer ,islandscapebgcolorchange integer )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every saved theme row before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS theme");
        onCreate(db);

    }

    /**
     * Each call adds another row with ID 1, and the database is closed afterwards.
     */
    void insertDefaultTheme(){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues defaultvalues = new ContentValues();
        defaultvalues.put("ID", 1);
        defaultvalues.put("isSelectedAll", 0);
        defaultvalues.put(" staticTheme", 1);
        defaultvalues.put("selectedTheme", "staticTheme/static 1.png");
        defaultvalues.put("folderName", "staticTheme");
        defaultvalues.put("isPhotoSet", 0);
        defaultvalues.put("isLandScapePhotoSet", 0);
        defaultvalues.put("ispotraitbgcolorchange", 0);
        defaultvalues.put("islandscapebgcolorchange", 0);
        db.insert("theme", null, defaultvalues);
        db.close();
    }

    /**
     * Pass -1 for an int or null for a string to leave that column unchanged.
     */
    public void updateTheme(String rowid, int isSelectedAll, int staticTheme, String selectedTheme,
                             String folderName1, int isPhotoSet,int isLandScapePhotoSet, int ispotraitbgcolorchange, int islandscapebgcolorchange) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        if(isSelectedAll!=-1)
        values.put("isSelectedAll", isSelectedAll);

        if(staticTheme!=-1)
        values.put(" staticTheme", staticTheme);

        if(selectedTheme!=null)
        values.put("selectedTheme", selectedTheme);

        if(folderName1!=null)
        values.put("folderName", folderName1);

        if(isPhotoSet!=-1)
        values.put("isPhotoSet", isPhotoSet);
        if(isLandScapePhotoSet!=-1)
        values.put("isLandScapePhotoSet", isLandScapePhotoSet);


        if(ispotraitbgcolorchange!=-1)
        values.put("ispotraitbgcolorchange", ispotraitbgcolorchange);
        if(islandscapebgcolorchange!=-1)
        values.put("islandscapebgcolorchange", islandscapebgcolorchange);

        // If every argument is a leave-unchanged value, values is empty, and SQLiteDatabase.update
        // rejects empty values with IllegalArgumentException.
        db.update("theme", values, "ID= ?", new String[]{rowid});
    }

    public Cursor getAllThemes() {
        // The caller must close the returned cursor.
        return getWritableDatabase().rawQuery("select * from theme", null);
    }
}
