/*
 * Sends SQLite databases opened through this context to a database folder on external storage. It
 * overrides getDatabasePath and both openOrCreateDatabase forms to use that folder.
 */
package com.weldeno.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * 数据库存放在SD卡的database目录下
 */
public class DatabaseContext extends ContextWrapper {

	public DatabaseContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		// The folder is created the first time it is needed; later calls find it already there.
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/database");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// Both overloads get the file through getDatabasePath, so every database name ends up in
		// that folder.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}
}
