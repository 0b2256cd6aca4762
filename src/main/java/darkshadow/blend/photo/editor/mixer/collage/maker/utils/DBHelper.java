/*
 * Stores blend backgrounds and overlays in two SQLite tables of the same shape, each row holding a
 * numeric item id, thumbnail and image strings, and a 0/1 downloaded flag. The constructor opens a
 * writable database and keeps it in db for the insert and update methods, while each read method
 * first replaces db with getReadableDatabase. Rows are inserted with the flag taken from the
 * model, and the image update methods later store an image string and set the flag to 1. The two
 * getter pairs turn rows into model lists, returning either only rows flagged downloaded or every
 * row.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import darkshadow.blend.photo.editor.mixer.collage.maker.model.BlendBG;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.Overlay;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Shared handle: set once in the constructor, then reassigned by every read method before it
     * queries.
     */
    SQLiteDatabase db;

    private static final String DATABASE_NAME = "BlendPhotoEditor";
    /**
     * onUpgrade is empty, so raising this number keeps existing tables unchanged on devices that
     * already have the database.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String KEY_ID = "_id";
    public static final String TABLE_BLEND_INFO = "blendInfo";
    public static final String KEY_BLEND_ID = "blendId";
    public static final String KEY_BLEND_THUMB = "blendThumb";
    public static final String KEY_BLEND_IMAGE = "blendImage";
    /**
     * Same column name as KEY_OVERLAY_DOWNLOADED; the read queries also write it out literally in
     * their WHERE clauses.
     */
    public static final String KEY_BLEND_DOWNLOADED = "downloaded";


    public static final String TABLE_OVERLAY_INFO = "overlayInfo";
    public static final String KEY_OVERLAY_ID = "overlayId";
    public static final String KEY_OVERLAY_THUMB = "overlayThumb";
    public static final String KEY_OVERLAY_IMAGE = "overlayImage";
    public static final String KEY_OVERLAY_DOWNLOADED = "downloaded";



    /**
     * _id is the row key; blendId has no UNIQUE constraint, so adding the same item twice stores
     * two rows, and both are returned and updated together.
     */
    private final String TABLE_QUERY_BLEND = "CREATE TABLE " + TABLE_BLEND_INFO + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_BLEND_ID + " INTEGER ,"
            + KEY_BLEND_THUMB + " TEXT ,"
            + KEY_BLEND_IMAGE + " TEXT ,"
            + KEY_BLEND_DOWNLOADED + " INTEGER)";

    private final String TABLE_QUERY_OVERLAY = "CREATE TABLE " + TABLE_OVERLAY_INFO + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_OVERLAY_ID + " INTEGER ,"
            + KEY_OVERLAY_THUMB + " TEXT ,"
            + KEY_OVERLAY_IMAGE + " TEXT ,"
            + KEY_OVERLAY_DOWNLOADED + " INTEGER)";


    //constructor
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here makes SQLite run onCreate on first use, so both tables exist before any
        // insert or update.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created; both tables are made together.
        sqLiteDatabase.execSQL(TABLE_QUERY_BLEND);
        sqLiteDatabase.execSQL(TABLE_QUERY_OVERLAY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public void addBlendData(BlendBG blendBG) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_BLEND_ID, blendBG.getId());
        cv.put(KEY_BLEND_THUMB, blendBG.getThumb());
        cv.put(KEY_BLEND_IMAGE, blendBG.getImage());
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and the readers turn it back
        // with == 1.
        cv.put(KEY_BLEND_DOWNLOADED, blendBG.isDownloaded() ? 1 : 0);
        db.insert(TABLE_BLEND_INFO, null, cv);
    }

    public void addOverlayData(Overlay overlay) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_OVERLAY_ID, overlay.getId());
        cv.put(KEY_OVERLAY_THUMB, overlay.getThumb());
        cv.put(KEY_OVERLAY_IMAGE, overlay.getImage());
        cv.put(KEY_OVERLAY_DOWNLOADED, overlay.isDownloaded() ? 1 : 0);
        db.insert(TABLE_OVERLAY_INFO, null, cv);
    }

    public void updateBlendImage(int blendID, String img) {
        ContentValues values = new ContentValues();
        values.put(KEY_BLEND_IMAGE, img);
        // The string "1" goes into an INTEGER column; SQLite type affinity stores it as the
        // integer 1, so it matches both the == 1 check and the downloaded='1' filter.
        values.put(KEY_BLEND_DOWNLOADED, "1");

        // Rows are matched on the item id column, not on _id; the return is the count of changed
        // rows, and it is 0 when no row has that id, as the log line shows.
        int i = db.update(TABLE_BLEND_INFO, values, KEY_BLEND_ID + "=" + blendID, null);
        Log.i("database", blendID + " - " + img + " -> " + i);

    }

    public void updateOVERLAYImage(int overlayID, String img) {
        ContentValues values = new ContentValues();
        values.put(KEY_OVERLAY_IMAGE, img);
        values.put(KEY_OVERLAY_DOWNLOADED, "1");

        int i = db.update(TABLE_OVERLAY_INFO, values, KEY_OVERLAY_ID + "=" + overlayID, null);
        Log.i("database", overlayID + " - " + img + " -> " + i);

    }

    public void updateBLENDThumb(int blendID, String thumb) {
        ContentValues values = new ContentValues();
        // Only the thumbnail changes here; the downloaded flag keeps its stored value.
        values.put(KEY_BLEND_THUMB, thumb);

        int i = db.update(TABLE_BLEND_INFO, values, KEY_BLEND_ID + "=" + blendID, null);
        Log.i("database", blendID + " - " + thumb + " -> " + i);

    }

    public void updateOVERLAYThumb(int overlayID, String thumb) {
        ContentValues values = new ContentValues();
        values.put(KEY_OVERLAY_THUMB, thumb);

        int i = db.update(TABLE_OVERLAY_INFO, values, KEY_OVERLAY_ID + "=" + overlayID, null);
        Log.i("database", overlayID + " - " + thumb + " -> " + i);

    }

    public ArrayList<BlendBG> getBlendDataFromDatabase() {
        db = this.getReadableDatabase();
        ArrayList<BlendBG> blendList = new ArrayList<>();
        // Only rows flagged 1 are returned; for example, a row added with isDownloaded() false is
        // left out until updateBlendImage sets its flag.
        String selectQuery = "SELECT * FROM " + TABLE_BLEND_INFO + " where downloaded='1'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // For an empty result, moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BlendBG blendBG = new BlendBG();
            // Column positions are looked up by name for each row, so the loop does not depend on
            // the order the columns were created in.
            blendBG.setId(cursor.getInt(cursor.getColumnIndex(KEY_BLEND_ID)));
            blendBG.setThumb(cursor.getString(cursor.getColumnIndex(KEY_BLEND_THUMB)));
            blendBG.setImage(cursor.getString(cursor.getColumnIndex(KEY_BLEND_IMAGE)));
            blendBG.setDownloaded(cursor.getInt(cursor.getColumnIndex(KEY_BLEND_DOWNLOADED)) == 1);
            blendList.add(blendBG);
            cursor.moveToNext();
        }
        cursor.close();
        return blendList;
    }

    public ArrayList<Overlay> getOverlayDataFromDatabase() {
        db = this.getReadableDatabase();
        ArrayList<Overlay> overlayList = new ArrayList<>();
        // Same downloaded='1' filter as the blend reader, applied to the overlay table.
        String selectQuery = "SELECT * FROM " + TABLE_OVERLAY_INFO + " where downloaded='1'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Overlay overlay = new Overlay();
            overlay.setId(cursor.getInt(cursor.getColumnIndex(KEY_OVERLAY_ID)));
            overlay.setThumb(cursor.getString(cursor.getColumnIndex(KEY_OVERLAY_THUMB)));
            overlay.setImage(cursor.getString(cursor.getColumnIndex(KEY_OVERLAY_IMAGE)));
            overlay.setDownloaded(cursor.getInt(cursor.getColumnIndex(KEY_OVERLAY_DOWNLOADED)) == 1);
            overlayList.add(overlay);
            cursor.moveToNext();
        }
        cursor.close();
        return overlayList;
    }

    public ArrayList<BlendBG> getBLENDData() {
        db = this.getReadableDatabase();
        ArrayList<BlendBG> blendList = new ArrayList<>();
        // No filter: rows are returned whether or not they are downloaded.
        String selectQuery = "SELECT * FROM " + TABLE_BLEND_INFO;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BlendBG blendBG = new BlendBG();
            blendBG.setId(cursor.getInt(cursor.getColumnIndex(KEY_BLEND_ID)));
            blendBG.setThumb(cursor.getString(cursor.getColumnIndex(KEY_BLEND_THUMB)));
            blendBG.setImage(cursor.getString(cursor.getColumnIndex(KEY_BLEND_IMAGE)));
            blendBG.setDownloaded(cursor.getInt(cursor.getColumnIndex(KEY_BLEND_DOWNLOADED)) == 1);
            blendList.add(blendBG);
            cursor.moveToNext();
        }
        cursor.close();
        return blendList;
    }

    public ArrayList<Overlay> getOVERLAYData() {
        db = this.getReadableDatabase();
        ArrayList<Overlay> overlayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_OVERLAY_INFO;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Rows whose overlay id reads as 0 are skipped; getBLENDData has no such check and
            // keeps every row.
            if (!(cursor.getInt(cursor.getColumnIndex(KEY_OVERLAY_ID)) == 0)) {
                Overlay overlay = new Overlay();
                overlay.setId(cursor.getInt(cursor.getColumnIndex(KEY_OVERLAY_ID)));
                overlay.setThumb(cursor.getString(cursor.getColumnIndex(KEY_OVERLAY_THUMB)));
                overlay.setImage(cursor.getString(cursor.getColumnIndex(KEY_OVERLAY_IMAGE)));
                overlay.setDownloaded(cursor.getInt(cursor.getColumnIndex(KEY_OVERLAY_DOWNLOADED)) == 1);
                overlayList.add(overlay);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return overlayList;
    }

}
