/*
 * Opens one SQLite database file at version 1 through SQLiteOpenHelper, and creates its single
 * notes table the first time the file is built.
 */
package com.cynora.azinbow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper	{
	
	private static final String DBNAME = "notedatabase5.db";
	private static final int VERSION = 1;
	
	public DBOpenHelper(Context context)	{
		super(context, DBNAME, null, VERSION);
	}
	
	@Override  
	public void onCreate(SQLiteDatabase db) {  
		// Date, time, state and clock are stored as integers, and SQLite assigns the id on insert.
		db.execSQL("CREATE TABLE notes_table "  
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, " + "detail VARCHAR," + "date INTEGER, time INTEGER, state INTEGER, clock INTEGER" + ")");

	}  

	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  

	}  

}
