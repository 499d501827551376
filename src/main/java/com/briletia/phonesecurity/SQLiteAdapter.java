/*
 * The intrusion log's store: one SQLite table of rows (_id, Date, Time, Photo, Latitude,
 * Longitude), read back in the order they were written.
 */
package com.briletia.phonesecurity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Call openToRead or openToWrite before insert, deleteAll or queueAll, and call close afterwards.
 * Each open makes a new helper, and close needs one to exist.
 */
public class SQLiteAdapter {
	static final String DATABASE_NAME = "PHONE_SECURITY_LOG";
	static final String TABLE = "LOG_TABLE";
	static final int DATABASE_VERSION = 1;
	/**
	 * _id autoincrements and queueAll orders by it, so rows come back in the order they were
	 * inserted.
	 */
	static final String KEY_ID = "_id";
	static final String KEY_DATE = "Date";
	static final String KEY_TIME = "Time";
	static final String KEY_PHOTO = "Photo";
	/**
	 * Latitude and longitude are stored as TEXT; rows written without a position hold "-1".
	 */
	static final String KEY_LATITUDE = "Latitude";
	static final String KEY_LONGITUDE = "Longitude";

	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Context context;

	public SQLiteAdapter(Context c) {
		context = c;
	}

	public SQLiteAdapter openToRead() {
		sqLiteHelper = new SQLiteHelper(context);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}

	public SQLiteAdapter openToWrite() {
		sqLiteHelper = new SQLiteHelper(context);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		sqLiteHelper.close();
	}

	/**
	 * Returns the new row's _id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insert(String date, String time, String photoPath, String latitude, String longitude) {
		ContentValues values = new ContentValues();
		values.put(KEY_DATE, date);
		values.put(KEY_TIME, time);
		values.put(KEY_PHOTO, photoPath);
		values.put(KEY_LATITUDE, latitude);
		values.put(KEY_LONGITUDE, longitude);
		return sqLiteDatabase.insert(TABLE, null, values);
	}

	/**
	 * A null where clause deletes every row; the number deleted is returned.
	 */
	public int deleteAll() {
		return sqLiteDatabase.delete(TABLE, null, null);
	}

	/**
	 * The cursor reads from the open database, so read it before close.
	 */
	public Cursor queueAll() {
		String[] columns = { KEY_ID, KEY_DATE, KEY_TIME, KEY_PHOTO, KEY_LATITUDE, KEY_LONGITUDE };
		return sqLiteDatabase.query(TABLE, columns, null, null, null, null, KEY_ID);
	}

	private static class SQLiteHelper extends SQLiteOpenHelper {

		SQLiteHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate runs only when the database file does not exist yet.
			db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_DATE + " TEXT, " + KEY_TIME + " TEXT, " + KEY_PHOTO + " TEXT, "
					+ KEY_LATITUDE + " TEXT, " + KEY_LONGITUDE + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
