/*
 * Opens ENESOFTEC.db at version 1 and, when the file is first created, builds both tables and
 * seeds the catalog.
 */
package com.jallavia.publigroupfbfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class mySQLi extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ENESOFTEC.db";
	private static int DATABASE_VERSION = 1;

	public mySQLi(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqliQuery.CREATE_TABLE);
		db.execSQL(SqliQuery.CREATE_TABLE_GROUP);
        // The seed must run after CREATE_TABLE_GROUP because it inserts into that table.
        db.execSQL(SqliQuery.INSERT_GROUPS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
