/*
 * Keeps login accounts and one device identifier in a local SQLite database through the inner Mydb
 * helper. Every query or write method opens the database from that helper, runs its statement,
 * then closes the cursor and the database before returning, so no connection is held between
 * calls. Names are lowercased on insert and before each lookup by name, so lookups ignore the
 * caller's case. The device methods work on the row with id 0: inertDeviceId creates it,
 * updataDeviceId changes it and findDeviceId reads the table back.
 */
package com.weldeno.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.weldeno.entity.UserInfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBUtilImpl{


    private Mydb db;
    
	/**
	 * The helper is built on a DatabaseContext wrapping the given context, so it opens its file
	 * through that wrapper.
	 */
	public DBUtilImpl(Context context) {
		DatabaseContext dbContext = new DatabaseContext(context);
		db =new Mydb(dbContext);

	}
	
	/**
	 * Recursively deletes the database directory under the external storage root; nothing happens
	 * if it does not exist.
	 */
	public void deleteAllDatabase(){

		File filePath =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/database");
		deleteDirectory(filePath);
	}


    /**
     * Schema version 8: onCreate builds both tables on a fresh file, while onUpgrade only adds
     * user_info columns that an older file may lack.
     */
    public class Mydb extends SQLiteOpenHelper {

        public Mydb(Context context) {
            super(context, "ixdevel_Liter_data.db", null, 8);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // loginstate exists only in tables made here; onUpgrade never adds it, which is why
            // SelectAll checks for the column before reading it.
            db.execSQL("create table user_info(id BIGINT PRIMARY KEY, name varchar(200), pwd varchar(200), pwdModifyFlag char(1), logindate  varchar, loginstate char(1))");
            db.execSQL("create table device_info(id BIGINT PRIMARY KEY, deviceId varchar(100))");
            Log.v("=============ResultSet==============", "日你仙人板板表都没创么");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not consulted; each column is added only when missing,
            // so running the upgrade again adds nothing.
            if (!checkColumnExist(db, "user_info", "logindate")) {
                // 增加user_info表logindate列
                db.execSQL("ALTER TABLE user_info ADD COLUMN logindate VARCHAR");
            }

            if (!checkColumnExist(db, "user_info", "pwdModifyFlag")) {
                // 增加user_info表中的密码是否修改过的标志
                db.execSQL("ALTER TABLE user_info ADD COLUMN pwdModifyFlag char(1)");
            }
        }

        /**
         * LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
         * getColumnIndex is -1 only for an absent column. Any exception, such as a missing table,
         * leaves the result false.
         */
        private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
            boolean result = false;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
                if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            return result;
        }
    }

	/**
	 * Up to five rows with the greatest logindate, newest first; the column is varchar, so
	 * ordering is by text. An empty table yields an empty list.
	 */
	public List<UserInfoEntity> SelectAll() {
		SQLiteDatabase sqliteDatabase = db.getReadableDatabase();
		String SQL = "Select * From user_info order by logindate desc limit 5";
		Cursor cursor = sqliteDatabase.rawQuery(SQL, null);
		List<UserInfoEntity> infos = new ArrayList<UserInfoEntity>();
		while (cursor.moveToNext()) {
			UserInfoEntity userInfo = new UserInfoEntity();
			userInfo.UserID = cursor.getLong(cursor.getColumnIndex("id"));
			userInfo.UserName = cursor.getString(cursor
					.getColumnIndex("name"));
			userInfo.PassWord = cursor.getString(cursor
					.getColumnIndex("pwd"));
			userInfo.LoginDate = cursor.getString(cursor
					.getColumnIndex("logindate"));
			// Rows from an upgraded table lack the column and rows from InsertUser leave it NULL;
			// both read as false, and only the text 1 reads as true.
			if (cursor.getColumnIndex("loginstate") != -1
					&& "1".equals(cursor.getString(cursor
									.getColumnIndex("loginstate")))){
				userInfo.LoginState = true;
			}else {
				userInfo.LoginState = false;
			}

			infos.add(userInfo);
		}
		cursor.close();
		sqliteDatabase.close();
		return infos;
	}
	
	/**
	 * Counts names containing the device ID anywhere, since % wraps it on both sides: DeviceID 42
	 * matches ab42 and 4211. WELDENOInstace.sEntity must be set first. count(*) always returns one
	 * row, so moveToFirst needs no check.
	 */
	public int GetTotalDevcieUser() {
		SQLiteDatabase sqliteDatabase = db.getReadableDatabase();
		String UserName = String.valueOf(WELDENOInstace.sEntity.DeviceID);
		String SQL = "Select count(*) as count From user_info where name like '%"+UserName.toLowerCase()+"%'";
		Cursor cursor = sqliteDatabase.rawQuery(SQL, null);
		cursor.moveToFirst();
		int count = cursor.getInt(cursor.getColumnIndex("count"));
		cursor.close();
		sqliteDatabase.close();
		return count;
	}

	/**
	 * Newest row by logindate text, or null when user_info is empty; LoginState is not read here.
	 */
	public UserInfoEntity GetLastLoginUser(){
		UserInfoEntity userInfo = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		String SQL = "Select * From user_info order by logindate desc limit 1";
		sqLiteDatabase = db.getReadableDatabase();
		cursor = sqLiteDatabase.rawQuery(SQL,null);
		if(cursor.moveToFirst()){
			userInfo = new UserInfoEntity();
		     userInfo.UserID = cursor.getLong(cursor.getColumnIndex("id"));
		     userInfo.UserName = cursor.getString(cursor.getColumnIndex("name"));
		     userInfo.PassWord = cursor.getString(cursor.getColumnIndex("pwd"));
		     Log.i("sdklog",cursor.getString(cursor.getColumnIndex("name"))+"====快速登录的账号");
		     userInfo.LoginDate = cursor.getString(cursor.getColumnIndex("logindate"));
			cursor.close();
			sqLiteDatabase.close();
		}else{
			cursor.close();
			sqLiteDatabase.close();
			return null;
		}


		return userInfo;
		
	}
	
	/**
	 * 按用户名查找用户信息
	 * @param name
	 */
	public UserInfoEntity SelectUserInfoForName(final String name){
		// name must be non-null, as it is lowercased; it then matches names that InsertUser stored
		// lowercased. Only id, name and pwd are filled, and null means no match.
		SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from user_info where name = ?", new String[]{name.toLowerCase()});
		UserInfoEntity usEntity ;
		if (cursor.moveToFirst()) {
			usEntity = new UserInfoEntity();
			usEntity.UserID = cursor.getLong(cursor.getColumnIndex("id"));
			usEntity.UserName = cursor.getString(cursor.getColumnIndex("name"));
			usEntity.PassWord = cursor.getString(cursor.getColumnIndex("pwd"));
			cursor.close();
			sqLiteDatabase.close();
		}else{
			cursor.close();
			sqLiteDatabase.close();
			return null;
		}
		return usEntity;
	}

	public boolean CheckUserForId(String id){
		SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from user_info where id = ?", new String[]{id});
		boolean hasUser = cursor.moveToFirst();
		cursor.close();
		sqLiteDatabase.close();
		return hasUser;
	}
	
	public boolean CheckUserInfoForName(final String name){
		SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from user_info where name = ?", new String[]{name.toLowerCase()});
		boolean hasUser  = cursor.moveToFirst();
		cursor.close();
		sqLiteDatabase.close();
		return hasUser;
	}
	
	/**
	 * 插入用户信息 
	 */
	public void InsertUser(UserInfoEntity item) {
		// A null item is ignored; UserName must be non-null. pwdModifyFlag starts at 0 and
		// loginstate stays NULL.
		if (item != null) {
			String[] sqlParms = new String[5];
			sqlParms[0] = String.valueOf(item.UserID);
			sqlParms[1] = item.UserName.toLowerCase();
			sqlParms[2] = item.PassWord;
			sqlParms[3] = "0";
			// String.valueOf turns a null LoginDate into the text null rather than SQL NULL.
			sqlParms[4] = String.valueOf(item.LoginDate);
			SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
			String SQL = "insert into user_info(id, name, pwd, pwdModifyFlag, logindate) values (?, ?, ?, ?, ?)";
			// A duplicate id violates the primary key; the exception is printed and the stored row
			// is kept.
			try {
				
				sqLiteDatabase.execSQL(SQL, sqlParms);
			} catch (Exception e) {
				System.out.println("DB Error:" + e.getMessage());
			}
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * 更新用户信息 
	 * @param update 当update为true时，表示需要设置passwordmodifyflag
	 */
	public void UpdateUser(final UserInfoEntity item, final boolean update){
		// update true also sets pwdModifyFlag to 1; either way the name is not changed. An id with
		// no row updates nothing and raises no error.
		if (item != null) {
			SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
			try {
				if (update) {
					sqLiteDatabase.execSQL("update user_info set pwd=?, pwdModifyFlag=?, logindate=? where id=?", new String[]{item.PassWord, "1", item.LoginDate,String.valueOf(item.UserID) });
				}else {
					sqLiteDatabase.execSQL("update user_info set pwd=?,logindate=? where id=?", new String[]{item.PassWord,item.LoginDate, String.valueOf(item.UserID)});
				}
			} catch (Exception e) {
				System.out.println("DB Error:" + e.getMessage());
			}
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * 
	 * 删除用户
	 */
	public void DeleteUsers(final long UserId){
		// An id of 0 is skipped.
		if (UserId != 0) {
			SQLiteDatabase sqliteDatabase = db.getWritableDatabase();
			try {
				sqliteDatabase.delete("user_info", "id=?", new String[]{String.valueOf(UserId)});
			} catch (Exception e) {
				 System.out.println("DB Error:" + e.getMessage());
			}
			sqliteDatabase.close();
		}
	}
	public void updataDeviceId(Long deviceId){
		// Touches only the row with id 0; before inertDeviceId has created it, the update matches
		// nothing and stores nothing.
		if (deviceId != null) {
			SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
			try {
				sqLiteDatabase.execSQL("update device_info set deviceId=? where id=0",new String[]{String.valueOf(deviceId) });
			} catch (Exception e) {
				System.out.println("DB Error:" + e.getMessage());
			}
			sqLiteDatabase.close();
		}
	}
	/**
	 *
	 * 写入deviceId
	 */
	public void inertDeviceId(Long deviceId){
		// The id is fixed at 0, so a second insert breaks the primary key; the exception is
		// printed and the first value stays.
		if (deviceId != null) {
			SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
			String SQL = "insert into device_info(id, deviceId) values (0, ?)";
			try {

				sqLiteDatabase.execSQL(SQL, new String[]{String.valueOf(deviceId)});
			} catch (Exception e) {
				System.out.println("DB Error:" + e.getMessage());
			}
			sqLiteDatabase.close();
		}
	}
	/**
	 * Returns -1 for an empty table; otherwise the deviceId of the last row visited, which is the
	 * id 0 row when that is the only one. A NULL deviceId reads as 0.
	 */
	public long findDeviceId(){
		SQLiteDatabase sqliteDatabase = db.getReadableDatabase();
		Cursor cursor = sqliteDatabase.rawQuery("select count(*) from device_info", null);
		cursor.moveToFirst();
        int count = cursor.getInt(0);
        if(count != 0) {
            cursor.close();
            cursor = sqliteDatabase.rawQuery("select * from device_info", null);
            long deviceId = 0;
            while (cursor.moveToNext()) {
                deviceId = cursor.getLong(cursor.getColumnIndex("deviceId"));
            }
            cursor.close();
            sqliteDatabase.close();
            return deviceId;
        }else{
            cursor.close();
            sqliteDatabase.close();
            return -1;
        }
	}
	/**
	 * Children are removed first because a non-empty directory cannot be deleted. Failed deletes
	 * are ignored, and a plain file passed as dir is simply deleted.
	 */
	public void deleteDirectory(File dir) {
		
		if(dir==null || !dir.exists()){
			return;
		}
		if(dir.isDirectory()){
			
			File[] files =dir.listFiles();
			if(files != null){
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else {
						file.delete();
					}
				}
			}
		}
		dir.delete();
	}
	
}
