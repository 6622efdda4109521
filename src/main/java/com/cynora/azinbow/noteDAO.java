/*
 * Reads and writes notes_table rows that back each note. Each method opens the database through
 * DBOpenHelper, runs its SQL and closes it before returning, and the db field is reused from call
 * to call. add returns the new row id, update rewrites every column by id, find loads one note,
 * isEmpty checks whether any row exists and delete removes a given set of ids.
 */
package com.cynora.azinbow;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class noteDAO {

	public DBOpenHelper helper;
	public SQLiteDatabase db;

	public noteDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	//add into data base 
	public int add(note note) {
		db = helper.getWritableDatabase();
		db.execSQL(
				"insert into notes_table (id,detail,date,time,state,clock) values (null,?,?,?,?,?)",
				new Object[] { note.getDetail(), note.getDate(),
						note.getTime(), note.getState(), note.getClock() });
		// Read on the same connection before closing, since last_insert_rowid is kept per
		// connection; the long is narrowed to int.
		int id = (int) DatabaseUtils.longForQuery(db, "select last_insert_rowid()", null);
		db.close();
		return id;
	}
	
	//update
	public void update(note note) {
		db = helper.getWritableDatabase();
		db.execSQL(
				"update notes_table set detail = ?, date = ?, time = ?, state = ?, clock = ? where id = ?",
				new Object[] { note.getDetail(), note.getDate(),
						note.getTime(), note.getState(), note.getClock(), note.getId() });
		db.close();
	}

	public note find(int id) {
		db = helper.getWritableDatabase();
		Cursor rawQuery = db.rawQuery("select * from notes_table", null);
		note note = null;
		while (rawQuery.moveToNext()) {
			// Every row is scanned and compared in Java; if no id matches, note stays null and
			// null is returned.
			if(rawQuery.getInt(rawQuery.getColumnIndex("id")) == id){
				note = new note(rawQuery.getInt(rawQuery
						.getColumnIndex("id")), rawQuery.getString(rawQuery
						.getColumnIndex("detail")), rawQuery.getInt(rawQuery
						.getColumnIndex("date")), rawQuery.getInt(rawQuery
						.getColumnIndex("time")), rawQuery.getInt(rawQuery
						.getColumnIndex("state")), rawQuery.getInt(rawQuery
						.getColumnIndex("clock")));
				rawQuery.close();
				db.close();
				return note;
			}
		}
		rawQuery.close();
		db.close();
		return note;
	}

	// 判断数据库是否为空
	public boolean isEmpty() {
		db = helper.getWritableDatabase();
		Cursor rawQuery = db.rawQuery("select * from notes_table", null);
		boolean flag = false;
		// Any row at all makes the table count as not empty.
		if (rawQuery.getCount() == 0) {
			flag = true;
			rawQuery.close();
			db.close();
			return flag;
		} else {
			flag = false;
			rawQuery.close();
			db.close();
			return flag;
		}
	}

	// delete the notes whose ids are given
	public void delete(Integer... sids) {
		// A call with no ids does nothing, so an empty in () list is never sent.
		if (sids.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < sids.length; i++) {
				sb.append('?').append(',');
			}
			// Removes the trailing comma, so three ids give ?,?,? with one placeholder per id,
			// bound in order.
			sb.deleteCharAt(sb.length() - 1);
			db = helper.getWritableDatabase();
			db.execSQL("delete from notes_table where id in (" + sb + ")", sids);
			db.close();
		}

	}
}
